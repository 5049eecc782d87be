/*
 * Records an audio clip, or lets the user pick a local audio or video file, and returns its path,
 * its duration in seconds and a source flag (1 recorded, 2 local) as the activity result.
 * Recording state lives in RecordAudioHelper, and its status of 0, 1 or 2 decides which buttons
 * resetBtns shows and what the back and record buttons do. While recording, two background loops
 * post to mHandler: one every 100 ms to redraw the volume line and one every second to update the
 * elapsed time. An optional Timer posts a stop when maxRecordTime runs out. stopRecording ends
 * both loops by clearing their isRunning flags.
 */
package com.galnefen.msu.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.helper.DocumentsHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.InstantTaskManager;
import com.galnefen.android.util.DateUtil;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.library.util.MediaFile;
import com.galnefen.msu.R;
import com.galnefen.msu.component.voiceline.VoiceLineView;
import com.galnefen.msu.ui.biz.RecordAudioHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音界面
 * <p/>
 * 1、录音
 * 2、已有音频文件
 */
public class RecordAudioActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_CODE_ALBUM_AUDIO = 0X000c9;

    private VoiceLineView voiceLineView = null;
    private Button recordBtn = null;//录制按钮
    private ImageView cancelBtn = null;//取消录制按钮
    private ImageView commitBtn = null;//提交录制按钮
    private TextView recodTimeTv = null;//录音时间显示view
    private int maxRecordTime = 0;//最大录音时长，单位：毫秒
    /**
     * Set only by startRecording when maxRecordTime is positive. A manual stop, onPause and
     * onDestroy each cancel it so its pending stop message is not posted after recording has
     * already ended.
     */
    private Timer timerLength;
    private RecordAudioHelper recordAudioHelper = null;
    private CountTimeRunnable countTimeRun = null;//计时线程
    private RefreshVoiceLineRunnable refreshVoiceLineRun = null;//刷新录音音量值线程

    /**
     * Runs on the main thread and handles the codes posted by the background loops and the Timer:
     * 0 redraws the volume, 1 shows the elapsed time, 2 stops at the time limit. Cases 0 and 1
     * check the loop's isRunning flag, so ticks that arrive after stopRecording are dropped.
     */
    private Handler mHandler = new BaseHandler(this, new BaseHandler.HandleMsgCallback() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                if (null != refreshVoiceLineRun && refreshVoiceLineRun.isRunning) {
                    // Amplitude is divided by 100 and turned into decibels, and values at or below
                    // 100 show as silence. Example: 10000 gives 100, then 20·log10(100) = 40,
                    // while 80 gives 0.8 and so 0.
                    double db = recordAudioHelper.getAmplitude() / 100.0;
                    if (db > 1) {
                        db = 20 * Math.log10(db);
                    } else {
                        db = 0;
                    }
                    voiceLineView.setVolume((int) db);
                }
                break;
            case 1:
                if (null != countTimeRun && countTimeRun.isRunning) {
                    recodTimeTv.setText(DateUtil.formatSec2HHMMSS(countTimeRun.recordTimeSec, true));
                }
                break;
            case 2:
                // Keeps the file (isCancel false) so the user can still commit or re-record.
                stopRecording(false);
                if (timerLength != null) {
                    timerLength.cancel();
                }
                Toast.makeText(RecordAudioActivity.this, "录音已到60秒，自动停止！", Toast.LENGTH_SHORT).show();
                break;
            }

        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three permissions must already be granted. Otherwise the layout and helper are never
        // created and the activity finishes at once.
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.RECORD_AUDIO);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (PermissionManager.checkPermission(this, permissionList)) {
            KLog.d();
            setContentView(R.layout.record_audio_layout);

            maxRecordTime = getIntent().getIntExtra("maxRecordTime", 0);
            if (maxRecordTime > 0) {//未循环更新播放进度多延时一秒结束
                // The extra is in seconds. One second is added and the result is turned into
                // milliseconds, so 60 becomes 61000. Zero or a negative value means no limit and
                // no Timer.
                maxRecordTime = (maxRecordTime + 1) * 1000;
            } else {
                maxRecordTime = 0;
            }
            voiceLineView = (VoiceLineView) findViewById(R.id.voice_line);
            recordBtn = (Button) findViewById(R.id.record_btn);
            cancelBtn = (ImageView) findViewById(R.id.cancel_btn);
            commitBtn = (ImageView) findViewById(R.id.commit_btn);
            recodTimeTv = (TextView) findViewById(R.id.record_time_tv);

            recordBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
            commitBtn.setOnClickListener(this);

            getSkinTitleBar().setBottomLineVisibility(View.GONE);
            getSkinTitleBar().enableBack(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // The local-audio button opens the system picker, and its result comes back through
            // onActivityResult.
            getSkinTitleBar().enableRightBtn("本地音频", getResources().getColorStateList(R.color.record_audio_local_ad), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateLocalFile();
                }
            });
            setImmersionTitle(getSkinTitleBar().getTitle());

            recordAudioHelper = new RecordAudioHelper();
        } else {
            Toast.makeText(this, getString(R.string.string_no_permission), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    /**
     * 选择本地音频文件
     */
    private void updateLocalFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        startActivityForResult(intent, REQUEST_CODE_ALBUM_AUDIO);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen mid-recording stops it but keeps the recorded file.
        if (null != recordAudioHelper && recordAudioHelper.getRecordStatus() == 1) {
            if (timerLength != null) {
                timerLength.cancel();
            }
            stopRecording(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerLength != null) {
            timerLength.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // In status 1, confirming stops the recording and deletes it. In status 2, confirming only
        // deletes the finished file. Any other status exits without asking.
        if (recordAudioHelper.getRecordStatus() == 1) {//正在录音，后退
            CommonDialog dialog = new CommonDialog(this);
            dialog.setMessage("确认取消录制音频？");
            dialog.setCancleButton(null, "取消");
            dialog.setPositiveButton(
                    new CommonDialog.BtnClickedListener() {

                        @Override
                        public void onBtnClicked() {
                            stopRecording(true);
                            exitActivity();
                        }
                    }
                    , "确认");
            dialog.showDialog();
        } else if (recordAudioHelper.getRecordStatus() == 2) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setMessage("您录制的音频还未提交，确定放弃？");
            dialog.setCancleButton(null, "取消");
            dialog.setPositiveButton(
                    new CommonDialog.BtnClickedListener() {

                        @Override
                        public void onBtnClicked() {
                            recordAudioHelper.deleteRecordedFile();
                            exitActivity();
                        }
                    }
                    , "确定");
            dialog.showDialog();
        } else {
            exitActivity();
        }
    }

    // 取消、开始(停止)录音、提交
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancel_btn:
            // Confirmation is asked only when a file exists. Either way the helper is cancelled
            // and the buttons switch to the layout for its new status.
            if (recordAudioHelper.hasRecordFile()) {
                CommonDialog dialog = new CommonDialog(this);
                dialog.setMessage("您录制的音频还未提交，确定放弃？");
                dialog.setCancleButton(null, "取消");
                dialog.setPositiveButton(
                        new CommonDialog.BtnClickedListener() {

                            @Override
                            public void onBtnClicked() {
                                recordAudioHelper.cancel();
                                resetBtns();
                            }
                        }, "确定");
                dialog.showDialog();
            } else {
                recordAudioHelper.cancel();
                resetBtns();
            }
            break;
        case R.id.record_btn:
            // The record button toggles. Status 1 stops, cancelling the limit Timer first. Status
            // 2 re-records, after confirmation when a file exists. Any other status starts
            // directly.
            if (recordAudioHelper.getRecordStatus() == 1) {//正在录音，停止
                if (timerLength != null) {
                    timerLength.cancel();
                }
                stopRecording(false);
            } else if (recordAudioHelper.getRecordStatus() == 2) {//已录完音，重新录制
                if (recordAudioHelper.hasRecordFile()) {
                    CommonDialog dialog = new CommonDialog(this);
                    dialog.setMessage("您录制的音频还未提交，确定放弃？");
                    dialog.setCancleButton(null, "取消");
                    dialog.setPositiveButton(
                            new CommonDialog.BtnClickedListener() {

                                @Override
                                public void onBtnClicked() {
                                    startRecording();
                                }
                            }
                            , "确定");
                    dialog.showDialog();
                }else {
                    startRecording();
                }
            } else {
                startRecording();
            }
            break;
        case R.id.commit_btn:
            // 返回路径
            Intent intent = new Intent();
            // Commit is clickable only after resetBtns has enabled it for status 2. The duration
            // is countTimeRun's count of whole seconds.
            intent.putExtra("audioPath", recordAudioHelper.getRcdFilePath());
            intent.putExtra("audioDuration", "" + countTimeRun.recordTimeSec);
            intent.putExtra("source", 1); // 1 -录制;2 - 上传本地
            setResult(RESULT_OK, intent);
            finish();
            break;
        }
    }

    private void startRecording() {
        KLog.d("开始录音");
        if (recordAudioHelper.start()) {
            resetBtns();
            getSkinTitleBar().setTitle("录音中");
            countTimeRun = new CountTimeRunnable();
            // A fresh counter and volume runnable are made for each recording, because a stopped
            // one has already left its loop.
            InstantTaskManager.getInstance().execute(countTimeRun);
            if (maxRecordTime > 0) {//到达最大录音时长后自动停止
                timerLength = new Timer();
                // The Timer fires once after maxRecordTime ms and posts message 2 through
                // EndTimerThread.
                timerLength.schedule(new EndTimerThread(), maxRecordTime);
            }
            refreshVoiceLineRun = new RefreshVoiceLineRunnable();
            InstantTaskManager.getInstance().execute(refreshVoiceLineRun);

            voiceLineView.startVoice();
        } else {
            Toast.makeText(this, "无法录音或麦克风打开失败，请检查应用录音权限是否允许或录音设备是否可用", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 停止录音
     */
    private void stopRecording(boolean isCancel) {
        KLog.d("停止录音");
        getSkinTitleBar().setTitle("");
        // The helper is stopped before the loops are flagged. The file is deleted, on cancel only,
        // after the stop, so the recorder is no longer writing to it.
        recordAudioHelper.stop();
        if (null != countTimeRun) {
            countTimeRun.isRunning = false;
        }
        if (null != refreshVoiceLineRun) {
            refreshVoiceLineRun.isRunning = false;
        }
        voiceLineView.stopVoice();
        if (isCancel) {
            recordAudioHelper.deleteRecordedFile();
        }
        // resetBtns reads the helper's status after the stop, so the buttons match whatever status
        // the stop or delete left.
        resetBtns();
    }

    /**
     * Status 0 shows only the start button with the time at zero. Status 1 shows cancel and commit
     * but disabled, and locks the local-file button. Status 2 enables cancel, commit and the
     * local-file button, and keeps the last elapsed time on screen.
     */
    private void resetBtns() {
        if (recordAudioHelper.getRecordStatus() == 0) {
            recordBtn.setText("开始录");
            recordBtn.setBackgroundResource(R.drawable.begin_record);
            cancelBtn.setVisibility(View.GONE);
            commitBtn.setVisibility(View.GONE);
            recodTimeTv.setText(DateUtil.formatSec2HHMMSS(0, true));
            getSkinTitleBar().setRightBtnEnable(true);
        } else if (recordAudioHelper.getRecordStatus() == 1) {
            recordBtn.setText("");
            recordBtn.setBackgroundResource(R.drawable.stop_record);
            cancelBtn.setVisibility(View.VISIBLE);
            commitBtn.setVisibility(View.VISIBLE);
            cancelBtn.setEnabled(false);
            commitBtn.setEnabled(false);
            recodTimeTv.setText(DateUtil.formatSec2HHMMSS(0, true));
            getSkinTitleBar().setRightBtnEnable(false);
        } else if (recordAudioHelper.getRecordStatus() == 2) {
            recordBtn.setText("重新录");
            recordBtn.setBackgroundResource(R.drawable.begin_record);
            cancelBtn.setVisibility(View.VISIBLE);
            commitBtn.setVisibility(View.VISIBLE);
            cancelBtn.setEnabled(true);
            commitBtn.setEnabled(true);
            getSkinTitleBar().setRightBtnEnable(true);
        }
    }

    class EndTimerThread extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's thread, so it only posts a message and lets mHandler stop the
            // recording on the main thread.
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 刷新录音音频值线程
     */
    class RefreshVoiceLineRunnable implements Runnable {
        public volatile boolean isRunning = true;

        @Override
        public void run() {
            // The loop never reads the recorder itself. It only asks the main thread to sample the
            // amplitude every 100 ms until isRunning is cleared.
            while (isRunning) {
                mHandler.sendEmptyMessage(0);
                try {
                    Thread.sleep(100);//更新间隔100毫秒
                } catch (InterruptedException e) {
                    KLog.e(e);
                }
            }
        }
    }

    /**
     * 录音计时线程
     */
    class CountTimeRunnable implements Runnable {
        public volatile boolean isRunning = true;
        /**
         * Whole seconds since this runnable started, written on its own thread and read by
         * mHandler and by the commit button.
         */
        public int recordTimeSec = 0;

        @Override
        public void run() {
            recordTimeSec = 0;
            // The flag is checked only before each one-second sleep. After a stop, the loop may
            // still add one last second and post message 1, which the handler ignores because
            // isRunning is false.
            while (isRunning) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    KLog.e(e);
                }
                recordTimeSec++;
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored, leaving the recording screen as it was.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (null == data) {
            return;
        }

        if (requestCode == REQUEST_CODE_ALBUM_AUDIO) {
            try {
                Uri selectedFileUri = data.getData();
                String selectedFilePath = "";
                if (null != selectedFileUri) {
                    // DocumentsHelper turns the content URI into a file path. If it yields
                    // nothing, the raw data string is tried instead.
                    selectedFilePath = DocumentsHelper.getPath(this, selectedFileUri);
                }

                if(TextUtils.isEmpty(selectedFilePath)){
                    //如果selectedFilePath为空则直接使用来源文件路径
                    selectedFilePath = data.getDataString();
                    if(!TextUtils.isEmpty(selectedFilePath) && selectedFilePath.startsWith("file:///")){
                        selectedFilePath = selectedFilePath.replace("file://","");
                        try {
                            //URI解码
                            selectedFilePath = URLDecoder.decode(selectedFilePath, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            KLog.e();
                        }
                    }
                }

                if (TextUtils.isEmpty(selectedFilePath)) {
                    Toast.makeText(RecordAudioActivity.this, "选择文件失败", Toast.LENGTH_SHORT).show();
                } else {
                    KLog.d("filePath=" + selectedFilePath);
                    // Video files are accepted as well as audio. The duration is read from the
                    // file itself rather than from a counter, as it is for a recording.
                    if(!MediaFile.isAudioFileType(selectedFilePath) && !MediaFile.isVideoFileType(selectedFilePath)){
                        Toast.makeText(RecordAudioActivity.this, "请选择音频文件", Toast.LENGTH_SHORT).show();
                    } else {
                        int duration = CommonUtil.getAudioDurationByPath(RecordAudioActivity.this, selectedFilePath);
                        Intent intent = new Intent();
                        intent.putExtra("audioPath", selectedFilePath);
                        intent.putExtra("audioDuration", "" + duration);
                        intent.putExtra("source", 2); // 1 -录制;2 - 上传本地
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            } catch (Exception e) {
                KLog.e("选择文件失败", e);
                Toast.makeText(RecordAudioActivity.this, "选择文件失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
