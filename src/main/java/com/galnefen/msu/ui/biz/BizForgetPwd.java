/*
 * Runs the password reset flow on top of BizVerify. checkSms hashes the new password and passes it
 * to findPwd, which queues the reset request, and a single shared listener reports the results.
 * The listener shows a toast and sends MSG_OPTION_FAILED for a null body, any state other than
 * 1000, or a transport failure. On success it separates the reset reply (what 0, which also sends
 * MSG_OPTION_SUCCESS) from the verification-code reply (what 1, which only shows a toast).
 */
package com.galnefen.msu.ui.biz;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.MD5;
import com.galnefen.msu.R;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.HttpResponseHandler;
import com.galnefen.msu.http.ValueConstant;
import com.galnefen.msu.ui.activity.ForgetPwdActivity;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class BizForgetPwd extends BizVerify {
	
	private String Tag = BizForgetPwd.class.getSimpleName();

	public static final int MSG_OPTION_SUCCESS = 0;
	public static final int MSG_OPTION_FAILED = 1;
	
	private String loginPhone; 
	private String loginPwd; 
	
	private android.content.Context mContext;

	public BizForgetPwd(BaseHandler handler, android.content.Context context) {
		super(handler, context);
		this.mContext = context;
	}
	
	@Override
	public void onActivityCreate() {
		super.onActivityCreate();
	}

	/**
	 * Static so that other code, such as the password-error dialogs in BizLogin, can open the
	 * reset screen without an instance.
	 */
	public static final void startActivity(Context context) {
		Intent intent = new Intent(context, ForgetPwdActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onActivityPause() {
		
	}

	@Override
	public void onActivityResume() {

	}

	@Override
	public void onActivityDestory() {
		
	}
	
	/**
	 * Shared by every request this class queues, so it branches on what; a successful reply with
	 * any what other than 0 or 1 produces no toast and no message.
	 */
	private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {

		@Override
		public void onStart(int what) {
			 KLog.d(TAG, "start http request:" + what);
		}

		@Override
		public void onSucceed(int what, Response<BaseRespBean> response) {
			KLog.d(TAG, "http request succeed:" + what);
			BaseRespBean respBean = response.get();
			if(respBean == null){
				sendMessage(MSG_OPTION_FAILED);
				Toast.makeText(mContext, mContext.getResources().getString(R.string.http_unknown_error), Toast.LENGTH_SHORT).show();
				return;
			}
			// Any state other than 1000 is an error here, and BizRegister.getErrorMsg chooses the
			// toast text from the state and the server message.
			if(respBean.getState() != 1000){
				 KLog.d(TAG, "接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
				 sendMessage(MSG_OPTION_FAILED);
				 Toast.makeText(mContext, BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()), Toast.LENGTH_SHORT).show();
				 return;
			}
			
			switch (what) {
			case 0:
				KLog.d("忘记密码 success");
				Toast.makeText(mContext, "设置密码成功", Toast.LENGTH_LONG).show();
				sendMessage(MSG_OPTION_SUCCESS);
				break;
			case 1:
				KLog.d("获取验证码 success");
				Toast.makeText(mContext, "验证码已发送，请查收", Toast.LENGTH_LONG).show();
				break;
			}
			
		}

		@Override
		public void onFailed(int what, Response<BaseRespBean> response) {
			// dealOnFail handles showing the transport error, so only the failure code is sent
			// here.
			HttpResponseHandler.dealOnFail(mContext, what, response);
			sendMessage(MSG_OPTION_FAILED);
		}

		@Override
		public void onFinish(int what) {
			 KLog.d(TAG, "finish http request:" + what);
		}
	};
	
	/**
	 * Sends pwd unchanged as both newpwd and agnewpwd, so it must already be in the form the
	 * server expects; checkSms hashes it before calling this.
	 */
	public void findPwd(String phone, String pwd, String verify){
		
		 KLog.d("findPwd");
		
		Request<BaseRespBean> findPwdRequest = HttpRequestManager.getInstance().createFindPwdRequest();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("agnewpwd", pwd));
		params.add(new NameValuePair("login", phone));
		params.add(new NameValuePair("newpwd", pwd));
		params.add(new NameValuePair("smscode", verify));
		
		HttpRequestManager.addUserRequestParams(findPwdRequest, params);
		
		// The forget_pwd tag lets pending reset requests be cancelled as a group.
		findPwdRequest.setCancelSign("forget_pwd");
		HttpRequestManager.getInstance().addToRequestQueue(0, findPwdRequest, responseListener);
	}
	
	public void checkSms(String phone, String verify, String pwd){
		KLog.d("checkSms");
		loginPhone = phone;
		// The hash from computeTwo, not the raw password, is kept in loginPwd and sent in both
		// new-password fields.
		loginPwd = MD5.computeTwo(pwd);
		findPwd(phone, loginPwd, verify);
	}
	
	public void sendSms(String phone, String verify, String pwd){
		// Delegates to the inherited overload with the reset action and empty strings for its last
		// two arguments.
		sendSms(ValueConstant.ACTION_RESET, phone, verify, pwd, "", "");
	}

}
