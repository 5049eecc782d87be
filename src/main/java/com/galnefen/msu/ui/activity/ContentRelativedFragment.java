/*
 * Shows the list of content related to one item, fed page by page by a BizContentRelativedFragment
 * helper that posts its results back through mHandler into handleFragmentMessage. onViewCreated
 * builds the views and adapter, then configures the helper from the fragment arguments, and
 * onActivityCreated sends the first request. Message 1 replaces the rows, message 2 appends a
 * page, message 3 shows the full-list error state, message 4 pauses the load-more footer with a
 * message, message 5 stops the footer, and MSG_QUERY_EMPTY shows the empty view. reset points the
 * same fragment at another item and reloads it.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.OtherStateBindListener;
import com.galnefen.easyrecyclerview.adapter.OtherStateViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.library.base.BaseFragment;
import com.galnefen.msu.R;
import com.galnefen.msu.component.WrapContentLinearLayoutManager;
import com.galnefen.msu.http.bean.PageColContentListBean;
import com.galnefen.msu.ui.adapter.ColumnContentListAdapter;
import com.galnefen.msu.ui.adapter.ContentRelatedListAdapter;
import com.galnefen.msu.ui.biz.BizContentRelativedFragment;

import java.util.ArrayList;

public class ContentRelativedFragment extends BaseFragment
        implements RecyclerArrayAdapter.OnLoadMoreListener, RecyclerArrayAdapter.OnErrorListener {
    private View mView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private EasyRecyclerView contentRecyclerView;
    private ContentRelatedListAdapter mAdapter;
    private BizContentRelativedFragment mBiz;

    /**
     * Makes sure the load-more and error footers are registered on the adapter only once; reset
     * does not clear it, so footers registered for an earlier item stay in place.
     */
    private boolean mHasSetLoadMore = false;

    private String contentId;
    private String contentType;

    /**
     * Written by message 3 before showError is called, so the error view's binder can read it when
     * that view is bound.
     */
    protected String mErrorMsg;

    /**
     * Nothing in this class sets it to true; setUserVisibleHint uses it up once, on the first hint
     * change after it is set while the view exists.
     */
    public boolean needRequestLayout = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.layout_livedetailrelativedfragment, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because message handling needs the adapter and views it builds.
        // initData runs last, so the helper it creates and configures is the one later requests
        // use.
        initView(mView);
        initData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first request goes out only here, after onViewCreated has given the helper its tag,
        // content and flag values.
        mBiz.requestChannelContentData();
    }

    private void initData() {
        // Arguments must be supplied. A missing string key yields null, and a missing int key
        // yields 0 for both flags.
        String tagId = getArguments().getString("key_tagid");
        contentId = getArguments().getString("key_content_id");
        contentType = getArguments().getString("key_content_type");
        int autoRelateFlag = getArguments().getInt("key_auto_relate_flag");
        int openFlag = getArguments().getInt("key_open_flag");
        mBiz = new BizContentRelativedFragment(mHandler);
        mBiz.setTagId(tagId);
        mBiz.setContentId(contentId);
        mBiz.setContentType(contentType);
        mBiz.setAutoRelatedFlag(autoRelateFlag);
        mBiz.setOpenFlag(openFlag);
    }

    /**
     * Needs the view to have been created, because it uses mAdapter, contentRecyclerView and mBiz.
     * The tag id is passed to the helper and not stored in this class.
     */
    public void reset(String contentId, String contentType, String tagId, int autoRelateFlag, int openFlag) {
        this.contentId = contentId;
        this.contentType = contentType;
        mBiz.setTagId(tagId);
        mBiz.setContentId(this.contentId);
        mBiz.setContentType(this.contentType);
        mBiz.setAutoRelatedFlag(autoRelateFlag);
        mBiz.setOpenFlag(openFlag);
        // The old item's rows are cleared before the new request, so the message-1 reply for the
        // new item is what fills the list.
        mAdapter.clear();
        mBiz.requestChannelContentData();
        contentRecyclerView.showProgress();
    }

    private void initView(View view) {
        mBiz = new BizContentRelativedFragment(mHandler);
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);
        contentRecyclerView = view.findViewById(R.id.swipe_target);

        mAdapter = new ContentRelatedListAdapter(getContext());
        // Only the no-more footer is set at creation. setLoadMore adds the load-more and error
        // footers once a reply reports further pages.
        mAdapter.setNoMore(R.layout.easyrecycle_load_no_more_view);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        contentRecyclerView.setLayoutManager(layoutManager);
        ColumnContentListAdapter.LinearItemDecoration itemDecoration = new ColumnContentListAdapter.LinearItemDecoration(getActivity(), 1, R.layout.divider_vertical_view);
        contentRecyclerView.addItemDecoration(itemDecoration);
        contentRecyclerView.setAdapterWithProgress(mAdapter);

        // SwipeToLoadLayout's own pull gestures are turned off; paging is driven only by the
        // adapter footer calling onLoadMore.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);

        contentRecyclerView.setOtherStateBindListener(new OtherStateBindListener() {
            @Override
            public void onBindView(OtherStateViewHolder holder, int position) {
                // 1002: error state view
                if (position == 1002) {
                    if (!TextUtils.isEmpty(mErrorMsg)) {
                        ((TextView) holder.getView(R.id.error_msg)).setText(mErrorMsg);
                    }
                }
            }

            @Override
            public void onItemClick(View holderView, int position) {
                if (position == 1002) {
                    contentRecyclerView.showProgress();
                    mBiz.requestChannelContentData();
                }
            }

            @Override
            public boolean clickable() {
                return true;
            }
        });

    }

    @Override
    public void onLoadMore() {
        KLog.d("mBiz.isLoadMore: " + mBiz.isLoadMore);
        // With no further pages, the adapter's load-more footer and the swipe layout's loading
        // indicator are stopped 100 ms later through message 5.
        if (!mBiz.isLoadMore) {
            mHandler.sendEmptyMessageDelayed(5, 100);
        } else {
            mBiz.loadMoreChannelContentData();
        }
    }

    /**
     * Registers this fragment as both the load-more listener and the error listener, so tapping
     * the error footer reaches onErrorClick.
     */
    protected void setLoadMore() {
        if (!mHasSetLoadMore) {
            mHasSetLoadMore = true;
            mAdapter.setMore(R.layout.easyrecycle_load_more_view, this);
            mAdapter.setError(R.layout.easyrecycle_load_error_view, this);
        }
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        switch (msg.what) {
            case 1: {
                KLog.d("MSG_QUERY_CHANNEL_CONTENT");
                // The footer mode is chosen from the helper's isLoadMore flag before the rows are
                // set.
                if (!mBiz.isLoadMore) {
                    mAdapter.stopMore();
                } else {
                    setLoadMore();
                }
                PageColContentListBean bean = (PageColContentListBean) msg.obj;
                if (null != bean && null != bean.getRows()) {
                    mAdapter.setData(bean.getRows());
                } else {
                    mAdapter.setData(null);
                }
                break;
            }
            case 2: {
                PageColContentListBean bean = (PageColContentListBean) msg.obj;
                if (null != bean && null != bean.getRows()) {
                    mAdapter.addAll(bean.getRows());
                } else {
                    // An empty list is passed rather than null, so addAll always receives a list.
                    mAdapter.addAll(new ArrayList<>());
                }
                break;
            }
            case 3: {
                // A null payload stores "", which the error binder skips, leaving the error_msg
                // TextView with its existing text.
                mErrorMsg = msg.obj != null ? msg.obj.toString() : "";
                contentRecyclerView.showError();
                break;
            }
            case 4: {
                String errorMsg = msg.obj != null ? msg.obj.toString() : "";
                if (mAdapter != null) {
                    mAdapter.pauseMore(errorMsg);
                }
                break;
            }
            case 5: {
                mAdapter.stopMore();
                // The swipe layout's loading flag is cleared together with the adapter footer.
                swipeToLoadLayout.setLoadingMore(false);
                break;
            }
            case BizContentRelativedFragment.MSG_QUERY_EMPTY: {
                contentRecyclerView.showEmpty();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on any visibility hint change, not only on becoming visible, and the flag is
        // cleared so the relayout happens once.
        if (getView() != null && needRequestLayout) {
            getView().requestLayout();
            needRequestLayout = false;
        }
    }

    @Override
    public void onErrorShow() {

    }

    @Override
    public void onErrorClick() {
        // Tapping the error footer resumes paging, which calls onLoadMore again.
        if (mAdapter != null) {
            mAdapter.resumeMore();
        }
    }
}
