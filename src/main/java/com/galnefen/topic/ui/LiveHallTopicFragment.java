/*
 * Supplies BaseGalnefenTopicFragment with the hall's layout, list id, adapter, request and
 * parameters, and routes each fetched page into one CommentTopicAdapter. The topic id is not read
 * from arguments: refreshLiveHall writes it into the inherited topicId and calls onRefresh, so a
 * request built before that call carries whatever topicId already held. Only load-more is turned
 * on, and pages after the first are requested with a time taken from getMinDataTime.
 */
package com.galnefen.topic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.BaseTopicAdapter;
import com.galnefen.topic.adapter.CommentTopicAdapter;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.galnefen.topic.constans.TopicConstants;
import com.galnefen.topic.constans.TopicType;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * The live hall: posts of a live program's topic, newest first, without praise or replies. The
 * host hands the topic id in through refreshLiveHall; input goes to the host as a contribution.
 */
public class LiveHallTopicFragment extends BaseGalnefenTopicFragment {

    private CommentTopicAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance; every data method below writes into this same
        // adapter.
        adapter = new CommentTopicAdapter(getContext());
        adapter.setChildComment(true);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initActionMenuBar((FrameLayout) view.findViewById(R.id.menu_container));
    }

    /**
     * Sets the topic and reloads at once through onRefresh; a later call with another id reloads
     * for that id the same way.
     */
    public void refreshLiveHall(String topicId) {
        this.topicId = topicId;
        onRefresh();
    }

    /**
     * The hall list plays no audio of its own, so there is nothing to stop here.
     */
    public void pauseAudio() {
        KLog.d("pauseAudio");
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
        // Null here, and getHttpRequestParams sends no parentid, unlike TopicDetailFragment, which
        // asks for the replies under one comment.
        return null;
    }

    @Override
    protected TopicType getTopicType() {
        return TopicType.LIVEHALL;
    }

    @Override
    protected Request<BaseGetRespBean> getHttpRequest() {
        return TopicHttpRequestManager.getInstance().createGetMsgRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams(int queryType) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("topicid", topicId));
        params.add(new NameValuePair("ascsort", false));
        params.add(new NameValuePair("pagesize", getPageSize()));
        // The time bound is sent only on load-more and only when getMinDataTime is above 0; a
        // first load, or a load-more while it returns 0, sends just topicid, ascsort and pagesize.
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
        // Both page methods return data.size(), the number of items handed to the adapter, for the
        // base class to use.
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
        // Refresh is off and load-more on; otherwise new items come only through refreshLiveHall
        // or insertNewArrivalData.
        return false;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    protected void handleTopicInput() {
        // Input is not handled in the fragment; a new TopicCallbackUtil passes the click on to the
        // host's contribution entry.
        new TopicCallbackUtil().onZBTContributeClick(getContext());
    }
}
