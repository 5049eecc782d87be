/*
 * Loads a recommendation module's rows from a local cache and from a column content request,
 * keeping the parsed result in mListBean. loadCache fills mListBean from the stored string for
 * this module id and cache type, then reports through the cache callback. requestData cancels any
 * earlier request, builds a new one with token, module id and paging parameters, and routes the
 * four network callbacks into overridable hooks. A successful response is compared with the cache
 * and stored when it differs; the finish hook then reports the request result and calls setData,
 * which subclasses override to bind mListBean to their views.
 */
package com.galnefen.msu.ui.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.db.dao.CacheDao;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.ColumnBean;
import com.galnefen.msu.http.bean.PageColContentListBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * <p>描述：推荐模块 View 基类</p>
 */

public abstract class BaseRecommendModuleViewHolder extends BaseModuleViewHolder {

    protected RecyclerView mRecycle;

    /**
     * 存放上部分内容的 parent，隐藏模块时使用
     */
    protected View mModuleParent;
    /**
     * Held so that a later requestData can cancel the request still running.
     */
    protected Request<BaseRespBean> mRequest;

    protected PageColContentListBean mListBean;

    public BaseRecommendModuleViewHolder(Context context, ColumnBean columnBean, OnModuleInitFinishCallBack callBack) {
        super(context, columnBean, callBack);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View contentView = LayoutInflater.from(mContext).inflate(getModuleLayoutRes(), parent, false);
        initView(contentView);
        return contentView;
    }

    protected int getModuleLayoutRes() {
        return R.layout.recommend_module_view;
    }

    protected void initView(View contentView) {
        mRecycle = (RecyclerView) contentView.findViewById(R.id.content);
        mModuleParent = contentView.findViewById(R.id.module_parent);
    }

    /**
     * 读取缓存数据
     */
    @Override
    public void loadCache() {
        // When the cache is empty, mListBean is left as it was, but the cache callback is still
        // sent so the caller always hears back.
        String content = CacheDao.getDao().getCache(getModuleCacheType(), mModuleId);
        if (!TextUtils.isEmpty(content)) {
            KLog.d(content);
            BaseRespBean resp = new BaseRespBean();
            resp.setData(content);
            mListBean = resp.parseData(PageColContentListBean.class);
        }
        sendCacheCallBack();
    }


    /**
     * 请求接口读取最新数据
     */
    @Override
    protected void requestData() {
        // Cancelling first means a fast second refresh does not leave two responses racing to
        // write mListBean.
        if (mRequest != null) {
            mRequest.cancel();
        }
        // getHttpRequest also assigns mRequest, and it runs as this argument before mRequest is
        // read on the next line, so the queued request is the new one.
        HttpRequestManager.addRequestParams(getHttpRequest(), getHttpRequestParams());
        HttpRequestManager.getInstance().addToRequestQueue(0, mRequest, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                onRequestStart(what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                onRequestSuccess(what, response);
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                onRequestFailed(what, response);
            }

            @Override
            public void onFinish(int what) {
                onRequestFinish(what);
            }
        });
    }

    protected Request<BaseRespBean> getHttpRequest() {
        return mRequest = HttpRequestManager.getInstance().createGetColumnContentListRequest();
    }

    /**
     * Always asks for the first page (idx 0) with a size chosen by the subclass; the common token
     * is added after the OAuth token when one is present.
     */
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> paramsList = new ArrayList<>();
        String oauth = UserData.getInstance().getOauthToken();
        if (!TextUtils.isEmpty(oauth)) {
            paramsList.add(new NameValuePair("token", oauth));
        }
        paramsList.add(new NameValuePair("token", UserData.getInstance().getCommonToken()));
        paramsList.add(new NameValuePair("moduleId", mModuleId));
        paramsList.add(new NameValuePair("idx", 0));
        paramsList.add(new NameValuePair("size", getRequestSize()));
        return paramsList;
    }


    protected void onRequestStart(int what) {
        KLog.d("request onStart  : " + what);
    }

    protected void onRequestSuccess(int what, Response<BaseRespBean> response) {
        KLog.d("request onSucceed  : " + what);
        BaseRespBean resp = response.get();
        if (resp != null && resp.isSuccess()) {
            String oldData = CacheDao.getDao().getCache(getModuleCacheType(), mModuleId);
            String newData = resp.getData();
            KLog.d(newData);

            // Identical data skips both the cache write and the reparse, leaving mListBean as
            // loaded by loadCache; onRequestFinish still runs afterwards.
            if (!TextUtils.isEmpty(oldData) && oldData.equals(newData)) {
                KLog.d("接口返回数据与缓存数据相同，不做刷新处理");
                return;
            }

            // The raw string is stored before parsing so the next loadCache sees the same data.
            CacheDao.getDao().setCache(getModuleCacheType(), mModuleId, newData);
            mListBean = resp.parseData(PageColContentListBean.class);
        } else {
            // A response that is missing or not successful clears the data, so hasData turns
            // false.
            mListBean = null;
        }
    }

    protected void onRequestFailed(int what, Response<BaseRespBean> response) {
        KLog.d("request onFailed  : " + what);
        mListBean = null;
    }

    /**
     * The callback is sent before setData, and on success, failure or unchanged data alike.
     */
    protected void onRequestFinish(int what) {
        KLog.d("request onFinish  : " + what);
        sendRequestCallBack();

        setData();
    }

    protected abstract String getModuleCacheType();

    protected void setData() {
        //根据 不同子类需求 修改 数据
    }

    @Override
    protected boolean hasData() {
        // Null bean, null rows and an empty row list all count as no data.
        return mListBean != null && mListBean.getRows() != null && mListBean.getRows().size() > 0;
    }

    protected abstract int getRequestSize();

    /**
     * Shrinks the parent to 1 pixel in height rather than removing it, and clears mListBean so
     * hasData and isShowTitle both become false; nothing happens if initView has not run.
     */
    protected void hiddenView() {
        if (mModuleParent != null) {
            ViewGroup.LayoutParams params = mModuleParent.getLayoutParams();
            params.height = 1;
            mModuleParent.setLayoutParams(params);
            mListBean = null;
        }
    }
}
