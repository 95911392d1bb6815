/*
 * A layout that holds one category view per category type, creates each view on first need, caches
 * it by type, and shows only the current view while hiding the one before it. A caller must set
 * the data manager, and the site list through the two-argument setData, before showCategory runs.
 * showCategory reads the type, site and listener from the manager, sets up the view and passes it
 * the data. Key events and focus go only to the current category. The delete mode is a static
 * field shared by every instance, and poster items read it through getCurrentMode to decide which
 * delete overlays to show.
 */
package com.quadarix.viewmodule.mv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.baseview.category.CategoryView;
import com.quadarix.baseview.category.LayoutPositionHelper;
import com.quadarix.baseview.poster.PosterWallView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class PContentView extends MAbsoluteLayout implements MContent {
    public static final int MODE_NORMAL = 1;
    public static final int MODE_DELETE = 3;
    /**
     * An instance field, unlike the other modes, and read only by setGuessYouLikeTitle, which
     * passes 2 to setMenuMode.
     */
    private int MODE_EDIT = 2;
    private CommonDefine.INFO_LISTSITE mDatas;
    /**
     * Keyed by the requested category type; onPause drops every entry except the current view.
     */
    private Map<Integer, CategoryView> mCategoryMap = new HashMap<>();
    private int mCategoryType = 0;//这个变量用来记录当前是哪个频道
    private CategoryView mCurrentCategory = null;
    private BaseDataManager mDataManager = null;
    /**
     * When true, the next showCategory restores mResumeData into the category, then clears this
     * flag and calls onResume, so the restore happens once.
     */
    private boolean mIsResume = false;
    private PosterWallView.ResumeData mResumeData;
    /**
     * Static, so every PContentView shares it, and each constructor resets it to MODE_NORMAL for
     * all of them.
     */
    private static int mCurrentMode = MODE_NORMAL;
    /**
     * Read only in the resume path of showCategory, to give focus back to the restored category.
     */
    private boolean mIsFocused = false;

    public PContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        mCurrentMode = PContentView.MODE_NORMAL;
    }

    public PContentView(Context context) {
        super(context);
        setClipChildren(false);
        mCurrentMode = PContentView.MODE_NORMAL;
    }

    public PContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClipChildren(false);
        mCurrentMode = PContentView.MODE_NORMAL;
    }

    public boolean canFocusContent() {
        return mCurrentCategory != null ? mCurrentCategory.canFocus() : false;
    }

    public void deleteAll() {
        if (mCurrentCategory != null) {
            if (mCurrentCategory instanceof PosterWallView) {
                ((PosterWallView) mCurrentCategory).deleteAll();
            }
        }
    }

    public void deleteItem(int itemPos) {
        if (mCurrentCategory != null) {
            if (mCurrentCategory instanceof PosterWallView) {
                ((PosterWallView) mCurrentCategory).deleteItem(itemPos);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With no category the event is reported as not handled; otherwise only the current
        // category sees it.
        return (mCurrentCategory != null) ? mCurrentCategory.dispatchKeyEvent(event) : false;
    }

    /**
     * Types 1000 to 1002 and 1004 each get their own layout, 1003 the MV station wall, and an
     * unknown type gets a poster wall tagged 1001 with no layout applied.
     */
    private CategoryView generateNewCategory(int categoryType) {
        CategoryView category = null;
        switch (categoryType) {
            case 1000:
                category = new PosterWallView(getContext());
                category.setCategoryType(1000);
                category.applyLayoutAttr(LayoutPositionHelper.getProgramLayout());
                break;
            case 1001:
                category = new PosterWallView(getContext());
                category.setCategoryType(1001);
                category.applyLayoutAttr(LayoutPositionHelper.getPosterLayout());
                break;
            case 1002:
                category = new PosterWallView(getContext());
                category.setCategoryType(1002);
                category.applyLayoutAttr(LayoutPositionHelper.getWatchHistoryLayout());
                break;
            case 1003:
                // Unlike the other cases, this one sets no category type and applies no layout.
                category = new PosterWallViewMusicChannel(getContext());
                break;
            case 1004:
                category = new PosterWallViewInforHot(getContext());
                category.setCategoryType(1004);
                category.applyLayoutAttr(LayoutPositionHelper.getHotLayout());
                break;
            default:
                category = new PosterWallView(getContext());
                category.setCategoryType(1001);
                break;
        }
        if (category != null) {
            View category2 = (View) category;
            // Only a view with no parent is attached, full size at the origin, and titled from
            // mDatas.siteName, so the site list must already be set through setData.
            if (category2.getParent() == null) {
                addIView(category, new AbsoluteLayout.LayoutParams(
                        AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
                category.setTitle(mDatas.siteName, null);

                Object callback = mDataManager.getPosterWallViewListener();
                // PageListener is tested first, so a callback that implements both interfaces is
                // set only as the page listener.
                if (callback instanceof CategoryView.PageListener) {
                    category.setPosterWallViewListener((CategoryView.PageListener) callback);
                } else if (callback instanceof CategoryView.CategoryCallback) {
                    category.setLoadListener((CategoryView.CategoryCallback) callback);
                }
                if (category instanceof PosterWallView) {
                    ((PosterWallView) category).setOnItemDeleteListener(mDataManager.getPosterItemDeleteListener());
                }
            }

            // An existing entry is never replaced; the key is the requested type, so an unknown
            // type such as 7 is cached under 7 even though its view is tagged 1001.
            if (!mCategoryMap.containsKey(categoryType)) {
                mCategoryMap.put(categoryType, category);
            }
        }
        return category;
    }

    public static int getCurrentMode() {
        return mCurrentMode;
    }

    public Object getLastStatus() {
        // With no category, an empty ResumeData comes back instead of null.
        return mCurrentCategory != null ? mCurrentCategory.getResumeData() : new PosterWallView.ResumeData();
    }

    private void onResume() {
        // Needs a current category; showCategory calls this only after it has assigned one.
        mCurrentCategory.onResume();
    }

    /**
     * Removes the cached views, all but the one shown, from the layout and the cache, so later
     * calls build new views for the other category types.
     */
    public void onPause() {
        // The current view stays attached and goes back into the cleared map under mCategoryType,
        // the type last shown.
        if (mCategoryMap != null) {
            for (CategoryView category : mCategoryMap.values()) {
                if (category != mCurrentCategory) {
                    removeIView(category);
                }
            }
            mCategoryMap.clear();
            if (mCurrentCategory != null) {
                mCategoryMap.put(mCategoryType, mCurrentCategory);
            }
        }
    }

    public void onRelease() {
        if (mCurrentCategory != null) {
            mCurrentCategory.reset();
        }
    }

    //设置猜你喜欢界面的title
    public void setGuessYouLikeTitle(boolean isEdit) {
        if (mCurrentCategory != null) {
            if (isEdit) {
                mCurrentCategory.setMenuMode(MODE_EDIT, true);
            } else {
                mCurrentCategory.setMenuMode(MODE_NORMAL, true);
            }
        }
    }

    /***
     * 猜你喜欢刷新
     */
    public void reSetGuessYouLikeData(ArrayList<CommonDefine.INFO_BASEITEM> datas) {
        // Hides the old view first, so only the refreshed one is visible afterwards.
        if (mCurrentCategory != null) {
            if (mCurrentCategory != null && mCurrentCategory.getVisibility() == VISIBLE) {
                mCurrentCategory.setVisibility(GONE);
            }
        }
        CategoryView category = null;
        if (mCategoryMap != null) {
            // Uses mCategoryType as stored by the last showCategory and does not read it from the
            // manager again.
            if (mCategoryMap.containsKey(mCategoryType)
                    && mCategoryMap.get(mCategoryType) != null) {
                category = mCategoryMap.get(mCategoryType);
            } else {
                category = generateNewCategory(mCategoryType);
            }
        }
        // Expects the category for this type to be a PosterWallView; the same list goes to refresh
        // and then to notifyDataChanged.
        if (category != null) {
            ((PosterWallView) category).refresh(datas);
            category.notifyDataChanged(datas);
        }
        mCurrentCategory = category;
        if (mCurrentCategory != null && mCurrentCategory.getVisibility() != VISIBLE) {
            mCurrentCategory.setVisibility(VISIBLE);
        }
    }

    //切换频道并刷新数据的方法
    @Override
    public void showCategory(Object getmDatas) {
        //获取频道
        mCategoryType = mDataManager.getCategoryType();
        //隐藏其他频道
        if (mCurrentCategory != null && mCurrentCategory.getVisibility() == VISIBLE) {
            // The view is only hidden, not removed, so it stays cached for a later switch back.
            mCurrentCategory.setVisibility(GONE);
        }
        //初始化标题,刷新

        if (mCategoryMap != null) {
            CategoryView category = null;
            if (mCategoryMap.containsKey(mCategoryType)
                    && mCategoryMap.get(mCategoryType) != null) {
                category = mCategoryMap.get(mCategoryType);
            } else {
                category = generateNewCategory(mCategoryType);
            }
            if (category != null) {
                // The codes "collect", "movie", "tv" and "hot_jiaodian_3" turn advance off; any
                // other code, including null, turns it on.
                String code = mDataManager.getProgramSite().code;
                if ("collect".equals(code) || "movie".equals(code) ||
                        "tv".equals(code) || "hot_jiaodian_3".equals(code)) {
                    category.setAdvance(false);
                } else {
                    category.setAdvance(true);
                }
                // Both the site item and the program info go through setSiteInfo, in that order.
                category.setSiteInfo(mDataManager.getProgramSite());
                category.setSiteInfo(mDataManager.getProgramInfo());
                category.setTitle(null, mDataManager.getProgramSite().name);
                // Becomes current before the restore and setData, so that the later setMFocus and
                // onResume reach this view.
                mCurrentCategory = category;
                // Resume data is restored before the new data is set, and the focus is reapplied
                // after it.
                if (mIsResume) {
                    category.restoreResumeData(mResumeData);
                }
                // The InforHot branch is reached only when the category is not a PosterWallView.
                if (category instanceof PosterWallView) {
                    ((PosterWallView) category).setNetFailedStatus(mDataManager.isNetFailed());
                } else if (category instanceof PosterWallViewInforHot) {
                    ((PosterWallViewInforHot) category).setNetFailedStatus(mDataManager.isNetFailed());
                }
                category.setData(getmDatas);
                if (mIsResume) {
                    mIsResume = false;
                    if (mIsFocused) {
                        setMFocus(true);
                    }
                    onResume();

                }
            }
            // Shows the current view, then hides the loading view found in the parent, which must
            // be an MAbsoluteLayout that contains channel_view_loading.
            if (mCurrentCategory != null && mCurrentCategory.getVisibility() != VISIBLE) {
                mCurrentCategory.setVisibility(VISIBLE);
            }
            (((MAbsoluteLayout) getParent()).findViewById(R.id.channel_view_loading)).setVisibility(View.GONE);
        }
    }

    public void setCallback(Object callback) {
        // Acts only on a view already cached for the manager's current type, and does nothing when
        // none exists yet.
        int categoryType = mDataManager.getCategoryType();
        if (mCategoryMap != null && mCategoryMap.containsKey(categoryType)) {
            CategoryView category = mCategoryMap.get(categoryType);
            if (category != null) {
                if (callback instanceof CategoryView.PageListener) {
                    category.setPosterWallViewListener((CategoryView.PageListener) callback);
                } else if (callback instanceof CategoryView.CategoryCallback) {
                    category.setLoadListener((CategoryView.CategoryCallback) callback);
                }
            }
        }
    }

    public void setDataManager(Object dataManager) {
        // Any object that is not a BaseDataManager makes this cast throw ClassCastException.
        mDataManager = (BaseDataManager) dataManager;
    }

    /**
     * Ignored; site data comes through the two-argument form and category data through
     * showCategory.
     */
    @Override
    public void setData(Object data) {
    }

    public void setIsFocused(boolean isFocused) {
        mIsFocused = isFocused;
    }

    @Override
    public void setMFocus(boolean focus) {
        // Focus is passed on only to the current category; hidden cached views keep their own
        // state.
        super.setMFocus(focus);
        if (mCurrentCategory != null) {
            mCurrentCategory.setMFocus(focus);
        }
    }

    //频道刷新方法
    @Override
    public void setData(Object data, int type) {
        // A null keeps the previous site list, and the type argument is never used.
        if (data != null)
            mDatas = (CommonDefine.INFO_LISTSITE) data;
    }

    public void setIsResume(boolean resume) {
        // Pair with setLastStatus before showCategory, so that the resume path has data to
        // restore.
        mIsResume = resume;

    }

    public void setLastStatus(PosterWallView.ResumeData data) {
        mResumeData = data;
    }

    /**
     * Sets the shared static mode that poster items read in setMFocus, then notifies the poster
     * wall and rebuilds its menu.
     */
    public void setDelMode(boolean isdelMode) {
        if (isdelMode) {
            mCurrentMode = MODE_DELETE;
        } else {
            mCurrentMode = MODE_NORMAL;
        }
        if (mCurrentCategory != null) {
            if (mCurrentCategory instanceof PosterWallView) {
                ((PosterWallView) mCurrentCategory).onModeChanged();
            }
        }
        updateDelModeMenu(true);
    }

    /**
     * Delete mode shows the back text and icon and any other mode shows the ok text and menu icon;
     * the argument is passed straight to showMenu.
     */
    public void updateDelModeMenu(boolean menuAboveModeChanged) {
        if (mCurrentCategory != null) {
            if (mCurrentCategory instanceof PosterWallView) {
                PosterWallView posterWall = (PosterWallView) mCurrentCategory;

                posterWall.showMenu(menuAboveModeChanged);
                if (MODE_DELETE == mCurrentMode) {
                    posterWall.setMenu(R.string.watch_history_menu_back_text,
                            R.drawable.common_icon_back);
                } else {
                    posterWall.setMenu(R.string.watch_history_menu_ok_text,
                            R.drawable.common_icon_menu);
                }
            }
        }
    }

    /**
     * Reaches only the current view; views created later get their listener from the data manager
     * in generateNewCategory.
     */
    public void setOnItemDeleteListener(BaseDataManager.OnItemDeleteListener listener) {
        if (mCurrentCategory != null) {
            if (mCurrentCategory instanceof PosterWallView) {
                ((PosterWallView) mCurrentCategory).setOnItemDeleteListener(listener);
            }
        }
    }

    /**
     * The delta is passed on unchanged, and nothing happens with no current category.
     */
    public void setDataChanged(int delta) {
        if (mCurrentCategory != null) {
            mCurrentCategory.notifyDataChanged(delta);
        }
    }

}
