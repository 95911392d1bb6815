/*
 * Row view of the left menu: it inflates a layout with a label, a background view and an icon, and
 * reacts to focus and selection by changing label alpha, background and icon. The label rests at
 * 0.5 alpha and rises to 1 over 200 ms when focused or selected, and drops back at once when it
 * loses focus or selection. The icon changes only when the code given through setCode is "search"
 * or "multi_search". mIsExcute records that focus raised the label so revertItemView can undo it.
 */
package com.quadarix.viewmodule.channel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basectrl.MView;
import com.quadarix.basectrl.grid.IItemAware;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * 功能描述: 详情页列表View，字 <br>
 */
public class MoretvChannelImgLeftListItem extends MAbsoluteLayout implements IItemAware {

    private MTextView mTextView;
    
    private MImageView mFlagView;

    private MView mFocusView;
    
    /**
     * Set by ChannelAdapter for search rows; it decides which focused icon drawable is used.
     */
    private String mCode;

    public MoretvChannelImgLeftListItem(Context context) {
        super(context);
        init(context);
    }

    public MoretvChannelImgLeftListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MoretvChannelImgLeftListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.channel_img_left_list_item, this, true);
        mTextView = (MTextView) findViewById(R.id.tv_channel_img_left_item);
        mFocusView = (MView) findViewById(R.id.view_img_left_item);
        mFlagView = (MImageView) findViewById(R.id.img_channel_img_left_item);
        mTextView.setMAlpha(0.5f);
    }

    @Override
    public void zoomInItemView() {
    }

    /**
     * True after focus raised the label alpha; cleared when focus is lost or revertItemView runs.
     */
    private boolean mIsExcute = false;

    @Override
    public void revertItemView() {
    	// Resets the label instantly (duration 0) only if focus had raised it, so repeated calls
    	// do nothing.
    	if(mIsExcute){
    		mIsExcute = false;
    		
	        ViewPropertyAnimator.animate(mTextView)
	        					.alpha(0.5f)
	        					.setDuration(0)
	        					.setInterpolator(new AccelerateDecelerateInterpolator())
	        				    .start();
    	}
    }

    public void setCode(String code){
    	mCode = code;
    }
    
    @Override
    public void setMFocus(boolean mIsFocus) {
    	super.setMFocus(mIsFocus);
        if (mIsFocus) {
            // The focused row clears the selection background, and its icon switches to the
            // focused drawable and fades in. clearAnimation stops any running label animation
            // before the new fade starts.
            mFocusView.setBackgroundResource(android.R.color.transparent);
            mTextView.setTextColor(getResources().getColor(R.color.white));
            if(!TextUtils.isEmpty(mCode) && "multi_search".equals(mCode)){
            	mFlagView.setBackgroundResource(R.drawable.channel_icon_screening_focused);
            	ViewPropertyAnimator.animate(mFlagView)
				.alpha(1f)
				.setDuration(200)
				.setInterpolator(new AccelerateDecelerateInterpolator())
			.start();
            }else if(!TextUtils.isEmpty(mCode) && "search".equals(mCode)){
            	mFlagView.setBackgroundResource(R.drawable.channel_icon_search_focused);
            	ViewPropertyAnimator.animate(mFlagView)
				.alpha(1f)
				.setDuration(200)
				.setInterpolator(new AccelerateDecelerateInterpolator())
			.start();
            }
            mIsExcute = true;
            mTextView.clearAnimation();
            ViewPropertyAnimator.animate(mTextView)
            .alpha(1f)
            .setDuration(200)
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .start();
        }else{
        	
        	// On focus loss the icon and label drop to half alpha at once; the background is left
        	// for setMSelected to manage.
        	if(!TextUtils.isEmpty(mCode) && "multi_search".equals(mCode)){
            	ViewPropertyAnimator.animate(mFlagView)
				.alpha(0.5f)
				.setDuration(0)
				.setInterpolator(new AccelerateDecelerateInterpolator())
			.start();
            }else if(!TextUtils.isEmpty(mCode) && "search".equals(mCode)){
            	ViewPropertyAnimator.animate(mFlagView)
				.alpha(0.5f)
				.setDuration(0)
				.setInterpolator(new AccelerateDecelerateInterpolator())
			.start();
            }
        	
        	mIsExcute = false;
        	mTextView.clearAnimation();
        	ViewPropertyAnimator.animate(mTextView)
        	.alpha(0.5f)
        	.setDuration(0)
        	.setInterpolator(new AccelerateDecelerateInterpolator())
        	.start();
        }
    }

	@Override
	public void setMSelected(boolean isSelected) {
		super.setMSelected(isSelected);
		// Selection shows the selection background and raises the label even without focus.
		if (isSelected) {
			mFocusView.setBackgroundResource(R.drawable.view_detail_left_view_item_select);
			mTextView.clearAnimation();
            ViewPropertyAnimator.animate(mTextView)
            .alpha(1f)
            .setDuration(200)
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .start();
        }else{
            mFocusView.setBackgroundResource(android.R.color.transparent);
            // A deselected row keeps full label alpha while focused, so dimming here does not undo
            // the focus highlight.
            if(!hasMFocus()){
            	mTextView.clearAnimation();
            	ViewPropertyAnimator.animate(mTextView)
            	.alpha(0.5f)
            	.setDuration(0)
            	.setInterpolator(new AccelerateDecelerateInterpolator())
            	.start();
            }
        }
	}
}
