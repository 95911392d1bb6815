/*
 * Shows a poster image with a title as a focusable grid item. init inflates the layout into this
 * view and caches its children, and bindData fills the image and title from a
 * CommonDefine.INFO_BASEITEM. setMFocus runs 200 ms transitions: the frame goes through
 * FocusAnimHelper, and the title slides 20 down while its alpha rises from 0.5 to 1, reversing on
 * focus loss. zoomInItemView and revertItemView set the same focused and unfocused end states at
 * once, with duration 0.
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
import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.MRelativeLayout;
import com.quadarix.basectrl.MScrollingTextView;
import com.quadarix.basectrl.MView;
import com.quadarix.basectrl.commonctrl.NetImageView;
import com.quadarix.basectrl.grid.IItemAware;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.baseview.binder.ItemBinder;
import com.quadarix.helper.UtilHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class PosterViewHorizontalBig extends MRelativeLayout
		implements IItemAware, ItemBinder {

	/**
	 * FocusAnimHelper animates this frame on focus changes, and zoomInItemView and revertItemView
	 * scale it directly to 1.1 or 1.
	 */
	private View mScreamFrame;
	private NetImageView mViewImg;
	private MScrollingTextView mViewTitle;

	private CommonDefine.INFO_BASEITEM mData = null;

	/**
	 * Delete-mode overlays; in this class they are only hidden, in revertItemView.
	 */
	private MImageView mDelModeFocusedView;
	private MView mDelModeUnfocusedView;
	/**
	 * setLastIndex stores this index and getLastIndex returns it; it is -1 until set.
	 */
	private int mLastFocuseIndex = -1;

	public PosterViewHorizontalBig(Context context) {
		super(context);
		init();
	}

	public PosterViewHorizontalBig(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Every other method uses the child views cached here. The title starts at alpha 0.5 to match
	 * the unfocused state.
	 */
	private void init(){
		LayoutInflater.from(getContext()).inflate(R.layout.view_poster_herizontal_big, this, true);
		mScreamFrame = findViewById(R.id.screamFrame);

		mViewImg = (NetImageView) findViewById(R.id.universal_poster_img);
		mViewImg.setImageResource(R.drawable.default_poster_short);
		mViewTitle = (MScrollingTextView) findViewById(R.id.universal_poster_title);
		mViewTitle.setMAlpha(0.5f);

		mDelModeUnfocusedView = (MView) findViewById(R.id.universal_poster_superposition);
		mDelModeFocusedView = (MImageView) findViewById(R.id.universal_poster_delete);
	}

	@Override
	public void bindData(Object content) {
		// A null item resets the poster to the default image with an empty URL and blanks the
		// title, while mData keeps its previous value.
		if(content == null) {
			mViewImg.setSrc("", UtilHelper.getDefaultPoster());
			mViewTitle.setText("");
		} else {
			mData = (CommonDefine.INFO_BASEITEM) content;

			// With an empty or null URL the image is left as it is.
			if(!TextUtils.isEmpty(mData.imgUrl)) {
				mViewImg.setSrc(mData.imgUrl, UtilHelper.getDefaultPoster());
			}

			mViewTitle.setText(mData.title.trim());
		}
	}

	@Override
	public void releaseData(Object content) {

	}

	public int getLastIndex() {
		return mLastFocuseIndex;
	}

	@Override
	public void revertItemView() {
		// Calls the base setMFocus rather than this class's override, so the 200 ms focus-out
		// animations are skipped and the lines below snap to the unfocused state.
		super.setMFocus(false);
		mViewTitle.setFocus(false);

		ViewPropertyAnimator.animate(mScreamFrame).scaleX(1f).scaleY(1f)
				.setDuration(0).start();
		ViewPropertyAnimator.animate(mViewTitle).translationY(0f).alpha(0.5f)
				.setDuration(0).start();

		mDelModeUnfocusedView.setVisibility(View.INVISIBLE);
		mDelModeFocusedView.setVisibility(View.INVISIBLE);
	}

	public void setLastIndex (int lastFocusedIndex) {
		this.mLastFocuseIndex = lastFocusedIndex;
	}

	@Override
	public void setMFocus(boolean isFocus) {
		super.setMFocus(isFocus);
		mViewTitle.setFocus(isFocus);
		if (isFocus) {
			FocusAnimHelper.focusIn(mScreamFrame, null);
			ViewPropertyAnimator.animate(mViewTitle).translationY(20f).setDuration(200)
					.setInterpolator(new AccelerateDecelerateInterpolator()).start();
			ViewPropertyAnimator.animate(mViewTitle).alpha(1.0f).setDuration(200)
					.setInterpolator(new AccelerateDecelerateInterpolator()).start();
		} else {
			FocusAnimHelper.focusOut(mScreamFrame);
			ViewPropertyAnimator.animate(mViewTitle).translationY(0f).setDuration(200)
					.setInterpolator(new AccelerateDecelerateInterpolator()).start();
			ViewPropertyAnimator.animate(mViewTitle).alpha(0.5f).setDuration(200)
					.setInterpolator(new AccelerateDecelerateInterpolator()).start();
		}
	}

	@Override
	public void zoomInItemView () {
		// Bypasses the override as revertItemView does, then applies the focused end state at
		// once: scale 1.1, title 20 down at full alpha.
		super.setMFocus(true);
		mViewTitle.setFocus(true);

		ViewPropertyAnimator.animate(mScreamFrame).scaleX(1.1f)
				.setListener(null).scaleY(1.1f).setDuration(0)
				.setInterpolator(new AccelerateDecelerateInterpolator()).start();
		ViewPropertyAnimator.animate(mViewTitle).translationY(20f).setDuration(0)
				.setInterpolator(new AccelerateDecelerateInterpolator()).start();
		ViewPropertyAnimator.animate(mViewTitle).alpha(1.0f).setDuration(0)
				.setInterpolator(new AccelerateDecelerateInterpolator()).start();
	}

}
