/*
 * Shows a row of text items with a movable highlight image and tracks two indices: the focused
 * item, moved by D-pad Left/Right, and the selected item, set by Enter. setMaxShowNum must be
 * called before initView, because initView builds the items and the highlight image. setData,
 * setMFocus and key handling all use what initView built. setStateChange styles the items from the
 * two indices and the shared mIsResume flag. The Enter handler reports the selection to the
 * listener through mBaseTimer.
 */
package com.quadarix.viewmodule.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basefunction.BaseTimer;
import com.quadarix.basefunction.CommonDefine;

import java.util.ArrayList;

public class FilterHorizontalListView extends MAbsoluteLayout {

	private Context mContext = null;

	private ArrayList<MTextView> mTextViewList;
	private MImageView mFocusBg;

	// item宽度
	private int mItemWidth = 138;

	/**
	 * Gap between neighbouring items, so item i starts at x = 39 + i * (138 + 5); for example, i =
	 * 2 sits at x = 325.
	 */
	private int mPaddingLeft = 5;
	
	/**
	 * Number of text items that initView creates. FilterLeftView sets it to the sort list size
	 * before initView, and a later change does not alter items already built.
	 */
	private int mMaxShowNum = 3;
	
	/**
	 * Item under the D-pad cursor. It can differ from mSelectIndex, which changes only on Enter or
	 * setSelectIndex.
	 */
	private int mFocusedIndex = 0;
	
	private int mSelectIndex = 0;
	
	/**
	 * While true, a focus restyle hides the highlight image and gives the focused item no select
	 * background. setMFocus clears this flag.
	 */
	private boolean mIsResume = false;
	
	private FilterHorizontalListViewListener mFilterHorizontalListViewListener;

	private BaseTimer mBaseTimer;
	
	/**
	 * Reads mSelectIndex at the time the timer fires, so the listener receives the index stored by
	 * the Enter press that started the timer.
	 */
	private BaseTimer.TimerCallBack mTimerCallBack = new BaseTimer.TimerCallBack() {
		
		@Override
		public void callback() {			
			if(mFilterHorizontalListViewListener != null){
				mFilterHorizontalListViewListener.onFilterHorizontalListViewClick(mSelectIndex);
			}
		}
	};
	
	public FilterHorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public FilterHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FilterHorizontalListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mBaseTimer = new BaseTimer();
		mTextViewList = new ArrayList<MTextView>();
	}

	/**
	 * 改变Item的状态
	 */
	private void setStateChange(boolean hasFocus) {
		// With focus, the focused item gets the highlight frame and white text. Otherwise the
		// selected item keeps the default background with white text, and every other item loses
		// its background and uses the white_30 colour.
		for (int i = 0; i < mTextViewList.size(); i++) {
			if (hasFocus && i == mFocusedIndex) {

				AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) mTextViewList.get(i)
						.getMLayoutParams();
				// The frame is 78 wider and 118 taller than the item and centred on it. An item at
				// (39,59) sized 138x62 gives a frame at (0,0) sized 216x180, the same size
				// initView starts with.
				AbsoluteLayout.LayoutParams lp2 = new AbsoluteLayout.LayoutParams(
						lp.width + 78, lp.height + 118, lp.x - 39, lp.y-59);
				mFocusBg.setMLayoutParams(lp2);
				if(mIsResume){
					mFocusBg.setVisibility(View.INVISIBLE);
				}else{
					mTextViewList.get(i).setBackgroundResource(
							R.drawable.detail_left_view_item_select);
				}
				
				mTextViewList.get(i).setTextColor(
						getResources().getColor(R.color.white));

			} else {
				if (i == mSelectIndex) {
					mTextViewList.get(i).setBackgroundResource(
							R.drawable.detail_left_view_item_default);
					mTextViewList.get(i).setTextColor(
							getResources().getColor(R.color.white));

				} else {

					mTextViewList.get(i).setBackgroundDrawable(null);
					mTextViewList.get(i).setTextColor(
							getResources().getColor(R.color.white_30));
				}
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		
		// Only Left, Right and Enter are consumed, and the key action is not checked.
		// FilterLeftView forwards only ACTION_DOWN events here.
		int keyCode = CommonDefine.KeyCode.getKeyCode(event);
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			mFocusedIndex--;
			// At the first item the index is put back, styles stay as they are, and false lets the
			// enclosing view handle Left.
			if (mFocusedIndex < 0) {
				mFocusedIndex = 0;
			} else {
				setStateChange(true);
				result = true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			mFocusedIndex++;
			// Same clamp at the last item, where false lets the enclosing view handle Right.
			if (mFocusedIndex >= mTextViewList.size()) {
				mFocusedIndex = mTextViewList.size()-1;
			} else {
				setStateChange(true);
				result = true;
			}
		}else if(keyCode==KeyEvent.KEYCODE_ENTER){
			// Enter commits the focused item as the selection. It passes the listener call to
			// mBaseTimer with a delay of 0, then restyles at once.
			mSelectIndex = mFocusedIndex;
			mBaseTimer.startTimer(0, mTimerCallBack);
			setStateChange(true);
			result = true;
		}
		return result;
	}

	public int getFocusedIndex() {
		return mFocusedIndex;
	}

	public int getMaxShowNum() {
		return mMaxShowNum;
	}

	public int getSelectIndex() {
		return mSelectIndex;
	}

	/**
	 * 初始化View
	 */
	public void initView() {
		// Must run before setData, setMFocus or key handling, because each of them uses mFocusBg
		// or the items created here.
		mFocusBg = new MImageView(mContext);
		mFocusBg.setBackgroundResource(R.drawable.tab_sunshine);
		
		AbsoluteLayout.LayoutParams flp = new AbsoluteLayout.LayoutParams(
				mItemWidth+78, 180, 0, 0);
		addIView(mFocusBg,flp);
		
		for (int i = 0; i < mMaxShowNum; i++) {
			MTextView mTextView = new MTextView(mContext);
			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
					0, 0, 0, 0);
			// The i == 0 branch gives the same x as the general formula. Three items sit at x =
			// 39, 182 and 325.
			if (i == 0) {
				lp.x = mItemWidth * i + 39;
			} else {
				lp.x = mItemWidth * i + 39 + mPaddingLeft * (i);
			}	
			lp.y = 59;
			lp.width = mItemWidth;
			lp.height = 62;
			mTextView.setMTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
			addIView(mTextView, lp);			
			mTextView.setGravity(Gravity.CENTER);
			mTextViewList.add(mTextView);
		}
	}

	/**
	 * Gives the same styling as setStateChange(false) but does not touch the highlight image, so
	 * only the selected item keeps a background.
	 */
	public void onResume() {
		for (int i = 0; i < mTextViewList.size(); i++) {
			if ( i == mSelectIndex) {
				mTextViewList.get(i).setBackgroundResource(
						R.drawable.detail_left_view_item_default);
				mTextViewList.get(i).setTextColor(
						getResources().getColor(R.color.white));

			} else {
				mTextViewList.get(i).setBackgroundDrawable(null);
				mTextViewList.get(i).setTextColor(
						getResources().getColor(R.color.white_30));
			}
		}
	}

	/**
	 * 设置数据
	 */
	public void setData(ArrayList<CommonDefine.INFO_RETRIVALSITE.INFO_SITEITEM> list) {
		// The item count was fixed by initView, so extra list entries are dropped and unused items
		// are hidden.
		for (int i = 0; i < mTextViewList.size(); i++) {
			MTextView mTextView = mTextViewList.get(i);
			if(i<list.size()){
				mTextView.setText(list.get(i).name);
				mTextView.setVisibility(View.VISIBLE);
			}else{
				mTextView.setVisibility(View.INVISIBLE);
			}
		}
		setStateChange(true);
	}
	
	public void setFilterHorizontalListViewListener(
			FilterHorizontalListViewListener mFilterHorizontalListViewListener) {
		this.mFilterHorizontalListViewListener = mFilterHorizontalListViewListener;
	}
	
	/**
	 * Does not clamp or restyle; the new index shows at the next setStateChange call, for example
	 * from setData.
	 */
	public void setFocusedIndex(int mFocusedIndex) {
		this.mFocusedIndex = mFocusedIndex;
	}
	
	public void setIsResume(boolean mIsResume) {
		this.mIsResume = mIsResume;
	}

	@Override
	public void setMFocus(boolean isFocus) {
		super.setMFocus(isFocus);
		// An explicit focus change ends resume mode, so the highlight shows again whenever the row
		// is focused.
		mIsResume = false;
		setStateChange(isFocus);
		if(isFocus){
			mFocusBg.setVisibility(View.VISIBLE);
		}else{
			mFocusBg.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setMSelected(boolean mSelected) {
		super.setMSelected(mSelected);
	}

	public void setMaxShowNum(int maxShowNum) {
		this.mMaxShowNum = maxShowNum;
	}
	
	public void setSelectIndex(int mSelectIndex) {
		this.mSelectIndex = mSelectIndex;
	}

	public interface FilterHorizontalListViewListener {
		public void onFilterHorizontalListViewClick(int index);
	}
}
