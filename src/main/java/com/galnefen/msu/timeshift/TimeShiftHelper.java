/*
 * Turns a live play URL and a chosen time into a time-shift playback URL. queryTimeShiftRecords or
 * resetTimeShiftRecords stores the play URL and fetches the channel's recorded segments into
 * curTimeShiftRecords. timeShift maps a time onto those segments; on a hit it builds the URL and
 * calls shiftPlay. On a miss it refetches once and retries in the response, calling shiftNoMatch
 * if the time still misses. The live domain and content id are both cut out of playUrl.
 */
package com.galnefen.msu.timeshift;

import android.text.TextUtils;

import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.galnefen.msu.db.dao.ConfigType;
import com.galnefen.msu.db.dao.SettingDao;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeShiftHelper {

    public interface OnTimeShiftResultListener{
        void shiftPlay(String shiftPlayUrl, long shiftStartTime);
        void shiftNoMatch();
    }

    /**
     * The listener may be null; each callback site checks for it.
     */
    private OnTimeShiftResultListener timeShiftResultListener;
    private String playUrl;
    private String startTime;
    /**
     * These are the segments from the last successful response. Their start and end strings are
     * parsed as "yyyy-MM-dd HH:mm:ss".
     */
    private List<TimeShiftRespBean.TimeShiftRecord> curTimeShiftRecords;

    public TimeShiftHelper(OnTimeShiftResultListener listener) {
        this.timeShiftResultListener = listener;
    }

    public void queryTimeShiftRecords(String playUrl, String startTime) {
        KLog.d(String.format(Locale.getDefault(),"playUrl:%s,startTime:%s", playUrl, startTime));
        this.playUrl = playUrl;
        this.startTime = startTime;
        // The -1 only refreshes the segment list; no playback callback follows.
        queryRecord(-1);
    }

    public void resetTimeShiftRecords(String playUrl) {
        KLog.d(String.format(Locale.getDefault(),"playUrl:%s", playUrl));
        if (curTimeShiftRecords != null) curTimeShiftRecords.clear();
        this.playUrl = playUrl;
        // startTime keeps its earlier value, so the refetch sends the previous start time with the
        // new URL.
        queryRecord(-1);
    }

    public void timeShift(long selectTimeShiftStartTime) {
        KLog.d(Long.valueOf(selectTimeShiftStartTime));
        // A non-negative result means the time maps onto the cached segments. Otherwise the
        // segments are fetched again and the lookup is repeated when the response arrives.
        long startTimeInRecord = getStartTimeInRecord(selectTimeShiftStartTime);
        if (startTimeInRecord >= 0) {
            timeShiftAtTime(startTimeInRecord);
        } else {
            queryRecord(selectTimeShiftStartTime);
        }
    }

    private void queryRecord(final long selectTimeShiftStartTime) {
        KLog.d("selectTimeShiftStartTime:"+selectTimeShiftStartTime);
        Request request = TimeShiftHttpRequestManager.getInstance().createGetChannelRecordRequest();
        List<NameValuePair> mRequestParams = new ArrayList<>(3);
        mRequestParams.add(new NameValuePair("livedomain", getLiveDomain()));
        mRequestParams.add(new NameValuePair("contentid", getContentId()));
        // starttime is the string stored by queryTimeShiftRecords and is null if that method has
        // never run.
        mRequestParams.add(new NameValuePair("starttime", startTime));
        TimeShiftHttpRequestManager.addRequestParams(request, mRequestParams);
        TimeShiftHttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<TimeShiftRespBean>() {
            @Override
            public void onStart(int what) {
                KLog.d("start http request:" + what);
            }

            @Override
            public void onSucceed(int what, Response<TimeShiftRespBean> response) {
                KLog.d("http request succeed:" + what);
                TimeShiftRespBean timeShiftRespBean = response.get();
                // An empty or unsuccessful response returns quietly, keeping the old segments and
                // giving the listener no callback.
                if (timeShiftRespBean == null || !timeShiftRespBean.isSuccess()) {
                    return;
                }
                curTimeShiftRecords = timeShiftRespBean.analyzeData();
                // Only a positive time, as passed from timeShift, triggers a lookup and a
                // callback.
                if (selectTimeShiftStartTime > 0) {
                    long startTimeInRecord = getStartTimeInRecord(selectTimeShiftStartTime);
                    if (startTimeInRecord >= 0) {
                        timeShiftAtTime(startTimeInRecord);
                    } else {
                        KLog.e("没找到分片地址");
                        if(timeShiftResultListener!=null){
                            timeShiftResultListener.shiftNoMatch();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<TimeShiftRespBean> response) {
                // Failures are only logged; the listener is not told.
                KLog.d("http request failed, " + BaseHttpResponseHandler.getResponseLog(response));
            }

            @Override
            public void onFinish(int what) {
                KLog.d("finish http request:" + what);
            }
        });
    }


    private boolean isIP(String addr)
    {
        // Lengths outside 7 to 15 are rejected before the pattern runs.
        if(addr.length() < 7 || addr.length() > 15 || "".equals(addr))
        {
            return false;
        }
        /**
         * 判断IP格式和范围
         */
        String rexp = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";

        // Searches addr for a dotted quad whose first part is 1 to 255 and whose other three parts
        // are 0 to 255.
        Pattern pat = Pattern.compile(rexp);

        Matcher mat = pat.matcher(addr);

        boolean ipAddress = mat.find();

        //end of check ip address
        return ipAddress;
    }

    /**
     * Maps a time in epoch milliseconds onto the segments. Example with segments 10:00–10:30 and
     * 10:40–11:00: 10:50 returns 10:50. 10:35 falls in the gap, so the start of the next segment,
     * 10:40, is returned. 11:00 or later returns -1, as do null or empty records. A time before
     * the first start finds no segment and comes back unchanged.
     */
    private long getStartTimeInRecord(long needStartTime){
        if(curTimeShiftRecords!=null&&curTimeShiftRecords.size()>0){
            Date lastRecordEndDate = DateUtil.formatString2Date(curTimeShiftRecords.get(curTimeShiftRecords.size()-1).getEndtime(),"yyyy-MM-dd HH:mm:ss");
            // Because times at or after the last end return here, the i+1 lookup below never runs
            // for the last segment.
            if(needStartTime>=lastRecordEndDate.getTime()){
                return -1;
            }
            // Scans from newest to oldest and stops at the first segment starting at or before the
            // time.
            for(int i = curTimeShiftRecords.size()-1; i>=0 ; i--){
                Date startDate = DateUtil.formatString2Date(curTimeShiftRecords.get(i).getStarttime(),"yyyy-MM-dd HH:mm:ss");
                if(needStartTime<startDate.getTime()){
                    continue;
                }
                Date endDate = DateUtil.formatString2Date(curTimeShiftRecords.get(i).getEndtime(),"yyyy-MM-dd HH:mm:ss");
                if(needStartTime>endDate.getTime()){
                    TimeShiftRespBean.TimeShiftRecord timeShiftRecord = curTimeShiftRecords.get(i+1);
                    Date nextStartDate = DateUtil.formatString2Date(timeShiftRecord.getStarttime(),"yyyy-MM-dd HH:mm:ss");
                    needStartTime = nextStartDate.getTime();
                }
                break;
            }
            return needStartTime;
        }
        return -1;
    }

    private void timeShiftAtTime(long shiftTime) {
        String shiftPlayUrl = spliceTimeShiftUrl(shiftTime);
        KLog.d(String.format(Locale.getDefault(),"shiftPlayUrl:%s,shiftStartTime:%s", shiftPlayUrl, shiftTime));
        // The time passed to shiftPlay is the adjusted time, which can be later than the one the
        // caller chose.
        if(timeShiftResultListener!=null) timeShiftResultListener.shiftPlay(shiftPlayUrl,shiftTime);
    }

    private String getTimeShiftAddress(){
        String liveDomain = getLiveDomain();
        String contentId = getContentId();
        // The result is the configured host, then liveDomain/contentId.m3u8. If either part is
        // empty, only the host is returned.
        StringBuffer timeShiftAddress=new StringBuffer();
        timeShiftAddress.append(SettingDao .getDao() .getKeyValue(ConfigType.KEY_TIMESHIFT_HOST, ""));
        if (!TextUtils.isEmpty(liveDomain) && !TextUtils.isEmpty(contentId)) {
            timeShiftAddress.append(liveDomain);
            timeShiftAddress.append("/");
            timeShiftAddress.append(contentId);
            timeShiftAddress.append(".m3u8");
        }
        return timeShiftAddress.toString();
    }

    /**
     * url组装
     */
    private String spliceTimeShiftUrl(long shiftStartTime) {
        // Appends starttime as yyyyMMddHHmmss, a new UUID session id on every call, and the
        // configured vod domain as query parameters.
        String timeShiftURL = new StringBuffer()
                .append(getTimeShiftAddress())
                .append("?")
                .append("starttime=" + DateUtil.formatMs2String(shiftStartTime, "yyyyMMddHHmmss"))
                .append("&sessionid=" + CommonUtil.getUUID())
                .append("&voddomain=" + SettingDao .getDao() .getKeyValue(ConfigType.KEY_TIMESHIFT_DOMAIN, ""))
                .toString();
        return timeShiftURL;
    }


    private String getLiveDomain() {
        String liveDomain = "";
        if (!TextUtils.isEmpty(playUrl)) {
            String httpUrl = playUrl.substring(playUrl.indexOf("//") + 2);
            String address = httpUrl.substring(0, httpUrl.indexOf("/"));

            if (isIP(address)) {
                httpUrl = httpUrl.substring(address.length() + 1);//截取ip段
                liveDomain = httpUrl.substring(0, httpUrl.indexOf("/"));
            } else {
                liveDomain = httpUrl.substring(0, httpUrl.indexOf("/"));
            }
        }
        KLog.d("liveDomain:"+liveDomain);
        return liveDomain;
    }


    private String getContentId() {
        String contentId = "";
        if (!TextUtils.isEmpty(playUrl)) {
            String httpUrl = playUrl.substring(playUrl.indexOf("//") + 2);
            String address = httpUrl.substring(0, httpUrl.indexOf("/"));

            if (isIP(address)) {
                contentId = "live" + httpUrl.substring(httpUrl.indexOf("/"), httpUrl.lastIndexOf("."));
            } else {
                contentId = httpUrl.substring(httpUrl.indexOf("/") + 1, httpUrl.lastIndexOf("."));
            }
        }
        KLog.d("contentId:"+contentId);
        return contentId;
    }

}
