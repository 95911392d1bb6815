/*
 * Renders one search result as a compact row that shows only the title, with the part matching the
 * highlight key coloured. The layout is inflated once when the view is built. Each setData call
 * then rewrites the title text of the same view, and the row reports a fixed size of 790 by 100.
 */
package com.quadarix.viewmodule.search.result;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MRelativeLayout;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basefunction.CommonDefine;

public class SearchResultNormalItemView extends MRelativeLayout {
    private View searchResultNormalItemView;

    private MTextView videoTitle;

    private LayoutInflater mLayoutInflater;

    private CommonDefine.INFO_SEARCH_RESULT.INFO_RESULT_ITEM mdata;
    private Context mContext;
    //类型图标

    private String categoryIcon[]={
            "movie",
            "tv",
            "zongyi",
            "hot",
            "sports",
            "kids",
            "comic",
            "mv",
            "jilu",
            "xiqu"
    };

    public SearchResultNormalItemView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SearchResultNormalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public SearchResultNormalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {

        mLayoutInflater = LayoutInflater.from(this.getContext());

        // With a root given and no attach flag, the layout is attached to this view, and the
        // returned view is this layout.
        searchResultNormalItemView = mLayoutInflater.inflate(R.layout.ctrl_searchview_item_normal, this);

        videoTitle=(MTextView)searchResultNormalItemView.findViewById(R.id.ctrl_searchview_item_normal_text_title);

    }
    /**
     * 设置标题内容
     */
    private void setTitleText(Context context){
        String title=mdata.title;
        String key= mdata.high;
        int targetIndex=title.indexOf(key);
        if(targetIndex==-1){
            videoTitle.setText(title);
            return;
        }
        Spannable span=new SpannableString(title);
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white_50)), 0, targetIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.search_keypad_yellow)), targetIndex, targetIndex+key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white_50)),targetIndex+key.length(),span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        videoTitle.setText(span);
    }

    /**
     * The data must be non-null because title is read directly. When the title is null, the text
     * from the previous item stays on the row.
     */
    public void setData(CommonDefine.INFO_SEARCH_RESULT.INFO_RESULT_ITEM data) {
        mdata=data;
        if(mdata.title!=null){
            setTitleText(mContext);
        }
    }

    @Override
    public int getMWidth() {
        return 790;
    }

    @Override
    public int getMHeight() {
        return 100;
    }
}
