/*
 * Shows a search result as a poster whose title colours the matched part of the name. bindData
 * resets the image to the default poster, loads the URL if present and builds the coloured title
 * through setTitleText. setMFocus scales the image to 1.1 and moves the title down over 100 ms,
 * then recolours the title spans through setTitleTextFocus. The title text colour turns white only
 * when the image scale-up ends, through mAnimatorListener, and goes back to white_40 at once on
 * focus loss.
 */
package com.quadarix.viewmodule.mv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MScrollingTextView;
import com.quadarix.basectrl.Util;
import com.quadarix.basectrl.commonctrl.NetImageView;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.baseview.binder.ItemBinder;
import com.quadarix.helper.UtilHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class PosterViewSearch extends MAbsoluteLayout implements ItemBinder {
    /**
     * Length in ms of each focus animation in setMFocus.
     */
    private static final int ANIMATION_DURTION = 100;

	View mViewChild;

	private NetImageView mViewImg;
	private MScrollingTextView mViewTitle;

	/**
	 * Coloured copy of the title, built by setTitleText and recoloured in place by
	 * setTitleTextFocus.
	 */
	private Spannable mContent;

	private CommonDefine.INFO_BASEITEM mData = null;
	private static final float SCALE_X = 1.1f;
	private static final float SCALE_Y = 1.1f;

	public PosterViewSearch(Context context) {
		super(context);
		init();
	}

	public PosterViewSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init(){
        // Lets the scaled image and the shifted title draw beyond their own bounds.
        setClipChildren(false);
		mViewChild = LayoutInflater.from(getContext()).inflate(R.layout.view_poster_search_item, this, true);

		mViewTitle = (MScrollingTextView) findViewById(R.id.search_poster_title);
		// 加入图片
		mViewImg = (NetImageView) findViewById(R.id.universal_poster_search_img);
		mViewImg.setImageResource(UtilHelper.getDefaultPoster());
		// Starts in the unfocused look: the title is not focused and its text is white_40.
		performState(false);
	}

	@SuppressLint("ResourceAsColor")
	private void performState (boolean isFocus) {
		mViewTitle.setFocus(isFocus);
        if (isFocus) {
            mViewTitle.setTextColor(getResources().getColor(R.color.white));
        } else {
            mViewTitle.setTextColor(getResources().getColor(R.color.white_40));
        }
	}

	/**
	 * Splits the title around the first occurrence of mData.high into three spans coloured
	 * white_50, search_keypad_yellow and white_50. For the title "Hello World" with high "World",
	 * start is 6, so the spans cover 0-6, 6-11 and 11-11. With no match the plain title is shown.
	 */
	private void setTitleText() {
		String titleAll = mData.title;
		String titleHigh = mData.high;
		int start = titleAll.indexOf(titleHigh);

		if (start == -1) {
			mViewTitle.setText(titleAll);
		} else {
            mContent = new SpannableString(titleAll);
            mContent.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.white_50)),0,start,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mContent.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.search_keypad_yellow)),start,start +titleHigh.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mContent.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.white_50)),start +titleHigh.length(),mContent.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mViewTitle.setText(mContent);
		}
	}

	/**
	 * Recolours mContent, which setTitleText built for the same mData, so start recomputed here
	 * lines up with its spans. When focused the outer spans become white instead of white_50, and
	 * the match stays yellow in both states.
	 */
	private void setTitleTextFocus(boolean isFocus) {
		String titleAll = mData.title;
		String titleHigh = mData.high;
		int start = titleAll.indexOf(titleHigh);

		if (start == -1) {
			mViewTitle.setText(titleAll);
		} else {
            if (isFocus) {
                mContent.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.white)),0,start,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mContent.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.search_keypad_yellow)),start,start +titleHigh.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mContent.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.white)),start +titleHigh.length(),mContent.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                mContent.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.white_50)),0,start,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mContent.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.search_keypad_yellow)),start,start +titleHigh.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mContent.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.white_50)),start +titleHigh.length(),mContent.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mViewTitle.setText(mContent);
		}
	}

	@Override
	public void bindData(Object content) {
		// Setting the default poster before each bind means a null item, or one without a URL,
		// shows the default image rather than an earlier one.
		mViewImg.setImageResource(UtilHelper.getDefaultPoster());
		if(content == null) {
			mViewTitle.setText("");
		} else {
			mData = (CommonDefine.INFO_BASEITEM)content;
			if (mData.imgUrl != null && !mData.imgUrl.equals("")){
				mViewImg.setSrc(mData.imgUrl);
			}
			// An empty title leaves the previous text in place.
			if(!TextUtils.isEmpty(mData.title)) {
				setTitleText();
			}
		}
	}
	@Override
	public void releaseData(Object content) {


	}

	@Override
	public void setMFocus(boolean isFocus) {
		super.setMFocus(isFocus);
        if (isFocus) {
            // Only this image animation carries mAnimatorListener, so the white title colour
            // appears when the 1.1 scale-up ends.
            ViewPropertyAnimator.animate(mViewImg).scaleX(SCALE_X + 0.f).scaleY(SCALE_Y + 0.f).setListener(mAnimatorListener).setDuration(ANIMATION_DURTION)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();
            ViewPropertyAnimator.animate(mViewTitle).translationY(Util.convertIn(18)).setListener
                    (null).setDuration(ANIMATION_DURTION)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();
        } else {
            // Clearing the listener here means the end of the focus-out animation does not turn
            // the title white.
            ViewPropertyAnimator.animate(mViewImg).scaleX(1).scaleY(1).setListener(null).setDuration(ANIMATION_DURTION)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();
            ViewPropertyAnimator.animate(mViewTitle).translationY(0).setListener(null).setDuration(ANIMATION_DURTION)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();
			performState(false);
        }
		// Runs for both states after the animations start, and needs mData and mContent from an
		// earlier bind.
		setTitleTextFocus(isFocus);
	}

	/**
	 * Only onAnimationEnd acts, by applying the focused text colour.
	 */
	private Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			PosterViewSearch.this.performState(true);
		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}
	};
}
