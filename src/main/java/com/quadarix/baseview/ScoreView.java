/*
 * Shows a score as a one-decimal number above a row of stars inside a fixed green 52×52 tile. init
 * builds a default StarInfo from three star drawables with small sizes and places the text and a
 * CommonScoreStarView at fixed offsets. setScore then sends the same score to both children.
 */
package com.quadarix.baseview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsoluteLayout;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basectrl.Util;
import com.quadarix.basefunction.StaticFunction;

public class ScoreView extends MAbsoluteLayout {

	private MTextView mViewScoreText;//评论分数
	private CommonScoreStarView mViewScoreValue;//评论
	private StarInfo starInfo;
	public ScoreView(Context context) {
		super(context);
		init();
	}

	public ScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScoreView(Context context, AttributeSet attrs,
	                 int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init(){
		Context context=this.getContext();
		this.setBackgroundColor(0xff46b200);

		// The field has no initializer and init runs only from the constructors, so this default
		// is always built.
		if(starInfo == null){
			starInfo=new StarInfo(R.drawable.score_icon_star_full, R.drawable.score_icon_star_half, R.drawable.score_icon_star_empty);
			starInfo.setStarSize(8,8);
			starInfo.setStarPadding(4);
			starInfo.setStarMargin(1);
		}
		mViewScoreText=new MTextView(context);
		mViewScoreText.setMTextSize(24);
		mViewScoreText.setTextColor(Color.WHITE);
		mViewScoreText.setGravity(Gravity.CENTER_HORIZONTAL);
		mViewScoreText.setIncludeFontPadding(false);
		mViewScoreText.setShadowLayer(5, 0, 3, StaticFunction.getColor(R.color.black_40));
		// Both children are 52 wide; the text sits at y 7 and the stars at y 40 in the 52-high
		// tile.
		addIView(mViewScoreText,new AbsoluteLayout.LayoutParams(52,52,0,7));
		
		mViewScoreValue=new CommonScoreStarView(context);
		addIView(mViewScoreValue,new AbsoluteLayout.LayoutParams(52,52,0,40));
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measured size is forced to Util.convertIn(52) in both directions, whatever specs the
		// parent passes.
		this.setMeasuredDimension(Util.convertIn(52),Util.convertIn(52));
	}
	
	public void setScore(double score){
		// The text is formatted to one decimal in the default locale, while the stars use the raw
		// double, so a score of 7 draws three full stars and one half star.
		mViewScoreText.setText(String.format("%.1f",score));
		mViewScoreValue.setdata(score, starInfo);
		
	}
}
