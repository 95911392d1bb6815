/*
 * A filter-panel list row that shows one text label over a background view, and sets the label's
 * opacity and the background drawable from the focus and selection flags kept by the base class.
 * Gaining focus clears the background and fades the label to full opacity over 200 ms. Losing
 * focus keeps full opacity and puts up the selected-item drawable if the row is selected;
 * otherwise the label drops to half opacity at once. setMSelected does the same, but checks
 * hasMFocus so that a focused row keeps its cleared background.
 */
package com.quadarix.viewmodule.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basectrl.grid.IItemAware;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class FilterListItemView extends MAbsoluteLayout implements IItemAware{
	
	private MTextView mTextView;
	
	private View mFocusView;
	private boolean mIsExcute;
	
	public FilterListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public FilterListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FilterListItemView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		setClipChildren(false);
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.filter_left_list_item_view, this, true);
		mTextView = (MTextView)findViewById(R.id.tv_filter_left_item);
		mFocusView = findViewById(R.id.view_filter_left_item);
		// Half opacity is the resting look of a row with neither focus nor selection, the same
		// value both setters go back to.
		mTextView.setMAlpha(0.5f);
	}

	@Override
	public void setMFocus(boolean mFocus) {
		super.setMFocus(mFocus);
		if(mFocus){
			mFocusView.setBackgroundResource(android.R.color.transparent);
			mTextView.clearAnimation();
			mIsExcute = true;
			ViewPropertyAnimator
				.animate( mTextView)
				.alpha(1.0f)
				.setDuration(200)
				.setInterpolator(new AccelerateDecelerateInterpolator())
				.start();
		}else {
			// isMSelected is read after super.setMFocus, so it reflects the selection state at the
			// moment focus is lost.
			if(isMSelected()){
				mTextView.clearAnimation();
				ViewPropertyAnimator
					.animate( mTextView)
					.alpha(1.0f)
					.setDuration(200)
					.setInterpolator(new AccelerateDecelerateInterpolator())
					.start();
				mFocusView.setBackgroundResource(R.drawable.view_detail_left_view_item_select);
			}else {
				mIsExcute = false;
				mTextView.clearAnimation();
				// A zero duration applies the dimmed alpha at once instead of fading.
				ViewPropertyAnimator
					.animate( mTextView)
					.alpha(0.5f)
					.setDuration(0)
					.setInterpolator(new AccelerateDecelerateInterpolator())
					.start();
			}
		}
	}
	
	/**
	 * Intentionally empty: this row has no state to restore and no zoom effect.
	 */
	@Override
	public void revertItemView() {
	}
	
	
	
	@Override
	public void setMSelected(boolean mSelected) {
		super.setMSelected(mSelected);
		if(mSelected){
			if(!hasMFocus())
				mFocusView.setBackgroundResource(R.drawable.view_detail_left_view_item_select);
			mTextView.clearAnimation();
			ViewPropertyAnimator
				.animate( mTextView)
				.alpha(1.0f)
				.setDuration(200)
				.setInterpolator(new AccelerateDecelerateInterpolator())
				.start();
		}else {
			mFocusView.setBackgroundResource(android.R.color.transparent);
			if(!hasMFocus()){
				mTextView.clearAnimation();
				ViewPropertyAnimator
					.animate( mTextView)
					.alpha(0.5f)
					.setDuration(0)
					.setInterpolator(new AccelerateDecelerateInterpolator())
					.start();
			}
		}
	}
	
	@Override
	public void zoomInItemView() {
	}

}
