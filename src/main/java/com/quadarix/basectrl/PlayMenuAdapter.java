/*
 * Turns a list of string titles into PlayMenuItemView rows for an MListView. All sizes are fixed
 * numbers: a 370 by 1080 panel and 344 by 220 items, with the first and last rows given different
 * spacing. updateAdapter swaps in a new list and asks the view to refresh.
 */
package com.quadarix.basectrl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quadarix.basectrl.MListView.LayoutInfo;
import com.quadarix.play.function.common.MoretvBaseListAdapter;
import com.quadarix.play.function.common.BaseListUIInfo;
import com.quadarix.viewmodule.accountcenter.PlayMenuItemView;

import java.util.ArrayList;
import java.util.List;

public class PlayMenuAdapter extends MoretvBaseListAdapter<String> {
	
	public PlayMenuAdapter(Context context, List<String> list, BaseListUIInfo uiInfo){
		super(context, list, uiInfo);
	}

	@Override
	public LayoutInfo getFocusViewLayoutInfo(int position) {
		// Uses the focus layout from mSafeInfo when present, otherwise reports no focus layout.
		if(mSafeInfo != null)
			return mSafeInfo.getFocusLayoutInfo();
		else
			return null;
	}

	@Override
	public boolean getItemViewFocusable(int position) {
		return true;
	}

	@Override
	public LayoutInfo getItemViewLayoutInfo(int position) {
		LayoutInfo layoutInfo;
		// Row 0 gets 83 + 347 = 430 as its fourth value, where every other row gets -118.
		if(position == 0)
			layoutInfo = new LayoutInfo(344, 220, 13, 83 + 347, 0, 0);
		else
			layoutInfo = new LayoutInfo(344, 220, 13, -118, 0, 0);
		
		// The last row also gets a bottom margin of 431; in a one-item list row 0 gets both its
		// own offset and this margin.
		if(mList.size() - 1 == position)
			layoutInfo.marginBottom = 431;
		
		return layoutInfo;
	}

	@Override
	public LayoutInfo getPanelLayoutInfo() {
		return new LayoutInfo(370, 1080, 0, 0, 0, 0);
	}

	@Override
	public View getView(MListView listView, int position) {
		PlayMenuItemView itemView = null;
		// A null list, an out-of-range position or an empty title all yield null instead of a
		// view.
		if(mList != null && position >= 0 && position < mList.size()){
			String str = mList.get(position);
			if(!TextUtils.isEmpty(str)){
				// Reuses a cached row from the list view when one exists and only builds a new one
				// otherwise.
				itemView = (PlayMenuItemView) listView.getCachedItemView(null);
				if(itemView == null)
					itemView = new PlayMenuItemView(mContext);
				itemView.setTitle(str);
			}
		}
		return itemView;
	}
	
	/**
	 * Stores the given list itself, so later changes to it are seen by the adapter.
	 */
	public void updateAdapter(ArrayList<String> mList){
		this.mList = mList;
		notifyDataSetChanged();
	}

}
