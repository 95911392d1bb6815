/*
 * Displays actor posters in a three-column grid and opens a star page for the poster chosen with
 * Enter. setData stores the items and, only while visible, configures the grid through
 * setGridViewAttr and applies it with a new SearchPosterAdapter. Grid position survives a pause
 * through getStatusResume and setStatusResume. The latter sets isResume so that the next visible
 * setData reuses the saved GridData instead of resetting it. Down keys go to the grid first, and
 * those it does not use return false so the parent can move focus.
 */
package com.quadarix.viewmodule.search.result;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.grid.GridAttr;
import com.quadarix.basectrl.grid.ItemAttr;
import com.quadarix.basectrl.grid.MGridView;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.baseview.detail.CommonFocusView;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.home.HomeJumpManager;
import com.quadarix.helper.livereview.LiveHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchStarPosterWall extends MAbsoluteLayout{
	
	private MGridView mPosterView;
	private CommonFocusView mFocusView;
	private MImageView mPosterBgShadow;
	private View view;
	private MGridView.GridData mGridData = new MGridView.GridData();
	private List<CommonDefine.INFO_BASEITEM> mList = new ArrayList<CommonDefine.INFO_BASEITEM>();
	private static final String PANEL_OFFSET_KEY="SearchStarPosterWall.PANEL_OFFSET_KEY";
	private static final String FOCUS_INDEX_KEY="SearchStarPosterWall.FOCUS_INDEX_KEY";
	/**
	 * Focus reapplied after each data load; set by setMFocus and setStatusResume.
	 */
	private boolean isFocused = false;
	/**
	 * True from setStatusResume until the next setData that runs while visible.
	 */
	private boolean isResume = false;
	public SearchStarPosterWall(Context context) {
		super(context);
		initView();
	}

	public SearchStarPosterWall(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SearchStarPosterWall(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView(){
		setClipChildren(false);
		view = LayoutInflater.from(getContext()).inflate(R.layout.view_search_poster_wall, this, true);
		
		mPosterView = (MGridView)findViewById(R.id.search_poster_wall_view);
		mFocusView = (CommonFocusView)findViewById(R.id.view_search_poster_focus_view);
		mPosterBgShadow = (MImageView)findViewById(R.id.search_poster_bg);
		mPosterBgShadow.setBackgroundResource(R.drawable.common_square_highlighted_shadow);
		mPosterView.getBuilder().setCursorRightDown(false);
	}
		
	/**
	 * Lays out 3 columns of 232 by 348 items with a column gap of 47 and a row gap of 90, plus
	 * padding for the focus frame and shadow. It runs on every visible setData, before the builder
	 * is applied.
	 */
	private void setGridViewAttr(){
		ItemAttr focusAttr = new ItemAttr();
		focusAttr.paddingLeft = 6;
		focusAttr.paddingTop = 6;
		focusAttr.paddingRight = 6;
		focusAttr.paddingBottom = 6;
		
		GridAttr gridAttr = new GridAttr();
		gridAttr.paddingLeft = 79;
		gridAttr.paddingTop = 45;
		gridAttr.paddingRight = 120;
		gridAttr.paddingBottom = -11;
		gridAttr.columns = 3;
		gridAttr.columnGap = 47;
		gridAttr.rowGap = 90;
		
		ItemAttr itemAttr = new ItemAttr();
		itemAttr.width = 232;
		itemAttr.height = 348;
		itemAttr.paddingLeft = 12;
		itemAttr.paddingTop  = 18;
		itemAttr.paddingRight = 12;
		itemAttr.paddingBottom = 18;
		
		ItemAttr shadowAttr = new ItemAttr();
		shadowAttr.paddingLeft = 79;
		shadowAttr.paddingTop= 119;
		shadowAttr.paddingRight = 79;
		shadowAttr.paddingBottom = 119;
		
		mPosterView.getBuilder().setGlobalViewX(-31)
				.setGlobalViewY(0).setUseGlobalFocus(true)
				.setUseGlobalShadow(true).setFocusAttr(focusAttr)
				.setGridAttr(gridAttr).setItemAttr(itemAttr)
				.setFocusView(mFocusView).setShadowView(mPosterBgShadow)
				.setShadowAttr(shadowAttr);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isConsumed = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = CommonDefine.KeyCode.getKeyCode(event);
			// The grid gets each down key first. Only an Enter it did not use opens a star page,
			// looked up by the grid's focus index, and an index outside mList returns false.
			isConsumed = mPosterView.dispatchKeyEvent(event);
			int index = mPosterView.getFocusedIndex();
			if(isConsumed){
				//do nothing
			}
			else if (KeyEvent.KEYCODE_ENTER == keyCode) {
				if (index>=0 && index< mList.size()){
					CommonDefine.INFO_BASEITEM item = mList.get(index);
					HomeJumpManager.getInstance().jumpToMoreTv(StaticFunction.getContext(), null, LiveHelper.JumpType.STAR, item.title);
					isConsumed = true;
				} else {
					isConsumed = false;
				}
			}else {
				isConsumed = false;
			}
		}
		return isConsumed;
	}
	
	public void setFocus() {
	}

	public MGridView.GridData getStatusResume() {
		// The snapshot is also kept in mGridData, so a later setData without resume resets and
		// reuses that same object.
		mGridData = mPosterView.getResumeData();
		return mGridData;
	}

	public void setStatusResume(MGridView.GridData gridData, boolean focus) {
		// Stores state only; nothing is redrawn until setData runs while visible.
		mGridData = gridData;
		this.isFocused = focus;
		isResume = true;
	}

	     @Override
	     public void setMFocus(boolean isFocus) {
				 super.setMFocus(isFocus);
				 this.isFocused = isFocus;
			  mPosterView.setMFocus(isFocus);
	    }


	public void setData(ArrayList<CommonDefine.INFO_BASEITEM> list){
		this.mList = list;
		// Without a pending resume, the existing grid data is reset and the grid released before
		// rebuilding.
		if (!isResume && mGridData != null){
			mGridData.init();
			mPosterView.onRelease();
		}
		// While hidden, the items are stored but the grid is not rebuilt, and a pending resume
		// stays pending.
		if (getVisibility() == View.VISIBLE) {
			LogHelper.releaseLog("SearchStarPosterWall", "SearchStarPosterWall.setdata");
			setGridViewAttr();
			mPosterView.getBuilder().setGridData(mGridData)
					.setAdapter(new SearchPosterAdapter(getContext(), this.mList))
					.apply();
			setMFocus(isFocused);
			isResume = false;
		}
	}

}
