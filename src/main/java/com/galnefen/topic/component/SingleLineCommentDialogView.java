/*
 * Builds and manages a full-screen dialog for typing a comment. show() replaces any open dialog
 * with a new one. If setParentMsg was called first, it shows a quoted preview of that message with
 * a clear button. A counter shows how many of 300 characters remain, and the send button is
 * enabled only when there is text. Send passes the text and a JSON string to the listener, then
 * dismisses the dialog.
 */
package com.galnefen.topic.component;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.viewHolder.TopicViewHolderHelper;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.ReplyMsgBean;

public class SingleLineCommentDialogView implements View.OnClickListener {

    /**
     * 评论窗口
     */
    private Dialog dialog;
    private EditText mCommentTxt;
    private String mCommentString;
    private TextView mCommentSend;
    private TextView mTxtCount;
    private Context mContext;
    /**
     * When set, send wraps this message in a ReplyMsgBean; it is cleared by the clear icon or by
     * setParentMsg(null).
     */
    private MsgBean parentMsg = null;

    private View msgRl ;
    private TextView msgTv ;
    private ImageView clearIv;
    /**
     * 发送评论的Listener
     */
    private OnSendCommentlistener mListener;


    public interface OnSendCommentlistener {
        /**
         * 发送评论
         * @param commentText
         */
        void onCommentSend(String commentText,String fromJsonStr);
    }


    public SingleLineCommentDialogView(Context ctx,OnSendCommentlistener listener){
        mContext = ctx;
        mListener = listener;
    }

    /**
     * Takes effect at the next show(), which reads it to build the quote row; send does not reset
     * it.
     */
    public void setParentMsg(MsgBean msg) {
        parentMsg = msg;
    }

    /**
     * 隐藏软键盘
     */
    private void hideInput() {
        // Uses the EditText's window token, so it must run while the dialog's view is still
        // attached; dimiss calls it before dismissing.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mCommentTxt.getWindowToken(), 0);
    }

    /**
     * 弹出软键盘
     */
    private void showInput() {
        // The view must be focusable and focused before showSoftInput, or the input method will
        // not attach to it.
        mCommentTxt.setFocusable(true);
        mCommentTxt.setFocusableInTouchMode(true);
        mCommentTxt.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mCommentTxt, InputMethodManager.SHOW_FORCED);
    }

    public boolean isShowing(){
        if(dialog != null){
            return dialog.isShowing();
        }
        return false;
    }


    /**
     * 评论
     */
    public void show() {
        // Closes any dialog left from an earlier call so repeated show() calls do not stack
        // dialogs.
        dimiss();
        dialog = new Dialog(mContext, R.style.CustomDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.fullscreen_comment_dailog_layout, null);
        // Taps that reach the root view rather than a child that handles clicks close the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dimiss();
            }
        });

        msgTv = view.findViewById(R.id.msgTv);
        clearIv = view.findViewById(R.id.clearIv);
        msgRl = view.findViewById(R.id.msgRl);
        if(parentMsg != null){
            msgRl.setVisibility(View.VISIBLE);
            SpannableString span = TopicViewHolderHelper.getCommentSpannableString(mContext,parentMsg);
            msgTv.setText(span);

            clearIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  // Hiding the row and nulling parentMsg together make the next send go out as a
                  // top-level comment.
                  msgRl.setVisibility(View.GONE);
                  setParentMsg(null);
                }
            });
        }else {
            msgRl.setVisibility(View.GONE);
        }

        mCommentTxt = view.findViewById(R.id.danmu_deit);
        mCommentTxt.setInputType(InputType.TYPE_CLASS_TEXT);
        // IME_FLAG_NO_EXTRACT_UI keeps a landscape keyboard from replacing the dialog with its
        // full-screen extract editor.
        mCommentTxt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mTxtCount = (TextView) view.findViewById(R.id.txt_count);
        mCommentTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mCommentString = mCommentTxt.getText().toString();
                int length = mCommentString == null || TextUtils.isEmpty(mCommentString) ? 0 : mCommentString.length();
                // Shows the remaining characters out of 300; e.g. 12 typed characters show "288".
                mTxtCount.setText(String.valueOf(300 - length));

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mCommentString = mCommentTxt.getText().toString();
                // Send is enabled only when the text is non-empty.
                if (TextUtils.isEmpty(mCommentString)) {
                    mCommentSend.setEnabled(false);
                } else {
                    mCommentSend.setEnabled(true);
                }
            }
        });
        // Assigned after the TextWatcher is registered; the watcher fires only on later edits, by
        // which point this field is set.
        mCommentSend = (TextView) view.findViewById(R.id.danmu_send);
        mCommentSend.setOnClickListener(this);

        // -1 means MATCH_PARENT in both directions.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -1);
        dialog.addContentView(view, lp);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            // Dialog windows wrap their content by default; this stretches the window to full
            // screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.show();


        // Posted so that focus and keyboard requests run after the dialog's window is attached and
        // the EditText has a window token.
        mCommentTxt.post(new Runnable() {
            @Override
            public void run() {
                showInput();
            }
        });


    }

    /**
     * Clearing dialog makes isShowing() return false and makes the next show() build a fresh
     * dialog.
     */
    public void dimiss(){
        if(dialog != null && dialog.isShowing()){
            hideInput();
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.danmu_send) {
            if(mListener !=null ){
                if(parentMsg != null){
                    ReplyMsgBean replyMsgBean = new ReplyMsgBean();
                    // Clears the context field on the same MsgBean instance given to setParentMsg
                    // before it is serialized inside the reply wrapper.
                    parentMsg.setContext("");
                    replyMsgBean.setReplyMsg(parentMsg);
                    mListener.onCommentSend(mCommentString,JSON.toJSONString(replyMsgBean));
                }else{
                    // In this branch parentMsg is null, so it is serialized as it is.
                    mListener.onCommentSend(mCommentString,JSON.toJSONString(parentMsg));
                }
            }
            // Resets the cached text after the listener has run; parentMsg is kept.
            mCommentString = "";
            dimiss();
        }
    }

}
