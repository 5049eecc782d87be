/*
 * Sends the user's content actions (query, like, collect) to the server through HttpRequestManager
 * and passes the results on. Each action checks its preconditions first and returns false without
 * a request when any fails. A true result only means the request was queued; the outcome arrives
 * later in a BaseOnResponseListener. On success, like and collect report to CreditsTaskHelper and
 * CollectBehaviorManager, post an EventBus event and hand the callback a one-item list built from
 * the request arguments. concern, heart and enableLiveNotification run their checks and return the
 * result without queuing a request.
 */
package com.galnefen.msu.helper;

import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.creditstask.CreditsTaskHelper;
import com.galnefen.msu.creditstask.TaskType;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.event.CollectResultEvent;
import com.galnefen.msu.event.EventBusHelper;
import com.galnefen.msu.event.PraiseResultEvent;
import com.galnefen.msu.http.BaseOnResponseListener;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.HttpResponseHandler;
import com.galnefen.msu.http.bean.ContentOperateInfoBean;
import com.galnefen.msu.userbehavior.CollectBehaviorManager;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class ContentUserOprateHelper {
    //关注
    public static final String QUERY_TYPE_CONCERN = "1";
    //查询订阅信息
    public static final String QUERY_TYPE_CONTENT_CHN_CONCERN = "2";
    //查询收藏
    public static final String QUERY_TYPE_COLLECT = "3";
    //查询点赞
    public static final String QUERY_TYPE_PRAISE = "4";
    //查询预约
    public static final String QUERY_TYPE_APPOINTMENT = "5";
    // 查询购买
    public static final String QUERY_TYPE_PURCHASE = "7";
    private static final int REQ_CODE_SUBSCRIBE = 1 << 4;
    private static final int REQ_CODE_UN_SUBSCRIBE = 1 << 5;

    /**
     * Queries and actions share this callback shape: resultCode is the listener's responseCode,
     * and the list holds the beans for the item.
     */
    public interface ReqContentUserOprInfoCallback {
        void onContentUserOprInfoResp(int resultCode, List<ContentOperateInfoBean> operateInfoBeen);
    }

    /**
     * Queries several kinds of user state for one content item in a single request. queryTypes are
     * the QUERY_TYPE_ constants, and reqCode is handed to the queue with the request. Returns
     * silently, with no callback, on an empty id or no types.
     */
    public static void requestContentUserOprInfo(
            final ReqContentUserOprInfoCallback callback, int reqCode, String contentId, String... queryTypes) {

        if (TextUtils.isEmpty(contentId) || queryTypes == null || queryTypes.length == 0) {
            return;
        }

        // 参数拼接
        StringBuilder queryTypesSb = new StringBuilder();
        // Each type is followed by a comma, so ("3", "4") gives "3,4,". The trailing comma is then
        // removed, which works because the guard above ensures at least one type.
        for (String queryType : queryTypes) {
            queryTypesSb.append(queryType).append(",");
        }
        queryTypesSb.deleteCharAt(queryTypesSb.length()-1);

        // Uses the common token, not the OAuth token that collect sends.
        String token = UserData.getInstance().getCommonToken();
        Request request = HttpRequestManager.getInstance().createGetContentOperateInfoRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token",token));
        params.add(new NameValuePair("contentId",contentId));
        params.add(new NameValuePair("queryType",queryTypesSb.toString()));

        HttpRequestManager.addRequestParams(request, params);

        HttpRequestManager.getInstance().addToRequestQueue(reqCode, request, new BaseOnResponseListener() {
            @Override
            protected void onSuccess(int responseCode, BaseRespBean respBean) {
                super.onSuccess(responseCode, respBean);
                // The bean list comes from the "rows" array of the response's data string. rows
                // stays null when data does not parse to an object.
                JSONObject jsonObject = JSON.parseObject(respBean.getData());
                String rows = null;
                if (jsonObject != null) {
                    rows = jsonObject.getString("rows");
                }
                if (callback != null) {
                    // The callback runs only on success; error and failure paths use the
                    // BaseOnResponseListener defaults.
                    callback.onContentUserOprInfoResp(responseCode, JSON.parseArray(rows, ContentOperateInfoBean.class));
                }
            }
        });
    }

    /**
     * Returns false when the user is not logged in or there is no network, and true otherwise.
     * opercode 1 is logged as follow and any other value as unfollow.
     */
    public static boolean concern(String chnCode, int opercode) {
        Application app = AppApplication.getApp();
        if (!GotoActivityHelper.checkLogin(app)) {
            KLog.d("还未登录，不能关注");
            return false;
        }
        if(!NetWorkUtil.checkNetworkConnected(AppApplication.getApp())) {
            KLog.d("无网络连接，不能调用接口");
            return false;
        }
        KLog.d("关注频道：channelId = " + chnCode + " | 关注行为：" + (1 == opercode ? "关注" : "取消关注"));

        UserData.getInstance().getOauthToken();
        return true;
    }

    public static boolean praise(final int operate, final String contentId) {
        return praise(operate, contentId, null);
    }

    /**
     * operate 1 means like and any other value means cancel. Unlike collect, there is no login
     * check here, only the empty-id and network checks.
     */
    public static boolean praise(final int operate, final String contentId, final ReqContentUserOprInfoCallback callback) {
        if (TextUtils.isEmpty(contentId)) {
            KLog.d("内容id为空，不能点赞");
            return false;
        }

        if(!NetWorkUtil.checkNetworkConnected(AppApplication.getApp())) {
            KLog.d("无网络连接，不能调用接口");
            return false;
        }
        KLog.i("点赞：" + operate + " | " + contentId);

        Request request = HttpRequestManager.getInstance().createPraiseRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token",UserData.getInstance().getCommonToken()));
        params.add(new NameValuePair("operate", operate));
        params.add(new NameValuePair("contentId", contentId));

        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0,request,new BaseOnResponseListener(){
            @Override
            protected void onSuccess(int responseCode, BaseRespBean respBean) {
                super.onSuccess(responseCode, respBean);
                // Credits are earned only for liking, never for cancelling.
                if (1 == operate) {
                    CreditsTaskHelper.doTask(TaskType.praise);
                }
                if (1 == operate) {
                    CollectBehaviorManager.getInstance().like(contentId,"");
                } else{
                    CollectBehaviorManager.getInstance().cancelLike(contentId,"");
                }
                JSONObject jsonObject = JSON.parseObject(respBean.getData());
                // The updated like total comes from the "count" field of the response data. It is
                // used in both the event and the callback bean.
                int totalLikes = jsonObject.getInteger("count");
                //事件通知
                EventBusHelper.postEvent(new PraiseResultEvent(contentId, totalLikes, 1 == operate ? 1 : 2));
                // The event is posted before the callback runs, so subscribers see the new state
                // first. Flag 1 means liked and 2 means not liked.
                if (callback != null) {
                    ContentOperateInfoBean operateInfoBean = new ContentOperateInfoBean();
                    operateInfoBean.setContentId(contentId);
                    operateInfoBean.setPraiseFlag(1 == operate ? 1 : 2);
                    operateInfoBean.setPraiseNum(totalLikes);
                    List<ContentOperateInfoBean> operateInfoBeans = new ArrayList<>();
                    operateInfoBeans.add(operateInfoBean);
                    callback.onContentUserOprInfoResp(responseCode, operateInfoBeans);
                }
            }
            @Override
            protected void onRespError(int responseCode, int errorCode, String msg) {
                super.onRespError(responseCode, errorCode, msg);
                // A server-side error shows a toast. Transport failures in onFailed go to
                // HttpResponseHandler.dealOnFail instead.
                Toast.makeText(AppApplication.getApp(), (1 == operate ? "点赞失败" : "取消点赞失败"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(int responseCode, Response<BaseRespBean> response) {
                super.onFailed(responseCode, response);
                HttpResponseHandler.dealOnFail(AppApplication.getApp(), responseCode, response);
            }
        });
        return true;
    }

    public static boolean collect(final int operate, final String contentIds) {
        return collect(operate, contentIds, null);
    }

    /**
     * Sets sendMsg to true, so a CollectResultEvent is posted on success.
     */
    public static boolean collect(final int operate, final String contentIds, final ReqContentUserOprInfoCallback callback) {
        return collect(operate, contentIds, true, callback);
    }

    /**
     * 收藏
     * @param operate 1：添加收藏。其他：取消收藏
     * @param contentIds 内容id
     * @param sendMsg 是否发送EventBus消息
     * @param callback 结果回调
     */
    public static boolean collect(final int operate, final String contentIds, final boolean sendMsg, final ReqContentUserOprInfoCallback callback) {
        // Checks run in the order id, login, network. The first one that fails returns false with
        // only a log line.
        if (TextUtils.isEmpty(contentIds)) {
            KLog.d("内容id为空，不能收藏");
            return false;
        }

        Application app = AppApplication.getApp();
        if (!GotoActivityHelper.checkLogin(app)) {
            KLog.d("还未登录，不能收藏");
            return false;
        }
        if(!NetWorkUtil.checkNetworkConnected(AppApplication.getApp())) {
            KLog.d("无网络连接，不能调用接口");
            return false;
        }

        KLog.i("收藏：" + operate + " | " + contentIds);

        Request request = HttpRequestManager.getInstance().createCollectRequest();
        List<NameValuePair> params = new ArrayList<>();
        // Collecting authenticates with the OAuth token, while praise and the info query use the
        // common token.
        params.add(new NameValuePair("token",UserData.getInstance().getOauthToken()));
        params.add(new NameValuePair("operate", operate));
        // contentIds is sent as given. The same string is also used as the id in the behavior
        // report, the event and the callback bean.
        params.add(new NameValuePair("contentIds", contentIds));
        HttpRequestManager.addRequestParams(request, params);

        HttpRequestManager.getInstance().addToRequestQueue(0,request,new BaseOnResponseListener(){
            @Override
            protected void onSuccess(int responseCode, BaseRespBean respBean) {
                super.onSuccess(responseCode, respBean);
                if (1 == operate) {
                    CreditsTaskHelper.doTask(TaskType.collect_program);
                }
                if (1 == operate) {
                    CollectBehaviorManager.getInstance().collect(contentIds,"");
                }else {
                    CollectBehaviorManager.getInstance().uncollect(contentIds,"");
                }

                // 1 means collected and 2 means not collected; any operate other than 1 maps to 2.
                int collectFlag = 1 == operate ? 1 : 2;
                // With sendMsg false, only the callback learns of the result.
                if (sendMsg) {
                    EventBusHelper.postEvent(new CollectResultEvent(contentIds,collectFlag));
                }
                if (callback != null) {
                    ContentOperateInfoBean operateInfoBean = new ContentOperateInfoBean();
                    operateInfoBean.setContentId(contentIds);
                    operateInfoBean.setCollectFlag(collectFlag);
                    List<ContentOperateInfoBean> operateInfoBeans = new ArrayList<>();
                    operateInfoBeans.add(operateInfoBean);
                    callback.onContentUserOprInfoResp(responseCode, operateInfoBeans);
                }
            }
            @Override
            protected void onRespError(int responseCode, int errorCode, String msg) {
                super.onRespError(responseCode, errorCode, msg);
                Toast.makeText(AppApplication.getApp(), (1 == operate ? "收藏失败" : "取消收藏失败"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(int responseCode, Response<BaseRespBean> response) {
                super.onFailed(responseCode, response);
                HttpResponseHandler.dealOnFail(AppApplication.getApp(), responseCode, response);
            }
        });
        return true;
    }

    public static boolean heart(int operate, String contentId, ReqContentUserOprInfoCallback callback) {
        return heart(operate, contentId, true, callback);
    }

    /**
     * Returns false on an empty id or no network. Otherwise it logs and returns true without
     * queuing a request.
     */
    public static boolean heart(int operate, String contentId, boolean sendMsg, ReqContentUserOprInfoCallback callback) {
        if (TextUtils.isEmpty(contentId)) {
            KLog.d("内容id为空，不能收藏");
            return false;
        }

        if(!NetWorkUtil.checkNetworkConnected(AppApplication.getApp())) {
            KLog.d("无网络连接，不能调用接口");
            return false;
        }

        KLog.i("加心：" + operate + " | " + contentId);

        return true;
    }

    /**
     * Returns false for an empty id, a logged-out user or no network, checked in that order.
     * Otherwise it returns true without sending anything.
     */
    public static boolean enableLiveNotification(boolean enable, String contentId) {
        if (TextUtils.isEmpty(contentId)) {
            KLog.d("内容id为空，不能设置");
            return false;
        }

        Application app = AppApplication.getApp();
        if (!GotoActivityHelper.checkLogin(app)) {
            KLog.d("还未登录，不能设置");
            return false;
        }
        if (!NetWorkUtil.checkNetworkConnected(app)) {
            KLog.d("无网络连接，不能调用接口");
            return false;
        }


        return true;
    }

}
