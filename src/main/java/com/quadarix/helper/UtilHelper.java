/*
 * Stateless static helpers: resource lookups by name, a QR bitmap built from a ZXing bit matrix,
 * and formatting of URLs, texts, dates and durations. They read the app context and the user id
 * through StaticFunction and StorageHelper, so those must be ready before these helpers are
 * called.
 */
package com.quadarix.helper;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dalrerio.live.base.R;
import com.dalrerio.live.module.moretv.BuildConfig;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.play.StorageHelper;

import java.util.Locale;

/** Small helpers shared by the views and the data layer. */
public class UtilHelper {
    private static final int QR_SIZE = 400;

    /** The poster shown until a program's own image has loaded. */
    public static int getDefaultPoster() {
        return R.drawable.default_poster_long;
    }

    /** The drawable of a poster tag code ("hot" gives tag_hot), or 0 when there is none. */
    public static int getTagIconSrcID(String iconCode) {
        if (iconCode == null || iconCode.length() == 0) {
            return 0;
        }
        // getIdentifier returns 0 for a name that matches no drawable, which is the same value as
        // the "none" result above.
        return StaticFunction.getContext().getResources().getIdentifier("tag_" + iconCode,
                "drawable", StaticFunction.getContext().getPackageName());
    }

    /** Encodes text as a black-on-white QR code; null when the text cannot be encoded. */
    public static Bitmap Create2DCode(String text) {
        BitMatrix matrix;
        try {
            // Asks for a 400x400 matrix; the size actually returned is read back below rather than
            // assumed.
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
        } catch (WriterException e) {
            LogHelper.releaseError("UtilHelper", "cannot encode QR code: " + e);
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major order: pixel (x, y) sits at y*width+x, which matches the stride of
                // width passed to setPixels.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    /** Adds the user id to a play URL whose source asks for it. */
    public static String urlAppendUid(String url) {
        String uid = StorageHelper.getInstance().getUserID();
        return url + (url.contains("?") ? "&" : "?") + "uid=" + uid;
    }

    /** Whether a text is null, empty or "null". */
    public static boolean isTextNull(String text) {
        // "null" is compared without trimming, so " null " counts as real text.
        return text == null || text.trim().length() == 0 || "null".equals(text);
    }

    /** The pattern of a guide date: "yyyy-MM-dd" when it carries the year, else "MM-dd". */
    public static String getDateParsePatten(String date) {
        // Only the length is checked: text longer than five characters takes the year pattern, and
        // five or fewer take "MM-dd".
        return date != null && date.length() > 5 ? "yyyy-MM-dd" : "MM-dd";
    }

    /**
     * Seconds as clock time of the given number of two-digit fields: 2 gives "mm:ss" (125 gives
     * "02:05"), 3 gives "hh:mm:ss"; the first field takes what is more.
     */
    public static String getDurationString(int fields, int seconds) {
        StringBuilder text = new StringBuilder();
        int rest = seconds;
        // Each pass peels off one lower field. With fields 3 and 3725 seconds, the first pass
        // gives ":05" and leaves 62, the second gives ":02:05" and leaves 1, and the result is
        // "01:02:05".
        for (int i = 1; i < fields; i++) {
            text.insert(0, String.format(Locale.ROOT, ":%02d", rest % 60));
            rest /= 60;
        }
        // The leftover is not wrapped: with two fields, 3725 seconds gives "62:05". With fields of
        // 1 or less, the raw seconds are printed.
        return String.format(Locale.ROOT, "%02d", rest) + text;
    }
}
