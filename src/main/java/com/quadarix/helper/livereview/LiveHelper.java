/*
 * Orders channel lists and tells, from the server clock, whether a guide programme has ended, is
 * on, or has not begun. Everything rests on the code 0, 1 or 2 from getProgramStatusByTime:
 * playDate decides the day first, and only a programme of today has its clock times compared;
 * getLiveStatus and isLivingChannel read that code.
 */
package com.quadarix.helper.livereview;

import android.text.TextUtils;

import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.helper.TimeServer;
import com.quadarix.helper.UtilHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/** Helpers for live channels and for how a program is opened. */
public class LiveHelper {

    /** How a program is opened from a list: its detail page, straight playback, or a star's page. */
    public enum JumpType {
        DETAIL,
        NORMAL,
        SPECIAL,
        KIDS_SHORT,
        STAR
    }

    /** Moves the channel with the given code to the front of the list; no such channel, no change. */
    public static void orderChannels(List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> channels, String channelCode) {
        if (channels == null || channelCode == null || channelCode.length() == 0) {
            return;
        }
        for (int i = 0; i < channels.size(); i++) {
            LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channel = channels.get(i);
            if (channelCode.equals(channel.channelCode) || channelCode.equals(channel.sid)) {
                // Removing then inserting at 0 shifts the channels before it down by one, and only
                // the first match moves, e.g. [a, b, c] with the code of c becomes [c, a, b].
                channels.add(0, channels.remove(i));
                return;
            }
        }
    }

    /** Where a guide programme stands against the clock. */
    public enum LiveStatus {
        ENDED,
        LIVING,
        NOT_STARTED
    }

    /** The status of a programme of day playDate ("MM-dd") from beginTime to endTime ("HH:mm"). */
    public static LiveStatus getLiveStatus(String playDate, String beginTime, String endTime) {
        // values() is indexed directly, so the constant order ENDED, LIVING, NOT_STARTED must stay
        // matched to 0, 1, 2; reordering the enum would swap the statuses.
        return LiveStatus.values()[getProgramStatusByTime(beginTime, endTime, playDate)];
    }

    /**
     * 0 when a programme of today from beginTime to endTime ("HH:mm") has ended, 1 while it is on,
     * 2 before it begins. An end before the begin (or "24:xx") runs past midnight.
     */
    public static int getProgramStatusByTime(String beginTime, String endTime) {
        // Zero-padded "HH:mm" strings sort like times, so the plain string compares below stand
        // for time compares.
        String now = new SimpleDateFormat("HH:mm", Locale.US).format(TimeServer.getTimeDate());
        if (now.compareTo(beginTime) < 0) {
            return 2;
        }
        // The end is exclusive: begin "20:00", end "21:00" gives 1 at "20:30" and 0 at "21:00";
        // for begin "23:00", end "01:00" at "23:30" the end sorts before the begin, giving 1.
        return now.compareTo(endTime) < 0 || endTime.compareTo(beginTime) < 0 ? 1 : 0;
    }

    /** As getProgramStatusByTime/2 for a programme of day playDate: an earlier day has ended, a later one not begun. */
    public static int getProgramStatusByTime(String beginTime, String endTime, String playDate) {
        String format = UtilHelper.getDateParsePatten(playDate);
        // An empty or unparseable date is neither an earlier day nor today, so it comes out as 2.
        if (isPreDay(playDate, format)) {
            return 0;
        }
        return isToday(playDate) ? getProgramStatusByTime(beginTime, endTime) : 2;
    }

    /** Whether the guide programme is on now. */
    public static boolean isLivingChannel(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem item) {
        return item != null && getProgramStatusByTime(item.beginTime, item.endTime, item.playDate) == 1;
    }

    /** Whether a date ("MM-dd" or "yyyy-MM-dd") is today. */
    public static boolean isToday(String playDate) {
        return !TextUtils.isEmpty(playDate) && playDate.equals(new SimpleDateFormat(
                UtilHelper.getDateParsePatten(playDate), Locale.US).format(TimeServer.getTimeDate()));
    }

    /** Whether a date in the given pattern lies before today. */
    public static boolean isPreDay(String playDate, String format) {
        if (TextUtils.isEmpty(playDate)) {
            return false;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        try {
            // Today is formatted and parsed back in the same pattern so both dates carry the same
            // fields; with "MM-dd" both fall in the same default year, so only month and day are
            // compared.
            return dateFormat.parse(playDate).before(dateFormat.parse(dateFormat.format(TimeServer.getTimeDate())));
        } catch (ParseException e) {
            return false;
        }
    }

    /** The id of a guide programme: its day, its begin time and its channel (as reservations are keyed). */
    public static String generateReviewID(String playDate, String beginTime, String sid) {
        // No separator is put between the parts, e.g. "05-01" + "20:00" + "abc" gives
        // "05-0120:00abc".
        return playDate + beginTime + sid;
    }
}
