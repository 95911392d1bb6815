/*
 * A TV poster-wall category view that shows a grid of program posters with a header holding title,
 * subtitle, current-line/total-line counters and a menu hint. Callers normally give layout
 * attributes through applyLayoutAttr, the category through setCategoryType, site details and
 * totals through setSiteInfo, and then the item list through setData, which works out counts and
 * focus and then builds or updates the GridHeadAdapter in initDatas. The grid's focus listener
 * keeps the line counter current and, when the wall is not paged, asks the PageListener to load
 * pages around the focused item. Key events go to the grid first, and Enter either deletes or
 * opens the focused item depending on PContentView's mode. applyLayoutAttr must run before setData
 * or restoreResumeData, because the column count it stores is used as a divisor there.
 */
package com.quadarix.viewmodule.mv;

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
import com.quadarix.basectrl.grid.MGridHeadView;
import com.quadarix.basectrl.grid.MGridView;
import com.quadarix.basefunction.Common;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.baseview.category.CategoryView;
import com.quadarix.baseview.category.CategoryView.CategoryCallback;
import com.quadarix.baseview.category.CategoryView.PageListener;
import com.quadarix.baseview.category.LayoutPositionHelper;
import com.quadarix.baseview.detail.CommonFocusView;
import com.quadarix.baseview.poster.GridHeadAdapter;
import com.quadarix.baseview.poster.PosterWallView;
import com.quadarix.helper.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosterWallViewInforHot extends MAbsoluteLayout implements CategoryView{
    private static final String TAG = PosterWallViewInforHot.class.getName();

    // top 布局
    private MRelativeLayout mLayoutTop;
    // 栏目名称
    private MTextView mCategory;
    // 节目单名称
    private MTextView mMenuName;
    // 当前行号
    private MTextView mNumber;
    // 菜单按钮文本
    private MTextView mMenuText;
    // 查看菜单,播放/编辑
    private MImageView mMenuImg;
    // 无数据时的提示
    private MTextView mNullTextView;
    // 中间布局
    // 焦点
    private CommonFocusView mViewFocus;
    // 阴影
    private MImageView mShadowView;
    // 海报墙
    private MGridHeadView mPosterGrid;

    private MTextView mTotal;// 总行数

    private static final String RESPONSE_RESULT_KEY_CODE = "code";
    private static final String RESPONSE_RESULT_KEY_COLLECT = "collect";
    private static final String RESPONSE_RESULT_KEY_NAME = "name";
    private static final String RESPONSE_RESULT_KEY_ITEMTYPE = "itemType";

    private int mCurrentPage = 1;// 当前显示的是哪页
    /**
     * Set by setCategoryType and passed to the adapter as its tag; the matching codes also pick
     * mPageSize.
     */
    private int mCategoryType;
    /**
     * When true, and the wall is not paged, moving focus onto another page makes the listener
     * preload that page and its neighbours.
     */
    private boolean mAdvance = false;

    private int mCount = 0;// 节目数量
    private int mPageSize = 10;// 每页多少个节目
    private int mLineNumber = 0;// 当前显示第几行

    private MGridView.GridData mGridData = new MGridView.GridData();
    /**
     * Only reaches the grid builder when the adapter is first created in initDatas.
     */
    private boolean mIsTranslate = false;
    /**
     * -1 means no saved play position; reset and restoreResumeData set it back to -1, and the
     * focus-restore blocks in setData run only when it is not -1.
     */
    private int mLastPlayIndex = -1;
    private GridHeadAdapter mPosterGridAdapter = null;
    private List<CommonDefine.INFO_BASEITEM> mProgramItemList = new ArrayList<>();
    /**
     * Holds the site's code, name and item type under the RESPONSE_RESULT_KEY_* keys; the code
     * decides which empty-state message is shown.
     */
    private Map<String,String> mSiteDataMap = new HashMap<String,String>();
    private BaseDataManager.OnItemDeleteListener mItemDeleteListener;
    private CommonDefine.INFO_LISTSITE.INFO_SITEITEM mSiteItem;
    private PageListener mPosterWallViewListener;

    private boolean mIsPagedLoad = false;// 是否是分页显示的海报墙
    /**
     * Menu mode value for the normal (play) hint; any other mode value shows the edit hint.
     */
    private int MODE_NORMAL = 1;
    private boolean mIsNetFailed = false;

    /**
     * Guards the single grid builder apply() per data cycle; reset clears it so the next initDatas
     * applies again.
     */
    private boolean mIsApplyed = false;
    private int mTotalPageNum = 0; // 一共多少页(分页情况下)
    /**
     * Zero until applyLayoutAttr runs; setTotalIndex, setData and restoreResumeData divide by it.
     */
    private int mColumns = 0;


    /**
     * Called by the grid on each focus change; it updates the 1-based line counter and, for
     * non-paged walls, works out which page the focused index sits on and requests missing pages.
     */
    private MAbsListView.OnFocusChangedListener mFocusChangeListener = new MAbsListView.OnFocusChangedListener() {
        @Override
        public void onFocusChanged(boolean hasFocus, boolean isMove, int index, int lineNumber, int columnNumber) {
        	
        	
            if (mLineNumber != lineNumber) {
                mLineNumber = lineNumber;
                mNumber.setText(Integer.toString(mLineNumber + 1));
            }

            // Paged walls get their data through refresh, so page tracking and the item-focus
            // callback only apply to the non-paged case.
            if (!mIsPagedLoad) {

                if (null != mPosterWallViewListener) {
                    mPosterWallViewListener.onItemFocus(index, lineNumber, columnNumber);
                }

                // Pages are 1-based: with mPageSize 10, index 23 gives 23 / 10 + 1 = page 3.
                int _current = index / mPageSize + 1;

                if (mCurrentPage != _current) {
                    if (hasFocus) {
                        if (isMove) {
                            if (mAdvance && null != mPosterWallViewListener) {
                                int _pre = 0;
                                int _next = 0;

                                // The previous page is preloaded only when it is page 2 or higher,
                                // so page 1 is never requested from here.
                                if (_current - 1 > 1) {
                                    List<?> _preList = mPosterWallViewListener.getPageItems(_current - 1);
                                    if (_preList == null || _preList.isEmpty()) {
                                        mPosterWallViewListener.loadPage(_current - 1);
                                        _pre = _current - 1;
                                    }
                                }

                                // The current page is always checked, and is loaded when the
                                // listener has no items for it yet.
                                List<?> _curList = mPosterWallViewListener.getPageItems(_current);
                                if (_curList == null || _curList.isEmpty()) {
                                    mPosterWallViewListener.loadPage(_current);
                                }

                                // The next page is only requested while it does not pass
                                // mTotalPageNum, which setData works out from mCount.
                                if (_current + 1 <= mTotalPageNum) {
                                    List<?> _nextList = mPosterWallViewListener.getPageItems(_current + 1);
                                    if (_nextList == null || _nextList.isEmpty()) {
                                        mPosterWallViewListener.loadPage(_current + 1);
                                        _next = _current + 1;
                                    }
                                }

                                // When moving forward from page 2 to page 3 and page 4 has to be
                                // loaded, mCurrentPage becomes 4; when nothing new is requested it
                                // becomes 3. Moving back works the same way with the previous
                                // page.
                                if (mCurrentPage < _current) { // 向后翻页
                                    mCurrentPage = (_next != 0) ? _next : _current;
                                } else { // 向前翻页
                                    mCurrentPage = (_pre != 0) ? _pre : _current;
                                }

                            }
                        }
                    } else {
                        // Without focus only the current page is fetched, and mCurrentPage changes
                        // only when a load was actually issued.
                        if (null != mPosterWallViewListener) {
                            List<?> _curList = mPosterWallViewListener.getPageItems(_current);
                            if (_curList == null || _curList.isEmpty()) {
                                mPosterWallViewListener.loadPage(_current);
                                mCurrentPage = _current;
                            }
                        }
                    }
                }
            }
        }
    };

    // 数据就绪后才允许获取焦点
    boolean mCanFocused = false;
	private String mSid = "";

    /**
     * Each constructor inflates the layout and looks up the child views, so the views exist before
     * any setter runs.
     */
    public PosterWallViewInforHot(Context context) {
        super(context);
        initView(context);
    }

    public PosterWallViewInforHot(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PosterWallViewInforHot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Creates the adapter on the first call, picking the constructor that also takes the site item
     * when one is known; later calls push the current settings and list into the existing adapter.
     */
    private void initDatas() {
        if (null == mPosterGridAdapter) {
            if (null == mSiteItem) {
                mPosterGridAdapter = new GridHeadAdapter(getContext(), mProgramItemList, mCount, mCategoryType,
                        mPosterWallViewListener, mAdvance, mIsPagedLoad);
            } else {
                mPosterGridAdapter = new GridHeadAdapter(getContext(), mProgramItemList, mCount, mCategoryType,
                        mPosterWallViewListener, mAdvance, mSiteItem, mIsPagedLoad);
            }

            // The focus listener, grid data and translate flag are handed to the builder here
            // only, so later changes to these fields do not reach the grid.
            mPosterGrid.getBuilder().setAdapter(mPosterGridAdapter)
                    .setOnFocusChangedListener(mFocusChangeListener)
                    .setGridData(mGridData)
                    .setMFocus(false)
                    .setTraslate(mIsTranslate);


        } else {
            // The update order mirrors the constructor arguments; updateDatas comes last so the
            // adapter refreshes with every setting already in place.
            mPosterGridAdapter.setTag(mCategoryType);
            mPosterGridAdapter.setAdvance(mAdvance);
            mPosterGridAdapter.setSiteItem(mSiteItem);
            mPosterGridAdapter.setPagedLoad(mIsPagedLoad);
            mPosterGridAdapter.setCount(mCount);
            mPosterGridAdapter.updateDatas(mProgramItemList);
        }

		//防止焦点定位越界
		if (mIsPagedLoad && mGridData.mFocusedIdex > mProgramItemList.size()-1){
			// With 5 items and a saved focus index of 8, focus is pulled back to index 4.
			mGridData.mFocusedIdex = mProgramItemList.size()-1;
		}
        // apply() runs once per data cycle; later calls only update the adapter.
        if(!mIsApplyed) {
            mIsApplyed = true;
            mPosterGrid.getBuilder().apply();
        }

        // Lets canFocus report true from now on; reset clears it again.
        mCanFocused = true;
    }

    /**
     * Inflates the layout into this view and caches the children; the shadow view gets its image
     * here because nothing else sets it.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_poster_wall_hot_home, this, true);
        mLayoutTop = (MRelativeLayout) this.findViewById(R.id.view_poster_wall_layout_top);
        mCategory = (MTextView) this.findViewById(R.id.view_poster_wall_text_category);
        mMenuName = (MTextView) this.findViewById(R.id.view_poster_wall_text_menuName);
        mTotal = (MTextView) this.findViewById(R.id.view_poster_wall_text_total);
        mNumber = (MTextView) this.findViewById(R.id.view_poster_wall_text_number);
        mNullTextView = (MTextView) this.findViewById(R.id.view_poster_wall_text_null);

        mViewFocus = (CommonFocusView) this.findViewById(R.id.view_poster_wall_view_focused);
        mShadowView = (MImageView) this.findViewById(R.id.poster_shadow_light);
        mShadowView.setImageResource(R.drawable.common_square_highlighted_shadow);

        mPosterGrid = (MGridHeadView) this.findViewById(R.id.view_poster_wall_layout_grid);
        mMenuText = (MTextView) this.findViewById(R.id.view_poster_wall_menu_text);
        mMenuImg = (MImageView) this.findViewById(R.id.view_poster_wall_menu_img);
    }

    /**
     * Returns true only for a non-empty List, after showing the grid and counters. An empty list
     * or null hides them and shows the empty-state text. Any other non-null object returns false
     * and leaves visibility as it is.
     */
    private boolean resetViewVisible(Object data) {
        if (data != null && data instanceof List<?>) {
            if (((List<?>) data).size() > 0) {
                mNullTextView.setVisibility(MTextView.INVISIBLE);
            	mNumber.setVisibility(MTextView.VISIBLE);
            	mTotal.setVisibility(MTextView.VISIBLE);
                if (mPosterGrid != null) {
                    mPosterGrid.setVisibility(MTextView.VISIBLE);
                }
                return true;
            } else {
            	mNumber.setVisibility(MTextView.INVISIBLE);
            	mTotal.setVisibility(MTextView.INVISIBLE);
                mNullTextView.setVisibility(MTextView.VISIBLE);
                if (mPosterGrid != null) {
                    mPosterGrid.setVisibility(MTextView.INVISIBLE);
                }
                // The empty message depends on the site code saved by setSiteInfo; without a code
                // the text keeps whatever it showed before.
                if (mSiteDataMap.containsKey(RESPONSE_RESULT_KEY_CODE)) {
                    setNullString(mSiteDataMap.get(RESPONSE_RESULT_KEY_CODE));
                }

            }
        } else if (data == null) {
            mNumber.setVisibility(MTextView.INVISIBLE);
            mTotal.setVisibility(MTextView.INVISIBLE);
            mNullTextView.setVisibility(MTextView.VISIBLE);
            if (mSiteDataMap.containsKey(RESPONSE_RESULT_KEY_CODE)) {
                setNullString(mSiteDataMap.get(RESPONSE_RESULT_KEY_CODE));
            }
            if (mPosterGrid != null) {
                mPosterGrid.setVisibility(MTextView.INVISIBLE);
            }
        }
        return false;
    }

    /**
     * The collect site always gets its own message; other sites choose between two messages by the
     * network-failure flag set through setNetFailedStatus.
     */
    private void setNullString(String code) {
        if (RESPONSE_RESULT_KEY_COLLECT.equals(code)) {
            mNullTextView.setText(R.string.view_poster_wall_null_text_collect);
        } else {

            if(mIsNetFailed){
                mNullTextView.setText(R.string.view_poster_wall_null_text_has_net);
            }else{
                mNullTextView.setText(R.string.view_poster_wall_null_text);
            }
        }
    }

    /**
     * Works out the total line count by rounding up: 23 items in 5 columns gives 4 full lines plus
     * one partial, shown as "/5".
     */
    private void setTotalIndex(int count) {
        int _count = count / mColumns;
        if (count % mColumns != 0) {
            _count++;
        }

        // A count of zero still shows "/1", so the header never shows a zero total.
        _count = _count <= 0 ? 1 : _count;

        mTotal.setText("/" + _count);
        mNumber.setText(Integer.toString(mLineNumber + 1));
    }


    /**
     * Maps known category codes to a page size: 1001 gives 12, 1002 gives 8, and 1000, 1006 and
     * 1008 give 10. Unknown codes keep the previous size, which starts at 10.
     */
    @Override
    public void setCategoryType(int type) {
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
    public void setPosterWallViewListener(PageListener posterWallViewlistener) {
        this.mPosterWallViewListener = posterWallViewlistener;
    }

    @Override
    public void setLoadListener(CategoryCallback callback) {
    }

    /**
     * Copies the layout description into the grid builder; the settings take effect when initDatas
     * calls apply(), so this has to run before the first setData.
     */
    @Override
    public void applyLayoutAttr(LayoutPositionHelper posterWallViewAttr) {

        // Stored for the line arithmetic; a layout with zero columns makes later divisions throw
        // ArithmeticException.
        mColumns = posterWallViewAttr.getGridAttr().columns;

        mPosterGrid.getBuilder().setGlobalViewX(posterWallViewAttr.getGlobalViewX())
                .setGlobalViewY(posterWallViewAttr.getGlobalViewY())
                .setUseGlobalFocus(true)
                .setUseGlobalShadow(true)
                .setFocusView(mViewFocus)
                .setFocusAttr(posterWallViewAttr.getFocusAttr())
                .setShadowAttr(posterWallViewAttr.getShadowAttr())
                .setGridAttr(posterWallViewAttr.getGridAttr())
                .setItemAttr(posterWallViewAttr.getItemAttr())
                .setShadowView(mShadowView)
                .setHasHead(posterWallViewAttr.hasHead())
                .setHeadAttr(posterWallViewAttr.getHeadAttr());

        // The header is as wide as the grid: 5 columns of width 200 with a gap of 20 give 5*200 +
        // 4*20 = 1080.
        int topViewWidth = posterWallViewAttr.getGridAttr().columns*posterWallViewAttr.getItemAttr().width
                +  (posterWallViewAttr.getGridAttr().columns -1)*posterWallViewAttr.getGridAttr().columnGap;

        // Only the width comes from the layout; height and position are fixed values.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(topViewWidth,130,414,0);
        mLayoutTop.setMLayoutParams(params);
    }

    /**
     * Takes a List of INFO_BASEITEM, adopts it as the program list, works out item and page
     * totals, restores focus where possible, then updates the header and the grid.
     */
    @Override
    public void setData(Object data) {
        // 不由数据引起的刷新，可以使用notifyDataChanged()接口
        if (resetViewVisible(data) && data instanceof List<?>) {
            // Unchecked cast: elements of another type fail only when they are read later.
            List<CommonDefine.INFO_BASEITEM> tempList = (List<CommonDefine.INFO_BASEITEM>) data;
            if (tempList != null && tempList.size() >= 1) {

                mProgramItemList = tempList;
            }

            // With fewer items than two pages, the list size replaces a different server count:
            // mPageSize 10, 15 items and a count of 100 give mCount 15, while 25 items keep 100.
            int dataSize = mProgramItemList.size();
            // 如果传进来的数据，没达到所要求的数量
            if (dataSize < mPageSize * 2 && mCount != dataSize) {
                mCount = dataSize;
            }
            // When no total was given, the list size is used.
            if (mCount == 0){
                mCount = mProgramItemList.size();
            }

            // Rounds up: mCount 23 with mPageSize 10 gives 3 pages; this bounds the next-page
            // preload in the focus listener.
            mTotalPageNum = mCount / mPageSize ;

            if (mCount % mPageSize != 0) {
                mTotalPageNum++;
            }

            // Moves focus to the saved play index, clears the panel and focus offsets so the grid
            // scrolls from its start, and asks the grid to translate to that position.
            if (mLastPlayIndex != -1 && mLastPlayIndex != mGridData.mFocusedIdex) {
                mGridData.mFocusedIdex = mLastPlayIndex;
                mGridData.mPanelOffset = 0;
                mGridData.mFocusOffsetX = 0;
                mGridData.mFocusOffsetY =0;

                mLineNumber = mLastPlayIndex/mColumns;
                mIsTranslate = true;
            }

            //根据上次的sid找到上次退出的焦点所在
            if (!TextUtils.isEmpty(mSid) && mLastPlayIndex != -1){

                boolean contained = false;
                // Searches the list for the saved sid; on a match focus moves to that item and the
                // line number follows as index / columns.
                for (int i=0;i<dataSize;i++){

                    CommonDefine.INFO_BASEITEM item = mProgramItemList.get(i);
                    if (mSid.equals(item.sid)){
                        mGridData.mFocusedIdex = i;
                        mLineNumber = mGridData.mFocusedIdex/mColumns;
                        contained = true;
                        break;
                    }
                }

                // 如果未找到，则使用上次焦点位置继续，如果已经越界，则使用最后一个
                if (!contained) {
                    // Without a match the saved index is kept while it is still in range;
                    // otherwise focus moves to the last item with cleared offsets, so 10 items and
                    // a saved index of 12 give index 9.
                    if (mLastPlayIndex < dataSize){
                        mGridData.mFocusedIdex = mLastPlayIndex;
                    }else {
                        mGridData.mFocusedIdex = dataSize-1;
                        mGridData.mPanelOffset = 0;
                        mGridData.mFocusOffsetX = 0;
                        mGridData.mFocusOffsetY =0;
                    }
                    mLineNumber = mGridData.mFocusedIdex/mColumns;
                }else if (mLastPlayIndex  != -1 && mLastPlayIndex != mGridData.mFocusedIdex){

                    mGridData.mPanelOffset = 0;
                    mGridData.mFocusOffsetX = 0;
                    mGridData.mFocusOffsetY =0;

                }

            }

            // The total shown uses mCount, which may be larger than the loaded list.
            setTotalIndex(mCount);
            this.initDatas();
        }
    }

    /**
     * Each argument is cast to String, so a non-String value throws ClassCastException; null
     * leaves that text unchanged.
     */
    @Override
    public void setTitle(Object title, Object subTitle) {
        if (title != null) {
            mCategory.setText((String) title);
        }
        if (subTitle != null) {
            mMenuName.setText((String) subTitle);
        }

    }

    /**
     * Showing the menu makes text and icon visible and, when mode is given, picks normal or edit
     * content; hiding uses GONE so the header releases their space.
     */
    @Override
    public void setMenuMode(Object mode, boolean isShowMenu) {
        if (isShowMenu) {
            mMenuText.setVisibility(View.VISIBLE);
            mMenuImg.setVisibility(View.VISIBLE);
            if (mode != null) {
                // mode must be an Integer; mode 1 shows the normal hint with the menu icon, and
                // every other value shows the edit hint with the back icon.
                if ((Integer) mode == MODE_NORMAL) {
                    mMenuText.setText(Common.getContext().getResources()
                            .getString(R.string.guessyoulike_no_recommend_title_normal));
                    mMenuImg.setBackgroundResource(R.drawable.common_icon_menu);
                } else {
                    mMenuText.setText(Common.getContext().getResources()
                            .getString(R.string.guessyoulike_no_recommend_title_edit));
                    mMenuImg.setBackgroundResource(R.drawable.common_icon_back);
                }
            }
        } else {
            mMenuText.setVisibility(View.GONE);
            mMenuImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAdvance(boolean advance) {
        this.mAdvance = advance;
    }

    // 是否可获取焦点
    @Override
    public boolean canFocus() {
        // A wall is focusable only after initDatas has run and while it holds items, so an empty
        // or not yet loaded wall is skipped.
        return mProgramItemList != null && mProgramItemList.size() != 0  && mCanFocused;
    }

    /**
     * Only the grid's focus state is saved; the sid and collect flag are left at their defaults
     * here.
     */
    @Override
    public Object getResumeData() {
        PosterWallView.ResumeData resumeData = new PosterWallView.ResumeData();
        resumeData.mGridData = mPosterGrid.getResumeData();
        return resumeData;
    }

    /**
     * Takes two kinds of object: a list total that sets mCount, or a site item that stores the
     * site details and decides the menu and paged mode. Other types are ignored.
     */
    @Override
    public void setSiteInfo(Object siteInfo) {
        if (siteInfo != null) {
            if (siteInfo instanceof CommonDefine.INFO_PROGRAMLIST_TOTAL){

                //收藏夹不使用接口返回的数量
                if (null == mSiteItem || !RESPONSE_RESULT_KEY_COLLECT.equals(mSiteItem.code) ){
                    // The collect site keeps its count from the list itself; if the total arrives
                    // before any site item, it is always used. A zero or negative total becomes 1.
                    mCount = ((CommonDefine.INFO_PROGRAMLIST_TOTAL)siteInfo).count;

                    //防止返回的结果有误,mCount<=0
                    if (mCount <= 0){
                        mCount = 1;
                    }
                }
            } else if (siteInfo instanceof CommonDefine.INFO_LISTSITE.INFO_SITEITEM) {
                // The site code, name and item type are also copied into the map so the
                // empty-state message can be chosen later.
                mSiteItem = (CommonDefine.INFO_LISTSITE.INFO_SITEITEM) siteInfo;
                mSiteDataMap.put(RESPONSE_RESULT_KEY_CODE, mSiteItem.code);
                mSiteDataMap.put(RESPONSE_RESULT_KEY_NAME, mSiteItem.name);
                mSiteDataMap.put(RESPONSE_RESULT_KEY_ITEMTYPE, Integer.toString(mSiteItem.itemType));

                if (!TextUtils.isEmpty(mSiteItem.code)) {
                    // Movie and tv sites show the normal menu hint and load by page; other sites
                    // hide the menu.
                    if ("movie".equals(mSiteItem.code) || "tv".equals(mSiteItem.code)) {
                        setMenuMode(MODE_NORMAL, true);
                        setPagedLoad(true);
                    } else {
                        setMenuMode(MODE_NORMAL, false);
                    }

                    // 收藏夹和热点列表也是分页格式的
                    if (RESPONSE_RESULT_KEY_COLLECT.equals(mSiteItem.code) || "hot_jiaodian_3".equals(mSiteItem.code)) {
                        // Paged mode is only ever switched on here; only reset turns it back off.
                        setPagedLoad(true);
                    }
                }
            } else if (siteInfo instanceof CommonDefine.INFO_RETRIVALSITE.INFO_SITEITEM) {
            }
        }
    }

    /**
     * Acts on the grid's focused item: in mode 3 it reports a delete, with a flag that is true
     * when this is the only item left; in any other mode it reports a click to the page listener.
     */
    public void onEnterPressed() {
        int focusedIndex =  mPosterGrid.getFocusedIndex();
        if ( 3 == PContentView.getCurrentMode() ) {
            if (mItemDeleteListener != null && mPosterGridAdapter.getItem(focusedIndex) != null ){
                mItemDeleteListener.onDelete(mPosterGridAdapter.getItem(focusedIndex), focusedIndex,(1 == mProgramItemList.size())?true: false );
            }
        }else {
            if (mPosterWallViewListener != null && mPosterGridAdapter.getItem(focusedIndex) != null) {
                mPosterWallViewListener.onItemClick(mPosterGridAdapter.getItem(focusedIndex), focusedIndex);
            }
        }
    }

    /**
     * Redraws the grid from the adapter's current items without touching counts or focus; the data
     * argument is not used.
     */
    @Override
    public void notifyDataChanged(Object data) {
        mPosterGrid.notifyDataSetChanged();
        LogHelper.debugLog(TAG, "notifyDataSetChanged");
    }

    /**
     * Clears the header text, page and line state, the list, paged mode, grid focus data and the
     * focus permission, so the next setData starts from scratch. mCount, the site item, the site
     * map and mSid are kept.
     */
    @Override
    public void reset() {
        mMenuName.setText("");
        mTotal.setText("");
        mNumber.setText("");
        mCurrentPage = 1;
        mLineNumber = 0;
        mProgramItemList.clear();

        mIsPagedLoad = false;
        mNullTextView.setVisibility(MTextView.INVISIBLE);

        mPosterGrid.onRevert();
        mGridData.init();
        mLastPlayIndex = -1;
        mCanFocused = false;

        // Makes the next initDatas call apply() on the grid builder again.
        mIsApplyed = false;

    }


    /**
     * Takes a PosterWallView.ResumeData and replaces the focus data with the saved copy; the saved
     * sid is only used for the collect case.
     */
    @Override
    public void restoreResumeData(Object data) {

        if (data != null) {
            PosterWallView.ResumeData resumeData = (PosterWallView.ResumeData) data;
            mLastPlayIndex = -1;
            mGridData = resumeData.mGridData;
            mLineNumber = mGridData.mFocusedIdex/mColumns;

            // The sid is only taken for the collect list, where setData looks it up to find the
            // item again even if its position moved.
            if(resumeData.mIsCollect){
                mSid = resumeData.mSid;
            }

        }

    }

    /**
     * The grid sees the key first when it holds focus; only keys it does not consume get the Enter
     * handling below, and other keys return false so the parent can use them.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = false;

        // 通过遥控的事件
        if (mPosterGrid.hasMFocus()) {
            ret = mPosterGrid.dispatchKeyEvent(event);
            if (ret) {
                return true;
            }
        }

        // Acts on key-down only, so one press triggers onEnterPressed once.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            int keyCode = CommonDefine.KeyCode.getKeyCode(event);

            if (mPosterGrid.hasMFocus()) {
                if (66 == keyCode) {
                    onEnterPressed();
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * On resume with items present, the grid focus data is reset and the shared focus frame made
     * visible again.
     */
    @Override
    public void onResume() {
        if (null != mPosterGrid){
            if (null != mProgramItemList && !mProgramItemList.isEmpty()) {
                mGridData.init();

                mViewFocus.setVisibility(VISIBLE);

                LogHelper.releaseLog("PosterWallViewOnResume","onResume");
            }
        }
    }

    public int getCurrentPage(){
        return mCurrentPage;
    }

    /**
     * Switches to paged mode and hands the new list to the adapter, without recounting totals or
     * changing focus; it expects initDatas to have created the adapter already.
     */
    public void refresh(ArrayList<CommonDefine.INFO_BASEITEM> list){
        if(null != list){

            if(!mIsPagedLoad){
                mIsPagedLoad = true;
            }
            mProgramItemList = list;
            mPosterGridAdapter.updateDatas(mProgramItemList);
        }

    }

    /**
     * Focus requests are ignored while the list is empty, so focus never enters an empty wall.
     */
    @Override
    public void setMFocus(boolean mFocused){
        if (null != mPosterGrid) {
            if (null != mProgramItemList && !mProgramItemList.isEmpty()) {
                super.setMFocus(mFocused);
                mPosterGrid.setMFocus(mFocused);
            }
        }
    }

    public void setMenu(int textRes,int bgRes){
        mMenuText.setText(Common.getContext().getResources().getString(textRes));
        mMenuImg.setBackgroundResource(bgRes);
    }

    public void setNetFailedStatus(boolean status){
        mIsNetFailed = status;
    }

    public void setOnItemDeleteListener(BaseDataManager.OnItemDeleteListener listener) {
        this.mItemDeleteListener = listener;
    }

    /**
     * Takes effect on the next initDatas, which passes the flag to the adapter and clamps the
     * focused index to the list.
     */
    public void setPagedLoad(boolean isPagedLoad){
        mIsPagedLoad = isPagedLoad;
    }

    /**
     * Hiding uses GONE so the header releases the menu's space; unlike setMenuMode, the text and
     * icon are left as they are.
     */
    public void showMenu (boolean show){
        if (show){

            mMenuText.setVisibility(View.VISIBLE);
            mMenuImg.setVisibility(View.VISIBLE);

        }else {
            mMenuText.setVisibility(View.GONE);
            mMenuImg.setVisibility(View.GONE);
        }
    }
}
