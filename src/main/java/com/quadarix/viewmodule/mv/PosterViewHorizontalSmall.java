/*
 * Renders a poster with a title beneath it as a focusable grid cell, using the small horizontal
 * layout. init inflates that layout and keeps its child views, then bindData copies image URL and
 * title from a CommonDefine.INFO_BASEITEM. On focus, setMFocus hands the frame to FocusAnimHelper
 * and, over 200 ms, moves the title 20 down and raises its alpha from 0.5 to 1; losing focus
 * reverses both. zoomInItemView and revertItemView jump straight to the focused or unfocused end
 * state with duration 0.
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

public class PosterViewHorizontalSmall extends MRelativeLayout
		implements IItemAware, ItemBinder {

	/**
	 * FocusAnimHelper moves this frame in and out of focus, and zoomInItemView and revertItemView
	 * set its scale to 1.1 or 1 directly.
	 */
	private View mScreamFrame;
	private NetImageView mViewImg;
	private MScrollingTextView mViewTitle;

	private CommonDefine.INFO_BASEITEM mData = null;

	/**
	 * Delete-mode overlays; the only thing this class does with them is hide them in
	 * revertItemView.
	 */
	private MImageView mDelModeFocusedView;
	private MView mDelModeUnfocusedView;
	/**
	 * Kept only for setLastIndex and getLastIndex; starts at -1.
	 */
	private int mLastFocuseIndex = -1;

	public PosterViewHorizontalSmall(Context context) {
		super(context);
		init();
	}

	public PosterViewHorizontalSmall(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Runs from both constructors before any other method can touch the cached children. Title
	 * alpha 0.5 is the unfocused look that setMFocus(false) also returns to.
	 */
	private void init(){
		LayoutInflater.from(getContext()).inflate(R.layout.view_poster_herizontal_small, this, true);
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
		// For a null item the image falls back to the default poster with an empty URL and the
		// title is cleared; mData is not changed.
		if(content == null) {
			mViewImg.setSrc("", UtilHelper.getDefaultPoster());
			mViewTitle.setText("");
		} else {
			mData = (CommonDefine.INFO_BASEITEM) content;

			// An empty or null URL leaves the current image untouched.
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
		// Uses the base setMFocus so the override's animations do not run. Scale 1, title offset 0
		// and alpha 0.5 are then set with duration 0.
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
		// The base setMFocus again avoids the animated override, and the focused look is set
		// immediately: frame at 1.1, title 20 down at alpha 1.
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
