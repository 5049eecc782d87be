/*
 * Builds each wheel's items as decimal strings that count up by one from the first value to the
 * last, both ends included.
 */
package com.galnefen.library.util;

import java.util.Calendar;

/** Items of the date picker's wheels: years from 1910 to this year, months 1-12, days 1-n. */
public class IwownUtil {
    private static final int FIRST_YEAR = 1910;

    public static String[] getYearArray() {
        return numbers(FIRST_YEAR, Calendar.getInstance().get(Calendar.YEAR));
    }

    public static String[] getMonthArray() {
        return numbers(1, 12);
    }

    public static String[] getMonthDayArray(int days) {
        return numbers(1, days);
    }

    /**
     * The range is inclusive, so numbers(1, 3) gives "1", "2", "3", and to = from - 1 gives an
     * empty array.
     */
    private static String[] numbers(int from, int to) {
        String[] items = new String[to - from + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(from + i);
        }
        return items;
    }
}
