/*
 * An Android bound service that keeps a client's account details and its last authentication
 * result in SharedPreferences, and runs authentication on one background HandlerThread. A client
 * binds, then calls AuthManager.getInstance with a Bundle holding its Messenger, which gives it
 * its own RealAuthManager session. authenticate stores the request, then posts an AUTH message to
 * the work thread. There auth compares the stored request with the cached result and either
 * replies AUTH_SUC with the cached info or calls Authorize.authorizeSync. A successful result is
 * saved and broadcast inside the package; failures return through the Messenger as AUTH_FAILED.
 * Preference readers and writers are synchronized on the service, so binder threads and the work
 * thread take turns.
 */
package cn.obvolor.authentication.server;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.obvolor.authentication.agent.AuthenticationAgent;
import cn.obvolor.crash.Crash;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.enterprisecenter.data.Users;
import cn.obvolor.datacenter.usercenter.Authorize;
import cn.obvolor.datacenter.usercenter.SetAccountAttr;
import cn.obvolor.datacenter.usercenter.data.BasicInfo;
import cn.obvolor.log.CustomLog;
import cn.obvolor.log.LogcatFileManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class AuthenticationService extends Service
{

    private final String TAG = "AuthenticationService";
    /**
     * Action of the broadcast sent after a successful authentication. sendBroadcastReceiver also
     * sets the package, so only this app's receivers get it.
     */
    private final String AUTH_INFO_CHANGED = "cn.obvolor.authentication.authinfochange";
    /**
     * Created and started in onCreate and cleared in onDestroy. It owns the looper that every AUTH
     * request runs on.
     */
    private WorkHandlerThread mWorkHandlerThread;
    /**
     * Posts to the work thread. While it is null, before initWorkHandlerThread or after onDestroy,
     * authenticate queues nothing and returns -3.
     */
    private Handler notifyWorkHandler;
    private AuthenticationAgent agent;

    /**
     * Directory name used only to build the external-storage config file path in
     * readUserCenterUrlFromLocal. onCreate declares a local variable with the same name, so the
     * configurable log directory never changes this path.
     */
    private static final String LogRootDir = "com.channelsoft.netphoneip/jmeetingsdk";
    /**
     * Primary address returned by readUserCenterUrlFromLocal(0) when the config file is missing or
     * blank. Reading a non-blank first line overwrites it, and the new value stays for later calls
     * on this service instance.
     */
    private String userUrl = "203.0.113.10/";

    /**
     * Returned by readUserCenterUrlFromLocal for any argument other than 0. It is also the
     * secondary-address fallback when the config line has no "-". Nothing in this class assigns it
     * again.
     */
    private String slaveUserUrl = "";
    
    @Override
    public void onCreate()
    {
    	// The log directory comes from the "log" preference key "auLogDir". When that value is
    	// absent or empty, "cn.obvolor.hvs" is used instead.
    	SharedPreferences logDir = getSharedPreferences("log", MODE_PRIVATE);
		String LogRootDir = logDir.getString("auLogDir", "");
		if(TextUtils.isEmpty(LogRootDir)){
			LogRootDir = "cn.obvolor.hvs";
		}
		// Logcat capture and the crash handler both write under "<dir>/auth", so one directory
		// holds both kinds of output.
		LogcatFileManager.getInstance().setLogDir(LogRootDir+ "/auth");
		LogcatFileManager.getInstance().start("cn.obvolor.authenticationservice");
        CustomLog.d(TAG, "onCreate");
        Crash crash = new Crash();
        crash.setDir(LogRootDir + "/auth");
        crash.init(this,"cn.obvolor.authentication");
        CustomLog.d(TAG, "返回日志路径:" + LogRootDir);
        // The thread is only constructed here. initWorkHandlerThread starts it and builds
        // notifyWorkHandler, which must happen before any binder call can queue work.
        mWorkHandlerThread = new WorkHandlerThread(
                "AuthenticationServiceHandlerThreaed");
        initWorkHandlerThread();
        super.onCreate();
    }

    
    @Override
    public IBinder onBind(Intent intent)
    {
    	CustomLog.d(TAG, "AuthenticationService onBind from threadid = " + Thread.currentThread().getId());
        // Each bind returns a new AuthManagerChild. Client state lives in the RealAuthManagerChild
        // objects that its getInstance creates.
        return new AuthManagerChild();
    }

    
    @Override
    public void onDestroy()
    {
        CustomLog.d(TAG, "onDestroy");
        // quit is called only when a looper exists. HandlerThread.quit ends the loop without
        // running messages still queued, so pending AUTH requests get no reply.
        if(mWorkHandlerThread != null && mWorkHandlerThread.getLooper() != null)
        {
            mWorkHandlerThread.quit();
        }

        // Once this is cleared, authenticate calls that arrive late return -3 instead of posting
        // to a dead looper.
        notifyWorkHandler = null;

        try
        {
            // Any exception from Thread.stop is logged and ignored, so the rest of the teardown
            // still runs.
            mWorkHandlerThread.stop();
        }
        catch(Exception e)
        {
        	CustomLog.d(TAG, "" + e.toString());
            e.printStackTrace();
        }

        mWorkHandlerThread = null;
        // Log capture stops last, so the teardown steps above are still written to the log file.
        LogcatFileManager.getInstance().stop();
        super.onDestroy();
    }

    /**
     * Message.what codes for replies sent to a client Messenger. The AUTH codes come from auth and
     * authByAccountOrImei; the SET_ACCOUNT codes come from the setAccountAttr callbacks.
     */
    private class MsgWhat
    {
        /** 认证成功 **/
        public static final int AUTH_SUC = 0;
        /** 认证失败 **/
        public static final int AUTH_FAILED = 1;

        /** 设置用户信息成功 **/
        public static final int SET_ACCOUNT_ARRT_SUC = 4;
        /** 设置用户信息失败 **/
        public static final int SET_ACCOUNT_ARRT_FAILED = 5;
    }

    /**
     * Result and status values. Methods in this class also return a literal -3 for calls that did
     * no work or failed before finishing.
     */
    private class ReturnCode
    {
        public static final int SUCCESS = 0;

        public static final int FAILED = -1;
    }

    private void initWorkHandlerThread()
    {
    	// start must come before getLooper, because HandlerThread.getLooper returns null for a
    	// thread that has not started. Passing the thread as the Handler.Callback sends every
    	// posted message to its handleMessage on that thread.
    	CustomLog.d(TAG, "AuthenticationService initWorkHandlerThread");
        if(mWorkHandlerThread != null)
        {
            mWorkHandlerThread.start();
            notifyWorkHandler = new Handler(mWorkHandlerThread.getLooper(),
                    mWorkHandlerThread);
        }
    }

    /**
     * One background thread, so queued authentication requests run one at a time in the order they
     * were posted.
     */
    private class WorkHandlerThread extends HandlerThread implements
            Handler.Callback
    {
        public static final int SET_USER_INFO = 1;
        public static final int AUTH = 0;

        public WorkHandlerThread(String name)
        {
            super(name);
        }

        /**
         * Unknown what values are ignored. Returning false lets the Handler's own handleMessage
         * run next, and that method does nothing on the plain Handler built in
         * initWorkHandlerThread.
         */
        public boolean handleMessage(Message msg)
        {
            switch(msg.what)
            {
                case AUTH:
                    handleAuth(msg);
                    break;
                case SET_USER_INFO:
                    handleSetUserInfo(msg);
                    break;
                default:
                    break;
            }
            return false;
        }

        private void handleSetAttr(Message msg)
        {
        	CustomLog.d(TAG, "WorkHandlerThread handleSetAttr");
        }

        private void handleAuth(Message msg)
        {
        	CustomLog.d(TAG, "WorkHandlerThread handleAuth");
            // msg.obj must be the client Messenger that authenticate put there. The reply goes to
            // that client.
            auth((Messenger) msg.obj);
        }

        private void handleSetUserInfo(Message msg)
        {
        	CustomLog.d(TAG, "WorkHandlerThread handleSetUserInfo");
            // msg.obj must be a UserInfo. All nine fields are saved, with tmpToken as the stored
            // token, and the result code is dropped.
            UserInfo mUserInfo = (UserInfo) msg.obj;
            String userCenterUrl =  mUserInfo.getUserCenterUrl();
            String imei =  mUserInfo.getImei();
            String appKey = mUserInfo.getAppKey();
            String account = mUserInfo.getAccount();
            String password = mUserInfo.getPassword();
            String productId = mUserInfo.getProductId();
            String appType = mUserInfo.getAppType();
            String tmpToken = mUserInfo.getTmpToken();
            String deviceType = mUserInfo.getDeviceType();
            setUserInfo(tmpToken, userCenterUrl, imei, appKey, account, password, productId, appType, deviceType);

        }

    }

    private void auth(Messenger mClientMessenger)
    {
    	// Runs on the work thread. It decides whether the cached token can be returned or a fresh
    	// authorizeSync call is needed, and it always tries to send the client exactly one reply
    	// unless authentication succeeds, in which case the result is broadcast.
    	CustomLog.d(TAG, "AuthenticationService auth threadid = " + Thread.currentThread().getId());
        try
        {
            // getUserInfoFromSR may also fill the ConstConfig domains from the config file when no
            // user-center URL is stored.
            UserInfo mUserInfo = getUserInfoFromSR();
            AuthenticateInfo mAuthInfo = getAuthInfoFromSR();
            boolean needAuth = true;
            
            // No token from the client: re-authenticate when the cache has no access token, or
            // when the stored imei, password or account differ from the cached result. Otherwise
            // the cached result is reused.
            if(checkIsNull(mUserInfo.getTmpToken()))
            {   
                 if(checkIsNull(mAuthInfo.getAccessToken()) || isPwdAccountDif(mUserInfo, mAuthInfo))
                 {
                	 CustomLog.d(TAG, "用户传入的token为空，且缓存中无token，需要鉴权");
                     needAuth = true;
                 }
                 else
                 {
                	 CustomLog.d(TAG, "用户传入的token为空，但缓存中有token，直接返回缓存中的token");
                     needAuth = false;
                 }
            }
            else 
            {
                 // A token from the client that equals the cached access token is treated as
                 // needing re-authentication. A different token gets the cached one back. Example:
                 // cache "A", client sends "A", so a new request is made; client sends "B", so "A"
                 // is returned. A credential mismatch forces re-authentication either way.
                 if(checkIsNull(mUserInfo.getTmpToken()) || mUserInfo.getTmpToken().equals(mAuthInfo.getAccessToken()) || isPwdAccountDif(mUserInfo, mAuthInfo))
                 {
                	 CustomLog.d(TAG, "其他情况，鉴权");
                     needAuth = true;
                 }
                 else 
                 {
                     CustomLog.d(TAG, "用户传入的token不为空，且与缓存token不一致，直接返回缓存token");
                     needAuth = false;
                 }
            }
            
            if(needAuth)
            {
            	CustomLog.d(TAG, "token无效，重新鉴权");
            	synchronized(mUserInfo)  
            	{
            		authByAccountOrImei(mUserInfo,mAuthInfo,mClientMessenger);
            	}
            }
            else
            {
                CustomLog.d(TAG, "token有效，通过Messenger通知客户端");
                // The reuse path replies AUTH_SUC with the whole cached AuthenticateInfo under the
                // key "authinfo", the same key every reply in this class uses.
                Message reMsg = Message.obtain();
                reMsg.what = MsgWhat.AUTH_SUC;
                Bundle data = new Bundle();
                data.putParcelable("authinfo", mAuthInfo);
                reMsg.setData(data);
                mClientMessenger.send(reMsg);
            }

        }
        catch(Exception e)
        {
        	// Any exception while deciding or sending ends up here. The client gets AUTH_FAILED
        	// with status -1 and the exception text. If that send also fails, the error is only
        	// logged.
        	CustomLog.d(TAG, "认证失败，通过Messenger通知客户端" + e);
            Message reMsg = Message.obtain();
            reMsg.what = MsgWhat.AUTH_FAILED;
            try
            {
            	Bundle data = new Bundle();
            	AuthenticateInfo mAuthInfo = new AuthenticateInfo();
                mAuthInfo.setStatus(ReturnCode.FAILED);
                mAuthInfo.setMessage(e.toString());
                data.putParcelable("authinfo", mAuthInfo);
                reMsg.setData(data);
                mClientMessenger.send(reMsg);
            }
            catch(Exception ee)
            {
                CustomLog.d(TAG, "认证失败，通过Messenger通知客户端" + e);
            }
        }
    }

    
    private void authByAccountOrImei(UserInfo mUserInfo,AuthenticateInfo mAuthInfo,Messenger mClientMessenger)
    {
    	
    	// Possible outcomes: a null imei or a thrown authorizeSync gives AUTH_FAILED; a user with
    	// status 0 is saved and broadcast with no Messenger reply; any other status or a null user
    	// gives AUTH_FAILED. The outer catch only logs, so a failed send leaves the client with no
    	// reply.
    	CustomLog.d(TAG, " authByAccountOrImei ");

		Users mUser = null;
		try{
			Authorize mAuthorize = new Authorize()
			{
			};
			CustomLog.d(TAG, "account = " + mUserInfo.getAccount() + "; imei = " + mUserInfo.getImei());
			// Only null is rejected here. An empty imei string passes and is sent to
			// authorizeSync.
			if(mUserInfo.getImei() == null){
				
				CustomLog.e(TAG, "帐号信息异常，请重新设置参数！");
		        Message reMsg = Message.obtain();
		        reMsg.what = MsgWhat.AUTH_FAILED;
		        Bundle data = new Bundle();
		        
		        AuthenticateInfo mAuthInfo1 = new AuthenticateInfo();
		        mAuthInfo1.setStatus(ReturnCode.FAILED);
		        mAuthInfo1.setMessage("帐号信息异常，请重新设置参数");
		        data.putParcelable("authinfo", mAuthInfo1);
		        reMsg.setData(data);
		        mClientMessenger.send(reMsg);
		        return;
			}
			try{
				// Blocking network call on the work thread, so later queued AUTH messages wait
				// until it returns or throws.
				mUser = mAuthorize.authorizeSync(mUserInfo.getAccount(), mUserInfo.getPassword(), mUserInfo.getImei(),mUserInfo.getProductId(),mUserInfo.getDeviceType(),mUserInfo.getAppKey(),mUserInfo.getAppType());
			}catch(Exception e){
				
				CustomLog.d(TAG, "authByAccountOrImei 认证失败" + e);
		        Message reMsg = Message.obtain();
		        reMsg.what = MsgWhat.AUTH_FAILED;
		        Bundle data = new Bundle();
		        AuthenticateInfo mAuthInfo1 = new AuthenticateInfo();
		        mAuthInfo1.setStatus(ReturnCode.FAILED);
		        mAuthInfo1.setMessage(e.toString());
		        data.putParcelable("authinfo", mAuthInfo1);
		        reMsg.setData(data);
		        mClientMessenger.send(reMsg);
		        return;
			}

			// Copies the server's Users fields into a new AuthenticateInfo. This object becomes
			// both the cached record and the failure payload.
			AuthenticateInfo mNewAuthInfo = new AuthenticateInfo();
			if (mUser != null)
			{
				mNewAuthInfo.setAccessToken(mUser.accessToken);
				mNewAuthInfo.setAppType(mUser.appType);
				mNewAuthInfo.setHeadUrl(mUser.headUrl);
				mNewAuthInfo.setImei(mUser.imei);
				mNewAuthInfo.setMobile(mUser.mobile);
				mNewAuthInfo.setName(mUser.name);
				mNewAuthInfo.setNickname(mUser.nickName);
				mNewAuthInfo.setNubeNumber(mUser.nubeNumber);
				mNewAuthInfo.setServiceType(mUser.serviceType);
				mNewAuthInfo.setUid(mUser.uid);
				mNewAuthInfo.setAllowedRecommend(mUser.allowedRecommend);
				mNewAuthInfo.setBlockStrangeCall(mUser.blockStrangeCall);
				mNewAuthInfo.setMessage(mUser.message);
				mNewAuthInfo.setProd002(mUser.prod002);
				mNewAuthInfo.setProductId(mUser.productId);
				mNewAuthInfo.setStatus(mUser.status);
				mNewAuthInfo.setMessage(mUser.message);
				// The password comes from the stored request, not the server. That lets the next
				// isPwdAccountDif compare the request password against what was used last time.
				mNewAuthInfo.setPassword(mUserInfo.getPassword());
				mNewAuthInfo.setIsEnableCard(mUser.isEnableCard); //是否可以群名片 
				mNewAuthInfo.setIsEnableCharMessage(mUser.isEnableCharMessage); //是否可以群聊
				mNewAuthInfo.setIsEnableMeeting(mUser.isEnableMeeting);//是否可以多级群会议
				mNewAuthInfo.setIsEnablePicture(mUser.isEnablePicture);    //是否可以群图文
				mNewAuthInfo.setIsEnableQueue(mUser.isEnableQueue);//是否可以群工单
				mNewAuthInfo.setIsEnableShortVideo(mUser.isEnableShortVideo);//是否可以短视频
				mNewAuthInfo.setDeviceType(mUser.deviceType); //设备类型
				mNewAuthInfo.setMail(mUser.mail);  //邮箱
				// Status 0 matches ReturnCode.SUCCESS. Only then is the cache replaced, so a
				// rejected attempt leaves the previous cached result in place.
				if (mUser.status == 0)
		        {
					
					CustomLog.d(TAG, "鉴权成功后，更新mAuthinfo，发广播通知");

		            saveAuthInfoToSR(mNewAuthInfo);
		            // The broadcast carries what is read back from preferences, not mNewAuthInfo
		            // itself. Fields never set here, such as phone, imeiPreBind and
		            // securityNumber, therefore arrive as their stored values or null defaults.
		            AuthenticateInfo mAuthInfoTem = getAuthInfoFromSR();
		            sendBroadcastReceiver(0, mAuthInfoTem);
		            return ;
		        }
	        	// The server answered with a non-zero status. The client gets AUTH_FAILED carrying
	        	// the server's own status and message.
	        	CustomLog.e(TAG, "鉴权失败，请重试！");
		        Message reMsg = Message.obtain();
		        reMsg.what = MsgWhat.AUTH_FAILED;
		        Bundle data = new Bundle();
		        data.putParcelable("authinfo", mNewAuthInfo);
		        reMsg.setData(data);
		        mClientMessenger.send(reMsg);
		        CustomLog.e(TAG, "鉴权失败，请重试end！");
		        return ;
			}
			// authorizeSync returned null. The reply is built with status -1 and a fixed message.
			CustomLog.e(TAG, "鉴权失败，请重试！");
	        Message reMsg = Message.obtain();
	        reMsg.what = MsgWhat.AUTH_FAILED;
	        Bundle data = new Bundle();
	        mNewAuthInfo.setStatus(ReturnCode.FAILED);
	        mNewAuthInfo.setMessage("鉴权之后，返回User为null");
	        data.putParcelable("authinfo", mNewAuthInfo);
	        reMsg.setData(data);
	        mClientMessenger.send(reMsg);
	        CustomLog.e(TAG, "鉴权失败，请重试end！");
	        return ;
		}catch(Exception e){
			
			 CustomLog.d(TAG, "authByAccountOrImei 认证失败" + e); 
		}
			       
        
    }

    
    private boolean isPwdAccountDif(UserInfo mUserInfo, AuthenticateInfo mAuthInfo)
    {
    	// Returns true when the stored request no longer matches the cached result, which forces
    	// re-authentication. The imei is compared only when the request has one; a cached imei
    	// that is empty or different counts as a mismatch.
    	CustomLog.d(TAG, " isPwdAccountDif ");
        if(!checkIsNull(mUserInfo.getImei()) && (checkIsNull(mAuthInfo.getImei()) || !mUserInfo.getImei().equals(mAuthInfo.getImei())))
        {   
        	CustomLog.d(TAG, "mAuthInfo Imei为空或者与mUserInfo不同");
            return true;
        }

        // formateStr turns null into "" on both sides, so a null password and an empty one compare
        // as equal.
        if(!formateStr(mAuthInfo.getPassword()).equals(formateStr(mUserInfo.getPassword())))
        {
            CustomLog.d(TAG, "mAuthInfo中密码与mUserInfo不同");
            return true;
        }

        // An account of exactly 8 characters is compared with the cached nubeNumber; any other
        // length is compared with the cached mobile. Example: "12345678" is checked against
        // nubeNumber, and an 11-digit account against mobile. An empty account skips this check.
        if(!checkIsNull(mUserInfo.getAccount()))
        {
            if(mUserInfo.getAccount().length() == 8)
            {
                if(checkIsNull(mAuthInfo.getNubeNumber())
                        || !mAuthInfo.getNubeNumber().equals(
                                mUserInfo.getAccount()))
                {
                	CustomLog.d(TAG, "mAuthInfo nube为空，或者mAuthInfo中nube与mUserInfo不同");
                    return true;
                }

            }
            else
            {
                if(checkIsNull(mAuthInfo.getMobile())
                        || !mAuthInfo.getMobile().equals(mUserInfo.getAccount()))
                {
                	CustomLog.d(TAG, "mAuthInfo mobile为空，或者mAuthInfo中mobile与mUserInfo不同");
                    return true;
                }
            }
        }

        return false;
    }

    private boolean checkIsNull(String aString)
    {
        // Whitespace-only strings count as non-empty.
        return aString == null || aString.equals("");
    }

    private void sendBroadcastReceiver(int result, AuthenticateInfo mAuthInfo)
    {
        // The extras carry "result" (always 0 from the one caller) and the Parcelable "authinfo".
        Bundle data = new Bundle();
        Intent intent = new Intent();
        intent.setAction(AUTH_INFO_CHANGED);
        intent.setPackage(getPackageName());
        data.putInt("result", result);
        data.putParcelable("authinfo", mAuthInfo);
        intent.putExtras(data);
        sendBroadcast(intent);
    }

    private int setUserInfo(String defaultToken, String userCenterUrl,
            String imei, String appKey, String account, String password,
            String productId, String appType,String deviceType)
    {
    	// Overwrites all nine "userinfo" keys, including tmpToken. Passing null to putString
    	// removes that key, so a null argument clears the previous value. Returns 0, or -3 if
    	// saving threw.
    	CustomLog.d(TAG, "setUserInfo");
        int result = ReturnCode.SUCCESS;
        UserInfo mUserInfo = new UserInfo();
        mUserInfo.setUserCenterUrl(userCenterUrl);
        mUserInfo.setAccount(account);
        mUserInfo.setImei(imei);
        mUserInfo.setAppKey(appKey);
        mUserInfo.setPassword(password);
        mUserInfo.setProductId(productId);
        mUserInfo.setAppType(appType);
        mUserInfo.setTmpToken(defaultToken);
        mUserInfo.setDeviceType(deviceType);
        result = saveUserInfoToSR(mUserInfo);
        return result;
        
    }
    
    private synchronized void setToken(String token)
    {
    	// Writes only tmpToken and leaves the other stored fields alone. A null token removes the
    	// key. commit writes before returning, so the work thread reads the new value.
    	CustomLog.d(TAG, "setToken");
        try
        {
            SharedPreferences mUserInfo = getSharedPreferences("userinfo",
                    MODE_PRIVATE);
            SharedPreferences.Editor edit = mUserInfo.edit();
            edit.putString("tmpToken", token);
            edit.commit();
            CustomLog.d(TAG, "AuthenticationService setToken " + (checkIsNull(token) ? "null" : "******"));
        }
        catch(Exception e)
        {
        	CustomLog.e(TAG, "setToken Exception " + e);
        }
    }
    
    private synchronized void setDeviceType(String deviceType)
    {
    	// Same pattern as setToken, for the single key "deviceType". authenticate calls it only
    	// with a non-empty value.
    	CustomLog.d(TAG, "setDeviceType");
        try
        {
            SharedPreferences mUserInfo = getSharedPreferences("userinfo",
                    MODE_PRIVATE);
            SharedPreferences.Editor edit = mUserInfo.edit();
            edit.putString("deviceType", deviceType);
            edit.commit();
            CustomLog.d(TAG, "AuthenticationService setDeviceType " + deviceType);
        }
        catch(Exception e)
        {
        	CustomLog.e(TAG, "setDeviceType Exception " + e);
        }
    }
    
    private synchronized void setImei(String imei)
    {
    	// Same pattern as setToken, for the single key "imei". authenticate calls it only with a
    	// non-empty value.
    	CustomLog.d(TAG, "setImei");
        try
        {
            SharedPreferences mUserInfo = getSharedPreferences("userinfo",
                    MODE_PRIVATE);
            SharedPreferences.Editor edit = mUserInfo.edit();
            edit.putString("imei", imei);
            edit.commit();
            CustomLog.d(TAG, "AuthenticationService setImei " + imei);
        }
        catch(Exception e)
        {
        	CustomLog.e(TAG, "setDeviceType Exception " + e);
        }
    }

    private synchronized void saveAuthInfoToSR(AuthenticateInfo mAuthInfo)
    {
    	// Replaces every field of the "authinfo" cache in one commit. Null strings remove their
    	// keys. A failure is only logged, so the old cache may stay in place.
    	CustomLog.d(TAG, "saveAuthInfoToSR ");
        try
        {
            SharedPreferences mSp = getSharedPreferences("authinfo",
                    MODE_PRIVATE);
            SharedPreferences.Editor edit = mSp.edit();

            edit.putInt("status", mAuthInfo.getStatus());
            edit.putString("message", mAuthInfo.getMessage());
            edit.putString("uid", mAuthInfo.getUid());
            edit.putString("appType", mAuthInfo.getAppType());
            edit.putString("nubeNumber", mAuthInfo.getNubeNumber());
            edit.putString("mobile", mAuthInfo.getMobile());
            edit.putString("mail", mAuthInfo.getMail());
            edit.putString("phone", mAuthInfo.getPhone());
            edit.putString("headUrl", mAuthInfo.getHeadUrl());
            edit.putString("nickname", mAuthInfo.getNickname());
            edit.putString("accessToken", mAuthInfo.getAccessToken());
            edit.putString("productId", mAuthInfo.getProductId());
            edit.putString("imei", mAuthInfo.getImei());
            edit.putString("imeiPreBind", mAuthInfo.getImeiPreBind());
            edit.putString("securityNumber", mAuthInfo.getSecurityNumber());
            edit.putString("allowedRecommend", mAuthInfo.getAllowedRecommend());
            edit.putString("blockStrangeCall", mAuthInfo.getBlockStrangeCall());
            edit.putString("prod002", mAuthInfo.getProd002());
            edit.putString("password", mAuthInfo.getPassword());
            edit.putInt("isEnableMeeting", mAuthInfo.getIsEnableMeeting());
            edit.putInt("isEnableQueue", mAuthInfo.getIsEnableQueue());
            edit.putInt("isEnableCharMessage", mAuthInfo.getIsEnableCharMessage());
            edit.putInt("isEnableShortVideo", mAuthInfo.getIsEnableShortVideo());
            edit.putInt("isEnablePicture", mAuthInfo.getIsEnablePicture());
            edit.putInt("isEnableCard", mAuthInfo.getIsEnableCard());
            edit.putString("deviceType", mAuthInfo.getDeviceType());
            edit.commit();
        }
        catch(Exception e)
        {
        	CustomLog.d(TAG, "saveAuthInfoToSR Exception ：" + e);
        }
    }

    private synchronized AuthenticateInfo getAuthInfoFromSR()
    {
    	// Never returns null. Missing strings read as null and missing ints as 0, so an empty
    	// cache reports status 0, the same value as success. The setters run only after all reads,
    	// so if a read throws, an empty object is returned.
    	CustomLog.d(TAG, "getAuthInfoFromSR ");
        AuthenticateInfo mAuthInfo = new AuthenticateInfo();
        try
        {
            SharedPreferences mSp = getSharedPreferences("authinfo",
                    MODE_PRIVATE);

            int status = mSp.getInt("status", 0);
            String message = mSp.getString("message", null);
            String uid = mSp.getString("uid", null);
            String appType = mSp.getString("appType", null);
            String nubeNumber = mSp.getString("nubeNumber", null);
            String mobile = mSp.getString("mobile", null);
            String mail = mSp.getString("mail", null);
            String phone = mSp.getString("phone", null);
            String headUrl = mSp.getString("headUrl", null);
            String nickname = mSp.getString("nickname", null);
            String accessToken = mSp.getString("accessToken", null);
            String productId = mSp.getString("productId", null);
            String imei = mSp.getString("imei", null);
            String imeiPreBind = mSp.getString("imeiPreBind", null);
            String securityNumber = mSp.getString("securityNumber", null);
            String allowedRecommend = mSp.getString("allowedRecommend", null);
            String blockStrangeCall = mSp.getString("blockStrangeCall", null);
            String prod002 = mSp.getString("prod002", null);
            String password = mSp.getString("password", null);
            int isEnableMeeting = mSp.getInt("isEnableMeeting", 0);
            int isEnableQueue = mSp.getInt("isEnableQueue", 0);
            int isEnableCharMessage = mSp.getInt("isEnableCharMessage", 0);
            int isEnableShortVideo = mSp.getInt("isEnableShortVideo", 0);
            int isEnablePicture = mSp.getInt("isEnablePicture", 0);
            int isEnableCard = mSp.getInt("isEnableCard", 0);
            String deviceType = mSp.getString("deviceType", null);

            mAuthInfo.setStatus(status);
            mAuthInfo.setMessage(message);
            mAuthInfo.setUid(uid);
            mAuthInfo.setAppType(appType);
            mAuthInfo.setNubeNumber(nubeNumber);
            mAuthInfo.setMobile(mobile);
            mAuthInfo.setMail(mail);
            mAuthInfo.setPhone(phone);
            mAuthInfo.setHeadUrl(headUrl);
            mAuthInfo.setNickname(nickname);
            mAuthInfo.setAccessToken(accessToken);
            mAuthInfo.setProductId(productId);
            mAuthInfo.setImei(imei);
            mAuthInfo.setImeiPreBind(imeiPreBind);
            mAuthInfo.setSecurityNumber(securityNumber);
            mAuthInfo.setAllowedRecommend(allowedRecommend);
            mAuthInfo.setBlockStrangeCall(blockStrangeCall);
            mAuthInfo.setProd002(prod002);
            mAuthInfo.setPassword(password);
            mAuthInfo.setIsEnableCard(isEnableCard); 
            mAuthInfo.setIsEnableCharMessage(isEnableCharMessage);
            mAuthInfo.setIsEnableMeeting(isEnableMeeting);
            mAuthInfo.setIsEnablePicture(isEnablePicture);    
            mAuthInfo.setIsEnableQueue(isEnableQueue);
            mAuthInfo.setIsEnableShortVideo(isEnableShortVideo);
            mAuthInfo.setDeviceType(deviceType);

        }
        catch(Exception e)
        {
        	CustomLog.d(TAG, "getAuthInfoFromSR Exception ：" + e);
        }
        return mAuthInfo;
    }

    private synchronized int saveUserInfoToSR(UserInfo mUserInfo)
    {
    	// Starts at -3 and becomes 0 only after commit has run without an exception.
    	CustomLog.d(TAG, "saveUserInfoToSR ");
        int result = -3;
        try
        {
            SharedPreferences mUserSp = getSharedPreferences("userinfo",
                    MODE_PRIVATE);
            SharedPreferences.Editor edit = mUserSp.edit();
            edit.putString("userCenterUrl", mUserInfo.getUserCenterUrl());
            edit.putString("imei", mUserInfo.getImei());
            edit.putString("appKey", mUserInfo.getAppKey());
            edit.putString("account", mUserInfo.getAccount());
            edit.putString("password", mUserInfo.getPassword());
            edit.putString("productId", mUserInfo.getProductId());
            edit.putString("appType", mUserInfo.getAppType());
            edit.putString("tmpToken", mUserInfo.getTmpToken());
            edit.putString("deviceType", mUserInfo.getDeviceType());
            edit.commit();
            result = ReturnCode.SUCCESS;
        }
        catch(Exception e)
        {
        	CustomLog.d(TAG, "saveUserInfoToSR Exception ：" + e);
        }

        return result;
    }
  //从本地读取用户中心地址
    private String  readUserCenterUrlFromLocal(int i){
    	// Reads the first line of <external storage>/<LogRootDir>/config/config.txt and creates
    	// the config directory if it is missing. Argument 0 returns the primary address, stored in
    	// userUrl; any other value returns slaveUserUrl, which the file never changes.
    	CustomLog.d(TAG, " readUserCenterUrlFromLocal ");
    	String userCenterUrlPath = Environment
        .getExternalStorageDirectory().getPath()
        + "/"
        + LogRootDir
        + "/config";
    	File pathFile=new File(userCenterUrlPath);
    	if(!pathFile.exists()){
    		pathFile.mkdirs();
    	}
		// When the file is missing, the current defaults are returned without reading anything.
		String filePath = Environment.getExternalStorageDirectory().getPath()+"/"+LogRootDir+"/config/config.txt";
		File logFile = new File(filePath);
		if (!logFile.exists()) {
			//使用默认的
			CustomLog.i(TAG, ";" + logFile.getAbsolutePath() + "]]]不存在!使用默认的地址--->" + userUrl);
			if(i==0){
				return userUrl;
			}else {
				return slaveUserUrl;
			}
			
		}
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(logFile)));
			// Only the first line is used. It is trimmed and, if not blank, replaces userUrl. The
			// whole line, including any "-" separated secondary part, is returned;
			// getUserInfoFromSR splits it.
			String line = br.readLine();
			if (!TextUtils.isEmpty(line)) {
				line = line.trim();
				if(TextUtils.isEmpty(line)){
					CustomLog.i(TAG, "读取文件[[[" + logFile.getAbsolutePath() + "]]]内容为空!使用默认的" + "config" + "地址--->" + userUrl);
				}else{
					userUrl = line;
				}
				
			} else {
				CustomLog.i(TAG, "读取文件[[[" + logFile.getAbsolutePath() + "]]]内容为空!使用默认的" + "config" + "地址--->" + userUrl);
			}
			
		} catch (Exception e) {
			CustomLog.e(TAG, "文件 [[[" + logFile.getAbsolutePath() + "]]] "+"读取失败!使用默认的" + "config" + "地址--->" + userUrl);
		} finally {
			// The reader is closed in finally whether reading succeeded or not. A close failure is
			// only logged.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					CustomLog.e(TAG,"关闭文件流失败!!!");
				}
			}
		}
		CustomLog.i(TAG, "userUrl: " + userUrl);
		// The return repeats the i==0 choice made when the file is missing, now with the value
		// that may have just been read.
		if(i==0){
			return userUrl;
		}else {
			return slaveUserUrl;
		}
    		
    }

    private synchronized UserInfo getUserInfoFromSR()
    {
    	// Reads the stored request. The config file fallback runs only when no userCenterUrl key
    	// is stored; an empty stored string does not trigger it.
    	CustomLog.d(TAG, "getUserInfoFromSR ");
        UserInfo mUserInfo = new UserInfo();
        try
        {
            SharedPreferences mSp = getSharedPreferences("userinfo",
                    MODE_PRIVATE);
            String userCenterUrl = mSp.getString("userCenterUrl", null);
            String imei = mSp.getString("imei", null);
            String appKey = mSp.getString("appKey", null);
            String account = mSp.getString("account", null);
            String password = mSp.getString("password", null);
            String productId = mSp.getString("productId", null);
            String appType = mSp.getString("appType", null);
            String tmpToken = mSp.getString("tmpToken", null);
            String deviceType = mSp.getString("deviceType", null);
            
            try {
            	if(userCenterUrl == null){
            		//若UserCenterUrl为空，从config中读
            		CustomLog.d(TAG,"发现持久化数据中UserCenterUrl为空，读取config中的配置地址");
            		
            		userCenterUrl = readUserCenterUrlFromLocal(0);
            		CustomLog.d(TAG, "读取到的结果为："+userCenterUrl);
            		// The config line is "primary-secondary". Example: "h1/-h2/" gives primary
            		// "h1/" and secondary "h2/". With no "-", the secondary falls back to
            		// slaveUserUrl.
            		String[] params = userCenterUrl.split("-");
            		//主用户个人中心地址
            		userCenterUrl = params[0];
            		CustomLog.d(TAG, "主用户个人中心地址::"+userCenterUrl);
                	//从用户个人中心地址
                	String slaveUserCenterUrl = params.length > 1 ? params[1] : slaveUserUrl;
                	CustomLog.d(TAG, "从用户个人中心地址::"+slaveUserCenterUrl);
                	if (null != userCenterUrl && !userCenterUrl.equals("")) {
                		// Everything from "BaikuUserCenterV2/auth" onward is cut off. Example:
                		// "h1/BaikuUserCenterV2/auth" becomes "h1/".
                		int index = userCenterUrl.indexOf("BaikuUserCenterV2/auth");
                		if(index != -1){
                			userCenterUrl = userCenterUrl.substring(0, index);
                		}
                		// Side effect: both process-wide ConstConfig domains are set here, before
                		// any authentication request uses them.
                		ConstConfig.personalUserCenterWebDomain = userCenterUrl;
                		ConstConfig.slavePersonalUserCenterWebDomain = slaveUserCenterUrl;
    					
    				}
            	}
            	
			} catch (Exception e) {
				// A failure in the fallback is only logged, so the remaining stored fields still
				// load.
				CustomLog.d(TAG, "getUserInfoFromSR Exception ：" + e);
			}
            

            // The returned UserInfo holds the trimmed primary address whenever the fallback ran.
            mUserInfo.setUserCenterUrl(userCenterUrl);
            mUserInfo.setImei(imei);
            mUserInfo.setAppKey(appKey);
            mUserInfo.setAccount(account);
            mUserInfo.setPassword(password);
            mUserInfo.setAppType(appType);
            mUserInfo.setProductId(productId);
            mUserInfo.setTmpToken(tmpToken);
            mUserInfo.setDeviceType(deviceType);
        }
        catch(Exception e)
        {
        	CustomLog.d(TAG, "getUserInfoFromSR Exception ：" + e);
        }
        return mUserInfo;
    }

    /**
     * Binder object returned from onBind. It only hands out per-client sessions.
     */
    private class AuthManagerChild extends AuthManager.Stub
    {

        public AuthManagerChild()
        {
            super();
            CustomLog.d(TAG, "AuthManagerChild无参构造");
        }

        public RealAuthManagerChild getInstance(Bundle bundle)
                throws RemoteException
        {
            // Creates a new session for every call, tied to the Messenger found in that Bundle.
            return new RealAuthManagerChild(bundle);
        }

    }

    /**
     * One client session. It holds the Messenger that all replies go to, and the SetAccountAttr
     * request that is in flight, so it can be cancelled.
     */
    private class RealAuthManagerChild extends RealAuthManager.Stub
    {
        private Messenger mClientMessenger = null;
        private SetAccountAttr setaccountatt;

        public RealAuthManagerChild(Bundle simpleBundle)
        {
            super();
            CustomLog.d(TAG, "AuthManagerChild构造");
            // The Bundle must hold the client's Messenger under "messenger". Every reply from this
            // session is sent to it.
            mClientMessenger = (Messenger) simpleBundle.getParcelable("messenger");
        }

        public int setUserInfo(String userCenterUrl, String imei,
                String appKey, String account, String password,
                String productId, String appType,String deviceType)
                throws RemoteException
        {
        	CustomLog.d(TAG, "AuthManagerChild setUserInfo");
        	
        	
        	// Runs only when a URL is given. The "BaikuUserCenterV2/auth" suffix is cut off; the
        	// primary domain is updated only if something remains, and the secondary domain is
        	// read from the "slaveUser" preference "slaveUrl".
        	if(null != userCenterUrl && !userCenterUrl.equals("")){
        		int index = userCenterUrl.indexOf("BaikuUserCenterV2/auth");
        		if(index != -1){
        			userCenterUrl = userCenterUrl.substring(0, index);
        		}
				if(!TextUtils.isEmpty(userCenterUrl)){
					ConstConfig.personalUserCenterWebDomain=userCenterUrl;
				}
				
				String slaveUserUrl = getSharedPreferences("slaveUser", MODE_PRIVATE).getString("slaveUrl", "");
            	CustomLog.d(TAG, "从用户中心地址::"+slaveUserUrl);
            	
            	ConstConfig.slavePersonalUserCenterWebDomain = slaveUserUrl;
			}
        	
            // Saves with a null token, which removes any stored tmpToken. The next auth therefore
            // takes the branch for a client that sent no token.
            return AuthenticationService.this.setUserInfo(null, userCenterUrl, imei, appKey, account,
                    password, productId, appType,deviceType);

        }

        public AuthenticateInfo getAuthenticateInfo()
                throws RemoteException
        {
        	CustomLog.d(TAG, "AuthManagerChild 同步返回内存中的AuthInfo");
            // Reads the cache on the calling binder thread and waits if a preference write holds
            // the service lock.
            return getAuthInfoFromSR();
        }

        public int authenticate(String token, String userCenterUrl, String imei,
                String appKey, String account, String password,
                String productId, String appType,String deviceType, String appInfo) throws RemoteException
        {
        	// Stores the request on the binder thread, then queues the work. The real outcome
        	// reaches the client later, through its Messenger or through the package broadcast.
        	CustomLog.d(TAG, "AuthManagerChild auth 交给工作线程处理 Threadid ===" + Thread.currentThread().getId()+"appInfo==="+appInfo);
        	
			if(appInfo!=null&&!appInfo.equals("")){
				CustomLog.d(TAG, appInfo);
			}else{
				CustomLog.i(TAG, "版本信息为空");
			}
        	
        	// Unlike setUserInfo, this sets the primary domain even when trimming leaves an empty
        	// string. Example: "BaikuUserCenterV2/auth" is found at index 0 and becomes "".
        	if(null != userCenterUrl&&!userCenterUrl.equals("")){
        		int index = userCenterUrl.indexOf("BaikuUserCenterV2/auth");
        		if(index != -1){
        			userCenterUrl = userCenterUrl.substring(0, index);
        		}
        		ConstConfig.personalUserCenterWebDomain=userCenterUrl;
        	}
        	CustomLog.d(TAG, "用户传入的token==="+(checkIsNull(token) ? "null" : "******"));
        	
        	
            // A non-empty account replaces all stored request fields, token included. Otherwise
            // only a non-empty deviceType and imei are updated, and the token is always written,
            // so a null token removes the stored one.
            if(!checkIsNull(account))
            {
            	CustomLog.d(TAG, "AuthManagerChild auth 更新UserInfo");
                AuthenticationService.this.setUserInfo(token, userCenterUrl, imei, appKey, account,
                        password, productId, appType,deviceType);
            }
            else
            {
            	CustomLog.d(TAG, "AuthManagerChild auth 只更新token");
                
                if(!checkIsNull(deviceType))setDeviceType(deviceType);
                if(!checkIsNull(imei))setImei(imei);
                setToken(token);
            }
            

            // 0 only means the request was queued. -3 means no work handler exists.
            int result = -3;
            
            if(null != notifyWorkHandler)
            {   
            	result = ReturnCode.SUCCESS;
            	CustomLog.d(TAG, "AuthManagerChild auth 交给工作线程处理");
                Message busMsg = Message.obtain();
                busMsg.what = WorkHandlerThread.AUTH;
                // The Messenger travels with the message, so handleAuth replies to this session's
                // client even when several sessions share the one work thread.
                busMsg.obj = mClientMessenger;
                notifyWorkHandler.sendMessage(busMsg);
            }else {
            	CustomLog.d(TAG, "notifyWorkHandler == null");
			}
            
            return result;

        }

        public void release() throws RemoteException
        {
        }

        @Override
        public int setAccountAttr(String token, String name, String headUrl)
                throws RemoteException
        {
        	// A null token returns -3 and no request is made; an empty token is still sent. Each
        	// call replaces the previous request object, so cancelSetAccountAttr affects only the
        	// latest one.
        	CustomLog.d(TAG, "setAccountAttr token:"+(checkIsNull(token) ? "null" : "******")+",name:"+name+",headUrl:"+headUrl);
        	int result = -3;
        	if(token==null){
        		return result;
        	}
            
            try
            {
                setaccountatt = new SetAccountAttr()
                {

                    @Override
                    protected void onSuccess(BasicInfo info)
                    {
                        
                        Message reMsg = Message.obtain();
                        reMsg.what = MsgWhat.SET_ACCOUNT_ARRT_SUC;
                        Bundle reBundle = new Bundle();
                        // A null result still counts as success, but the reply carries status -1
                        // and a fixed message.
                        if(info == null){
                        	reBundle.putInt("status", -1);
                            reBundle.putString("message", "返回值异常为null");
                            reMsg.setData(reBundle);
                        }else {
                        	reBundle.putInt("status", info.getStatus());
                            reBundle.putString("message", info.getMessage());
                            reMsg.setData(reBundle);
						}
                        
                        
                        try{
                        	mClientMessenger.send(reMsg);
                        }catch(RemoteException e){
                        	 CustomLog.d(TAG, "AuthManagerChild setAccountAttr 异常 " + e);
                        }
                        
                    }

                    @Override
                    protected void onFail(int errorCode, String errorMsg)
                    {
                        // Failure replies carry the error code and message as plain "status" and
                        // "message" extras, not as an AuthenticateInfo.
                        Message reMsg = Message.obtain();
                        reMsg.what = MsgWhat.SET_ACCOUNT_ARRT_FAILED;
                        Bundle reBundle = new Bundle();
                        reBundle.putInt("status", errorCode);
                        reBundle.putString("message", errorMsg);
                        reMsg.setData(reBundle);
                        try{
                        	mClientMessenger.send(reMsg);
                        }catch(RemoteException e){
                        	 CustomLog.d(TAG, "AuthManagerChild setAccountAttr 异常 " + e);
                        }
                       
                    }

                };
            }
            catch(Exception e)
            {
                // If building the request object throws, the client is told at once with status -1
                // and the exception text.
                Message reMsg = Message.obtain();
                reMsg.what = MsgWhat.SET_ACCOUNT_ARRT_FAILED;
                Bundle reBundle = new Bundle();
                reBundle.putInt("status", -1);
                reBundle.putString("message", e.toString());
                reMsg.setData(reBundle);
                try{
                	mClientMessenger.send(reMsg);
                }catch(Exception ee){
                	 CustomLog.d(TAG, "AuthManagerChild setAccountAttr 异常 " + ee);
                }
               
            }
            
            // The return value is whatever SetAccountAttr.setAccountAttr returns. The final
            // outcome arrives later through onSuccess or onFail.
            result = setaccountatt.setAccountAttr(token, name, headUrl);
            return result;
        }

        @Override
        public int cancelSetAccountAttr() throws RemoteException
        {
            CustomLog.d(TAG, " cancelSetAccountAttr ");
            // Returns -3 when no request is held. Otherwise the request is cancelled, the
            // reference is cleared and 0 is returned, so a second call in a row returns -3.
            int result = -3;
            if(setaccountatt==null){
                return result;
            }
        	setaccountatt.cancel();
        	setaccountatt = null;
            return 0;
        }

    }

    private String formateStr(String msg)
    {
        // Maps null to "" so isPwdAccountDif can call equals on either side without a null check.
        if(msg == null)
        {
            return "";
        }
        return msg;
    }

}
