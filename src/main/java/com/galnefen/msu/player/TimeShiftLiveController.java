/*
 * Extends a live player controller so a running live stream can be scrubbed back up to two hours
 * and played from a recorded point. setTimeShiftParams stores the live window and asks
 * TimeShiftHelper for records. While support is on, setProgress rebuilds the seek bar from the
 * wall clock on every call, and releasing a drag more than 30 seconds before now asks the helper
 * to shift to that absolute millisecond. The helper's listener sets timeShiftNow, flags the media
 * player, shows the back-to-live button and hands the URL to the TimeShiftPlayCallback;
 * backToLive, a definition change or a no-match result undo this. tvBackToLive is assigned only in
 * initView, so methods that show or hide it rely on that having run.
 */
package com.galnefen.msu.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.timeshift.TimeShiftHelper;
import com.galnefen.msu.timeshift.TimeShiftPlayCallback;
import com.galnefen.player.controller.GalnefenLiveController;
import com.galnefen.player.widget.CustomSeekBar.CustomSeekBar;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeShiftLiveController extends GalnefenLiveController {
    private TextView tvBackToLive;
    // 直播开始时间
    private String liveStartTime;
    // 直播结束时间
    private String liveEndTime;
    // 时移开始时间
    private String timeShiftStartTime;
    // 是否支持时移
    private boolean supportTimeShift;
    // 当前是否时移
    private boolean timeShiftNow;
    // 时移助手
    private TimeShiftHelper timeShiftHelper;
    /**
     * Only one callback is kept; adding another replaces it, and while it is null switches are not
     * reported to anyone.
     */
    private TimeShiftPlayCallback playCallback;
    // 进度条左侧时间
    private Date leftDate = new Date();
    // 进度条右侧时间
    private Date rightDate = new Date();

    public TimeShiftLiveController(Context context) {
        this(context, null);
    }

    public TimeShiftLiveController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeShiftLiveController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helper is built here so setTimeShiftParams can query records as soon as the
        // controller exists.
        initTimeShiftHelper();
    }

    public void addTimeShiftPlayCallback(TimeShiftPlayCallback callback) {
        this.playCallback = callback;
    }

    /**
     * Resetting timeShiftNow here does not call mediaPlayer.setIstimeShift or the play callback.
     */
    public void supportTimeShift(boolean support) {
        KLog.d(support);
        this.supportTimeShift = support;
        timeShiftNow = false;
        tvBackToLive.setVisibility(GONE);
    }

    /**
     * Turns support off; the back button is hidden only if a time shift was running, and the media
     * player flag is left as it is.
     */
    public void handleTimeShiftWhenGasket() {
        KLog.d();
        if (supportTimeShift) {
            supportTimeShift = false;
            if (timeShiftNow) {
                timeShiftNow = false;
                tvBackToLive.setVisibility(GONE);
            }
        }
    }

    /**
     * liveStartTime must be in yyyyMMddHHmmss form, because handleProgress parses it with that
     * pattern.
     */
    public void setTimeShiftParams(String livePlayUrl, String liveStartTime, String liveEndTime) {
        KLog.d(String.format(Locale.getDefault(),
                "livePlayUrl:%s,liveStartTime:%s,liveEndTime:%s", livePlayUrl, liveStartTime, liveEndTime));
        this.liveStartTime = liveStartTime;
        this.liveEndTime = liveEndTime;
        timeShiftHelper.queryTimeShiftRecords(livePlayUrl, liveStartTime);
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // Only in play state 2 of a live stream does the bottom seek bar follow time-shift
        // support.
        if (isLive && 2 == playState) {
            setBottomSeekVisibility(supportTimeShift ? VISIBLE : GONE);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tvBackToLive = (TextView) controllerView.findViewById(R.id.tv_backToLive);
        tvBackToLive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backToLive();
            }
        });
    }

    @Override
    protected int setProgress() {
        // 需要一直获取进度条位置
        if (supportTimeShift) {
            // Returning 0 replaces the parent's progress logic; the bar is recomputed only once a
            // media player exists.
            if (mediaPlayer != null) {
                handleProgress();
            }
            return 0;
        }
        return super.setProgress();
    }

    @Override
    protected void setLive(boolean live) {
        // 支持时移的时候才显示进度条
        if (supportTimeShift) {
            // Skips the parent so the time labels and seek bar stay visible on a live stream.
            isLive = live;
            currTime.setVisibility(VISIBLE);
            totalTime.setVisibility(VISIBLE);
            videoProgress.setVisibility(VISIBLE);
        } else {
            super.setLive(live);
        }
    }

    @Override
    public void onStartTrackingTouch(CustomSeekBar seekBar) {
        if (supportTimeShift) {
            isDragging = true;
            // 直播一开始左侧时间比右侧还晚，禁止拖动
            if (leftDate.after(rightDate)) {
                return;
            }
        }
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onStopTrackingTouch(CustomSeekBar seekBar, boolean manual) {
        if (supportTimeShift) {
            isDragging = false;
            // Progress is an offset in milliseconds from leftDate, so this is an absolute time;
            // e.g. left 10:00:00 plus 3,600,000 gives 11:00:00, and at 11:00:20 the 20 s gap is
            // under 30 s, so it counts as live.
            long position = leftDate.getTime() + seekBar.getProgress();
            // 拖动右侧30s内，按直播处理
            if (rightDate.getTime() - position < 30 * 1000) {
                // 当前如果在时移，回到直播，否则重新显示
                if (timeShiftNow) {
                    backToLive();
                } else {
                    afterManualSeek();
                    post(mShowProgress);
                    show();
                }
            } else {
                timeShiftHelper.timeShift(position);
            }
        } else {
            super.onStopTrackingTouch(seekBar, manual);
        }
    }

    @Override
    public void onProgressChange(CustomSeekBar seekBar, int progress, int max, boolean fromUser) {
        // With time shift on, user moves are ignored until release, where onStopTrackingTouch acts
        // on the final position.
        if (!fromUser) {
            return;
        }
        // 忽略手动拖动进度
        if (supportTimeShift) {
            return;
        }
        super.onProgressChange(seekBar, progress, max, fromUser);
    }

    // 初始化时移助手
    private void initTimeShiftHelper() {
        timeShiftHelper = new TimeShiftHelper(new TimeShiftHelper.OnTimeShiftResultListener() {
            @Override
            public void shiftNoMatch() {
                backToLive();
            }

            @Override
            public void shiftPlay(String playUrl, long startTime) {
                timeShiftNow = true;
                mediaPlayer.setIstimeShift(timeShiftNow);
                tvBackToLive.setVisibility(VISIBLE);
                // The start is kept as a yyyyMMddHHmmss string, so its milliseconds are dropped
                // when handleProgress parses it back.
                timeShiftStartTime = DateUtil.formatMs2String(startTime, "yyyyMMddHHmmss");
                if (playCallback != null) {
                    playCallback.onTimeShiftPlay(playUrl);
                }
            }
        });
    }

    // 当前是否在时移
    @Override
    public boolean isTimeShift() {
        return timeShiftNow;
    }

    @Override
    public void notifyDefiChange() {
        stopTimeShift();
    }

    // 停止时移
    private void stopTimeShift() {
        if (timeShiftNow) {
            timeShiftNow = false;
            mediaPlayer.setIstimeShift(timeShiftNow);
            tvBackToLive.setVisibility(GONE);
        }
    }

    // 回到直播
    private void backToLive() {
        // The callback is notified even if no shift was running, as when the helper reports no
        // match.
        stopTimeShift();
        // 在回放切换到直播
        if (playCallback != null) {
            playCallback.onBackToLive();
        }
    }

    // 处理进度条
    private void handleProgress() {
        // 1.计算边界
        rightDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(rightDate);
        // The window is now minus two hours; leftDate is the later of that and the live start,
        // e.g. now 12:00 with start 09:00 gives 10:00, while start 11:30 gives 11:30.
        calendar.add(Calendar.SECOND, -2 * 60 * 60);
        // 时移不能超出2小时
        Date leftMostDate = DateUtil.formatString2Date(liveStartTime, "yyyyMMddHHmmss");
        Date rightMostDate = calendar.getTime();
        leftDate = leftMostDate.before(rightMostDate) ? rightMostDate : leftMostDate;
        long leftMillis = leftDate.getTime();

        // 2.计算进度
        int max = (int) (rightDate.getTime() - leftMillis);
        int progress = max;
        if (timeShiftNow) {
            Date timeShiftStart = DateUtil.formatString2Date(timeShiftStartTime, "yyyyMMddHHmmss");
            // When not shifted the thumb sits at max, the live edge; when shifted it is shift
            // start plus playback position, minus the left bound.
            progress = (int) (timeShiftStart.getTime() + mediaPlayer.getCurrentPosition() - leftMillis);
        }
        videoProgress.setMax(max);
        videoProgress.setProgress(progress);

        // 3.显示时间
        currTime.setText(DateUtil.formatDate2String(leftDate, "HH:mm:ss"));
        totalTime.setText(DateUtil.formatDate2String(rightDate, "HH:mm:ss"));
    }
}
