/*
 * Adapts a list of search result items to IAdapter. getView fills a normal item view and
 * getFoceView a focused one, and each creates a view only when none is passed for reuse. setData
 * has to run before views are requested; until then getCount reports zero.
 */
package com.quadarix.viewmodule.search.result;

import android.content.Context;

import com.quadarix.basectrl.IView;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.helper.LogHelper;

import java.util.ArrayList;

public class ProgramAdapter implements IAdapter {

    private Context mContext;
    private ArrayList<CommonDefine.INFO_SEARCH_RESULT.INFO_RESULT_ITEM> programList;

    public ProgramAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return programList == null ? 0 : programList.size();

    }

    @Override
    public IView getView(int index, IView v) {
        if (v == null) {
            LogHelper.releaseLog("searchListView_3.0", "contentView===null");
            v = new SearchResultNormalItemView(mContext);
        }
        ((SearchResultNormalItemView) v).setData(programList.get(index));
        return v;
    }

    @Override
    public IView getFoceView(int index, IView v) {
        if (v == null) {
            v = new SearchResultFocuseItemView(mContext);
        }
        ((SearchResultFocuseItemView) v).setData(programList.get(index), index);
        return v;
    }

    public void setData(ArrayList<CommonDefine.INFO_SEARCH_RESULT.INFO_RESULT_ITEM> programList) {
        this.programList = programList;
    }
}
