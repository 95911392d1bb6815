/*
 * Shows filtered poster results by keeping one CategoryView per category type, built on first use
 * and reused afterwards, with only the current one visible. showCategory reads the type from the
 * FilterDataManager, so setDataManager must be called first. It then hides the previous view,
 * fetches or builds the view for that type, gives it the data, makes it visible and hides the
 * parent's loading indicator. Keys, focus, release and data-changed notices go to the current
 * view. A resume set through setIsResume and setLastStatus is applied once, on the next
 * showCategory call, and then cleared.
 */
package com.quadarix.viewmodule.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.baseview.category.CategoryView;
import com.quadarix.baseview.category.CategoryView.CategoryCallback;
import com.quadarix.baseview.category.CategoryView.PageListener;
import com.quadarix.baseview.category.LayoutPositionHelper;
import com.quadarix.baseview.poster.PosterWallView;
import com.quadarix.viewmodule.mv.MContent;

import java.util.HashMap;
import java.util.Map;

/**
 * 筛选内容
 */
public class FContentView extends MAbsoluteLayout implements MContent {

    /**
     *  变量
     */
    private PosterWallView.ResumeData mResumeData;                          //记录上一次页面状态
    /**
     * Keyed by category type. Each entry is created once by generateNewCategory and reused on
     * later showCategory calls, so switching types keeps earlier views alive as hidden children.
     */
    private Map<Integer, CategoryView> mCategoryMap = new HashMap<Integer, CategoryView>(); //记录不同栏目渲染
    /**
     * Refreshed from the data manager on each showCategory call.
     */
    private int mCategoryType = 0;                                          //不同内容类型记录
    /**
     * The one child that receives keys, focus and data; null until the first showCategory.
     */
    private CategoryView mCurrentCategory = null;                           //当前界面

    //恢复筛选需要的参数
    private FilterDataManager mDataManager = null;
    /**
     * One-shot flag: when true, the next showCategory restores mResumeData, may give focus back
     * and calls onResume, then sets this back to false.
     */
    private boolean mIsResume = false;
    /**
     * Read only during a resume, to decide whether focus is handed back to the restored view.
     */
    private boolean mIsFocused = false;

    /**
     * 方法
     */
    public FContentView(Context context) {
        super(context);
        init();
    }

    public FContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    //生成新栏目
    private CategoryView generateNewCategory(int categoryType){
        CategoryView target = null;
        // Type 1000 uses the page-10 layout, 1001 page-12 and 1002 page-8, pairing with the page
        // sizes reSetCategoryParams sets for those types. Any other value is built as type 1000
        // with the default layout.
        switch (categoryType) {
            case 1000:
                target = new PosterWallView(getContext());
                target.setCategoryType(1000);
                target.applyLayoutAttr(LayoutPositionHelper.getFilterLayoutPage10());
                break;

            case 1001:
                target = new PosterWallView(getContext());
                target.setCategoryType(1001);
                target.applyLayoutAttr(LayoutPositionHelper.getFilterLayoutPage12());
                break;

            case 1002:
                target = new PosterWallView(getContext());
                target.setCategoryType(1002);
                target.applyLayoutAttr(LayoutPositionHelper.getFilterLayoutPage8());
                break;

            default:
                target = new PosterWallView(getContext());
                target.setCategoryType(1000);
                target.applyLayoutAttr(LayoutPositionHelper.getDefaultLayout());
                break;
        }

        //添加生成的栏目
        if (target != null) {
            // New views are placed at x=90, y=0. The title comes from the retrieval site, so the
            // manager must already hold a loaded site.
            if (target.getParent() == null){
                addIView(target, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 90, 0));
                target.setTitle(mDataManager.getRetrivalSite().siteName, null);
            }
            // If the type is already mapped, the existing entry is kept.
            if(!mCategoryMap.containsKey(categoryType)){
                mCategoryMap.put(categoryType, target);
            }
        }

        return target;
    }

    private void init() {

    }

    //恢复当前栏目状态
    private void onResume() {
        // Relies on a current category existing; showCategory sets one before calling this.
        mCurrentCategory.onResume();
    }



    public boolean canFocusContent() {
        // False while no category has been shown yet.
        return mCurrentCategory == null ? false : mCurrentCategory.canFocus();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consumed = false;
        if (mCurrentCategory != null) {
            // With no category shown, the event is reported as not consumed.
            consumed = mCurrentCategory.dispatchKeyEvent(event);
        }
        return consumed;
    }

    public Object getLastStatus() {
        return mCurrentCategory.getResumeData();
    }

    /**
     * The data manager calls this before each new page-1 request after a sort or filter change, so
     * the shown view is reset before fresh results arrive.
     */
    public void onRelease() {
        if (mCurrentCategory != null) {
            mCurrentCategory.reset();
        }
    }

    @Override
    public void setCallback(Object callback) {
        //设置栏目回调(CategoryCallback, PageListener 设置筛选接口加载)
        CategoryView target = null;
        // The callback reaches only a view already built for the manager's current type; if none
        // exists yet, it is dropped.
        int categoryType = mDataManager.getCategoryType();
        if(mCategoryMap != null && mCategoryMap.containsKey(categoryType)) {
            target = mCategoryMap.get(categoryType);
            if(target == null){
                return;
            }

            // PageListener is checked first, so an object implementing both interfaces is set only
            // as the page listener.
            if (callback instanceof PageListener) {
                target.setPosterWallViewListener((PageListener) callback);

            } else if (callback instanceof CategoryCallback) {
                target.setLoadListener((CategoryCallback)callback);
            }
        }
    }

    @Override
    public void setData(Object data) {
        if (data != null) {
            // Null data is ignored and the current view stays as it is.
            showCategory(data);
        }
    }

    @Override
    public void setData(Object data, int source) {

    }

    //设置栏目数据改变
    public void setDataChanged(int data) {
        if (mCurrentCategory != null) {
            // The data manager passes the page number here for pages beyond the second.
            mCurrentCategory.notifyDataChanged(data);
        }
    }

    @Override
    public void setDataManager(Object dataMgr) {
        // Must happen before showCategory or setCallback, both of which read the category type
        // from this manager.
        mDataManager = (FilterDataManager)dataMgr;
    }

    public void setIsFocused(boolean isFoused) {
        mIsFocused = isFoused;
    }

    public void setIsResume(boolean isResume) {
        mIsResume = isResume;
    }

    public void setLastStatus(PosterWallView.ResumeData lastStatus) {
        mResumeData = lastStatus;
    }

    //设置焦点事件
    @Override
    public void setMFocus(boolean bFocus) {
        // The layout's own focus state is set first, then passed on to the shown view.
        super.setMFocus(bFocus);
        if (mCurrentCategory != null) {
            mCurrentCategory.setMFocus(bFocus);
        }
    }

    @Override
    public void showCategory(Object data) {
        mCategoryType = mDataManager.getCategoryType();

        //隐藏上一个currentCategroy
        if (mCurrentCategory != null) {
            if (mCurrentCategory.getVisibility() == VISIBLE){
                mCurrentCategory.setVisibility(GONE);
            }
        }

        CategoryView target = null;
        if (mCategoryMap != null) {
            // A reused view only gets fresh list info; its listeners stay as set before.
            if (mCategoryMap.containsKey(mCategoryType) && mCategoryMap.get(mCategoryType) != null) {
                target = mCategoryMap.get(mCategoryType);
                target.setSiteInfo(mDataManager.getRetrivalInfo());

            } else {
                // A new view also gets the manager's page listener, through which it asks for
                // later pages and reports clicks.
                target = generateNewCategory(mCategoryType);
                //添加数据
                target.setSiteInfo(mDataManager.getRetrivalInfo());
                target.setPosterWallViewListener(mDataManager.getPosterWallViewListener());
            }

            target.setAdvance(true);
            mCurrentCategory = target;


            if(mCurrentCategory != null) {
                // The saved state is restored before setData, so it is in place when the new items
                // are applied.
                if(mIsResume) {
                    mCurrentCategory.restoreResumeData(mResumeData);
                }

                mCurrentCategory.setData(data);

                if(mIsResume) {
                    // Cleared before onResume, so later showCategory calls show data without
                    // restoring again.
                    mIsResume = false;

                    //重新获得焦点
                    if(mIsFocused) {
                        setMFocus(true);
                    }

                    //恢复上一次页面状态
                    onResume();
                }
            }

            //显示
            if (mCurrentCategory != null) {
                // Shown only after data, and any resume, have been applied.
                if (mCurrentCategory.getVisibility() != VISIBLE) {
                    mCurrentCategory.setVisibility(VISIBLE);
                }
            }

            ((MAbsoluteLayout)getParent()).findViewById(R.id.channel_view_loading).setVisibility(GONE);
        }

    }


}
