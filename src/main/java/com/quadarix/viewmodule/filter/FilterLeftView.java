/*
 * Builds a filter panel with a horizontal sort row on top and one vertical MenuListView for each
 * tag group in the retrieval data, then routes D-pad keys between them. mIsFocusTop chooses
 * whether keys go to the sort row or to the list at mFocusIndex. Down enters the lists, Up from a
 * list's first item returns to the row, and Left/Right move between lists while keeping the cursor
 * on the same screen row. mMenuItems is shared with each list's adapter, so clicks update what the
 * adapter draws. For resume, call setResumeData and setIsResume(true) before setData;
 * getResumeData takes the snapshot.
 */
package com.quadarix.viewmodule.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.IView;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.baseview.category.LayoutPositionHelper;
import com.quadarix.helper.LogHelper;
import com.quadarix.viewmodule.channel.MenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterLeftView extends MAbsoluteLayout {

	private static final String TAG = FilterLeftView.class.getName();

	private FilterHorizontalListView mFilterHorizontalListView;

	/**
	 * Set by setData. Its sortList fills the top row, and each entry of retrievalTagList becomes
	 * one vertical list.
	 */
	private CommonDefine.INFO_RETRIVALSITE mRetrievalSite = null;

	private ArrayList<MenuListView> mLeftListViews;

	private int mSortListSize = 0;

	/**
	 * Index of the list that receives keys when focus is below the top row. Left/Right keep it
	 * within 0 to mLeftListViews.size() - 1.
	 */
	private int mFocusIndex = 0;

	/**
	 * Stays true until setData receives a non-null object; until then dispatchKeyEvent consumes
	 * nothing.
	 */
	private boolean mIsDataEmpty = true;

	private boolean mIsFocusTop = true;
	
	private boolean mIsResume = false;

	/**
	 * View that setMFocus forwards to; it is null until setData runs.
	 */
	private IView mCurrentView;
	
	private ResumeData mResumeData;
	
	private boolean mIsFocusLeft = false;
	
	/**
	 * Selection state for each list, keyed by list index. Each map entry is shared with that
	 * list's FilterListAdapter, so a stored click changes the item the adapter marks as selected.
	 */
	private Map<Integer, MenuItem> mMenuItems = new HashMap<Integer, MenuItem>();



	public class MenuItem{
		public int selectedIndex = 0;
		public List<CommonDefine.INFO_RETRIVALSITE.INFO_SITEITEM> lists;
	}
	
	public static class ResumeData {
		public int mTopSelectedIndex;
		public int mTopFocusedIndex;
		public boolean mIsFocusTop;
		public int mListFocusIndex;
		public Map<Integer, MenuListView.ResumeData> mListBoxSelected;
	}


	class ItemSelectedState {
		public int mSelectedIndex;
		public int mLastSelectedIndex = -1;
	};

	public interface FilterExpendListViewListener{
		public void onFilterExpendListViewFocusChange(int viewIndex, int currentIndex);
		public void onFilterExpendListViewClick(int viewIndex, int selectedIndex);
	}
	
	private FilterHorizontalListView.FilterHorizontalListViewListener mFilterHorizontalListener = null;
	
	private FilterExpendListViewListener mFilterExpendListViewListener= null;

	/**
	 * Forwards one list's callbacks to the outer listener and tags them with the list's index,
	 * which is also its key in mMenuItems.
	 */
	public class FilterLeftListViewListener implements MenuListView.OnFocusChangeListener{
        private int mFocusViewIndex = 0;
        
        public FilterLeftListViewListener(int index){
        	mFocusViewIndex = index;
        }
		@Override
		public void onFocusChanged(int position) {
	    	if(mFilterExpendListViewListener != null){
	    		mFilterExpendListViewListener.onFilterExpendListViewFocusChange(mFocusViewIndex, position);
	    	}
		}

		@Override
		public void onViewClicked(int position) {
			if(mFilterExpendListViewListener != null){
				// The clicked position is stored only when an outer listener is set. getResumeData
				// and the adapter later read this stored value.
				MenuItem item= mMenuItems.get(mFocusViewIndex);
				item.selectedIndex = position;
				mFilterExpendListViewListener.onFilterExpendListViewClick(mFocusViewIndex, position);
			}
		}
		
	}

	public FilterLeftView(Context context) {
		super(context);
		init();
	}

	public FilterLeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FilterLeftView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Picks the index to focus in the neighbouring list so that the cursor stays on the same
	 * visible row. If the new list is too short, it falls back to that list's last item.
	 */
	private int calculateNewIndex(int curIndex, boolean isLeft) {
		MenuListView lastView = mLeftListViews.get(curIndex);
		MenuListView newView;
		if (isLeft) {
			newView = mLeftListViews.get(curIndex - 1);
		} else {
			newView = mLeftListViews.get(curIndex + 1);
		}
		// last listview data
		int lastFocusIndex = lastView.getFocusedIndex() + 1;
		int lastOutItems = lastView.getOutOffScreenItems();

		// The 1-based focused position minus the off-screen count gives the visible row. For
		// example, focused index 5 with 3 off-screen gives row 3.
		int lastScreenItems = lastFocusIndex - lastOutItems;

		LogHelper.debugLog(TAG, "Last: lastFocusIndex: " + lastFocusIndex
				+ " lastOutItems: " + lastOutItems + " lastScreenItems: "
				+ lastScreenItems);

		int curTotalCount = newView.getItemCounts();
		int curFocusIndex = newView.getFocusedIndex() + 1;
		int curOutItems = newView.getOutOffScreenItems();

		LogHelper.debugLog(TAG, "cur:  curTotalCount: " + curTotalCount
				+ " curFocusIndex: " + curFocusIndex + " curOutItems: "
				+ curOutItems);

		int newIndex = 0;

		// Maps that row into the new list by adding its off-screen count. Row 3 plus 2 gives 5,
		// which fits 10 items, so the index is 4; with only 4 items the result is 3, the last
		// item.
		if (lastScreenItems + curOutItems <= curTotalCount) {
			newIndex = lastScreenItems + curOutItems - 1;
		} else {
			newIndex = curTotalCount - 1;
		}
		return newIndex;
	}

	/**
	 * Builds only the two separator rows, at y 128 and y 304. The sort row and lists wait for
	 * setData because they need the data.
	 */
	private void init() {
		mLeftListViews = new ArrayList<MenuListView>();

		// 初始化背景线
		FilterSequenceView mTextView_Line1 = new FilterSequenceView(
				getContext());
		mTextView_Line1.setText(R.string.view_filter_text_order);
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
		lp.x = 0;
		lp.y = 128;
		lp.height = 40;
		lp.width = 504;
		addIView(mTextView_Line1, lp);
		FilterSequenceView mTextView_Line2 = new FilterSequenceView(
				getContext());
		AbsoluteLayout.LayoutParams lp11 = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
		lp11.x = 0;
		lp11.y = 304;
		lp11.height = 40;
		lp11.width = 504;
		addIView(mTextView_Line2, lp11);
	}

	// 初始化全部控件
	private void initView() {
		// Called from setData. Builds the sort row at (0,143) and one list for each tag group.
		mFilterHorizontalListView = new FilterHorizontalListView(getContext());
		AbsoluteLayout.LayoutParams lp1 = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
		lp1.x = 0;
		lp1.y = 143;
		lp1.width = 502;
		lp1.height = 180;
		
		// Resume indices are set before initView and setData, because setData styles the items
		// from them straight away.
		if(mIsResume){
			mFilterHorizontalListView.setIsResume(mIsResume);
			mFilterHorizontalListView.setSelectIndex(mResumeData.mTopSelectedIndex);
			mFilterHorizontalListView.setFocusedIndex(mResumeData.mTopFocusedIndex);
		}
		
		mSortListSize = mRetrievalSite.sortList.size();
		// Sizing the row before initView makes one text item for each sort entry.
		mFilterHorizontalListView.setMaxShowNum(mSortListSize);
		mFilterHorizontalListView.initView();
		mFilterHorizontalListView.setData(mRetrievalSite.sortList);
		mFilterHorizontalListView.setFilterHorizontalListViewListener(mFilterHorizontalListener);
		addIView(mFilterHorizontalListView, lp1);

		int size = mRetrievalSite.retrievalTagList.size();
		for (int i = 0; i < size; i++) {
			MenuItem item = new MenuItem();
			// Resume data is used whenever mResumeData is non-null, so mListBoxSelected must hold
			// an entry for every list index.
			if(mResumeData != null){
				item.selectedIndex = mResumeData.mListBoxSelected.get(i).mMenuSelectedIndex;
			}
			
			item.lists = (List) mRetrievalSite.retrievalTagList.get(i);
			mMenuItems.put(i, item);
			FilterListAdapter adapter = new FilterListAdapter(getContext(), item);
			
			
			MenuListView listView = new MenuListView(getContext(), R.layout.view_menu_list_view_small);
			listView.setFilter(true);
			listView.setLayoutPosition(LayoutPositionHelper.getLayoutPosition());
			int position = 0;
			// Lists use the same 138 width and 5 gap as the row items, starting at 20. Three lists
			// sit at x = 20, 163 and 306.
			if(i == 0){
				position = 20;
			}else{
				position = 20 + i * 138 + i * 5;
			}
		
			AbsoluteLayout.LayoutParams lp2 = new AbsoluteLayout.LayoutParams(178, 1080, position, 0);
	
			if(mResumeData != null){
				listView.setResumeData(mResumeData.mListBoxSelected.get(i));
			}

			listView.setAdapter(adapter,0);
			// Lists start unfocused; later focus comes from setMFocus or key handling.
			listView.setMFocus(false);

			addIView(listView, lp2);
			listView.setOnFocusChangeListener(new FilterLeftListViewListener(i));
			mLeftListViews.add(listView);
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;

		if (mIsDataEmpty) {
			return false;
		}

		int keyCode = CommonDefine.KeyCode.getKeyCode(event);
		int action = event.getAction();
		// Only ACTION_DOWN events are handled; ACTION_UP and all other actions return false.
		switch (action) {

		case KeyEvent.ACTION_DOWN:
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// With no lists, Down is not consumed.
				if (mLeftListViews.isEmpty()) {
					break;
				}
				// The first Down from the top row moves focus to the list at mFocusIndex instead
				// of moving within that list.
				if (mIsFocusTop) {
					mIsFocusTop = false;
					mFilterHorizontalListView.setMFocus(false);
					mCurrentView = mLeftListViews.get(mFocusIndex);
					mCurrentView.setMFocus(true);
					result = true;
				}else{
					mCurrentView = mLeftListViews.get(mFocusIndex);
					result = mCurrentView.dispatchKeyEvent(event);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP: {
				if (mIsFocusTop) {
					result = true;
					break;
				}
				// A result of -1 means the list is on its first item. Up then leaves the lists and
				// refocuses the sort row; otherwise the list handles Up itself.
				int lastMenuFocusId = mLeftListViews.get(mFocusIndex).getResumeData().mMenuFocusIndex - 1;
				if (lastMenuFocusId == -1) {
					mIsFocusTop = true;
					mLeftListViews.get(mFocusIndex).setMFocus(false);
					mCurrentView = mFilterHorizontalListView;
					mFilterHorizontalListView.setMFocus(true);
					result = true;
				} else {
					mCurrentView = mLeftListViews.get(mFocusIndex);
					result = mCurrentView.dispatchKeyEvent(event);
				}
			}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				// On the top row, Left moves between sort items and returns the row's result.
				if (mIsFocusTop) {
					mCurrentView = mFilterHorizontalListView;
					result = mCurrentView.dispatchKeyEvent(event);
				} else {
					mFocusIndex--;
					// At the first list the index is restored and false is returned, so the parent
					// can handle Left.
					if (mFocusIndex < 0) {
						mFocusIndex = 0;
						result = false;
					} else {
						// The old list loses focus first. The target list then gets its index from
						// calculateNewIndex and only after that gains focus.
						mLeftListViews.get(mFocusIndex + 1).setMFocus(false);
						int newIndex = calculateNewIndex(mFocusIndex + 1,
								true);
						mLeftListViews.get(mFocusIndex).setNewIndex(newIndex);
						mCurrentView = mLeftListViews.get(mFocusIndex);
						mCurrentView.setMFocus(true);
						result = true;
					}
				}
			}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				if (mIsFocusTop) {
					mCurrentView = mFilterHorizontalListView;
					result = mCurrentView.dispatchKeyEvent(event);
				} else {
					mFocusIndex++;
					// At the last list the index is clamped back and false is returned, so the
					// parent can handle Right.
					if (mFocusIndex >= mLeftListViews.size()) {
						mFocusIndex = mLeftListViews.size() - 1;
						result = false;
					} else {
						mLeftListViews.get(mFocusIndex - 1).setMFocus(false);
						int newIndex = calculateNewIndex(mFocusIndex - 1,
								false);
						mLeftListViews.get(mFocusIndex).setNewIndex(newIndex);
						mCurrentView = mLeftListViews.get(mFocusIndex);
						mCurrentView.setMFocus(true);
						result = true;
					}
				}
			}
				break;
			case KeyEvent.KEYCODE_ENTER: {
				if (mIsFocusTop) {
					// Enter goes to whichever part holds focus; the row fires its selection
					// listener, and the list handles its own click.
					result = mFilterHorizontalListView.dispatchKeyEvent(event);
				} else {
					result = mLeftListViews.get(mFocusIndex).dispatchKeyEvent(
							event);
				}
			}
				break;
			default:
				break;
			}
			break;
		case KeyEvent.ACTION_UP:
			break;
		default:
			break;
		}

		return result;
	}

	public ResumeData getResumeData(){
		// Each list's mMenuSelectedIndex is overwritten with the MenuItem selection, because
		// clicks record the selection there.
		ResumeData rd = new ResumeData();
		rd.mTopSelectedIndex = mFilterHorizontalListView.getSelectIndex();
		rd.mTopFocusedIndex = mFilterHorizontalListView.getFocusedIndex();
		rd.mIsFocusTop = mIsFocusTop;
		rd.mListFocusIndex = mFocusIndex;
		rd.mListBoxSelected = new HashMap<Integer, MenuListView.ResumeData>();
		//record each list box selected and focused index
		for(int i = 0; i < mLeftListViews.size(); i++ ){
			MenuListView.ResumeData resume = mLeftListViews.get(i).getResumeData();
			MenuItem item = mMenuItems.get(i);
			resume.mMenuSelectedIndex = item.selectedIndex;
			rd.mListBoxSelected.put(i, resume);
		}
		return rd;
	}
	
	public void setData(Object obj) {
		// A null object is ignored and leaves the panel without data.
		if (obj != null) {
			mRetrievalSite = (CommonDefine.INFO_RETRIVALSITE) obj;
			initView();
			mIsDataEmpty = false;
			// Resume runs only once. The flag is cleared, the row is restyled without the
			// highlight, and the saved part becomes mCurrentView.
			if(mIsResume){
				mIsFocusTop = mResumeData.mIsFocusTop;
			    int index = mResumeData.mListFocusIndex;
				mIsResume = false;
				mFilterHorizontalListView.onResume();
				if(mIsFocusTop){
					mCurrentView = mFilterHorizontalListView;
				}else{
					mCurrentView = mLeftListViews.get(index);
				}
			}else{
				mCurrentView = mFilterHorizontalListView;
			}
			// Applies the focus requested through setIsFocusLeft to whichever part is now current.
			setMFocus(mIsFocusLeft);
		}

	}
	
	public void setFilterExpendListViewListener(FilterExpendListViewListener mFilterExpendListViewListener) {
		this.mFilterExpendListViewListener = mFilterExpendListViewListener;
	}
	
	public void setFilterHorizontalListViewListener(
			FilterHorizontalListView.FilterHorizontalListViewListener mFilterHorizontalListViewListener) {
		this.mFilterHorizontalListener = mFilterHorizontalListViewListener;
	}
	
	public void setIsFocusLeft(boolean mIsFocusLeft) {
		this.mIsFocusLeft = mIsFocusLeft;
	}
	
	public void setIsResume(boolean mIsResume) {
		this.mIsResume = mIsResume;
	}
	
	@Override
	public void setMFocus(boolean isFocus) {
		super.setMFocus(isFocus);
		// Before setData no child receives the focus change.
		if(mCurrentView != null){
			mCurrentView.setMFocus(isFocus);
		}
	}
	
	/**
	 * rd must not be null. Its list index is copied so that key routing resumes at the saved list.
	 */
	public void setResumeData(ResumeData rd){
		mResumeData = rd;
		mFocusIndex = mResumeData.mListFocusIndex;
	}
}
