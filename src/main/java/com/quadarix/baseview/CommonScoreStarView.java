/*
 * Draws a five-star rating for a numeric score on a transparent layout. setdata splits the score
 * into whole stars and a half-star flag, decodes the three star bitmaps named by StarInfo and asks
 * for a redraw. onDraw then walks positions 1 to 5, and drawStar paints a full, half or empty
 * bitmap at a rectangle worked out from StarInfo's size, spacing and offsets. drawStar changes the
 * two split fields when it paints the half star, so onDraw saves them before each pass and
 * restores them after.
 */
package com.quadarix.baseview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.helper.LogHelper;

public class CommonScoreStarView extends MAbsoluteLayout{
	private final static int HUNDRED_MARK_SYSTEM = 1;//100分制
	private final static int TEN_MARK_SYSTEM = 2;//10分制
	
	private Rect mRectLocation;
	private Rect mRectDrawable;
	private Paint mPaint;
	private Bitmap mBitmapEmpty;
	private Bitmap mBitmapFull;
	private Bitmap mBitmapHalf;
	private StarInfo mStarInfo;//分数星型信息
	/**
	 * -1 means no score has been set yet, and onDraw draws nothing while it holds.
	 */
	private double mScore = -1;//评论星数
	private int mStarFullCount = 0;//满星计数
	private boolean mIsHalfStar = false;//是否包含半个星评分
	public CommonScoreStarView(Context context) {
		super(context);
		intiView();
	}

	public CommonScoreStarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		intiView();
	}

	public CommonScoreStarView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		intiView();
	}

	/**
	 * 评星
	 * @param pos
	 * @param canvas
	 */
	private void drawStar(int pos,Canvas canvas){
		// Nothing is painted until setdata has loaded the bitmaps.
		if(mBitmapEmpty==null||mBitmapFull==null||mBitmapHalf==null){
			return;
		}
		// With star width 8, spacing 4 and left 1, star 2 spans x 13 to 21, and star 1 spans 1 to
		// 9.
		int starLeft=mStarInfo.getStarWidth()*(pos-1)+mStarInfo.getStarSpacing()*(pos-1)+mStarInfo.getStarLeft();
		int starRight=mStarInfo.getStarWidth()*pos+mStarInfo.getStarSpacing()*(pos-1)+mStarInfo.getStarLeft();
		if(pos<=mStarFullCount){//绘满星
			mRectLocation.set(starLeft,mStarInfo.getStarTop(),starRight,mStarInfo.getStarHeight()+mStarInfo.getStarTop());
			mRectDrawable.set(0,0,mBitmapFull.getWidth(),mBitmapFull.getHeight());
			canvas.drawBitmap(mBitmapFull, mRectDrawable,mRectLocation,mPaint);
		}
		// Moving the count up to pos here stops the empty-star branch below from painting over
		// this half star, while later positions still fall through to empty stars.
		if(mIsHalfStar&&pos>mStarFullCount){//绘半个星星
			mRectLocation.set(starLeft,mStarInfo.getStarTop(),starRight,mStarInfo.getStarHeight()+mStarInfo.getStarTop());
			mRectDrawable.set(0,0,mBitmapHalf.getWidth(),mBitmapHalf.getHeight());
			canvas.drawBitmap(mBitmapHalf, mRectDrawable,mRectLocation,mPaint);
			// This mutates state set by setdata; onDraw restores the full/half split after each pass.
			mIsHalfStar=false;
			mStarFullCount=mStarFullCount+1;
		}
		if(!mIsHalfStar&&pos>mStarFullCount){//绘空星星
			mRectLocation.set(starLeft,mStarInfo.getStarTop(),starRight,mStarInfo.getStarHeight()+mStarInfo.getStarTop());
			mRectDrawable.set(0,0,mBitmapEmpty.getWidth(),mBitmapEmpty.getHeight());
			canvas.drawBitmap(mBitmapEmpty, mRectDrawable,mRectLocation,mPaint);
		}
	}
	
	private void intiView(){
		this.setBackgroundColor(this.getResources().getColor(R.color.transparent));
		mPaint=new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(getResources().getColor(R.color.white));
		mRectLocation = new Rect();
		mRectDrawable = new Rect();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(mScore==-1){
			return;
		}
		
		LogHelper.releaseLog("CommonScoreStarView", "CommonScoreStarView");
		
		//div StarScore into pieces
		//1~5
		int fullCount=mStarFullCount;
		boolean isHalfStar=mIsHalfStar;
		// drawStar uses up the half-star flag, so the values saved above are written back after
		// the loop; this way each redraw of the same score paints the same stars.
		for(int i=1;i<6;i++){
			drawStar(i, canvas);
		}
		mStarFullCount=fullCount;
		mIsHalfStar=isHalfStar;
		
	} 
	
	/**
	 * A null StarInfo still records the score but leaves the counts and bitmaps as they were and
	 * requests no redraw.
	 */
	public void setdata(double score,StarInfo si){
		mScore=score;
		if(null!=si){
			mStarInfo=si;
			// The cast applies before the division, so a score of 7 or 7.9 gives 3 full stars, and
			// any score that isn't an even number sets the half flag; 7 draws 3 full, 1 half and 1
			// empty, and 10 draws 5 full.
			mStarFullCount=(int) mScore/2;
			mIsHalfStar = mScore%2 == 0?false:true;
			// All three resources are decoded again on every call, even when StarInfo hasn't
			// changed.
			mBitmapFull = BitmapFactory.decodeResource(getResources(), mStarInfo.getFullStarResId());
			mBitmapHalf = BitmapFactory.decodeResource(getResources(), mStarInfo.getHalfStarResId());
			mBitmapEmpty = BitmapFactory.decodeResource(getResources(), mStarInfo.getEmptyStarResId());
			invalidate();
		}
	}//end setdata
	
	public void setdata(String score,StarInfo si){
		try{
			// Text that won't parse returns before any field is touched; a null StarInfo returns
			// only after the score has been stored.
			mScore=Double.valueOf(score);
		}catch(NumberFormatException e){
			return;
		}
		if(si==null){
			return;
		}
		mStarInfo=si;
		mStarFullCount=(int) mScore/2;
		mIsHalfStar = mScore%2 == 0?false:true;
		mBitmapFull = BitmapFactory.decodeResource(getResources(), mStarInfo.getFullStarResId());
		mBitmapHalf = BitmapFactory.decodeResource(getResources(), mStarInfo.getHalfStarResId());
		mBitmapEmpty = BitmapFactory.decodeResource(getResources(), mStarInfo.getEmptyStarResId());
		invalidate();
	}
}
