// Stand-in for the FlycoTabLayout fork: the display types of a TitleBean.
package com.flyco.tablayout.utils;

public class ValueContent {
    public static final int TITLE_TYPE_TXT = 0;
    public static final int TITLE_TYPE_PIC = 1;
    public static final int TITLE_TYPE_ALL = 2;
}
