/*
 * A grid poster tile that shows an item's network image and scrolling title, scales the frame and
 * slides the title on focus, and lays delete-mode markers over the poster. bindData fills it from
 * an item. The grid changes its look through setMFocus for animated changes or through
 * zoomInItemView and revertItemView for instant ones with zero duration. setMFocus follows the
 * static mode of PContentView for the delete overlays, but bindData follows this view's own
 * mModel, so setModel has to match that mode for a bound tile to look the same either way.
 */
package com.quadarix.viewmodule.mv;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dalrerio.live.base.R;
import com.dalrerio.live.ui.anim.FocusAnimHelper;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.MScrollingTextView;
import com.quadarix.basectrl.MView;
import com.quadarix.basectrl.commonctrl.NetImageView;
import com.quadarix.basectrl.grid.IItemAware;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.baseview.binder.ItemBinder;
import com.quadarix.helper.UtilHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class PosterViewHorizontal extends MAbsoluteLayout implements IItemAware, ItemBinder {
    /**
     * Marker shown in delete mode while the tile has focus.
     */
    private MImageView mDelModeFocusedView;
    /**
     * Overlay shown in delete mode while the tile has no focus.
     */
    private MView mDelModeUnfocusedView;
    private CommonDefine.INFO_BASEITEM mData = null;
    private View mScreamFrame;
    private NetImageView mViewImg;
    private MScrollingTextView mViewTitle;
    /**
     * Read only by bindData; setMFocus uses the shared mode from PContentView instead.
     */
    private int mModel = PContentView.MODE_NORMAL;

    public PosterViewHorizontal(Context context) {
        super(context);
        init();
    }

    public PosterViewHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void hideDelMode() {
        mDelModeUnfocusedView.setVisibility(View.INVISIBLE);
        mDelModeFocusedView.setVisibility(View.INVISIBLE);
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_poster_herizontal, this, true);
        mScreamFrame = findViewById(R.id.screamFrame);
        mViewImg = (NetImageView) findViewById(R.id.universal_poster_img);
        mViewImg.setImageResource(R.drawable.default_poster_short);
        mViewTitle = (MScrollingTextView) findViewById(R.id.universal_poster_title);
        // The title stays at half alpha while unfocused and goes to full alpha on focus.
        mViewTitle.setMAlpha(0.5f);
        mDelModeUnfocusedView = (MView) findViewById(R.id.universal_poster_superposition);
        mDelModeFocusedView = (MImageView) findViewById(R.id.universal_poster_delete);
    }

    /**
     * Exactly one overlay ends up visible: the delete marker when true, the plain overlay when
     * false.
     */
    private void showDelMode(boolean isdel) {
        if (isdel) {
            mDelModeUnfocusedView.setVisibility(View.INVISIBLE);
            mDelModeFocusedView.setVisibility(View.VISIBLE);
        } else {
            mDelModeUnfocusedView.setVisibility(View.VISIBLE);
            mDelModeFocusedView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void bindData(Object data) {
        // Null data resets the image and title, but mData keeps the previous item and the overlays
        // stay as they were.
        if (data == null) {
            mViewImg.setSrc("", UtilHelper.getDefaultPoster());
            mViewTitle.setText("");
        } else {
            mData = (CommonDefine.INFO_BASEITEM) data;
            // An empty or null imgUrl leaves whatever image the view already shows.
            if (!TextUtils.isEmpty(mData.imgUrl)) {
                mViewImg.setSrc(mData.imgUrl, UtilHelper.getDefaultPoster());
            }
            mViewTitle.setText(mData.title);
            // A mode other than 1 or 3, such as 2, leaves the overlays unchanged.
            switch (mModel) {
                case PContentView.MODE_NORMAL:
                    hideDelMode();
                    break;
                case PContentView.MODE_DELETE:
                    if (this.hasMFocus()) {
                        showDelMode(true);
                    } else {
                        showDelMode(false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setSiteItem(Object obj) {
    }

    @Override
    public void revertItemView() {
        // Calls the parent directly to skip this class's animated setMFocus, snaps scale, title
        // offset and alpha back at zero duration, and hides both overlays whatever the mode.
        super.setMFocus(false);
        mViewTitle.setFocus(false);
        ViewPropertyAnimator.animate(mScreamFrame).scaleX(1).scaleY(1).setDuration(0).start();
        ViewPropertyAnimator.animate(mViewTitle).translationY(0).alpha(0.5f).setDuration(0)
                .start();
        mDelModeUnfocusedView.setVisibility(View.INVISIBLE);
        mDelModeFocusedView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setMFocus(boolean focus) {
        super.setMFocus(focus);
        mViewTitle.setFocus(focus);
        // The static mode decides here, so a mode change in any PContentView reaches each tile on
        // its next focus change.
        if (PContentView.MODE_DELETE == PContentView.getCurrentMode()) {
            showDelMode(focus);
        } else {
            hideDelMode();
        }
        if (focus) {
            // On focus the title slides down 20 and goes opaque over 200 ms while the frame plays
            // its focus-in animation.
            FocusAnimHelper.focusIn(mScreamFrame, null);
            ViewPropertyAnimator.animate(mViewTitle).translationY(20).setDuration(200)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();
            ViewPropertyAnimator.animate(mViewTitle).alpha(1.0f).setDuration(200)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();
        } else {
            FocusAnimHelper.focusOut(mScreamFrame);
            ViewPropertyAnimator.animate(mViewTitle).translationY(0).setDuration(200)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();
            ViewPropertyAnimator.animate(mViewTitle).alpha(0.5f).setDuration(200)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();
        }
    }

    public void setModel(int model) {
        mModel = model;
    }

    @Override
    public void zoomInItemView() {
        // The instant focus look: the frame jumps to 1.1 scale and the title to offset 20 at full
        // alpha, and the delete overlays are left untouched.
        super.setMFocus(true);
        mViewTitle.setFocus(true);
        ViewPropertyAnimator.animate(mScreamFrame).scaleX(1.1f).setListener(null).scaleY(1.1f)
                .setDuration(0).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        ViewPropertyAnimator.animate(mViewTitle).translationY(20).setDuration(0)
                .setInterpolator(new AccelerateDecelerateInterpolator()).start();
        ViewPropertyAnimator.animate(mViewTitle).alpha(1.0f).setDuration(0)
                .setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }
}
