/*
 * Paged list loading shared by the list screens, kept apart from the UI. requsetFirstPageData and
 * requestMoreData pick the page to query, cancel the held request under both cancel signs, then
 * build a fresh request from the subclass hooks and queue it with the single mRespListener. That
 * listener forwards each network event to an overridable do* method, which in turn calls the
 * registered ResponseListener. The queried page becomes the current page only on success, so a
 * failed load-more asks for the same page again next time.
 */
package com.galnefen.msu.community.biz;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.library.base.BaseFragmentBiz;
import com.galnefen.msu.http.BaseOnResponseListener;
import com.galnefen.msu.http.HttpRequestManager;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

/**
 * 功  能：所有列表业务逻辑基类
 */

public abstract class BizBaseList extends BaseFragmentBiz {

    public static final int QUERY_TYPE_REFRESH = 1;

    public static final int QUERY_TYPE_LOADMORE = 2;

    //假定第一页为0
    protected int mCurrentPage = 0;

    /**
     * Page index of the request in flight; getPageQueryStartIdx reads it while the subclass builds
     * request params.
     */
    private int mQueryPageIdx = 0;

    protected ResponseListener mResponseListener;

    /**
     * Holds only the most recent request, so the cancel methods can reach nothing older than this
     * one.
     */
    protected Request<BaseRespBean> mDataRequest;

    public BizBaseList(BaseHandler handler) {
        super(handler);
    }

    /**
     * Every request shares this listener; each override runs the base handling first and then the
     * matching do* hook.
     */
    protected OnResponseListener mRespListener = new BaseOnResponseListener() {

        @Override
        public void onStart(int what) {
            super.onStart(what);
            doStart(what);
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            super.onFailed(what, response);
            doFailed(what, response);
        }

        @Override
        public void onFinish(int what) {
            super.onFinish(what);
            doFinish(what);
        }

        @Override
        protected void onRespError(int what, int status, String msg) {
            super.onRespError(what, status, msg);
            doStateErrorOperate(what, status, msg);
        }

        @Override
        protected void onSuccess(int what, BaseRespBean baseResp) {
            super.onSuccess(what, baseResp);
            // Copied before doSuccessOperate so the subclass already sees the new page. Example:
            // current page 2, requestMoreData queries 3; on success mCurrentPage becomes 3, and on
            // failure it stays 2 so the next call queries 3 again.
            mCurrentPage = mQueryPageIdx;
            doSuccessOperate(what, baseResp);
        }
    };

    public void requsetFirstPageData() {
        // A refresh always queries page 0; mCurrentPage keeps its old value until that request
        // succeeds.
        mQueryPageIdx = 0;
        // Both signs are cancelled because a refresh and a load-more must not run together; the
        // new request then replaces mDataRequest.
        cancelRefreshRequest();
        cancelLoadMoreRequest();
        requestData(QUERY_TYPE_REFRESH);
    }

    public void requestMoreData() {
        mQueryPageIdx = mCurrentPage + 1;
        cancelRefreshRequest();
        cancelLoadMoreRequest();
        requestData(QUERY_TYPE_LOADMORE);
    }

    protected void cancelRefreshRequest() {
        if (null != mDataRequest) {
            KLog.d(TAG, "cancelRefreshRequest");
            mDataRequest.cancelBySign(QUERY_TYPE_REFRESH);
        }
    }

    protected void cancelLoadMoreRequest() {
        if (null != mDataRequest) {
            KLog.d(TAG, "cancelLoadMoreRequest");
            mDataRequest.cancelBySign(QUERY_TYPE_LOADMORE);
        }
    }

    /**
     * 请求数据
     *
     * @param queryType 请求类型（刷新：1，加载更多：2）
     */
    private void requestData(int queryType) {
        // A new request is built on every call, so params from getHttpRequestParams are read
        // afresh each time. The cancel sign equals queryType so a later call can cancel it.
        mDataRequest = getHttpRequest();
        HttpRequestManager.addRequestParams(mDataRequest, getHttpRequestParams());
        mDataRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        mDataRequest.setCancelSign(queryType);
        HttpRequestManager.getInstance().addToRequestQueue(getHttpRequestCode(), mDataRequest, mRespListener);
    }

    /**
     * 获取请求数据起始位置
     */
    public int getPageQueryStartIdx() {
        // Offset of the first row to query, e.g. page 2 with the default size of 20 gives 40.
        return mQueryPageIdx * getListSize();
    }

    protected abstract Request<BaseRespBean> getHttpRequest();

    protected abstract int getHttpRequestCode();

    protected abstract List<NameValuePair> getHttpRequestParams();

    public abstract void doSuccessOperate(int what, BaseRespBean baseResp);

    /**
     * Page size, 20 unless overridden; it also drives the offset in getPageQueryStartIdx.
     */
    public int getListSize() {
        return 20;
    }

    /**
     * Each do* hook drops the event silently when no ResponseListener has been set.
     */
    public void doStart(int what) {
        if (null != mResponseListener) {
            mResponseListener.onStartCallBack(what);
        }
    }

    public void doStateErrorOperate(int what, int status, String msg) {
        if (null != mResponseListener) {
            mResponseListener.onStateErrorCallBack(what, status, msg);
        }
    }

    public void doFailed(int what, Response<BaseRespBean> response) {
        // The failed response is reduced to an error type, which the UI maps to a network, timeout
        // or unknown message.
        int errorType = BaseHttpResponseHandler.getErrorState(response);
        if (null != mResponseListener) {
            mResponseListener.onFailedCallBack(what, errorType);
        }
    }

    public void doFinish(int what) {
        if (null != mResponseListener) {
            mResponseListener.onFinishCallBack(what);
        }
    }

    public void setResponseListener(ResponseListener responseListener) {
        this.mResponseListener = responseListener;
    }

    /**
     * Callbacks for the UI layer; onSuccessCallBack is not invoked anywhere in this class.
     */
    public interface ResponseListener {

        void onStartCallBack(int what);

        /**
         * 错误码错误回调
         *
         * @param what
         * @param status 错误码
         * @param msg    错误消息
         */
        void onStateErrorCallBack(int what, int status, String msg);

        void onFailedCallBack(int what, int errorType);

        void onFinishCallBack(int what);

        void onSuccessCallBack(int what, List callBack);
    }
}
