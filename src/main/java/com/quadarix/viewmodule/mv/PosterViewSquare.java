/*
 * Shows a square poster with a title as a focusable grid item. init inflates the layout, sets an
 * artist placeholder and starts the title at alpha 0.5, and bindData fills the image and title
 * from a CommonDefine.INFO_BASEITEM. setMFocus animates the frame through FocusAnimHelper and
 * moves and fades the title over 200 ms, while zoomInItemView applies the focused state at once.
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
import com.quadarix.basectrl.MScrollingTextView;
import com.quadarix.basectrl.commonctrl.NetImageView;
import com.quadarix.basectrl.grid.IItemAware;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.baseview.binder.ItemBinder;
import com.quadarix.helper.UtilHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class PosterViewSquare extends MAbsoluteLayout 
		implements IItemAware, ItemBinder {

	/**
	 * Frame passed to FocusAnimHelper on focus changes and scaled to 1.1 by zoomInItemView.
	 */
	private View mScreamFrame;
	private NetImageView mViewImg;
	private MScrollingTextView mViewTitle;

	private CommonDefine.INFO_BASEITEM mData = null;

	public PosterViewSquare(Context context) {
		super(context);
		init();
	}

	public PosterViewSquare(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		LayoutInflater.from(getContext()).inflate(R.layout.view_poster_square, this, true);
		mScreamFrame = findViewById(R.id.screamFrame);

		mViewImg = (NetImageView) findViewById(R.id.universal_poster_img);
		// Placeholder shown until bindData supplies a URL; a null bind switches to
		// UtilHelper.getDefaultPoster() instead.
		mViewImg.setImageResource(R.drawable.default_poster_artist);
		mViewTitle = (MScrollingTextView) findViewById(R.id.universal_poster_title);
		mViewTitle.setMAlpha(0.5f);
	}

	@Override
	public void bindData(Object content) {
		if(content == null) {
			mViewImg.setImageResource(UtilHelper.getDefaultPoster());
			mViewTitle.setText("");
		} else {
			mData = (CommonDefine.INFO_BASEITEM) content;
			
			// Without a URL the image is not touched and keeps its last picture.
			if(!TextUtils.isEmpty(mData.imgUrl)) {
				mViewImg.setSrc(mData.imgUrl);
			}

			// The title is set as given, without trimming.
			mViewTitle.setText(mData.title);
		}
	}

	@Override
	public void releaseData(Object content) {

	}

	/**
	 * Does nothing, so a zoomed item keeps its 1.1 scale and focused title until setMFocus(false)
	 * runs.
	 */
	@Override
	public void revertItemView() {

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
		// Uses the base setMFocus so the override's 200 ms animations are skipped, and the focused
		// end state is applied with duration 0.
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
