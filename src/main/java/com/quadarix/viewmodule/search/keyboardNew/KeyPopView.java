/*
 * Popup strip that shows the characters of one phone-pad key side by side and highlights one of
 * them. init creates one 90 by 108 text cell per entry in keys, placed left to right inside
 * search_pop_layout. setSelectKey then restyles every cell so exactly one has the selected
 * background and white text. mTextViews keeps the cells in keys order, so a position indexes both.
 */
package com.quadarix.viewmodule.search.keyboardNew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basectrl.Util;

import java.util.ArrayList;
import java.util.List;

/*
 * 电话九宫格搜索 popview
 */
public class KeyPopView extends MAbsoluteLayout {

	private MAbsoluteLayout mAbsoluteLayout;
	private List<MTextView> mTextViews = new ArrayList<MTextView>();
	private int wordWidth;
	/**
	 * init reads this once to select the first cell; setSelectKey takes its index as an argument
	 * and does not write this field.
	 */
	public int mFocusIndex = 0;
	private String[] keys;

	public KeyPopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public KeyPopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * keys is assigned before init(), which uses keys.length to size the inner layout and create
	 * one cell per entry.
	 */
	public KeyPopView(Context con, String[] keys) {
		super(con);
		this.keys = keys;
		init();
	}

	@SuppressLint("NewApi")
	private void init() {

		LayoutInflater.from(getContext()).inflate(R.layout.view_search_keyboard_pop, this);
		mAbsoluteLayout = (MAbsoluteLayout) findViewById(R.id.search_pop_layout);
		wordWidth = 90;
		// The inner layout is 90 per character plus 35 wide and sits at offset (35, 55); four
		// characters give a width of 395.
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(90 * keys.length + 35,
				218, 35, 55);
		mAbsoluteLayout.setMLayoutParams(params);

		// Cell i sits at x = 90 * i, so neighbouring cells touch with no gap.
		for (int i = 0; i < keys.length; i++) {
			MTextView mTextView = getTextView(keys[i]);
			AbsoluteLayout.LayoutParams params1 = new AbsoluteLayout.LayoutParams(
					wordWidth, 108, wordWidth * i, 0);
			mAbsoluteLayout.addView(mTextView, params1);
			mTextViews.add(mTextView);
		}
		setBackgroundResource(R.drawable.search_key_focused);
		setSelectKey(mFocusIndex);
	}

	/**
	 * 创建单个字符的文本视图
	 */
	public MTextView getTextView(String content) {
		MTextView mTextView = new MTextView(getContext());
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setWidth(wordWidth);
		mTextView.setHeight(108);
		mTextView.setText(content);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.convertIn(42));
		return mTextView;
	}

	/**
	 * 设置选中哪一个
	 * 
	 * @param position
	 */
	public void setSelectKey(int position) {

		// Every cell is reset to a transparent background and black text first, so the old
		// selection is cleared before the new one is styled.
		for (int i = 0; i < mTextViews.size(); i++) {
			mTextViews.get(i).setBackgroundColor(Color.TRANSPARENT);
			mTextViews.get(i).setTextColor(this.getResources().getColor(R.color.black));
		}

		// The first cell gets the left-end background, the last the right-end one and the rest the
		// middle one. With a single cell, position 0 takes the left branch. A position outside 0
		// to size - 1 throws IndexOutOfBoundsException.
		if (position == 0) {
			mTextViews.get(position).setBackgroundResource(R.drawable.key_pop_selected_left);
		} else if (position == mTextViews.size() - 1) {
			mTextViews.get(position).setBackgroundResource(R.drawable.key_pop_selected_right);
		} else {
			mTextViews.get(position).setBackgroundResource(R.drawable.key_pop_selected_middle);
		}

		mTextViews.get(position).setTextColor(this.getResources().getColor(R.color.white));

	}

}
