package com.galnefen.msu.ui.biz;

import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.util.DateUtil;
import com.galnefen.library.base.BaseActivityBiz;
import com.galnefen.msu.http.bean.ProgramBean;
import com.galnefen.msu.http.bean.ProgramLiveVideoBean;

/**
 * Common part of the player pages' biz: the server/local clock delta, the live end time, and the
 * status check that tells the page (4104) when a running live has passed its end time.
 */
public abstract class BizBaseIPlayerAct extends BaseActivityBiz {
    /** 直播已结束 */
    public static final int MSG_LIVE_STATUS_END = 4104;

    private String mEndTime = "";
    /** server time minus local time */
    private long mTimeDeltaMs = 0;

    public BizBaseIPlayerAct(BaseHandler handler) {
        super(handler);
    }

    protected abstract ProgramBean getProgramBean();

    @Override
    public void onActivityCreate() {
    }

    public void setEndTime(String endTime) {
        mEndTime = endTime == null ? "" : endTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public long getTimeDeltaMs() {
        return mTimeDeltaMs;
    }

    public void setTimeDeltaMs(String currTime) {
        long server = DateUtil.formatString2Long(currTime, DateUtil.FORMAT_YYYYMMDDHHMMSS);
        mTimeDeltaMs = server > 0 ? server - System.currentTimeMillis() : 0;
    }

    /**
     * True when the end time is known and the server time (the local time corrected by the delta
     * when not given) has reached it.
     */
    public boolean isOverTime(String serverTime, String endTime) {
        long end = DateUtil.formatString2Long(endTime, DateUtil.FORMAT_YYYYMMDDHHMMSS);
        if (end <= 0) {
            return false;
        }
        long now = DateUtil.formatString2Long(serverTime, DateUtil.FORMAT_YYYYMMDDHHMMSS);
        if (now <= 0) {
            now = System.currentTimeMillis() + mTimeDeltaMs;
        }
        return now >= end;
    }

    /**
     * Watches the live of programId until its end time, then sends MSG_LIVE_STATUS_END.
     */
    public void runStatusCheck(String programId) {
        removeStatusCheck();
        long end = DateUtil.formatString2Long(mEndTime, DateUtil.FORMAT_YYYYMMDDHHMMSS);
        if (end > 0) {
            sendMessageByDelayTime(MSG_LIVE_STATUS_END, Math.max(0, end - System.currentTimeMillis() - mTimeDeltaMs));
        }
    }

    public void removeStatusCheck() {
        removeMessage(MSG_LIVE_STATUS_END);
    }

    /** The stills of the playing line, else the program's. */
    protected String getCover(ProgramBean programBean, ProgramLiveVideoBean videoBean) {
        if (videoBean != null && !TextUtils.isEmpty(videoBean.getStills())) {
            return videoBean.getStills();
        }
        return programBean != null ? programBean.getStills() : "";
    }
}
