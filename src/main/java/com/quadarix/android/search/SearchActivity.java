/*
 * Runs a TV search screen made of an on-screen keyboard, a hot-keyword panel shown while the query
 * is empty, a result view and an empty/error page. Keyboard text arrives through a SearchKeyEcho
 * listener, which either clears back to hot keywords or sends a search request. The request's
 * HttpCallback reads the stored result from GeneralDataManager and decides which panel is visible
 * and which holds focus. D-pad and OK events are routed by hand to the panel whose MFocus flag is
 * set. Focus, query and list positions go into the Bundle on save and are read back in onCreate
 * before init and dataResume rebuild the same screen.
 */
package com.quadarix.android.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dalrerio.live.BaseActivity;
import com.dalrerio.live.base.R;
import com.dalrerio.live.bi.EagleBiHelper;
import com.dalrerio.live.bi.BiPageTracker;
import com.quadarix.basectrl.grid.MGridView;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.InterfaceDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.home.data.GeneralDataManager;
import com.quadarix.helper.home.http.MoreTvHttpHelper;
import com.quadarix.viewmodule.search.HotSearchView;
import com.quadarix.viewmodule.search.keyboardNew.KeyboardView;
import com.quadarix.viewmodule.search.result.EmptyResultPage;
import com.quadarix.viewmodule.search.result.SearchResultView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields after the Resume marker are filled from the saved Bundle in onCreate and then read by
 * init and dataResume; most of the int fields use -1 to mean there is nothing to restore.
 */
public class SearchActivity extends BaseActivity {

    /**
     * Preference key for the keyboard mode: onPause writes keyboardView.isT9Mode() under it and
     * init reads it back with getInt.
     */
    private final String VIEW_TYPE = "viewType";
    private int viewType = 0; // 键盘模式

    private KeyboardView keyboardView;
    private SearchResultView searchResultView;
    private HotSearchView hotSearchView;
    private EmptyResultPage mEmptyView; // 空页面
    /**
     * Holds the query with spaces removed; an empty value is the signal to show the hot-keyword
     * panel instead of results.
     */
    private String mCurrentInputString = "";// 搜索关键字
    private String mDefaultType = "";
    /**
     * When true, the next successful non-empty search moves focus onto the result list and clears
     * the flag. It is set by a hot-keyword pick, by moving right into a panel, and during restore.
     */
    private boolean isHotKey = false;// 是否是热点内容
    private GeneralDataManager generalDataManager;
    private CommonDefine.INFO_SEARCH_RESULT searchResultInfo;
    private String contentType;

    // Resume
    private String mKeyResult = null;// 关键字结果
    /**
     * Restored result category. dataResume applies it only once and then sets it back to -1.
     */
    private int mCateType = -1; // 搜索结果Type
    private int mListIndex = -1;// 搜索结果视图索引
    /**
     * Saved keyboard position, written only when the keyboard had focus. Any value other than -1
     * also stops dataResume from restoring the result-list position.
     */
    private int mkeyBoardIndex = -1;// 键盘视图
    private int mSearchFoucsType = -1;// 当前焦点所在视图
    private boolean isSearchCateFoucs = false;// 搜索结果分类列表焦点
    private boolean isEmptyView = false;// 空视图
    /**
     * Saved hot-panel position. The value -1 means the hot panel did not hold focus when state was
     * saved.
     */
    private int mHotViewListIndex = -1;// 热点内容列表索引
    private MGridView.GridData mGridData;// 海报墙上一次数据
    private int mSearchListDelta = 0;// 搜索结果列表偏移量
    /**
     * Set only when onCreate receives a non-null Bundle. While it is true, the keyword and type
     * forwarded by the caller are ignored.
     */
    private boolean isResume = false;

    //TV输入法：0
    private static final int SEARCHR_FOUCS_KEYBOARD = 0;
    //搜索项列表：1
    private static final int SEARCHR_FOUCS_SEARCHRESULT = 1;

    /**
     * 搜索的UI更新提醒
     */
    public interface SearchKeyEcho {
        int HOT_KEY = 0; // 无输入查询--热点
        int RESULT = 1; // 有输入查询
        /**
         * The activity's implementation removes spaces from key first. Text that ends up empty
         * goes to clearSearch, and any other text starts a network search.
         */
        void doSearch(String key);
        void clearSearch();
    }

    /**
     * Rebuilds the panels from restored fields. With no query, only the hot panel is shown, and it
     * gets focus only if a hot index was saved. With a query, the result view is refilled and, if
     * a category was saved while the keyboard had no saved index, the category, list index, scroll
     * delta, poster data and focus owner are put back.
     */
    private void dataResume(){
        if (TextUtils.isEmpty(mCurrentInputString)) {
            mCurrentInputString = "";
            searchResultView.setVisibility(View.INVISIBLE);
            hotSearchView.setVisibility(View.VISIBLE);
            if (mHotViewListIndex != -1) {
                hotSearchView.setMFocus(true);
            } else {
                hotSearchView.setMFocus(false);
            }
        } else {
            hotSearchView.setVisibility(View.INVISIBLE);
            searchResultView.setVisibility(View.VISIBLE);
            searchResultInfo = generalDataManager.getSearchResult();
            // Stored data is applied only when its code equals the lowercased query. For example,
            // the input "ABC" matches the code "abc", while the code "abd" leaves the view without
            // data.
            if (searchResultInfo.code.equals(mCurrentInputString.toLowerCase())) {
                searchResultView.setData(searchResultInfo, false);
            }
            if (mCateType != -1 && mkeyBoardIndex == -1) {
                searchResultView.categoryChange(mCateType, mListIndex,
                        mSearchListDelta, mSearchFoucsType == SEARCHR_FOUCS_SEARCHRESULT,
                        isSearchCateFoucs);
                if (mGridData != null) {
                    searchResultView.setPosterData(mGridData);
                }
                // Set so that a later successful search puts focus on the result list instead of
                // the keyboard.
                isHotKey = true;
                if(mSearchFoucsType == SEARCHR_FOUCS_SEARCHRESULT){
                    keyboardView.setMFocus(false);
                    searchResultView.setMFocus(true);
                }else if(mSearchFoucsType == SEARCHR_FOUCS_KEYBOARD){
                    keyboardView.setMFocus(true);
                    searchResultView.setMFocus(false);
                }

                mCateType = -1; // 恢复数据后，将mCateType恢复默认值
            }
        }
    }

    private void init(){

        // getInt falls back to the current viewType of 0 when no mode has been stored yet.
        viewType = StaticFunction.getPerenceManager().getInt(VIEW_TYPE, viewType);
        keyboardView = (KeyboardView) findViewById(R.id.activity_search_keyboardview);
        searchResultView = (SearchResultView) findViewById(R.id.activity_search_resultview);
        hotSearchView = (HotSearchView) findViewById(R.id.activity_search_hotsearchview);
        mEmptyView = (EmptyResultPage) findViewById(R.id.activity_empty_page);

        keyboardView.setKeyBoardMode(viewType);
        // The keyboard gets focus by default. The hot-panel restore at the end of init can take it
        // away again.
        keyboardView.setMFocus(true);

        // mKeyResult is only set from a restored Bundle. The saved text goes back into the
        // keyboard, and isEmptyView decides whether results or the empty page are shown.
        if (!TextUtils.isEmpty(mKeyResult)) {
            keyboardView.setEditTextString(mKeyResult);// 回传输入字符
            mCurrentInputString = mKeyResult;
            if (!isEmptyView) {
                dataResume();
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.changeLayout(false);
                mEmptyView.setData(mCurrentInputString);
                hotSearchView.setVisibility(View.INVISIBLE);
                searchResultView.setVisibility(View.INVISIBLE);
            }
        }
        // This runs after dataResume has already read mkeyBoardIndex, so a keyboard-focused
        // restore skips the result-list state. Resetting it to -1 keeps the position from being
        // applied twice.
        if (mkeyBoardIndex != -1) {
            keyboardView.setMFocus(true);
            keyboardView.setResume(mkeyBoardIndex);
            mkeyBoardIndex = -1;
        }
        // The check is for non-null rather than non-empty, so even an empty saved text hides the
        // hot panel here.
        if (mKeyResult != null) {
            hotSearchView.setVisibility(View.INVISIBLE);
        }
        // Picking a hot keyword marks isHotKey, keeps its content type for the result view and
        // writes the keyword into the keyboard.
        hotSearchView.setHotSearchCallback(new HotSearchView.SetSearchText() {
            @Override
            public void setText(String keyword, String type) {
                isHotKey = true;
                contentType = type;
                mCurrentInputString = keyword;
                keyboardView.setEditTextString(keyword);
                if (searchResultView != null)
                    searchResultView.setDefaultType(type);

            }
        });

        // onCreate leaves contentType non-null in every branch, so this call runs each time init
        // runs.
        if (contentType != null || mCateType == -1) {
            searchResultView.setDefaultType(contentType);
        }


        // Hot keywords are fetched only on an empty screen with no saved hot position. A restored
        // position is handled by setResume below.
        if (mHotViewListIndex == -1 && TextUtils.isEmpty(mCurrentInputString)) {
            hotSearchView.getHotKey(mDefaultType);
        }
        keyboardView.setEchoListener(new SearchKeyEcho() {
            @Override
            public void doSearch(String key) {
                // Removing spaces makes input like "  " count as empty, so it clears the screen,
                // and turns "a b" into the query "ab".
                mCurrentInputString = key.replace(" ", "");
                if (TextUtils.isEmpty(mCurrentInputString)) {
                    searchResultView.setVisibility(View.INVISIBLE);
                    mCurrentInputString = "";
                    clearSearch();
                } else {
                    // The response comes back through mSearchResultCallback, and the result data
                    // is then read from generalDataManager rather than passed in.
                    MoreTvHttpHelper mHelper = MoreTvHttpHelper.getInstance();
                    mHelper.requestSearchResult(mCurrentInputString, mSearchResultCallback);
                }
            }

            @Override
            public void clearSearch() {
                // Returns the screen to the hot-keyword state and fetches hot keywords again with
                // the default type from the caller or the saved state.
                mCurrentInputString = "";
                mEmptyView.setVisibility(View.GONE);
                LogHelper.releaseLog("SearchActivity_searchResultView", "searchResultView===INVISIBLE");
                searchResultView.setVisibility(View.INVISIBLE);
                hotSearchView.setVisibility(View.VISIBLE);
                hotSearchView.setMFocus(false);
                hotSearchView.getHotKey(mDefaultType);
            }


        });

        // A restored hot-panel position takes focus away from the keyboard, which init focused at
        // the start.
        if (mHotViewListIndex != -1) {
            keyboardView.setMFocus(false);
            hotSearchView.setVisibility(View.VISIBLE);
            hotSearchView.setResume(mHotViewListIndex, true);
        }
    }



    /**
     * onState ignores every state while the query is empty, so a reply that arrives after the user
     * cleared the input cannot replace the hot panel.
     */
    private InterfaceDefine.HttpCallback mSearchResultCallback = new InterfaceDefine.HttpCallback() {

        @Override
        public void onState(CommonDefine.HTTP_STATE state) {
            LogHelper.releaseLog("SearchActivity_3.0", "state===" + state);
            if (!TextUtils.isEmpty(mCurrentInputString)) {
                switch (state) {
                    case STATE_SUCCESS:
                        searchResultInfo = generalDataManager.getSearchResult();
                        // With no results, the empty page is shown with the input text and focus
                        // goes back to the keyboard.
                        if (searchResultInfo.bResultEmpty) {
                            mEmptyView.changeLayout(false);
                            mEmptyView.setData(mCurrentInputString);
                            mEmptyView.setVisibility(View.VISIBLE);
                            hotSearchView.setVisibility(View.INVISIBLE);
                            searchResultView.setVisibility(View.INVISIBLE);
                            keyboardView.setMFocus(true);
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                            // For a hot-keyword or focus-driven search, results are shown with
                            // focus on the list. Otherwise the keyboard keeps focus.
                            if (isHotKey) {
                                hotSearchView.setMFocus(false);
                                hotSearchView.setVisibility(View.INVISIBLE);
                                LogHelper.releaseLog("SearchActivity_searchResultView", "searchResultView===visible");
                                searchResultView.setVisibility(View.VISIBLE);
                                searchResultView.setData(searchResultInfo, true);// 焦点打到搜索结果上
                                searchResultView.setMFocus(true);
                                isHotKey = false;
                            } else {
                                hotSearchView.setVisibility(View.INVISIBLE);
                                hotSearchView.setMFocus(false);
                                LogHelper.releaseLog("SearchActivity_3.0", "searchResultView===");
                                searchResultView.setVisibility(View.VISIBLE);
                                // setData is skipped when the stored code differs from the current
                                // lowercased query. If the input is now "abc" and the code is
                                // "ab", the view keeps its previous data.
                                if (searchResultInfo.code.equals(mCurrentInputString.toLowerCase()))
                                    searchResultView.setData(searchResultInfo, false);
                                if (TextUtils.isEmpty(mCurrentInputString)) {
                                    mCurrentInputString = "";
                                    searchResultView.setVisibility(View.INVISIBLE);
                                    hotSearchView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        break;
                    // Both error states show the empty page with changeLayout(true), the opposite
                    // flag from the no-results case, and leave focus where it was.
                    case STATE_HOSTERROR:
                    case STATE_ERROR:
                        mEmptyView.changeLayout(true);
                        mEmptyView.setVisibility(View.VISIBLE);
                        hotSearchView.setVisibility(View.INVISIBLE);
                        searchResultView.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * The order matters here: fields are restored from the Bundle, then the caller's page data is
     * applied, then the layout is set. init comes last because it needs both the views and the
     * restored fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentType = null;
        if (savedInstanceState != null) {// 恢复状态
            isResume = true;
            contentType = (String) savedInstanceState.getCharSequence(getContext().getString(R.string.SEARCHR_CONTENT_TYPE));
            mDefaultType = (String) savedInstanceState.getCharSequence(getContext().getString(R.string.SEARCHR_DEFAULT_CONTENT_TYPE));
            mKeyResult = (String) savedInstanceState.getCharSequence(getContext().getString(R.string.KEY_KEYBOARDVIEW));
            // Bundle.getInt returns 0 for a key that was never written. onSaveInstanceState writes
            // SEARCHR_FOUCS and SEARCH_HOT_SEARCH only in some of its branches.
            mCateType = savedInstanceState.getInt(getContext().getString(R.string.KEY_SEARCHRESULT_TYPE));
            mListIndex = savedInstanceState.getInt(getContext().getString(R.string.KEY_SEARCHR_LIST_INDEX));
            mSearchListDelta = savedInstanceState.getInt(getContext().getString(R.string.KEY_SEARCHR_LIST_DELTA));
            mkeyBoardIndex = savedInstanceState.getInt(getContext().getString(R.string.KEY_KEYBOARDVIEW_INDEX));
            mSearchFoucsType = savedInstanceState.getInt(getContext().getString(R.string.SEARCHR_FOUCS));
            isSearchCateFoucs = savedInstanceState.getBoolean(getContext().getString(R.string.SEARCHR_CATE_FOCUS));
            mHotViewListIndex = savedInstanceState.getInt(getContext().getString(R.string.SEARCH_HOT_SEARCH));
            mGridData = (MGridView.GridData) savedInstanceState.getSerializable("GridData");
            isEmptyView = savedInstanceState.getBoolean(getContext().getString(R.string.SEARCH_EMPTY_SEARCH));
        }
        generalDataManager = StaticFunction.getGeneralData();
        Map pageData = StaticFunction.getJumpHelper().getPageData().forwardValues;
        // Forwarded values are used only on a fresh launch. A null forwarded type becomes "", and
        // that type also becomes mDefaultType for hot-keyword fetches.
        if (pageData != null && !isResume) {
            contentType = (String) pageData.get("contentType");
            mCurrentInputString = (String) pageData.get("keyword");
            if (contentType == null)
                contentType = "";
            mDefaultType = contentType;
        } else if (TextUtils.isEmpty(contentType)) {
            contentType = "";
        }

        setContentView(R.layout.activity_serach);
        // isHotKey is cleared before init, because dataResume may set it again during a restore.
        isHotKey = false;
        init();
        // A keyword from the caller goes into the keyboard only on a fresh launch. On restore,
        // init has already written the saved text.
        if(!TextUtils.isEmpty(mCurrentInputString) && !isResume){
            keyboardView.setEditTextString(mCurrentInputString);
        }
        BiPageTracker.trackPage("search");
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The save order matters for SEARCHR_FOUCS: the result view writes it first, and the
        // keyboard overwrites it when it holds focus, so the keyboard wins.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putCharSequence(getContext().getString(R.string.SEARCHR_CONTENT_TYPE), searchResultView.getResumeContentType());
            if (mDefaultType != null)
                outState.putCharSequence(getContext().getString(R.string.SEARCHR_DEFAULT_CONTENT_TYPE), mDefaultType);
            if (searchResultView.hasMFocus()) {
                outState.putInt(getContext().getString(R.string.SEARCHR_FOUCS), SEARCHR_FOUCS_SEARCHRESULT);
            }
            // The keyboard's onPause map supplies the typed text under "search_result_word" and
            // the key position under "view_keyboard_index".
            Map<String, Object> hashMap = keyboardView.onPause();
            outState.putCharSequence(getContext().getString(R.string.KEY_KEYBOARDVIEW), (CharSequence) hashMap.get("search_result_word"));
            if (keyboardView.hasMFocus()) {
                outState.putInt(getContext().getString(R.string.SEARCHR_FOUCS), SEARCHR_FOUCS_KEYBOARD);
                outState.putInt(getContext().getString(R.string.KEY_KEYBOARDVIEW_INDEX), (Integer) hashMap.get("view_keyboard_index"));
            } else {
                // Saving -1 tells init not to restore a keyboard position and lets dataResume
                // restore the result list instead.
                outState.putInt(getContext().getString(R.string.KEY_KEYBOARDVIEW_INDEX), -1);
            }

            hashMap = searchResultView.onPause();
            // The first entry of searchList is the list index and the second is the scroll delta.
            List<Integer> list = (List<Integer>) hashMap.get("searchList");
            outState.putBoolean(getContext().getString(R.string.SEARCHR_CATE_FOCUS), (Boolean) hashMap.get("searchCateFocus"));
            outState.putInt(getContext().getString(R.string.KEY_SEARCHRESULT_TYPE), (Integer) hashMap.get("searchCate"));
            outState.putInt(getContext().getString(R.string.KEY_SEARCHR_LIST_INDEX), list.get(0));
            outState.putInt(getContext().getString(R.string.KEY_SEARCHR_LIST_DELTA), list.get(1));
            if (hashMap.containsKey("filterWallView")) {
                outState.putSerializable("GridData", (MGridView.GridData) hashMap.get("filterWallView"));
            }
            // The empty-page flag is saved only while that page is visible. Otherwise the key is
            // missing and reads back as false.
            if (mEmptyView.getVisibility() == View.VISIBLE) {
                outState.putBoolean(getContext().getString(R.string.SEARCH_EMPTY_SEARCH), mEmptyView.isExit());
            }
            // A hot-panel position is saved only when neither the keyboard nor a visible, focused
            // result list holds focus and the hot panel does. In every other case -1 is stored.
            if (!keyboardView.hasMFocus() && !(searchResultView.hasMFocus()
                    && searchResultView.getVisibility() == View.VISIBLE)) {
                if (hotSearchView.hasMFocus())
                    outState.putInt(getContext().getString(R.string.SEARCH_HOT_SEARCH), hotSearchView.onPause());
            } else {
                outState.putInt(getContext().getString(R.string.SEARCH_HOT_SEARCH), -1);
            }
        }
    }


    @Override
    public boolean onKeyEvent(KeyEvent keyCode) {
        // Up events are not passed on and count as handled, because baseKey stays true. Actions
        // other than down and up go straight to the base class.
        boolean baseKey = true;

        if (keyCode.getAction() != KeyEvent.ACTION_UP) {
            int ik = CommonDefine.KeyCode.getKeyCode(keyCode);
            if (keyCode.getAction() == KeyEvent.ACTION_DOWN) {
                // Back goes to the keyboard first while it has focus, and the page is finished
                // only if the keyboard does not use it. With any other focus, Back finishes the
                // page at once.
                if (KeyEvent.KEYCODE_BACK == ik) {
                    LogHelper.releaseError("searchActivity_moretv", "back===");
                    if (keyboardView.hasMFocus()) {
                        boolean hasBack = keyboardView.dispatchKeyEvent(keyCode);
                        if (!hasBack) {
                            StaticFunction.getJumpHelper().finish(null);
                        }
                    }
                    else {
                        StaticFunction.getJumpHelper().finish(null);
                    }
                    return baseKey;
                } else if (KeyEvent.KEYCODE_DPAD_RIGHT == ik) {
                    // The return values of these helpers are ignored; the result comes from
                    // super.onKeyEvent. Keys other than the D-pad, OK and Back return false
                    // without reaching super.
                    rightKeyEvent(keyCode);
                } else if (KeyEvent.KEYCODE_DPAD_LEFT == ik) {
                    leftKeyEvent(keyCode);
                } else if (KeyEvent.KEYCODE_DPAD_UP == ik) {
                    upKeyEvent(keyCode);
                } else if (KeyEvent.KEYCODE_DPAD_DOWN == ik) {
                    downKeyEvent(keyCode);
                }else if (KeyEvent.KEYCODE_ENTER == ik) {
                    okKeyEvent(keyCode);
                } else {
                    return false;
                }
            }
            baseKey = super.onKeyEvent(keyCode);
        }
        return baseKey;
    }

    /**
     * Ok按键处理
     */
    private boolean okKeyEvent(KeyEvent event){
        // Checks the keyboard, then the visible result view, then the visible hot panel. Returns
        // true when none of them holds focus. Pressing OK in the results also records the current
        // query with EagleBiHelper.
        boolean key = true;
        if (keyboardView.hasMFocus()) {
            key = keyboardView.dispatchKeyEvent(event);
        }else if(searchResultView.getVisibility() == View.VISIBLE && searchResultView.hasMFocus()){
            EagleBiHelper.getInstance().setSearchInput(mCurrentInputString);
            key = searchResultView.dispatchKeyEvent(event);
        }else if(hotSearchView.getVisibility() == View.VISIBLE && hotSearchView.hasMFocus()) {
            key = hotSearchView.dispatchKeyEvent(event);
        }
        return key;
    }

    /**
     * 右按键处理
     */
    private boolean rightKeyEvent(KeyEvent event){
        // The keyboard handles Right first. If it does not use the event, focus moves to the hot
        // panel only when that panel has data, otherwise to the result view if it is visible,
        // otherwise it stays on the keyboard.
        boolean key = true;
        if (keyboardView.hasMFocus() && !keyboardView.dispatchKeyEvent(event)) {
            if (hotSearchView.getVisibility() == View.VISIBLE) {
                if (hotSearchView.hasData()) {
                    isHotKey = true;
                    hotSearchView.setMFocus(true);
                    keyboardView.setMFocus(false);
                }
            }else {
                if (searchResultView.getVisibility() == View.VISIBLE) {
                    isHotKey = true;
                    keyboardView.setMFocus(false);
                    searchResultView.setMFocus(true);
                }else {
                    keyboardView.setMFocus(true);
                }
            }
        }else if(searchResultView.getVisibility() == View.VISIBLE && searchResultView.hasMFocus()){
            LogHelper.releaseLog("rightKeyEvent", "searchResultView");
            key = searchResultView.dispatchKeyEvent(event);
        }else if (hotSearchView.getVisibility() == View.VISIBLE && hotSearchView.hasMFocus()) {
            key = hotSearchView.dispatchKeyEvent(event);
        }
        return key;
    }

    /**
     * 左按键处理
     */
    private boolean leftKeyEvent(KeyEvent event){
        // A panel that does not use Left gives focus back to the keyboard and clears isHotKey.
        // Unlike the hot-panel branch, the result branch does not check visibility.
        boolean key = true;
        if (hotSearchView.hasMFocus() && hotSearchView.getVisibility() == View.VISIBLE
                && !hotSearchView.dispatchKeyEvent(event)) {
            isHotKey = false;
            hotSearchView.setMFocus(false);
            keyboardView.setMFocus(true);
            LogHelper.releaseLog("rightKeyEvent", "leftKeyEvent =====hotSearchView");
        }else if (searchResultView.hasMFocus() && !searchResultView.dispatchKeyEvent(event)) {
            isHotKey = false;
            searchResultView.setMFocus(false);
            keyboardView.setMFocus(true);
            LogHelper.releaseLog("rightKeyEvent", "leftKeyEvent =====searchResultView");
        }else if (keyboardView.hasMFocus()) {
            key = keyboardView.dispatchKeyEvent(event);
        }
        return key;
    }

    /**
     * 上按键处理
     */
    private boolean upKeyEvent(KeyEvent event){
        // Up only goes to whichever view holds focus, checking the hot panel first, and never
        // moves focus between views.
        boolean key = true;
        if (hotSearchView.getVisibility() == View.VISIBLE &&hotSearchView.hasMFocus()) {
            key = hotSearchView.dispatchKeyEvent(event);
        }else if (keyboardView.hasMFocus()) {
            key = keyboardView.dispatchKeyEvent(event);
        }else if (searchResultView.hasMFocus()) {
            key = searchResultView.dispatchKeyEvent(event);
        }
        return key;
    }

    /**
     * 下按键处理
     */
    private boolean downKeyEvent(KeyEvent event){
        // Down is routed the same way as Up, but the result view also has to be visible to receive
        // it.
        boolean key = true;
        if (hotSearchView.getVisibility() == View.VISIBLE && hotSearchView.hasMFocus()) {
            LogHelper.releaseLog("rightKeyEvent", "hotSearchView  down ");
            key = hotSearchView.dispatchKeyEvent(event);
        } else if (keyboardView.hasMFocus()) {
            key = keyboardView.dispatchKeyEvent(event);
        } else if (searchResultView.getVisibility() == View.VISIBLE
                && searchResultView.hasMFocus()) {
            LogHelper.releaseLog("rightKeyEvent", "searchResultView  down ");
            key = searchResultView.dispatchKeyEvent(event);
        }
        return key;
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // The keyboard mode is stored on every pause, so the next launch opens in the same mode.
        StaticFunction.getPerenceManager().putValue(VIEW_TYPE, keyboardView.isT9Mode());
    }

    @Override
    protected void onDestroy() {
        // Listeners are detached before each view is released, so released views no longer call
        // back into this activity.
        super.onDestroy();
        if (hotSearchView != null) {
            hotSearchView.setHotSearchCallback(null);
            hotSearchView.releaseView();
        }
        if (keyboardView != null) {
            keyboardView.setEchoListener(null);
            keyboardView.releaseView();
        }
        if (searchResultView != null) {
            searchResultView.releaseView();
            mSearchResultCallback = null;
        }
        Map<String, Object> currentData = new HashMap<>();
        currentData.put("search_text", mCurrentInputString);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
