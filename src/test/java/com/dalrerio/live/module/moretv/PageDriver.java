/*
 * Starts MainActivity under Robolectric with page extras, feeds it remote-control key events and
 * reads back the visible text. Every action ends in settle, which advances the main looper in 50
 * ms steps and draws the decor view each step. settle keeps going while any "http-" thread is
 * running, so network answers reach the screen. Keys go to the newest reminder popup when one is
 * attached, else to a showing dialog, else to the activity. screen flattens the texts of the page,
 * dialog and popups into newline-separated lines that the tests match against.
 */
package com.dalrerio.live.module.moretv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dalrerio.live.data.PluginService;
import com.dalrerio.live.plugin.extensions.view.NotificationViewEx;
import com.quadarix.basefunction.PageManager;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.module.jump.PageInfoGen;
import com.quadarix.module.storage.DBHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drives MainActivity the way the host app and the remote control do (the tests and the start). */
public class PageDriver {
    /**
     * The activity built by the constructor; tests may also dispatch hand-made key events to it
     * directly.
     */
    public final MainActivity activity;

    /** Starts MainActivity on a page with the given values ("key", "value" or Integer value, ...). */
    public PageDriver(int pageId, Object... values) {
        this(pageIntent(pageId, values));
    }

    private PageDriver(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, and settle then
        // lets its first requests answer before the constructor returns.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
    }

    /**
     * Starts the app as the host does: PluginService is created first, with the host's launch
     * intent in PageManager; then MainActivity opens on the page the service asked for, else on
     * the given page.
     */
    public static PageDriver start(Intent launch, int pageId, Object... values) {
        // Stored before the service is built, so the service's create and startCommand already see
        // the host's launch intent.
        PageManager.setIntent(launch);
        Robolectric.buildService(PluginService.class, launch).create().startCommand(0, 1);
        // If the service started an activity, that intent decides the page to open and the given
        // page id and values are ignored.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return asked != null ? new PageDriver(asked) : new PageDriver(pageId, values);
    }

    private static Intent pageIntent(int pageId, Object... values) {
        Intent intent = PageInfoGen.generateIntent(StaticFunction.getContext(), pageId)
                .setClass(StaticFunction.getContext(), MainActivity.class);
        // Values are read in pairs, and an odd trailing key is dropped. For example, ("mode", "6",
        // "count", 3) gives the String extra mode="6" and the int extra count=3. A null value
        // becomes a null String extra, and a value of any other type throws ClassCastException.
        for (int i = 0; i + 1 < values.length; i += 2) {
            if (values[i + 1] instanceof Integer) {
                intent.putExtra((String) values[i], (int) (Integer) values[i + 1]);
            } else {
                intent.putExtra((String) values[i], (String) values[i + 1]);
            }
        }
        return intent;
    }

    /**
     * Live data outlives a test: drops the channel lists (their addresses name an earlier server)
     * and empties the given tables of the database.
     */
    public static void clearLiveData(String... tables) {
        StaticFunction.getGeneralData().clearData(SpecialDefine.KEY_APPDATA.KEY_PARSEMODE_CHANNEL);
        StaticFunction.getGeneralData().clearData(SpecialDefine.KEY_APPDATA.KEY_PARSEMODE_CHANNELONE);
        for (String table : tables) {
            // delete with null arguments removes every row but keeps the table.
            DBHelper.getInstance().getWritableDatabase().delete(table, null, null);
        }
    }

    /**
     * Presses and releases each key ("DPAD_DOWN", "ENTER", ...), letting the screen settle after
     * each. A reminder popup, a window of its own in front of the page, gets the keys while shown,
     * else a dialog shown over the page, as its window has the focus.
     */
    public PageDriver press(String... keys) {
        for (String key : keys) {
            // "DPAD_DOWN" becomes KEYCODE_DPAD_DOWN; a name that is not a key code gives
            // KEYCODE_UNKNOWN.
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
            long now = SystemClock.uptimeMillis();
            List<View> popups = popups();
            // popups() lists oldest first, so the last entry is the frontmost popup and takes the
            // key.
            View front = popups.isEmpty() ? null : popups.get(popups.size() - 1);
            Dialog dialog = dialog();
            Window.Callback window = dialog != null ? dialog : activity;
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                // Down and up share one down and event time, so every press is instant and never
                // long. A long press needs hand-built events with a later up time.
                KeyEvent event = new KeyEvent(now, now, action, code, 0);
                if (front != null) {
                    front.dispatchKeyEvent(event);
                } else {
                    window.dispatchKeyEvent(event);
                }
            }
            // Settling after each key makes the next key meet the screen the previous one
            // produced.
            settle();
        }
        return this;
    }

    /** The dialog shown over the page, or null. */
    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that has since been dismissed, hence the isShowing
        // check.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The reminder popups on the window, oldest first. */
    public List<View> popups() {
        List<View> popups = new ArrayList<>();
        // The window manager holds every window view, the decor view included; only
        // NotificationViewEx views count as popups.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (view instanceof NotificationViewEx) {
                popups.add(view);
            }
        }
        return popups;
    }

    /**
     * Lets the window animate and draw for 600 ms of clock, and then for as long as a request is
     * still being fetched (real time, at most 5 s), so its answer is shown.
     */
    void settle() {
        View root = activity.getWindow().getDecorView();
        // The 1920 by 1080 bitmap matches the test qualifiers and serves only as a drawing target,
        // so draw passes run on the whole window.
        Bitmap scratch = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
        long end = SystemClock.uptimeMillis() + 600;
        long deadline = System.currentTimeMillis() + 5000;
        int quiet = 0;
        // The loop runs for at least 600 ms of looper clock, which is 12 passes of 50 ms. After
        // that it continues until five passes in a row find no fetch, or until 5 s of wall time
        // have passed since the start.
        while (SystemClock.uptimeMillis() < end || (quiet < 5 && System.currentTimeMillis() < deadline)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(new Canvas(scratch));
            try {
                // The real 10 ms sleep lets background threads move on, since idleFor advances
                // only the looper clock.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // Any running fetch resets the count, so a request that begins during a quiet streak
            // extends the wait.
            quiet = fetching() ? 0 : quiet + 1;
        }
    }

    /** Whether a thread of the HTTP helpers is at work (an idle one waits for work). */
    private static boolean fetching() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only RUNNABLE counts, so a pool thread parked waiting for work does not hold settle
            // open.
            if (thread.getName().startsWith("http-") && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /** As press, with 150 ms of real time between keys, as a hand gives them (grids drop faster keys). */
    PageDriver pressApart(String... keys) {
        for (String key : keys) {
            try {
                // The sleep also comes before the first key.
                Thread.sleep(150);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            press(key);
        }
        return this;
    }

    /**
     * Lets up to the given seconds of clock pass, a second at a time, stopping early when a
     * reminder pops up; then settles.
     */
    public PageDriver await(int seconds) {
        // Each loop idles one second of looper clock so timers fire. The popup check between
        // seconds ends the loop once a reminder is attached, so a reminder due after 120 s stops
        // await(240) after about 120 seconds.
        for (int second = 0; second < seconds && popups().isEmpty(); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        settle();
        return this;
    }

    /** Settles again and again until done holds (answers from the network take real time), for at most 10 s. */
    public PageDriver settleUntil(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        // Returns quietly on timeout, so callers assert afterwards. The condition is checked only
        // between settles, each of which takes at least 600 ms of clock.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            settle();
        }
        return this;
    }

    /** The texts of the visible views, one per line: the page's, then those of a shown dialog and of the popups. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        if (dialog() != null) {
            texts(dialog().getWindow().getDecorView(), out);
        }
        for (View popup : popups()) {
            texts(popup, out);
        }
        return out.toString();
    }

    <T extends View> T view(int id) {
        // Returns null when no view in the page window has the id; the result type is the one the
        // caller assigns to.
        return activity.getWindow().getDecorView().findViewById(id);
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with all its children, so texts of hidden
        // panels never reach the screen string.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add no line, so the lines hold only texts that are set.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
