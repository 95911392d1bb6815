/*
 * An image button whose background switches among four drawables by button type, focus and
 * selection. setButtonType sets the type and setData sets the drawables, and setData then draws
 * the unfocused state. setMFocus and setMSelected each update the parent's flag and then pick an
 * index from that flag together with the other one, so either call leaves the background matching
 * both flags.
 */
package com.quadarix.viewmodule.mv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.MRelativeLayout;

public class CustomButton extends MRelativeLayout {
	private Context context;
	private MImageView mViewImg;
	/**
	 * Background resource ids indexed 0 to 3; every entry is 0 until setData replaces the array,
	 * and PLAY and COLLECT read index 3, so a shorter array fails.
	 */
	private int[] drawableState = new int[4];
	/**
	 * setButtonType must run before setData or any focus or selection change, since each of those
	 * switches on this value.
	 */
	private ButtonType mButtonType;

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CustomButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public CustomButton(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Inflating with attachToRoot true makes the layout's root a child of this view, so
	 * findViewById on this view finds the image inside it.
	 */
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_custom_btn, this, true);
		mViewImg = (MImageView) this.findViewById(R.id.view_custom_btn);
	}

	public void setButtonType(ButtonType type) {
		mButtonType = type;
	}

	/**
	 * Keeps the caller's array itself, then draws the unfocused state for the current type.
	 */
	public void setData(int[] id) {
		drawableState = id;
		setMFocus(false);
	}

	/**
	 * PLAY picks selected + 2 × focused, so focused and unselected gives 2; COLLECT picks focused
	 * + 2 × selected, so unfocused and selected gives 2; NEXT shows 1 when focused and 0
	 * otherwise.
	 */
	@Override
	public void setMFocus(boolean focus) {
		super.setMFocus(focus);

		if (focus) {
			switch (mButtonType) {
			case PLAY:
				if (this.isMSelected())
					mViewImg.setBackgroundResource(drawableState[3]);
				else
					mViewImg.setBackgroundResource(drawableState[2]);
				break;
			case NEXT:
				mViewImg.setBackgroundResource(drawableState[1]);
				break;
			case COLLECT:
				if (this.isMSelected())
					mViewImg.setBackgroundResource(drawableState[3]);
				else
					mViewImg.setBackgroundResource(drawableState[1]);
				break;
			default:
				break;
			}
		} else {
			switch (mButtonType) {
			case PLAY:
				if (this.isMSelected())
					mViewImg.setBackgroundResource(drawableState[1]);
				else
					mViewImg.setBackgroundResource(drawableState[0]);
				break;
			case NEXT:
				mViewImg.setBackgroundResource(drawableState[0]);
				break;
			case COLLECT:
				if (this.isMSelected())
					mViewImg.setBackgroundResource(drawableState[2]);
				else
					mViewImg.setBackgroundResource(drawableState[0]);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Uses the same index rules as setMFocus, read from hasMFocus, except NEXT, which here shows 1
	 * when selected and 0 otherwise, whatever the focus.
	 */
	@Override
	public void setMSelected(boolean select) {
		super.setMSelected(select);
		if (select) {
			switch (mButtonType) {
			case PLAY:
				if (this.hasMFocus())
					mViewImg.setBackgroundResource(drawableState[3]);
				else
					mViewImg.setBackgroundResource(drawableState[1]);
				break;
			case NEXT:
				mViewImg.setBackgroundResource(drawableState[1]);
				break;
			case COLLECT:
				if (this.hasMFocus())
					mViewImg.setBackgroundResource(drawableState[3]);
				else
					mViewImg.setBackgroundResource(drawableState[2]);
				break;
			default:
				break;
			}
		} else {
			switch (mButtonType) {
			case PLAY:
				if (this.hasMFocus())
					mViewImg.setBackgroundResource(drawableState[2]);
				else
					mViewImg.setBackgroundResource(drawableState[0]);
				break;
			case NEXT:
				mViewImg.setBackgroundResource(drawableState[0]);
				break;
			case COLLECT:
				if (this.hasMFocus())
					mViewImg.setBackgroundResource(drawableState[1]);
				else
					mViewImg.setBackgroundResource(drawableState[0]);
				break;
			default:
				break;
			}
		}
	}

	enum ButtonType {
		PLAY, NEXT, COLLECT
	}
}
