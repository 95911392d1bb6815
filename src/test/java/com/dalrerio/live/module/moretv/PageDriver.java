package com.dalrerio.live.module.moretv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadarix.basefunction.StaticFunction;
import com.quadarix.module.jump.PageInfoGen;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Drives MainActivity the way the host app and the remote control do. */
class PageDriver {
    final MainActivity activity;

    /** Starts MainActivity on a page with the given string values ("key", "value", ...). */
    PageDriver(int pageId, String... values) {
        Intent intent = PageInfoGen.generateIntent(StaticFunction.getContext(), pageId)
                .setClass(StaticFunction.getContext(), MainActivity.class);
        for (int i = 0; i + 1 < values.length; i += 2) {
            intent.putExtra(values[i], values[i + 1]);
        }
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
    }

    /** Presses and releases each key ("DPAD_DOWN", "ENTER", ...), letting the screen settle after each. */
    PageDriver press(String... keys) {
        for (String key : keys) {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            settle();
        }
        return this;
    }

    /** Lets requests answer and the window animate and draw, for 600 ms of clock. */
    void settle() {
        View root = activity.getWindow().getDecorView();
        Bitmap scratch = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
        long end = SystemClock.uptimeMillis() + 600;
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(new Canvas(scratch));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The texts of the visible views, one per line. */
    String screen() {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    <T extends View> T view(int id) {
        return activity.getWindow().getDecorView().findViewById(id);
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
