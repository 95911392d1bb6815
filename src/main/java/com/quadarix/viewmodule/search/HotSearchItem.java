/*
 * Renders one row of the hot-search list: a scrolling text label whose title, focus state and
 * colour are set by the parent list, at a fixed size that overrides the parent's measure spec. The
 * parent reads the row's on-screen bounds through getLayoutInfo to place its own focus highlight.
 */
package com.quadarix.viewmodule.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MRelativeLayout;
import com.quadarix.basectrl.MScrollingTextView;
import com.quadarix.basectrl.Util;

public class HotSearchItem extends MRelativeLayout implements HotSearchView.ItemViewIF {
    /**
     * Fixed measured size in raw pixels; onMeasure applies these after super, so neither layout
     * params nor measure specs change the row's final size.
     */
    private int mWidth=1050;
    private int mHeight=96;
    private View view;
    private MScrollingTextView mTextViewName;



    public HotSearchItem(Context context) {
        super(context);
        init();
    }

    public HotSearchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HotSearchItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with attachToRoot true returns this layout itself, so view is the row and
        // getLayoutInfo reports the row's own bounds.
        view = LayoutInflater.from(getContext()).inflate(R.layout.view_search_hotitem, this, true);
        mTextViewName = (MScrollingTextView) view.findViewById(R.id.search_hotitem_name);
    }

    //向右Anim
    private TranslateAnimation toRighTranslateAnimation() {
        // Slides 25 design units to the right over 300 ms and keeps the end position.
        TranslateAnimation mShowAction = new TranslateAnimation(0, Util.convertIn(25), 0, 0);
        mShowAction.setDuration(300);
        mShowAction.setFillAfter(true);
        return mShowAction;
    }

    @Override
    public FocusLayoutInfo getLayoutInfo() {
        FocusLayoutInfo focusLayoutInfo=new FocusLayoutInfo();
        int[] location =new int[2] ;
        if(view!=null) {
            // Screen coordinates, not parent-relative, so the caller must convert them before
            // positioning anything inside its own layout.
            view.getLocationOnScreen(location);
            focusLayoutInfo.left = location[0];
            focusLayoutInfo.top = location[1];
            focusLayoutInfo.width = view.getWidth();
            focusLayoutInfo.height = view.getHeight();
        }else{
            focusLayoutInfo=null;
        }
        return focusLayoutInfo;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
    }

    public void setData(String titleName) {
        mTextViewName.setText(titleName);
    }

    @Override
    public void setMFocus(boolean focus) {
        // Focus starts the label's scrolling; focused text is full white, unfocused text dims to
        // the 40 percent white colour.
        mTextViewName.setFocus(focus);
        if(focus==true){
            mTextViewName.setTextColor(getResources().getColor(R.color.white));
        }else{
            mTextViewName.setTextColor(getResources().getColor(R.color.white_40));
        }
    }
}
