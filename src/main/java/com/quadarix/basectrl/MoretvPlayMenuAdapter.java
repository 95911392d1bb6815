/*
 * Turns a list of title strings into focusable TitleItemView rows for an MListView, and gives
 * fixed pixel geometry for the panel, for each item and for the focus frame. updateAdapter
 * replaces the whole list, and getView reuses an item view cached by the list view when there is
 * one.
 */
package com.quadarix.basectrl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quadarix.play.function.common.BaseListUIInfo;
import com.quadarix.play.function.common.MoretvBaseListAdapter;
import com.quadarix.viewmodule.accountcenter.TitleItemView;

import java.util.ArrayList;
import java.util.List;

public class MoretvPlayMenuAdapter extends MoretvBaseListAdapter<String>{
	
	
	public MoretvPlayMenuAdapter(Context context, List<String> list , BaseListUIInfo uiInfo) {
		super(context, list, uiInfo);
	}
	
	public void updateAdapter(ArrayList<String> data){
		// The caller's list is kept by reference, not copied, so later changes the caller makes to
		// it show up here too.
		mList = data;
		notifyDataSetChanged();
	}

	@Override
	public MListView.LayoutInfo getFocusViewLayoutInfo(int position) {
		if (mSafeInfo != null) {
			return mSafeInfo.getFocusLayoutInfo();
		} else {
			return null;
		}
	}

	@Override
	public MListView.LayoutInfo getItemViewLayoutInfo(int position) {
		MListView.LayoutInfo info = null;
			int height = 220;
			int width  = 344;
			int top = 13;				
			int marginTop = -118;
				
		// The first item gets 430 where every other item gets the -118 overlap, so the row starts
		// lower on the 1080-high panel.
		if(position == 0){
			info = new MListView.LayoutInfo(width, height, top, 430, 0, 0);
		}else{
			info = new MListView.LayoutInfo(width, height, top, marginTop, 0, 0);
		}
		
		// The last item gets a 431 bottom margin; with a single item, position 0 is both first and
		// last, so it gets the 430 offset and this margin.
		if((mList.size()-1)==position){
			info.marginBottom = 431;
		}
		return info;
	}
	
	@Override
	public MListView.LayoutInfo getPanelLayoutInfo() {
		int height = 1080;
		int width = 370;
		int top = 0;
		int left = 0;
		return new MListView.LayoutInfo(width, height, top, left, 0, 0);
	}
	
	@Override
	public boolean getItemViewFocusable(int position) {
		return true;
	}
	
	@Override
	public View getView(MListView adapterView, int position) {
		// Out-of-range positions and empty titles return null, so no row is built for them.
		if(mList == null|| position< 0 || position >= mList.size()){
			return null;
		}
		
		String title = mList.get(position);

		if (TextUtils.isEmpty(title)) {
			return null;
		}
 
		// The cached view is cast straight to TitleItemView, and a new one is made only when the
		// cache returns nothing.
		TitleItemView titleItem = (TitleItemView) adapterView.getCachedItemView(null);
		if (titleItem == null) {
			titleItem = new TitleItemView(mContext);
		}
		titleItem.setTitle(title);
		return titleItem;
	}
	
}
