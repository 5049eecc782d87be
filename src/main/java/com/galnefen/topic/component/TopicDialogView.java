/*
 * A comment input dialog that keeps a draft in commentString and shows 300 minus its length as a
 * counter. The release button is enabled only while the draft is non-empty. On release,
 * sendPrivateMsg runs first and may open a one-to-one chat with the trimmed draft prefilled; the
 * callback gets the draft only when that path is not taken. A tap outside the input closes the
 * dialog but keeps the draft, which initView puts back on the next show. The checkbox and
 * radio-group setters may be called before or after the view exists.
 */
package com.galnefen.topic.component;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galnefen.topic.R;
import com.galnefen.topic.TopicApp;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public class TopicDialogView extends BaseDialogView {
    /**
     * Called with the raw draft only when no private chat was opened; its return value is ignored
     * here.
     */
    public interface OnCommentBack {
        boolean onComment(String comment);
    }

    private EditText mInputComment;
    private TextView mRelease, tv_wordCnt;
    private String commentString = "";
    private OnCommentBack mBack;
    private boolean showCheckBox = false;
    private CheckBox checkBox = null;
    private boolean supportPrivateMsg = false; //支持私信
    private RadioGroup radioGroup = null;
    private String uid = "";
    private String name = "";

    public TopicDialogView(Context context, OnCommentBack back) {
        super(context);
        this.mBack = back;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    /**
     * The flag is stored so that initView applies it if the view is not inflated yet; otherwise
     * the checkbox is updated at once.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        if (checkBox != null) {
            checkBox.setVisibility(isShowCheckBox() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns false whenever the checkbox is hidden or not yet inflated, even if the box itself is
     * ticked.
     */
    public boolean isChecked() {
        if (isShowCheckBox() && checkBox != null) {
            return checkBox.isChecked();
        }
        return false;
    }

    public boolean isSupportPrivateMsg() {
        return supportPrivateMsg;
    }

    /**
     * The radio group's visibility set here is the gate that sendPrivateMsg tests, so turning this
     * off also turns off the private path.
     */
    public void setSupportPrivateMsg(boolean supportPrivateMsg) {
        this.supportPrivateMsg = supportPrivateMsg;
        if (radioGroup != null) {
            radioGroup.setVisibility(isSupportPrivateMsg() ? View.VISIBLE : View.GONE);
        }
    }

    public String getUid() {
        return uid;
    }

    /**
     * An empty uid disables the private-message path in sendPrivateMsg.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    protected void initView(View view) {
        if (view == null) return;
        // Taps that reach the root outside any clickable child hide the keyboard and close the
        // dialog, keeping commentString as a draft.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                dimiss();
            }
        });
        checkBox = view.findViewById(R.id.cb_msg_anchor);
        radioGroup = view.findViewById(R.id.radioGroup);
        if (checkBox != null) {
            checkBox.setVisibility(isShowCheckBox() ? View.VISIBLE : View.GONE);
        }
        if (radioGroup != null) {
            radioGroup.setVisibility(isSupportPrivateMsg() ? View.VISIBLE : View.GONE);
        }
        mRelease = view.findViewById(R.id.tv_release);
        // The watcher is added before setText, so restoring a non-empty draft fires it and enables
        // this button again.
        mRelease.setEnabled(false);
        mRelease.setOnClickListener(this);
        tv_wordCnt = view.findViewById(R.id.tv_wordCnt);
        // Giving the bottom area its own click handler consumes taps there, so they do not fall
        // through to the root listener and close the dialog.
        view.findViewById(R.id.rl_comment_bottom).setOnClickListener(this);
        mInputComment = view.findViewById(R.id.et_input_comment);
        mInputComment.addTextChangedListener(etInputTextWatcher);
        mInputComment.requestFocus();
        mInputComment.setText(commentString);
        // Puts the cursor after the restored draft, e.g. a draft "abc" gives selection 3.
        mInputComment.setSelection(TextUtils.isEmpty(commentString) ? 0 : commentString.length());
        // Posting delays the keyboard call until the focused input is attached to a window.
        mInputComment.post(new Runnable() {
            @Override
            public void run() {
                showOrhideInput();
            }
        });
    }

    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInputComment.getWindowToken(), 0);
    }

    private void showOrhideInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state, so if the keyboard is already up this
        // hides it instead.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void show() {
        dimiss();
        show(R.layout.topic_dailog_layout);
    }

    @Override
    protected void dimissView() {
        mInputComment = null;
        mRelease = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_comment_bottom) {

        } else if (v.getId() == R.id.tv_release) {
            // A private message takes priority; either way the draft is cleared and the dialog
            // closed.
            boolean sendPrivateSuccess = sendPrivateMsg();
            if (!sendPrivateSuccess && mBack != null) {
                mBack.onComment(commentString);
            }
            commentString = "";
            hideInput();
            dimiss();
        }
    }

    /**
     * Returns true only when the radio group is visible, uid is non-empty and the private option
     * is checked; the draft is trimmed, so "  hi " is sent as "hi".
     */
    private boolean sendPrivateMsg() {
        //私信
        if (radioGroup != null && radioGroup.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(getUid()) && radioGroup.getCheckedRadioButtonId() == R.id.toprivate) {//选择的是私信
                //界面跳转
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C);
                chatInfo.setId(getUid());
                chatInfo.setChatName(getName());
                chatInfo.setSendingTxt(commentString.trim());

                Intent chat = new Intent(TopicApp.getInstance().getApp(), ChatActivity.class);
                chat.putExtra("chatInfo", chatInfo);
                // The activity is started from the application context, which is not an Activity,
                // so a new task flag is needed.
                chat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TopicApp.getInstance().getApp().startActivity(chat);

                return true;
            }
        }
        return false;
    }

    private TextWatcher etInputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            commentString = mInputComment.getText().toString();
            int wordCount = commentString == null ? 0 : commentString.length();
            // Shows the remaining count, e.g. 12 typed characters give "288".
            tv_wordCnt.setText(String.valueOf(300 - wordCount));
        }

        @Override
        public void afterTextChanged(Editable editable) {
            commentString = mInputComment.getText().toString();
            // Whitespace-only text counts as non-empty and enables release.
            if (TextUtils.isEmpty(commentString)) {
                mRelease.setEnabled(false);
            } else {
                mRelease.setEnabled(true);
            }
        }
    };
}
