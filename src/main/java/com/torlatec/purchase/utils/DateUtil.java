package com.torlatec.purchase.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateUtil {

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * time is a server time in seconds, such as "1500000000".
     */
    public static String dateToString(String time, String pattern) {
        return dateToString(new Date(Long.parseLong(time) * 1000), pattern);
    }
}
