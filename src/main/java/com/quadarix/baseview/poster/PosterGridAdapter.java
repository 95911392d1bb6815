/*
 * Supplies poster item views for a grid through IAdapter, picking the poster view class by an
 * integer tag and binding each position's item into it. Items come from the held list, indexed
 * directly, or, when adance is set and a PageListener exists, from page lists fetched by page
 * number, with the position split into a page and an offset by mPageSize. getView sets mPageSize
 * only when it creates a view, so the page arithmetic in getItem and in later getView calls
 * depends on the tag of the last view created; before any creation it is 10.
 */
package com.quadarix.baseview.poster;

import android.content.Context;

import com.quadarix.basectrl.IView;
import com.quadarix.basectrl.ass.IAdapter;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.baseview.binder.ItemBinder;
import com.quadarix.baseview.category.CategoryView.PageListener;
import com.quadarix.viewmodule.kids.kidsanim.PosterViewKidsAnim;
import com.quadarix.viewmodule.mv.PContentView;
import com.quadarix.viewmodule.mv.PosterViewHorizontal;
import com.quadarix.viewmodule.mv.PosterViewHorizontalSmall;
import com.quadarix.viewmodule.mv.PosterViewSquare;
import com.quadarix.viewmodule.mv.PosterViewVertical;

import java.util.List;

public class PosterGridAdapter implements IAdapter {
	protected Context mContext;

	List<CommonDefine.INFO_BASEITEM> mProgramItemList = null;
	private int mCount = 0;

    /**
     * 默认每页大小为10
     */
    private int mPageSize = 10;
	
	private int mTag = 1000;
	private boolean mIsPagedLoad = false;
	
	
	private PageListener mListener = null;
	private boolean mAdance = false;
	private CommonDefine.INFO_LISTSITE.INFO_SITEITEM mSiteItem = null;
	
	
	public PosterGridAdapter(Context context, List<CommonDefine.INFO_BASEITEM> programItemList, int count, int tag, PageListener listener,boolean adance, boolean isPagedLoad){
		mContext = context;
		mProgramItemList = programItemList;
		mCount = count;
		mTag = tag;
		mListener = listener;
		mAdance = adance;
		mIsPagedLoad = isPagedLoad;
	}
	
	public PosterGridAdapter(Context context, List<CommonDefine.INFO_BASEITEM> programItemList, int count, int tag, PageListener listener,boolean adance, CommonDefine.INFO_LISTSITE.INFO_SITEITEM siteItem, boolean isPagedLoad){
		mContext = context;
		mProgramItemList = programItemList;
		mCount = count;
		mTag = tag;
		mListener = listener;
		mAdance = adance;
		mSiteItem = siteItem;
		mIsPagedLoad = isPagedLoad;
	}
	
	public void updateDatas(List<CommonDefine.INFO_BASEITEM> programItemList){
		mProgramItemList = programItemList;
	}
	
	@Override
	public int getCount() {
		// Zero means the count is not known yet, so the list size is cached once; a later
		// updateDatas doesn't change the count unless setCount resets it, and an empty list is
		// measured again on every call.
		if(0 == mCount){
			mCount = null == mProgramItemList ? 0 : mProgramItemList.size();
		}
		return mCount;
	}

    public CommonDefine.INFO_BASEITEM getItem(int position) {
		CommonDefine.INFO_BASEITEM programItem = null;
		if(mAdance && null != mListener){
			// Page numbers start at 1: position 23 with page size 10 asks for page 3 and takes
			// index 3.
			List<CommonDefine.INFO_BASEITEM> tmpList = mListener.getPageItems(position / mPageSize + 1);
			if(null != tmpList && (position % mPageSize) < tmpList.size()){
				programItem = tmpList.get(position % mPageSize);
			}
		}else{
			if(position < mProgramItemList.size() && position >= 0){
				programItem = mProgramItemList.get(position);
			}
		}
		return programItem;
    }

	@Override
	public IView getView(int position, IView contentView) {
	    IView v = contentView;
	    if(null == contentView){
	    	// Each tag sets its own page size: 1000 and 1008 use 10, 1001 and 1004 use 12, and
	    	// 1002 uses 8.
	    	switch(mTag){
		    	case 1000:
					v = new PosterViewVertical(mContext);
                    mPageSize = 10;
		    		break;
		    	case 1001:
					v = new PosterViewHorizontal(mContext);
					((PosterViewHorizontal)v).setModel(PContentView.getCurrentMode());
                    mPageSize = 12;
		    		break;
                case 1008:
                    v = new PosterViewKidsAnim(mContext);
                    mPageSize = 10;
					break;
		    	case 1002:
					v = new PosterViewSquare(mContext);
                    mPageSize = 8;
		    		break;
		    	case 1004:
					v = new PosterViewHorizontalSmall(mContext);
                    mPageSize = 12;
		    		break;
	    	}
	    }else{
			// A recycled view keeps its class; for tag 1001 its mode is refreshed, and it is
			// cleared with null before the new item is bound.
			if ((1001 == mTag) && (v instanceof PosterViewHorizontal)) {
				((PosterViewHorizontal)v).setModel(PContentView.getCurrentMode());
			}
			((ItemBinder)v).bindData(null);
	    }
		
		// If no item is found this stays null, and the view is bound with null, the same cleared
		// state a recycled view gets.
		CommonDefine.INFO_BASEITEM programItem = null;
	    // Paged-load mode ignores adance and indexes the held list by absolute position.
	    if(mIsPagedLoad){//分页加载
			if(position < mProgramItemList.size() && position >= 0){
				programItem = mProgramItemList.get(position);
			}
		}else{//指定下标
			if(mAdance && null != mListener){
				// The held list is overwritten with the fetched page, so afterwards
				// mProgramItemList holds only that page for any later lookup.
				mProgramItemList = mListener.getPageItems(position / mPageSize + 1);
			}
			if(null != mProgramItemList){
				if(mAdance){
					if((position % mPageSize) < mProgramItemList.size()){
						programItem = mProgramItemList.get(position % mPageSize);
					}else if(mProgramItemList.size() > 0){
					}
				}else{
					if(position < mProgramItemList.size()){
						programItem = mProgramItemList.get(position);
					}
				}
			}
		}
		
		((ItemBinder)v).setSiteItem(mSiteItem);
		((ItemBinder)v).bindData(programItem);
        return v;
	}

	/**
	 * A new tag changes only views created from then on, along with the page size they set.
	 */
	public void setTag(int tag){
		mTag = tag;
	}

	/**
	 * Setting zero makes getCount measure the list again on its next call.
	 */
	public void setCount(int count){
		mCount = count;
	}
	
	public void setAdvance(boolean adance){
		mAdance = adance;
	}
	
	public void setSiteItem(CommonDefine.INFO_LISTSITE.INFO_SITEITEM siteItem){
		mSiteItem = siteItem;
	}
	
	/**
	 * Changes the lookup mode that getView uses; getItem does not read this flag.
	 */
	public void setPagedLoad(boolean isPaged){
		mIsPagedLoad = isPaged;
	}
}
