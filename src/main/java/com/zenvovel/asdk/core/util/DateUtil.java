/*
 * Formats a millisecond timestamp as text in the device's default time zone.
 */
package com.zenvovel.asdk.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Text that is safe in a file name and sorts by time, e.g. 20260801-143005-123.
     */
    public static String timestampToDate(long timestamp) {
        // A new formatter is made on each call, since SimpleDateFormat isn't thread-safe to share.
        return new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date(timestamp));
    }
}
