/*
 * Drives third-party login through ShareSDK and then the app server. loginWX or loginQQ picks a
 * platform and authorizes it with this object as listener; on completion the platform's stored
 * user data is copied into a PlatformAuthInfoBean and posted to mHandler. That bean is then handed
 * to oauthLogin, which sends it with device info and the push id to the server. The response
 * listener saves the user and auth info when the returned user has a mobile number, otherwise
 * posts a separate message so the profile can be completed. Errors, cancels and request failures
 * each post their own message code to the same handler.
 */
package com.galnefen.msu.ui.biz;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.http.BaseOnResponseListener;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.HttpResponseHandler;
import com.galnefen.msu.http.bean.PlatformAuthInfoBean;
import com.galnefen.msu.http.bean.UserBean;
import com.galnefen.msu.tpush.PushUtil;
import com.galnefen.msu.userbehavior.CollectBehaviorManager;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BizOauthLogin implements PlatformActionListener{
	/**
	 * Log tag used only by the HTTP response listener below.
	 */
	private String Tag = BizLogin.class.getSimpleName();
	/**
	 * Receives every outcome of authorization and server login as a message code; the caller's
	 * handler decides how to react.
	 */
	private BaseHandler mHandler;
	private Context mContext;
	/**
	 * Set by oauthLogin and read again in onSucceed, so the bean saved on success is the one from
	 * the most recent oauthLogin call.
	 */
	private PlatformAuthInfoBean platformAuthInfoBean ;
	public BizOauthLogin(BaseHandler handler,Context context) {
		mHandler = handler;
		mContext = context;
	}
	
	
	/**
	 * 初始化微信登录授权
	 */
	public void loginWX() {
		// If the platform lookup returns null, authorize returns without doing anything and no
		// handler message is sent.
		Platform plat = ShareSDK.getPlatform(Wechat.NAME);
		authorize(plat);
	}

	/**
	 * 初始化QQ登录授权
	 */
	public void loginQQ() {
		Platform plat = ShareSDK.getPlatform(QQ.NAME);
		authorize(plat);
	}

	/**
	 * 新浪微博登录（空实现）
	 */
	public void loginSina() {
	}
	
	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}
		KLog.i("start time:_" + System.currentTimeMillis());
		// The listener must be attached before showUser so the platform's result callbacks reach
		// onComplete, onError or onCancel.
		plat.setPlatformActionListener(this);

		// Drops any stored account for the platform before requesting the user, so a previous
		// authorization is not reused.
		plat.removeAccount(true);
		plat.SSOSetting(false);
		// Starts the request for the user's profile; the result arrives asynchronously in one of
		// the listener callbacks.
		plat.showUser(null);

	}

	/**
	 * 第三方平台操作完成
	 * action 操作类型
	 * res 平台返回的参数
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		KLog.i("onComplete action:_" + action);
		// Only action code 8 is forwarded to the handler; any other action is just logged.
		if (action == 8) {
			KLog.i("end time:_" + System.currentTimeMillis());
			PlatformAuthInfoBean platformAuthInfo = getPlatformAuthInfo(platform, res);
			
			Message m = mHandler.obtainMessage();
			m.what = 40964;
			// The message carries the bean that oauthLogin needs to log in to the server.
			m.obj = platformAuthInfo;
			mHandler.sendMessage(m);
		}
	}

	/**
	 * 授权错误
	 */
	@Override
	public void onError(Platform platform, int resultType, Throwable obj) {
		KLog.i("onError action:_" + resultType);
		KLog.i("onError :" + obj);
		
		// As in onComplete, only code 8 produces a message; here it is 40963.
		if (resultType == 8) {
			mHandler.sendEmptyMessage(40963);
		}
	}

	/**
	 * 授权被取消
	 */
	@Override
	public void onCancel(Platform platform, int resultType) {
		KLog.i("onCancel action:_" + resultType);
		
		// Cancellation of action 8 posts 40962; other codes are only logged.
		if (resultType == 8) {
			mHandler.sendEmptyMessage(40962);
		}
	}
	
	/**
	 * 第三方授权登录
	 */
	public void oauthLogin(PlatformAuthInfoBean platformAuthInfoBean) {
		KLog.i("oauthLogin");
		// Kept so the response listener can save this bean once the server confirms the login.
		this.platformAuthInfoBean = platformAuthInfoBean;
		
		Request<BaseRespBean> httpReq = HttpRequestManager.getInstance().createOauthLoginRequest();
		List<NameValuePair> listParams = new ArrayList<NameValuePair>();
		listParams.add(new NameValuePair("login", platformAuthInfoBean.getUserId()));
		listParams.add(new NameValuePair("nickname", platformAuthInfoBean.getUserName()));
		listParams.add(new NameValuePair("headimg", platformAuthInfoBean.getUserIcon()));//userIcon
		listParams.add(new NameValuePair("sex", platformAuthInfoBean.getUserGender()));
		// The push registration id is sent with the login request.
		listParams.add(new NameValuePair("pushToken", PushUtil.getRegId(AppApplication.getApp())));
		// type is "qq" or "weixin" as set by covertPlatformName, or null for any other platform,
		// and it also selects the extra fields below.
		listParams.add(new NameValuePair("type", platformAuthInfoBean.getName()));
		listParams.add(new NameValuePair("token", platformAuthInfoBean.getToken()));
		// Only WeChat logins send unionid and only QQ logins send oauth_consumer_key.
		if ("weixin".equals(platformAuthInfoBean.getName())) {// 微信
			listParams.add(new NameValuePair("unionid", platformAuthInfoBean.getUnionid()));
		}
		
		if ("qq".equals(platformAuthInfoBean.getName())) {// QQ
			listParams.add(new NameValuePair("oauth_consumer_key", "YOUR_QQ_APP_ID"));
		}
		
		BizLogin.appendDeviceInfo(listParams);
		HttpRequestManager.addUserRequestParams(httpReq, listParams);
		// Request code 1 is what onSucceed checks before treating a successful state as a login
		// result.
		HttpRequestManager.getInstance().addToRequestQueue(1, httpReq, responseListener);
	}    
	
	/**
	 * 获取用户绑定的信息
     * @param uid
     *            登录成功返回的用户ID
     * @param oauthToken
     * 			  登录成功返回的用户授权码
     */
    public static void getUserBindInfo(String uid, String oauthToken) {
        // Static and independent of any instance; its response goes to its own listener with
        // request code 2, not to responseListener.
        Request<BaseRespBean> httpReq = HttpRequestManager.getInstance().creategetUserBindInfoRequest();
        List<NameValuePair> listParams = new ArrayList<NameValuePair>();
        listParams.add(new NameValuePair("uid", uid));
        listParams.add(new NameValuePair("oauth_token", oauthToken));
        HttpRequestManager.addUserRequestParams(httpReq, listParams);
        
        // Marks the request with the "login" cancel sign so it can be cancelled together with
        // other requests that carry the same sign.
        httpReq.setCancelSign("login");
        // 添加到请求队列
        HttpRequestManager.getInstance().addToRequestQueue(2, httpReq, new BaseOnResponseListener() {
            @Override
            protected void onSuccess(int what, BaseRespBean respBean) {
                super.onSuccess(what, respBean);
                // The raw data string is stored as is under the bind-info key, without parsing.
                String data = respBean.getData();
                UserData.getInstance().saveUserInfo("KEY_THIRD_PART_BIND_INFO", data);
            }
        });
    }
	
	/**
	 * http响应
	 */
	private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
		@Override
		public void onStart(int what) {
			KLog.i(Tag, "start http request:" + what);
		}
		
		@Override
		public void onSucceed(int what, Response<BaseRespBean> response) {
			KLog.i(Tag, "http request succeed:" + what);
			BaseRespBean respBean = response.get();
			// A missing response body is treated like a failure: 40961 is posted and a generic
			// error toast is shown.
			if (respBean == null) {
				mHandler.sendEmptyMessage(40961);
				Toast.makeText(mContext, mContext.getResources().getString(R.string.http_unknown_error), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			KLog.i(Tag, "respBean.getState():" + respBean.getState());
			// State 1000 counts as success; any other state posts 40961 and shows the message from
			// BizRegister.getErrorMsg.
			if (respBean.getState() == 1000) {
				if (what == 1) {
					KLog.i("登录成功");
					UserBean userBean = respBean.parseData(UserBean.class);
					// mobile 字段为空时需补全用户信息
					if (TextUtils.isEmpty(userBean.getMobile())) {
						mHandler.sendMessage(mHandler.obtainMessage(40966, userBean));
					} else {
						UserData.getInstance().saveUserBean(userBean);
						mHandler.sendMessage(mHandler.obtainMessage(40965, userBean));
						saveAuthAccount(platformAuthInfoBean);
						UserData.getInstance().savePlatformAuthInfo(platformAuthInfoBean);
					}

					CollectBehaviorManager.getInstance().login();// 埋点用户登录
				}
			} else {
				KLog.i(Tag, "接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
				mHandler.sendEmptyMessage(40961);
				Toast.makeText(mContext, BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()), Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		public void onFailed(int what, Response<BaseRespBean> response) {
			// Network or server failure posts 40961, then HttpResponseHandler.dealOnFail handles
			// reporting using the application context.
			mHandler.sendEmptyMessage(40961);
			HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
		}
		
		@Override
		public void onFinish(int what) {
			KLog.i(Tag, "finish http request:" + what);
		}
	};
	
	/**
	 * Returns on null; otherwise only logs the platform name.
	 */
	private void saveAuthAccount(PlatformAuthInfoBean bean) {
		if (bean == null) {
			return;
		}
		KLog.d(bean.getName());
	}
	
	/**
	 * 转换第三方平台的性别
	 * @param platformSex
	 * @return
	 */
	private String convertPlatformSex(String platformSex) {
		// Maps the platform's gender letter to the server code: "m" gives "1", "f" gives "2", and
		// anything else, null included, gives "0".
		String convertedSex = "0";
		if ("m".equals(platformSex)) {
			convertedSex = "1";
		} else if ("f".equals(platformSex)) {
			convertedSex = "2";
		} else {
			convertedSex = "0";
		}
		KLog.d(String.format("platformSex=%s,convertedSex=%s",platformSex, convertedSex));
		return convertedSex;
	}
	
	/**
	 * Translates ShareSDK platform names into the server's type values; unknown names yield null.
	 */
	private String covertPlatformName(String platformName) {
		KLog.d(platformName);
		
		if (QQ.NAME.equals(platformName)) {
			return "qq";
		} else if (Wechat.NAME.equals(platformName)) {
			return "weixin";
		} else {
			return null;
		}
	}
	
	/**
	 * 获取第三方授权得到的必须信息
	 * @return
	 */
	private PlatformAuthInfoBean getPlatformAuthInfo(Platform platform, HashMap<String, Object> res) {
		
		KLog.i("authLogin Name : " + platform.getName());
		KLog.i("authLogin getUserId : " + platform.getDb().getUserId());
		KLog.i("authLogin  getUserName: " + platform.getDb().getUserName());
		KLog.i("authLogin getUserIcon : " + platform.getDb().getUserIcon());
		KLog.i("authLogin getUserGender : " + platform.getDb().getUserGender());
		// Only whether the token is empty is logged, not the token itself.
		KLog.i("authLogin getToken empty : " + TextUtils.isEmpty(platform.getDb().getToken()));
		
		
		
		PlatformAuthInfoBean platformAuthInfoBean = new PlatformAuthInfoBean();
		platformAuthInfoBean.setName(covertPlatformName(platform.getName()));
		platformAuthInfoBean.setUserId(platform.getDb().getUserId());
		platformAuthInfoBean.setUserName(platform.getDb().getUserName());
		platformAuthInfoBean.setUserIcon(platform.getDb().getUserIcon());
		// For example a platform gender of "f" is stored as "2".
		platformAuthInfoBean.setUserGender(convertPlatformSex(platform.getDb().getUserGender()));
		platformAuthInfoBean.setToken(platform.getDb().getToken());
		if (Wechat.NAME.equals(platform.getName())) { //微信授权成功需要设置unionid
			// The unionid comes from the raw result map rather than the platform db, and is read
			// only for WeChat.
			String unionid = res.get("unionid").toString();
			KLog.i("authLogin unionid:" + unionid);
			platformAuthInfoBean.setUnionid(unionid);
		}
		 
		return platformAuthInfoBean;
	}
}
