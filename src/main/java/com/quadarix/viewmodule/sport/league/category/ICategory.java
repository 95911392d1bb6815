/*
 * Declares the contract for a league category view whose data type is E, plus nested enums for
 * translate direction, normal or edit mode, view type, category type and page type.
 */
package com.quadarix.viewmodule.sport.league.category;

public interface ICategory<E> {

    void setData(E object);
    int getOffset();
    void setOnRemovedAllListener(OnRemovedAllListener onRemovedAllListener);
    void setPageType(PageType type);
    void setOnAutoLoadDataListener(OnAutoLoadDataListener onAutoLoadDataListener);
    boolean canFocus();
    void setCategoryMode(CategoryMode mode);
    /**
     * refreshData takes an int scrollDirection along with the data. This interface places no limit
     * on its values.
     */
    void refreshData(E object, int scrollDirection);
    void onRelase();


    enum CategoryAnimator{
        TRANSLATE_FROM, TRANSLATE_TO
    }

    enum CategoryMode{
        NORMAL_MODE, EDIT_MODE
    }

    enum CategoryViewType{
        CATEGORY_VIEW_TYPE_TIME_LINE,
        CATEGORY_VIEW_TYPE_POSTER,
        CATEGORY_VIEW_TYPE_CSL,
        CATEGORY_VIEW_TYPE_PRODUCED
    }

    enum CategoryType {
        CATEGORY_TYPE_REVIEW_MATCH,
        CATEGORY_TYPE_LIVE_MATCH,
        CATEGORY_TYPE_HOT_NEWS,
        CATEGORY_TYPE_POSTER,
        CATEGORY_TYPE_DEFAULT,
        CATEGORY_TYPE_CSL
    }

    enum PageType{
        LEAGUE,
        APPOINTMENT,
    }
}
