/*
 * Handles phone-number sign-up. register sends the login, password, SMS code, push token and
 * device info as one queued HTTP request with what 0, and responseListener turns the reply into
 * handler messages and toasts. A reply counts as a success only when its body is present and its
 * state is 1000. On success the user bean is saved and system parameters are loaded, and
 * MSG_REGISTER_SUCCESS is sent later, from onInitSysParamsSuccess. Every failure path in the
 * listener sends MSG_REGISTER_FAILED, and getErrorMsg turns a server state code into the text
 * shown to the user.
 */
package com.galnefen.msu.ui.biz;

import android.content.Context;
import android.widget.Toast;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.helper.InitSysParamsHelper;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.HttpResponseHandler;
import com.galnefen.msu.http.ValueConstant;
import com.galnefen.msu.http.bean.UserBean;
import com.galnefen.msu.tpush.PushUtil;
import com.galnefen.msu.userbehavior.CollectBehaviorManager;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own system-parameter callback, so a completed sign-up is reported only after the
 * parameter load finishes, not when the register reply arrives.
 */
public class BizRegister extends BizVerify implements InitSysParamsHelper.OnInitSysParamCallBack {

	private String Tag = BizRegister.class.getSimpleName();
	/**
	 * Message codes sent through sendMessage to the BaseHandler given to the constructor.
	 */
	public static final int MSG_REGISTER_SUCCESS = 0;
    public static final int MSG_REGISTER_FAILED = 1;
    /**
     * Used to show toasts and to read string resources from inside responseListener.
     */
    private Context mContext;

    /**
     * Built with this as its callback, so a successful initSystemData run ends in
     * onInitSysParamsSuccess.
     */
    private InitSysParamsHelper mSysParamsHelper;

    public BizRegister(BaseHandler handler, Context context) {
        super(handler, context);
        mContext = context;
        mSysParamsHelper = new InitSysParamsHelper(this);
    }
    
	@Override
	public void onActivityResume() {
		
	}

	@Override
	public void onActivityPause() {
		
	}

	@Override
	public void onActivityDestory() {
	}

	/**
	 * Adds no behaviour of its own and keeps whatever setup the superclass does on create.
	 */
	@Override
    public void onActivityCreate() {
	    super.onActivityCreate();
    }
	
	 private Map<String , String> smsCodeMap = new HashMap<String , String>();
	
	/**
	 * Queues the request and returns at once. The outcome arrives later through responseListener
	 * under what 0, so callers must wait for a handler message rather than a return value.
	 */
	public void register(String login, String password, String smsCode){
        KLog.d("register");
        
        Request request = HttpRequestManager.getInstance()
                .createRegRequest();
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        requestParams.add(new NameValuePair("login", login));
        requestParams.add(new NameValuePair("password", password));
        requestParams.add(new NameValuePair("smscode", smsCode));
        // Sends the current push registration id from the application context with the sign-up.
        requestParams.add(new NameValuePair("pushToken", PushUtil.getRegId(AppApplication.getApp())));
        
        // Adds device fields to the same list, so they must be appended before the list is
        // attached to the request.
        BizLogin.appendDeviceInfo(requestParams);
        
        // Attaches the finished parameter list. Any parameter added to requestParams after this
        // call would not be sent.
        HttpRequestManager.addUserRequestParams(request, requestParams);
        // Tags the request with "register" so it can be cancelled by that sign.
        request.setCancelSign("register");
        // The what value 0 is the one the switch in onSucceed treats as a sign-up reply.
        HttpRequestManager.getInstance().addToRequestQueue(0,request, responseListener);
    }
	
	/**
	 * Requests a code for the sign-up action and passes empty strings for the last two arguments
	 * of the inherited sendSms.
	 */
	public void sendSms(String login,String password,String smsCode){
	    sendSms(ValueConstant.ACTION_REGISTER,login,password,smsCode, "","");
	}
	
	/**
	 * Verifies the code by submitting the full sign-up, so the server checks smsCode as part of
	 * register rather than in a separate call.
	 */
	public void checkSms(String loginPhone, String smsCode,String loginPwd){	   
        KLog.d("checkSms");
        this.loginPhone = loginPhone;
        this.loginPwd = loginPwd;
	    register(loginPhone, loginPwd, smsCode);
	}
	
	 /**
	  * Shared by every request queued from this class. The what value tells which call the reply
	  * belongs to.
	  */
	 private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
        	KLog.d(TAG,"start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
        	KLog.d(TAG,"http request succeed:" + what);
            BaseRespBean data = response.get();
            // A successful transport with no parsed body is treated as a failure, with the generic
            // unknown-error string.
            if (null == data) {
                sendMessage(MSG_REGISTER_FAILED);
                Toast.makeText(mContext, mContext.getResources().getString(R.string.http_unknown_error), Toast.LENGTH_SHORT).show();
                return;
            }
            
            // Any state other than 1000 fails. For example, state 2027 shows "账号已存在", and an
            // unmapped state shows the server's own message.
            if (data.getState() != 1000) {            	
                KLog.d(TAG,"接口返回state：" + data.getState() + "|message：" + data.getMessage());
                sendMessage(MSG_REGISTER_FAILED);
                Toast.makeText(mContext, getErrorMsg(data.getState(),data.getMessage()), Toast.LENGTH_SHORT).show();
                return;
            }
            
            // Only what 0 and 1 are handled. Any other what value passes the state check but sends
            // no message.
            switch (what) {
                case 0:
                	KLog.d("注册 success");
                	Toast.makeText(mContext, "注册成功", Toast.LENGTH_LONG).show();
                	
                	// Stores the parsed user before the parameter load starts. Success is still
                	// not signalled at this point.
                	UserBean userBean = data.parseData(UserBean.class);
                    UserData.getInstance().saveUserBean(userBean);

                    // success is reported from onInitSysParamsSuccess once system params are loaded
                    mSysParamsHelper.initSystemData();
                    // Tells the behaviour collector that a sign-up happened, right after the
                    // parameter load is started.
                    CollectBehaviorManager.getInstance().register();
                	
                	break;
                	
                // Confirms that an SMS code was sent. Nothing is sent to the handler in this case,
                // so the screen gets only the toast.
                case 1:
                	KLog.d("获取验证码 success");
                	Toast.makeText(mContext, "验证码已发送，请查收", Toast.LENGTH_SHORT).show();
                	break;
            }

        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Covers transport-level failures. Display is left to dealOnFail with the application
            // context, and the handler still gets MSG_REGISTER_FAILED.
            HttpResponseHandler.dealOnFail(AppApplication.getApp().
                    getApplicationContext(), what, response);
            sendMessage(MSG_REGISTER_FAILED);
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG,"finish http request:" + what);
        }
    };
    
    private String loginPhone;
    private String loginPwd;
    
    /**
     * Reached only through mSysParamsHelper after a successful sign-up reply, so it is the one
     * place MSG_REGISTER_SUCCESS is sent.
     */
    @Override
    public void onInitSysParamsSuccess() {
        sendMessage(MSG_REGISTER_SUCCESS);

    }

    /**
     * Static, so other screens can reuse it. A known code gets a fixed Chinese message, and any
     * other code falls through to return msg unchanged, which may be null if the server sent none.
     */
    public  static String getErrorMsg(int code,String msg){        
        switch (code) {
            case 1100:
                return "系统异常";
            case 1001:
                return  "服务器异常";
                
            case 2001:
                return  "参数值有误";
            case 2002:
                return  "传入的json数据不正确";
            case 2003:
                return  "参数不能为空";
            case 2004:
                return  "service参数不能为空";
            case 2005:
                return  "service参数不正确";
            case 2006:
                return  "HTTP请求调用失败";
            case 2007:
                return  "读取数据失败，请稍后重试";
            case 2008:
                return  "跳转PATH在URL文件未配置";
                
            case 2009:
                // Codes 2009 and 10002 map to the same token-expired text.
                return  "登录令牌失效，请重新登录";
            case 2010:
                return  "当前账号非主播";
            case 2011:
                return  "注册失败，请稍后重试";
            case 2012:
                return  "频道不存在";
            case 2013:
                return  "节目视频源不存在";
            case 2014:
                return  "请勿重复点赞";
            case 2015:
                return  "请勿重复取消点赞";
            case 2016:
                return  "节目不存在";

                
            case 2019:
                return  "uid与token不匹配";
            case 2020:
            	return  "消息类型不存在";
            case 2021:
            	return  "请勿重复收藏";
            case 2022:
            	return  "请勿重复预约";
            case 2023:
            	return  "请勿重复取消预约";
            case 2024:
            	return  "频道已经被关注过";
            case 2025:
            	return  "当前节目不可以预约";
            case 2026:
            	return  "直播已经结束";
            case 2027:
            	return  "账号已存在";				
            case 2028:
            	return  "修改录制节目单错误";
            case 2029:
            	return  "修改轮播节目单错误";
            case 2030:
            	return  "开机画面不存在";
            // Case order does not matter in a switch, so 2036 placed before 2031 still matches
            // only its own value.
            case 2036:
            	return  "节目名称不能超过25个字符";
            case 2031:
            	return  "没有直播源";
            case 2032:
            	return  "不允许结束一个直播时间还没到的节目";
            case 2033:
            	return  "当前账号不存在或密码错误";
            case 2034:
            	return  "时间无效";
            case 2035:
            	return  "开始时间不能小于当前时间";
            case 2051:
            	return  "频道被禁用";

                
            case 3901:
                return  "客户端软件包名不存在";
            case 3902:
                return  "当前已是最新版本";
            case 3903:
                return  "客户端软件版本不存在";

            case 4301:
                return  "未找到对应的key";
            case 5011:
                return  "您有提现申请正在处理，无法申请新的提现业务，请您耐心等待";
                
                
            case 10001:
                return  "缺少参数（参数会带到后面） ";
                

            case 10002:
                return  "登录令牌失效，请重新登录";
            case 10003:
                return  "签名错误";
            case 10004:
                return  "第三方授权类型不正确";
            case 10005:
                return  "用户不存在";
            case 10006:
                return  "用户名必须是手机号";
            case 10007:
                return  "该手机号码已被其它账号绑定";
            case 10008:
                // The password-rule text is shared by codes 10008 and 73005.
                return  "密码必须为6-16位字母、数字、符号，任意两种组合";
            case 10009:
                return  "绑定信息唯一，不能修改删除";
                

            case 31001:
                return  "手机号码注册失败";
                

            case 23001:
                return  "退出失败";

            case 21001:
            	return "手机验证码不正确";
            case 21002:
            	return "密码不正确";
            case 40001:
                return  "来源不合法";
            case 40002:
                return  "密钥不合法";
            case 40003:
                return  "手机号码发送次数过多，已经限制规则：单个手机号一天只能发送5次";
            case 40004:
                return  "发送接口调用过于频繁，已经限制规则：单个手机号一分钟只能调用一次";
            case 40005:
                return  "手机号码不合法";
            case 40006:
                return  "短信发送操作类型不正确";
            case 40007:
                return  "用户ID参数不合法";
            case 40008:
                return  "用户授权信息参数不合法";
            case 40009:
                return  "该手机号未注册";
            case 40010:
                return  "用户授权的信息不正确";
            case 40011:
                return  "短信发送失败，请稍后重试";
            case 40012:
                return  "短信验证码参数不合法";

            // Codes 40013 and 40014 fall through to one shared wrong-code message.
            case 40013:
            case 40014:
                return  "短信验证码不正确";
            case 72005:
                return  "该昵称系统禁止使用";
            case 72006:
                return  "请保证个性签名长度在127个字符内";
            case 72007:
                return  "请保证合法的地址";
            case 72004:
                return  "该昵称已被使用";
            case 72002:
                return  "昵称不能为空";
            case 72003:
                return  "请输入含有中文或英文或数字的昵称";
            case 72001:
            	return  "用户不存在或性别不正确";

            case 71001:
                return  "上传失败";

            case 51001:
                return  "获取的第三方openid的Type类型不正确";
            case 51002:
                return  "请求的IDS的参数不合法";

            case 60001:
                return  "第三方授权登录Type类型不正确";
            case 60002:
                return  "openid参数不合法";
            case 60003:
                return  "未找到openid";
            case 60004:
                return  "用户不存在";
            case 60005:
                return  "已经绑定过了";
            case 60006:
                return  "绑定失败";
                
            case 63001:
                return  "类型不正确";
            case 63002:
                return  "类型未绑定";         
            

            case 73001:
                return  "参数不正确";
            case 73002:
                return  "新密码不能和原密码一样";
            case 73003:
                return  "原密码错误";
            case 73004:
                return  "两次输入的新密码不一致";
            case 73005:
                return  "密码必须为6-16位字母、数字、符号，任意两种组合";


                
            case 32001:
                return  "手机号格式不正确";
            case 32002:
                return  "该手机号码已被其它账号绑定";
            case 32003:
                return  "该账号已经被绑定手机账号，请先解绑";
                

            case 32004:
                return  "手机号码绑定失败";

            case 33001:
                return  "手机号格式不正确";
            case 33002:
                return  "该账号并未绑定此手机号码";
            case 33003:
                return  "手机号码解绑失败";

            case 34001:
                return  "该信息已经注册过";
            case 34002:
                return  "移动应用授权注册失败";
                

            case 35001:
                return  "该应用授权已被其它账号绑定";
            case 35002:
                return  "该账号已经绑定此授权，请先解绑";
            case 35003:
                return  "授权绑定失败";

            case 36001:
                return  "该账号并未绑定此应用";
            case 36002:
                return  "应用解绑失败";

            case 36004:
                return  "账户已被合并过";
            case 36005:
                return  "第三方账号信息不存在";
            case 36006:
                return  "第三方注册用户id与被合并账户id不匹配";
            case 36007:
                return  "第三方账号已绑定手机号";
            case 36008:
                return  "已绑定相同类型的第三方账号";
            case 36009:
                return  "账号合并异常";

            // Code 9999, for example, reaches this branch, leaves the switch and returns the
            // server's message.
            default:
                break;
        }
        return msg;
    }

}
