/*
 * Reads the parent comment id and the head message's uid and nickname from arguments, then
 * supplies BaseGalnefenTopicFragment with the layout, adapter, request and parameters for that
 * comment's replies. A head view given through setHeadView is put above the replies when the view
 * is set up. Fetched pages, new arrivals and load-more pages all go into one CommentTopicAdapter,
 * whose contents getChildComments exposes.
 */
package com.galnefen.topic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.galnefen.android.http.NameValuePair;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.BaseTopicAdapter;
import com.galnefen.topic.adapter.CommentTopicAdapter;
import com.galnefen.topic.component.CustomHeadItemView;
import com.galnefen.topic.constans.TopicConstants;
import com.galnefen.topic.constans.TopicType;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies to one comment, newest first, under a head view showing the comment itself. Input
 * opens the text dialog, which may also offer a private message to the comment's sender.
 */
public class TopicDetailFragment extends BaseGalnefenTopicFragment {

    private CommentTopicAdapter adapter;
    private View headView;
    private String parentId;
    private String headMsgUid;
    private String headMsgNickname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments all three fields stay null, and requests then send a null parentid.
        if (args != null) {
            parentId = args.getString("KEY_TOPIC_PARENTID");
            headMsgUid = args.getString("KEY_TOPIC_HEAD_MSG_UID");
            headMsgNickname = args.getString("KEY_TOPIC_HEAD_MSG_NICKNAME");
        }
        adapter = new CommentTopicAdapter(getContext());
        adapter.setChildComment(true);
    }

    public void setHeadView(View headView) {
        // Only stored; the header is added in initView, so this must be called before the view is
        // set up or it has no effect on the list.
        this.headView = headView;
    }

    public List<MsgBean> getChildComments() {
        // Returns the adapter's data as the adapter gives it, including replies added by load-more
        // and insertNewArrivalData.
        return adapter.getAllData();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // With no head view set, the list shows the replies only.
        if (headView != null) {
            adapter.addHeader(new CustomHeadItemView(headView));
        }
        initActionMenuBar((FrameLayout) view.findViewById(R.id.menu_container));
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.topic_fragment_comment_layout;
    }

    @Override
    protected int getRecyclerViewRes() {
        return R.id.recyclerView;
    }

    @Override
    protected BaseTopicAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected String getParentId() {
        return parentId;
    }

    @Override
    protected TopicType getTopicType() {
        return TopicType.COMMENT;
    }

    @Override
    protected Request<BaseGetRespBean> getHttpRequest() {
        return TopicHttpRequestManager.getInstance().createGetMsgRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams(int queryType) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("topicid", topicId));
        // parentid narrows the query to replies under one comment; the time rule below matches
        // LiveHallTopicFragment: sent only on load-more when getMinDataTime is above 0.
        params.add(new NameValuePair("parentid", parentId));
        params.add(new NameValuePair("ascsort", false));
        params.add(new NameValuePair("pagesize", getPageSize()));
        if (QUERY_TYPE_LOADMORE == queryType && getMinDataTime() > 0) {
            params.add(new NameValuePair("time", getMinDataTime()));
        }
        return params;
    }

    @Override
    protected void insertNewArrivalData(MsgBean msgBean) {
        adapter.insertTopicData(msgBean);
    }

    @Override
    protected int mergeNextPageData(List<MsgBean> data) {
        adapter.appendTopicData(data);
        // Returns the count of items handed in, for the base class.
        return data.size();
    }

    @Override
    protected int refreshFirstPageData(List<MsgBean> data) {
        adapter.setTopicData(data);
        return data.size();
    }

    @Override
    protected int getPageSize() {
        return TopicConstants.DEFAULT_DATA_PAGE_SIZE;
    }

    @Override
    protected boolean supportRefresh() {
        return false;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    protected void handleTopicInput() {
        // Unlike the live hall, input stays inside the fragment through the base class's text
        // dialog.
        showTextInputDialog();
    }

    @Override
    protected String getHeadMsgUId() {
        // The base class reads these two values; both are null when the arguments lacked them.
        return headMsgUid;
    }

    @Override
    protected String getHeadMsgNickName() {
        return headMsgNickname;
    }
}
