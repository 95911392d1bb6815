/*
 * Inflates two layouts once, a message with buttons and a progress view, and switches between them
 * with setContentView in show and showProgress. The button focus lives in mFocusedButton and
 * mButtonCount, not in Android view focus. dispatchKeyEvent swallows every key and drives
 * focusButton, pressButton and onBackKey itself. open() fires onShow only when the dialog goes
 * from hidden to shown. The several setters and the show or close methods with different names all
 * lead to setCallback, show and showDialog.
 */
package com.quadarix.baseview.message.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrerio.live.base.R;

/**
 * The app's prompt dialog, one shared instance (StaticFunction.getDialog()) bound to the current
 * activity. It shows either a message (title, optional second line, one or two buttons) or a
 * progress bar with a title and a status text. LEFT/RIGHT move between the buttons, OK presses
 * the focused one, BACK cancels. The page's callback hears about it:
 * <ul>
 * <li>the first button: onConfirm, then onDismiss;</li>
 * <li>the second button: onCancel, then onDismiss;</li>
 * <li>BACK: onCancel.</li>
 * </ul>
 * Closing it from code (showDialog(false), setVisible(false), a(false)) calls nothing back.
 */
public class PromDialog extends Dialog {

    /**
     * Callback of the dialog. The pages name the same events differently, so every name is here
     * with a default that hands the event on to the next name of the same event; a page overrides
     * the names it uses. First button: onConfirm, onPositive, onPositiveClick, onUpdate, onClose.
     * Cancel (second button or BACK): onCancel, onNegative, onNegativeClick, onExit, onBack.
     * Closed by a button: onDismiss, onNeutral. Shown: onShow.
     */
    public interface PromDialogCallBack {

        default void onShow() {
        }

        /**
         * For example, a page that overrides only onUpdate hears the first button through
         * onConfirm → onPositive → onPositiveClick → onUpdate. A page that overrides onConfirm
         * ends the chain there, and its onClose is never reached.
         */
        default void onConfirm() {
            onPositive();
        }

        default void onPositive() {
            onPositiveClick();
        }

        default void onPositiveClick() {
            onUpdate();
        }

        default void onUpdate() {
            onClose();
        }

        default void onClose() {
        }

        default void onCancel() {
            onNegative();
        }

        default void onNegative() {
            onNegativeClick();
        }

        default void onNegativeClick() {
            onExit();
        }

        default void onExit() {
            onBack();
        }

        default void onBack() {
        }

        /**
         * Called only after a button press, never after BACK.
         */
        default void onDismiss() {
            onNeutral();
        }

        default void onNeutral() {
        }
    }

    /** The callback under the name the program list page uses. */
    public interface Callback extends PromDialogCallBack {
    }

    /** The callback under the name the filter page uses. */
    public interface Listener extends PromDialogCallBack {
    }

    /** The callback under the name the poster pages use. */
    public interface DialogListener extends PromDialogCallBack {
    }

    /**
     * Each setter replaces the one callback. While it is null, events go nowhere.
     */
    private PromDialogCallBack mCallback;

    private View mMessageView;
    private TextView mTitle;
    private TextView mMessage;
    /**
     * Index 0 is the confirm button and index 1 the cancel button. mButtonCount (1 or 2) limits
     * RIGHT; mFocusedButton is the button that OK presses.
     */
    private TextView[] mButtons;
    private int mButtonCount = 0;
    private int mFocusedButton = 0;

    private View mProgressView;
    private TextView mProgressTitle;
    private TextView mProgressText;
    private ProgressBar mProgressBar;
    /**
     * True while the progress layout is shown; LEFT, RIGHT and OK then do nothing.
     */
    private boolean mProgressMode = false;

    public PromDialog(Context context) {
        super(context, R.style.MyDialog);
        // Not cancelable, so the framework never closes the dialog on BACK by itself. BACK goes
        // through dispatchKeyEvent, which calls onCancel.
        setCancelable(false);
        // Both layouts are built here once; show and showProgress only swap which one is the
        // content.
        mMessageView = getLayoutInflater().inflate(R.layout.message_dialog_twobutton, null);
        mTitle = (TextView) mMessageView.findViewById(R.id.dialog_two_button_title);
        mMessage = (TextView) mMessageView.findViewById(R.id.dialog_two_button_discirt);
        mButtons = new TextView[] {
                (TextView) mMessageView.findViewById(R.id.dialog_two_button_commit),
                (TextView) mMessageView.findViewById(R.id.dialog_two_button_cancle)};
        mProgressView = getLayoutInflater().inflate(R.layout.message_dialog_download, null);
        mProgressTitle = (TextView) mProgressView.findViewById(R.id.dialog_two_button_title);
        mProgressText = (TextView) mProgressView.findViewById(R.id.message_dialog_download_text);
        mProgressBar = (ProgressBar) mProgressView.findViewById(R.id.message_dialog_download_progress);
        // A percent scale, to match the "%" text from setProgress.
        mProgressBar.setMax(100);
    }

    public void setCallback(PromDialogCallBack callback) {
        mCallback = callback;
    }

    public void setCallBack(PromDialogCallBack callback) {
        setCallback(callback);
    }

    public void setListener(PromDialogCallBack listener) {
        setCallback(listener);
    }

    /** A message with one button. */
    public void show(String title, String message, String okText) {
        show(title, message, okText, null);
    }

    /** A message with a confirm button and, when cancelText is given, a cancel button. */
    public void show(String title, String message, String okText, String cancelText) {
        mProgressMode = false;
        setContentView(mMessageView);
        mTitle.setText(title);
        mMessage.setText(message);
        // An empty or null message hides the second line.
        mMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        mButtons[0].setText(okText);
        mButtonCount = 1;
        if (!TextUtils.isEmpty(cancelText)) {
            mButtons[1].setText(cancelText);
            mButtonCount = 2;
        }
        // With one button the cancel button is hidden; its old text stays but isn't seen.
        mButtons[1].setVisibility(mButtonCount == 2 ? View.VISIBLE : View.GONE);
        // Every new message starts with focus on the confirm button.
        focusButton(0);
        open();
    }

    /** Same as show(title, message, okText). */
    public void showMessage(String title, String message, String okText) {
        show(title, message, okText, null);
    }

    /** A progress bar at 0 under the title; BACK cancels it. */
    public void showProgress(String title) {
        mProgressMode = true;
        setContentView(mProgressView);
        mProgressTitle.setText(title);
        // This also resets the status text to "0%".
        setProgress(0);
        open();
    }

    /** Progress in percent; shown as the status text too. */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        // For example, 42 puts the bar at 42 and the text at "42%", replacing any text given by
        // setProgressText.
        mProgressText.setText(progress + "%");
    }

    public void setProgressText(String text) {
        mProgressText.setText(text);
    }

    /** Shows the dialog with its current content, or closes it without calling back. */
    public void showDialog(boolean show) {
        if (show) {
            // Shows whatever content the last show or showProgress set up.
            open();
        } else if (isShowing()) {
            dismiss();
        }
    }

    /** Same as showDialog(visible). */
    public void setVisible(boolean visible) {
        showDialog(visible);
    }

    /** Same as showDialog(show). */
    public void a(boolean show) {
        showDialog(show);
    }

    /** Whether the dialog is showing. */
    public boolean b() {
        return isShowing();
    }

    private void open() {
        // Read before show(), so onShow fires once each time the dialog appears, not when the
        // content changes while it is already up.
        boolean wasShowing = isShowing();
        show();
        if (!wasShowing && mCallback != null) {
            mCallback.onShow();
        }
    }

    private void focusButton(int index) {
        mFocusedButton = index;
        for (int i = 0; i < mButtons.length; i++) {
            boolean focused = i == index;
            mButtons[i].setSelected(focused);
            // Both buttons are redrawn each time, so only the focused one has the focused color.
            mButtons[i].setBackgroundResource(focused ? R.color.baseview_dialog_button_focused
                    : R.color.baseview_dialog_button_normal);
        }
    }

    /**
     * Takes every key while the dialog is up; acts on key down.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            // Anything but key down, such as key up, is consumed with no action, so the page
            // behind never gets half of a key press.
            return true;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                onBackKey();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (!mProgressMode && mFocusedButton > 0) {
                    focusButton(mFocusedButton - 1);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // With one button, mButtonCount − 1 is 0, so RIGHT does nothing.
                if (!mProgressMode && mFocusedButton < mButtonCount - 1) {
                    focusButton(mFocusedButton + 1);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                if (!mProgressMode) {
                    pressButton(mFocusedButton);
                }
                break;
            default:
                break;
        }
        // Every key is consumed, unhandled ones too, so the page underneath gets no keys while the
        // dialog is up.
        return true;
    }

    private void pressButton(int index) {
        // The callback is copied before dismiss, so the events still reach it even if a handler
        // sets another callback or opens a new message in the middle of the chain.
        PromDialogCallBack callback = mCallback;
        dismiss();
        if (callback != null) {
            if (index == 0) {
                callback.onConfirm();
            } else {
                callback.onCancel();
            }
            callback.onDismiss();
        }
    }

    private void onBackKey() {
        // The same local copy as in pressButton; BACK leads to onCancel only, without onDismiss.
        PromDialogCallBack callback = mCallback;
        dismiss();
        if (callback != null) {
            callback.onCancel();
        }
    }
}
