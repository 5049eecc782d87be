/*
 * Runs a chat-style input bar with two modes, a text box with a send button and a hold-to-talk
 * voice button, plus a grid panel of attachment actions. Each outgoing action is reported to the
 * host through SendCallbackInterface. The host must pass an Activity through setActivity, because
 * the keyboard helpers, the permission request, the record popup and the timer's UI-thread calls
 * all use mContext. A voice message moves through recordingStatus: a press inside the button asks
 * for permissions, startRecord goes from IDLE to READY and after 100 ms to ING, and RcdRunnable
 * then counts seconds. Release, cancel, onPause or the 60-second limit call stopRecord, which
 * either sends the file after a 500 ms delay or deletes it.
 */
package com.galnefen.msu.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvolor.ulsd.MedicalApplication;
import cn.obvolor.ulsd.util.CommonUtil;
import cn.obvolor.ulsd.util.CustomToast;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.android.util.WindowUtil;
import com.galnefen.library.base.BaseFragment;
import com.galnefen.msu.R;
import com.galnefen.msu.ui.adapter.CaseEditGridAdapter;
import com.galnefen.msu.ui.biz.RecordAudioHelper;

import java.io.File;

public class EditInputFragment extends BaseFragment {

    /**
     * States of recordingStatus: IDLE means nothing is running; READY means the popup is up but
     * recorder.start has not run yet, so a release now cancels without a file; ING means the
     * recorder and the seconds timer are running.
     */
    private static final int RECORDING_STATUS_IDLE = 0;
    private static final int RECORDING_STATUS_READY = 1;
    private static final int RECORDING_STATUS_ING = 2;

    /**
     * Built in initData and attached to the grid in initWidget, so initData must run first.
     */
    private CaseEditGridAdapter mGridAdapter;

    /**
     * Set only through setActivity, and used for keyboard, permission, popup and UI-thread calls,
     * so it must be set before the view is used.
     */
    private Activity mContext;
    private View mRootView;

    private ImageView noticeRecordLeftBtn;
    private TextView noticeRecordCenter;
    private EditText commentEditText;
    private TextView commentSendBtn;
    private ImageView moreSelectBtn;
    private LinearLayout moreSelctLayout;
    private GridView noticeGridView = null;
    /**
     * Whether stopping should send the file: set true when recording really starts, flipped by the
     * finger moving in or out of the button during ACTION_MOVE, and cleared on cancel, on failed
     * checks and on reset.
     */
    private boolean isRecordSend = false;
    /**
     * True from a press on the record button until its gesture ends (released or cancelled).
     */
    private boolean isRecordPressed = false;
    private RecordAudioHelper recorder = null;
    /**
     * Whole seconds counted by RcdRunnable ticks on the UI thread; sendRecordedFile derives the
     * sent duration from it.
     */
    private int rcdSeconds = 0;
    /**
     * Next id handed to each RcdRunnable; it is used only to tell timer runs apart in logs.
     */
    private int rcdIndex = 0;
    private int beforeLength = 0;
    private int beforePos = 0;
    private String saveString = "";
    //录音弹框
    private PopupWindow popupWindow = null;
    /**
     * These popup views, with countDownTxt and voice below, are looked up again each time
     * showPopWinwow inflates a new popup; the touch handler and the timer update whichever popup
     * is current.
     */
    private ImageView microPhoenImageView = null;
    private TextView recordTxtTip = null;
    private SendCallbackInterface mCallback = null;

    private TextView countDownTxt;
    private ImageView voice;
    //录音状态
    private int recordingStatus = RECORDING_STATUS_IDLE;
    /**
     * Timer for the current recording; stopRecording sets its cancel flag and drops the reference,
     * so the next recording gets a fresh one.
     */
    private RcdRunnable rcdProgressRun = null;
    /**
     * True during the 500 ms before a recording is sent, so a second stopRecord call, such as a
     * release followed by onPause, returns early instead of sending twice.
     */
    private boolean isSendPending = false;

    //消息类型
    public static final int MSG_TYPE_CAMERA = 1;
    public static final int MSG_TYPE_EXIST_VIDEO = 2;
    public static final int MSG_TYPE_VOTE = 3;

    /**
     * Host-side receiver for each action the bar produces: attachments from the grid, text and
     * audio sends, the start of recording, focus clearing before mode switches, and taps on the
     * text box.
     */
    public interface SendCallbackInterface {
        void onSendPic();

        void onSendVideo();

        void onSendTxtMsg(String txt);

        void onSendAudio(String audioPath, int duration);

        void onAudioRecStart();

        void onSendVote();

        void doClearFocus();

        void onCommentClick();
    }

    /**
     * Must be called before the view is used; until then mContext is null.
     */
    public void setActivity(Activity activity) {
        this.mContext = activity;
    }

    public void setCallBack(SendCallbackInterface callBack) {
        this.mCallback = callBack;
    }

    /**
     * 输入框清除焦点
     */
    private void clearCommentFocus() {
        // Besides dropping focus, this makes the box unfocusable, so a tap no longer focuses it by
        // itself; the click listener then restores focus through requestCommentFocus.
        if (commentEditText != null) {
            commentEditText.clearFocus();
            commentEditText.setFocusable(false);
            commentEditText.setFocusableInTouchMode(false);
        }
    }

    /**
     * 输入框获取焦点
     */
    private void requestCommentFocus() {
        if (commentEditText != null) {
            // The attachment panel is hidden before focusing, so the panel and the keyboard are
            // not shown together.
            setHide();
            commentEditText.setFocusable(true);
            commentEditText.setFocusableInTouchMode(true);
            commentEditText.requestFocus();
            commentEditText.requestFocusFromTouch();
            // The keyboard is requested 100 ms after focus is taken, not in the same step.
            commentEditText.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                CommonUtil.showSoftInputFromWindow(mContext);
                                            }
                                        }
                    , 100);
        }
    }

    /**
     * Fills the box with the given text and switches to text mode, which focuses it and puts the
     * cursor after the last character.
     */
    public void setEditOperate(String operate) {
        showFragment();
        commentEditText.setText(operate);
        setInputMode();
    }

    /**
     * Only toggles the root view's visibility; the fragment stays attached. Before onCreateView
     * has set mRootView, nothing happens.
     */
    public void showFragment() {
        KLog.d();
        if (mRootView != null && mRootView.getVisibility() != View.VISIBLE) {
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    public void hideFragment() {
        KLog.d();
        if (mRootView != null && mRootView.getVisibility() == View.VISIBLE) {
            mRootView.setVisibility(View.GONE);
        }
    }

    /**
     * Acts as a tap on the more button, so it toggles the attachment panel: it shows the panel if
     * hidden, or hides it and focuses the text box if shown.
     */
    public void setReplaceOperate() {
        moreSelectBtn.performClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
        final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        KLog.d("onCreateView");
        mRootView = inflater.inflate(R.layout.fragment_edit_input_layout, container, false);
        //先初始化
        initData();
        // Order matters: initWidget attaches the adapter from initData, and initListener needs the
        // views found by initWidget.
        initWidget();
        initListener();
        return mRootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KLog.d("onActivityCreated");
    }

    private void initData() {
        KLog.d("initData");
        mGridAdapter = new CaseEditGridAdapter(getContext(), new CaseEditGridAdapter.BottomOperateListener() {
            @Override
            public void sendType(final int type) {
                // Maps the grid's type codes to callbacks: 1 is photo, 2 is video and 3 is vote;
                // any other code is ignored.
                switch (type) {
                    case MSG_TYPE_CAMERA:
                        sharePhoto();
                        break;
                    case MSG_TYPE_EXIST_VIDEO:
                        shareVideo();
                        break;
                    case MSG_TYPE_VOTE:
                        shareVote();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    private void initWidget() {
        KLog.d("initWidget");
        // One helper per view; startRecord, stopRecording and sendRecordedFile all share it and
        // its file path.
        recorder = new RecordAudioHelper();
        noticeRecordLeftBtn = (ImageView) mRootView.findViewById(R.id.notice_record_leftbtn);

        noticeRecordCenter = (TextView) mRootView.findViewById(R.id.notice_record_btncenter);

        commentEditText = (EditText) mRootView.findViewById(R.id.notice_comment_text);

        commentSendBtn = (TextView) mRootView.findViewById(R.id.notice_send_btn);

        moreSelectBtn = (ImageView) mRootView.findViewById(R.id.notice_more_select_btn);

        moreSelctLayout = (LinearLayout) mRootView.findViewById(R.id.ll_attachment_panel);

        noticeGridView = (GridView) mRootView.findViewById(R.id.attachment_gridview);
        noticeGridView.setAdapter(mGridAdapter);
    }

    private void initListener() {

        noticeRecordLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //清除焦点
                if (mCallback != null) {
                    mCallback.doClearFocus();
                }

                // The center button is gone only in text mode, so this toggles: text mode goes to
                // record mode and record mode back to text mode.
                if (noticeRecordCenter.getVisibility() == View.GONE) {
                    //设置成录音模式
                    setRecordMode();
                } else {
                    //设置成输入方式
                    setInputMode();
                }
            }
        });

        commentEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Taps that come too soon after the previous one are dropped.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                requestCommentFocus();
                if (mCallback != null) {
                    mCallback.onCommentClick();
                }
            }
        });

        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }


            @Override
            public void afterTextChanged(final Editable s) {

                // Whitespace-only text counts as empty: three spaces still show the more button,
                // while "a " shows the send button.
                if (TextUtils.isEmpty(commentEditText.getEditableText().toString().trim())) {
                    commentSendBtn.setVisibility(View.GONE);
                    moreSelectBtn.setVisibility(View.VISIBLE);
                } else {
                    moreSelectBtn.setVisibility(View.GONE);
                    commentSendBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        commentSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                // Whitespace-only input is cleared rather than sent; otherwise the untrimmed text
                // goes out, and the box is cleared only when a callback received it.
                if (TextUtils.isEmpty(commentEditText.getEditableText().toString().trim())) {
                    commentEditText.setText("");
                } else {
                    if (mCallback != null) {
                        mCallback.onSendTxtMsg(commentEditText.getEditableText().toString());
                        commentEditText.setText("");
                    }
                }
            }
        });

        moreSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //清除焦点
                if (mCallback != null) {
                    mCallback.doClearFocus();
                }

                // Leaving record mode here only swaps the views back to text; focus is handled by
                // the panel toggle below.
                if (noticeRecordCenter.getVisibility() == View.VISIBLE) {
                    noticeRecordCenter.setVisibility(View.GONE);
                    commentEditText.setVisibility(View.VISIBLE);
                    noticeRecordLeftBtn.setImageResource(R.drawable.m_record_left_btn);

                }

                // Panel open: close it and return to typing. Panel closed: hide the keyboard and
                // drop focus first, then show the panel 100 ms later.
                if (moreSelctLayout.getVisibility() == View.VISIBLE) {

                    moreSelctLayout.setVisibility(View.GONE);
                    //输入框获取焦点
                    requestCommentFocus();
                } else {
                    // 隐藏软键盘
                    CommonUtil.hideSoftInputFromWindow(mContext);
                    //输入框失去焦点
                    clearCommentFocus();
                    moreSelctLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            moreSelctLayout.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                }

            }
        });
    }

    /**
     * 设置成录音模式
     */
    public void setRecordMode() {
        // Swaps the text box for the hold-to-talk button, closes the panel and shows the more
        // button in place of send; typed text stays in the box and comes back with setInputMode.
        commentEditText.setVisibility(View.GONE);
        noticeRecordCenter.setVisibility(View.VISIBLE);

        setHide();
        moreSelectBtn.setVisibility(View.VISIBLE);// 更多操作
        commentSendBtn.setVisibility(View.GONE);// 发送按钮消失

        noticeRecordLeftBtn.setImageResource(R.drawable.m_left_keybord_btn);// 左边按钮变成切换键盘图标
        //隐藏键盘
        CommonUtil.hideSoftInputFromWindow(mContext);
    }

    /**
     * 设置成输入模式
     */
    public void setInputMode() {
        // The send and more buttons follow the same trimmed-text rule as the text watcher, because
        // no text change happens here to trigger it.
        noticeRecordCenter.setVisibility(View.GONE);
        commentEditText.setVisibility(View.VISIBLE);
        if (commentEditText.getText().toString().trim().length() > 0) {// 如果发送消息不为空
            commentSendBtn.setVisibility(View.VISIBLE);
            moreSelectBtn.setVisibility(View.GONE);
        } else {
            commentSendBtn.setVisibility(View.GONE);
            moreSelectBtn.setVisibility(View.VISIBLE);
        }

        requestCommentFocus();
        //把光标定位到文本末尾
        commentEditText.setSelection(commentEditText.getText().toString().length());
        noticeRecordLeftBtn.setImageResource(R.drawable.m_record_left_btn);
    }

    /**
     * 分享视频
     */
    private void shareVideo() {
        KLog.i("shareVideo()");
        // Without a callback, each of these share requests is only logged.
        if (mCallback != null) {
            mCallback.onSendVideo();
        } else {
            KLog.d("callback==null");
        }

    }

    /**
     * 分享拍照
     */
    private void sharePhoto() {
        KLog.i("sharePhoto()");
        if (mCallback != null) {
            mCallback.onSendPic();
        } else {
            KLog.d("callback==null");
        }

    }

    /**
     * 发起投票
     */
    private void shareVote() {
        KLog.i("shareVote()");
        if (mCallback != null) {
            mCallback.onSendVote();
        } else {
            KLog.d("callback==null");
        }
    }

    /**
     * 隐藏附加选项布局
     */
    public void setHide() {
        if (moreSelctLayout.getVisibility() == View.VISIBLE) {

            moreSelctLayout.setVisibility(View.GONE);
        }
    }

    /**
     * While the more button's 100 ms delayed show is pending, this still returns false.
     */
    public boolean isMoreSelectShow() {
        return moreSelctLayout.getVisibility() == View.VISIBLE;

    }

    public void clearCommentView() {
        // Resets the bar to an empty text mode with the panel closed and the keyboard hidden;
        // unlike setInputMode, it leaves the box unfocused.
        noticeRecordCenter.setVisibility(View.GONE);// 隐藏
        commentEditText.setText("");
        commentEditText.setVisibility(View.VISIBLE);

        setHide();// 隐藏附加布局选项
        commentSendBtn.setVisibility(View.GONE);// 发送按钮消失
        moreSelectBtn.setVisibility(View.VISIBLE);// 更多操作

        noticeRecordLeftBtn.setImageResource(R.drawable.m_record_left_btn);
        CommonUtil.hideSoftInputFromWindow(mContext);
    }

    /**
     * 处理录音布局触摸事件
     */
    public boolean handleRecordLayoutTouchEvent(MotionEvent event) {

        KLog.i("handleRecordLayoutTouchEvent()");
        // Event coordinates are compared with the button's position in the window, so the bounds
        // checks line up only when the event is given in window-relative coordinates.
        int initX = (int) event.getX();
        int initY = (int) event.getY();
        int[] position = new int[2];
        noticeRecordCenter.getLocationInWindow(position);

        int x = position[0];
        int y = position[1];// 获取view左上角的坐标

        KLog.d("handleRecordLayoutTouchEvent : " + initX + " | " + initY + " | " + x + " | " + y);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press must land strictly inside the button; a press elsewhere leaves
                // isRecordPressed false, so a late permission grant starts nothing.
                if (initX > x && initX < x + noticeRecordCenter.getWidth() && initY > y
                    && initY < y + noticeRecordCenter.getHeight()) {
                    //执行录音操作
                    isRecordPressed = true;
                    prepareRecordAudio();
                }
                break;

            case MotionEvent.ACTION_MOVE:

                // Moves before the recorder has started, in READY or IDLE, change nothing.
                if (recordingStatus != RECORDING_STATUS_ING) {
                    return true;
                }

                // Edges count as inside here. Inside keeps the send prompt and animation and marks
                // the recording for sending; outside shows the release-to-cancel prompt and marks
                // it for deletion.
                if (initX >= x && initX <= x + noticeRecordCenter.getWidth() && initY >= y
                    && initY <= y + noticeRecordCenter.getHeight()) {
                    recordTxtTip.setText(R.string.fingers_up_cancel_send);
                    noticeRecordCenter.setText(R.string.lonsen_send);
                    microPhoenImageView.setBackgroundResource(R.drawable.record_btn_playing);
                    final AnimationDrawable drawable = (AnimationDrawable) microPhoenImageView.getBackground();
                    microPhoenImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            drawable.start();
                        }
                    });
                    isRecordSend = true;
                } else {
                    noticeRecordCenter.setText(R.string.loosen_fingers_cancel_send);
                    recordTxtTip.setText(R.string.loosen_fingers_cancel_send);
                    if (popupWindow != null) {
                        microPhoenImageView.setBackgroundResource(R.drawable.meeting_record_cancle_icon);
                    }
                    isRecordSend = false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends the recording unsent, as a release outside the button
                // does; the rest is the release below.
                isRecordSend = false;
            // Release ends the press and stops recording; whether the file is sent depends on
            // isRecordSend as last set by the start, a move or a cancel.
            case MotionEvent.ACTION_UP:
                isRecordPressed = false;
                noticeRecordCenter.setText(R.string.press_on_speak);
                stopRecord();
                break;
            default:
                break;
        }
        // Every event is consumed, including touches outside the button.
        return true;
    }

    public void prepareRecordAudio() {
        // Recording needs microphone and storage access. The flow continues only on a grant; a
        // refusal shows a toast and leaves the status IDLE.
        PermissionManager.requestPermission(mContext, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.i("requestPermission onPositive");
                doPrepareRecordAudio();
            }

            @Override
            public void onNegative() {
                KLog.i("requestPermission onNegative");
                ToastUtil.showToast(getString(R.string.string_request_permission_failed));
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void doPrepareRecordAudio() {
        KLog.i("prepareRecordAudio()");
        // Only starts when the record button is showing and still pressed, so a late permission
        // grant after leaving record mode or after the press ended does nothing.
        if (isRecordPressed && noticeRecordCenter.getVisibility() == View.VISIBLE) {
            noticeRecordCenter.setText(R.string.lonsen_send);
            mCallback.onAudioRecStart();
            startRecord();
        }
    }

    /**
     * 开始录音
     */
    private void startRecord() {
        KLog.d("开始录音");
        // A second start while READY or ING is ignored, so repeated presses cannot open a second
        // popup or recorder.
        if (recordingStatus != RECORDING_STATUS_IDLE) {
            KLog.d("录音已经开始");
            return;
        }
        //显示录音图标
        showPopWinwow();
        recordingStatus = RECORDING_STATUS_READY;
        // recorder.start runs only after 100 ms and only if the status is still READY; a release
        // in that window makes stopRecord set IDLE and show the too-short toast, so nothing is
        // recorded.
        noticeRecordLeftBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recordingStatus == RECORDING_STATUS_READY) {
                    // New recordings default to sending; moving off the button flips this.
                    isRecordSend = true;
                    recordingStatus = RECORDING_STATUS_ING;
                    KLog.d("record started:" + recorder.start());
                    rcdSeconds = 0;
                    rcdProgressRun = new RcdRunnable();
                    rcdProgressRun.index = rcdIndex++;
                    new Thread(rcdProgressRun).start();
                }
            }
        }, 100);
    }

    /**
     * 停止录音
     */
    public void stopRecord() {
        KLog.d("停止录音");
        // The popup is dismissed on every call, even when no recording is active.
        if (popupWindow != null) {
            microPhoenImageView.setBackgroundResource(R.drawable.meeting_record_icon_6);
            popupWindow.dismiss();
        }
        if (recordingStatus == RECORDING_STATUS_IDLE) {
            KLog.d("录音已停止");
            return;
        }
        // Released during the 100 ms READY window: no recorder was started, so only the status is
        // reset.
        if (recordingStatus == RECORDING_STATUS_READY) {
            KLog.d("录音正在准备中");
            recordingStatus = RECORDING_STATUS_IDLE;
            CustomToast.show(MedicalApplication.getContext(), R.string.toast_aud_rcd_short, Toast.LENGTH_LONG);
            return;
        }
        if (isSendPending) {
            return;
        }

        if (isRecordSend) {
            // A missing or zero-length file is treated as a permission problem: the hint toast is
            // shown and the recording is stopped and reset without sending.
            File recordedFile = new File(recorder.getRcdFilePath());
            if (!recordedFile.exists() || recordedFile.length() == 0) {
                KLog.i("录音文件不存在，可能是因为没有录音权限");
                ToastUtil.showToast(getString(R.string.permission_mk_hint));
                isRecordSend = false;
                stopRecording();
                resetRecordParams();
                return;
            }
            isSendPending = true;
            // The recorder keeps running for another 500 ms before it is stopped and the file is
            // sent; isSendPending blocks any other stopRecord call meanwhile.
            noticeRecordLeftBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isSendPending = false;
                    stopRecording();
                    sendRecordedFile();
                    resetRecordParams();
                }
            }, 500);
        } else {
            // Not marked for sending: the recorder is stopped and the file deleted.
            stopRecording();
            recorder.deleteRecordedFile();
            resetRecordParams();
        }
    }

    /**
     * Returning to IDLE lets startRecord accept the next press; the timer loop also ends once the
     * status leaves ING.
     */
    private void resetRecordParams() {
        recordingStatus = RECORDING_STATUS_IDLE;
        isRecordSend = false;
        rcdSeconds = 0;
    }

    private void stopRecording() {
        if (rcdProgressRun != null) {
            KLog.d("cancelRun,index:" + rcdProgressRun.index);
            // The timer thread may still be sleeping; this flag and the status change end its loop
            // at the next check.
            rcdProgressRun.isCancel = true;
            rcdProgressRun = null;
        }
        recorder.stop();
    }

    /**
     * 完整的发送录音的逻辑
     */
    private void sendRecordedFile() {
        // Duration in seconds is 60 once the timer reached 60, otherwise rcdSeconds minus one:
        // rcdSeconds 5 gives 4, and rcdSeconds 1 gives 0, which is too short to send.
        int duration = 60;
        if (rcdSeconds < 60) {
            duration = rcdSeconds - 1;
        }
        if (duration < 1) {
            KLog.d("录音时间太短，不发送");
            CustomToast.show(MedicalApplication.getContext(), R.string.toast_aud_rcd_short, Toast.LENGTH_SHORT);
            isRecordSend = false;
        } else {
            File file = new File(recorder.getRcdFilePath());
            if (!file.exists()) {
                KLog.d("录音文件不存在，不发送");
                isRecordSend = false;
            } else {
                // Files under 800 bytes are also dropped, even when the duration is long enough.
                if (file.length() < 800) {
                    KLog.d("录音文件小于800Byte，不发送:" + file.length());
                    isRecordSend = false;
                }
            }
        }

        // Anything not sent is deleted from disk.
        if (isRecordSend) {
            KLog.d("发送音频：" + duration + "s | " + recorder.getRcdFilePath());
            mCallback.onSendAudio(recorder.getRcdFilePath(), duration);
        } else {
            recorder.deleteRecordedFile();
        }
    }

    /**
     * 录音计时，最后10秒显示倒计时，满60秒自动停止
     */
    class RcdRunnable implements Runnable {

        /**
         * Set by stopRecording to end this loop; each recording gets its own instance, so
         * cancelling one does not touch the next.
         */
        public boolean isCancel = false;
        public int index = 0;

        @Override
        public void run() {
            // Each pass posts one tick to the UI thread and then sleeps one second; the tick, not
            // this thread, changes rcdSeconds.
            while (recordingStatus == RECORDING_STATUS_ING && !isCancel) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ticks with rcdSeconds from 50 to 59 swap the microphone for a countdown
                        // of 60 minus rcdSeconds, so 50 shows 10 and 59 shows 1; at 60 the tick
                        // stops the recording and returns without counting further.
                        if (rcdSeconds >= 10) {
                            if (rcdSeconds >= 50 && rcdSeconds < 60) {
                                int second = 60 - rcdSeconds;
                                microPhoenImageView.setVisibility(View.INVISIBLE);
                                voice.setVisibility(View.INVISIBLE);
                                countDownTxt.setVisibility(View.VISIBLE);
                                countDownTxt.setText(String.valueOf(second));
                            } else if (rcdSeconds >= 60) {
                                KLog.d("录音满60s，自动停止");
                                stopRecord();
                                return;
                            }
                        }
                        rcdSeconds++;
                    }
                });

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    KLog.e("InterruptedException" + e.toString());
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // 清除焦点
        clearCommentFocus();
        // Focus is dropped on resume, so the box is focused again only by a tap or a mode change;
        // in record mode the button label is reset.
        if (noticeRecordCenter.getVisibility() == View.VISIBLE) {
            noticeRecordCenter.setText(R.string.press_on_say);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        KLog.i("onPause()");

        // Pausing ends any recording through the normal stop path: a recording marked for sending
        // is still sent 500 ms later, and one still in READY is dropped.
        stopRecord();
    }


    @Override
    public void onStop() {
        super.onStop();
        KLog.i("onStop()");
    }

    /**
     * 显示录语音图标
     */
    private void showPopWinwow() {
        // Inflates a new popup on each call and points the popup field and its views at it; it is
        // centered over the Activity's edit_container view, which the host layout must contain.
        View view = View.inflate(mContext, R.layout.m_record_poupowindow_layout, null);

        int popSize = WindowUtil.dp2px(mContext, 146);
        popupWindow = new PopupWindow(view, popSize, popSize, true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Not touchable, so the popup does not handle touches itself.
        popupWindow.setTouchable(false);
        recordTxtTip = (TextView) view.findViewById(R.id.canclebtn);
        countDownTxt = (TextView) view.findViewById(R.id.count_down_txt);
        microPhoenImageView = (ImageView) view.findViewById(R.id.m_record_audio_icon);

        voice = (ImageView) view.findViewById(R.id.voice);

        // 在中间显示
        popupWindow.showAtLocation(
            (View) mContext.findViewById(R.id.edit_container),
            Gravity.CENTER, 0, 0);
        // The animation is started in a posted runnable, after the popup has been shown.
        microPhoenImageView.setBackgroundResource(R.drawable.record_btn_playing);
        final AnimationDrawable drawable = (AnimationDrawable) microPhoenImageView.getBackground();
        microPhoenImageView.post(new Runnable() {
            @Override
            public void run() {
                drawable.start();
            }
        });
    }


}
