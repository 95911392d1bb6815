// Stand-in for the maker's API settings library (com.belravex.api): no extra request parameter is
// configured here, and daily jobs start at the next local midnight.
package com.belravex.api.util;

import java.util.Calendar;

public class ApiUtil {
    /** Minutes from now to the next local midnight. */
    public static long getDelayMinutes() {
        Calendar now = Calendar.getInstance();
        Calendar midnight = (Calendar) now.clone();
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return (midnight.getTimeInMillis() - now.getTimeInMillis()) / 60000;
    }

    /** The extra parameter the host adds to carousel requests: none here. */
    public static String getExtraParam() {
        return "";
    }
}
