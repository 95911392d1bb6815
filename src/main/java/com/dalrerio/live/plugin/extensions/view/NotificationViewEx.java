/*
 * Shows one reminder in a popup that takes key input and closes itself. setData fills the title
 * and restarts the timer. Both the timer and BACK lead to hide, which cancels the timer and calls
 * onHide, and the callback's owner removes the view. Without a callback, hiding has no effect and
 * the popup stays.
 */
package com.dalrerio.live.plugin.extensions.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.dalrerio.live.base.R;
import com.dalrerio.live.plugin.extensions.CommonDefineEx.InfoNotificationEx;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MTextView;

/**
 * Reminder popup shown in its own window: the reminder title over an "OK to watch" hint. It hands
 * every key to its callback first, hides itself on BACK or after SHOW_DURATION, and reports hiding
 * through the callback, which removes it from the window.
 */
public class NotificationViewEx extends MAbsoluteLayout {

    /** Time in milliseconds a popup stays when no key dismisses it. */
    private static final int SHOW_DURATION = 10 * 1000;

    /** Told when the popup hides itself and of every key it gets. */
    public interface NotificationCallBack {
        void onHide(NotificationViewEx view);

        /** Returns true when it has consumed the key. */
        boolean onKeyEvent(KeyEvent event, NotificationViewEx view);
    }

    /**
     * Found in the inflated layout by the constructor; setData writes the title into it.
     */
    private MTextView mTitleView;
    private InfoNotificationEx mInfo;
    private NotificationCallBack mCallBack;

    /**
     * Held in a field so that removeCallbacks can remove the same object again.
     */
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public NotificationViewEx(Context context) {
        super(context);
        setBackgroundResource(R.drawable.notification_ex_bg);
        LayoutInflater.from(context).inflate(R.layout.view_notification_ex, this, true);
        mTitleView = (MTextView) findViewById(R.id.notification_ex_title);
    }

    public void setCallBack(NotificationCallBack callBack) {
        mCallBack = callBack;
    }

    public InfoNotificationEx getInfo() {
        return mInfo;
    }

    /** Shows the reminder's title and starts the time after which the popup hides itself. */
    public void setData(InfoNotificationEx info) {
        mInfo = info;
        mTitleView.setText(info.title);
        // Removing first means a second setData restarts the ten-second count instead of queuing a
        // second hide.
        removeCallbacks(mHideRunnable);
        postDelayed(mHideRunnable, SHOW_DURATION);
    }

    private void hide() {
        removeCallbacks(mHideRunnable);
        if (mCallBack != null) {
            mCallBack.onHide(this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A consumed key stops here, so the callback can even take BACK for itself.
        if (mCallBack != null && mCallBack.onKeyEvent(event, this)) {
            return true;
        }
        // BACK is consumed on both down and up, but hide runs only on up, so one press hides once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                hide();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A hide left pending after removal would call onHide for a view no longer shown.
        removeCallbacks(mHideRunnable);
        super.onDetachedFromWindow();
    }
}
