/*
 * Fixed time-shift limits: a 30,000 fragmentation value and a 7,200-second (two-hour) maximum
 * shift.
 */
package com.galnefen.msu.timeshift;

public class TimeShiftConstants {
    public static final long MAX_NO_TIME_SHIFT_FRAGMENTATION = 30 * 1000;
    //最大时移时间（单位：秒）
    public static final int MAX_TIME_SHIFT_SECOND = 60 * 60 * 2;
}
