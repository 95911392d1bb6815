/*
 * Turns codes and indexes of the play layer into codes and display names, computes programme
 * durations from clock times, and wraps logging and toasts; every method is static and keeps no
 * state. The definition methods use parallel arrays, so one index picks the code in
 * DEFINITION_CODES and the name at the same position in DEFINITION_NAMES.
 */
package com.quadarix.play;

import android.widget.Toast;

import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.LogHelper;

import java.util.Arrays;
import java.util.List;

/** Logging and naming helpers of the play layer. */
public class PlayUtil {
    private static final String TAG = "Play";
    /** Definition codes from the lowest to the highest; the user's definition setting is an index here. */
    private static final String[] DEFINITION_CODES = {"SD", "HD", "SHD", "BD"};
    private static final String[] DEFINITION_NAMES = {"标清", "高清", "超清", "蓝光"};
    private static final String[] VIDEO_SCALE_NAMES = {"原始", "宽屏", "16:9", "4:3"};
    private static final String[] FEEDBACK_NAMES = {"内容相关", "播放相关", "页面相关", "其它"};
    /**
     * A fixed-size list from Arrays.asList; contains compares with equals, so the match is
     * case-sensitive.
     */
    private static final List<String> SHORT_VIDEO_TYPES = Arrays.asList("hot", "mv", "xiqu", "sports");

    public static void log(String msg) {
        LogHelper.debugLog(TAG, msg);
    }

    public static void criticalLog(String msg) {
        LogHelper.releaseLog(TAG, msg);
    }

    public static void errorLog(String msg) {
        LogHelper.releaseError(TAG, msg);
    }

    /** The name of a live channel type: 2 a carousel channel, 3 a webcast, others a TV channel. */
    public static String getChannelType(int type) {
        switch (type) {
            case 2:
                return "carousel";
            case 3:
                return "webcast";
            default:
                return "channel";
        }
    }

    /** The code of the definition setting (an index, out of range the lowest). */
    public static String getDefinitionCode(int definition) {
        // For example, 2 gives "SHD", while -1 and 7 both fall back to "SD".
        return DEFINITION_CODES[definition >= 0 && definition < DEFINITION_CODES.length ? definition : 0];
    }

    /** The shown name of a definition code ("XD" is shown as SD); an unknown code as it is. */
    public static String getDefinitionName(String code) {
        // The rank is one-based, so subtracting one gives the array index: "HD" has rank 2 and
        // shows DEFINITION_NAMES[1]. An unknown code has rank 0 and index -1, so it is returned
        // unchanged, null included.
        int index = getDefinitionNum(code) - 1;
        return index >= 0 ? DEFINITION_NAMES[index] : code;
    }

    /** The rank of a definition code, 1 for the lowest; 0 for an unknown code. */
    public static int getDefinitionNum(String code) {
        // indexOf gives -1 when the code is absent, so adding 1 maps unknown codes and null to 0,
        // and "SD" to "BD" to 1 to 4.
        return "XD".equals(code) ? 1 : Arrays.asList(DEFINITION_CODES).indexOf(code) + 1;
    }

    /** The name of a picture ratio: 0 original, 1 wide, 2 16:9, 3 4:3. */
    public static String getVideoScaleName(int scale) {
        return scale >= 0 && scale < VIDEO_SCALE_NAMES.length ? VIDEO_SCALE_NAMES[scale] : "";
    }

    /** The name of a feedback log type 1..4. */
    public static String getUserFeedBackLogName(int type) {
        // One-based: type 1 gives FEEDBACK_NAMES[0], while 0 and 5 give "".
        return type >= 1 && type <= FEEDBACK_NAMES.length ? FEEDBACK_NAMES[type - 1] : "";
    }

    /** The shown name of a source code that came without one. */
    public static String getPlaySrcName(String source) {
        return source == null ? "" : source;
    }

    /** Whether the live player plays a past programme or one ahead of time, not the channel. */
    public static boolean isReviewOrLookFirst(PlayDefine.LIVE_TYPE type) {
        return type == PlayDefine.LIVE_TYPE.LIVE_PROGRAM || type == PlayDefine.LIVE_TYPE.LIVE_LOOKFIRST;
    }

    /** Which list the player offers: clips (news, MV, opera, sports) play through a short-video list, programmes through episodes. */
    public static PlayDefine.PLAYLIST_TYPE getPlayListType(PlayDefine.PLAY_DATA data, String contentType) {
        if (data == null || contentType == null) {
            return PlayDefine.PLAYLIST_TYPE.none;
        }
        return SHORT_VIDEO_TYPES.contains(contentType) ? PlayDefine.PLAYLIST_TYPE.shortVideo
                : PlayDefine.PLAYLIST_TYPE.longVideo;
    }

    /** Seconds from begin to end ("HH:mm"); an end before the begin lies on the next day. */
    public static int calculateDuration(String begin, String end) {
        // For example, "23:30" to "00:15" gives 15 - 1410 = -1395 minutes; adding 1440 gives 45,
        // so 2700 seconds. Equal times give 0, never a full day.
        int minutes = toMinutes(end) - toMinutes(begin);
        return (minutes < 0 ? minutes + 24 * 60 : minutes) * 60;
    }

    private static int toMinutes(String time) {
        String[] parts = time.split(":");
        // Each part is trimmed before parsing, so " 9: 05" reads as 545. A time without a colon or
        // with non-digits throws, and any parts after the first two are ignored.
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    public static void showToast(String text) {
        StaticFunction.getToast().show(text, Toast.LENGTH_SHORT);
    }
}
