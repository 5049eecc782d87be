/*
 * Shows one comment as a header view, with its replies in a TopicDetailFragment added to
 * R.id.container. The comment comes either as a msg id, fetched from the server, or as a
 * serialized MsgBean in the intent. While a fetch runs, a loading view covers the screen. A failed
 * request shows a retryable error, and an empty or unsuccessful response toasts and closes. The
 * back button and the back key both go through dofinish, which returns the fragment's child
 * comments and the parent id to the caller.
 */
package com.galnefen.topic.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galnefen.android.base.GalnefenActivity;
import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.topic.R;
import com.galnefen.topic.actionbar.TopicActionMenu;
import com.galnefen.topic.actionbar.TopicActionMenuItem;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.galnefen.topic.component.CommentDetailHeadView;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.MsgListBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailActivity extends GalnefenActivity {

    /**
     * Intent input keys: a non-empty KEY_MSGID wins, and KEY_DATA is used only when it is absent.
     */
    public static final String KEY_DATA = "key_detail_data";
    public static final String KEY_MSGID = "key_msg_id";
    /**
     * Result keys, filled by dofinish only when there is at least one child comment.
     */
    public static final String KEY_CHILD_COMMENT = "key_child_comment";
    public static final String KEY_CHILD_PARENTID = "key_child_parentid";

    /**
     * Set from either input path, and reused by the error view's retry and as the parent id in the
     * result.
     */
    private String           msgId;
    private TopicDetailFragment fragment;
    private TextView           errorTxt;
    private View               errorView;
    private View               loadingView;

    /**
     * fragment stays null until initFragment runs, and dofinish relies on that to decide whether
     * to set a result.
     */
    public CommentDetailActivity() {
        fragment = null;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.topic_activity_commentdetail_layout);

        initView();

        initData();
    }

    private void initView() {
        errorTxt = ((TextView) findViewById(R.id.error_msg));
        errorView = findViewById(R.id.view_error);
        loadingView = findViewById(R.id.view_loading);
        setTitleColorByTheme( findViewById(R.id.title_bar) );

        findViewById(R.id.back_btn).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                dofinish();
            }
        });
    }

    /**
     * App style "0" or "1" selects the day title colour and "-1" the night colour. Any other style
     * parses the app's title colour string with Color.parseColor, which throws on a string it
     * cannot parse.
     */
    private void setTitleColorByTheme( View titleBar ) {
        String style = GalnefenApplication.getApp().getAppStyle();
        switch( style) {
            case "0":
            case "1":
                titleBar.setBackgroundColor(titleBar.getResources().getColor(R.color.title_line_bg));
                break;
            case "-1":
                titleBar.setBackgroundColor(titleBar.getResources().getColor(R.color.title_line_bg_night));
                break;
            default:
                titleBar.setBackgroundColor(Color.parseColor(GalnefenApplication.getApp().getTitleColor()));
                break;
        }
    }

    /**
     * If both the id and the bean are missing, no fragment is created and no request is sent, so
     * the views stay as the layout left them.
     */
    private void initData() {
        msgId = getIntent().getStringExtra(KEY_MSGID);
        if( TextUtils.isEmpty( msgId) ) {
            MsgBean msg = (MsgBean) getIntent().getSerializableExtra(KEY_DATA);
            if( msg != null ) {
                msgId = msg.getMsgid();
                showFragment(msg);
            }
        } else {
            queryTopicMsg( msgId );
        }
    }

    /**
     * Both overlays are hidden only after the fragment transaction is queued.
     */
    private void showFragment( MsgBean msg ) {
        CommentDetailHeadView headView = getHeadView(msg);
        initFragment(msg, headView);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private CommentDetailHeadView getHeadView( MsgBean msg ) {
        CommentDetailHeadView headView = new CommentDetailHeadView( this );
        headView.setData( msg);
        return headView;
    }

    /**
     * The header message's topic id, its msg id (as the parent id) and its sender's uid and
     * nickname are passed as arguments; msg.sender is read directly, so it must be non-null.
     */
    private void initFragment( MsgBean msg, CommentDetailHeadView headView ) {
        fragment = (TopicDetailFragment) Fragment.instantiate( this, TopicDetailFragment.class.getName());
        Bundle args = new Bundle();
        args.putString("KEY_TOPIC_ID", msg.getTopicid());
        args.putSerializable("KEY_TOPIC_PARENTID", msg.getMsgid());
        args.putSerializable("KEY_TOPIC_HEAD_MSG_UID", msg.sender.getUid());
        args.putSerializable("KEY_TOPIC_HEAD_MSG_NICKNAME", msg.sender.getNickname());

        TopicActionMenu actionMenu = new TopicActionMenu(this);
        actionMenu.setShowComment(true);
        actionMenu.setMenuItemClickListener(new TopicActionMenu.MenuItemClickListener() {
            @Override
            public void onItemClick(TopicActionMenuItem item) {
            }

            // Returning true intercepts the input click, which happens when TopicCallbackUtil
            // reports the user as not authenticated.
            @Override
            public boolean onInputClick() {
                boolean intercepted = !new TopicCallbackUtil().isAuthed(CommentDetailActivity.this);
                return intercepted;
            }
        });
        // Arguments, header view and action menu are all set before the transaction is committed.
        fragment.setArguments( args );
        fragment.setHeadView( headView);
        fragment.setTopicActionMenu( actionMenu );

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add( R.id.container, fragment, TopicDetailFragment.class.getSimpleName());
        ft.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending request that carries this cancel sign, the same one queryTopicMsg
        // sets, so no response arrives after destroy.
        TopicHttpRequestManager.getInstance().cancelRequest(TAG);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that the result is built by dofinish instead of the default
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dofinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With a fragment, the result is always RESULT_OK. For example, three child comments become an
     * ArrayList copy plus msgId, and zero children give an empty intent. Without a fragment,
     * setResult is never called, so the caller gets the default RESULT_CANCELED.
     */
    private void dofinish() {
        Intent intent = new Intent();
        if( fragment != null ) {
            List<MsgBean> childComments = fragment.getChildComments();
            if (childComments != null && childComments.size() > 0) {
                intent.putExtra(KEY_CHILD_COMMENT, new ArrayList<>(childComments) );
                intent.putExtra(KEY_CHILD_PARENTID, msgId);
            }
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private void showError( String errorMsg) {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.error_msg)).setText( errorMsg );
        // Clicking the error view retries the same msgId request.
        errorView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                queryTopicMsg(msgId);
            }
        });
    }

    /**
     * Used when the server answered but gave no usable message; the toast text may be empty.
     */
    private void handleWithNoData( String msg) {
        Toast.makeText( this, msg, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Builds a GET-by-id request with a single "id" parameter and queues it with what = 0.
     */
    private void queryTopicMsg( String msgId) {
        Request<BaseGetRespBean> msgRequest = TopicHttpRequestManager.getInstance().createGetMsgByIdRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("id", msgId));
        TopicHttpRequestManager.addGetRequestParams(msgRequest, nameValuePairs);
        // Tags the request so that onDestroy can cancel it.
        msgRequest.setCancelSign(TAG);

        TopicHttpRequestManager.getInstance().addToRequestQueue( 0, msgRequest, new OnResponseListener<BaseGetRespBean>() {
            @Override
            public void onStart(int what) {
                KLog.d(TAG, "start http request:" + what);
            }

            @Override
            public void onSucceed(int what, Response<BaseGetRespBean> response) {
                KLog.d(TAG, "http request succeed:" + what);
                BaseGetRespBean baseRsp = response.get();
                // Only the first row of the parsed list is displayed. An empty list, a null first
                // row or an unsuccessful state all end in handleWithNoData with the server's
                // message.
                if (baseRsp != null && baseRsp.isSuccess()) {
                    MsgListBean msgListBean = baseRsp.parseData(MsgListBean.class);
                    List<MsgBean> list = msgListBean.getRows();
                    if (list != null && list.size() > 0) {
                        MsgBean msg = list.get(0);
                        if( msg == null ) {
                            handleWithNoData( baseRsp.getState().getMsg() );
                        } else {
                            showFragment(msg);
                        }
                    } else {
                        handleWithNoData( baseRsp.getState().getMsg() );
                    }
                } else {
                    // A null body has no state to read, so an empty message is shown instead.
                    String error = "";
                    if (baseRsp != null) {
                        error = baseRsp.getState().getMsg();
                    }
                    handleWithNoData( error );
                }
            }

            @Override
            public void onFailed(int what, Response<BaseGetRespBean> response) {
                KLog.d(TAG, "http request failed, " + BaseHttpResponseHandler.getResponseLog(response));
                // Transport failures keep the activity open with a retry option, unlike the
                // no-data cases, which close it.
                String error = BaseHttpResponseHandler.dealOnFailWithoutToast(response);
                showError( error );
            }

            @Override
            public void onFinish(int what) {
                KLog.d(TAG, "finish http request:" + what);
            }
        });
    }
}
