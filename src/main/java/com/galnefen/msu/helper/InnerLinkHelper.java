/*
 * Turns incoming links and push payloads into XQInforBean descriptors and routes each one to a
 * screen chosen by its type. Input arrives in three ways: as a Uri (dealInnerLinkUri), as an
 * Intent delivered to the welcome screen (getOfflineXQInforBean), or as a push extra string that
 * dealJPushNotificationClick forwards to WelcomeActivity as the Intent action. A Uri carries a
 * URL-encoded JSON object in its "params" query parameter. That object is decoded straight into
 * XQInforBean, or, as a fallback, read field by field from contentId, actionUrl and actionType.
 * Beans added through addDelayXGInforList wait in a shared static list until dealDelayXGInforList
 * replays them, and every path ends in dealInnerLink.
 */
package com.galnefen.msu.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.log.KLog;
import com.galnefen.msu.R;
import com.galnefen.msu.http.bean.XQInforBean;
import com.galnefen.msu.ui.activity.WelcomeActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用内部各种链接的处理
 */

public class InnerLinkHelper {
    /**
     * Static queue shared by the add and drain methods; entries stay until dealDelayXGInforList
     * runs.
     */
    private static final List<XQInforBean> delayXQInforList = new ArrayList<>();

    /**
     * 处理延迟的信鸽命令消息
     */
    public static void dealDelayXGInforList(Context context) {
        // The queue is emptied only after every bean has been dispatched; dealInnerLink returns
        // early on a null context, so draining with a null context empties the queue without
        // navigating.
        if (delayXQInforList.size() > 0) {
            for (XQInforBean bean : delayXQInforList) {
                dealInnerLink(context, bean);
            }
            delayXQInforList.clear();
        }
    }

    /**
     * 推入延迟的信鸽命令消息
     */
    public static void addDelayXGInforList(XQInforBean inforBean) {
        // Null beans are dropped here, so the replay loop only ever sees real beans.
        if (inforBean != null) {
            delayXQInforList.add(inforBean);
        }
    }

    /**
     * 获取离线推送的消息体，或者应用间跳转的消息体等
     */
    public static XQInforBean getOfflineXQInforBean(Intent intent) {
        if (intent == null) return null;
        Uri uri = intent.getData();
        String jPushAction = intent.getAction();
        KLog.d("welcome act intent: url:" + uri + " action:" + jPushAction);
        // The Uri takes priority; the action string is consulted only when the Uri yields no bean
        // with a non-empty id.
        if (uri != null) { //内部链接、应用间跳转的消息采用这种方式;
            KLog.i("uri=" + uri.toString());
            XQInforBean inforDetail = convertXQInforBean(uri);
            // If both further attempts fail, the method returns whatever the first parse gave,
            // which is null or a bean without an id.
            if (inforDetail == null || TextUtils.isEmpty(inforDetail.getId())) {
                if (!TextUtils.isEmpty(jPushAction)) {//离线通知是另一种方式解析
                    // Returns early only when getJPushInforBean actually produces a bean;
                    // otherwise the field-by-field parse is tried.
                    inforDetail = getJPushInforBean(jPushAction);
                    if (inforDetail != null) return inforDetail;
                }
                // A null context with desireToMSU false means a failed check never navigates; it
                // just skips this branch.
                if (preCheckPass(null, uri, false)) {//信鸽推送的另一种解析方式
                    JSONObject obj = convertJsonBean(uri);
                    if (obj != null) {
                        // Example: params decoding to
                        // {"contentId":"5","actionUrl":"u","actionType":2} gives id "5", url "u"
                        // and type 2, which dealInnerLink routes to program detail; getIntValue
                        // yields 0 when actionType is absent, which lands in the unknown-type
                        // toast.
                        inforDetail = new XQInforBean();
                        inforDetail.setId(obj.getString("contentId"));
                        inforDetail.setUrl(obj.getString("actionUrl"));
                        inforDetail.setType(obj.getIntValue("actionType"));
                        KLog.d("xg id : " + inforDetail.getId() + "xg url : " + inforDetail.getUrl() + " xg type : " + inforDetail.getType());
                    }
                }
            }
            return inforDetail;
        } else {//极光推送的在线通知解析方式
            // Without a Uri, only the action string can carry a payload; an empty action yields
            // null.
            if (!TextUtils.isEmpty(jPushAction)) {
                return getJPushInforBean(jPushAction);
            }
        }
        return null;
    }

    /**
     * 根据Uri处理内部对应消息体跳转
     *
     * @param context     上下文
     * @param desireToMSU 是否要直接跳到启动页
     */
    public static void dealInnerLinkUri(Context context, Uri uri, boolean desireToMSU) {
        // preCheckPass already redirects to the welcome screen when the Uri lacks a usable
        // "params" value, so reaching the null branch below means params was present but did not
        // decode into a bean.
        if (!preCheckPass(context, uri, desireToMSU)) return;
        XQInforBean infoBean = convertXQInforBean(uri);
        if (infoBean == null) {
            if (desireToMSU) {
                GotoActivityHelper.gotoWelcomeActivity(context);
            }
        } else {
            // A bean with an unknown type is still passed on and ends in dealInnerLink's default
            // toast.
            dealInnerLink(context, infoBean);
        }
    }

    /**
     * 处理极光推送消息
     *
     * @param context    上下文
     * @param jPushExtra 扩展字段，含消息体
     */
    public static void dealJPushNotificationClick(Context context, String jPushExtra) {
        KLog.e("jpush参数接收:" + jPushExtra);
        // The whole extra string rides along as the Intent action, the form getOfflineXQInforBean
        // reads back through getAction.
        if (!TextUtils.isEmpty(jPushExtra)) {
            Intent intent = new Intent(context, WelcomeActivity.class);
            intent.setAction(jPushExtra);
            // Android requires NEW_TASK when an activity is started from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Expects a JSON object whose "extras" member holds the bean's fields; a missing "extras" key
     * or any JSON error gives null.
     */
    private static XQInforBean getJPushInforBean(String intentString) {
        XQInforBean infoBean = null;
        try {
            JSONObject extrasObj = JSONObject.parseObject(intentString);
            if (extrasObj.containsKey("extras")) {
                infoBean = JSON.parseObject(extrasObj.getString("extras"), XQInforBean.class);
            }
        } catch (JSONException e) {
        }
        return infoBean;
    }

    /**
     * 预校验, 如果通过校验，返回true，否则返回false;
     * uri为null、query为空或params的value为空时校验不通过，
     * 此时desireToMSU选择是否要跳转到启动页
     */
    private static boolean preCheckPass(Context context, Uri uri, boolean desireToMSU) {
        // Each failing branch redirects only when desireToMSU is true, so callers passing false
        // get a silent false.
        if (uri == null) {
            KLog.d("uri == null");
            if (desireToMSU) {
                GotoActivityHelper.gotoWelcomeActivity(context);
            }
            return false;
        } else {
            KLog.d("uri:" + uri.toString());
            String query = uri.getQuery();
            KLog.d("query:" + query);
            if (TextUtils.isEmpty(query)) {
                if (desireToMSU) {
                    GotoActivityHelper.gotoWelcomeActivity(context);
                }
                return false;
            } else {//params只有key、value为空的情况
                // Rejects queries such as "?params=" or ones with no params key at all, since
                // getQueryParameter then returns an empty string or null.
                if (TextUtils.isEmpty(getParamsValue(uri))) {
                    if (desireToMSU) {
                        GotoActivityHelper.gotoWelcomeActivity(context);
                    }
                    return false;
                }
            }
        }
        return true;
    }


    //转换JSONObject只是为了校验该Url是否是另一种解析方式
    private static JSONObject convertJsonBean(Uri uri) {
        // Same decoding as convertXQInforBean, but it returns the raw JSONObject, so callers can
        // read keys whose names differ from the bean's fields.
        String params = getParamsValue(uri);
        if (!TextUtils.isEmpty(params)) {
            try {
                String resultValue = URLDecoder.decode(params, "UTF-8");
                return JSON.parseObject(resultValue);
            } catch (UnsupportedEncodingException e) {
                KLog.e("convertJsonBean get UnsupportedEncodingException");
            } catch (JSONException e) {
                KLog.e("convertJsonBean get JSONException");
            }
        }
        return null;
    }

    /**
     * 跳转协议的新的解析方法，json封装XQInforBean对象，统一化处理;
     */
    private static XQInforBean convertXQInforBean(Uri uri) {
        String params = getParamsValue(uri);
        if (!TextUtils.isEmpty(params)) {
            try {
                // getQueryParameter has already decoded once, so this pass unwraps a value that
                // was percent-encoded twice in the link.
                String resultValue = URLDecoder.decode(params, "UTF-8");
                // Fields absent from the JSON keep the bean's default values.
                return JSON.parseObject(resultValue, XQInforBean.class);
            } catch (UnsupportedEncodingException e) {
                KLog.e("convertXQInforBean get UnsupportedEncodingException");
            } catch (JSONException e) {
                KLog.e("convertXQInforBean get JSONException");
            }
        }
        return null;
    }

    /**
     * Every caller has already ensured that uri is non-null.
     */
    private static String getParamsValue(Uri uri) {
        return uri.getQueryParameter("params");
    }

    /**
     * 接收信鸽和应用间跳转的消息，按type跳转到对应页面
     */
    public static void dealInnerLink(Context context, XQInforBean infoBean) {
        if (context == null || infoBean == null) {
            return;
        }
        // The type code picks the target screen, and url is handed on unchanged. Types 17/31 share
        // a screen, as do 18/32; each pair differs only in the final int argument (0 or 1). Types
        // 4 and 7 skip navigation when url is empty, and any other code shows the unknown-type
        // toast.
        switch (infoBean.getType()) {
            case 1://频道
                GotoActivityHelper.gotoChannelDetailAcitivity(context, infoBean.getUrl());
                break;
            case 22://资讯
                GotoActivityHelper.gotoInforHtmlActivity(context, infoBean.getUrl());
                break;
            case 2://直播
                GotoActivityHelper.gotoProgramDetailAcitivity(context, infoBean.getUrl());
                break;
            case 3://案例
                GotoActivityHelper.gotoCaseDetailActivity(context, infoBean.getUrl());
                break;
            case 4://外链
            case 7://富文本
                if (!TextUtils.isEmpty(infoBean.getUrl())) {
                    GotoActivityHelper.gotoOutLinkWebAcitivity(context, infoBean.getUrl(), null);
                } else {
                    KLog.d("外链&富文本 未配置链接，不跳转");
                }
                break;
            case 18:
                GotoActivityHelper.gotoColumnFragment(context, infoBean.getUrl(), 0);
                break;
            case 17:
                GotoActivityHelper.gotoSectionActivity(context, infoBean.getUrl(), 0);
                break;
            case 31:
                GotoActivityHelper.gotoSectionActivity(context, infoBean.getUrl(), 1);
                break;
            case 23://文件库
                GotoActivityHelper.gotoFileDetailActivity(context, infoBean.getUrl(), -1);
                break;
            case 32:
                GotoActivityHelper.gotoColumnFragment(context, infoBean.getUrl(), 1);
                break;
            case 19://多专栏首页
                GotoActivityHelper.gotoSpecialIntroduceActivity(context, infoBean.getUrl());
                break;
            case 6://音视频
                GotoActivityHelper.gotoPlayVideoActivity(context, infoBean.getUrl());
                break;
            default:
                Toast.makeText(context, R.string.unknown_type_tip, Toast.LENGTH_SHORT).show();
                break;
        }

    }


}
