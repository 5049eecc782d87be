/*
 * Shows a topic's comments in a RecyclerView. An optional external head view and a title row sit
 * above the comments as adapter headers. When a head view is set, the empty and error states are
 * also added as header rows, so the head stays on screen. Pages are fetched through the base class
 * using the parameters built here, and each data change clears those state rows. A floating button
 * scrolls back to the top. Replies and details open activities whose results are merged back into
 * the list. setHeadView and setTitle must be called before initView, which reads both once.
 */
package com.galnefen.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.BaseTopicAdapter;
import com.galnefen.topic.adapter.CommentTopicAdapter;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.galnefen.topic.component.CustomEmptyItemView;
import com.galnefen.topic.component.CustomErrorItemView;
import com.galnefen.topic.component.CustomHeadItemView;
import com.galnefen.topic.component.OnItemViewBindLinstener;
import com.galnefen.topic.constans.TopicType;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.SubMsgBean;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

public class CustomHeadTopicFragment extends BaseGalnefenTopicFragment implements OnItemViewBindLinstener {
    /**
     * Request codes that let onActivityResult tell the new-comment result apart from the
     * comment-detail result.
     */
    private static final int REQUEST_NEWCOMMENT_CODE = 10001;
    private static final int REQUEST_COMMENTDETAIL_CODE = 10002;

    /**
     * A null value puts the fragment in no-head mode; withHead() tests this and changes how empty
     * and error states, the top button and getViewHeight behave.
     */
    private View headView = null;
    private CustomHeadItemView mHeaderTileItem = null;
    private CustomHeadItemView mHeaderItem = null;
    /**
     * The code keeps at most one of mEmptyItem and mErrorItem: creating one removes the other.
     * Each lives in the adapter as a header row until removeAllItem drops it.
     */
    private CustomEmptyItemView mEmptyItem = null;
    private CustomErrorItemView mErrorItem = null;
    private RelativeLayout mFragmentParent;
    private BImageView mGoTopBtn;
    private String mTitle;
    /**
     * When false, neither onScrolled nor scrollRecycleToPosition touches the top button's
     * visibility.
     */
    private boolean mShowBtn = false;
    /**
     * Chooses the handleTopicInput branch: 2 opens the text input dialog, 3 opens
     * NewCommentActivity, and any other value, including the default 0, opens the single-line
     * dialog.
     */
    private int mCommentDialogType;
    private CommentTopicAdapter commentTopicAdapter;

    /**
     * Must run before initView. After that, the head row is already fixed in the adapter and the
     * new value only changes withHead() checks.
     */
    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setShowTopBtn(boolean flag) {
        mShowBtn = flag;
    }

    private boolean withHead() {
        return this.headView != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is built here so that initView, which runs later, can add header rows to it.
        commentTopicAdapter = new CommentTopicAdapter(getContext());
        commentTopicAdapter.setOperateListener(new CommentTopicAdapter.OnCommentOperateListener() {
            @Override
            public void onReplyClick(MsgBean comment) {
                // Replies are offered only to users that TopicCallbackUtil reports as authorised;
                // unauthorised clicks do nothing here.
                if (new TopicCallbackUtil().isAuthed(getActivity())) {
                    showSingleLineDialog(comment);
                }
            }

            @Override
            public void onPraiseClick(MsgBean comment) {
                // Sends the opposite of the current praise state, so one click toggles praise on
                // or off.
                praiseComment(comment.getMsgid(), !comment.isPraised());
            }
        });
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.topic_fragment_comment_withhead_layout;
    }

    @Override
    protected int getRecyclerViewRes() {
        return R.id.recyclerView;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mFragmentParent = (RelativeLayout) view.findViewById(R.id.fragment_parent);
        // Header order is custom head first, then the title row. With a head the comments
        // therefore start at adapter position 2, and without one at position 1.
        if (withHead()) {
            this.mHeaderItem = new CustomHeadItemView(headView);
            this.commentTopicAdapter.addHeader(this.mHeaderItem);
        }
        View titleView = View.inflate(getContext(), R.layout.topic_title_view, null);
        this.mHeaderTileItem = new CustomHeadItemView(titleView);
        this.commentTopicAdapter.addHeader(this.mHeaderTileItem);
        TextView title = (TextView) titleView.findViewById(R.id.title);
        View titleLine = titleView.findViewById(R.id.tile_line);
        // The title row is always added and only hidden when there is no title, so the header
        // count does not depend on mTitle.
        if (!TextUtils.isEmpty(mTitle)) {
            title.setText(mTitle);
            title.setVisibility(View.VISIBLE);
            titleLine.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
            titleLine.setVisibility(View.GONE);
        }

        initActionMenuBar((FrameLayout) view.findViewById(R.id.menu_container));
        mGoTopBtn = (BImageView) view.findViewById(R.id.go_top_btn);
        mGoTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores rapid repeat taps so only one scroll-to-top runs.
                if (!CommonUtil.isFastDoubleClick()) {
                    scrollRecycleToPosition(0);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Worked case with a head and a labelHeight of 100: item 0 at top -30 keeps the
                // button hidden, while top -120 or any later first item shows it. Without a head,
                // any non-zero top shows it.
                if (mShowBtn) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int labelHeight = new TopicCallbackUtil().showBtnHeight();
                    // getChildAt takes a child index, so look the item up by its adapter position
                    View firstItem = layoutManager.findViewByPosition(firstVisibleItemPosition);
                    int firstItemTop = firstItem != null ? firstItem.getTop() : 0;
                    KLog.d("labelHeight: " + labelHeight + " firstVisibleItemPosition : " + firstVisibleItemPosition + " firstItemTop : " + firstItemTop);
                    // A missing view counts as top 0. Whenever the first visible item is flush
                    // with the list top, the button is hidden, whatever its position.
                    if (firstItemTop == 0) {
                        mGoTopBtn.setVisibility(View.GONE);
                        return;
                    }
                    if (withHead()) {
                        if (firstVisibleItemPosition != 0 || Math.abs(firstItemTop) >= labelHeight) {
                            mGoTopBtn.setVisibility(View.VISIBLE);
                        } else {
                            mGoTopBtn.setVisibility(View.GONE);
                        }
                    } else {
                        mGoTopBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected BaseTopicAdapter getAdapter() {
        return commentTopicAdapter;
    }

    @Override
    protected Request<BaseGetRespBean> getHttpRequest() {
        return TopicHttpRequestManager.getInstance().createGetMsgRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams(int type) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("topicid", topicId));
        params.add(new NameValuePair("ascsort", false));
        params.add(new NameValuePair("pagesize", getPageSize()));
        // type 2: load the next page
        if (2 == type) {
            // The time cursor is added only for next-page loads with a positive minimum time;
            // otherwise the request carries no "time" parameter.
            if (getMinDataTime() > 0) {
                params.add(new NameValuePair("time", getMinDataTime()));
            }
        }
        return params;
    }

    @Override
    protected void showEmpty() {
        if (withHead()) {
            if (null == mEmptyItem) {
                initEmptyView();
            }
        } else {
            super.showEmpty();
        }
    }

    private void initEmptyView() {
        if (null != mErrorItem) {
            commentTopicAdapter.removeHeader(mErrorItem);
            mErrorItem = null;
        }
        mEmptyItem = new CustomEmptyItemView(getActivity(), this);
        commentTopicAdapter.addHeader(mEmptyItem);
    }

    private void removeEmptyView() {
        // The row is removed only once the adapter's count is positive, so it stays while the list
        // is still empty.
        if (null != commentTopicAdapter && (commentTopicAdapter.getCount() > 0)) {
            if (null != mEmptyItem) {
                commentTopicAdapter.removeHeader(mEmptyItem);
                mEmptyItem = null;
            }
        }
    }

    @Override
    protected void showError(String errorMsg) {
        // Mirrors showEmpty: one error header row in head mode, otherwise the base class handles
        // the error.
        if (withHead()) {
            if (null == mErrorItem) {
                initErrorView(errorMsg);
            }
        } else {
            super.showError(errorMsg);
        }
    }

    private void initErrorView(String errorMsg) {
        if (null != mEmptyItem) {
            commentTopicAdapter.removeHeader(mEmptyItem);
            mEmptyItem = null;
        }
        mErrorItem = new CustomErrorItemView(getActivity(), this, errorMsg);
        commentTopicAdapter.addHeader(mErrorItem);
    }

    private void removeErrorView() {
        if ((null != commentTopicAdapter) && (commentTopicAdapter.getCount() > 0)) {
            if (null != mErrorItem) {
                commentTopicAdapter.removeHeader(mErrorItem);
                mErrorItem = null;
            }
        }
    }

    /**
     * Called after every data change so a stale empty or error row cannot sit above newly arrived
     * comments.
     */
    private void removeAllItem() {
        removeEmptyView();
        removeErrorView();
    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    public int getViewHeight() {
        int headerHeight = withHead() ? headView.getHeight() : 0;
        KLog.d("headerHeight : " + headerHeight + " fragmentHeight : " + mFragmentParent.getHeight());
        return mFragmentParent.getHeight() - headerHeight;
    }

    @Override
    protected void locateOnClick() {
        handleLocation();
    }

    @Override
    protected void locate2NewMsg() {
        handleLocation();
    }

    /**
     * The header count is the adapter position of the first comment. If that row sits strictly
     * between the first and last visible rows, the list is scrolled by the row's top offset.
     * Example: 2 headers and visible rows 0 to 6 scroll smoothly by the offset. If the first
     * visible row is 3, the list jumps to position 2 instead.
     */
    public void handleLocation() {
        int position = getHeaderCount();
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (firstVisibleItemPosition < position && position < lastVisibleItemPosition) {
            int top = layoutManager.findViewByPosition(position).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            scrollRecycleToPosition(position);
        }
    }

    @Override
    protected void scrollRecycleToPosition(int position) {
        super.scrollRecycleToPosition(position);
        // After a programmatic scroll the button tracks the target: it is hidden for position 0
        // and shown for any other position.
        if (mShowBtn) {
            if (position == 0) {
                mGoTopBtn.setVisibility(View.GONE);
            } else {
                mGoTopBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected TopicType getTopicType() {
        return TopicType.COMMENT;
    }

    @Override
    protected int refreshFirstPageData(List<MsgBean> msgBeans) {
        commentTopicAdapter.setTopicData(msgBeans);
        removeAllItem();
        return msgBeans.size();
    }

    @Override
    protected int mergeNextPageData(List<MsgBean> msgBeans) {
        commentTopicAdapter.appendTopicData(msgBeans);
        removeAllItem();
        return msgBeans.size();
    }

    @Override
    protected void insertNewArrivalData(MsgBean msg) {
        commentTopicAdapter.insertTopicData(msg);
        removeAllItem();
    }

    @Override
    protected String getParentId() {
        // A null parent id marks messages sent from this fragment as top-level comments.
        return null;
    }

    @Override
    protected void handleTopicInput() {
        // Without a business type no input UI is opened at all.
        if (TextUtils.isEmpty(topicBusinessType)) {
            return;
        }

        switch (mCommentDialogType) {
            case 2:
                showTextInputDialog();
                break;
            case 3:
                Intent intent = new Intent(getActivity(), NewCommentActivity.class);
                intent.putExtra("KEY_NEWCOMMENT_DATA", topicId);
                intent.putExtra("KEY_BUSINESS_TYPE", topicBusinessType);
                // The new comment is returned under REQUEST_NEWCOMMENT_CODE and handled in
                // onActivityResult.
                startActivityForResult(intent, REQUEST_NEWCOMMENT_CODE);
                break;
            default:
                showSingleLineDialog(null);
                break;
        }
    }

    @Override
    protected void handleItemClick(MsgBean msg) {
        Intent intent = new Intent(getActivity(), CommentDetailActivity.class);
        intent.putExtra("key_detail_data", msg);
        startActivityForResult(intent, REQUEST_COMMENTDETAIL_CODE);
    }

    @Override
    protected void updatePraiseInfo(int position) {
        commentTopicAdapter.updatePraiseInfo(position);
    }

    @Override
    protected boolean supportRefresh() {
        // Pull-to-refresh is off and only load-more paging is enabled for this list.
        return false;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are cancelled or otherwise not RESULT_OK leave the list untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_NEWCOMMENT_CODE:
                MsgBean replyComment = (MsgBean) data.getSerializableExtra("result_data_msg");
                // The comment built by NewCommentActivity goes through the same handleAfterMsgSent
                // path as comments sent from the dialogs.
                handleAfterMsgSent(replyComment);
                break;

            case REQUEST_COMMENTDETAIL_CODE:
                String parentId = data.getStringExtra("key_child_parentid");
                List<MsgBean> childCommentList = (List<MsgBean>) data.getSerializableExtra("key_child_comment");
                // The parent comment and the message count are refreshed only when both the parent
                // id and the child list came back.
                if (!TextUtils.isEmpty(parentId) && (null != childCommentList)) {
                    refreshItemifNecessary(parentId, childCommentList);
                    queryMsgCount();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 从评论详情返回后，用返回的子评论更新对应一级评论的数据。
     *
     * @param parentId          一级评论的id
     * @param childCommentList  该一级评论下所有的子评论
     */
    private void refreshItemifNecessary(String parentId, List<MsgBean> childCommentList) {
        // Rebuilding happens when the parent has no sub-messages yet, or when more children came
        // back than its subcount. Example: subcount 3 with 5 children rebuilds and sets subcount
        // to 5; with 3 children nothing changes.
        List<MsgBean> allData = commentTopicAdapter.getAllData();
        if (allData.size() > 0) {
            for (int i = 0, size = allData.size(); i < size; i++) {
                MsgBean msgBean = allData.get(i);
                if (msgBean.getMsgid().equals(parentId)) {
                    if (msgBean.getSubmsgs() == null || childCommentList.size() > msgBean.getSubcount()) {
                        List<SubMsgBean> subMsgBeanList = new ArrayList<>();
                        // Each returned MsgBean is copied field by field into a SubMsgBean tied to
                        // parentId, because the parent stores its children as SubMsgBean.
                        for (MsgBean msg : childCommentList) {
                            SubMsgBean subMsgBean = new SubMsgBean();
                            subMsgBean.setParentid(parentId);
                            subMsgBean.setMsgid(msg.getMsgid());
                            subMsgBean.setSender(msg.getSender());
                            subMsgBean.setContent(msg.getContent());
                            subMsgBean.setAccessories(msg.getAccessories());
                            subMsgBean.setTopicid(msg.getTopicid());
                            subMsgBean.setTimestamp(msg.getTimestamp());
                            subMsgBeanList.add(subMsgBean);
                        }
                        msgBean.setSubmsgs(subMsgBeanList);
                        msgBean.setSubcount(subMsgBeanList.size());
                        // The data index is shifted by the header count to get the adapter
                        // position. Example: data index 4 with 2 header rows refreshes adapter
                        // position 6.
                        commentTopicAdapter.notifyItemChanged(i + commentTopicAdapter.getHeaderCount(), allData);
                    }
                }
            }
        }
    }

    /**
     * Scrolls by a relative amount, not to an absolute offset. It does nothing before the
     * RecyclerView exists.
     */
    public void scrollToHeight(int height) {
        KLog.d("height : " + height);
        if (recyclerView != null) {
            recyclerView.scrollBy(0, height);
        }
    }

    /**
     * Public entry for sending plain text through the base class's submitMessage.
     */
    public void sendTxtMessage(String msg) {
        submitMessage(msg);
    }

    /**
     * Takes effect at the next handleTopicInput call, since the type is read only there.
     */
    public void setCommentDialogType(int type) {
        mCommentDialogType = type;
    }
}
