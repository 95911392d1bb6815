/*
 * Acts as the app's static service locator. init must run first, because nearly every method reads
 * sContext, and the page host keeps sActivity and sJumpHelper pointing at the page in front. The
 * small nested singletons (toast, update check, integer settings, pin) are reached through getters
 * and share one private preferences file with putObj. The prompt dialog is built lazily and
 * dropped whenever the front page changes, so it is created on the latest page's context.
 */
package com.quadarix.basefunction;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalrerio.live.BaseActivity;
import com.quadarix.baseview.message.dialog.PromDialog;
import com.quadarix.helper.home.data.GeneralDataManager;
import com.quadarix.module.jump.IJump;
import com.quadarix.module.storage.DBHelper;

import java.util.HashSet;
import java.util.Set;

/** The app-wide services: context, main handler, shared data, page jumps, dialog, storage. */
public class StaticFunction {
    private static final String PREFS = "live_settings";
    /**
     * Threshold in milliseconds from which ToastHelper picks the long toast; any shorter duration
     * gets the short one.
     */
    private static final long LONG_TOAST_MILLIS = 3000;

    private static Context sContext;
    /**
     * Bound to the main looper, so work posted here runs on the UI thread whichever thread posts
     * it.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Created once when the class loads and shared by every caller of getGeneralData.
     */
    private static final GeneralDataManager sGeneralData = new GeneralDataManager();
    private static IJump sJumpHelper;
    private static BaseActivity sActivity;
    private static PromDialog sDialog;
    /**
     * False until putMaoToEagle sets it; as a static field it lasts only as long as the process.
     */
    private static boolean sMaoToEagle = false;

    /** Called once by the application with its context. */
    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so this static field does
        // not hold on to an activity.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static Handler getHandler() {
        return sHandler;
    }

    public static GeneralDataManager getGeneralData() {
        return sGeneralData;
    }

    public static String getString(int resId) {
        return sContext.getString(resId);
    }

    public static int getColor(int resId) {
        // The null theme means the colour is resolved without any activity theme.
        return sContext.getResources().getColor(resId, null);
    }

    public static void showToast(int resId) {
        // A duration of 0 is below the long threshold, so this overload always shows the short
        // toast.
        showToast(resId, 0);
    }

    public static void showToast(int resId, long durationMillis) {
        ToastHelper.INSTANCE.show(sContext.getString(resId), durationMillis);
    }

    /** The one toast of the app: a new text replaces the one shown. */
    public static ToastHelper getToast() {
        return ToastHelper.INSTANCE;
    }

    /** The app's update check; this module has no update service, so it never has an update to offer. */
    public static UpdateHelper getUpdateHelper() {
        return UpdateHelper.INSTANCE;
    }

    /** The page jumper of the activity in front; set by the page host. */
    public static IJump getJumpHelper() {
        return sJumpHelper;
    }

    public static void setJumpHelper(IJump jumpHelper) {
        sJumpHelper = jumpHelper;
    }

    /** The page in front; set by the page host. */
    public static BaseActivity getActivity() {
        return sActivity;
    }

    public static void setActivity(BaseActivity activity) {
        sActivity = activity;
        // Dropping the dialog makes the next getDialog build one on the new page's context instead
        // of reusing one tied to the old page.
        sDialog = null;
    }

    /** The one prompt dialog, bound to the page in front. */
    public static PromDialog getDialog() {
        if (sDialog == null) {
            // Uses the front page's context when there is one, otherwise the application context.
            sDialog = new PromDialog(sActivity != null ? sActivity.getContext() : sContext);
        }
        return sDialog;
    }

    public static DBHelper getDBHelper() {
        // Both this and getEventHelper return the same DBHelper singleton, so every caller goes
        // through one helper.
        return DBHelper.getInstance();
    }

    public static DBHelper getEventHelper() {
        return DBHelper.getInstance();
    }

    public static PerenceManager getPerenceManager() {
        return PerenceManager.INSTANCE;
    }

    public static Middleware getMiddleware() {
        return Middleware.INSTANCE;
    }

    public static boolean netConnected() {
        ConnectivityManager manager =
                (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // False when there is no ConnectivityManager, no active network, or a network that is not
        // yet connected.
        return info != null && info.isConnected();
    }

    /** Whether this start came by a jump from the video app (its exit then goes back there). */
    public static void putMaoToEagle(boolean fromMoretv) {
        sMaoToEagle = fromMoretv;
    }

    public static boolean getMaoToEagle() {
        return sMaoToEagle;
    }

    public static void putObj(String key, Set<String> values) {
        // The set is copied into a new HashSet before storing, so later changes to the caller's
        // set do not reach the stored value.
        prefs().edit().putStringSet(key, new HashSet<>(values)).apply();
    }

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Shows texts as toasts, one at a time. */
    public static class ToastHelper {
        static final ToastHelper INSTANCE = new ToastHelper();
        private Toast mToast;

        /** Shows a text for a time (ms; from 3 s on the long toast). */
        public void show(String text, long durationMillis) {
            cancel();
            // Cancelling first keeps only one toast on screen. Toast offers only two lengths, so
            // 3000 ms or more picks LENGTH_LONG and 2000 ms picks LENGTH_SHORT.
            mToast = Toast.makeText(sContext, text, durationMillis >= LONG_TOAST_MILLIS
                    ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            mToast.show();
        }

        public void showToast(String text, long durationMillis) {
            show(text, durationMillis);
        }

        public void cancel() {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
        }
    }

    /** Offers a new version of the app before the user leaves. */
    public static class UpdateHelper {
        static final UpdateHelper INSTANCE = new UpdateHelper();

        /** Shows the update dialog when an update waits; false (nothing shown) when there is none. */
        public boolean showUpdateDialog(PromDialog.PromDialogCallBack callBack) {
            return false;
        }
    }

    /** Integer settings kept between runs. */
    public static class PerenceManager {
        static final PerenceManager INSTANCE = new PerenceManager();

        public int getInt(String key, int defValue) {
            // Reads the same live_settings file that putObj and Middleware use, so keys must not
            // collide across them.
            return prefs().getInt(key, defValue);
        }

        public void putValue(String key, int value) {
            // apply writes to disk asynchronously, but a getInt straight afterwards already sees
            // the new value in memory.
            prefs().edit().putInt(key, value).apply();
        }
    }

    /** What the host device tells about itself: the pin that pairs a phone with this box. */
    public static class Middleware {
        static final Middleware INSTANCE = new Middleware();
        private static final String KEY_PIN = "pinCode";

        /**
         * Synchronized so that two first calls cannot each create and store a different pin.
         */
        public synchronized String getPinCode() {
            String pin = prefs().getString(KEY_PIN, "");
            if (pin.length() == 0) {
                // nextInt(900000) gives 0 to 899999, so the pin runs from 100000 to 999999 and
                // always has six digits. It is saved so that later calls return the same pin.
                pin = String.valueOf(100000 + new java.util.Random().nextInt(900000));
                prefs().edit().putString(KEY_PIN, pin).apply();
            }
            return pin;
        }
    }
}
