/*
 * Builds and queues the topic-comment HTTP requests (comment count, main comment, reply, praise
 * and hiss) and routes each response back by its request code. Every request shares one listener,
 * which on success posts the response bean or a parsed count list to the handler given at
 * construction, using the request code as the message's what. The same listener fires app-level
 * callbacks when a comment is sent or a praise is added. Two fields carry state between a praise
 * request and its response: curPraiseMsgId lets only one praise run at a time, and mIsPraise keeps
 * that praise's optType. Each send also caches a local MsgBean, which completeCacheData later
 * fills with the server's msgid and timestamp.
 */
package com.galnefen.topic.biz;

import android.os.Message;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.AccessoriesBean;
import com.galnefen.topic.http.bean.BasePostRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.MsgCountBean;
import com.galnefen.topic.http.bean.SendMsgBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BizGalnefenTopic {

    /**
     * These codes are also the what values posted to the handler, so handler code can switch on
     * the same constants; they must stay distinct because onSucceed dispatches on them.
     */
    public static final int CODE_SENDMSG = 4100;
    public static final int CODE_SENDSUBMSG = 4101;
    public static final int CODE_GETMSGCOUNT = 4102;
    public static final int CODE_OPERATEMSG_HISS = 4103;
    public static final int CODE_OPERATEMSG_PRAISE = 4104;

    /**
     * May be null, in which case sendMessage drops every result and only the app-level callbacks
     * still fire.
     */
    private BaseHandler mHandler;
    /**
     * Overwritten by every praise operateMsg call and read when the praise response arrives, so it
     * reflects the latest praise request.
     */
    private boolean mIsPraise;
    /**
     * Starts null, so the first praiseOperate call passes its TextUtils.isEmpty gate; null and ""
     * both mean no praise is pending.
     */
    private String curPraiseMsgId;

    public BizGalnefenTopic(BaseHandler handler) {
        this.mHandler = handler;
    }

    /**
     * One listener serves every request, so the what argument is the only thing that tells it
     * which request a response belongs to.
     */
    private OnResponseListener<BasePostRespBean> responseListener = new OnResponseListener<BasePostRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.d("start http request" + ":" + what);
        }

        @Override
        public void onSucceed(int what, Response<BasePostRespBean> response) {
            KLog.d("http request succeed" + ":" + what);
            // The praise slot is released before the null check, so a praise whose bean is null
            // still frees curPraiseMsgId even though nothing is posted.
            BasePostRespBean bean = response.get();
            // A praise that did not succeed frees the slot here; after a success the caller does.
            if (what == CODE_OPERATEMSG_PRAISE && (bean == null || !bean.isSuccess())) {
                clearCurPraiseMsgId();
            }
            // A null bean posts nothing to the handler for any request code.
            if (bean == null) {
                return;
            }
            switch (what) {
                case CODE_SENDMSG:
                    // Both send codes post the bean whether or not it succeeded, so the handler
                    // also sees failed sends; only the comment callback waits for success.
                    sendMessage(what, bean);
                    if (bean.isSuccess()) {
                        new TopicCallbackUtil().onSendComment();
                    }
                    break;
                case CODE_SENDSUBMSG:
                    sendMessage(what, bean);
                    if (bean.isSuccess()) {
                        new TopicCallbackUtil().onSendComment();
                    }
                    break;
                case CODE_GETMSGCOUNT:
                    if (bean.isSuccess()) {
                        // For counts the handler receives a List of MsgCountBean, not the raw
                        // bean, and a failed count posts nothing.
                        List<MsgCountBean> countList = bean.parseDataList(MsgCountBean.class);
                        sendMessage(what, countList);
                    }
                    break;
                case CODE_OPERATEMSG_HISS:
                    if (bean.isSuccess()) {
                        sendMessage(what, bean);
                    }
                    break;
                case CODE_OPERATEMSG_PRAISE:
                    if (bean.isSuccess()) {
                        sendMessage(what, bean);
                        // mIsPraise holds the optType of the latest praise request, so the
                        // praise callback fires only for adding a praise, not cancelling one.
                        if (mIsPraise) {
                            new TopicCallbackUtil().onPraiseComment();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<BasePostRespBean> response) {
            // Failures post nothing to the handler; the only state change is releasing the praise
            // slot so a later praiseOperate can run.
            KLog.d("http request failed, " + BaseHttpResponseHandler.getResponseLog(response));
            if (what == CODE_OPERATEMSG_PRAISE) {
                clearCurPraiseMsgId();
            }
        }

        @Override
        public void onFinish(int what) {
            KLog.d("finish http request" + ":" + what);
        }
    };

    /**
     * Wraps obj in a Message whose what is the request code, so the handler can tell the five
     * request kinds apart.
     */
    private void sendMessage(int what, Object obj) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(what, obj);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Holds only the most recent sent comment or reply; each send replaces it.
     */
    private MsgBean sendMsgCache;

    /**
     * Returns the cached bean itself after setting msgid and timestamp on it, so the caller and
     * the cache share one object. It returns null if nothing has been sent yet, and the cache
     * unchanged if sendMsgBean is null.
     */
    public MsgBean completeCacheData(SendMsgBean sendMsgBean) {
        if (sendMsgCache != null && sendMsgBean != null) {
            sendMsgCache.setMsgid(sendMsgBean.getMsgid());
            sendMsgCache.setTimestamp(sendMsgBean.getTimestamp());
        }
        return sendMsgCache;
    }

    private void cacheSentMsg(String topicId, String content, String msgType,
                              List<AccessoriesBean> accessoriesBeanList, String businessType,
                              String parentid, String context) {
        // A new bean per send, so an object already returned by completeCacheData is not changed
        // by a later send.
        sendMsgCache = new MsgBean();
        sendMsgCache.setTopicid(topicId);
        sendMsgCache.setContent(content);
        sendMsgCache.setMsgtype(msgType);
        sendMsgCache.setSender(TopicTools.getSenderBean());
        sendMsgCache.setBusinesstype(businessType);
        sendMsgCache.setAccessories(accessoriesBeanList);
        // Sub-messages start as an empty list, not null.
        sendMsgCache.setSubmsgs(new ArrayList<>());
        sendMsgCache.setParentId(parentid);
        sendMsgCache.setContext(context);
    }

    /**
     * 获取评论数量
     *
     * @param topicId
     */
    public void getTopicMsgCount(String topicId) {
        KLog.d(String.format(Locale.getDefault(), "topicId:%s", topicId));
        Request<BasePostRespBean> request = TopicHttpRequestManager.getInstance().createGetCountRequest();
        List<NameValuePair> params = new ArrayList<>();
        // topicids is sent as a one-element array, which is why the success branch parses the
        // response as a list.
        params.add(new NameValuePair("topicids", new String[]{topicId}));
        TopicHttpRequestManager.addPostRequestParams(request, params);

        TopicHttpRequestManager.getInstance().addToRequestQueue(CODE_GETMSGCOUNT, request, responseListener);
    }

    public void sendMainMsg(String topicId, String content, List<AccessoriesBean> accessories,
                            String msgType, String businessType, String context) {
        KLog.d(String.format(Locale.getDefault(), "topicId:%s,msgType:%s,businessType:%s", topicId, msgType, businessType));
        Request<BasePostRespBean> request = TopicHttpRequestManager.getInstance().createSendMsgRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("topicid", topicId));
        params.add(new NameValuePair("content", content));
        params.add(new NameValuePair("sender", TopicTools.getSenderBean()));
        params.add(new NameValuePair("msgtype", msgType));
        params.add(new NameValuePair("businesstype", businessType));
        params.add(new NameValuePair("postback", false));
        params.add(new NameValuePair("context", context));
        // A null accessories list is sent as an empty list, but the cache below keeps the caller's
        // original value, which may be null.
        params.add(new NameValuePair("accessories", accessories == null ? new ArrayList<>() : accessories));
        TopicHttpRequestManager.addPostRequestParams(request, params);

        TopicHttpRequestManager.getInstance().addToRequestQueue(CODE_SENDMSG, request, responseListener);
        // Caching happens after the request is queued; a main comment is cached with an empty
        // parentId.
        cacheSentMsg(topicId, content, msgType, accessories, businessType, "", context);
    }

    /**
     * 评论回复
     *
     * @param topicId
     * @param parentId
     * @param content
     * @param accessories
     * @param msgType
     */
    public void sendSubMsg(String topicId, String parentId, String content,
                           List<AccessoriesBean> accessories, String msgType, String context) {
        KLog.d(String.format(Locale.getDefault(), "topicId:%s,parentId:%s", topicId, parentId));
        Request<BasePostRespBean> request = TopicHttpRequestManager.getInstance().createSendSubMsgRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("topicid", topicId));
        params.add(new NameValuePair("parentid", parentId));
        params.add(new NameValuePair("content", content));
        params.add(new NameValuePair("sender", TopicTools.getSenderBean()));
        params.add(new NameValuePair("msgtype", msgType));
        params.add(new NameValuePair("accessories", accessories == null ? new ArrayList<>() : accessories));
        params.add(new NameValuePair("context", context));
        TopicHttpRequestManager.addPostRequestParams(request, params);

        TopicHttpRequestManager.getInstance().addToRequestQueue(CODE_SENDSUBMSG, request, responseListener);
        // A reply is cached with empty businessType and context, even though the request itself
        // sends context.
        cacheSentMsg(topicId, content, msgType, accessories, "", parentId, "");
    }

    public String getCurPraiseMsgId() {
        return curPraiseMsgId;
    }

    public void clearCurPraiseMsgId() {
        // Resets to "" rather than null; praiseOperate treats both as free.
        curPraiseMsgId = "";
    }

    /**
     * 表态点赞/取消点赞
     *
     * @param topicId
     * @param msgId
     * @param optType
     */
    public void praiseOperate(String topicId, String msgId, boolean optType) {
        // Only one praise request is accepted at a time. A failed praise clears the id here; after
        // a success the caller must call clearCurPraiseMsgId or later praises are ignored.
        if (TextUtils.isEmpty(curPraiseMsgId)) {
            // Set before the request is queued, so a second call during the request is dropped.
            // Example: praiseOperate("t","m1",true) and then praiseOperate("t","m2",true) before
            // any response sends only m1.
            curPraiseMsgId = msgId;
            operateMsg(topicId, msgId, "praise", optType, CODE_OPERATEMSG_PRAISE);
        }
    }

    /**
     * 表态喝倒彩/取消喝倒彩
     *
     * @param topicId
     * @param msgId
     * @param optType
     */
    public void hissOperate(String topicId, String msgId, boolean optType) {
        // Hiss has no gate, so several hiss requests can be in flight at once.
        operateMsg(topicId, msgId, "catcall", optType, CODE_OPERATEMSG_HISS);
    }

    /**
     * 表态操作
     *
     * @param topicId
     * @param msgId
     * @param opt
     * @param optType
     */
    private void operateMsg(String topicId, String msgId, String opt, boolean optType, int requestCode) {
        KLog.d(String.format(Locale.getDefault(), "topicId:%s,msgId:%s,opt:%s,optType:%b", topicId, msgId, opt, optType));
        // Only praise updates mIsPraise, so a hiss sent while a praise is pending cannot change
        // whether the praise callback fires.
        if (requestCode == CODE_OPERATEMSG_PRAISE) {
            mIsPraise = optType;
        }
        Request<BasePostRespBean> request = TopicHttpRequestManager.getInstance().createOperateRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("topicid", topicId));
        // msgids is sent as a one-element array holding only this message.
        params.add(new NameValuePair("msgids", new String[]{msgId}));
        params.add(new NameValuePair("opt", opt));
        params.add(new NameValuePair("opttype", optType));
        params.add(new NameValuePair("sender", TopicTools.getSenderBean()));
        TopicHttpRequestManager.addPostRequestParams(request, params);

        TopicHttpRequestManager.getInstance().addToRequestQueue(requestCode, request, responseListener);
    }

}
