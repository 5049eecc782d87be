/*
 * Shows a topic's comments, newest first, on top of BaseGalnefenTopicFragment. It supplies the
 * adapter, the GET request, the query parameters and the merge hooks that the base class uses for
 * paging. The input bar opens NewCommentActivity and an item click opens CommentDetailActivity,
 * both for a result. onActivityResult feeds a new comment back to the base class, or rebuilds a
 * parent item's reply preview from the replies the detail screen returns.
 */
package com.galnefen.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.galnefen.android.http.NameValuePair;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.BaseTopicAdapter;
import com.galnefen.topic.adapter.CommentTopicAdapter;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.galnefen.topic.constans.TopicConstants;
import com.galnefen.topic.constans.TopicType;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.SubMsgBean;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

public class CommentTopicFragment extends BaseGalnefenTopicFragment {

    private CommentTopicAdapter adapter;
    /**
     * Request codes that tell the two activity results apart in onActivityResult.
     */
    private static final int REQUEST_NEWCOMMENT_CODE = 10001;
    private static final int REQUEST_COMMENTDETAIL_CODE = 10002;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        // The adapter is created in onCreate so that getAdapter already has it to return.
        adapter = new CommentTopicAdapter( getContext() );
        adapter.setOperateListener(new CommentTopicAdapter.OnCommentOperateListener() {
            @Override
            public void onReplyClick( MsgBean item ) {
                // Replying requires authentication; when isAuthed is false the click does nothing
                // here.
                boolean isAuthed = new TopicCallbackUtil().isAuthed(getActivity());
                if( !isAuthed) {
                    return;
                }

                showSingleLineDialog( item );
            }

            @Override
            public void onPraiseClick( MsgBean item ) {
                // Sends the opposite of the item's current praise state, so a praised item is
                // unpraised.
                praiseComment( item.getMsgid(), !item.isPraised() );
            }
        });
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
    protected void initView( View root ) {
        super.initView(root);

        //初始化菜单条
        FrameLayout menuContainer = (FrameLayout) root.findViewById(R.id.menu_container);
        initActionMenuBar( menuContainer );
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
    protected List<NameValuePair> getHttpRequestParams( int loadType ) {
        // Always sends the topic id, ascsort=false and a page size of 20. Only for loadType 2 with
        // a positive minimum time is "time" added as a cursor; for example, if the oldest shown
        // item has time T, the next page is requested with time=T.
        List<NameValuePair> paramsList = new ArrayList<>();
        paramsList.add(new NameValuePair("topicid", topicId));
        paramsList.add(new NameValuePair("ascsort", false));
        paramsList.add(new NameValuePair("pagesize", getPageSize()));
        if (2 == loadType && getMinDataTime() > 0) {
            paramsList.add(new NameValuePair("time", getMinDataTime()));
        }
        return paramsList;
    }

    @Override
    protected String getParentId() {
        return null;
    }

    @Override
    protected TopicType getTopicType() {
        return TopicType.COMMENT;
    }


    @Override
    protected int getPageSize() {
        return TopicConstants.DEFAULT_DATA_PAGE_SIZE;
    }

    @Override
    protected int refreshFirstPageData( List<MsgBean> msgList ) {
        // Both merge hooks hand the whole page to the adapter and report 0 to the base class.
        adapter.setTopicData( msgList);
        return 0;
    }

    @Override
    protected int mergeNextPageData( List<MsgBean> msgList ) {
        adapter.appendTopicData( msgList);
        return 0;
    }

    @Override
    protected void insertNewArrivalData( MsgBean arrivalMsg ) {
        adapter.insertTopicData( arrivalMsg );
    }

    @Override
    protected void handleTopicInput() {
        //启动添加评论页面
        Intent intent = new Intent( getActivity(), NewCommentActivity.class);
        // The new comment screen needs the topic id and the business type.
        intent.putExtra("KEY_NEWCOMMENT_DATA", topicId);
        intent.putExtra("KEY_BUSINESS_TYPE", topicBusinessType);
        startActivityForResult(intent, REQUEST_NEWCOMMENT_CODE);
    }

    @Override
    protected void handleItemClick( MsgBean item ) {
        Intent intent = new Intent( getActivity(), CommentDetailActivity.class);
        // The full item is passed under KEY_DATA, so the detail screen shows it without fetching
        // it again.
        intent.putExtra(CommentDetailActivity.KEY_DATA, item );
        startActivityForResult(intent, REQUEST_COMMENTDETAIL_CODE);
    }



    @Override
    protected boolean supportLoadMore() {
        // Paging downward is enabled and pull-to-refresh is disabled.
        return true;
    }

    @Override
    protected boolean supportRefresh() {
        return false;
    }


    @Override
    protected void updatePraiseInfo( int position ) {
        adapter.updatePraiseInfo(position);
    }


    //-----生命周期---------------------------------------------------------------------------------
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, including the detail screen closing without
        // a fragment.
        if( resultCode != Activity.RESULT_OK ) {
            return;
        }

        if( requestCode == REQUEST_NEWCOMMENT_CODE ) {
            // The sent comment is handed to the base class under the key "result_data_msg".
            MsgBean newMsg = (MsgBean) data.getSerializableExtra("result_data_msg");
            handleAfterMsgSent( newMsg );
        } else if( requestCode == REQUEST_COMMENTDETAIL_CODE ) {
            String parentId = data.getStringExtra(CommentDetailActivity.KEY_CHILD_PARENTID);
            List<MsgBean> childComments = (List<MsgBean>) data.getSerializableExtra(CommentDetailActivity.KEY_CHILD_COMMENT);
            // Both extras exist only when the detail screen had at least one child comment.
            if( !TextUtils.isEmpty( parentId ) && childComments != null ) {
                refreshItemifNecessary( parentId, childComments );
                // After the preview is updated, the comment count is queried again.
                queryMsgCount();
            }
        }
    }

    /**
     * Finds the item whose msgid equals parentId and rebuilds its reply preview only when it has
     * none yet or fewer replies than came back. For example, an item with 2 submsgs and 3 returned
     * children gets 3 new SubMsgBeans and subcount 3; if 2 come back, it is left unchanged.
     */
    private void refreshItemifNecessary( String parentId, List<MsgBean> childComments ) {
        List<MsgBean> topicData = adapter.getAllData();
        if( topicData.size() > 0 ) {
            for( int i = 0; i < topicData.size(); i++) {
                MsgBean item = topicData.get(i);
                if( item.getMsgid().equals( parentId )) {
                    if (item.getSubmsgs() == null || childComments.size() > item.getSubmsgs().size()) {
                        List<SubMsgBean> submsgs = new ArrayList<SubMsgBean>();
                        for( MsgBean child : childComments ) {
                            SubMsgBean submsg = new SubMsgBean();
                            submsg.setParentid( parentId );
                            submsg.setMsgid(child.getMsgid());
                            submsg.setSender(child.getSender());
                            submsg.setContent(child.getContent());
                            submsg.setTimestamp(child.getTimestamp());
                            submsgs.add(submsg);
                        }
                        item.setSubmsgs(submsgs);
                        item.setSubcount( submsgs.size() );
                        // Only the changed row is rebound, with the list passed as the change
                        // payload.
                        adapter.notifyItemChanged(i, topicData);
                    }
                }
            }
        }
    }

}
