/*
 * A page shown when a search returns nothing. It inflates one layout holding an empty-result panel
 * and an error panel. changeLayout keeps exactly one of them visible. setData fills the
 * empty-result message with the searched keyword.
 */
package com.quadarix.viewmodule.search.result;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MRelativeLayout;
import com.quadarix.basectrl.MTextView;

public class EmptyResultPage extends MRelativeLayout {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private MTextView mSearchTextView;
    private String mEmptyString;
    private MRelativeLayout mSearchEmptyLayout;
    private MRelativeLayout mSearchErrorLayout;

    public EmptyResultPage(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public EmptyResultPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public EmptyResultPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        mLayoutInflater.inflate(R.layout.view_search_empty_page, this, true);
        mSearchEmptyLayout = (MRelativeLayout) findViewById(R.id.empty_result_layout);
        mSearchErrorLayout = (MRelativeLayout) findViewById(R.id.error_result_layout);
        mSearchTextView = (MTextView) findViewById(R.id.empty_result_cat);
    }

    /**
     * true shows the error panel and hides the empty panel; false does the reverse. The hidden
     * panel is GONE, so it takes no space in the layout.
     */
    public void changeLayout(boolean s) {
        if (s == true) {
            mSearchEmptyLayout.setVisibility(View.GONE);
            mSearchErrorLayout.setVisibility(View.VISIBLE);
        } else {
            mSearchEmptyLayout.setVisibility(View.VISIBLE);
            mSearchErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Checks only this view's own visibility flag, not whether its parents are shown.
     */
    public boolean isExit() {
        return getVisibility() == View.VISIBLE;
    }

    public void setData(String keyword) {
        // The resource is read again on each call and used as a format pattern, with keyword
        // filling its placeholder.
        mEmptyString = getResources().getString(R.string.search_result_none_cat);
        mSearchTextView.setText(String.format(mEmptyString, keyword));
    }
}
