/*
 * Builds a two-panel category page: the site list for one content type fills the left menu, and
 * the program list of the chosen site fills the content view. setData stores the content type and
 * starts the site request. The site callback picks a start position, builds the left adapter and
 * loads that site, which leads to a paged program request, a second-level site list or a database
 * query of collected items. Focus moves in the left menu are delayed through one reused Runnable,
 * and mSitePosition, mProgramList, mAdvancePage and mCategoryType are the state that every
 * callback reads and changes. Item clicks go to a detail jump, a play page or a general router,
 * and three music site codes first fetch a play list.
 */
package com.quadarix.viewmodule.mv;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dalrerio.live.SingleJumper;
import com.dalrerio.live.base.R;
import com.dalrerio.live.bi.EagleBiHelper;
import com.quadarix.android.ProgramListActivity;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.InterfaceDefine;
import com.quadarix.basefunction.InterfaceDefine.HttpCallback;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.baseview.category.CategoryView.CategoryCallback;
import com.quadarix.baseview.category.CategoryView.PageListener;
import com.quadarix.baseview.message.dialog.PromDialog;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.request.RequestHelper;
import com.quadarix.helper.request.RequestHelper.RequestCallback;
import com.quadarix.helper.home.HomeJumpManager;
import com.quadarix.helper.home.HomePageRouter;
import com.quadarix.helper.home.http.GeneralHttpHelper;
import com.quadarix.helper.home.http.MoreTvHttpHelper;
import com.quadarix.helper.livereview.LiveHelper;
import com.quadarix.helper.music.MusicDataManager;
import com.quadarix.helper.music.MusicHttpHelper;
import com.quadarix.helper.play.StorageHelper;
import com.quadarix.module.collect.db.StorageManager;
import com.quadarix.module.jump.IJump;
import com.quadarix.module.jump.PageInfoGen;
import com.quadarix.module.storage.DBDefine;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.PlayUtil;
import com.quadarix.play.helper.shortvideo.BaseListHelper;
import com.quadarix.play.helper.shortvideo.ListHelperFactory;
import com.quadarix.viewmodule.channel.ChannelAdapter;
import com.quadarix.viewmodule.channel.MenuListView;
import com.belravex.api.app.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Supplies the category page with its data and listeners through the BaseDataManager overrides,
 * and switches between the paged poster listener and the station listener by mCategoryType.
 */
public class PosterDataManager extends BaseDataManager {

    private static final String TAG = PosterDataManager.class.getName();
    private Context mContext = null;
    private PContentView mContentView = null;
    /**
     * Site code to select when the site list arrives; the first item whose code equals it sets
     * mSitePosition.
     */
    private String mLocateSiteCode = "";
    private MenuListView mLeftView = null;
    /**
     * Set only when a program list request fails while the network is connected; a click on a
     * content site retries while it is set, and any focus move to another site clears it.
     */
    private boolean mIsNetFailed;
    /**
     * Becomes true once a site's first visible data has been shown; the page-2 branch of
     * mProgramListCallBack uses it to choose between appending and showing, or only notifying a
     * data change.
     */
    private boolean mIsRequested = false;
    /**
     * Count of search entries at the head of the site list; positions below this count never load
     * content and are clamped up to it.
     */
    private int mImgSiteCount = 0;
    private int mSitePosition = 0;
    /**
     * Page size sent with each program request; reSetCategoryParams sets it to 8, 0, 18, 10 or 12
     * for every newly loaded site.
     */
    private int mPageSize = 10;
    /**
     * Page currently requested; reset to 1 for each new site, raised to 2 by the first-page
     * callback and set directly by loadPage.
     */
    private int mAdvancePage = 1;
    private String mContentType = "";
    /**
     * Chosen by reSetCategoryParams from the site's content type, template code and site code; the
     * value 1003 switches the whole manager to the second-level site list and
     * mMusicChannelListener.
     */
    private int mCategoryType = 1000;
    private ArrayList<CommonDefine.INFO_BASEITEM> mProgramList = new ArrayList<>();
    private boolean mIsFocusLeft = true;
    /**
     * Index into mMVSiteList, set by station selection and read when the station's programs
     * arrive.
     */
    private int mMVStationPostion = 0;
    /**
     * Set from outside before loading; keeps the restored position in initLeftView and, when a
     * collect query returns nothing, is cleared while focus moves back to the left menu.
     */
    private boolean mIsResume = false;
    /**
     * Code of the site the left menu last moved to; compared with mSiteCode in
     * canFocusContentView.
     */
    private String mTempSiteCode = "";
    /**
     * Code of the site whose data has arrived; cleared on every focus move so the content view
     * can't take focus until new data is shown.
     */
    private String mSiteCode = "";
    private AppManager mAppManager;
    /**
     * Permutation of list indices for the stored order list, saved as a comma-separated string per
     * content type.
     */
    private ArrayList<Integer> mOrderList = null;
    /**
     * Index of the item that removeItem moves into the place of a removed item.
     */
    private final int REPLACE_INDEX = 30;
    /**
     * True only while the loaded site has the code "collect"; item and bulk deletion act only
     * then.
     */
    private boolean mIsCollectPosition = false;
    private CommonDefine.INFO_LISTSITE mProgramSite;
    private CommonDefine.INFO_PROGRAMLIST_TOTAL mProgramInfo;
    private ProgramListActivity.PanelChangedListener mPanelChangedListener;
    public static final String PKG_NAME_MORETV_1 = "com.eagleapp.screen";
    public static final String PKG_NAME_MORETV_2 = "com.moons.tether.wifi";
    public static final String PKG_NAME_MORETV_3 = "com.quadarix.android";

    /**
     * Only stores the views and the app manager; nothing is requested until setData is called.
     */
    public PosterDataManager(Context context, PContentView contentView, MenuListView leftView) {
        this.mContext = context;
        this.mContentView = contentView;
        this.mLeftView = leftView;
        mAppManager = AppManager.getInstance(context);
    }

    /**
     * Passes the live list, which removeItem may have reordered, back to the content view.
     */
    public void reSetGuessYouLikeData() {
        mContentView.reSetGuessYouLikeData(mProgramList);
    }

    /**
     * Re-queries collected items only when the selected site is still the xiqu collect site, so a
     * late signal after the user moved to another site changes nothing.
     */
    private RequestCallback xiquRequestCallback = new RequestCallback() {
        @Override
        public void onRequest() {
            CommonDefine.INFO_LISTSITE.INFO_SITEITEM info = mProgramSite.itemList.get(mSitePosition);
            if (info.code.equals("collect") && info.contentType.equals("xiqu")) {
                requestCollectList(info.contentType);
            }
        }
    };

    /**
     * Same check as the xiqu callback, but for the collect site of the hot content type.
     */
    private RequestCallback hotRequestCallback = new RequestCallback() {
        @Override
        public void onRequest() {
            CommonDefine.INFO_LISTSITE.INFO_SITEITEM info = mProgramSite.itemList.get(mSitePosition);
            if (info.code.equals("collect") && info.contentType.equals("hot")) {
                requestCollectList(info.contentType);
            }
        }
    };

    public void clearCallBack() {
        xiquRequestCallback = null;
        hotRequestCallback = null;
    }

    /**
     * On success, reads the site list for mContentType from the shared general data, locates
     * mLocateSiteCode, builds the left menu and loads the selected site; on failure shows a dialog
     * whose confirm and cancel both finish the page when the jump helper is a SingleJumper.
     */
    private InterfaceDefine.HttpCallback mProgramSiteCallBack = new InterfaceDefine.HttpCallback() {

        @Override
        public void onState(CommonDefine.HTTP_STATE state) {
            if (state == CommonDefine.HTTP_STATE.STATE_SUCCESS) {
                mProgramSite = StaticFunction.getGeneralData().getProgramSite(mContentType);
                if (mProgramSite != null) {
                    for (int i = 0; i < mProgramSite.itemList.size(); i++) {
                        CommonDefine.INFO_LISTSITE.INFO_SITEITEM infoItem = mProgramSite.itemList.get(i);
                        // The break keeps the first match; when nothing matches, mSitePosition
                        // keeps its earlier value, 0 by default or whatever setSitePosition
                        // stored.
                        if (mLocateSiteCode != null && infoItem != null && mLocateSiteCode.equals(infoItem.code)) {
                            mSitePosition = i;
                            break;
                        }
                    }
                    // Must run before the clamp below because it is what counts mImgSiteCount.
                    initLeftView();

                    // Example: with two search entries, no collect site and a located position of
                    // 1, initLeftView passes 1 to the adapter, and this clamp then makes the data
                    // request use position 2.
                    if (mSitePosition < mImgSiteCount) {
                        mSitePosition = mImgSiteCount;
                    }

                    // getProgramSite reads the item at the now-final mSitePosition; its code
                    // becomes the focused site code before the request starts.
                    if (getProgramSite() != null && getProgramSite().code != null) {
                        mTempSiteCode = getProgramSite().code;
                        requestProgramSiteData(mSitePosition);
                    }
                }
            } else {
                // Both buttons lead to the same finish call, so dismissing the error dialog either
                // way leaves the page when the jump helper is a SingleJumper.
                StaticFunction.getDialog().setListener(new PromDialog.DialogListener() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onConfirm() {
                        IJump jumpHelper = StaticFunction.getJumpHelper();
                        if (jumpHelper != null && jumpHelper instanceof SingleJumper) {
                            jumpHelper.finish(null);
                        }
                    }

                    @Override
                    public void onCancel() {
                        IJump jumpHelper = StaticFunction.getJumpHelper();
                        if (jumpHelper != null && jumpHelper instanceof SingleJumper) {
                            jumpHelper.finish(null);
                        }
                    }
                });
                StaticFunction.getDialog().show(mContext.getString(R.string.tip_error_data_daily), "", mContext.getString(R.string.common_btn_title_ok));
            }
        }
    };

    /**
     * Counts search entries and checks for a collect site, hands the list to the content view and
     * the left adapter, then picks the position the left menu selects.
     */
    private void initLeftView() {
        boolean hasCollectSite = false;
        // Search entries are counted as image sites placed before the content sites.
        for (int i = 0; i < mProgramSite.itemList.size(); i++) {
            if (!TextUtils.isEmpty(mProgramSite.itemList.get(i).code)) {
                if ("search".equals(mProgramSite.itemList.get(i).code) ||
                        "multi_search".equals(mProgramSite.itemList.get(i).code)) {
                    mImgSiteCount++;
                }
                if ("collect".equals(mProgramSite.itemList.get(i).code)) {
                    hasCollectSite = true;
                }
            }
        }

        // The content view receives the search-entry count so it can treat those positions apart
        // from content sites.
        mContentView.setData(mProgramSite, mImgSiteCount);
        ChannelAdapter mAdapter = new ChannelAdapter(mContext);
        mAdapter.setData(mProgramSite.itemList);
        // Position 0 means no site was located, so the default becomes the first entry after the
        // search entries.
        if (mSitePosition == 0) {
            mSitePosition = mImgSiteCount;
        }
        // On resume the restored position is kept as it is.
        if (mIsResume) {
            mLeftView.setAdapter(mAdapter, mSitePosition);
        } else if (hasCollectSite) {
            // Example: one search entry, five sites and a collect site among them: position 0
            // became 1 above, and since 1 is not past the count it moves to 2, so the first entry
            // after the search entries is passed over.
            if (mImgSiteCount + 1 < mProgramSite.itemList.size()) {
                if (mSitePosition <= mImgSiteCount) {
                    mSitePosition = mImgSiteCount + 1;
                }
                mLeftView.setAdapter(mAdapter, mSitePosition);
            } else {
                mLeftView.setAdapter(mAdapter, mSitePosition);
            }
        } else {
            mLeftView.setAdapter(mAdapter, mSitePosition);
        }

        // Applies the focus side chosen by setIsFocusLeft after the adapter is set.
        mLeftView.setMFocus(mIsFocusLeft);
    }

    /**
     * Handles every program list response; how the result is used depends on mCategoryType, the
     * site code and the page that was requested.
     */
    private HttpCallback mProgramListCallBack = new HttpCallback() {
        @Override
        public void onState(CommonDefine.HTTP_STATE state) {
            ArrayList<CommonDefine.INFO_BASEITEM> temlist = null;
            if (state == CommonDefine.HTTP_STATE.STATE_SUCCESS) {
                // For category type 1003 the response belongs to a station opened through
                // requestMVStationProgramList with the page callback, and the station list is
                // shown at once.
                if (mCategoryType == 1003) {
                    mProgramList = getMVStationProgramList(mMVStationPostion);
                    if (mProgramList != null) {
                        mContentView.showCategory(mProgramList);
                        mIsRequested = true;
                        mLeftView.setIsScrolling(false);
                    }
                } else {
                    mSiteCode = getProgramSite().code;
                    // Sites other than movie and tv are paged, and pages 1 and 2 are shown
                    // together when the first page is full.
                    if (!"movie".equals(mSiteCode) && !"tv".equals(mSiteCode)) {
                        if (mAdvancePage == 1) {
                            mProgramInfo = getProgramListInfo(mSiteCode);
                            temlist = getProgramList(mSiteCode, mAdvancePage);
                            if (temlist == null) {
                                mContentView.showCategory(mProgramList);
                                mIsRequested = true;
                                mLeftView.setIsScrolling(false);
                            } else {
                                // Example: with mPageSize 12, a first page of 12 items requests
                                // page 2 at once and the list is shown only when page 2 arrives; a
                                // first page of 7 items, or any page of hot_jiaodian_3, is shown
                                // immediately.
                                mProgramList.addAll(getProgramList(mSiteCode, mAdvancePage));
                                if (mProgramList.size() >= mPageSize && !"hot_jiaodian_3".equals(mSiteCode)) {
                                    mAdvancePage++;
                                    requestProgramList(mAdvancePage, mSitePosition, false);
                                } else {
                                    mContentView.showCategory(mProgramList);
                                    mIsRequested = true;
                                    mLeftView.setIsScrolling(false);
                                }
                            }
                        } else if (mAdvancePage == 2) {
                            temlist = getProgramList(mSiteCode, mAdvancePage);
                            if (temlist == null) {
                                // An empty second page leaves the shown first page as it is and
                                // only signals the change.
                                mContentView.setDataChanged(mAdvancePage);
                            } else {
                                if (!mIsRequested) {
                                    mProgramList.addAll(getProgramList(mSiteCode, mAdvancePage));
                                    mContentView.showCategory(mProgramList);
                                    mIsRequested = true;
                                    mLeftView.setIsScrolling(false);
                                } else {
                                    mContentView.setDataChanged(mAdvancePage);
                                }
                            }
                        } else if (mAdvancePage > 2) {
                            mContentView.setDataChanged(mAdvancePage);
                        }
                    } else {
                        // Movie and tv sites load only page 1 and then build or restore the stored
                        // item order.
                        mProgramInfo = getProgramListInfo(mSiteCode);
                        temlist = getProgramList(mSiteCode, 1);
                        if (temlist != null) {
                            mProgramList.addAll(getProgramList(mSiteCode, 1));
                            mContentView.showCategory(mProgramList);
                            mIsRequested = true;
                            mLeftView.setIsScrolling(false);
                            initOrder();
                        }
                    }
                }
            } else {
                LogHelper.debugLog(TAG, "Program list request error");
                // Only failures of the first two pages change state, since later pages load in the
                // background while data is already shown.
                if (mAdvancePage <= 2) {
                    // With the network up the failure is marked so a click on the site retries;
                    // offline it counts as requested with no retry flag, and either way the list
                    // gathered so far is shown.
                    if (StaticFunction.netConnected()) {
                        mIsRequested = false;
                        mIsNetFailed = true;
                    } else {
                        mIsRequested = true;
                        mIsNetFailed = false;
                    }
                    mContentView.showCategory(mProgramList);
                    mLeftView.setIsScrolling(false);
                }
            }
        }
    };

    /**
     * Number of search entries, valid once the site list has been processed.
     */
    public int getImgSiteCount() {
        return mImgSiteCount;
    }

    /**
     * Serves station selection: the station's programs go to the listener stored by
     * onStationSelected, and a failure only shows a toast.
     */
    private HttpCallback mMVListCallBack = new HttpCallback() {
        @Override
        public void onState(CommonDefine.HTTP_STATE state) {
            ArrayList<CommonDefine.INFO_BASEITEM> temlist = null;
            if (state == CommonDefine.HTTP_STATE.STATE_SUCCESS) {
                if (mMVStationListener != null) {
                    temlist = getMVStationProgramList(mMVStationPostion);
                    mMVStationListener.onResult(mMVStationPostion, temlist);
                }
            } else {
                StaticFunction.showToast(R.string.tip_error_data_daily);
            }
        }
    };

    /**
     * With no stored order for this content type, saves the identity order of the current list;
     * otherwise loads the stored one. Example: three items give "0,1,2". mProgramList itself is
     * not reordered here.
     */
    private void initOrder() {
        String initialOrder = StorageHelper.getInstance().getGuessYouLikeOrder(mContentType);
        if (TextUtils.isEmpty(initialOrder)) {
            initialOrder = "";
            if (mOrderList == null) {
                mOrderList = new ArrayList<>();
            }
            mOrderList.clear();
            for (int i = 0; i < mProgramList.size(); i++) {
                mOrderList.add(i);
                initialOrder += String.valueOf(i);
                if (i < mProgramList.size() - 1) {
                    initialOrder += ",";
                }
            }
            StorageHelper.getInstance().saveGuessYouLikeOrder(initialOrder, mContentType);
        } else {
            parseOrder(initialOrder);
        }

    }

    /**
     * Replaces mOrderList with the numbers from a comma-separated string; an empty or null string
     * leaves it untouched, and a non-numeric entry makes Integer.parseInt throw
     * NumberFormatException.
     */
    public void parseOrder(String order) {
        if (!TextUtils.isEmpty(order)) {
            String[] orderArry = order.split(",");
            if (orderArry != null) {
                int len = orderArry.length;
                int pos = 0;
                if (mOrderList == null) {
                    mOrderList = new ArrayList<>();
                }
                mOrderList.clear();
                for (int j = 0; j < len; j++) {
                    pos = Integer.parseInt(orderArry[j]);
                    mOrderList.add(pos);
                }
            }
        }
    }

    /**
     * Applies the same move to mOrderList and mProgramList and saves the new order; reading index
     * REPLACE_INDEX requires at least 31 entries in both lists.
     */
    public void removeItem(int position) {
        if (mOrderList == null) {
            LogHelper.debugLog(TAG, "removeItem::order list is empty.");
            return;
        }
        if (position < mOrderList.size()) {
            // Moves the removed item to the end and puts the item at REPLACE_INDEX into its place.
            Integer removeTitem = mOrderList.get(position);
            Integer removeRitem = mOrderList.get(REPLACE_INDEX);
            // The arguments are Integer objects, so these calls remove by value, not by index.
            // Example: order 0..35 and position 2 give 0,1,30,3,...,29,31,...,35,2.
            mOrderList.remove(removeTitem);
            mOrderList.remove(removeRitem);
            mOrderList.add(removeTitem);
            mOrderList.add(position, removeRitem);
            String reOrder = "";
            for (int i = 0; i < mOrderList.size(); i++) {
                reOrder += String.valueOf(mOrderList.get(i));
                if (i < mOrderList.size() - 1) {
                    reOrder += ",";
                }
            }
            // The saved string has the same comma-separated form that parseOrder reads.
            StorageHelper.getInstance().saveGuessYouLikeOrder(reOrder, mContentType);

            CommonDefine.INFO_BASEITEM temI = mProgramList.get(position);
            CommonDefine.INFO_BASEITEM temR = mProgramList.get(REPLACE_INDEX);
            // Each call removes the first element equal to the item, and the two adds then repeat
            // the move made on the order list.
            mProgramList.remove(temI);
            mProgramList.remove(temR);
            mProgramList.add(temI);
            mProgramList.add(position, temR);
        }
    }

    /**
     * Set by onStationSelected and used by mMVListCallBack to deliver the station's programs.
     */
    private CategoryCallback.StationListener mMVStationListener = null;

    /**
     * Used as the poster listener when the category type is 1003; only station selection acts, and
     * it stores the index and listener before requesting that station.
     */
    CategoryCallback mMusicChannelListener = new CategoryCallback() {
        @Override
        public void onSearch(String s) {

        }

        @Override
        public void onClose() {

        }

        @Override
        public void onRefresh() {

        }

        @Override
        public void onStationSelected(int i, CategoryCallback.StationListener stationListener) {
            mMVStationPostion = i;
            mMVStationListener = stationListener;
            requestMVStationProgramList(mMVStationPostion, true);
        }
    };

    @Override
    public int getCategoryType() {
        return mCategoryType;
    }

    /**
     * Appends one base item per collected history record to mProgramList, copying only the
     * non-null fields; an empty result on resume moves focus back to the left menu.
     */
    private void changeListData(Object history) {
        ArrayList<DBDefine.INFO_HISTORY> tempOft = null;
        // Any non-List result leaves tempOft null and takes the empty path below.
        if (history instanceof List) {
            tempOft = (ArrayList<DBDefine.INFO_HISTORY>) history;
        }
        if (tempOft != null && !tempOft.isEmpty()) {
            for (int j = 0; j < tempOft.size(); j++) {
                CommonDefine.INFO_BASEITEM temtem = new CommonDefine.INFO_BASEITEM();
                if (tempOft.get(j).imgUrl != null) {
                    temtem.imgUrl = tempOft.get(j).imgUrl;
                }
                if (tempOft.get(j).sid != null) {
                    temtem.sid = tempOft.get(j).sid;
                }
                if (tempOft.get(j).title != null) {
                    temtem.title = tempOft.get(j).title;
                }
                if (tempOft.get(j).score != null) {
                    temtem.score = (tempOft.get(j).score);
                }
                if (tempOft.get(j).type != null) {
                    temtem.contentType = tempOft.get(j).type;
                }
                mProgramList.add(temtem);
            }
        } else {
            // Clearing mIsResume here keeps the focus hand-off to one time per resume.
            if (mIsResume) {
                mIsResume = false;
                mLeftView.setMFocus(true);
                mContentView.setMFocus(false);
                if (mPanelChangedListener != null) {
                    mPanelChangedListener.onPanelChangedListener(mLeftView);
                }
            }
        }
    }

    /**
     * True only when the site whose data arrived is the site the left menu focuses and both codes
     * are non-empty.
     */
    public boolean canFocusContentView() {
        LogHelper.debugLog(TAG, "mSiteCode: " + mSiteCode + " mTempSiteCode: " + mTempSiteCode);
        return !TextUtils.isEmpty(mSiteCode) && !TextUtils.isEmpty(mTempSiteCode) && mSiteCode.equals(mTempSiteCode) ? true : false;
    }

    /**
     * A bulk delete clears every collected item of the site's content type; a single delete
     * removes the matching database record and the shown item, and only when the collect site is
     * loaded.
     */
    private OnItemDeleteListener mItemDeleteListener = new OnItemDeleteListener() {
        @Override
        public void onDelete(CommonDefine.INFO_BASEITEM item, int index, boolean isAll) {
            if (isAll) {
                deleteAllCollect();
            } else {
                if (isCollectPosition()) {
                    // The deletion record is built from the shown item's fields.
                    DBDefine.INFO_HISTORY dbItem = new DBDefine.INFO_HISTORY();
                    dbItem.sid = item.sid;
                    dbItem.title = item.title;
                    dbItem.imgUrl = item.imgUrl;
                    dbItem.source = item.source;
                    dbItem.type = item.contentType;
                    StorageManager.getInstance().deleteCollect(dbItem);
                    mContentView.deleteItem(index);
                }
            }
        }
    };

    public boolean isCollectPosition() {
        return mIsCollectPosition;
    }

    /**
     * Deletes every stored collect of the current site's content type, moves focus to the left
     * menu and empties the list and the view; the delete mode is turned off only when
     * PContentView's current mode is 3.
     */
    public void deleteAllCollect() {
        if (isCollectPosition()) {
            StorageManager.getInstance().deleteAll(mProgramSite.itemList.get(mSitePosition).contentType);
            focusLeftView();
            mProgramList.clear();
            mContentView.deleteAll();
            if (3 == PContentView.getCurrentMode()) {
                mContentView.setDelMode(false);
            }
            mContentView.updateDelModeMenu(false);
        }
    }

    /**
     * Focus change and listener notification go together so the page always learns that the left
     * panel is active.
     */
    private void focusLeftView() {
        mLeftView.setMFocus(true);
        mContentView.setMFocus(false);
        if (mPanelChangedListener != null) {
            mPanelChangedListener.onPanelChangedListener(mLeftView);
        }
    }

    /**
     * Handles clicks and focus moves in the left menu.
     */
    private MenuListView.OnFocusChangeListener mChannelLeftListViewListener = new MenuListView.OnFocusChangeListener() {

        @Override
        public void onViewClicked(int position) {
            if (mProgramSite != null && mProgramSite.itemList != null && !mProgramSite.itemList.isEmpty()) {
                if (!TextUtils.isEmpty(mProgramSite.itemList.get(position).code)) {
                    // Search and multi_search entries open the search or filter page with the
                    // content type as a parameter instead of loading content.
                    if (mProgramSite.itemList.get(position).code.equals("multi_search")) {
                        Map<String, Object> param = new HashMap<>();
                        param.put("contentType", mContentType);
                        Intent intent = PageInfoGen.generateIntent(StaticFunction.getContext(), R.string.page_id_filter_page);
                        StaticFunction.getJumpHelper().jumpTo(intent, param);
                    } else if (mProgramSite.itemList.get(position).code.equals("search")) {
                        Map<String, Object> param = new HashMap<>();
                        param.put("contentType", mContentType);
                        Intent intent = PageInfoGen.generateIntent(StaticFunction.getContext(), R.string.page_id_search);
                        StaticFunction.getJumpHelper().jumpTo(intent, param);
                    } else {
                        // A click on a content site reloads it only after a failed request with
                        // the network connected.
                        if (mIsNetFailed) {
                            requestProgramSiteData(mSitePosition);
                        }
                    }

                }
            }
        }

        @Override
        public void onFocusChanged(int view) {
            // Returning to the already loaded position only ends the scrolling state; no new
            // request is made.
            if (mSitePosition == view) {
                mLeftView.setIsScrolling(false);
            } else {
                // The move clears the failure flag and the loaded site code first, so
                // canFocusContentView stays false until the new site's data arrives.
                mIsNetFailed = false;
                mSiteCode = "";
                if (mProgramSite != null && mProgramSite.itemList != null && !mProgramSite.itemList.isEmpty()) {
                    mTempSiteCode = mProgramSite.itemList.get(view).code;
                }
                mProgramSiteRequest.setIndex(view);
                StaticFunction.getHandler().removeCallbacks(mProgramSiteRequest);
                // Removing the pending post before posting again means quick moves load only the
                // last site. Example: moving 3 to 4 to 5 within 200 ms requests only index 5.
                StaticFunction.getHandler().postDelayed(mProgramSiteRequest, 200);
            }
        }
    };

    /**
     * Queries all collected short items of the content type through the event helper; results are
     * appended to mProgramList, which requestProgramSiteData cleared before.
     */
    public void requestCollectList(String contentType) {
        StaticFunction.getEventHelper().postDbOperation(DBDefine.ENUM_DBOPERATION.OPERATION_SHORT_COLLECT_QUERY_ALL, contentType, new InterfaceDefine.DBParseCallback() {

            @Override
            public void onResult(DBDefine.ENUM_DBOPERATION type, Object result) {
                if (result == null) {
                    // A null result shows an empty category and returns focus to the left menu.
                    mContentView.showCategory(null);
                    focusLeftView();
                } else {
                    changeListData(result);
                    mContentView.showCategory(mProgramList);
                    mSiteCode = getProgramSite().code;
                    mIsRequested = true;
                    mLeftView.setIsScrolling(false);
                    // The delete menu is offered only when at least one collected item is shown.
                    if (mProgramList.isEmpty()) {
                        mContentView.updateDelModeMenu(false);
                    } else {
                        mContentView.updateDelModeMenu(true);
                    }
                }
            }

        });
    }

    /**
     * One instance is reused for every post, so setIndex must be called before posting and the
     * latest index wins.
     */
    private ProgramSiteRequest mProgramSiteRequest = new ProgramSiteRequest();

    /**
     * Runs after the focus delay and loads the site at the chosen index, or falls back to the
     * first content site when a search entry was chosen.
     */
    private class ProgramSiteRequest implements Runnable {
        private int mIndex;

        @Override
        public void run() {
            LogHelper.debugLog(TAG, "Menu list focusIndex: " + mIndex + " SitePosition: " + mSitePosition);

            // The content view is released only when a content site is about to load.
            if (mIndex >= mImgSiteCount) {
                mContentView.onRelease();
            }
            mIsRequested = false;
            if (mIndex >= mImgSiteCount) {
                mSitePosition = mIndex;
                requestProgramSiteData(mSitePosition);
            } else if (mIndex < mImgSiteCount && mSitePosition > mImgSiteCount) {
                mSitePosition = mImgSiteCount;
                requestProgramSiteData(mImgSiteCount);
            }
        }

        public void setIndex(int index) {
            mIndex = index;
        }
    }

    /**
     * Starts a site at page 1 with an empty list; both callbacks append to this list.
     */
    private void reSetRequestParams() {
        mAdvancePage = 1;
        if (mProgramList != null) {
            mProgramList.clear();
        }
    }

    /**
     * Example: content type "mv" with template "singer" gives page size 8 and type 1002; "hot"
     * with an ordinary template and site "hot_ugc" gives 10 and 1000; any content type outside
     * hot, mv, sports and xiqu gives 10 and 1000.
     */
    private void reSetCategoryParams(String siteCode, String contentType, String templateCode) {
        mAdvancePage = 1;
        if (contentType.equals("hot") || contentType.equals("mv") || contentType.equals("sports") || contentType.equals("xiqu")) {
            if ("mv_top_list".equals(templateCode) || "singer".equals(templateCode)) {
                mPageSize = 8;
                mCategoryType = 1002;
            } else if ("mv_station".equals(templateCode)) {
                // For the mv_station template, page size 0 is what station requests send.
                mPageSize = 0;
                mCategoryType = 1003;
            } else if ("hot_station".equals(templateCode)) {
                mPageSize = 18;
                mCategoryType = 1004;
            } else {
                if (siteCode.equals("hot_ugc")) {
                    mPageSize = 10;
                    mCategoryType = 1000;
                } else {
                    mPageSize = 12;
                    mCategoryType = 1001;
                }
            }
        } else {
            mPageSize = 10;
            mCategoryType = 1000;
        }
    }

    /**
     * Reads a cached page from the shared general data; the danmuzhuanqu site has its own store
     * and ignores the site code.
     */
    private ArrayList<CommonDefine.INFO_BASEITEM> getProgramList(String siteCode, int page) {
        if (siteCode.equals("danmuzhuanqu")) {
            return StaticFunction.getGeneralData().getDanmuProgramList(page);
        } else {
            return StaticFunction.getGeneralData().getProgramList(siteCode, page);
        }
    }

    /**
     * Same split as getProgramList, for the list's total information.
     */
    private CommonDefine.INFO_PROGRAMLIST_TOTAL getProgramListInfo(String siteCode) {
        if (siteCode.equals("danmuzhuanqu")) {
            return StaticFunction.getGeneralData().getDanmuProgramListInfo();
        } else {
            return StaticFunction.getGeneralData().getProgramListInfo(siteCode);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public Object getProgramList() {
        return mProgramList;
    }

    /**
     * Type 1003 returns the second-level site list in place of the program total, matching what
     * the content view was shown.
     */
    @Override
    public Object getProgramInfo() {
        return mCategoryType == 1003 ? mMVSiteList : mProgramInfo;
    }

    @Override
    public Object getPosterWallViewListener() {
        return mCategoryType == 1003 ? mMusicChannelListener : mPosterWallViewListener;
    }

    /**
     * Requires mMVSiteList, which getMVSecondSite fills; the station is looked up by its code and
     * index.
     */
    public ArrayList<CommonDefine.INFO_BASEITEM> getMVStationProgramList(int position) {
        return StaticFunction.getGeneralData().getMVStationProgramList(mMVSiteList.get(position).code, position);
    }

    private List<CommonDefine.INFO_LISTSITE.INFO_SITEITEM> mMVSiteList;

    /**
     * Replaces the second-level site list with the one tagged by the given site's code.
     */
    public void getMVSecondSite(int position) {
        mMVSiteList = StaticFunction.getGeneralData().getSecondSiteByTagCode(mProgramSite.itemList.get(position).code);
    }

    @Override
    public OnItemDeleteListener getPosterItemDeleteListener() {
        return mItemDeleteListener;
    }

    /**
     * Read only when the site list arrives, so it must be set before the request started by
     * setData completes.
     */
    public void setLocateSiteCode(String locateSiteCode) {
        mLocateSiteCode = locateSiteCode;
    }

    public void setIsFocusLeft(boolean isFocusLeft) {
        mIsFocusLeft = isFocusLeft;
    }

    /**
     * Read by initLeftView and by the empty-result path of the collect query.
     */
    public void setIsResume(boolean isResume) {
        mIsResume = isResume;
    }

    /**
     * Lets a caller restore a position; initLeftView and the site callback may still move it past
     * the search entries.
     */
    public void setSitePosition(int pos) {
        mSitePosition = pos;
    }

    public MenuListView.OnFocusChangeListener getChannelLeftListViewListener() {
        return mChannelLeftListViewListener;
    }

    /**
     * Returns the code of the selected site, or an empty string before any site list is present.
     */
    public String getSiteCode() {
        String code = "";
        CommonDefine.INFO_LISTSITE.INFO_SITEITEM info = getProgramSite();
        if (info != null) {
            code = info.code;
        } else {
            LogHelper.debugLog("PosterDataManager", "getSiteCode->info is null.");
        }

        return code;
    }

    /**
     * Requests the site list; the response is read back for mContentType in mProgramSiteCallBack.
     */
    public void requestProgramSite(String categoryCode){
        MoreTvHttpHelper.getInstance().requestProgramSite(mProgramSiteCallBack);
    }

    @Override
    public boolean isNetFailed() {
        return mIsNetFailed;
    }

    /**
     * Null when no non-empty site list is present; otherwise the item at mSitePosition.
     */
    @Override
    public CommonDefine.INFO_LISTSITE.INFO_SITEITEM getProgramSite() {
        return (mProgramSite != null && mProgramSite.itemList != null && !mProgramSite.itemList.isEmpty()) ? mProgramSite.itemList.get(mSitePosition) : null;
    }

    public CommonDefine.INFO_LISTSITE getProgramSiteList() {
        return mProgramSite;
    }

    /**
     * Entry point: the data must be the content type as a String, and the site request starts at
     * once.
     */
    public void setData(Object data) {
        mContentType = (String) data;
        requestProgramSite(mContentType);
    }

    /**
     * Poster listener for paged sites: routes item clicks and serves page loads and cached pages.
     */
    private PageListener mPosterWallViewListener = new PageListener() {

        @Override
        public void onItemClick(CommonDefine.INFO_BASEITEM item, int position) {
            if (null != item) {
                // The router maps the link type, link value and content type to a page id; a null
                // item or a null page id is ignored.
                SpecialDefine.KEY_PAGEID pageId = HomePageRouter.getInstance().getPageId(item.linkType, item.linkValue, item.contentType);
                if (null != pageId) {
                    switch (pageId) {
                        case PAGE_DETAIL:
                            // The click is reported with one of two labels depending on whether
                            // any of the three listed packages is installed.
                            if (mAppManager.isInstalled(PKG_NAME_MORETV_3) || mAppManager.isInstalled(PKG_NAME_MORETV_1) || mAppManager.isInstalled(PKG_NAME_MORETV_2)) {
                                EagleBiHelper.getInstance().uploadCategoryClick(mProgramSite.siteName, mProgramSite.itemList.get(mSitePosition).name, position, item.sid, item.title, "return2Moretv");
                            } else {
                                EagleBiHelper.getInstance().uploadCategoryClick(mProgramSite.siteName, mProgramSite.itemList.get(mSitePosition).name, position, item.sid, item.title, "moretvDownload");
                            }
                            jumpToDetailPage(item);
                            break;
                        case PAGE_PLAY:
                            // The play path makes no click report and passes the selected site
                            // item along.
                            jumpToPlayPage(position, item, mProgramSite.itemList.get(mSitePosition));
                            break;
                        default:
                            if (mAppManager.isInstalled(PKG_NAME_MORETV_3) || mAppManager.isInstalled(PKG_NAME_MORETV_1) || mAppManager.isInstalled(PKG_NAME_MORETV_2)) {
                                EagleBiHelper.getInstance().uploadCategoryClick(mProgramSite.siteName, mProgramSite.itemList.get(mSitePosition).name, position, item.sid, item.title, "return2Moretv");
                            } else {
                                EagleBiHelper.getInstance().uploadCategoryClick(mProgramSite.siteName, mProgramSite.itemList.get(mSitePosition).name, position, item.sid, item.title, "moretvDownload");
                            }
                            HomePageRouter.getInstance().jump(item.sid, item.linkType, item.linkValue, item.contentType, null, item.subType);
                            break;
                    }
                }
            }
        }

        @Override
        public void onItemFocus(int position, int pageIndex, int pageSize) {
        }

        @Override
        public void loadPage(int page) {
            // Sets the page first so the callback's page branches see it; pages past 2 only signal
            // the content view.
            mAdvancePage = page;
            requestProgramList(mAdvancePage, mSitePosition, false);
        }

        @Override
        public List<CommonDefine.INFO_BASEITEM> getPageItems(int page) {
            // Negative pages return null; others read the cached page of the selected site.
            return page >= 0 ? getProgramList(mProgramSite.itemList.get(mSitePosition).code, page)
                    : null;
        }
    };

    private void requestProgramList(int page, int position, boolean fresh) {
        // Sites with the list_danmu template make no request here.
        CommonDefine.INFO_LISTSITE.INFO_SITEITEM info = mProgramSite.itemList.get(position);
        if ("list_danmu".equals(info.templateCode)) {
            return;
        }
        if ("program_recommenddescription".equals(info.templateCode)) {
            // The recommend-description template uses its own request with the fixed arguments 72
            // and 1 whatever the page; every other site sends mPageSize and the page. Both answer
            // in mProgramListCallBack.
            MoreTvHttpHelper.getInstance().requestGuessYouLikeListProgram(mContentType, info.code, 72, 1, mProgramListCallBack, fresh);
        } else {
            MoreTvHttpHelper.getInstance().requestProgramList(mContentType, info.code, info.itemType, mPageSize, page, fresh, mProgramListCallBack, GeneralHttpHelper.getInstance());
        }

    }

    /**
     * The flag chooses the receiver: true delivers the result to the station listener, false sends
     * it through the page callback, whose type-1003 branch shows the station list.
     */
    public void requestMVStationProgramList(int index, boolean useMvCallback) {
        MoreTvHttpHelper.getInstance().requestMVStationProgramList(mContentType, mMVSiteList.get(index).code, mMVSiteList.get(index).itemType,
                mPageSize, index, (useMvCallback ? mMVListCallBack : mProgramListCallBack), GeneralHttpHelper.getInstance());
    }

    /**
     * Clears the collect flag, shows the loading view in the parent layout, resets paging and
     * category settings, then loads in one of three ways.
     */
    private void requestProgramSiteData(int position) {
        mIsCollectPosition = false;
        ((MAbsoluteLayout) mContentView.getParent()).findViewById(R.id.channel_view_loading).setVisibility(View.VISIBLE);
        reSetRequestParams();

        CommonDefine.INFO_LISTSITE.INFO_SITEITEM item = mProgramSite.itemList.get(position);
        reSetCategoryParams(item.code, item.contentType, item.templateCode);
        // Type 1003 shows the second-level site list directly, with no program request.
        if (mCategoryType == 1003) {
            getMVSecondSite(position);
            if (mMVSiteList != null) {
                mContentView.showCategory(mMVSiteList);
                mSiteCode = getProgramSite().code;
                mIsRequested = true;
                mLeftView.setIsScrolling(false);
            }
        } else if (item.code.equals("collect")) {
            mIsCollectPosition = true;
            // The xiqu and hot collect lists load only once RequestHelper reports the matching
            // all-short-video request finished; before that, this call loads nothing for them.
            if (RequestHelper.getInstance().isRequestFinished(StaticFunction
                    .getString(R.string.REQUEST_ALL_XIQU_SHORT_VIDEO))
                    && item.contentType.equals("xiqu")) {
                requestCollectList(item.contentType);
            }
            if (RequestHelper.getInstance().isRequestFinished(StaticFunction
                    .getString(R.string.REQUEST_ALL_HOT_SHORT_VIDEO))
                    && item.contentType.equals("hot")) {
                requestCollectList(item.contentType);
            }
            // The music favourites (collected in the station player) wait for no request.
            if (item.contentType.equals("mv")) {
                requestCollectList(item.contentType);
            }
        } else {
            // All remaining sites start with the first page.
            requestProgramList(mAdvancePage, position, false);
        }
    }

    public void setPanelChangedListener(ProgramListActivity.PanelChangedListener listener) {
        mPanelChangedListener = listener;
    }

    /**
     * Three music site codes take their own jump, which fetches a play list first; all other sites
     * build the play data from the clicked item and the site.
     */
    private void jumpToPlayPage(int positionInList, CommonDefine.INFO_BASEITEM item,
                                CommonDefine.INFO_LISTSITE.INFO_SITEITEM sItem){
        if(sItem != null && sItem.code.equals("mv_top")) {
            jumpToMVTopRank(item);
            return;
        }

        if(sItem != null && sItem.code.equals("1_mv_arrange_singer")) {
            jumpToMVSinger(item);
            return;
        }

        if(sItem != null && sItem.code.equals("1_mv_arrange_subject")) {
            jumpToMVSubject(item);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        PlayDefine.PLAY_DATA playData = new PlayDefine.PLAY_DATA();
        if(sItem != null && sItem.code.equals("danmuzhuanqu")){
            playData.jumpCode = PlayDefine.JUMPCODE.danmu;
        }
        playData.sid = item.sid;
        playData.contentType = item.contentType;
        playData.title = sItem.name;
        // The hot_jiaodian_3 site sends an empty tag code; every other site sends its own code.
        if (sItem.code.equals("hot_jiaodian_3")) {
            playData.tagCode = "";
        } else {
            playData.tagCode = sItem.code;
        }
        playData.tagType = sItem.itemType;
        playData.playingIndex = positionInList;
        // Xiqu content turns the single-item loop flag off.
        if ("xiqu".equals(playData.contentType)) {
            playData.MusicSingleCyle = false;
        }
        // For the collect site, the player's list helper is built from the current list with 10.
        if ("collect".equals(sItem.code)) {
            playData.sVPlayListHelper = ListHelperFactory.create(mProgramList,10);
        }
        params.put("playData", playData);
        Intent intent = PageInfoGen.generateIntent(StaticFunction.getContext(), R.string.page_id_play);
        StaticFunction.getJumpHelper().jumpTo(intent, params);
    }
    /**
     * The link value must split on "_" into exactly two parts, year then week; otherwise the
     * method returns with no request and no jump.
     */
    private void jumpToMVTopRank(CommonDefine.INFO_BASEITEM item){
        String key = item.linkValue;
        String[] values = key.split("_");
        if(values.length != 2)
            return;
        final String code = item.sid;
        final String title = item.title;
        String year = values[0];
        String week = values[1];
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onState(CommonDefine.HTTP_STATE state) {
                // The jump happens only when both the list info and a non-empty first page are
                // cached; play starts at the first item, and year and week come from the returned
                // info.
                if(state == CommonDefine.HTTP_STATE.STATE_SUCCESS){
                    PlayUtil.log("requestMvTopRankProgram   success");
                    CommonDefine.INFO_PROGRAMLIST_TOTAL info = MusicDataManager.getInstance().getMVTopRankListInfo(code);
                    ArrayList<CommonDefine.INFO_BASEITEM> playList = MusicDataManager.getInstance().getMVTopRankProgramList(code, 1);
                    if(playList != null && info != null && playList.size() > 0) {
                        PlayUtil.log("playList != null  size:" + playList.size());
                        Map<String, Object> params = new HashMap<String, Object>();
                        PlayDefine.PLAY_DATA playData = new PlayDefine.PLAY_DATA();
                        playData.jumpCode = PlayDefine.JUMPCODE.mvTopRank;
                        playData.pid = code;
                        playData.sid = playList.get(0).sid;
                        playData.contentType = playList.get(0).contentType;
                        playData.title = title;
                        playData.year = info.year;
                        playData.week = info.week;
                        // The helper gives the player further pages using the pid, year and week
                        // stored in this play data.
                        playData.sVPlayListHelper = new TopRankListHelper();
                        params.put("playData", playData);
                        Intent intent = PageInfoGen.generateIntent(StaticFunction.getContext(), R.string.page_id_play);
                        StaticFunction.getJumpHelper().jumpTo(intent, params);
                    }
                }else{
                    // On failure only an error log is written and no page opens.
                    StaticFunction.getString(R.string.tip_error_data_daily);
                    PlayUtil.errorLog("requestMvTopRankProgram   error!");
                }
            }
        };
        MusicHttpHelper.getInstance().requestMvTopRankProgram(year, week, code, 12, 1, httpCallback);
    }


    /**
     * Uses the item's sid as the subject code, requests 10 items of page 1 and plays from the
     * first item.
     */
    private void jumpToMVSubject(CommonDefine.INFO_BASEITEM item){
        final String title = item.title;
        final String code = item.sid;
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onState(CommonDefine.HTTP_STATE state) {
                if(state == CommonDefine.HTTP_STATE.STATE_SUCCESS){
                    PlayUtil.log("requestMVSubjectProgram   success");
                    ArrayList<CommonDefine.INFO_BASEITEM> playList = MusicDataManager.getInstance().getMVSubjectProgramList(code, 1);
                    if(playList != null && playList.size() > 0) {
                        PlayUtil.log("playList != null  size:" + playList.size());
                        Map<String, Object> params = new HashMap<String, Object>();
                        PlayDefine.PLAY_DATA playData = new PlayDefine.PLAY_DATA();
                        playData.jumpCode = PlayDefine.JUMPCODE.mvSubject;
                        playData.pid = code;
                        playData.sid = playList.get(0).sid;
                        playData.contentType = playList.get(0).contentType;
                        playData.title = title;
                        params.put("playData", playData);
                        Intent intent = PageInfoGen.generateIntent(StaticFunction.getContext(), R.string.page_id_play);
                        StaticFunction.getJumpHelper().jumpTo(intent, params);
                    }
                }else{
                    StaticFunction.getString(R.string.tip_error_data_daily);
                    PlayUtil.log("requestMVSubjectProgram   failed");
                }
            }
        };
        MoreTvHttpHelper.getInstance().requestMVSubjectProgram(code, 10, 1, httpCallback);
    }
    /**
     * Uses the item's title as the singer key, pid and play title, and requests 10 items of page
     * 1.
     */
    private void jumpToMVSinger(CommonDefine.INFO_BASEITEM item){
        final String singer = item.title;
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onState(CommonDefine.HTTP_STATE state) {
                if(state == CommonDefine.HTTP_STATE.STATE_SUCCESS){
                    PlayUtil.log("requestSingerProgramList   success");
                    ArrayList<CommonDefine.INFO_BASEITEM> playList = MusicDataManager.getInstance().getSingerProgramList(singer, 1);
                    if(playList != null && playList.size() > 0) {
                        PlayUtil.log("playList != null  size:" + playList.size());
                        Map<String, Object> params = new HashMap<String, Object>();
                        PlayDefine.PLAY_DATA playData = new PlayDefine.PLAY_DATA();
                        playData.jumpCode = PlayDefine.JUMPCODE.mvSinger;
                        playData.pid = singer;
                        playData.sid = playList.get(0).sid;
                        playData.contentType = playList.get(0).contentType;
                        playData.title = singer;
                        params.put("playData", playData);
                        Intent intent = PageInfoGen.generateIntent(StaticFunction.getContext(), R.string.page_id_play);
                        StaticFunction.getJumpHelper().jumpTo(intent, params);
                    }
                }else{
                    StaticFunction.getString(R.string.tip_error_data_daily);
                    PlayUtil.log("requestSingerProgramList   failed");
                }
            }
        };
        MusicHttpHelper.getInstance().requestSingerProgramList(singer, 10, 1, httpCallback);
    }
    /**
     * Only the content type and sid are passed to the detail jump.
     */
    private void jumpToDetailPage(CommonDefine.INFO_BASEITEM item){
        CommonDefine.INFO_BASEITEM other = new CommonDefine.INFO_BASEITEM();
        other.contentType = item.contentType;
        other.sid = item.sid;
        HomeJumpManager.getInstance().jumpToMoreTv(StaticFunction.getContext(), other, LiveHelper.JumpType.DETAIL,"");
    }

    /**
     * The player pages through the top-rank list with the pid, year and week stored in playData.
     * The page size here is 12, the same as the first request.
     */
    private static class TopRankListHelper extends BaseListHelper {
        @Override
        public List<CommonDefine.INFO_BASEITEM> getPageList(int page) {
            return MusicDataManager.getInstance().getMVTopRankProgramList(playData.pid, page);
        }

        @Override
        public void init() {
            pageSize = 12;
            CommonDefine.INFO_PROGRAMLIST_TOTAL info = MusicDataManager.getInstance().getMVTopRankListInfo(playData.pid);
            if (info != null) {
                totalCount = info.count;
            }
        }

        @Override
        public void requestPage(int page) {
            MusicHttpHelper.getInstance().requestMvTopRankProgram(playData.year, playData.week, playData.pid, 12, page, pageCallback);
        }

    }
}
