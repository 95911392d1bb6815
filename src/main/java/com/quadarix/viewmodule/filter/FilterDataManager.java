/*
 * Drives the filter page. setData picks the page size and category type from a content type and
 * requests the filter site. On success the left view gets the filter rows, each row without a
 * choice defaults to tag 0, and page 1 is requested. Filter, sort and focus listeners store the
 * new choice, reset to page 1 and request again. The poster wall's page listener asks for later
 * pages and routes clicks to detail, play or other pages. The list callback decides by
 * mAdvancePage whether to replace, append or only notify.
 */
package com.quadarix.viewmodule.filter;

import android.content.Context;
import android.view.View;

import com.dalrerio.live.SingleJumper;
import com.dalrerio.live.base.R;
import com.dalrerio.live.bi.EagleBiHelper;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basefunction.CommonDefine.HTTP_STATE;
import com.quadarix.basefunction.CommonDefine.INFO_BASEITEM;
import com.quadarix.basefunction.CommonDefine.INFO_PROGRAMLIST_TOTAL;
import com.quadarix.basefunction.CommonDefine.INFO_RETRIVALSITE;
import com.quadarix.basefunction.InterfaceDefine.HttpCallback;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.detail.DetailDefine.INFO_DETAIL;
import com.quadarix.baseview.category.CategoryView.PageListener;
import com.quadarix.baseview.message.dialog.PromDialog;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.home.HomeJumpManager;
import com.quadarix.helper.home.HomePageRouter;
import com.quadarix.helper.home.http.MoreTvHttpHelper;
import com.quadarix.helper.livereview.LiveHelper;
import com.quadarix.module.jump.IJump;
import com.quadarix.module.jump.PageInfoGen;
import com.quadarix.play.PlayDefine;
import com.belravex.api.app.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterDataManager {
    private static final String TAG = FilterDataManager.class.getName();

    /**
     * Checked on detail and routed clicks: if none of the three packages is installed, the click
     * event is tagged for download, otherwise for return.
     */
    public static final String PKG_NAME_MORETV_1 = "com.eagleapp.screen";
    public static final String PKG_NAME_MORETV_2 = "com.moons.tether.wifi";
    public static final String PKG_NAME_MORETV_3 = "com.quadarix.android";

    /**
     * getFilterExpendListViewListener接口需要使用的变量
     */
    private int mSortPosition = 0;
    /**
     * Filter row index to chosen tag index in that row. requestRetrievalList reads one entry per
     * row, so each row needs an entry before a request.
     */
    private Map<Integer, Integer> mPositionMap = new HashMap<>();
    private Context mContext = null;

    private FContentView mContentView = null;
    private FilterLeftView mLeftView = null;
    private String mContentType = "";
    /**
     * Items per page. A page-1 reply shorter than this is shown at once; a full one triggers a
     * page-2 request first.
     */
    private int mPageSize = 10;
    private int mCategoryType = 1000;
    /**
     * Page of the request in flight. The list callback branches on this field, not on the page it
     * requested, so it must be set before each request.
     */
    private int mAdvancePage = 1;
    private INFO_RETRIVALSITE mRetrievalSite = null;
    private INFO_PROGRAMLIST_TOTAL mRetrievalInfo = null;
    private ArrayList<INFO_BASEITEM> mRetrievalList = new ArrayList<INFO_BASEITEM>();
    /**
     * Sort code followed by each chosen tag code, joined with "-", rebuilt on each request.
     */
    private String mBILogRetrieval = "";
    private AppManager mAppManager;

    /**
     * Sort name and up to three tag names from the latest request, sent with filter click events.
     */
    private String filterOrder;
    private String filterCondition;

    //添加筛选站点事件接口
    private HttpCallback mRetrievalSiteCallBack = new HttpCallback() {
        @Override
        public void onState(HTTP_STATE state) {
            if (state == HTTP_STATE.STATE_SUCCESS) {
                //将请求到的数据传递给左边view
                mRetrievalSite = StaticFunction.getGeneralData().getRetrievalSite(mContentType);
                // The left view gets the site just stored for the current content type.
                mLeftView.setData(mRetrievalSite);

                //默认选中第一个筛选条件
                int size = mRetrievalSite.retrievalCode.size();
                // Rows set earlier through setResumeMenuSelectedIndex keep their choice. Example:
                // three rows with row 1 preset to 4 give {0:0, 1:4, 2:0}.
                for (int i = 0; i < size; i++){
                    if (mPositionMap.get(i) == null){
                        mPositionMap.put(i, 0);
                    }
                }

                //显示加载过程
                ((MAbsoluteLayout)mContentView.getParent()).findViewById(R.id.channel_view_loading).setVisibility(View.VISIBLE);
                // The first load uses sort position 0 with isFilterUsed false; mSortPosition is
                // not read here.
                requestRetrievalList(mAdvancePage, 0, mPositionMap, false, true);

            } else {
                //弹窗提示用户数据异常,点击确定退出
                StaticFunction.getDialog().setListener(new PromDialog.Listener() {
                    @Override
                    public void onCancel() {
                        // Cancel and confirm both close the page, but only when the jump helper is
                        // a SingleJumper.
                        IJump jumpHelper = StaticFunction.getJumpHelper();
                        if (jumpHelper != null && jumpHelper instanceof SingleJumper) {
                            jumpHelper.finish(null);
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onConfirm() {
                        IJump jumpHelper = StaticFunction.getJumpHelper();
                        if (jumpHelper != null && jumpHelper instanceof SingleJumper) {
                            jumpHelper.finish(null);
                        }
                    }
                });

                LogHelper.debugLog(TAG, "Filter search request error");
                StaticFunction.getDialog().show(mContext.getString(R.string.tip_error_data_daily), "",
                        mContext.getString(R.string.common_btn_title_ok));
            }
        }
    };

    //添加筛选数据加载事件
    private HttpCallback mRetrievalListCallBack = new HttpCallback() {
        @Override
        public void onState(HTTP_STATE state) {
            if (state == HTTP_STATE.STATE_SUCCESS) {
                //筛选请求到的数据
                if (mAdvancePage == 1) {
                    //当前筛选条件下,第一次加载内容
                    mRetrievalInfo = StaticFunction.getGeneralData().getRetrievalListInfo();
                    //换了筛选条件后显示到第一排
                    mRetrievalList.clear();

                    // A missing page leaves the list empty; with page size above zero it is then
                    // shown as an empty result.
                    if (StaticFunction.getGeneralData().getRetrievalList(mAdvancePage) != null){
                        mRetrievalList.addAll(StaticFunction.getGeneralData().getRetrievalList(mAdvancePage));
                    }

                    // Example with page size 10: 7 items are shown at once; 10 items move to page
                    // 2, and the view waits for that reply, which appends and shows the combined
                    // list.
                    if (mRetrievalList.size() < mPageSize) {
                        mContentView.showCategory(mRetrievalList);

                    } else {
                        mAdvancePage += 1;
                        requestRetrievalList(mAdvancePage, mSortPosition, mPositionMap, false, true);
                    }

                } else if (mAdvancePage == 2) {
                    //第一排加载完毕后，添加第二排数据
                    if (StaticFunction.getGeneralData().getRetrievalList(mAdvancePage) != null){
                        // Page 2 is appended to page 1, so the view then holds up to two pages.
                        mRetrievalList.addAll(StaticFunction.getGeneralData().getRetrievalList(mAdvancePage));
                    }

                    //更新第二列页面
                    mContentView.showCategory(mRetrievalList);

                } else if (mAdvancePage > 2) {
                    //当前第三列以后内容更新
                    mContentView.setDataChanged(mAdvancePage);

                } else {
                    //页码小于1时仅更新列表
                    mRetrievalList.clear();
                    // Pages below 1 only replace the held list; nothing is shown.
                    if (StaticFunction.getGeneralData().getRetrievalList(mAdvancePage) != null){
                        mRetrievalList.addAll(StaticFunction.getGeneralData().getRetrievalList(mAdvancePage));
                    }
                }

            } else {
                //提示用户数据异常
                StaticFunction.showToast(R.string.tip_error_data_daily);
                // For pages 1 and 2 the held list is still shown, which also hides the loading
                // view; later pages only get a toast.
                if (mAdvancePage <= 2) {
                    mContentView.showCategory(mRetrievalList);
                }
            }
        }
    };

    //排序 事件
    private FilterHorizontalListView.FilterHorizontalListViewListener mFilterHorizontalListViewListener = new FilterHorizontalListView.FilterHorizontalListViewListener() {
        @Override
        public void onFilterHorizontalListViewClick(int position) {
            // A new sort restarts from page 1 with the current row choices.
            mSortPosition = position;
            mAdvancePage = 1;
            mContentView.onRelease();
            ((MAbsoluteLayout)mContentView.getParent()).findViewById(R.id.channel_view_loading).setVisibility(View.VISIBLE);
            // User-driven requests pass isFilterUsed true, unlike the first load.
            requestRetrievalList(mAdvancePage, mSortPosition, mPositionMap, true, true);

            // filterOrder and filterCondition were just set by requestRetrievalList, so the event
            // carries the new choice.
            EagleBiHelper.getInstance().uploadFilterClick(mRetrievalSite.siteName, filterOrder, filterCondition, "filter");
        }
    };

    //筛选条件 事件
    private FilterLeftView.FilterExpendListViewListener mFilterExpendListViewListener = new FilterLeftView.FilterExpendListViewListener() {
        @Override
        public void onFilterExpendListViewClick(int viewIndex, int selectedIndex) {
            //记录
            mPositionMap.put(viewIndex, selectedIndex);
            // Same restart as a sort change, but the sort position is kept.
            mAdvancePage = 1;
            mContentView.onRelease();
            ((MAbsoluteLayout)mContentView.getParent()).findViewById(R.id.channel_view_loading).setVisibility(View.VISIBLE);
            requestRetrievalList(mAdvancePage, mSortPosition, mPositionMap, true, true);

            EagleBiHelper.getInstance().uploadFilterClick(mRetrievalSite.siteName, filterOrder, filterCondition, "filter");
        }

        @Override
        public void onFilterExpendListViewFocusChange(int viewIndex, int currentIndex) {
            //记录
            mPositionMap.put(viewIndex, currentIndex);
            // Moving focus within a row selects that tag and reloads like a click, but sends no
            // click event.
            mAdvancePage = 1;
            mContentView.onRelease();
            ((MAbsoluteLayout)mContentView.getParent()).findViewById(R.id.channel_view_loading).setVisibility(View.VISIBLE);
            requestRetrievalList(mAdvancePage, mSortPosition, mPositionMap, true, true);
        }
    };

    //poster 事件
    private PageListener mPosterWallViewListener = new PageListener() {

        @Override
        public void onItemClick(INFO_BASEITEM item, int index) {
            //item,当前点击的海报
            if (item != null) {
                // The page id comes from the item's link type, link value and content type; a null
                // id ignores the click.
                SpecialDefine.KEY_PAGEID pageId = HomePageRouter.getInstance().getPageId(item.linkType, item.linkValue, item.contentType);

                if (pageId != null) {
                    switch (pageId) {
                        case PAGE_DETAIL:
                            // Detail and routed clicks send the same event, tagged by whether any
                            // of the three packages is installed.
                            if (!mAppManager.isInstalled(PKG_NAME_MORETV_3) && !mAppManager.isInstalled(PKG_NAME_MORETV_1) && !mAppManager.isInstalled(PKG_NAME_MORETV_2)){
                                EagleBiHelper.getInstance().uploadFilterPosterClick(item.contentType, index, item.sid, item.title, "moretvDownload");
                            } else {
                                EagleBiHelper.getInstance().uploadFilterPosterClick(item.contentType, index, item.sid, item.title, "return2Moretv");
                            }

                            jumpToDetailPage(item);
                            break;

                        case PAGE_PLAY:
                            // Play jumps skip the click event; the poster's index becomes the
                            // playing index.
                            jumpToPlayPage(index, item);
                            break;

                        default:
                            if (!mAppManager.isInstalled(PKG_NAME_MORETV_3) && !mAppManager.isInstalled(PKG_NAME_MORETV_1) && !mAppManager.isInstalled(PKG_NAME_MORETV_2)){
                                EagleBiHelper.getInstance().uploadFilterPosterClick(item.contentType, index, item.sid, item.title, "moretvDownload");
                            } else {
                                EagleBiHelper.getInstance().uploadFilterPosterClick(item.contentType, index, item.sid, item.title, "return2Moretv");
                            }

                            // Other page ids go to the router with the item's own link data.
                            HomePageRouter.getInstance().jump(item.sid, item.linkType, item.linkValue,
                                    item.contentType, null, item.subType);
                            break;
                    }
                }
            }

        }

        //index < 0 时不请求
        @Override
        public void loadPage(int index) {
            // Negative indexes are ignored. Any other index becomes the current page, so its reply
            // replaces (1), appends (2) or only notifies the view (above 2). These requests pass
            // isNeedCache false.
            if (index >= 0) {//当前要请求的数据
                mAdvancePage = index;
                requestRetrievalList(mAdvancePage, mSortPosition, mPositionMap, false, false);
            }
        }

        //翻页数据变化, 不处理
        @Override
        public void onItemFocus(int totalSize, int pageSize, int pageIndex) {
        }

        @Override
        public List<INFO_BASEITEM> getPageItems(int index) {
            List<INFO_BASEITEM> list = null;
            if (index >= 0) {
                // Reads a page already held by the shared general data; null for a negative index.
                list = StaticFunction.getGeneralData().getRetrievalList(index);
            }
            return list;
        }

    };//PageListener

    private void jumpToPlayPage(int index, INFO_BASEITEM item) {
        //直接跳转到播放页面
        Map<String, Object> params = new HashMap<String, Object>();
        // Only id, content type, title and index are copied into the play data.
        PlayDefine.PLAY_DATA playData = new PlayDefine.PLAY_DATA();
        playData.sid = item.sid;
        playData.contentType = item.contentType;
        playData.title = item.title;
        playData.playingIndex = index;
        params.put("playData", playData);
        StaticFunction.getJumpHelper().jumpTo(PageInfoGen.generateIntent(mContext, R.string.page_id_play), params);
    }

    /**
     * 方法
     */
    public FilterDataManager(Context context, FContentView view, FilterLeftView leftView) {
        mContext = context;
        mContentView = view;
        mLeftView = leftView;
        // Used on poster clicks to check which packages are installed.
        mAppManager = AppManager.getInstance(mContext);
    }

    private void jumpToDetailPage(INFO_BASEITEM baseItem) {
        // Only content type and id are copied into a fresh item for the jump.
        INFO_BASEITEM targetItem = new INFO_BASEITEM();
        targetItem.contentType = baseItem.contentType;
        targetItem.sid = baseItem.sid;

        HomeJumpManager.getInstance().jumpToMoreTv(StaticFunction.getContext(), targetItem, LiveHelper.JumpType.DETAIL, "");
    }

    public int getCategoryType(){
        return mCategoryType;
    }

    public FilterLeftView.FilterExpendListViewListener getFilterExpendListViewListener() {
        return mFilterExpendListViewListener;
    }

    public FilterHorizontalListView.FilterHorizontalListViewListener getFilterHorizontalListViewListener(){
        return mFilterHorizontalListViewListener;
    }

    public PageListener getPosterWallViewListener(){
        return mPosterWallViewListener;
    }

    public INFO_PROGRAMLIST_TOTAL getRetrivalInfo() {
        return mRetrievalInfo;
    }

    public ArrayList<INFO_BASEITEM> getRetrivalList(INFO_DETAIL detail) {
        // Returns the live list that the callbacks refill.
        return mRetrievalList;
    }

    public INFO_RETRIVALSITE getRetrivalSite(){
        return mRetrievalSite;
    }

    //初始化参数
    public void reSetCategoryParams(String category) {
        //初始化数据加载类型
        if (category.equals("tv") || category.equals("comic") || category.equals("jilu") || category.equals("kids") || category.equals("movie") || category.equals("zongyi")){
            // Example: "movie" gives 10 per page and type 1000, "sports" 12 and 1001, any unlisted
            // string 8 and 1002.
            mPageSize = 10;
            mCategoryType = 1000;

        } else if (category.equals("hot") || category.equals("mv") || category.equals("sports") || category.equals("xiqu")){
            mPageSize = 12;
            mCategoryType = 1001;

        } else {
            mPageSize = 8;
            mCategoryType = 1002;

        }
    }

    //请求筛选列表数据
    public void requestRetrievalList(int pageIndex, int sortPosition, Map<Integer, Integer> positionMap, boolean isFilterUsed, boolean isNeedCache) {
        String targetSort = "hot";                                       //默认为按热度
        //当前排序索引下的排序
        if (sortPosition < mRetrievalSite.sortList.size()){
            // A sort position past the end of the sort list keeps "hot" as the sort code.
            targetSort = mRetrievalSite.sortList.get(sortPosition).code;
            mBILogRetrieval = targetSort;
        }

        //拼接filterUrl
        String defaultFilter = "";
        String biFilter = "";

        // Row i uses positionMap.get(i) to pick its tag. Example: rows coded x and y with tags a
        // and b give "&x=a&y=b", then "&sort=hot" is appended.
        for (int i = 0; i < mRetrievalSite.retrievalCode.size(); i++){
            defaultFilter += String.format("&%s=%s", mRetrievalSite.retrievalCode.get(i), mRetrievalSite.retrievalTagList.get(i).get(positionMap.get(i)).code);
            mBILogRetrieval += "-" + mRetrievalSite.retrievalTagList.get(i).get(positionMap.get(i)).code;
            biFilter += "-" + mRetrievalSite.retrievalTagList.get(i).get(positionMap.get(i)).name;

        }
        defaultFilter += "&sort=" + targetSort;

        filterOrder = mRetrievalSite.sortList.get(sortPosition).name;
        // Example: tag names A and B give biFilter "-A-B", split into three parts, so the
        // condition is "A-B"; A, B, C, D give "A-B-C".
        String[] tmp = biFilter.split("-");
        // biFilter starts with "-", so tmp[0] is empty and tmp[1..3] are the first three tag
        // names. With fewer than three filter rows, all tag names present are used.
        filterCondition = tmp.length > 3 ? tmp[1] + "-" + tmp[2] +  "-" + tmp[3]
                : (biFilter.length() > 0 ? biFilter.substring(1) : "");

        // The reply arrives on mRetrievalListCallBack, which reads mAdvancePage rather than
        // pageIndex, so callers set that field first.
        MoreTvHttpHelper.getInstance().requestRetrievalList(mRetrievalSite.contentType, defaultFilter, mPageSize, pageIndex, isFilterUsed, isNeedCache, mRetrievalListCallBack);
    }

    //请求筛选站点
    public void requestRetrievalSite(String path){
        // The site is later looked up by mContentType, which setData stores before calling this.
        MoreTvHttpHelper.getInstance().requestRetrievalSite(mRetrievalSiteCallBack);
    }

    public void setData(Object data){
        //choose which data is to requested
        mContentType = (String) data;
        // mContentType is stored before the request because the site callback reads it.
        reSetCategoryParams(mContentType);

        // init data
        requestRetrievalSite(mContentType);
    }

    //页面重新获得焦点时初始化页面状态
    public void setResumeMenuSelectedIndex(int rowIndex, int tagIndex){
        // Entries set before the site loads are kept by the default-to-0 pass in the site
        // callback.
        mPositionMap.put(rowIndex, tagIndex);
    }

}
