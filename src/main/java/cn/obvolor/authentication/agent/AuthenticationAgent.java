/*
 * Connects an app to a separate authentication service and relays the service's results back to
 * the app through two abstract callbacks. init binds to the service matching the action
 * "android.intent.action.AuthenticationService" and, once connected, obtains a RealAuthManager by
 * passing it a Messenger that wraps mClientHandler. Results reach that handler as Messages, either
 * from the service or from the token-change broadcast receiver, and are turned into onInit,
 * onAuthenticate or OperationListener calls. mStatus (lifecycle) and mOperation (the single
 * pending request) gate every public call, so callers must run init, wait for onInit, then
 * authenticate or set attributes, and finally call release. After an unexpected disconnect the
 * agent rebinds, and any authenticate call made meanwhile is cached and replayed once the service
 * is back.
 */
package cn.obvolor.authentication.agent;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import cn.obvolor.authentication.server.AuthManager;
import cn.obvolor.authentication.server.AuthenticateInfo;
import cn.obvolor.authentication.server.RealAuthManager;
import cn.obvolor.log.CustomLog;
import cn.obvolor.log.LogcatFileManager;

import java.util.List;

/**
 * Subclasses implement onAuthenticate and onInit; both run on the thread whose looper backs
 * mClientHandler, which is the thread that called init.
 */
public abstract class AuthenticationAgent {
	private final String TAG = "AuthenticationAgent";
	private final String authenticationAgentVersionCode ="1.0.0.32";
	/**
	 * Only broadcasts with this action reach mAuthInfoChangedBroadcastReceiver; the filter is
	 * registered in registerBroadcastReceiver.
	 */
	private final String AUTH_INFO_CHANGED = "cn.obvolor.authentication.authinfochange";
	private Context mContext;
	/**
	 * Created in initHandler on the init thread; mClientMessenger wraps it and is handed to the
	 * service so replies land on that thread.
	 */
	private Handler mClientHandler;
	private Messenger mClientMessenger;
	/**
	 * Null until onServiceConnected gets an instance, and reset to null on disconnect and on
	 * release; every remote call checks it first.
	 */
	private RealAuthManager mRealAuthManager;
	
	/**
	 * Read by the eight-argument authenticate at call time, so it must be set before
	 * authenticating and may still be null.
	 */
	private String mUserCenterUrl;
	private String mSlaveUserCenterUrl;
	
	/**
	 * Replaced on each accepted setAccountAttr call and used only for SET_ACCOUNT_ARRT_* messages.
	 */
	private OperationListener mOperationListener;
	/**
	 * 日志存储地址
	 */
	private String logDir;
	
	public String getLogDir() {
		return logDir;
	}

	public void setLogDir(String logDir) {
		this.logDir = logDir;
	}
	
	/**
	 * Returned directly by the public methods: 0 means the request was accepted, and each negative
	 * value names the check that rejected it.
	 */
	private class SyncReturnCode{
		public static  final int SUCCESS = 0;
		public static final int STATUS_FAILED= -1;
		public static final int OPETATION_FAILED = -2;
		public static final int OTHER_FAILED = -3;
		public static final int PARAMETER_FAILED = -4;
	}
	
	/**
	 * Status values placed into AuthenticateInfo objects built locally and passed to the listener
	 * when the service gives no data.
	 */
	private class AsyncReturnCode{
		public static final int SUCCESS = 0;
		public static final int FAILED = -1;
	}
	
	/**
	 * Message what values dispatched by mClientHandler; this class posts only the INIT_* and
	 * AUTH_* ones itself, so SET_ACCOUNT_ARRT_* can only arrive through mClientMessenger.
	 */
	private class MsgWhat{
		public static final int AUTH_SUC = 0;
		public static final int AUTH_FAILED = 1;
		public static final int INIT_SUC = 2;
		public static final int INIT_FALIED = 3;
		public static final int SET_ACCOUNT_ARRT_SUC = 4;
		public static final int SET_ACCOUNT_ARRT_FAILED = 5;
	}
	
	/**
	 * NULL before the first successful connection, INITED once a RealAuthManager is obtained,
	 * RELEASE after release. init refuses only INITED, so an agent in RELEASE can be initialised
	 * again.
	 */
	private class StatusCode{
		public static final int NULL =0;
		public static final int INITED = 1;
		public static final int RELEASE = 2;
	}
	
	/**
	 * The one request in flight; public calls refuse with OPETATION_FAILED unless this is NULL,
	 * and each handler case resets it to NULL when a result arrives.
	 */
	private class OperationCode{
		public static final int NULL = 0;
		public static final int INIT  = 1;
		public static final int AUTH  = 2;
		public static final int SET_ARRT = 3;
	}
	
	
	/**
	 * Holds the arguments of the latest authenticate call made while reconnecting; isCached marks
	 * whether they are valid for doCachedAuth.
	 */
	private class CacheAuthParams{
		public boolean isCached =false;
		public String token = null;
		public String imei = null;
		public String appKey =null;
		public String account = null;
		public String password = null;
		public String productId = null;
		public String appType = null;
		public String deviceType = null;
	}
	private CacheAuthParams mCacheAuthParams = new CacheAuthParams();
	
	
	/**
	 * Maps the "result" extra to a handler message: 0 becomes AUTH_SUC; -1 becomes AUTH_SUC and
	 * any other value AUTH_FAILED when an authentication is pending.
	 */
	private BroadcastReceiver mAuthInfoChangedBroadcastReceiver = new BroadcastReceiver(){
	 @Override  
	 public void onReceive(Context context, Intent intent) {
		
		 if(intent.getAction().equals(AUTH_INFO_CHANGED)){
			 CustomLog.d(TAG, "收到鉴权token更新广播 from threadid = " + Thread.currentThread().getId());
			 Bundle mBundle = new Bundle();
			 mBundle = intent.getExtras();
			 // A missing extra defaults to -2, which takes the failure branch.
			 int result = mBundle.getInt("result", -2);
			 Message msg = Message.obtain();
			 if(result == 0 ){//token更新成功
				 CustomLog.d(TAG, "收到鉴权token更新广播:更新token");
				 msg.what =MsgWhat.AUTH_SUC;
				
			 }else if(result == -1) //token未更新
			 {
				 CustomLog.d(TAG, "收到鉴权token更新广播:token有效");
				 if(mOperation == OperationCode.AUTH){
					 msg.what =MsgWhat.AUTH_SUC;
				 }
			 }
			 else{
				 CustomLog.d(TAG, "收到鉴权token更新广播：获取token失败");
				 if(mOperation == OperationCode.AUTH){
					 msg.what =MsgWhat.AUTH_FAILED;
				 }
				
			 }
			 // The broadcast extras are forwarded as message data because the handler reads the
			 // "authinfo" parcelable from them.
			 msg.setData(mBundle);
			 // Posting rather than calling directly moves the callback onto the init thread's
			 // looper.
			 mClientHandler.sendMessage(msg);
		 }
	 }
	 
	};
	
	private int mStatus = StatusCode.NULL;
	private int mOperation = OperationCode.NULL;
	/**
	 * True only between an unexpected disconnect and the next onServiceConnected outcome; it tells
	 * the connection callbacks that this is a rebind, not the first bind.
	 */
	private boolean mIsConnecting =false;
	
	/**
	 * 获取sdk鉴权状态码
	 */
	public abstract void onAuthenticate(int status, AuthenticateInfo authInfo);
	/**
	 * 初始化结果返回给应用层
	 */
	public abstract void onInit(int status);
	
	/**
	 * 初始化sdk
	 * */
    public int init(Context context){
    	// An unset log directory falls back to the default, and "/auth" is appended for the log
    	// file manager; the same base directory is stored under "auLogDir" in the "log"
    	// preferences.
    	LogcatFileManager.getInstance().setLogDir((TextUtils.isEmpty(getLogDir()) ? "cn.obvolor.hvs" : getLogDir())+"/auth");
		LogcatFileManager.getInstance().start("cn.obvolor.jmeetingsdkagent");
		 SharedPreferences mPreferences = context.getSharedPreferences("log", Context.MODE_PRIVATE);  
		 SharedPreferences.Editor editor = mPreferences.edit();  
		 editor.putString("auLogDir", TextUtils.isEmpty(getLogDir()) ? "cn.obvolor.hvs" : getLogDir());
		 editor.commit(); 
		CustomLog.d(TAG, "bindService from threadid = " + Thread.currentThread().getId());
		mContext = context;
		// Only logs the package name and version here; the returned string is ignored.
		getAppInfo(mContext);
		// The operation check runs first, so a second init while one is pending returns -2, while
		// init after a completed init returns -1.
		if(mOperation != OperationCode.NULL){
			CustomLog.d(TAG,"初始化时，状态不合法 mOperation = " + mOperation );
			return SyncReturnCode.OPETATION_FAILED;
		}
		
		if(mStatus == StatusCode.INITED){
			CustomLog.d(TAG,"初始化时，状态不合法 mStatus = " + mStatus );
			return SyncReturnCode.STATUS_FAILED;
		}
		
		CustomLog.d(TAG,"初始化时，状态合法，开始初始化 from threadid = " + Thread.currentThread().getId()+" mOperation = " + mOperation +"; mStatus = " + mStatus );
		CustomLog.d(TAG,"统一认证Agent版本号=="+authenticationAgentVersionCode);
		// Must be set before initHandler because bindService and the connection callbacks report
		// failures as INIT_FALIED only while mOperation is INIT.
		mOperation = OperationCode.INIT;
		registerBroadcastReceiver(mContext);	
		// On a worker thread initHandler runs Looper.loop and does not return while that loop
		// runs. SUCCESS here only means binding was requested; the real outcome arrives through
		// onInit.
		initHandler();
		return SyncReturnCode.SUCCESS;
	}
    
    /**
     * Reports the first bind as INIT_SUC or INIT_FALIED. A rebind after a disconnect reports
     * failure only if an init is pending, and on success replays cached authentication instead.
     */
    private ServiceConnection connUseAIDL = new ServiceConnection(){

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			CustomLog.d("ServiceConnection", "onServiceConnected()" + " from threadid = " + Thread.currentThread().getId());
			// After release, late connection events are ignored so no callback reaches a released
			// agent.
			if (mStatus == StatusCode.RELEASE) {
				CustomLog.e(TAG, "ServiceConnection mStatus: " + mStatus);
				return;
			}
			
			// With a null binder, the first bind always reports INIT_FALIED, while a rebind
			// reports it only if an init is pending.
			if(service == null){
				if(!mIsConnecting){
					Message msg = Message.obtain();
					msg.what = MsgWhat.INIT_FALIED;
					mClientHandler.sendMessage(msg);
				}else if(mOperation == OperationCode.INIT){
					Message msg = Message.obtain();
					msg.what = MsgWhat.INIT_FALIED;
					mClientHandler.sendMessage(msg);
				}
				
			}else{
				Bundle mBundle = new Bundle();
				// The service receives the client Messenger under "messenger"; this is how it
				// posts results back to mClientHandler.
				mBundle.putParcelable("messenger", mClientMessenger);
				try {
					// A failure to get the instance is handled like a null binder, and
					// mIsConnecting is cleared before returning so later authenticate calls are no
					// longer cached.
					mRealAuthManager = AuthManager.Stub.asInterface(service)
							.getInstance(mBundle);
				} catch (Exception e) {
					CustomLog.e(TAG, "ServiceConnection Exception: " + e);
					if(!mIsConnecting || mOperation == OperationCode.INIT){
						Message msg = Message.obtain();
						msg.what = MsgWhat.INIT_FALIED;
						mClientHandler.sendMessage(msg);
					}
					mIsConnecting=false;
					return;
				}
				// INITED is set before posting INIT_SUC because the handler calls onInit(SUCCESS)
				// only in that state, and doCachedAuth's authenticate also requires it.
				mStatus = StatusCode.INITED;
				if(!mIsConnecting){
					Message msg = Message.obtain();
					msg.what = MsgWhat.INIT_SUC;
					mClientHandler.sendMessage(msg);
				}else{
					doCachedAuth();
				}
				
			}
			// Cleared after both outcomes so the next disconnect starts a new rebind cycle.
			mIsConnecting=false;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			CustomLog.d("ServiceConnection", "onServiceDisconnected()" + " from threadid = " + Thread.currentThread().getId());
			if (mStatus == StatusCode.RELEASE) {
				CustomLog.e(TAG, "onServiceDisconnected StatusCode: " + mStatus);
				return;
			}
			
			if(mOperation == OperationCode.INIT){
				Message msg = Message.obtain();
				msg.what =MsgWhat.INIT_FALIED;
				mClientHandler.sendMessage(msg);
			}else if(mOperation == OperationCode.AUTH){
				Message msg = Message.obtain();
				msg.what =MsgWhat.AUTH_FAILED;
				mClientHandler.sendMessage(msg);
			}
			// Set before bindService so the resulting onServiceConnected treats the connection as
			// a rebind, and so authenticate caches its arguments while mRealAuthManager is null.
			mIsConnecting =true;
			mRealAuthManager = null;
			bindService(mContext);
		
		}
    	
    };
    
    private void initHandler(){
    	CustomLog.d(TAG, "initHandler from threadid = " + Thread.currentThread().getId());
		boolean isMainThread = false;
		// Decides whether a looper must be prepared; the main thread already has one.
		if (Looper.myLooper() == Looper.getMainLooper()){
			isMainThread = true;
		}
		
		if(!isMainThread){
			CustomLog.d(TAG, "初始化子线程handler from threadid = " + Thread.currentThread().getId());
			// A worker thread needs its own looper before the no-argument Handler constructor can
			// bind to it.
			Looper.prepare();
			CustomLog.d(TAG, "初始化子线程handler end from threadid = " + Thread.currentThread().getId());
		}else{
			CustomLog.d(TAG, "初始化主线程handler from threadid = " + Thread.currentThread().getId());
		}
		// Every case first resets mOperation to NULL, so the next request is accepted even when
		// the callback is skipped because the agent is not INITED.
		mClientHandler = new Handler(){
			 @Override
			 public void handleMessage(Message msg) {
				 CustomLog.d(TAG, "收到服务器的消息 from threadid = " + Thread.currentThread().getId());
				 switch(msg.what){
				 case MsgWhat.AUTH_SUC:
					  CustomLog.d(TAG, "收到服务器的消息 AUTH_SUC mOperation:"+mOperation+",mStatus:"+mStatus);
					  mOperation = OperationCode.NULL;
					  if(mStatus == StatusCode.INITED ){
						  Bundle mBundle = msg.getData();
						  // The bundle may come from the service's process, so the class loader
						  // must be set before AuthenticateInfo can be unparcelled.
						  mBundle.setClassLoader(AuthenticateInfo.class.getClassLoader());
						  AuthenticateInfo	mAuthInfo = (AuthenticateInfo) mBundle.getParcelable("authinfo");
						 // With no "authinfo", the app still gets a callback: status -1 (FAILED)
						 // and the message "其他异常".
						 if(mAuthInfo == null){
							 AuthenticateInfo authInfo = new AuthenticateInfo();
							 authInfo.setStatus(AsyncReturnCode.FAILED);
							 authInfo.setMessage("其他异常");
							 onAuthenticate(-1, authInfo);
						 }else{
							 CustomLog.d(TAG, "得到服务器认证信息 token = ***");
							 onAuthenticate(mAuthInfo.getStatus(), mAuthInfo);
						 }
						
					  }
				 break;
				 case MsgWhat.AUTH_FAILED:
					  CustomLog.d(TAG, "收到服务器的消息 AUTH_FAILED mOperation:"+mOperation+",mStatus:"+mStatus);
					  mOperation = OperationCode.NULL;
					  if(mStatus == StatusCode.INITED){
						  Bundle mBundle = msg.getData();
						  mBundle.setClassLoader(AuthenticateInfo.class.getClassLoader());
						  AuthenticateInfo mAuthInfo = (AuthenticateInfo) mBundle.getParcelable("authinfo");
						  if(mAuthInfo != null){
							 onAuthenticate(mAuthInfo.getStatus(), mAuthInfo);
						  }else{
							 AuthenticateInfo authInfo = new AuthenticateInfo();
							 authInfo.setStatus(AsyncReturnCode.FAILED);
							 authInfo.setMessage("其他异常");
							 onAuthenticate(-1, authInfo);
						  }
						 
					  }
				 break;
				 case MsgWhat.INIT_SUC:
					  CustomLog.d(TAG, "收到服务器的消息 INIT_SUC mOperation:"+mOperation+",mStatus:"+mStatus);
					  mOperation = OperationCode.NULL;
					  if(mStatus == StatusCode.INITED){
						   onInit(SyncReturnCode.SUCCESS);
					  }
				 break;
				 case MsgWhat.INIT_FALIED:
					  CustomLog.d(TAG, "收到服务器的消息 INIT_FALIED mOperation:"+mOperation+",mStatus:"+mStatus);
					  mOperation = OperationCode.NULL;
					  // Init failure is reported unless the agent was released, and it is reported
					  // with code -1 (STATUS_FAILED).
					  if(mStatus!=StatusCode.RELEASE){
						  onInit(SyncReturnCode.STATUS_FAILED);
					  }
				 break;
				 case MsgWhat.SET_ACCOUNT_ARRT_SUC:
					  CustomLog.d(TAG, "收到服务器的消息 SET_ACCOUNT_ARRT_SUC mOperation:"+mOperation+",mStatus:"+mStatus);
					  mOperation = OperationCode.NULL;
					  // Needs both a listener and INITED. The service's bundle supplies "status"
					  // and "message"; a missing bundle becomes FAILED with "其他异常".
					  if(mOperationListener!=null && mStatus == StatusCode.INITED ){
						  Bundle bundle = msg.getData();
						 if(bundle == null){
							 mOperationListener.operationCallBack(AsyncReturnCode.FAILED, "其他异常");
						 }else{
							 mOperationListener.operationCallBack(bundle.getInt("status"), bundle.getString("message"));
						 }
					  }
				 break;
				 case MsgWhat.SET_ACCOUNT_ARRT_FAILED:
					  CustomLog.d(TAG, "收到服务器的消息 SET_ACCOUNT_ARRT_FAILED mOperation:"+mOperation+",mStatus:"+mStatus);
					  mOperation = OperationCode.NULL;
					  if(mOperationListener!=null && mStatus == StatusCode.INITED ){
						  Bundle bundle = msg.getData();
						 if(bundle == null){
							 mOperationListener.operationCallBack(AsyncReturnCode.FAILED, "其他异常");
						 }else{
							 mOperationListener.operationCallBack(bundle.getInt("status"), bundle.getString("message"));
						 }
					  }
				break;
				 }
		         super.handleMessage(msg);  
			 }
		 };
		// Built after the handler and before bindService because onServiceConnected puts it into
		// the bundle for the service.
		mClientMessenger = new Messenger(mClientHandler);
		bindService(mContext);
		if(!isMainThread){
			CustomLog.d(TAG, "initHandler end from threadid = " + Thread.currentThread().getId());
			// Blocks this worker thread to process messages, so init on a worker thread returns
			// only once this looper quits.
			Looper.loop();
		}else{
			CustomLog.d(TAG, "initHandler end from threadid = " + Thread.currentThread().getId());
		}
		   
    }
    
    
    /**
	 * 设置用户信息
	 * 参数说明：
	 * 	userCenterUrl	用户鉴权服务器地址
		imei	设备唯一性标识
		appkey
		account	用户名
		password	用户的密码
		productId	产品线ID
		appType	用户的app类型
		deviceType	设备型号
	 * */
	public int setUserInfo(String userCenterUrl,String imei,
			String appKey, String account, String password,
			String productId, String appType, String deviceType){
		
		CustomLog.d(TAG, "setUserInfo，userCenterUrl "+userCenterUrl
				+" appKey "+appKey
				+" imei " +imei
				+" deviceType " +deviceType
				+" account " +account
				+" password ***"
				+" productId " +productId
				+" appType " +appType);
		// Stays OTHER_FAILED if the remote call throws, since the exception is only logged.
		int ret = SyncReturnCode.OTHER_FAILED;
		try {
			// Unlike init, status is checked before the operation: -1 before init, -2 while a
			// request is pending.
			if(mStatus!=StatusCode.INITED){
				CustomLog.d(TAG, "setUserInfo，状态不合法 mStatus:"+mStatus);
				return SyncReturnCode.STATUS_FAILED;
			}
			if(mOperation!=OperationCode.NULL){
				CustomLog.d(TAG, "setUserInfo，状态不合法 mOperation:"+mOperation);
				return SyncReturnCode.OPETATION_FAILED;
			}
			if(mRealAuthManager == null){
				CustomLog.d(TAG, "setUserInfo，mRealAuthManager == null ");
				return SyncReturnCode.OTHER_FAILED;
			}else{
				CustomLog.d(TAG, "从用户中心地址:"+mSlaveUserCenterUrl);
				// Synchronous: mOperation is not set, and the service's return value is passed
				// straight back.
				ret = mRealAuthManager.setUserInfo(userCenterUrl, imei, appKey,
						account, password, productId, appType, deviceType);
			}					
		} catch (Exception e) {
			CustomLog.d(TAG, "setUserInfo，Exception  " + e);
		}
	    return ret;
		
	}
	
	
	/**
	 * 设置用户信息，userCenterUrl传null
	 * */
	public int setUserInfo(String imei,
			String appKey, String account, String password,
			String productId, String appType, String deviceType){
		
		CustomLog.d(TAG, "setUserInfo，"
				+" appKey "+appKey
				+" imei " +imei
				+" deviceType " +deviceType
				+" account " +account
				+" password ***"
				+" productId " +productId
				+" appType " +appType);
		// Delegates with a null URL, so the same state checks and return codes apply.
		return setUserInfo(null, imei ,appKey,
				account, password, productId, appType, deviceType);
		
	}
	
	/**
	 * 释放鉴权Agent
	 */
	public void release(){
		CustomLog.d(TAG, "release");
		try {
			// Cleared first so a later init is not refused with OPETATION_FAILED.
			mOperation = OperationCode.NULL;
			if(mRealAuthManager != null){
				mRealAuthManager.release();
		        mRealAuthManager = null;
			}
			// Unregistering and unbinding happen only on the first release; a repeated release
			// skips them.
			if(mStatus != StatusCode.RELEASE){
				unRegisterBroadcastReceiver(mContext);
				unBindService(mContext);
			}
			// RELEASE makes the connection callbacks and most handler cases drop any events that
			// arrive later.
			mStatus = StatusCode.RELEASE;
			mIsConnecting = false;
		} catch (Exception e) {
			CustomLog.d(TAG, "release Exception " + e);
		}	
		
	}
	
	/**
	 * 获取鉴权信息（同步）
	 */
	public AuthenticateInfo getAuthenticateInfo(){
		CustomLog.d(TAG, "getAuthenticateInfo");
		// Every rejected state, a missing manager and any exception all yield null, so callers
		// must handle null.
		AuthenticateInfo mAuthInfo = null;
		try {
			if(mStatus != StatusCode.INITED){
				CustomLog.d(TAG, "getAuthenticateInfo，状态不合法 mStatus:"+mStatus);
				return mAuthInfo;
			}
			
			if(mOperation != OperationCode.NULL){
				CustomLog.d(TAG, "getAuthenticateInfo1，状态不合法 mOperation:"+mOperation);
				return mAuthInfo;
			}
			
			if(mRealAuthManager == null){
				return mAuthInfo;
			}else{
				mAuthInfo = mRealAuthManager.getAuthenticateInfo();
			}
			
		} catch (Exception e) {
			CustomLog.d(TAG, "getAuthenticateInfo，Exception异常  " + e);
		}		
		return mAuthInfo;
	
	}
	
	/**
	 * 设置鉴权地址
	 */
	public void setUserCenterUrl(String userCenterUrl){
		CustomLog.d(TAG, "setUserCenterUrl，userCenterUrl:"+userCenterUrl);
		mUserCenterUrl = userCenterUrl;
	}
	
	/**
	 * 设置鉴权备用地址
	 */
	public void setSlaveUserCenterUrl(String slaveUserCenterUrl){
		CustomLog.d(TAG, "setSlaveUserCenterUrl slaveUserCenterUrl:"+slaveUserCenterUrl);
		// mContext is set only in init, so this must be called after init. The URL is persisted
		// under "slaveUrl" in the "slaveUser" preferences, and commit writes synchronously.
		SharedPreferences mPreferences = mContext.getSharedPreferences("slaveUser", Context.MODE_PRIVATE);  
		SharedPreferences.Editor editor = mPreferences.edit();  
		editor.putString("slaveUrl", slaveUserCenterUrl);  
		editor.commit(); 
		mSlaveUserCenterUrl = slaveUserCenterUrl;
	}
	
	/**
	 * 设置用户属性
	 * 参数说明：
		access_token	access_token
		name	用户昵称
		avatar	用户头像地址
	 */
	public int setAccountAttr(String access_token, String name, String avatar, OperationListener listener){
		CustomLog.d(TAG, "setAccountAttr，"
				+"token  ***"
		 		+" name " +name
		 		+" headUrl " + avatar
		 		+" listener " + listener);
		
		// Only the token and listener are required; name and avatar may be null.
		if(access_token == null || listener == null){
			CustomLog.e(TAG,"setAccountAttr，状态不合法 token = " + (access_token == null ? null : "***") +"; listener = " + listener );	
			return SyncReturnCode.PARAMETER_FAILED;
		}
		
		if(mOperation != OperationCode.NULL){
			CustomLog.e(TAG,"setAccountAttr时，状态不合法 mOperation = " + mOperation +"; mStatus = " + mStatus );	
			return SyncReturnCode.OPETATION_FAILED;
		}
		
		if(mStatus != StatusCode.INITED){
			CustomLog.e(TAG,"setAccountAttr时，状态不合法 mOperation = " + mOperation +"; mStatus = " + mStatus );	
			return SyncReturnCode.STATUS_FAILED;
		}
		
		CustomLog.d(TAG,"setAccountAttr，状态合法，开始setAccountAttr from threadid = " + Thread.currentThread().getId());
		mOperationListener = listener;
		int ret = SyncReturnCode.OTHER_FAILED;
		try {
			if(mRealAuthManager == null){
				return SyncReturnCode.OTHER_FAILED;
			}else{
				// Set before the remote call so a result message can be matched; it stays SET_ARRT
				// until a SET_ACCOUNT_ARRT_* message, a cancel returning 0 or release clears it,
				// whatever ret is.
				mOperation = OperationCode.SET_ARRT;
				ret= mRealAuthManager.setAccountAttr(access_token, name,avatar);
				
				CustomLog.d(TAG, "setAccountAttr时，server返回值为 "+ret );	
			}
		} catch (Exception e) {
			CustomLog.d(TAG, "setAccountAttr，Exception异常  " + e);
			// An exception means no result message will follow, so the operation is cleared here.
			mOperation = OperationCode.NULL;
		}
		return ret;

	}
	
	/**
	 * 取消设置用户属性
	 */
	public int cancelSetAccountAttr(){
		CustomLog.d(TAG, " cancelSetAccountAttr ");
		// Valid only while a setAccountAttr request is pending.
		if(mOperation != OperationCode.SET_ARRT){
			CustomLog.e(TAG,"setAccountAttr时，状态不合法 mOperation = " + mOperation +"; mStatus = " + mStatus );	
			return SyncReturnCode.OPETATION_FAILED;
		}
		
		if(mStatus != StatusCode.INITED){
			CustomLog.e(TAG,"setAccountAttr时，状态不合法 mOperation = " + mOperation +"; mStatus = " + mStatus );	
			return SyncReturnCode.STATUS_FAILED;
		}
		
		int ret = SyncReturnCode.OTHER_FAILED;
		try {
			if(mRealAuthManager == null){
				return SyncReturnCode.OTHER_FAILED;
			}else{
				ret= mRealAuthManager.cancelSetAccountAttr();
				// Only a 0 from the service ends the pending request; any other value leaves
				// SET_ARRT in place.
				if(ret == 0){
					mOperation = OperationCode.NULL;
				}
			}
		} catch (Exception e) {
			CustomLog.d(TAG, "setAccountAttr，Exception异常  " + e);
		}
		return ret;
	}
	
	
	
	/**
	 * 发起鉴权信息请求
	 * 用这个接口之前应该调用init接口；服务未连接但正在重连时，参数先缓存，连接后再鉴权
	 * 参数说明：
		myTrackRecord	token
		imei	终端的唯一标识
		appKey
		account	用户名
		password	用户密码
		productId	产品线ID
		appType	应用的产品类型
		deviceType	终端类型
	 * */
	public int authenticate(String myTrackRecord,
			String imei, String appKey, String account,
			String password, String productId, String appType, String deviceType){
		
		 CustomLog.d(TAG, "authenticate，"
			+"token  ***"
			+" appKey "+appKey
			+" imei " +imei
			+" deviceType " +deviceType
			+" account " +account
			+" password ***"
			+" productId " +productId
			+" appType=== " +appType);
		// This call only logs; the app info string sent to the service is computed again at the
		// remote call.
		getAppInfo(mContext);

		if(mOperation != OperationCode.NULL){
			CustomLog.e(TAG,"鉴权时，状态不合法 mOperation = " + mOperation +"; mStatus = " + mStatus );	
			return SyncReturnCode.OPETATION_FAILED;
		}
		
		if(mStatus != StatusCode.INITED){
			CustomLog.e(TAG,"鉴权时，状态不合法 mOperation = " + mOperation +"; mStatus = " + mStatus );	
			return SyncReturnCode.STATUS_FAILED;
		}
		
		CustomLog.d(TAG,"鉴权时，状态合法，开始鉴权 from threadid = " + Thread.currentThread().getId());
		int ret = SyncReturnCode.OTHER_FAILED;
		try {
			// During a rebind the arguments are cached and SUCCESS is returned without setting
			// mOperation; the real request runs from doCachedAuth once reconnected. Without a
			// manager and outside a rebind, the call fails with -3.
			if(mRealAuthManager == null){
				if(mIsConnecting){
					CustomLog.e(TAG,"缓存cacheAuthParams" );	
					cacheAuthParams(myTrackRecord, imei, appKey,
							account, password, productId, appType, deviceType);
					ret = SyncReturnCode.SUCCESS;
				}else{
					return SyncReturnCode.OTHER_FAILED;
				}
				
			}else{
				// Set before the remote call so the broadcast receiver and onServiceDisconnected
				// treat later events as answers to this authentication.
				mOperation = OperationCode.AUTH;
				ret = mRealAuthManager.authenticate(myTrackRecord, mUserCenterUrl, 
						imei, appKey, account, password, productId, appType, deviceType,getAppInfo(mContext));
				CustomLog.d(TAG, "authenticate时，server返回值为 "+ret );
				// Clears the cache after every direct call, including the replay from
				// doCachedAuth, so a cached request runs at most once.
				clearCachedAuthParams();
				
			}
		} catch (Exception e) {
			CustomLog.d(TAG, "鉴权时，Exception异常  " + e);
		}
		
		return ret;
	}
	
	/**
     * 只传token，其余参数传null，在用这个接口之前，应该调用setUserInfo接口
     * @param access_token access_token
     */
	
	public int authenticate(String access_token){
		CustomLog.d(TAG, "authenticate，token===***");
		getAppInfo(mContext);
		return authenticate(access_token, null, null, null, null, null, null, null);
	}
	
	/**
     * 
     * @param access_token 
     * @param appKey appKey
     * @param imei 终端唯一标识
     * @param deviceType 终端类型
     */
	public int authenticate(String access_token, String appKey, String imei, String deviceType ){
		CustomLog.d(TAG, "authenticate，"
				+"token  ***"
		 		+" appKey "+appKey
		 		+" imei " +imei
		 		+" deviceType ==="+deviceType);
		getAppInfo(mContext);
		// The parameters arrive as (token, appKey, imei, deviceType) but are passed in the
		// eight-argument order (token, imei, appKey, …, deviceType).
		return authenticate(access_token, imei, appKey,null,null, null, null,  deviceType);
	}
	
	/**
	 * Runs from onServiceConnected after INITED is set and mRealAuthManager is assigned, so the
	 * replayed authenticate passes its checks. If nothing is cached, a rebind produces no callback
	 * at all.
	 */
	private void doCachedAuth(){
		 CustomLog.d(TAG, " doCachedAuth ");	
		if(mCacheAuthParams.isCached){
			authenticate(mCacheAuthParams.token, 
					mCacheAuthParams.imei, 
					mCacheAuthParams.appKey, 
					mCacheAuthParams.account, 
					mCacheAuthParams.password,
					mCacheAuthParams.productId, 
					mCacheAuthParams.appType, 
					mCacheAuthParams.deviceType);
		}
	}
	
	/**
	 * Each call overwrites the previous values, so only the latest authentication attempt made
	 * during a rebind is replayed.
	 */
	private void cacheAuthParams(String myTrackRecord, 
			String imei, String appKey, String account, String password,
			String productId, String appType, String deviceType){
		CustomLog.d(TAG, " cacheAuthParams ");	
		mCacheAuthParams.isCached =true;
		mCacheAuthParams.token =myTrackRecord;
		mCacheAuthParams.imei =imei;
		mCacheAuthParams.appKey =appKey;
		mCacheAuthParams.account =account;
		mCacheAuthParams.password =password;
		mCacheAuthParams.productId =productId;
		mCacheAuthParams.appType =appType;
		mCacheAuthParams.deviceType =deviceType;
	}
	
	private void clearCachedAuthParams(){
		 CustomLog.d(TAG, " clearCachedAuthParams ");	
		mCacheAuthParams.isCached =false;
		mCacheAuthParams.token =null;
		mCacheAuthParams.imei =null;
		mCacheAuthParams.appKey =null;
		mCacheAuthParams.account =null;
		mCacheAuthParams.password =null;
		mCacheAuthParams.productId =null;
		mCacheAuthParams.appType =null;
		mCacheAuthParams.deviceType =null;
	}
	
    
	/**
	  * 找到当前java进程所在的包和Service完整类名，并转化成Intent，用于调用bindservice
	  * 
	  * @param context
	  * @param implicitIntent
	  *            当前Service
	  * @return
	  */
	 public static Intent getExplicitIntent(Context context,
	   Intent implicitIntent) {
		 CustomLog.d("AuthenticationAgent", " getExplicitIntent "+implicitIntent);	 
	  // Retrieve all services that can match the given intent
	  PackageManager pm = context.getPackageManager();
	  // Lists every installed service that matches the action, not only those in this app.
	  List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
	  if (resolveInfo == null) {
	   return null;
	  }
	  // Get component info and create ComponentName
	  Intent explicitIntent = new Intent(implicitIntent);// 产生一个新的intent
	  String packageName = context.getPackageName();
	  // With several matches, the first one in this app's package is chosen. With none, including
	  // zero matches, the copy is returned without a component and stays implicit, which
	  // bindService rejects by throwing.
	  if (resolveInfo.size() != 1) {// 发现多个符合服务，取本应用包内的第一个
		  for(int i = 0; i<resolveInfo.size();i++){
		   ResolveInfo p = resolveInfo.get(i);
		   String servicePackageName = p.serviceInfo.packageName;
		   CustomLog.d("AuthenticationAgent", " resolveInfo 循环 "+i+",service包名 "+servicePackageName+",应用包名 "+packageName);
		   if(packageName != null && servicePackageName != null
			&& servicePackageName.equals(packageName)){
			    String className = p.serviceInfo.name;
			    // 设定新的intent的完整类的名字
			    explicitIntent.setComponent(new ComponentName(servicePackageName,
				  className));
			    return explicitIntent;
		   }else {
			     continue;
		   }
		  }
	  } else {// 发现一个
	   // A single match is used even when it belongs to another package.
	   ResolveInfo serviceInfo = resolveInfo.get(0);
	   String servicePackageName = serviceInfo.serviceInfo.packageName;
	   String className = serviceInfo.serviceInfo.name;
	   explicitIntent.setComponent(new ComponentName(servicePackageName,
	     className));
	   CustomLog.d("AuthenticationAgent", " resolveInfo.size() =1 ,service包名 "+servicePackageName+",应用包名 "+packageName);
	  }
	  return explicitIntent;
	 }
	  
    private void bindService(Context context){
    	try {
			Intent intent = new Intent("android.intent.action.AuthenticationService");
			// BIND_AUTO_CREATE starts the service if needed; the outcome arrives later through
			// connUseAIDL.
			boolean bCompleted = context.bindService(new Intent(getExplicitIntent(mContext, intent)), connUseAIDL, Context.BIND_AUTO_CREATE);
			// A refused bind is reported only during init; a refused rebind leaves mIsConnecting
			// true with no callback.
			if(!bCompleted && mOperation == OperationCode.INIT){
				CustomLog.e(TAG, "bindService failed");
          Message msg = Message.obtain();
          msg.what = MsgWhat.INIT_FALIED;
          mClientHandler.sendMessage(msg);
     }
		} catch (Exception e) {
			CustomLog.d(TAG, "bindService end Exception"+e);
			// Exceptions, such as the one thrown for an implicit intent, are reported as init
			// failures only while init is pending.
			if(mOperation == OperationCode.INIT){
				Message msg = Message.obtain();
				msg.what = MsgWhat.INIT_FALIED;
				mClientHandler.sendMessage(msg);
			}
		}

    	CustomLog.d(TAG, "bindService end from threadid = " + Thread.currentThread().getId() );
    }
    
    
    private void unBindService(Context context){
    	CustomLog.d(TAG, "unBindService from threadid = " + Thread.currentThread().getId() );
    	try {
			// Exceptions here, for example when the connection is not bound, are only logged so
			// release can continue.
			context.unbindService(connUseAIDL);
		} catch (Exception e) {
			CustomLog.d(TAG, "unBindService Exception"+e);
		}

    }
    
	private void registerBroadcastReceiver(Context context){
		CustomLog.d(TAG, "registerBroadcastReceiver from threadid = " + Thread.currentThread().getId() );
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(AUTH_INFO_CHANGED);
			// RECEIVER_NOT_EXPORTED keeps other apps from delivering AUTH_INFO_CHANGED to this
			// receiver.
			ContextCompat.registerReceiver(context, mAuthInfoChangedBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		} catch (Exception e) {
			CustomLog.d(TAG, "registerBroadcastReceiver exception"+e);
		}

		CustomLog.d(TAG, "registerBroadcastReceiver end from threadid = " + Thread.currentThread().getId() );
	}
	
	private void unRegisterBroadcastReceiver(Context context){
		CustomLog.d(TAG, "registerBroadcastReceiver from threadid = " + Thread.currentThread().getId() );
		try {
			context.unregisterReceiver(mAuthInfoChangedBroadcastReceiver);
		} catch (Exception e) {
			CustomLog.d(TAG, "unRegisterBroadcastReceiver Exception"+e);
		}

	}
	
	
	/**
	 * Builds a log string of the package name, version name and version code; the string is sent
	 * to the service by authenticate and is empty when the package lookup fails.
	 */
	private String getAppInfo(Context context) {
		try {
			String packName = context.getPackageName();  
			 
			 String appInfo ="  pkName =="+packName
			+"  versionName == "+context.getPackageManager().getPackageInfo(packName, 0).versionName
			+"  versionCode == "+context.getPackageManager().getPackageInfo(packName, 0).versionCode ;
			CustomLog.d(TAG, "appInfo == "+appInfo);
			return appInfo;
		} catch (Exception e) {
			CustomLog.d(TAG, "获取包名异常"+e.toString());
			return "";
		}  
	}
	
}
