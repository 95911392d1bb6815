/*
 * Extends PosterGridAdapter with getHeadView, which binds the item at a position into a new
 * PosterViewHorizontalBig. Both constructors pass their arguments straight to the parent.
 */
package com.quadarix.baseview.poster;

import android.content.Context;

import com.quadarix.basectrl.IView;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.baseview.category.CategoryView.PageListener;
import com.quadarix.viewmodule.mv.PosterViewHorizontalBig;

import java.util.List;

public class GridHeadAdapter extends PosterGridAdapter {

    public GridHeadAdapter(Context context, List<CommonDefine.INFO_BASEITEM> programItemList, int count, int tag, PageListener listener, boolean adance, boolean isPagedLoad) {
        super(context, programItemList, count, tag, listener, adance, isPagedLoad);
    }

    public GridHeadAdapter(Context context,List<CommonDefine.INFO_BASEITEM> programItemList, int count, int tag, PageListener listener,boolean adance, CommonDefine.INFO_LISTSITE.INFO_SITEITEM siteItem, boolean isPagedLoad) {
        super(context, programItemList, count, tag, listener, adance, siteItem, isPagedLoad);
    }

    public IView getHeadView(int position, IView contentView) {
        // contentView is ignored; because a non-null view is passed, getView skips its tag-based
        // creation and only clears and rebinds this new view, so the page size stays whatever
        // earlier getView calls set.
        return getView(position, new PosterViewHorizontalBig(mContext));
    }
}
