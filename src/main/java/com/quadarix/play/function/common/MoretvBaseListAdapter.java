/*
 * Base MListView adapter that keeps a context, a data list and an optional BaseListUIInfo. The
 * item count comes from the list size, while safe margins and the focus layout come from the UI
 * info, falling back to 0 or null when the info is absent. Views, item layouts and the panel
 * layout are null and items are not focusable unless a subclass overrides these methods.
 */
package com.quadarix.play.function.common;

import android.content.Context;
import android.view.View;

import com.quadarix.basectrl.MListView;

import java.util.List;

/**
 * 
 * 功能描述 :Listview 的Adapter基类
 */
public class MoretvBaseListAdapter<T> extends MListView.Adapter {

	protected BaseListUIInfo mSafeInfo;
	
	protected List<T> mList;
	protected Context mContext;
	
	public MoretvBaseListAdapter(Context context,List<T> list,BaseListUIInfo safeInfo){
		mContext = context;
		mList = list;
		mSafeInfo = safeInfo;
	}
	
	
	@Override
	public int getSafeTop() {
		return mSafeInfo != null?mSafeInfo.getSafeTop() : 0;
	}

	@Override
	public int getSafeBottom() {
		return mSafeInfo != null?mSafeInfo.getSafeBottom() : 0;
	}

	@Override
	public MListView.LayoutInfo getPanelLayoutInfo() {
		return null;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view gets zero items instead of an exception.
		return mList != null?mList.size() : 0;
	}

	@Override
	public MListView.LayoutInfo getFocusViewLayoutInfo(int position) {
		return mSafeInfo != null ? mSafeInfo.getFocusLayoutInfo() : null; 
	}

	@Override
	public View getView(MListView listView, int position) {
		return null;
	}

	@Override
	public boolean getItemViewFocusable(int position) {
		return false;
	}

	@Override
	public MListView.LayoutInfo getItemViewLayoutInfo(int position) {
		return null;
	}
	
}
