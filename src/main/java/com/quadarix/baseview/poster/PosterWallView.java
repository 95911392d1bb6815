/*
 * A poster wall for one category page: a grid of program items under a header with the category
 * and menu names, a row counter shown as "current/total", and an empty-state text. The host sets
 * things up in order: setCategoryType picks the page size, applyLayoutAttr gives the column count
 * and grid geometry, setSiteInfo gives the site and total count, and restoreResumeData can be
 * called before setData. setData trims the counts, restores the focused index and builds or
 * refreshes the adapter through initDatas. When the focus moves, the row counter updates and,
 * unless paged load is on, the PageListener is asked to load pages near the focus. Key events go
 * to the grid first; a key with code 66 that the grid did not consume either deletes or clicks the
 * focused item.
 */
package com.quadarix.baseview.poster;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.IView;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.MRelativeLayout;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basectrl.grid.MAbsListView;
import com.quadarix.basectrl.grid.MGridView;
import com.quadarix.basefunction.Common;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.baseview.category.CategoryView;
import com.quadarix.baseview.category.CategoryView.CategoryCallback;
import com.quadarix.baseview.category.CategoryView.PageListener;
import com.quadarix.baseview.category.LayoutPositionHelper;
import com.quadarix.baseview.detail.CommonFocusView;
import com.quadarix.helper.LogHelper;
import com.quadarix.viewmodule.mv.BaseDataManager;
import com.quadarix.viewmodule.mv.PContentView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosterWallView extends MAbsoluteLayout implements CategoryView {

	private static final String TAG = PosterWallView.class.getName();
	/**
	 * Keys into mSiteDataMap, filled by setSiteInfo; the "collect" value is also compared against
	 * a site code.
	 */
	private static final String RESPONSE_RESULT_KEY_CODE = "code";
	private static final String RESPONSE_RESULT_KEY_COLLECT = "collect";
	private static final String RESPONSE_RESULT_KEY_NAME = "name";
	private static final String RESPONSE_RESULT_KEY_ITEMTYPE = "itemType";
	private MRelativeLayout mLayoutTop;
	private MTextView mCategory;
	private MTextView mMenuName;
	private MTextView mNumber;
	private MTextView mTotal;
	private CommonFocusView mViewFocus;
	private MImageView mShadowView;
	private MTextView mNullTextView;
	/**
	 * One-based page last requested from the listener; the focus listener compares it with the
	 * focused item's page to see that the focus has crossed into another page.
	 */
	private int mCurrentPage = 1;
	private PageListener mPosterWallViewListener;
	private MGridView mPosterGrid;
	private MImageView mMenuImg;
	private MTextView mMenuText;
	private boolean mAdvance = false;
	private int mCount = 0; // count of total item.
	private int mPageSize = 10;// numbers of items in each page.
	/**
	 * Zero-based grid row of the focused item; the counter shows it plus one.
	 */
	private int mLineNumber = 0; 
	/**
	 * Focus and scroll state handed to the grid builder; restoreResumeData swaps in a whole new
	 * object.
	 */
	private MGridView.GridData mGridData = new MGridView.GridData();
	/**
	 * Set when setData jumps to a resumed index; the builder only reads it when the adapter is
	 * first created.
	 */
	private boolean mIsTranslate = false;
	/**
	 * Index to refocus after resume; -1 means there is none.
	 */
	private int mLastPlayIndex = -1;
	private PosterGridAdapter mPosterGridAdapter = null;
	private List<CommonDefine.INFO_BASEITEM> mProgramItemList = new ArrayList<CommonDefine.INFO_BASEITEM>();
	private Map<String, String> mSiteDataMap = new HashMap<String, String>();//site item.
	/**
	 * When true, focus changes trigger no page loads, and refresh supplies the items instead.
	 */
	private boolean mIsPagedLoad = false;
    /**
     * Compared with the Integer that callers pass to setMenuMode.
     */
    private int MODE_NORMAL = 1;
	private boolean mIsNetFailed = false;
	/**
	 * Makes the builder's apply() run only once until reset clears this flag.
	 */
	private boolean mIsApplyed = false;
	/**
	 * Ceiling of mCount / mPageSize; a next page is only requested up to this number.
	 */
	private int mTotalPageNum = 0;
	private int mCategoryType;
	/**
	 * Sid of the item to refocus; restoreResumeData only takes it from resume data flagged as
	 * collect.
	 */
	private String mSid = "";

	public PosterWallView(Context context) {
		super(context);
		initView(context);
	}

	public PosterWallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PosterWallView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * The first call creates the adapter and sets up the grid builder; later calls push the
	 * current tag, advance flag, site, paged mode, count and list into the existing adapter.
	 */
	private void initDatas() {
		if (mPosterGridAdapter == null) {
			// Which adapter constructor runs depends on whether setSiteInfo has already supplied a
			// site item.
			if (mSiteItem == null) {
				mPosterGridAdapter = new PosterGridAdapter(getContext(), mProgramItemList, 
						mCount, mCategoryType, mPosterWallViewListener, mAdvance,mIsPagedLoad);
			} else {
				mPosterGridAdapter = new PosterGridAdapter(getContext(), mProgramItemList, 
						mCount, mCategoryType, mPosterWallViewListener, mAdvance, mSiteItem,mIsPagedLoad);
			}
			
			mPosterGrid.getBuilder().setAdapter(mPosterGridAdapter)
				.setOnFocusChangedListener(mFocusChangeListener)
				.setGridData(mGridData)
				.setMFocus(false)
				.setTraslate(mIsTranslate);
		} else {
			mPosterGridAdapter.setTag(mCategoryType);
			mPosterGridAdapter.setAdvance(mAdvance);
			mPosterGridAdapter.setSiteItem(mSiteItem);
			mPosterGridAdapter.setPagedLoad(mIsPagedLoad);
			mPosterGridAdapter.setCount(mCount);
			mPosterGridAdapter.updateDatas(mProgramItemList);
		}
		//make sure auto page update
		if (mIsPagedLoad && mGridData.mFocusedIdex > mProgramItemList.size()-1) {
			mGridData.mFocusedIdex = mProgramItemList.size() -1;
		}
		
		if (!mIsApplyed) {
			mIsApplyed = true;
			mPosterGrid.getBuilder().apply();
		}
		// canFocus also needs this flag, so the view only takes focus after a full setData.
		mCanFocused = true;
	}

	private void initView(Context context) {
		// Lets child views draw past this layout's bounds.
		setClipChildren(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot is true, so the inflated views become children of this layout and
		// findViewById below can find them.
		inflater.inflate(R.layout.view_poster_wall, this, true);
		mLayoutTop = (MRelativeLayout) findViewById(R.id.view_poster_wall_layout_top);
		mCategory = (MTextView) findViewById(R.id.view_poster_wall_text_category);
		mMenuName = (MTextView) findViewById(R.id.view_poster_wall_text_menuName);
		mTotal = (MTextView) findViewById(R.id.view_poster_wall_text_total);
		mNumber = (MTextView) findViewById(R.id.view_poster_wall_text_number);
		mNullTextView = (MTextView) findViewById(R.id.view_poster_wall_text_null);//no data
		mViewFocus = (CommonFocusView) findViewById(R.id.view_poster_wall_view_focused);
		mShadowView = (MImageView) findViewById(R.id.poster_shadow_light);
		mShadowView.setBackgroundResource(R.drawable.common_square_highlighted_shadow);
		mPosterGrid = (MGridView) findViewById(R.id.view_poster_wall_layout_grid);
		mMenuText = (MTextView) findViewById(R.id.view_poster_wall_menu_text);
		mMenuImg = (MImageView) findViewById(R.id.view_poster_wall_menu_img);
	}

	/**
	 * Returns true only for a non-empty List, after showing the grid and counter. Null or an empty
	 * list shows the empty text instead, chosen from the site code if one is known. Any other
	 * non-null object changes nothing and returns false.
	 */
	private boolean resetViewVisible(Object obj) {
		if (obj != null && obj instanceof List<?>) {
			if (((List<?>) obj).size() > 0) {// not null.
				mNullTextView.setVisibility(View.INVISIBLE);
				mNumber.setVisibility(View.VISIBLE);
				mTotal.setVisibility(View.VISIBLE);
				if (mPosterGrid != null) mPosterGrid.setVisibility(View.VISIBLE);				
				return true;
			} else {
				mNumber.setVisibility(View.INVISIBLE);
				mTotal.setVisibility(View.INVISIBLE);
				mNullTextView.setVisibility(View.VISIBLE);
				
				if (mPosterGrid != null) {
					mPosterGrid.setVisibility(View.INVISIBLE);
				}
				
				if (mSiteDataMap.containsKey(RESPONSE_RESULT_KEY_CODE)) {
					setNullString(mSiteDataMap.get(RESPONSE_RESULT_KEY_CODE));
				}
			}
		} else if (obj == null) {
			mNumber.setVisibility(View.INVISIBLE);
			mTotal.setVisibility(View.INVISIBLE);
			mNullTextView.setVisibility(View.VISIBLE);
			if (mSiteDataMap.containsKey(RESPONSE_RESULT_KEY_CODE)) {
				setNullString(mSiteDataMap.get(RESPONSE_RESULT_KEY_CODE));
			}
			if (mPosterGrid != null) mPosterGrid.setVisibility(View.INVISIBLE);				
		}
		return false;
	}

	/**
	 * The collect code comes first, then the network-failure flag, and otherwise the plain empty
	 * text.
	 */
	private void setNullString(String keyCode) {
		if (RESPONSE_RESULT_KEY_COLLECT.equals(keyCode)) {
			mNullTextView.setText(R.string.view_poster_wall_null_text_collect);
		} else if (mIsNetFailed) {
			mNullTextView.setText(R.string.view_poster_wall_null_text_has_net);
		} else {
			mNullTextView.setText(R.string.view_poster_wall_null_text);
		}
	}

	/**
	 * The total shown is the number of grid rows, not pages: 23 items in 5 columns give 4 rows
	 * plus 1 for the remainder, so "/5". A count of 0 still shows "/1". mColumns must already be
	 * set by applyLayoutAttr.
	 */
	private void setTotalIndex(int itemsCount) {// set currentIndex/pageCount
		int pageCount = itemsCount / mColumns;
		if (itemsCount % mColumns != 0) {
			pageCount = pageCount + 1;
		}
		
		if (pageCount <= 0) {
			pageCount = 1;
		}
		
		mTotal.setText("/" + pageCount);
		mNumber.setText(Integer.toString(mLineNumber + 1));
	}

	/**
	 * Set only by applyLayoutAttr; setTotalIndex, setData and restoreResumeData divide by it.
	 */
	private int mColumns = 0;
	@Override
	public void applyLayoutAttr(LayoutPositionHelper lphelper) {
		mColumns = lphelper.getGridAttr().columns;
		mPosterGrid.getBuilder()
				.setGlobalViewX(lphelper.getGlobalViewX())
				.setGlobalViewY(lphelper.getGlobalViewY()).setUseGlobalFocus(true)
				.setUseGlobalShadow(true).setFocusView(mViewFocus)
				.setFocusAttr(lphelper.getFocusAttr()).setShadowAttr(lphelper.getShadowAttr())
				.setGridAttr(lphelper.getGridAttr()).setItemAttr(lphelper.getItemAttr())
				.setShadowView(mShadowView);
		
		// The header spans the grid width: 5 columns of width 200 with a gap of 20 give 5*200 +
		// 4*20 = 1080.
		int rvAreaWidth = lphelper.getGridAttr().columns * lphelper.getItemAttr().width
				+ (lphelper.getGridAttr().columns - 1) * (lphelper.getGridAttr().columnGap);
		// AbsoluteLayout.LayoutParams takes width, height, x and y, so the header has a fixed
		// height of 130 at x 414, y 0.
		AbsoluteLayout.LayoutParams lpForRvArea = new AbsoluteLayout.LayoutParams(rvAreaWidth,
				130, 414, 0);
		mLayoutTop.setMLayoutParams(lpForRvArea);
	}

	@Override
	public void setData(Object obj) {
		// On null, empty or non-list data the old list, counts and adapter stay as they were.
		if (!resetViewVisible(obj)) {
			return;
		}
		
		List<CommonDefine.INFO_BASEITEM> items = (List<CommonDefine.INFO_BASEITEM>) obj;
		if (items != null && items.size() >= 1) {
			mProgramItemList = items;
		}
		
		int size = mProgramItemList.size();
		// While fewer than two pages are loaded, the total is trimmed to what is present. With a
		// page size of 10, a total of 50 and 15 items, mCount becomes 15. With 30 items the 50
		// stays, so pages not yet loaded still count.
		if (size < mPageSize*2 && mCount != size) {
			//adjust total count when item size is too small
			mCount = size;
		}
		
		//if total count is zero, use default data size temporary(need to reset count from count-interface)
		if (mCount == 0) {
			mCount = mProgramItemList.size();
		}
		
		//normal page load, compute total page count
		mTotalPageNum = mCount / mPageSize;
		if (mCount % mPageSize != 0) {
			mTotalPageNum = mTotalPageNum+ 1;
		}
		
		// Resume to the stored index and zero the offsets, so the grid works out a new scroll
		// position instead of reusing stale ones.
		if(mLastPlayIndex != -1 && mLastPlayIndex != mGridData.mFocusedIdex){//resume play
			mGridData.mFocusedIdex = mLastPlayIndex;
			mGridData.mPanelOffset = 0;
			mGridData.mFocusOffsetX = 0 ;
			mGridData.mFocusOffsetY = 0;
			mLineNumber = mLastPlayIndex / mColumns ;
			mIsTranslate = true;
		}
		
		// When a sid was remembered, it is looked up by value, because the item may now sit at
		// another index.
		if (!TextUtils.isEmpty(mSid) && mLastPlayIndex != -1){
			int i=0;
			boolean isGet = false;
			for (i = 0; i < size; i++) {
				CommonDefine.INFO_BASEITEM program = mProgramItemList.get(i);

				if (mSid.equals(program.sid)) {
					isGet = true;
					mGridData.mFocusedIdex = i;
					mLineNumber = mGridData.mFocusedIdex / mColumns;// line number(Y axis)
					break;
				}
			}
			
			// If the sid is gone, the stored index is kept when it is still in range; otherwise
			// focus goes to the last item with the offsets reset.
			if (!isGet) {
				if (mLastPlayIndex < size) {
					mGridData.mFocusedIdex = mLastPlayIndex;
				}else{
					mGridData.mFocusedIdex = size -1;
					//prepare focus reset
					mGridData.mPanelOffset = 0;
					mGridData.mFocusOffsetX = 0 ;
					mGridData.mFocusOffsetY = 0;
				}
				mLineNumber = mGridData.mFocusedIdex / mColumns; 
			} else if (mLastPlayIndex != -1 && mLastPlayIndex != mGridData.mFocusedIdex) {
				//prepare focus reset
				mGridData.mPanelOffset = 0;
				mGridData.mFocusOffsetX = 0 ;
				mGridData.mFocusOffsetY = 0;
			}
		}
		
		// The counter uses mCount, which can be larger than the loaded list.
		setTotalIndex(mCount);
		initDatas();
	}

	@Override
	public void setTitle(Object title1st, Object title2nd) {
		if (title1st != null) {
			mCategory.setText((String) title1st);
		}
		if (title2nd != null) {
			mMenuName.setText((String) title2nd);
		}
	}

	@Override
	public void setMenuMode(Object menuItem, boolean isShowed) {
		if (isShowed) {
			mMenuText.setVisibility(View.VISIBLE);
			mMenuImg.setVisibility(View.VISIBLE);
			if (menuItem != null) {
				int mode = (Integer) menuItem;
				if (mode == MODE_NORMAL) {
					mMenuText.setText(Common.getContext().getResources().getString(R.string.guessyoulike_no_recommend_title_normal));
					mMenuImg.setBackgroundResource(R.drawable.common_icon_menu);
				} else {
					mMenuText.setText(Common.getContext().getResources().getString(R.string.guessyoulike_no_recommend_title_edit));
					mMenuImg.setBackgroundResource(R.drawable.common_icon_back);
				}
			}

		} else {
			mMenuText.setVisibility(View.GONE);
			mMenuImg.setVisibility(View.GONE);
		}
	}

	@Override
	public void setCategoryType(int type) {// 1000 1001 1002
		mCategoryType = type;
		switch (mCategoryType) {
		case 1000:
			mPageSize = 10;
			break;
		case 1001:
			mPageSize = 12;
			break;
		case 1002:
			mPageSize = 8;
			break;
		case 1006:
			mPageSize = 10;
			break;
		case 1008:
			mPageSize = 10;
			break;
		default:
			break;
		}
	}

	public void attachView(IView view) {
	}

	@Override
	public void setPosterWallViewListener(PageListener listener) {
		mPosterWallViewListener = listener;
	}

	@Override
	public void setLoadListener(CategoryCallback callback) {
	}

	@Override
	public void setAdvance(boolean advance) {
		mAdvance = advance;
	}

	@Override
	public void setMFocus(boolean hasFocus) {
		// Focus requests are ignored while there are no items, so an empty grid never gets focus.
		if (mPosterGrid != null && mProgramItemList != null && !mProgramItemList.isEmpty()) {
			super.setMFocus(hasFocus);
			mPosterGrid.setMFocus(hasFocus);
		}
	}	
	
	boolean mCanFocused = false;

	@Override
	public boolean canFocus() {
		return mProgramItemList != null && mProgramItemList.size()!= 0 && mCanFocused;//data must be loaded
	}

	@Override
	public Object getResumeData() {
		int cfa = mCategoryType;
		ResumeData data = new ResumeData();
		data.mGridData = mPosterGrid.getResumeData();
		return data;
	}

	/**
	 * Serializable snapshot read by restoreResumeData; of its fields, that method reads
	 * mLastPlayIndex, mGridData, mIsCollect and mSid.
	 */
	public static class ResumeData implements Serializable {

		private static final long serialVersionUID = 1L;
		public int mFocusIndex;
		public int mCurFocusArea;
		public int mCurrentIndex;
		public int mCurSelectedIndex;
		public int mPanelOffset;
		public boolean mIsCollect = false;
		public String mSid = "";
		public int mLastPlayIndex = -1;
		public MGridView.GridData mGridData = new MGridView.GridData();
	}

	private MAbsListView.OnFocusChangedListener mFocusChangeListener = new MAbsListView.OnFocusChangedListener() {

		@Override
		public void onFocusChanged(boolean hasFocus, boolean moveNext,
				int currentItemIndex, int lineNo, int columnNo) {

			// The counter updates in every mode, before the paged-load early return.
			if (mLineNumber != lineNo) {
				mLineNumber = lineNo;
				mNumber.setText(Integer.toString(mLineNumber + 1));
			}
			
			//Do nothing, paged load
			if (mIsPagedLoad) {
				return;
			}
			
			if (mPosterWallViewListener != null)
				mPosterWallViewListener.onItemFocus(currentItemIndex, lineNo, columnNo);
			
			//normal page load
			int curPage = (currentItemIndex / mPageSize) + 1;// current page
			if (mCurrentPage != curPage) {
				if (hasFocus) {
						// With focus, loads are only requested when moving forward with advance
						// on. Each of the previous page (only if it is page 2 or later), the
						// current page, and the next page (only up to mTotalPageNum) is requested
						// only when the listener reports it empty.
						if (moveNext && mAdvance) {// advance.
						int preP = 0;
						int nextP = 0;
						if (mPosterWallViewListener != null) {
							if (curPage - 1 > 1) {
								List<?> items = mPosterWallViewListener
										.getPageItems(curPage - 1);
								if (items == null || items.isEmpty()) {
									preP = curPage - 1;
									mPosterWallViewListener.loadPage(preP);// load
																			// previous
																			// page
								}
							}
							List<?> currentItems = mPosterWallViewListener
									.getPageItems(curPage);
							if (currentItems == null || currentItems.isEmpty()) {
								mPosterWallViewListener.loadPage(curPage);// load
																			// current
																			// page
							}
							if (curPage + 1 <= mTotalPageNum) {
								List<?> nextItems = mPosterWallViewListener
										.getPageItems(curPage + 1);
								if (nextItems == null || nextItems.isEmpty()) {
									nextP = curPage + 1;
									mPosterWallViewListener.loadPage(nextP);// load
																			// next
																			// page
								}
							}
							// Going forward, mCurrentPage jumps to the next page if that one was
							// requested, and otherwise to the focused page; going back it uses the
							// previous page in the same way.
							if (mCurrentPage < curPage) {
								mCurrentPage = nextP == 0 ? curPage : nextP;
							} else {
								mCurrentPage = preP == 0 ? curPage : preP;
							}
						}
					}
				} else {//without focus

					// Without focus only the focused page is checked, and mCurrentPage moves only
					// when that page had to be requested.
					if (mPosterWallViewListener != null) {
						List<?> items = mPosterWallViewListener
								.getPageItems(curPage);
						if (items == null || items.isEmpty()) {
							mPosterWallViewListener.loadPage(curPage);
							mCurrentPage = curPage;
						}
					}
				}
			}
		}
	};

	@Override
	public void notifyDataChanged(Object data) {
		// The argument is ignored; the grid redraws from the adapter's current data.
		mPosterGrid.notifyDataSetChanged();
		LogHelper.debugLog(TAG, "notifyDataSetChanged");
	}

	@Override
	public void reset() {
		mMenuName.setText("");
		mTotal.setText("");
		mNumber.setText("");
		mCurrentPage = 1;
		mLineNumber = 0;
		mProgramItemList.clear();
		mIsPagedLoad = false;
		mNullTextView.setVisibility(View.INVISIBLE);
		mPosterGrid.onRevert();
		mGridData.init();
		mLastPlayIndex = -1;
		mCanFocused = false;
		mIsApplyed = false;
	}

	@Override
	public void restoreResumeData(Object data) {
		if (data != null) {
			ResumeData resumeData = (ResumeData) data;
			mLastPlayIndex = resumeData.mLastPlayIndex;
			mGridData = resumeData.mGridData;
			mLineNumber = mGridData.mFocusedIdex / mColumns;
			if (resumeData.mIsCollect) {
				mSid = resumeData.mSid;
			}
		}
	}
	
	/**
	 * Needs the adapter, so initDatas must have run; afterwards mTotalPageNum is 0 and the empty
	 * text shows.
	 */
	public void deleteAll() {
		mProgramItemList.clear();
		mCount = 0;
		mPosterGridAdapter.setCount(mCount);
		mPosterGridAdapter.updateDatas(mProgramItemList);

		if (mPosterGrid != null) mPosterGrid.onRelease();
		mTotalPageNum = mCount / mPageSize;
		if (mCount % mPageSize != 0) {
			mTotalPageNum = mTotalPageNum+ 1;
		}
		
		mNumber.setVisibility(View.INVISIBLE);
		mTotal.setVisibility(View.INVISIBLE);
		mNullTextView.setVisibility(View.VISIBLE);
		if (mPosterGrid != null) mPosterGrid.setVisibility(View.INVISIBLE);
		if (mSiteDataMap.containsKey(RESPONSE_RESULT_KEY_CODE)) {
			setNullString(mSiteDataMap.get(RESPONSE_RESULT_KEY_CODE));
		}
	}
	
	public void deleteItem(int idx) {
		// List.remove throws IndexOutOfBoundsException if idx is out of range.
		mProgramItemList.remove(idx);
		mPosterGridAdapter.updateDatas(mProgramItemList);

		mCount = mProgramItemList.size();
		mPosterGridAdapter.setCount(mProgramItemList.size());
		mPosterGrid.removeItem(idx);
		// The page total and the counter are recomputed from the shrunk list.
		mTotalPageNum = mCount / mPageSize;
		if (mCount % mPageSize != 0) {
			mTotalPageNum = mTotalPageNum+ 1;
		}
		setTotalIndex(mCount);
	};

	/**
	 * @param event
	 * @return if event is handled.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The grid gets the event first; only a key it did not consume is looked at here.
		boolean b = false;
		if (mPosterGrid.hasMFocus()) {
			b = mPosterGrid.dispatchKeyEvent(event);
			if (b) {
				return true;
			}
		}
		
		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			int action = CommonDefine.KeyCode.getKeyCode(event);
			// Only on ACTION_DOWN, and only while the grid holds focus.
			if (mPosterGrid.hasMFocus() && 66 == action) {
				deleteFocusedItem();
				b = true;
			}
		}
		
		return b;
	}
	
	/***
	 * Ok Clicked, delete or play.
	 */
	public void deleteFocusedItem() {		
		final int currentIndex = mPosterGrid.getFocusedIndex();
		// Content mode 3 sends the item to the delete listener, with a flag that is true when it
		// is the last item left; any other mode sends it to the page listener as a click. A null
		// item at the focused index does nothing.
		if (3 == PContentView.getCurrentMode()) {
			if (mItemDeleteListener != null && mPosterGridAdapter.getItem(currentIndex) != null) {
				mItemDeleteListener.onDelete(mPosterGridAdapter.getItem(currentIndex), currentIndex, 1 == mProgramItemList.size() ? true : false);		
			}
		} else {
			if (mPosterWallViewListener != null && mPosterGridAdapter.getItem(currentIndex) != null) {
				mPosterWallViewListener.onItemClick(mPosterGridAdapter.getItem(currentIndex), currentIndex);
			}
		}
	}

	@Override
	public void onResume() {
		// Resets the grid focus state and shows the focus frame only when items are present.
		if (mPosterGrid != null && mProgramItemList != null && !mProgramItemList.isEmpty()) {			
			mGridData.init();
			mViewFocus.setVisibility(View.VISIBLE);
			LogHelper.releaseLog("PosterWallViewOnResume","onResume");
		}
	}
	
	public int getCurrentPage() {
		return mCurrentPage;
	}
	
	public void onModeChanged() {
		mPosterGrid.notifyDataSetChanged();
	}
	
	/**
	 * Switches to paged load for good and replaces the list object; mCount and the counter are
	 * left as they were.
	 */
	public void refresh(ArrayList<CommonDefine.INFO_BASEITEM> items) {
		if (items != null) {
			if (!mIsPagedLoad) {
				mIsPagedLoad = true;
			}
			
			mProgramItemList = items;
			mPosterGridAdapter.updateDatas(mProgramItemList);
		}
	}
	
	/**
	 * Set by setSiteInfo. The first initDatas passes it to the adapter's constructor and later
	 * calls pass it through setSiteItem.
	 */
	private CommonDefine.INFO_LISTSITE.INFO_SITEITEM mSiteItem;
	private BaseDataManager.OnItemDeleteListener mItemDeleteListener;
	
	public void setOnItemDeleteListener(BaseDataManager.OnItemDeleteListener l) {
		mItemDeleteListener = l;
	}

	@Override
	public void setSiteInfo(Object obj) {		
		if (obj != null) {
			if (obj instanceof CommonDefine.INFO_PROGRAMLIST_TOTAL)	{
				if (mSiteItem != null) {//not user's collect
					if (RESPONSE_RESULT_KEY_COLLECT.equals(mSiteItem.code)) {
						return;
					}
				}				
				mCount = ((CommonDefine.INFO_PROGRAMLIST_TOTAL) obj).count;
				if (mCount <= 0)
					mCount = 1;//at least fill one item to grid 
			} else if (obj instanceof CommonDefine.INFO_LISTSITE.INFO_SITEITEM) {
				mSiteItem = (CommonDefine.INFO_LISTSITE.INFO_SITEITEM) obj;
				mSiteDataMap.put(RESPONSE_RESULT_KEY_CODE, mSiteItem.code);
				mSiteDataMap.put(RESPONSE_RESULT_KEY_NAME, mSiteItem.name);
				mSiteDataMap.put(RESPONSE_RESULT_KEY_ITEMTYPE, Integer.toString(mSiteItem.itemType));
				if (!TextUtils.isEmpty(mSiteItem.code)) {
					if("movie".equals(mSiteItem.code) || "tv".equals(mSiteItem.code)) {
				        setMenuMode(MODE_NORMAL, true);
				        setPagedLoad(true);
                    } else {						
				        setMenuMode(MODE_NORMAL, false);
					}

                    //user's collect and hot_jiaodian_3 use paged load
                    if(RESPONSE_RESULT_KEY_COLLECT.equals(mSiteItem.code) || "hot_jiaodian_3".equals(mSiteItem.code))
                        setPagedLoad(true);
				}
			} else if (obj instanceof CommonDefine.INFO_RETRIVALSITE.INFO_SITEITEM) {				
			}
		}
	}
	
	public void setPagedLoad(boolean isPagedLoad) {
		mIsPagedLoad = isPagedLoad;
	}
	
	public void setMenu(int titleResId, int imgResId) {
		mMenuText.setText(Common.getContext().getResources().getString(titleResId));
		mMenuImg.setBackgroundResource(imgResId);
	}
	
	public void showMenu(boolean isShown) {
		if (isShown) {
			mMenuText.setVisibility(View.VISIBLE);
			mMenuImg.setVisibility(View.VISIBLE);
		} else {
			mMenuText.setVisibility(View.GONE);
			mMenuImg.setVisibility(View.GONE);
		}
	}

	/**
	 * Only changes the empty text the next time setNullString runs, and not for the collect site.
	 */
	public void setNetFailedStatus(boolean flag) {
		mIsNetFailed = flag;
	}

}
