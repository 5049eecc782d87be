/*
 * Converts between date strings, Date objects and millisecond times using SimpleDateFormat
 * patterns, and builds display strings for elapsed or relative time. The helpers formatString2Date
 * and formatDate2String sit under most other methods, and their failure values (null and the empty
 * string) pass through. An unparsable input therefore usually ends as an empty string rather than
 * an exception. Each call makes its own formatter with the default locale and time zone, so calls
 * share no state.
 */
package com.galnefen.android.util;

import android.text.TextUtils;

import com.galnefen.android.log.KLog;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	
	//yyyyMMddHHmmss
	public static final String FORMAT_DATABASE = "yyyyMMddHHmmss";
	/**
	 * Same pattern as FORMAT_DATABASE. convertDBOperateTime2SpecifyFormat reads with this one
	 * while getDBOperateTime writes with FORMAT_DATABASE, so the two must stay equal.
	 */
	public static final String FORMAT_YYYYMMDDHHMMSS = "yyyyMMddHHmmss";
	public static final String FORMAT_YYYYMMDDHHMMSSSSS = "yyyyMMddHHmmssSSS";

	public static final String FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
    public static final String FORMAT_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
	public static final String FORMAT_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
	public static final String FORMAT_YYYY_MM_DD_HH_MM_SS_SSS = "yyyy-MM-dd HH:mm:ss.SSS";
    public static final String FORMAT_YYY_DOT_MM_DOT_DD_HH_MM = "yyyy.MM.dd HH:mm";
	public static final String FORMAT_YYYYMMDD = "yyyyMMdd";
	public static final String FORMAT_HH_MM_SS = "HH:mm:ss";

	public static final String FORMAT_HH_MM = "HH:mm";

	/**
	 * Characters that are not ASCII letters, such as the Chinese ones here, are copied as literal
	 * text by SimpleDateFormat.
	 */
	public static final String FORMAT_M_D = "M月d日";
	public static final String FORMAT_MM_DD = "MM月dd日";

	public static final String FORMAT_MM_DD_HH_MM_2 = "MM月dd日 HH:mm";
	public static final String FORMAT_MM_DD_HH_MM = "MM-dd HH:mm";
	public static final String FORMAT_YYYY_MM_DD_2 = "yyyy.MM.dd";

	public static final String FORMAT_MM_SPRIT_DD = "MM/dd";

	public static final String FORMAT_MM_HOR_DD = "MM-dd";

	public static final String FORMAT_YYYY_MM_DD_HHMM_WORD = "yyyy-MM-dd HH时mm分";


	public static final String FORMAT_YYYY_MM_DOT_DD_HH_MM = "yyyy MM.dd HH:mm";

	public static final String FORMAT_HH_NULL_MM = "HHmm";

	public static final String FORMAT_YYYY_MM_DD_ZH = "yyyy年MM月dd日";

	public static final String FORMAT_YYYY_MM_DD_HHMM_WORD_ZH = "yyyy年MM月dd日HH:mm";
	
	public static final String FORMAT_MM_DOT_DD = "MM.dd";
    public static final String FORMAT_YYYYMMDD_HH_MM_SS_SSS = "yyyyMMdd HH:mm:ss.SSS";

	/**
	 * 将日期型字符串转换为日期
	 * @param dateString
	 * @param format
	 * @return
	 */
	public static Date formatString2Date(String dateString, String format){
		// Null or empty input, an invalid pattern and an unparsable string all give null, so
		// callers must check the result.
		if (TextUtils.isEmpty(dateString)) {
			return null;
		}
		Date date = null;
		try {
			// A fresh formatter per call is needed because SimpleDateFormat is not thread-safe. It
			// parses leniently, so an out-of-range field such as month 13 rolls into the next year
			// instead of failing, and text after the matched prefix is ignored.
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
			date = sdf.parse(dateString);
		} catch (Exception e) {
             KLog.e(e);
		}
		return date;
	}
	
	/**
	 *将日期型字符串转换为毫秒
	 * @param dateString
	 * @param format
	 * @return
	 */
	public static long formatString2Long(String dateString, String format){
		Date date = formatString2Date(dateString, format);
		if (date != null) {
			return date.getTime();
		} else {
			// Empty and unparsable input both map to 0, which cannot be told apart from the epoch
			// itself.
			return 0;
		}
	}
	
	/**
	 * 把日期类型格式化为日期型字符串
	 * @param date
	 * @param format
	 * @return
	 */
	public static String formatDate2String(Date date, String format){
		if (null == date) {
			return "";
		}
		String dateString = "";
		// An invalid pattern throws IllegalArgumentException, which is logged and leaves the
		// result empty.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
			dateString = sdf.format(date);
		} catch (Exception e) {
             KLog.e(e);
		}
		return dateString;
	}
	
	/**
	 * 把毫秒类型格式化为日期型字符串
	 * @param time
	 * @param format
	 * @return
	 */
	public static String formatMs2String(long time, String format){
		Date date;
		String dateString = "";
		try {
			// The time is milliseconds since the epoch and is shown in the default time zone.
			date = new Date(time);
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
			dateString = sdf.format(date);
		} catch (Exception e) {
             KLog.e(e);
		}
		return dateString;
	}

	/**
	 * 将数据库格式（yyyyMMddHHmmss）的时间转换为指定格式
	 * @param sourceTime
	 * @param newFormat
	 */
	public static String convertDBOperateTime2SpecifyFormat(String sourceTime, String newFormat){
		return getNewFormatDateString(sourceTime, FORMAT_YYYYMMDDHHMMSS, newFormat);
	}

	/**
	 * 根据旧有格式  转换为数据保存要求的格式
	 * @param sourceTime
	 * @param oldFormat
	 * @return
	 */
	public static String getDBOperateTime(String sourceTime, String oldFormat){
		// An unparsable source gives a null date and therefore an empty result.
		Date date = formatString2Date(sourceTime, oldFormat);
		return formatDate2String(date, FORMAT_DATABASE);
	}
	
	/**
	 * 获取当前时间
	 * @return yyyyMMddHHmmss
	 */
	public static String getDBOperateTime(){
		return getCurrentTimeSpecifyFormat(FORMAT_DATABASE);
	}
	
	/**
	 * 指定格式当前时间
	 * @param format
	 * @return
	 */
	public static String getCurrentTimeSpecifyFormat(String format){
		return formatDate2String(new Date(), format);
	}
	/**
	 * 获取当前时间
	 * @return 毫秒
	 */
	public static long getCurrentTimeLong(){
		return (new Date()).getTime();
	}
	
	/**
	 * 比较两个日期大小写
	 * @param format
	 * @param dateOne
	 * @param dateTwo
	 * @return 前一个日期大于后一个日期返回true
	 */
	public static boolean compareDate(String format, String dateOne, String dateTwo) {
		// Empty input returns false, the same answer as when the first date is not later.
		if (TextUtils.isEmpty(dateOne) || TextUtils.isEmpty(dateTwo)) {
			return false;
		}
		SimpleDateFormat format0 = new SimpleDateFormat(format, Locale.getDefault());
		try {
			Date dateA = format0.parse(dateOne);
			Date dateB = format0.parse(dateTwo);
			// The comparison is strict: equal dates return false.
			if (dateA.getTime() > dateB.getTime()) {
				return true;
			} else {
				return false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static String getYesterdaySpecifyFormat(String format){
		Date newDate=new Date();
		// Goes back exactly 86,400,000 ms rather than one calendar day, so across a
		// daylight-saving change near midnight the result can land on a different day than the day
		// before.
		newDate.setTime(newDate.getTime() - 24*60*60*1000);
		return formatDate2String(newDate, format);
	}
	/**
	 * 将一种格式字符串转换为另外一种格式字符串
	 * @return
	 */
	public static String getNewFormatDateString(String source, String oldFormat, String newFormat){
		// An unparsable source yields an empty string through the null date.
		Date date = formatString2Date(source, oldFormat);
		return formatDate2String(date, newFormat);
	}

    /**
     * 返回两个日期之间的天数差
     * @param firstDate
     * @param secondDate
     * @return 0 firstDate = secondDate
     *        ~0 firstDate != secondDate
     */
    public static int realDateIntervalDay(Date firstDate, Date secondDate){
        // Counts calendar days, ignoring time of day, and returns a non-negative value whichever
        // argument is later; equal days give 0.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(firstDate);

        ///保证第一个时间不早于第二个时间
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(secondDate);
        // Swaps so cal1 holds the later time; for equal times the swap changes nothing.
        if (!cal1.after(cal2)) {
            Calendar cal3 = cal1;
            cal1 = cal2;
            cal2 = cal3;
        }

        //先取一年中的天数差，跨年时再逐年累加较早年份的天数
        int result = cal1.get(Calendar.DAY_OF_YEAR) - cal2.get(Calendar.DAY_OF_YEAR);
        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 != year2) {
            // Works on a clone so cal2 keeps its date, and each pass adds the real length of one
            // year, from the earlier year up to the year before the later one. Example: the later
            // date is day 1 and the earlier date is day 365 of a 365-day year, so 1 − 365 + 365 =
            // 1.
            Calendar calendar = (Calendar) cal2.clone();
            do {
                result += calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
                calendar.add(Calendar.YEAR, 1);
            } while (calendar.get(Calendar.YEAR) != year1);
        }
        return result;
    }

    /**
     * 根据 毫秒 获取字符串格式的日期时间
     * @param ms
     * @param format
     * @return
     */
    public static String getDateTimeByFormatAndMs(long ms, String format){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        return formatDate2String(calendar.getTime(), format);
    }

	/**
	 * Parses a yyyyMMddHHmmss string and describes how long ago it was: just now, minutes, hours
	 * or a yyyy.MM.dd date.
	 */
	public static String getInterval(String string) {
        String interval = string;
        try {
            // With a ParsePosition, parse returns null instead of throwing. The following getTime
            // then throws, and the catch returns the input unchanged, as it also does for null
            // input.
            Date date = new SimpleDateFormat(FORMAT_YYYYMMDDHHMMSS, Locale.getDefault()).parse(string, new ParsePosition(0));
            long time = System.currentTimeMillis() - date.getTime();
            long mss = 1000;
            long mis = mss * 60;
            long hs = mis * 60;
            // Up to 300 seconds ago counts as just now, and so does any future time, since the
            // difference is then negative.
            if (time / mss <= 300) {
                interval = "刚刚";
            } else if (time / mis < 60) {
                // Reached only when under an hour has passed, so time % hs equals time; 7.5
                // minutes gives 7.
                interval = time % hs / mis + "分钟前";
            } else if (time / hs < 24) {
                // Hours are floored, so 23 h 59 min gives 23.
                interval = time / hs + "小时前";
            } else {
                interval = new SimpleDateFormat(FORMAT_YYYY_MM_DD_2, Locale.getDefault()).format(date.getTime());
            }
        } catch (Exception e) {
            // 解析失败时返回原字符串
        }
        return interval;
    }
    /**
     * 计算两个指定日期时间相差的秒数（绝对值），出错返回 0
     * @param startTime
     * @param endTime
     * @return
     */
    public static int getDiffSecTime(String startTime, String startFormat, String endTime, String endForamt){
        int second = 0;
        try {
            // A null date from an empty or unparsable string throws NullPointerException here,
            // which the empty catch turns into 0.
            long start = formatString2Date(startTime,startFormat).getTime();
            long end = formatString2Date(endTime,endForamt).getTime();
            long diff = start > end ? start - end : end - start;
            // Partial seconds are dropped; 2,999 ms gives 2.
            second = (int)(diff / 1000);
        } catch (Exception e) {
        }
        return second;
    }
	 /**
     * 格式化也MM：SS
     * @param time
     * @return
     */
    public static String formatLong2MMSS(long time){
        // Milliseconds are truncated to whole seconds, so anything under 1000 ms shows 00:00.
        // Minutes are not capped: 125,000 ms gives 02:05 and 6,000,000 ms gives 100:00.
        int second = (int) (time / 1000L);
        String timeStr = "00:00";
        if (second<=0) {
            return timeStr;
        }
        int minute = second / 60;
        second = second % 60;
        timeStr = (minute < 10 ? "0" + minute : minute) + ":";
        timeStr += second < 10 ? "0" + second : "" + second;
        return timeStr;
    }

    /**
     * 格式秒时间到 hh:mm::ss
     * @param second
     * @param addHourPrefix return 结果前是否要补充 00
     * @return
     */
    public static String formatSec2HHMMSS(int second, boolean addHourPrefix){
        if (second <= 0) {
            return addHourPrefix ? "00:00:00" : "00:00";
        }
        int minute = second / 60;
        // Under an hour only minutes and seconds are built, with "00:" prepended when
        // addHourPrefix is set.
        if (minute < 60) {
            second = second % 60;
            String mmss = (minute < 10 ? "0" + minute : minute) + ":";
            mmss += (second < 10 ? "0" + second : second) ;
            if (addHourPrefix) {
                return "00:" + mmss;
            } else {
                return mmss;
            }
        }
        int hour = minute / 60;
        // Totals of 100 hours or more (360,000 s and up) are capped at 99:59:59.
        if (hour > 99) {
            return "99:59:59";
        }
        minute = minute % 60;
        // Equals second % 60. For 3,725 s this gives hour 1, minute 2, second 5 and the string
        // 01:02:05; addHourPrefix has no effect on this path.
        second = second - hour * 3600 - minute * 60;
        String hhMMss = (hour < 10 ? "0" + hour : hour) + ":";
        hhMMss += (minute < 10 ? "0" + minute : minute) + ":";
        hhMMss += (second < 10 ? "0" + second : second);
        return hhMMss;
    }

    /**
     * Splits a second count into days (not padded) and two-digit hours, minutes and seconds;
     * 90,061 s gives [1, 01, 01, 01].
     */
    public static String[] formatSec2DDHHMMSS(int second){
        String[] time = new String[4];
        int day = second/(24*60*60);
        int hour = (second/(60*60)%24);
        int minute = (second/60 % 60);
        second = second % 60;
        String dayStr = day+"";
        time[0] = dayStr;
        String hourStr = (hour < 10 ? "0" + hour : hour) + "";
        time[1] = hourStr;
        String minuteStr =( minute < 10 ? "0" + minute : minute) + "";
        time[2] = minuteStr;
        String secondStr = ((second < 10 ? "0" + second : second) + "") ;
        time[3] = secondStr;
        return time;
    }


    /**
     * 将 yyyyMMddHHmmss 格式的时间转换为显示字符串，规则如下：
     * 晚于当前时间 5 分钟以上，使用 yyyy-MM-dd HH:mm
     * 否则与当前时间同一年，使用 MM-dd HH:mm
     * 否则使用 yyyy-MM-dd
     * @param dateTime yyyyMMddHHmmss 格式
     * @return 解析失败返回空字符串
     */
    public static String getDateTimeStr(String dateTime){
        // An empty or unparsable input ends here with an empty string.
        Date date = formatString2Date(dateTime, FORMAT_DATABASE);
        if (null == date) {
            return "";
        }
        String comDateStr = "";
        try {

            long timeLong = date.getTime();
            long nowTime = System.currentTimeMillis();
            long deltaTime = nowTime - timeLong;
            // More than 5 minutes in the future shows the full date and time. Everything else,
            // past or near future, is formatted by whether its year matches the current one.
            if (deltaTime < -5 * 60 * 1000) {
                comDateStr = formatDate2String(date, FORMAT_YYYY_MM_DD_HH_MM);
            } else {
                Calendar current = Calendar.getInstance();
                current.setTimeInMillis(nowTime);

                Calendar target = Calendar.getInstance();
                target.setTimeInMillis(timeLong);
                if (target.get(Calendar.YEAR) == current.get(Calendar.YEAR)) {
                    comDateStr = formatDate2String(date, FORMAT_MM_DD_HH_MM);
                } else {
                    comDateStr = formatDate2String(date, FORMAT_YYYY_MM_DD);
                }
            }
        } catch (Exception e) {
        	KLog.e(e);
        }
        return comDateStr;
    }

    public static String getComDateTimeStr(String dateStr){
        // An unparsable string becomes a null date, for which the overload returns an empty
        // string.
        return getComDateTimeStr(formatString2Date(dateStr, FORMAT_DATABASE));
    }
    /**
     * 根据日期计算相对当前时间的显示字符串，规则如下：
     * 晚于当前时间 5 分钟以上，显示 yyyy-MM-dd HH:mm
     * 距离当前时间 5 分钟内, 返回"刚刚"
     * 距离当前时间 1小时内，显示“00 分钟前”
     * 距离当前时间 3小时内，显示“00 小时前”或“00 小时00分钟前”
     * 3小时以上且与当前时间为同一天，显示 “今天”
     * 与当前时间同一年，显示 MM-dd HH:mm，否则显示 yyyy-MM-dd
     *
     * @return
     */
    public static String getComDateTimeStr(Date date){
        if (null == date) {
            return "";
        }
        String comDateStr = "";
        try {

            long timeLong = date.getTime();
            long nowTime = System.currentTimeMillis();
            long deltaTime = nowTime - timeLong;
            if (deltaTime < -5 * 60 * 1000) {
                comDateStr = formatDate2String(date, FORMAT_YYYY_MM_DD_HH_MM);
            } else {
                // Covers both up to 5 minutes in the future and under 5 minutes in the past.
                if (deltaTime < 0 || deltaTime < 5 * 60 * 1000) { //5分钟内
                    comDateStr = "刚刚";
                } else if (deltaTime < 60 * 60 * 1000) {    //1小时内
                    // Floored, so 59 min 59 s gives 59.
                    long minutes = deltaTime / (60 * 1000);
                    comDateStr = minutes + "分钟前";
                } else if (deltaTime < 3 * 60 * 60 * 1000) { // 3小时内
                    long hours = deltaTime / (60 * 60 * 1000);
                    long minuteLeft = deltaTime % (60 * 60 * 1000);
                    // 2 h 30 min gives the hours-and-minutes form with 2 and 30. When the leftover
                    // is under a minute, as at 2 h 0 min 40 s, only the hours are shown.
                    comDateStr = minuteLeft < 60 * 1000 ? hours + "小时前" : hours + "小时" + minuteLeft / (60 * 1000) + "分钟前";
                } else {

                    Date today = new Date(nowTime);
                    // Only times at least 3 hours old reach this check, and an interval of 0 means
                    // the same calendar day.
                    int realDateIntervalDay = realDateIntervalDay(date, today);
                    if (realDateIntervalDay == 0) { //今天
                        comDateStr = "今天";
                    } else {
                        Calendar current = Calendar.getInstance();
                        current.setTimeInMillis(nowTime);

                        Calendar target = Calendar.getInstance();
                        target.setTimeInMillis(timeLong);
                        if (target.get(Calendar.YEAR) == current.get(Calendar.YEAR)) {
                            comDateStr = formatDate2String(date, FORMAT_MM_DD_HH_MM);
                        } else {
                            comDateStr = formatDate2String(date, FORMAT_YYYY_MM_DD);
                        }
                    }

                }
            }
        } catch (Exception e) {
        	KLog.e(e);
        }
        return comDateStr;
    }

    /**
     * 开始结束日期转换为格式化字符串 开始时间：yyyy-MM-dd HH:mm - 结束时间：HH:mm
    *@param   startDateStr
    *@param   endDateStr
     *@return
    */
    public static String formatDateLimit(String startDateStr, String endDateStr) {
        // An empty start returns an empty string even when an end is given.
        if (TextUtils.isEmpty(startDateStr)) {
            return "";
        }
        String formatStartDate = getNewFormatDateString(startDateStr, FORMAT_DATABASE,FORMAT_YYYY_MM_DD_HH_MM);
        String formatEndData = getNewFormatDateString(endDateStr, FORMAT_DATABASE, FORMAT_YYYY_MM_DD_HH_MM);
        String dateString = formatStartDate;
        if (!TextUtils.isEmpty(formatEndData)) { // 结束时间
            // The last 6 characters of a yyyy-MM-dd HH:mm string are a space plus HH:mm, so an end
            // at 18:30 appends "- 18:30". An empty or unparsable end appends nothing.
            formatEndData = formatEndData.substring(formatEndData.length() - 6);
            dateString += "-" + formatEndData;
        }
        return dateString;
    }

    /**
     * 将数据库格式的开始结束时间转换为格式化字符串
     * 时间格式: 开始时间: MM月dd日 HH:mm
     *            结束时间: HH:mm
     * @param   startDateStr
     * @param   endDateStr
     */
    public static String format2DateLimit(String startDateStr, String endDateStr) {

        // Unlike formatDateLimit there is no empty-start check, so an unparsable start with a
        // valid end yields a string that begins with "-".
        String formatStartDate = getNewFormatDateString(startDateStr,
                FORMAT_DATABASE, DateUtil.FORMAT_MM_DD_HH_MM_2);
        String formatEndDta = getNewFormatDateString(endDateStr,
                FORMAT_DATABASE, DateUtil.FORMAT_MM_DD_HH_MM_2);

        String dateString = formatStartDate;
        // An unparsable end leaves only the start part. The last 6
        // characters are " HH:mm".
        if (!TextUtils.isEmpty(formatEndDta)) {
            dateString += "-" + formatEndDta.substring(formatEndDta.length() - 6); // 结束只取时分
        }

        return dateString;
    }
}
