/*
 * Shows search results as a category list beside either a program list or an actor poster wall,
 * and routes remote-control keys among these three children. setData stores the result, pushes
 * per-category data to the category list, then either shows the no-result label or calls
 * updateCategoty. Category changes arrive through categoryChange or the setChangeIndex callback.
 * Both map an index to resultType and refresh through updateCategoty. Focus is tracked with each
 * child's MFocus flag plus isSearchCates, which setMFocus, dispatchKeyEvent and onPause read and
 * write. onPause snapshots focus state, setPosterData hands saved grid state back to the poster
 * wall, and setDefaultType only preselects a category that takes effect at the next refresh.
 */
package com.quadarix.viewmodule.search.result;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrerio.live.base.R;
import com.dalrerio.live.bi.EagleBiHelper;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MRelativeLayout;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basectrl.grid.MGridView;
import com.quadarix.basefunction.BaseTimer;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.helper.LogHelper;
import com.quadarix.module.search.SearchType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜索结果页面
 */
public class SearchResultView extends MRelativeLayout   implements
		 SearchCateListView.OnCateChangeListenr {

	private LayoutInflater mLayoutInflater;
	private SearchListView searchListView;
	private ProgramAdapter pAdapter;
	private SearchCateListView searchCate;
	private MTextView resultCate;
	private MTextView resultNone;
	private MTextView resultAmount;
	private MAbsoluteLayout actorsLayout;
	private SearchStarPosterWall filterWallView;
	/**
	 * Set once the actor wall has received data for the first time. That first push goes through a
	 * timer and later ones are immediate; nothing here resets it.
	 */
	private boolean isFirst = false;
	private int searchListSize = 0;
	private View searchResultView;

	private static final String TAG = "SearchActivity_result";
	private String mContentType;

	private Context mContext;
	
	public SearchResultView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public SearchResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public SearchResultView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();

	}

	/**
	 * Program list of the selected category. paraData may set it to null when no tag has that
	 * title, so readers check for null.
	 */
	private ArrayList<CommonDefine.INFO_SEARCH_RESULT.INFO_RESULT_ITEM> currentProgramList = new ArrayList<CommonDefine.INFO_SEARCH_RESULT.INFO_RESULT_ITEM>();
	private ArrayList<CommonDefine.INFO_SEARCH_RESULT.INFO_RESULT_PERSON.INFO_PERSON_ITEM> currentPersonList = new ArrayList<CommonDefine.INFO_SEARCH_RESULT.INFO_RESULT_PERSON.INFO_PERSON_ITEM>();

	/**
	 * Selected category. It is compared against the ACTOR constant to choose between the program
	 * list and the actor wall.
	 */
	private String resultType = SearchType.Category.ALL;
	/**
	 * Order matches the category list positions. setDefaultType uses indices 0 to 7 in this order,
	 * and paraCountForCategory relies on ACTOR being the last entry.
	 */
	private String[] category = { SearchType.Category.ALL, SearchType.Category.MOVIE,
			SearchType.Category.VARIETY, SearchType.Category.HOT, SearchType.Category.SPORTS, SearchType.Category.COMIC,
			SearchType.Category.MV,SearchType.Category.ACTOR };

	private boolean isHotKeySearch = false;
	/**
	 * True while focus belongs to the category list. setMFocus gives that list focus whenever this
	 * is set.
	 */
	private boolean isSearchCates = false;
	/**
	 * Whether the last categoryChange had focus in the results rather than the categories; it is
	 * passed as the focus flag when poster wall state is restored.
	 */
	private boolean isSearchResult = false;

/**
 * 将INFO_PERSON_ITEM转换为INFO_BASEITEM类型
 * @param data
 * @return
 */
	private ArrayList<CommonDefine.INFO_BASEITEM> getBASEITEMList(
			ArrayList<CommonDefine.INFO_SEARCH_RESULT.INFO_RESULT_PERSON.INFO_PERSON_ITEM> data) {
		// Copies imgUrl, name (into title) and high of each person, in order, into new items. An
		// empty input gives an empty list.
		ArrayList<CommonDefine.INFO_BASEITEM> list = new ArrayList<CommonDefine.INFO_BASEITEM>();
		for (int i = 0; i < data.size(); i++) {
			CommonDefine.INFO_BASEITEM item = new CommonDefine.INFO_BASEITEM();
			item.imgUrl = data.get(i).imgUrl;
			item.title = data.get(i).name;
			item.high = data.get(i).high;
			list.add(item);
		}
		return list;
	}

	// 根据分类名称更新contentType
	private void getContentType(String resultTypeString) {
		LogHelper.releaseLog("SearchActivity", "resultTypeString ====" + resultTypeString);
		// Only ALL is checked with a null-safe equals. ACTOR maps to its own constant, and a
		// string matching no category leaves mContentType as it was.
		if (SearchType.Category.ALL.equals(resultTypeString)) {
			mContentType = "";
		}
		if (resultTypeString.equals(SearchType.Category.MOVIE)) {
			mContentType = "movie";
		}
		if (resultTypeString.equals(SearchType.Category.VARIETY)) {
			mContentType = "zongyi";
		}
		if (resultTypeString.equals(SearchType.Category.HOT)) {
			mContentType = "hot";
		}
		if (resultTypeString.equals(SearchType.Category.SPORTS)) {
			mContentType = "sports";
		}
		if (resultTypeString.equals(SearchType.Category.COMIC)) {
			mContentType = "comic";
		}
		if (resultTypeString.equals(SearchType.Category.MV)) {
			mContentType = "mv";
		}
		if (resultTypeString.equals(SearchType.Category.ACTOR)) {
			mContentType = SearchType.Category.ACTOR;
		}
	}

	private ArrayList<CommonDefine.INFO_SEARCH_RESULT.INFO_RESULT_ITEM> getTagListByType(
			String tagKey) {
		// Returns the program list of the first tag whose title equals the key. It returns null
		// when no result is set or no tag matches.
		if (searchResult != null) {
			for (CommonDefine.INFO_SEARCH_RESULT.INFO_RESULT_TAG tag : searchResult.tagList) {
				if (tag.title.equals(tagKey))
					return tag.programList;
			}
		}
		return null;
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		setClipChildren(false);
		mLayoutInflater = LayoutInflater.from(mContext);
		searchResultView = (View) mLayoutInflater.inflate(
				R.layout.view_search_result, this, true);
		pAdapter = new ProgramAdapter(mContext);
		resultCate = (MTextView) findViewById(R.id.view_search_result_text_cate);
		resultNone = (MTextView) findViewById(R.id.view_search_result_none);
		resultAmount = (MTextView) findViewById(R.id.view_search_result_count_result);

		searchCate = (SearchCateListView) findViewById(R.id.catelist);
		// Category changes from the list come back through setChangeIndex; releaseView removes
		// this registration.
		searchCate.setOnCateChangeListenr(this);

		searchListView = (SearchListView) findViewById(R.id.view_search_result_searchlistview);

		actorsLayout = (MAbsoluteLayout) findViewById(R.id.view_search_result_actors_layout);
		filterWallView = (SearchStarPosterWall) findViewById(R.id.view_search_result_actors);
	}
// 有返回值后，更新各个模块数据  START
	// 各个模块名称和数量
	private void paraCountForCategory() {
		// Maps each category to its list: tag program lists for every entry but the last, and the
		// actor items for the last. Categories with no matching tag map to null, and searchResult
		// must already be set.
		Map<String, Object> dataMap = new HashMap<>();

		for (int i = 0; i < category.length; i++) {
			String tag = category[i];
			if (i == category.length - 1) {// 最后一项为演员
				dataMap.put(tag, searchResult.actorList.itemList);

			} else {
				dataMap.put(tag, getTagListByType(tag));
			}

		}
		searchCate.setData(dataMap);
	}

	private CommonDefine.INFO_SEARCH_RESULT searchResult;
	private boolean isEmpty;

	/**
	 * 设置搜索结果
	 */
	public void setData(CommonDefine.INFO_SEARCH_RESULT result,boolean isHotKeySearch){
		this.isHotKeySearch = isHotKeySearch;
		searchResult = result;
		// result must not be null. Category data is pushed before the empty check, so the category
		// list is updated in both cases.
		isEmpty = result.bResultEmpty;
		// 更新结果列表数量
		paraCountForCategory();
		if (!isEmpty) {
			resultNone.setVisibility(View.GONE);
			updateCategoty();
		} else {
			// No results: hide both result views and show the no-result label with a zero count.
			searchListView.setVisibility(View.INVISIBLE);
			actorsLayout.setVisibility(View.INVISIBLE);
			filterWallView.setVisibility(View.INVISIBLE);
			resultNone.setVisibility(View.VISIBLE);
			resultAmount.setText("0个");

		}
	}
	private void paraData() {
		// Loads the list for resultType: a program list (possibly null, giving size 0) or the
		// actor items. The other list keeps its previous contents.
		if (!resultType.equals(SearchType.Category.ACTOR)) {
			currentProgramList = getTagListByType(resultType);
			if (currentProgramList != null) {
				searchListSize = currentProgramList.size();
			} else{
				searchListSize =0;
		}
		} else {
			currentPersonList = searchResult.actorList.itemList;
		}

	}

// 有返回值后，更新各个模块数据  END

//根据方向键上下改变分类时，刷新结果列表
	public void categoryChange(int whichItem, int x, int y,
			boolean isSearchList, boolean isSearchCates) {
		this.isSearchCates = isSearchCates;
		// Negative indices become 0, and any index from category.length (8) up selects ACTOR; for
		// example, 9 gives ACTOR.
		if(whichItem < 0){
			whichItem = 0;
		}
		String newType;
		if (whichItem >= category.length) {
			newType = SearchType.Category.ACTOR;
		} else {
			newType = category[whichItem];
		}
		// Refreshes only on an actual change. The program list is cleaned before switching to
		// another program category, while switching to ACTOR leaves it as it is.
		if (!resultType.equals(newType)) {
			if (!SearchType.Category.ACTOR.equals(newType)) {
				resultType = newType;
				searchListView.cleanListViewData();
			} else {
				resultType = SearchType.Category.ACTOR;
			}
			updateCategoty();
		}
		// These two conditions are exact opposites, so exactly one runs. The last argument is true
		// only when focus is in the list and not in the categories, and both rebuild the list
		// afterwards.
		if (!this.isSearchCates && isSearchList) {
			searchListView.setFocusedViewIndex(x, y, true, true);
			setSearchListInit();
		}
		if (this.isSearchCates || !isSearchList) {
			searchListView.setFocusedViewIndex(x, y, true, false);
			setSearchListInit();
		}

		if (!isSearchCates && isSearchList) {
			isSearchResult = true;
		} else {
			isSearchResult = false;
		}

		// Receives the clamped index, not the mapped category.
		searchCate.setResumeFocus(whichItem, true, this.isSearchCates);
	}

	/**
	 * 当前焦点在分类列表中的模块信息,更新结果列表
	 */
	private void updateCategoty() {
		// resultCate shows the raw resultType value, and mContentType is refreshed here too.
		paraData();
		resultCate.setText(resultType);
		getContentType(resultType);
		if (!resultType.equals(SearchType.Category.ACTOR)) {
			actorsLayout.setVisibility(View.GONE);
			filterWallView.setVisibility(View.GONE);
			// A missing or empty list shows the no-result label with "0个". Otherwise the count is
			// shown (12 programs gives "12个"), and the list is re-bound, cleaned and
			// re-initialized.
			if (currentProgramList == null || currentProgramList.size() == 0) {
				searchListView.setVisibility(View.GONE);
				resultNone.setVisibility(VISIBLE);
				resultAmount.setText("0个");

			} else {
				resultAmount.setText(currentProgramList.size() + "个");
				resultNone.setVisibility(GONE);
				searchListView.setVisibility(View.VISIBLE);

				pAdapter.setData(currentProgramList);
				searchListView.setAdapter(pAdapter);
				searchListView
						.setBackgroundScrollBarResource(R.drawable.common_scroll_bar);
				searchListView.setPaddingTop(182);
				searchListView.cleanListViewData();
				// The hot-key flag lasts only until the first non-empty program list is shown.
				if (isHotKeySearch){
					isHotKeySearch = false;
				}
				searchListView.initView();
			}

		} else {
			searchListView.setVisibility(View.GONE);
			// Actor category: the program list loses focus as it is hidden.
			searchListView.setMFocus(false);
			if (currentPersonList == null || currentPersonList.size() == 0) {
				resultAmount.setText("0个");
				resultNone.setVisibility(VISIBLE);
				actorsLayout.setVisibility(View.GONE);
				filterWallView.setVisibility(View.GONE);
			} else {
				resultAmount.setText(currentPersonList.size() + "个");
				resultNone.setVisibility(GONE);
				actorsLayout.setVisibility(View.VISIBLE);
				filterWallView.setVisibility(View.VISIBLE);

				// The first time, the wall gets its data through a BaseTimer callback started with
				// 5; afterwards it is set directly.
				if (!isFirst) {
					BaseTimer timer = new BaseTimer();
					timer.startTimer(5, new BaseTimer.TimerCallBack() {
						@Override
						public void callback() {
							filterWallView.setData(getBASEITEMList(currentPersonList));
						}

					});
					isFirst = true;
				} else {
					filterWallView.setData(getBASEITEMList(currentPersonList));
				}
			}

		}

	}
// 点击方向键时分发
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN is examined. Every other action, and any down key not handled below,
		// returns true and is swallowed. BACK returns false so a parent can handle it.
		int keyCode = CommonDefine.KeyCode.getKeyCode(event);
		boolean isConsumed = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				isConsumed = false;
			} else if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
				// Up and down go to the child holding focus, checking the visible program list
				// first. Since &= starts from true, the result is the child's own, and with no
				// focused child the key is not consumed.
				if (searchListView.hasMFocus() && searchListView.getVisibility() == View.VISIBLE) {
					isConsumed &= searchListView.dispatchKeyEvent(event);
				} else if (searchCate.hasMFocus()) {// cateList
					isConsumed &= searchCate.dispatchKeyEvent(event);
				} else if (filterWallView.hasMFocus()&&filterWallView.getVisibility() == VISIBLE) {
					isConsumed &= filterWallView.dispatchKeyEvent(event);
				} else {
					isConsumed = false;
				}
			} else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
				if (searchListView.hasMFocus() && searchListView.getVisibility() == View.VISIBLE) {
					isConsumed &= searchListView.dispatchKeyEvent(event);
				} else if (searchCate.hasMFocus()) {// cateList
					isConsumed &= searchCate.dispatchKeyEvent(event);
				} else if (filterWallView.hasMFocus()&&filterWallView.getVisibility() == VISIBLE) {
					isConsumed &= filterWallView.dispatchKeyEvent(event);
				} else {
					isConsumed = false;
				}
			} else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
				// Right moves focus from the program list to the categories at once. From the
				// wall, it moves only when the wall does not use the key itself.
				if (searchListView.hasMFocus() && searchListView.getVisibility() == View.VISIBLE) {
					searchListView.setMFocus(false);
					searchCate.setMFocus(true);
					this.isSearchCates = true;
				} else if (filterWallView.hasMFocus() && !filterWallView.dispatchKeyEvent(event)) {// actorlist
					filterWallView.setMFocus(false);
					searchCate.setMFocus(true);
					this.isSearchCates = true;
				}else {

				isConsumed = false;
			}
			} else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {

				// Left from the categories goes to the program list if visible, else to the wall
				// if visible, else the key is not consumed.
				if (searchCate.hasMFocus() ) {// 焦点在分类列表时
					searchCate.setMFocus(false);
					this.isSearchCates = false;
					if (searchListView.getVisibility() == VISIBLE) {
						searchListView.setMFocus(true);
					} else{
						if (filterWallView.getVisibility() == VISIBLE) {
							filterWallView.setMFocus(true);
						} else {
							isConsumed = false;
						}
					}

				} else if (filterWallView.hasMFocus() ) {
					isConsumed &= filterWallView.dispatchKeyEvent(event);
				}else {

					isConsumed = false;
				}
			} else if (KeyEvent.KEYCODE_ENTER == keyCode) {

				// Enter is consumed only if the focused, visible list or wall uses it.
				isConsumed = false;
				if (searchListView.getVisibility() == VISIBLE && searchListView.hasMFocus()) {
					isConsumed = searchListView.dispatchKeyEvent(event);
				} else if(filterWallView.getVisibility() == VISIBLE && filterWallView.hasMFocus()){
						isConsumed = filterWallView.dispatchKeyEvent(event);
			}

			}
		}
		return isConsumed;
	}

	public void setSearchListInit() {
		// Re-binds currentProgramList and re-initializes the list with the same scroll bar and 182
		// top padding as updateCategoty, but without cleaning the list data first.
		pAdapter.setData(currentProgramList);
		searchListView.setAdapter(pAdapter);
		searchListView.setBackgroundScrollBarResource(R.drawable.common_scroll_bar);
		searchListView.setPaddingTop(182);
		searchListView.initView();
	}

	@Override
	public void setMFocus(boolean isFocus) {// 实现获得焦点事件
		super.setMFocus(isFocus);

		if (isFocus) {

			// On gaining focus, the categories take it when the no-result label is shown.
			// Otherwise it goes to the visible, non-empty program list, else to the visible,
			// non-empty wall.
			if (resultNone.getVisibility() == VISIBLE) {
				isSearchCates = true;
				searchCate.setMFocus(true);
			} else if (searchListView.getVisibility() == VISIBLE
					&& currentProgramList.size() > 0) {
				filterWallView.setMFocus(false);
				searchListView.setMFocus(true);
			} else if (filterWallView.getVisibility() == VISIBLE && currentPersonList.size() > 0) {
				searchListView.setMFocus(false);
				filterWallView.setMFocus(true);
			}
		} else {
			// Losing focus clears the list and the wall, but not the categories.
			searchListView.setMFocus(false);
			filterWallView.setMFocus(false);

		}
		// Applied after either branch: while isSearchCates is set, the categories take focus even
		// when this view is losing it.
		if (isSearchCates) {
			searchCate.setMFocus(true);
			filterWallView.setMFocus(false);
			searchListView.setMFocus(false);
		}

	}

	/**
	 * 释放资源
	 */
	public void releaseView() {

		if (searchListView != null)
			searchListView.releaseView();
		if (searchCate != null) {
			searchCate.releaseView();
			searchCate.setOnCateChangeListenr(null);
		}

	}

	public Map<String, Object> onPause() {
		// Records whether focus is in the categories. It then snapshots the categories, the list
		// focus index and, only while the wall is visible, the wall's grid state, so the
		// "filterWallView" key may be absent.
		if (searchCate.hasMFocus()) {
			this.isSearchCates = true;
		} else {
			this.isSearchCates = false;
		}
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("searchCateFocus", this.isSearchCates);
		data.put("searchCate", searchCate.onPause());
		data.put("searchList", searchListView.getFocusedViewIndex());
		if (filterWallView.getVisibility() == VISIBLE) {
			data.put("filterWallView", filterWallView.getStatusResume());
		}
		return data;
	}

	public void setPosterData(Object data) {
		// data must be a MGridView.GridData such as getStatusResume returns; null is ignored. The
		// wall keeps it for its next setData.
		if (data != null){
			filterWallView.setStatusResume((MGridView.GridData) data, isSearchResult);
		}
	}

	public int getResultState(){
		// Returns 1 when the no-result label is hidden, 0 when it is shown while both list and
		// wall are visible, and 2 otherwise. For example, an empty category with both result views
		// hidden gives 2.
		int state = 2;
		if (resultNone.getVisibility()!=VISIBLE){
			state = 1;
		} else if (searchListView.getVisibility()==VISIBLE && filterWallView.getVisibility()==VISIBLE){
			state = 0;
		}
		return state;
	}

	@Override
	public void setChangeIndex(int whichItem) {
		if(whichItem < 0){
			whichItem = 0;
		}
		String newCate;
		if (whichItem >= category.length) {
			newCate = SearchType.Category.ACTOR;
		} else {
			newCate = category[whichItem];
		}
		if (!resultType.equals(newCate)) {
			if (!SearchType.Category.ACTOR.equals(newCate)) {
				resultType = newCate;
				searchListView.cleanListViewData();
			} else {
				resultType = SearchType.Category.ACTOR;
			}
			updateCategoty();
		}
		getContentType(resultType);

		EagleBiHelper.getInstance().setSearchType(resultType);

		searchCate.setSelectListIndex();
	}

	public String getResumeContentType(){
		// Null until a category has been applied or setDefaultType has been given a value; ALL
		// gives an empty string.
		return mContentType;
	}

	public void setDefaultType(String content){
		// Reverses getContentType and adds aliases: "tv" selects MOVIE (position 1), "kids"
		// selects COMIC, and "xiqu" and "jilu" select MV. Only the category focus and resultType
		// change, and the lists follow at the next refresh. An unknown string is still stored as
		// mContentType but changes nothing else.
		if (content != null){
			mContentType = content;
			if("".equals(content)){
				searchCate.setFocusPositon(0);
				resultType = SearchType.Category.ALL;
			} else if (content.equals("movie") || content.equals("tv")) {
				searchCate.setFocusPositon(1);
				resultType = SearchType.Category.MOVIE;
			} else if (content.equals("zongyi")) {
				searchCate.setFocusPositon(2);
				resultType = SearchType.Category.VARIETY;
			} else if (content.equals("hot")) {
				searchCate.setFocusPositon(3);
				resultType = SearchType.Category.HOT;
			} else if (content.equals("sports")) {
				searchCate.setFocusPositon(4);
				resultType = SearchType.Category.SPORTS;
			} else if (content.equals("comic")||content.equals("kids")) {
				searchCate.setFocusPositon(5);
				resultType = SearchType.Category.COMIC;
			} else if (content.equals("mv")||content.equals("xiqu")||content.equals("jilu")) {
				searchCate.setFocusPositon(6);
				resultType = SearchType.Category.MV;
			} else if(content.equals(SearchType.Category.ACTOR)){
				searchCate.setFocusPositon(7);
				resultType = SearchType.Category.ACTOR;
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

	}
}
