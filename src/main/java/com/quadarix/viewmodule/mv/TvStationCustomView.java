/*
 * Lays out a grid of station items, 6 rows by 2 columns by default, at absolute coordinates and
 * moves a focus frame and a glow shadow across them in response to D-pad keys. setParams or
 * setInitTvStationCustomView must run first to build the items, the frame and the shadow; setDatas
 * then fills the leading items and marks item 0 selected. Key handlers change mCurFocusIndex and
 * call setItemFocus, which slides the frame with a TransFlash. The flash listener clears the old
 * item's focus when the slide starts, and sets the new item's focus and the shadow position when
 * it ends. Enter reports the focused index to the listener, and left or right at the grid edge
 * report that focus is leaving.
 */
package com.quadarix.viewmodule.mv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.IView;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.commonctrl.flash.IFlashListener;
import com.quadarix.basectrl.commonctrl.flash.TransFlash;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.baseview.FocusView;

import java.util.ArrayList;
import java.util.List;

public class TvStationCustomView extends MAbsoluteLayout {

	private List<CommonDefine.INFO_LISTSITE.INFO_SITEITEM> mData = new ArrayList<>();
	private int GAP_WIDTH = 36; // item的水平间距
	private int GAP_HEIGTH = 60; // item的垂直间距

	private FocusView mFocusView = null; // 焦点图
	private MImageView mShadowView;
	private ArrayList<TvStationItem> mItemList = null; // 用于存放item的列表
	private int mCurRow = 6; // 行数
	private int mCurRank = 2; // 列数
	private int VIEW_WIDTH = 200; // item宽度
	private int VIEW_HEIGHT = 74; // item高度

	private int mPreFocusIndex = 0; // 上次的焦点

	private int mCurFocusIndex = 0; // 当前焦点
	private int mCurDataCount = 0; // 当前item数量
	/**
	 * Index of the clicked item, -1 before any selection; keyCenter acts only when the focused
	 * index differs from it, so pressing Enter again on the selected item is ignored.
	 */
	private int mCurSelectIndex = -1;
	/**
	 * Number of items filled by setDatas: the smaller of the data size and the item count.
	 */
	private int mNeedCount = 0;

	private TvStationCustomListener mListener; // 点击事件监听者

	// 过渡动画的监听器，在过渡开始和结束时更新item焦点和阴影
	IFlashListener mIFlashListener = new IFlashListener() {

		@Override
		public void onCancel(boolean isPause) {
		}

		@Override
			public void onFinish() {
			// 将当前图标的焦点设为true
			mItemList.get(mCurFocusIndex).setMFocus(true);
				// Recorded so that the next move knows which item to unfocus and setItemFocus can
				// tell whether the target changed.
				mPreFocusIndex = mCurFocusIndex;

				if (hasMFocus()) {
					AbsoluteLayout.LayoutParams paramsFocus = (AbsoluteLayout.LayoutParams) mFocusView.getMLayoutParams();
					AbsoluteLayout.LayoutParams paramsSHadow = (AbsoluteLayout.LayoutParams) mShadowView.getMLayoutParams();
					// The shadow is 78 wider and 118 taller than an item, so offsetting by half of
					// each centres it on the frame; a frame at (39,59) puts the shadow at (0,0).
					paramsSHadow.x = paramsFocus.x - 39;
					paramsSHadow.y = paramsFocus.y - 59;
					mShadowView.setMLayoutParams(paramsSHadow);
					mShadowView.setVisibility(VISIBLE);
				}
			}

			@Override
			public void onStart() {
				// The shadow is hidden while the frame moves and reappears in onFinish.
				if (mPreFocusIndex != mCurFocusIndex) {
					// 将上次选中图标的焦点设为false
					mItemList.get(mPreFocusIndex).setMFocus(false);
					if (hasMFocus()) {
						mShadowView.setVisibility(INVISIBLE);
					}
				}
			}
		};

	public TvStationCustomView(Context context) {
		super(context);
	}

	public TvStationCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TvStationCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	// 按下确定键的事件
	private boolean keyCenter() {
		boolean keyDown = false;
		if(mCurSelectIndex != mCurFocusIndex){
			setTvStationSelect(mCurFocusIndex);
			if (mListener != null)
				mListener.onClick(mCurFocusIndex);
			mCurSelectIndex = mCurFocusIndex;
			keyDown = true;
		}
		return keyDown;

	}

	// 按下向下键的事件
	private boolean keyDown() {
		boolean keyDown = false;
		// One row down is two indices on. With 5 items, index 3 moves to 5? No, 3+2 is 5 and 5 is
		// not below 5, so focus stays and false lets the event pass on.
		if (mCurFocusIndex + 2 < mCurDataCount) {
			mCurFocusIndex += 2;
			setItemFocus(mCurFocusIndex);
			keyDown = true;
		}
		return keyDown;
	}

	// 按下向左键的事件
	private boolean keyLeft() {
		boolean keyDown = true;
		// Odd indices are the right column; left from an even index hands focus out through
		// onLostFocus(true).
		if(mCurFocusIndex % 2 != 0){
			mCurFocusIndex -= 1;
			setItemFocus(mCurFocusIndex);
		} else{
			mListener.onLostFocus(true);
			keyDown = false;
		}
		return keyDown;
	}

	// 按下向右键的事件
	private boolean keyRight() {
		boolean keyDown = false;
		// Right moves only from the left column when a neighbour exists; with 5 items, index 4
		// cannot reach 5, so onLostFocus(false) is called.
		if(mCurFocusIndex % 2 == 0 && mCurFocusIndex + 1 < mCurDataCount){
			mCurFocusIndex += 1;
			setItemFocus(mCurFocusIndex);
			keyDown = true;
		} else{
			mListener.onLostFocus(false);
		}
		return keyDown;
	}

	// 按下向上键的事件
	private boolean keyUp() {
		boolean keyDown = false;
		// index/2 is the row, so row 0 cannot move up.
		if ((mCurFocusIndex) / 2 > 0) {
			mCurFocusIndex -= 2;
			setItemFocus(mCurFocusIndex);
			keyDown = true;
		}
		return keyDown;
	}

	// 设置item焦点值
	private void setItemFocus(int mFoucs) {
		if (mFoucs < 0 || mFoucs > mItemList.size()) {
			mCurFocusIndex = 0;
		}
		// The animation starts only when the target differs from the last finished focus;
		// TransFlash moves mFocusView to the target item's x and y.
		if (mPreFocusIndex != mFoucs) {
			final AbsoluteLayout.LayoutParams itemLp = (AbsoluteLayout.LayoutParams) mItemList.get(mFoucs).getMLayoutParams();
			TransFlash flash = new TransFlash(mFocusView, itemLp.x, itemLp.y);
			flash.setFlashListener(mIFlashListener);
			flash.start();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Each handler's result decides whether the key is consumed; other keys and key-up
			// events return false.
			switch (CommonDefine.KeyCode.getKeyCode(event)) {
				case KeyEvent.KEYCODE_DPAD_UP:
					return keyUp();
				case KeyEvent.KEYCODE_DPAD_DOWN:
					return keyDown();
				case KeyEvent.KEYCODE_DPAD_LEFT:
					return keyLeft();
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					return keyRight();
				case KeyEvent.KEYCODE_ENTER:
					return keyCenter();
				default:
					break;
			}
		}
		return false;
	}

	public int getCurrentFocus() {
		return mCurFocusIndex;
	}

	public IView getCurrentView() {
		if (mItemList != null) {
			return mItemList.get(mCurFocusIndex);
		}
		return null;
	}

	public int getTvStationSelect(){
		return mCurSelectIndex;
	}

	/**
	 * 释放视图
	 */
	public void releaseView() {
		this.removeAllViews();
		for (int i = 0; i < mItemList.size(); i++) {
			mItemList.get(i).releaseRes(); // 释放item的资源
		}
		mItemList.clear(); // 清空item列表
		mListener = null;
	}

	public void setCurrentFocus(int mFocus) {
		mCurFocusIndex = mFocus;
		// Jumps the frame and shadow to the given index without animation through the setMFocus
		// override.
		setMFocus(true);
	}

	// 设置item数据源
	public void setDatas(List<CommonDefine.INFO_LISTSITE.INFO_SITEITEM> mSource) {
		mData.clear();
		mData.addAll(mSource);
		// For example, 15 entries against 12 items fill 12; 5 entries fill 5, and mCurDataCount
		// then limits navigation to those 5.
		mNeedCount = mData.size() > mItemList.size() ? mItemList.size() : mData.size();
		mCurDataCount = mNeedCount;

		for (int i = 0; i < mNeedCount; i++) {
			mItemList.get(i).setData(mData.get(i).name); // 设置item的数据
			mItemList.get(i).setVisibility(VISIBLE);
		}
		setTvStationSelect(0);
	}

	/**
	 * 设置item的水平和垂直间隔
	 * 
	 * @param width
	 *            水平间隔
	 * @param height
	 *            垂直间隔
	 */
	public void setGapParams(int width, int height) {
		GAP_WIDTH = width;
		GAP_HEIGTH = height;
	}

	// 初始化视图
	public void setInitTvStationCustomView() {
		// 初始化item和焦点图
		mShadowView = new MImageView(getContext());
		// Sized 78 and 118 larger than an item to match the -39 and -59 shadow offsets used
		// everywhere.
		this.addIView(mShadowView, new AbsoluteLayout.LayoutParams(VIEW_WIDTH + 78, VIEW_HEIGHT + 118, 0, 0));
		mShadowView.setVisibility(INVISIBLE);
		mItemList = new ArrayList<TvStationItem>();
		for (int i = 0; i < mCurRow; i++) {
			for (int j = 0; j < mCurRank; j++) {
				TvStationItem item = new TvStationItem(getContext());
				item.setClipChildren(false);
				AbsoluteLayout.LayoutParams itemLp = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
				// 设置item的位置和宽高
				itemLp.x = (GAP_WIDTH + VIEW_WIDTH) * j + 39;
				itemLp.y = (GAP_HEIGTH + VIEW_HEIGHT) * i + 59;
				itemLp.width = VIEW_WIDTH;
				itemLp.height = VIEW_HEIGHT;
				mItemList.add(item);
				addIView(item, itemLp);
			}
		}

		// 初始化焦点图
		mFocusView = new FocusView(getContext());
		// The focus frame gets a copy of the first item's layout params, so it starts exactly over
		// item 0.
		final AbsoluteLayout.LayoutParams itemLp = (AbsoluteLayout.LayoutParams) mItemList.get(0).getMLayoutParams();
		addIView(mFocusView, itemLp);
		mFocusView.setVisibility(INVISIBLE);
		AbsoluteLayout.LayoutParams paramsSHadow = (AbsoluteLayout.LayoutParams) mShadowView.getMLayoutParams();
		// Item 0 sits at (39,59), so the shadow starts at (0,0).
		paramsSHadow.x = itemLp.x - 39;
		paramsSHadow.y = itemLp.y - 59;
		mShadowView.setMLayoutParams(paramsSHadow);
		mShadowView.setBackgroundResource(R.drawable.tab_sunshine);
		// 设置整个view的大小
		AbsoluteLayout.LayoutParams adlp = (AbsoluteLayout.LayoutParams) getMLayoutParams();
		// With the defaults the view is 200*2 + 36 + 78 = 514 wide and 74*6 + 60*5 + 118 = 862
		// tall; setGapParams must be called before this method for new gaps to take effect.
		adlp.width = VIEW_WIDTH * mCurRank + GAP_WIDTH * (mCurRank - 1) + 78;
		adlp.height = VIEW_HEIGHT * mCurRow + GAP_HEIGTH * (mCurRow - 1) + 118;
		setMLayoutParams(adlp);
	}

	// 设置监听者
	public void setListener(TvStationCustomListener mListener) {
		this.mListener = mListener;
	}

	@Override
	public void setMFocus(boolean isFocus) {
		super.setMFocus(isFocus);
		// 根据isFocus改变焦点图和item焦点值
		final AbsoluteLayout.LayoutParams item = (AbsoluteLayout.LayoutParams) mItemList.get(mCurFocusIndex).getMLayoutParams();
		AbsoluteLayout.LayoutParams itemFocus = (AbsoluteLayout.LayoutParams) mFocusView.getMLayoutParams();
		itemFocus.x = item.x;
		// The frame sits 1 pixel below the item.
		itemFocus.y = item.y + 1;
		mFocusView.setMLayoutParams(itemFocus);
		mFocusView.setVisibility(isFocus ? VISIBLE : INVISIBLE);

		AbsoluteLayout.LayoutParams paramsSHadow = (AbsoluteLayout.LayoutParams) mShadowView.getMLayoutParams();
		paramsSHadow.x = itemFocus.x - 39;
		paramsSHadow.y = itemFocus.y - 59;
		mShadowView.setMLayoutParams(paramsSHadow);
		mShadowView.setVisibility(isFocus ? VISIBLE : INVISIBLE);

		if (isFocus) {
			// Unlike a key move, this switches item focus at once, with no flash.
			if (mPreFocusIndex != mCurFocusIndex) {
				mItemList.get(mPreFocusIndex).setMFocus(false);
			}
			mItemList.get(mCurFocusIndex).setMFocus(true);
		} else {
			mItemList.get(mCurFocusIndex).setMFocus(false);
		}
	}

	/**
	 * 设置分类行列数
	 * 
	 * @param row
	 *            行
	 * @param column
	 *            列
	 */
	public void setParams(int row, int column) {
		this.mCurRow = row;
		this.mCurRank = column;
		// Navigation may reach the whole grid until setDatas narrows mCurDataCount to the filled
		// items.
		mCurDataCount = mCurRow * mCurRank;
		setInitTvStationCustomView();
	}

	/**
	 * 点击和焦点移出事件的监听者
	 */
	public interface TvStationCustomListener {

		/**
		 * 点击时的响应事件
		 * 
		 * @param index
		 *            被点击的index
		 */
		public void onClick(int index);

		// 焦点从左侧或右侧移出时的响应事件
		public void onLostFocus(boolean isLeft);
	}

	public void setTvStationSelect(int index) {
		// Only the first mCurDataCount items are restyled; an index out of range resets
		// mCurSelectIndex to 0 and leaves the items unchanged.
		if (index >= 0 && index <= mItemList.size()) {
			mCurSelectIndex = index;
			for (int i = 0; i < mCurDataCount; i++) {
				if (mCurSelectIndex == i) {
					mItemList.get(i).setMSelected(true);
				} else {
					mItemList.get(i).setMSelected(false);
				}
			}
		} else {
			mCurSelectIndex = 0;
		}
	}


}
