/*
 * Feeds MListView one tab per SearchType.Category constant, eight in all, in a fixed order.
 * getView looks up each category's result list in the shared map and turns its size into a count
 * label capped at "99+". It then titles a tile, taken from the list's cache or newly built. Every
 * tile it returns is appended to mItemList, which SearchCateListView reads to mark the selected
 * tab. The layout info methods return fixed geometry for the items, the focus frame and the panel.
 */
package com.quadarix.viewmodule.search.result;

import android.content.Context;
import android.view.View;

import com.quadarix.basectrl.MListView;
import com.quadarix.basectrl.MListView.Adapter;
import com.quadarix.basectrl.MListView.LayoutInfo;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.module.search.SearchType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchCateListAdapter extends Adapter {

    /**
     * getCount returns this array's length, so the tab order and the map keys both come from these
     * names.
     */
    private String[] mCategory = {SearchType.Category.FIRST, SearchType.Category.SECOND, SearchType.Category.THIRD,
            SearchType.Category.FOURTH, SearchType.Category.FIFTH, SearchType.Category.SIXTH,
            SearchType.Category.SEVENTH, SearchType.Category.EIGHTH};

    private List<CategoryItemView> mItemList = new ArrayList<CategoryItemView>();

    private Context mContext;
    private Map<String, Object> mData;

    public SearchCateListAdapter(Context context, Map<String, Object> data) {
        mContext = context;
        mData = data;
    }

    public SearchCateListAdapter(Context context, Map<String, Object> data, boolean isLive) {
        mContext = context;
        mData = data;
    }

    public int getCount() {
        return mCategory.length;
    }

    public LayoutInfo getFocusViewLayoutInfo(int index) {
        return new LayoutInfo(265, 82, 0, 0, 0, 0);
    }

    public List<CategoryItemView> getItemList() {
        return mItemList;
    }

    public boolean getItemViewFocusable(int index) {
        return true;
    }

    public LayoutInfo getItemViewLayoutInfo(int index) {
        return new LayoutInfo(265, 82, 0, 0, 0, 0);
    }

    public LayoutInfo getPanelLayoutInfo() {
        return new LayoutInfo(343, 768, 890, 120, 83, 0);
    }

    public int getSafeBottom() {
        return 0;
    }

    public int getSafeTop() {
        return 90;
    }

    public View getView(MListView mListView, int index) {
        String category = mCategory[index];
        String categoryCount;
        // Counts are capped for display: 150 items give "99+" and 7 give "7", so a title reads
        // like name(7). For categories other than the last, a missing or empty list gives "0".
        if (index == (mCategory.length - 1)) {
            ArrayList<CommonDefine.INFO_SEARCH_RESULT.INFO_RESULT_ITEM> sData = (ArrayList<CommonDefine.INFO_SEARCH_RESULT.INFO_RESULT_ITEM>) mData.get(category);
            if (sData.size() > 99) {
                categoryCount = "99+";
            } else {
                categoryCount = sData.size() + "";
            }
        } else {
            ArrayList<CommonDefine.INFO_SEARCH_RESULT.INFO_RESULT_ITEM> sData = (ArrayList<CommonDefine.INFO_SEARCH_RESULT.INFO_RESULT_ITEM>) mData.get(category);
            if (sData != null && sData.size() > 0) {
                if (sData.size() > 99) {
                    categoryCount = "99+";
                } else {
                    categoryCount = sData.size() + "";
                }
            } else {
                categoryCount = "0";
            }
        }
        CategoryItemView categoryItemView;
        // A cached CategoryItemView from the list is reused when one exists; otherwise a new tile
        // is built.
        if (mListView.getCachedItemView(CategoryItemView.class) != null) {
            categoryItemView = (CategoryItemView) mListView.getCachedItemView(CategoryItemView.class);
        } else {
            categoryItemView = new CategoryItemView(mContext);
        }
        categoryItemView.setCateTitle(category + "(" + categoryCount + ")");
        // Tiles are appended on every call and this adapter never clears the list. Their order
        // follows the order in which the list view requests them, not the category index.
        mItemList.add(categoryItemView);
        return categoryItemView;
    }

    public void setData(Map<String, Object> data) {
        // The previous map is emptied before it is replaced, so any other holder of that map sees
        // it cleared. The list is then told to redraw.
        mData.clear();
        mData = data;
        notifyDataSetChanged();
    }

}
