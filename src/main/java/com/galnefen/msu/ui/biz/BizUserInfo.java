/*
 * Holds the message codes, gender values and third-party platform names used by the user-info
 * screen, and performs logout. oauth logs the platform auth data and forwards its name, user id,
 * union id and token to thirdPartBindOauth. The other profile and binding methods here only log or
 * have empty bodies. loginOut queues a logout request and then, without waiting for the response,
 * clears the local album data and sends LOG_OUT_SUCCESS.
 */
package com.galnefen.msu.ui.biz;

import android.content.Context;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.library.base.BaseActivityBiz;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.PlatformAuthInfoBean;
import com.galnefen.msu.ui.FragmentFactory;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息界面的Biz
 * 
 */
public class BizUserInfo extends BaseActivityBiz {
    
    private Context mContext;

    /**
     * Gender travels as these string codes, not as ints.
     */
    public static final String        GENDER_MAILE            = "1";                           // 性别：男
    public static final String        GENDER_FEMALE           = "2";                           // 性别：女
    public static final String        GENDER_UNKOWN           = "0";                          // 性别:未知

    public static final int           UPDATE_NICK_NAME        = 0;
    public static final int           UPDATE_GENDER           = 1;
    public static final int           UPDATE_BIRTH            = 2;
    public static final int           UPDATE_INTRODUCE        = 3;
    public static final int           UPDATE_MOBILE           = 4;

    public static final String        QQ_TYPE                 = "qq";
    public static final String        SINA_TYPE               = "sina";
    public static final String        WEIXIN_TYPE             = "weixin";

    /**
     * These message codes go to the handler. Every message and interface code in this class has a
     * distinct value, so none can be mistaken for another.
     */
    public static final int           GET_USER_BIND_INFO      = 5;                             // 获取用户绑定状态
    public static final int           BIND_WX_SUCC            = 4096;
    public static final int           BIND_QQ_SUCC            = 4097;
    public static final int           BIND_SINA_SUCC          = 4098;
    public static final int           UNBIND_WX_SUCC          = 4099;
    public static final int           UNBIND_QQ_SUCC          = 4100;
    public static final int           UNBIND_SINA_SUCC        = 4101;
    public static final int           BIND_WX_FAILED          = 4102;
    public static final int           BIND_QQ_FAILED          = 4103;
    public static final int           BIND_SINA_FAILED        = 4104;
    public static final int           UNBIND_WX_FAILED        = 4105;
    public static final int           UNBIND_QQ_FAILED        = 4112;
    public static final int           UNBIND_SINA_FAILED      = 4113;
    public static final int           LOG_OUT_SUCCESS         = 19;
    public static final int           TOKEN_INVALID           = 20;

    /**
     * Bind ids 161–163 and unbind ids 177–179 follow the same WX, QQ, SINA order.
     */
    public static final int           THIRD_PART_BIND_WX      = 161;                           // 微信绑定接口
    public static final int           THIRD_PART_BIND_QQ      = 162;                           // qq绑定接口
    public static final int           THIRD_PART_BIND_SINA    = 163;
    public static final int           THIRD_PART_UNBIND_WX    = 177;
    public static final int           THIRD_PART_UNBIND_QQ    = 178;
    public static final int           THIRD_PART_UNBIND_SINA  = 179;
    public static final int           MERGE_ACCOUNT           = 176;                           // 账号合并的接口
    
    private int thirdPartBind;
    private int thirdPartUnbind;


    public BizUserInfo(BaseHandler handler,Context context) {
        super(handler);
        mContext = context;
    }

    public void getUserBindInfo(){
        KLog.d("调用用户绑定信息");

    }

    /**
     * Only the name, user id, union id and token of the bean are used. para must be non-null,
     * because its getters are called directly.
     */
    public void oauth(PlatformAuthInfoBean para){

        // The log shows the open id and union id but not the access token.
        KLog.d(String.format("type=%s,openid=%s,unionid=%s",para.getName(),para.getUserId(),para.getUnionid()));

        thirdPartBindOauth(para.getName(),para.getUserId(),para.getUnionid(),para.getToken());
    }

    public void thirdPartUnbindUser(String name){

    }

    public void thirdPartBindOauth(String name, String userId, String unionid,String accessToken) {

    }

    public void modifyBirth(String bir){
        KLog.d("修改生日");

    }

    public void modifyIntroduce(String introduce){
        KLog.d("上传“介绍”");

    }

    public void modifyGender(String gender){
        KLog.d("上传性别");

    }

    public void modifyNickName(String nickName){
        KLog.d("上传昵称");

    }
    
    public void loginOut() {
        KLog.d("loginOut");
        
        // The request is queued with a null listener, so its response is not observed here.
        Request request = HttpRequestManager.getInstance().createLogoutRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        
        // Logout identifies the session by OAuth token and user id. These are added through the
        // user-specific parameter helper, not addRequestParams.
        params.add(new NameValuePair("oauth_token", UserData.getInstance().getOauthToken()));
        params.add(new NameValuePair("uid", UserData.getInstance().getUserId()));
        
        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, null);

        

        // 删除专辑数据
        FragmentFactory.getInstance().clearSpecialList();
        // Local album state is cleared right after queueing. The screen therefore gets
        // LOG_OUT_SUCCESS whatever the server later returns.
        UserData.getInstance().saveUserInfo("KEY_cur_special_id", "");
        sendMessage(LOG_OUT_SUCCESS);
    }

    @Override
    public void onActivityCreate() {
        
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

    
}
