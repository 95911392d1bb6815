/*
 * Loading overlay for the player, holding a rotating progress view, a value text with a unit text
 * beside it, and a tips line. Callers put either free text in the value slot with setLoadMessage
 * or a formatted rate with setSpeed. Making the view visible starts the rotation, and release
 * stops it.
 */
package com.quadarix.play.function.playcontrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrerio.live.play.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MTextView;
import com.quadarix.baseview.MProgressView;

@SuppressLint("DrawAllocation")
public class LoadingView extends MAbsoluteLayout {
    private View mRootView;
    private MTextView mSpeedView;
    private MTextView mUnitView;
    private MTextView mTipsView;
    private MProgressView mProgressView;

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true, inflate returns this layout itself, so mRootView is this view
        // and the lookups below search its newly added children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_play_loading, this, true);
        mSpeedView = (MTextView) mRootView.findViewById(R.id.view_play_loading_text_speed);
        mUnitView = (MTextView) mRootView.findViewById(R.id.view_play_loading_text_unit);
        mProgressView = (MProgressView) mRootView.findViewById(R.id.view_loading_progress_bt);
        mTipsView = (MTextView) mRootView.findViewById(R.id.view_play_loading_text_tips);
    }

    public void hideTips() {
        mTipsView.setVisibility(View.GONE);
    }

    public void release() {
        if (null != mProgressView) {
            mProgressView.stopRotateAnimation();
        }
    }

    public void setLoadMessage(String msg) {
        mSpeedView.setText(msg);
        // Clearing the unit stops a unit left over from an earlier setSpeed call from showing
        // beside the message.
        mUnitView.setText("");
    }

    /**
     * Expects KB/s (the player's unit); the value is divided by 1024 once before the range checks.
     */
    public void setSpeed(long speedInBps) {
        long speed = speedInBps / 1024;
        String valueText = "";
        String unit = "KB/S";
        // Inputs below 1024 divide to 0, so the raw input is shown with KB/S; for example 500
        // shows "500" and "KB/S".
        if (0 >= speed) {
            valueText = "" + speedInBps;
            unit = "KB/S";
        } else if (speed < 1024) {
            valueText = "" + speed;
            unit = "MB/S";
        } else if (speed < 1024 * 1024) {
            // For example 2097152 gives speed 2048, shown as "2" with GB/S.
            valueText = "" + speed / 1024;
            unit = "GB/S";
        } else {
            valueText = "" + speed / 1024 / 1024;
            unit = "GB/S";
        }
        mSpeedView.setText(valueText);
        mUnitView.setText(unit);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Only becoming visible starts the animation; hiding leaves it running, and it is stopped
        // only in release.
        if (null != mProgressView && View.VISIBLE == visibility) {
            mProgressView.startRotateAnimation();
        }
    }

    public void showTips() {
        mTipsView.setVisibility(View.VISIBLE);
    }
}
