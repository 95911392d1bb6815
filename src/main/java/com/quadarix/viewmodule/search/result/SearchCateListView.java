package com.quadarix.viewmodule.search.result;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.MListView;
import com.quadarix.baseview.detail.CommonFocusView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wraps an MListView of category tabs and tracks the chosen tab in mListIndex. initView inflates
 * the layout, registers this view for category changes and builds a rounded focus frame backed by
 * a glow image. setData builds a fresh adapter from a result map and marks the tab at mListIndex
 * as selected. setMFocus later syncs the list's selected index and shows that tab as selected only
 * while this view is unfocused. Index changes go to the OnCateChangeListenr, which has to be set
 * before setChangeIndex runs. releaseView drops the tab list and the adapter and unregisters from
 * the inner list.
 */
public class SearchCateListView extends MAbsoluteLayout implements MListView.OnListCateChangeListenr {

    private int mListIndex = 0;
    private MListView mCateListView;
    private List<CategoryItemView> mItemList = new ArrayList<CategoryItemView>();
    private SearchCateListAdapter mAdapter;
    private OnCateChangeListenr mCateChangeListenr;


    public SearchCateListView(Context context) {
        super(context);
        initView();
    }

    public SearchCateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchCateListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setClipChildren(false);
        LayoutInflater.from(getContext()).inflate(R.layout.search_cate_list_view, this, true);
        mCateListView = (MListView) findViewById(R.id.view_search_cate_list);
        mCateListView.setOnListCateChangeListenr(this);
        MImageView mFocus = new MImageView(getContext());
        // The glow image starts with zero size at the origin. It is then handed to CommonFocusView
        // as its focus background.
        mFocus.setLayoutParams(new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
        mFocus.setBackgroundResource(R.drawable.tab_sunshine);
        addView(mFocus);
        mCateListView.getTopCover().setVisibility(View.INVISIBLE);
        CommonFocusView focusView = new CommonFocusView(getContext());
        focusView.setFilletMode(true);
        focusView.setFocusBg(mFocus);
        mCateListView.setFocusView(focusView);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event goes straight to the inner list, so this layout's own key handling is
        // skipped.
        return mCateListView.dispatchKeyEvent(event);
    }

    /**
     * Only returns the current tab index; no state changes.
     */
    public int onPause() {
        return mListIndex;
    }

    public void releaseView() {
        if (mItemList != null) {
            mItemList.clear();
            mItemList = null;
        }
        mAdapter = null;

        if (mCateListView != null) {
            mCateListView.setOnListCateChangeListenr(null);
        }
    }

    public void setAdapter(SearchCateListAdapter adapter) {
        mAdapter = adapter;
        mCateListView.setAdapter(mAdapter);
    }

    public void setChangeIndex(int index) {
        mListIndex = index;
        // The listener is called without a check, so setOnCateChangeListenr must run first.
        mCateChangeListenr.setChangeIndex(mListIndex);
    }

    public void setData(Object object) {
        Map<String, Object> data = (Map<String, Object>) object;
        mAdapter = new SearchCateListAdapter(getContext(), data);
        mCateListView.setAdapter(mAdapter);
        // This is the adapter's own tile list, shared with it rather than copied. It is read right
        // after setAdapter, so the tile at mListIndex has to exist by then.
        mItemList = mAdapter.getItemList();
        mItemList.get(mListIndex).isSelected(true);
    }

    public void setFocusPositon(int index) {
        setChangeIndex(index);
    }

    @Override
    public void setMFocus(boolean mFocus) {
        super.setMFocus(mFocus);
        if (mCateListView != null) {
            mCateListView.setSelectedIndex(mListIndex);
            mCateListView.setMFocus(mFocus);
        }
        if (mItemList != null && mItemList.size() >= 0) {
            if (mListIndex < mItemList.size()) {
                // Tile 0 is cleared first, then the current tab is set. With mListIndex 2 and
                // focus lost, tile 0 turns unselected and tile 2 shows its shadow. With focus
                // gained, tile 2 is unselected too.
                mItemList.get(0).isSelected(false);
                mItemList.get(mListIndex).isSelected(!mFocus);
            }
        }
    }

    public void setOnCateChangeListenr(OnCateChangeListenr onCateChangeListenr) {
        mCateChangeListenr = onCateChangeListenr;
    }

    public void setResumeFocus(int index,boolean isKeyChanged,boolean hasFocus) {
        // Stores the index and then reapplies focus, which also moves the inner list's selection
        // to that index.
        mListIndex=index;
        setMFocus(hasFocus);
    }

    public void setSelectListIndex() {
        // When no tile has been built yet, the list selection is left unchanged.
        if (mItemList.size() > 0) {
            mCateListView.setSelectedIndex(mListIndex);
        }
    }

    public interface OnCateChangeListenr {
        public void setChangeIndex(int index);
    }
}
