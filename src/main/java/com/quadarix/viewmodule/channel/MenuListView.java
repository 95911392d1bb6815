/*
 * Left-side menu of the detail page that wraps an MOmnipotentListView with up/down arrows, a focus
 * frame and a shadow. setLayoutPosition hands the list its attributes and the internal focus
 * listener, setResumeData stores indices to restore, and setAdapter reads the item and icon counts
 * from the adapter and applies focus, selection and panel offset through the list builder. Key
 * events record the movement direction and go to the list. The list's focus callback then updates
 * arrow visibility and, for non-icon rows, reports the focus to the outer listener after a 500 ms
 * debounce. getResumeData captures the list's current indices for a later restore.
 */
package com.quadarix.viewmodule.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.ass.IAdapter;
import com.quadarix.basectrl.grid.MOmnipotentListView;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.baseview.FocusView;
import com.quadarix.baseview.category.LayoutPositionHelper;
import com.quadarix.helper.LogHelper;

/**
 * 功能描述: 详情页左侧的类似于左菜单View<br>
 */
public class MenuListView extends MAbsoluteLayout {

    private static final String TAG = MenuListView.class.getName();

    private MOmnipotentListView mMenuView; // listview

    private OnFocusChangeListener mOnFocusChangeListener;

    private MImageView mUpView, mDownView; // 上方向箭头,下方向箭头

    private FocusView mFocusView;

    private MImageView mShadowView;

    /**
     * Total item count and count of leading icon rows, both read in setAdapter; the icon count
     * keeps its previous value when the adapter is not a ChannelAdapter.
     */
    private int mListItemCount, mListItemImgCount;

    /**
     * Direction of the last up/down key press, which decides which arrow the focus callback may
     * reveal.
     */
    private boolean mIsUp = false;

    /**
     * In filter mode Enter goes to the list instead of the outer listener, the delayed focus
     * report is skipped, and setNewIndex moves the list.
     */
    private boolean mIsFilter = false;

    /**
     * Values restored through setResumeData and applied on the next setAdapter; a focus index of
     * -1 means nothing was restored.
     */
    private int mFocusIndex = -1, mNewIndex, mSelectedIndex = 0, mPanelOffset = 0; // 用于恢复的焦点,选中,和panel的位置

    private boolean mIsScrolling = false;

    public MenuListView(Context context) {
        super(context);
        initView(-1);
    }
    
    public MenuListView(Context context, int layoutId){
    	super(context);
        initView(layoutId);
    }

    public MenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(-1);
    }

    public MenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(-1);
    }

    private void initView(int layoutId) {
    	// -1 selects the default layout; a layout passed in must contain the same view ids,
    	// because each lookup result is cast and used directly.
    	if(layoutId != -1){
    		LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    	}else{
    		LayoutInflater.from(getContext()).inflate(R.layout.view_menu_list_view, this, true);
    	}
    	
        mUpView = (MImageView) findViewById(R.id.menu_up_img);
        mUpView.setVisibility(View.INVISIBLE);
        mDownView = (MImageView) findViewById(R.id.menu_down_img);
        mMenuView = (MOmnipotentListView)(Object) findViewById(R.id.view_menu_list);
        mFocusView = (FocusView) (Object)findViewById(R.id.view_left_focused_view);
        mShadowView = (MImageView) findViewById(R.id.view_menu_shadow_focus);
        mShadowView.setBackgroundResource(R.drawable.tab_sunshine);
    }

    /**
     * When gaining focus while the list's focus is on an icon row, the list is rebuilt with focus
     * on the first non-icon row and the current panel offset kept; e.g. with two icon rows and
     * focus on row 1, focus moves to row 2. Otherwise only the focus flag changes.
     */
    public void changeFocus(boolean isFocus, ChannelAdapter adapter) {
        if (mMenuView.getFocusedIndex() < mListItemImgCount && isFocus) {
            int newIndex = mMenuView.getPanelOffset();
            mMenuView.getBuilder().setMinSelectedIndex(mListItemImgCount).setSelectedIndex(mSelectedIndex)
                    .setPanelOffset(newIndex).setFocusIndex(mListItemImgCount).setAdapter(adapter)
                    .setMFocus(true).apply();
        } else {
            setMFocus(isFocus);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The superclass sees every event first, but its result is ignored; the return value comes
        // only from the switch below.
        super.dispatchKeyEvent(event);
        int key = CommonDefine.KeyCode.getKeyCode(event);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (key) {
			case KeyEvent.KEYCODE_DPAD_UP:
				mIsUp = true;
				return mMenuView.dispatchKeyEvent(event);
			case KeyEvent.KEYCODE_DPAD_DOWN:
				mIsUp = false;
				return mMenuView.dispatchKeyEvent(event);
			case KeyEvent.KEYCODE_ENTER:
				if (mIsFilter) {
					return mMenuView.dispatchKeyEvent(event);
				}
				// Outside filter mode Enter is consumed here and reported with the list's focused
				// index.
				if (mOnFocusChangeListener != null) {
					mOnFocusChangeListener.onViewClicked(mMenuView.getFocusedIndex());
				}
				return true;
			default:
				break;
			}
        }
        return false;
    }

    public int getFocusedIndex() {
        return mMenuView.getFocusedIndex();
    }

    public int getItemCounts() {
        return mListItemCount;
    }

    public int getOutOffScreenItems() {
        return mMenuView.getOutOffScreenItems();
    }

    public ResumeData getResumeData() {
        ResumeData data = new ResumeData();
        // Reads live indices from the list rather than the restored fields, so it reflects the
        // current position.
        data.mMenuFocusIndex = mMenuView.getFocusedIndex();
        data.mMenuSelectedIndex = mMenuView.getSelectedIndex();
        data.mPanelOffset = mMenuView.getPanelOffset();
        return data;
    }

    public boolean isScrolling() {
        return mIsScrolling;
    }

    public void setAdapter(IAdapter adapter, int newIndex) {
        mListItemCount = adapter.getCount();

        if(adapter instanceof ChannelAdapter){
        	mListItemImgCount = ((ChannelAdapter)adapter).getImageCount();
        }

        // A restored focus index that differs from newIndex wins; e.g. restored 5 with newIndex 3
        // gives focus 5, while no restored value (-1) gives 3.
        int focusIndex = newIndex;
        
        if (mFocusIndex == -1 || mFocusIndex == newIndex) {
            if (newIndex == mListItemImgCount) {
                focusIndex = mListItemImgCount;
            }
        } else {
            focusIndex = mFocusIndex;
        }
        
        // The icon count is passed as the list's minimum selected index, together with the
        // restored selection, panel offset and the computed focus.
        mMenuView.getBuilder().setMinSelectedIndex(mListItemImgCount).setSelectedIndex(mSelectedIndex)
                .setPanelOffset(mPanelOffset).setFocusIndex(focusIndex).setAdapter(adapter).apply();

        // Arrows appear only when the list reports full screen. The down arrow then shows unless
        // focus is on the last item or the panel is offset and getOutOffScreenItems equals count
        // minus 8. The up arrow shows once focus reaches 8 or the panel is offset. E.g. 12 items
        // with focus 11 hide the down arrow.
        if (!mMenuView.isFullScreen()) {
            mUpView.setVisibility(View.INVISIBLE);
            mDownView.setVisibility(View.INVISIBLE);
        } else {
            mDownView.setVisibility(View.VISIBLE);
            if(focusIndex >= 8 || mPanelOffset > 0) {
                mUpView.setVisibility(View.VISIBLE);
            }
            if(focusIndex > 0 &&  mPanelOffset > 0 && getOutOffScreenItems() == (adapter.getCount() - 8 )) {
                mDownView.setVisibility(View.INVISIBLE);
            }
            if(focusIndex == adapter.getCount() - 1) {
                mDownView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setFilter(boolean isFilter) {
        this.mIsFilter = isFilter;
    }

    public void setIsScrolling(boolean isScrolling) {
        this.mIsScrolling = isScrolling;
    }

    public void setLayoutPosition(LayoutPositionHelper layoutPositionHelper) {
        // Here the internal focus listener, focus frame and shadow view are handed to the list, so
        // arrow updates and delayed focus reports depend on this call.
        mMenuView.getBuilder().setUseGlobalFocus(true).setCanOkSelected(layoutPositionHelper.isCanOkSelected())
                .setCanSelected(layoutPositionHelper.isCanSelected()).setFocusAttr(layoutPositionHelper.getFocusAttr())
                .setGlobalViewX(layoutPositionHelper.getGlobalViewX()).setGlobalViewY(layoutPositionHelper.getGlobalViewY())
                .setItemAttr(layoutPositionHelper.getItemAttr()).setListAttr(layoutPositionHelper.getListAttr()).setFocusView(mFocusView)
                .setOnFocusChangedListener(mOnFocusChangedListener).setShadowAttr(layoutPositionHelper.getShadowAttr())
                .setShadowView(mShadowView).setSelectedChangeByFocused(layoutPositionHelper.isSelectedChangeByFocused());
    }
    
    @Override
    public void setMFocus(boolean mIsFocus) {
    	super.setMFocus(mIsFocus);
    	// Focus is mirrored to the inner list, and the focus frame and shadow are shown only while
    	// focused.
    	mMenuView.setMFocus(mIsFocus);
        if (mIsFocus) {
            mFocusView.setVisibility(View.VISIBLE);
            mShadowView.setVisibility(View.VISIBLE);
        } else {
            mFocusView.setVisibility(View.INVISIBLE);
            mShadowView.setVisibility(View.INVISIBLE);
        }
    }

    public void setNewIndex(int index) {
        // The index is always stored but only moves the list in filter mode.
        mNewIndex = index;
        if (mIsFilter) {
            mMenuView.getBuilder().convertToIndex(mNewIndex);
        }
    }

    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        mOnFocusChangeListener = onFocusChangeListener;
    }

    public void setResumeData(ResumeData data) {
        // A null argument leaves the earlier values in place.
        if (data != null) {
            mFocusIndex = data.mMenuFocusIndex;
            mSelectedIndex = data.mMenuSelectedIndex;
            mPanelOffset = data.mPanelOffset;
        }
    }

    public interface OnFocusChangeListener {

        public void onFocusChanged(int index);
        
        public void onViewClicked(int index);
    }

    /**
     * Delayed task that reports a focused index to the outer listener. One shared instance is
     * reposted on each focus change, so only the last index within 500 ms is reported, and nothing
     * is reported in filter mode.
     */
    class KeyProtected implements Runnable {

        private int mIndex;

        @Override
        public void run() {
            LogHelper.debugLog(TAG, "Menu list view timer call back excuted");
            if (mOnFocusChangeListener != null && !mIsFilter) {
                mOnFocusChangeListener.onFocusChanged(mIndex);
            }
        }

        private void setIndex(int index) {
            mIndex = index;
        }
    }

    private KeyProtected mKeyPretected = new KeyProtected();

    /**
     * 功能描述 : 详情页面恢复时需要保存的数据模型
     */

    public static class ResumeData {

        public int mMenuFocusIndex = -1;

        public int mMenuSelectedIndex = -1;

        public int mPanelOffset = 0;
    }

    private MOmnipotentListView.OnFocusChangedListener mOnFocusChangedListener = new MOmnipotentListView.OnFocusChangedListener() {

        @Override
        public void onFocusChanged(int focusIndex) {
            // Icon rows below mListItemImgCount never schedule a report; for other rows any
            // pending report is cancelled before the new one is posted.
            if (focusIndex >= mListItemImgCount) {
                mIsScrolling = true;
                mKeyPretected.setIndex(focusIndex);
                StaticFunction.getHandler().removeCallbacks(mKeyPretected);
                StaticFunction.getHandler().postDelayed(mKeyPretected, 500L);
            }
            
            LogHelper.debugLog(TAG, "Menu list view item focus changed");
            
            if (mMenuView.isFullScreen()) {
                // Moving up reveals the down arrow when at least eight items follow the focus,
                // e.g. 20 items and focus 11 (11 <= 11); focus on row 0 hides the up arrow.
                if (mIsUp) {
                    if (mDownView.getVisibility() == View.INVISIBLE || mDownView.getVisibility() == View.GONE) {
                        if(focusIndex <= mListItemCount - 9){
                            mDownView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (focusIndex == 0) {
                        mUpView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Moving down reveals the up arrow from row 8 on, and reaching the last row
                    // hides the down arrow.
                    if (mUpView.getVisibility() == View.INVISIBLE || mUpView.getVisibility() == View.GONE) {
                        if (focusIndex >= 8) {
                            mUpView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (focusIndex == mListItemCount - 1) {
                        mDownView.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                mUpView.setVisibility(View.INVISIBLE);
                mDownView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onViewClicked(int index) {
        	// List clicks are passed unchanged to the outer listener.
        	mOnFocusChangeListener.onViewClicked(index);
        }
    };
}
