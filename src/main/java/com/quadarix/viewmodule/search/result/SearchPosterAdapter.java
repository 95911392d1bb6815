/*
 * Supplies the list's item views: each index maps to a PosterViewSearch bound to the matching
 * entry of the constructor's list, and a passed-in view is reused when there is one.
 */
package com.quadarix.viewmodule.search.result;

import android.content.Context;

import com.quadarix.basectrl.IView;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.viewmodule.mv.PosterViewSearch;

import java.util.List;

public class SearchPosterAdapter implements com.quadarix.basectrl.ass.IAdapter {


    private Context mContext;

    private List<CommonDefine.INFO_BASEITEM> mList;

    public SearchPosterAdapter(Context context, List<CommonDefine.INFO_BASEITEM> list) {
        this.mContext = context;
        this.mList = list;

    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the item count.
        return mList.size();
    }

    @Override
    public IView getView(int position, IView convertView) {


        if (convertView == null) {
            convertView = new PosterViewSearch(mContext);
        }


        CommonDefine.INFO_BASEITEM infoBaseitem = mList.get(position);
        // A null entry leaves a reused view showing its earlier data; any passed-in view must be a
        // PosterViewSearch.
        if (infoBaseitem != null) {
            ((PosterViewSearch) convertView).bindData(infoBaseitem);
        }

        return convertView;

    }


}
