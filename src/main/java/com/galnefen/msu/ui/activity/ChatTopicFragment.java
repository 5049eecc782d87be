/*
 * Displays a topic's chat messages as a list built on BaseGalnefenTopicFragment, which calls the
 * overridden hooks for layout ids, the request, its parameters and paging. onCreate creates the
 * ChatTopicAdapter that those hooks return, so it must exist before the base class builds the
 * view. Data from loading is placed by refreshFirstPageData, mergeNextPageData and
 * insertNewArrivalData. A new message of type "text2" is also passed to a hosting
 * LiveDetailActivity as an overlay message. Replies and new input both go through
 * showSingleLineDialog.
 */
package com.galnefen.msu.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.msu.R;
import com.galnefen.topic.adapter.BaseTopicAdapter;
import com.galnefen.topic.adapter.ChatTopicAdapter;
import com.galnefen.topic.adapter.CommentTopicAdapter;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.constans.ChatType;
import com.galnefen.topic.constans.TopicType;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.ui.BaseGalnefenTopicFragment;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

public class ChatTopicFragment extends BaseGalnefenTopicFragment  {

    public static final String KEY_PROGRAM_NAME = "key_program_name";
    public static final String HASVIEWED_COUNT = "hasviewed_count";

    /**
     * Created in onCreate and returned by getAdapter; the data and state hooks all write through
     * it.
     */
    private ChatTopicAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ChatTopicAdapter(getContext());
        adapter.setChatType(ChatType.NORMAL);//default type
        adapter.setOperateListener(new CommentTopicAdapter.OnCommentOperateListener() {
            @Override
            public void onReplyClick(MsgBean msgBean) {
                // A reply opens the input dialog only for an authorized user; otherwise the tap
                // does nothing.
                TopicCallbackUtil util = new TopicCallbackUtil();
                if(!util.isAuthed(getActivity())){
                    return;
                }
                showSingleLineDialog(msgBean);
            }

            @Override
            public void onPraiseClick(MsgBean msgBean) {
            }
        });
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int getRecyclerViewRes() {
        return R.id.swipe_target;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.topic_fragment_chat_layout;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        Bundle args = this.getArguments();
        // The program name from the arguments becomes the adapter's header; without arguments no
        // header is set.
        if(args != null){
            String mProgramName = args.getString(KEY_PROGRAM_NAME);
            adapter.setHead(mProgramName);
        }

        recyclerView.setProgressView(R.layout.topic_swipe_loadview_layout);
        FrameLayout menuLayout = (FrameLayout) contentView.findViewById(R.id.menu_container);
        initActionMenuBar( menuLayout);
    }

    @Override
    protected BaseTopicAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected Request<BaseGetRespBean> getHttpRequest() {
        return TopicHttpRequestManager.getInstance().createGetMsgRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams(int loadType) {
        List<NameValuePair> params = new ArrayList<>();

        // The messages are requested in ascending order, so the newest one is at the bottom, and
        // each request asks for getPageSize() messages.
        params.add(new NameValuePair("topicid", topicId));
        params.add(new NameValuePair("ascsort", true));
        //时间轴最新方式排序,最新的一条在列表的底部
        params.add(new NameValuePair("pagesize", getPageSize()));

        // load type 2: append an older page
        if(2 == loadType){
            // The time bound is added only for load type 2 and only when a positive oldest-loaded
            // time is known; otherwise the request has no time parameter.
            if(getMinDataTime() > 0){
                params.add(new NameValuePair("time",getMinDataTime()));
            }
        }

        return params;
    }

    @Override
    protected TopicType getTopicType() {
        return TopicType.CHAT;
    }

  @Override
  protected boolean supportRefresh() {
    return true;
  }

  @Override
  protected boolean supportLoadMore() {
    return false;
  }

  @Override
    protected int refreshFirstPageData(List<MsgBean> msgBeans) {
        adapter.setTopicData(msgBeans);
        return msgBeans.size();
    }

    @Override
    protected int mergeNextPageData(List<MsgBean> msgBeans) {
        adapter.appendTopicData(msgBeans);
        return msgBeans.size();
    }

    @Override
    protected void insertNewArrivalData(MsgBean msgBean) {
        // The message is inserted before the null check, so the adapter receives even a null
        // message.
        adapter.insertTopicData(msgBean);
        if(msgBean!= null &&"text2".equals(msgBean.getMsgtype())){
            sendDanMu(msgBean.getContent(),false);
        }
    }

    @Override
    protected void showEmpty() {
        adapter.showEmpty();
    }

    @Override
    protected void showError(String message) {
        adapter.showError();
    }

    @Override
    protected String getParentId() {
        return null;
    }

    @Override
    protected int getPageSize() {
        // Twenty messages per request, used as the pagesize parameter.
        return 20;
    }

    @Override
    protected boolean withIMFunction() {
        return true;
    }


    @Override
    protected void handleTopicInput() {
        // Opens the same dialog as a reply, but with no message to reply to.
        showSingleLineDialog(null);
    }

    public void sendChatMessage(String message){
        submitMessage(message);
    }

    //send gift or redpacket
    public void changeRedPacketState(String nodeId,int state){
        // Updates the item's shown state by node id; it is ignored when the adapter doesn't exist.
        if(adapter!=null){
            adapter.changeHolderState(nodeId,state);
        }
    }

    /**
     * 关注的新主题更新
     */
    public void refreshOnFollowNewTopic(String topicId, String title, int approveCount, Long beginTime) {
        // Returns early when the new id equals the current topicId. Otherwise it only saves the
        // new id through TopicTools and doesn't reload the list.
        KLog.i(String.format("topicId=%s,programName=%s,viewCnt=%d,loveCnt=%d", topicId, title, approveCount, beginTime));
        if (this.topicId.equals(topicId)) {
            KLog.i(String.format("curTopicId=%s,newTopicId=%s,id not diff", this.topicId,topicId));
            return;
        }
        //save new topicId
        TopicTools.saveNewTopicId(getContext(),topicId);
    }

    private void sendDanMu(String content, boolean isSelf) {
      Activity activity = getActivity();
      // Forwards the text only when the host is a LiveDetailActivity that exists and is not
      // finishing; the isSelf argument is not read.
      if(null == activity || activity.isFinishing() || !(activity instanceof LiveDetailActivity)){
        return;
      }
      LiveDetailActivity liveDetailActivity = (LiveDetailActivity) activity;
      liveDetailActivity.onReceiverMsg(content);
    }
}
