/*
 * A fixed-size tile for one search category. init() inflates its layout into the tile itself,
 * keeps the title and shadow views, and starts with the shadow hidden. isSelected shows or hides
 * the shadow. setMFocus switches the title between white and a dimmer white, so selection and
 * focus together set the tile's look.
 */
package com.quadarix.viewmodule.search.result;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.MRelativeLayout;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basectrl.Util;

public class CategoryItemView extends MAbsoluteLayout {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private MRelativeLayout mLayout;
    private boolean isSelected;
    private MTextView mTitle;
    private MImageView mNormalShadow;
    private View categoryItemView;

    public CategoryItemView(Context context) {
        super(context);
        mContext = context;
        init();
    }


    public CategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }


    public CategoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }


    private void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        // Passing this as the root attaches the layout to the tile, so the returned view is the
        // tile and the lookups below search inside it.
        categoryItemView = mLayoutInflater.inflate(R.layout.ctrl_searchview_category_item, this);
        mLayout = (MRelativeLayout) categoryItemView.findViewById(R.id.ctrl_searchview_category_layout);
        mTitle = (MTextView) categoryItemView.findViewById(R.id.ctrl_searchview_category_item_title);
        mNormalShadow = (MImageView) categoryItemView.findViewById(R.id.ctrl_searchview_category_item_normal_shadow);
        mNormalShadow.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getMHeight() {
        // Height and width are given in design units and scaled by Util.convertIn. The 265 by 82
        // pair matches the item LayoutInfo that SearchCateListAdapter returns.
        return Util.convertIn(82);
    }

    @Override
    public int getMWidth() {
        return Util.convertIn(265);
    }

    /**
     * Selecting also forces the title to white. Deselecting only hides the shadow and leaves the
     * title colour as it is; setMFocus sets it again.
     */
    public void isSelected(boolean isSelected) {
        if (isSelected) {
            mNormalShadow.setVisibility(View.VISIBLE);
            mTitle.setTextColor(getResources().getColor(R.color.white));
        } else {
            mNormalShadow.setVisibility(View.INVISIBLE);
        }
    }

    public void setCateTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setMFocus(boolean focus) {
        // Focused tiles get full white and unfocused ones white_40, whatever the selection state.
        if (focus) {
            mTitle.setTextColor(getResources().getColor(R.color.white));
        } else {
            mTitle.setTextColor(getResources().getColor(R.color.white_40));
        }
    }
}
