/*
 * Base fragment that ties a BizBaseList, a BaseListAdapter and an EasyRecyclerView into one list
 * screen. onCreate gets the biz and registers the fragment as its listener; onViewCreated sets up
 * the adapter and view, then doInitPage asks for the first page once the view is ready and either
 * lazy loading is off or onLazyLoad has fired. mCurrentState records which kind of request was
 * last started, and the success and error callbacks read it to choose between replacing rows,
 * appending rows, showing the error view, a toast or a paused load-more footer.
 */
package com.galnefen.msu.community.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.OtherStateBindListener;
import com.galnefen.easyrecyclerview.adapter.OtherStateViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.library.base.BaseFragment;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.community.adapter.BaseListAdapter;
import com.galnefen.msu.community.biz.BizBaseList;

import java.util.List;

/**
 * 功  能：UI层列表基类
 */

public abstract class BaseListFragment<A extends BaseListAdapter, B extends BizBaseList> extends BaseFragment implements BizBaseList.ResponseListener, RecyclerArrayAdapter.OnItemClickListener {

    /**
     * Kind of request last started; set just before calling the biz and read when its callbacks
     * arrive.
     */
    protected static final int INIT_STATUS = 0;

    protected static final int REFRESH_STATUS = 1;

    protected static final int LOADMORE_STATUS = 2;

    protected int mCurrentState = INIT_STATUS;

    protected A mAdapter;

    protected B mBaseBiz;

    protected EasyRecyclerView mRecyclerView;

    protected String mErrorMsg;

    /**
     * Defaults to true; passing KEY_NEED_LAZY_LOAD as false lets the first page load as soon as
     * the view exists.
     */
    private boolean mIsLazyLoad = true;

    protected boolean mIsViewReadying = false;

    protected boolean mIsPageReadying = false;

    public static final String KEY_NEED_LAZY_LOAD = "BaseListFragment.key_need_lazy_load";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The biz is created here, before any view exists, and must be registered now so request
        // callbacks reach this fragment.
        mBaseBiz = getBiz();
        mBaseBiz.setResponseListener(this);

        if (getArguments() != null) {
            mIsLazyLoad = getArguments().getBoolean(KEY_NEED_LAZY_LOAD, true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before initView, which hands it to the recycler view.
        mAdapter = getAdapter();
        mAdapter.setOnItemClickListener(this);

        initView();
        // Set only after initView so doInitPage never requests data before the recycler view is
        // wired.
        mIsViewReadying = true;
        doInitPage();

    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Both readiness paths call doInitPage, so whichever of view creation and lazy load
        // happens last starts the load.
        mIsPageReadying = true;
        doInitPage();
    }

    protected abstract EasyRecyclerView getRecyclerView();

    protected abstract A getAdapter();

    protected abstract B getBiz();

    protected void initView() {
        mRecyclerView = getRecyclerView();
        if (mRecyclerView != null) {
            RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
            if (null != animator) {
                DefaultItemAnimator defaultItemAnimator = (DefaultItemAnimator) animator;
                // Turning off change animations means updated rows are redrawn in place instead of
                // animated.
                defaultItemAnimator.setSupportsChangeAnimations(false);
            }
            // Attaching with progress makes the list show its loading state until data or an error
            // arrives.
            mRecyclerView.setAdapterWithProgress(mAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.setDrawingCacheEnabled(true);
            mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
            mRecyclerView.setOtherStateBindListener(new OtherStateBindListener() {
                @Override
                public void onBindView(OtherStateViewHolder holder, int status) {
                    // 1002：错误视图
                    if (status == 1002 && !TextUtils.isEmpty(mErrorMsg)) {
                        TextView tvErrorMsg = (TextView) holder.getView(R.id.error_msg);
                        tvErrorMsg.setText(mErrorMsg);
                    }
                }

                @Override
                public void onItemClick(View v, int status) {
                    // Tapping the error view retries the first-page load through the same
                    // readiness check.
                    if (status == 1002) {
                        doInitPage();
                    }
                }

                @Override
                public boolean clickable() {
                    return true;
                }
            });

        }
    }

    protected void doInitPage() {
        // Example: with lazy loading on and the view created, nothing is requested until
        // onLazyLoad sets mIsPageReadying; with lazy loading off the view alone is enough.
        if ((mIsPageReadying || !mIsLazyLoad) && mIsViewReadying) {
            mCurrentState = INIT_STATUS;
            mBaseBiz.requsetFirstPageData();
        }

    }

    protected void refreshChildView() {

    }

    /**
     * Same first-page request as doInitPage but tagged as a refresh and without the readiness
     * check; refreshChildView lets subclasses update extra views.
     */
    protected void doRefreshPage() {
        mCurrentState = REFRESH_STATUS;
        mBaseBiz.requsetFirstPageData();
        refreshChildView();
    }

    protected void doLoadMorePage() {
        mCurrentState = LOADMORE_STATUS;
        mBaseBiz.requestMoreData();
    }

    @Override
    public void onStartCallBack(int what) {
        // Progress replaces the list only from the error view (1002) or status 1001; in any other
        // status the current rows stay on screen.
        if (mRecyclerView.getShowStatus() == 1002 || mRecyclerView.getShowStatus() == 1001) {
            mRecyclerView.showProgress();
        }
    }

    @Override
    public void onFinishCallBack(int what) {
    }

    @Override
    public void onStateErrorCallBack(int what, int status, String msg) {
        // Appends the server status in brackets, e.g. status 500 gives the resource text followed
        // by "(500)".
        String errorMsg = getErrorStatusSting(R.string.show_http_unknown_error, status);
        String toastMsg = getErrorStatusSting(R.string.http_unknown_error, status);
        showErrorViewOrToast(what, errorMsg, toastMsg);
    }

    private String getErrorStatusSting(int resId, int status) {
        StringBuilder sb = new StringBuilder();
        sb.append(CommonUtil.getResourceString(resId));
        sb.append("(");
        sb.append(status);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public void onFailedCallBack(int what, int errorType) {
        // Unknown-error texts are the default for any error type other than 1 or 2.
        String errorMsg = CommonUtil.getResourceString(R.string.show_http_unknown_error);
        String toastMsg = CommonUtil.getResourceString(R.string.http_unknown_error);
        // 1：网络错误，2：超时
        if (errorType == 1) {
            errorMsg = CommonUtil.getResourceString(R.string.show_http_network_error);
            toastMsg = CommonUtil.getResourceString(R.string.http_network_error);
        } else if (errorType == 2) {
            errorMsg = CommonUtil.getResourceString(R.string.show_http_timeout_error);
            toastMsg = CommonUtil.getResourceString(R.string.http_timeout_error);
        }
        showErrorViewOrToast(what, errorMsg, toastMsg);
    }


    /**
     * 显示错误视图界面或者吐司
     *
     * @param what     请求标识
     * @param msgError 错误UI界面上的提示
     * @param msgToast 网络错误等吐司提示
     */
    protected void showErrorViewOrToast(int what, String msgError, String msgToast) {
        // For a first load or refresh, the full error view is used only while the list is in
        // status 1003; otherwise the rows on screen are kept and a toast is shown instead. A
        // failed load-more pauses the adapter footer with the message.
        if (mCurrentState == INIT_STATUS || mCurrentState == REFRESH_STATUS) {
            if (mRecyclerView.getShowStatus() == 1003) {
                // Stored before showError so the error view's bind listener can put this text into
                // its message field.
                mErrorMsg = msgError;
                // Subclasses return true from showSpecialErrorUI to show their own error UI in
                // place of the default one.
                if (!showSpecialErrorUI()) {
                    mRecyclerView.showError();
                }
            } else {
                showToast(msgToast);
            }
        } else if (mCurrentState == LOADMORE_STATUS) {
            if (null != mAdapter) {
                mAdapter.pauseMore(msgError);
            }
        } else {
            showToast(msgToast);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccessCallBack(int what, List list) {
        KLog.d("mCurrentState is " + mCurrentState);
        // A first load or refresh replaces all rows; a null or empty list still goes to setAllData
        // and then switches to the empty view.
        if (mCurrentState == INIT_STATUS || mCurrentState == REFRESH_STATUS) {
            if (null != mAdapter) {
                mAdapter.setAllData(list);
                if (list == null || list.size() == 0) {
                    getRecyclerView().showEmpty();
                } else {
                    getRecyclerView().showRecycler();
                }
            }
        } else if (mCurrentState == LOADMORE_STATUS) {
            if (null != mAdapter) {
                // Load-more results are appended, which does nothing unless the adapter overrides
                // addAllData.
                mAdapter.addAllData(list);
            }

        } else {
            KLog.e("unknown state : " + mCurrentState);
        }
    }

    @Override
    public void onItemClick(int position) {

    }

    /**
     * Hook for subclasses; returning true skips the recycler's standard error view.
     */
    protected boolean showSpecialErrorUI() {
        return false;
    }

}
