package com.torvolio.app02.common.utils;

/**
 * Formats counts for display.
 */
public class NumberHelper {

    /**
     * View, subscription and follower counts. Below 10000 the number is shown as is; from 10000 on
     * it is shown in 万 with one decimal, e.g. 12345 gives "1.2万" and 20000 gives "2万".
     */
    public static String toViewTimeNumber(int number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        int tenths = number / 1000;
        if (tenths % 10 == 0) {
            return (tenths / 10) + "万";
        }
        return (tenths / 10) + "." + (tenths % 10) + "万";
    }

    /**
     * Comment, praise, share and favorite counts of the toolbar. Above 999 it shows "999+".
     */
    public static String toCommentNumber(int number) {
        if (number > 999) {
            return "999+";
        }
        return String.valueOf(number);
    }
}
