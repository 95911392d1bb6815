/*
 * Draws only the focused key of a 3 by 4 phone keypad: its shadowed focus background plus its
 * letters and digit. init lays out twelve KeyInfo entries from t9Keys on a grid of 176 by 88 key
 * faces. setDrawInfo stores the focused index and invalidates the view, and onDraw then paints
 * only that key through drawKeyboard. The rest of the view stays transparent.
 */
package com.quadarix.viewmodule.search.keyboardNew;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.Util;

import java.util.ArrayList;
import java.util.List;

public class KeyT9FocusView extends MAbsoluteLayout {
	private List<KeyInfo> mKeyInfos;
	private Rect mRectDrawable;
	private Rect mRectLocation;
	private int mHeight;
	private int mLeftPadding;
	/**
	 * The focus bitmap is drawn into an mItemWidth by mItemHeight rectangle, shifted left by
	 * mLeftShadow and up by mTopShadow from the key's corner.
	 */
	private int mLeftShadow;
	private Paint mPaint;
	private int mWidth;
	private int mTopPadding;
	private int mTopShadow;
	private int mItemWidth; // item width
	private int mItemHeight; // item height
	private int mSpacing;

	/**
	 * Key face size used for KeyInfo placement, while mItemWidth and mItemHeight include the
	 * shadow. 246 - 176 = 70 = 2 * 35 and 198 - 88 = 110 = 2 * 55, so the shadow margin is equal
	 * on opposite sides.
	 */
	private int mItemWidthNoShadow; // item width no shadow
	private int mItemHeightNoShadow; // item height no shadow

	/**
	 * One array per key in grid order; the multi-character arrays end with the digit.
	 */
	private List<String[]> t9Keys;
	
	public KeyT9FocusView(Context context) {
		super(context);
		init();
	}
	
	public KeyT9FocusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public KeyT9FocusView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	/**
	 * Decodes the focused resource at a quarter of its width and height; drawBitmap then scales
	 * the whole bitmap to the shadowed rectangle. For labels, sb holds every entry but the last,
	 * so {"P","Q","R","S","7"} gives "PQRS" drawn left of centre and "7" drawn on its own near the
	 * right edge.
	 */
	private void drawKeyboard(Canvas canvas, int pos) {
		KeyInfo keyInfo = mKeyInfos.get(pos); 
		BitmapFactory.Options opts=new BitmapFactory.Options();
        opts.inSampleSize=4;//表示长宽缩小4倍
        opts.inDither=false;     //不进行图片抖动处理   
        opts.inPurgeable=true;   //设置让解析方式创建出来的bitmap能够被释放
		Bitmap mBitMap = BitmapFactory.decodeResource(getResources(),
				keyInfo.getmFocused(),opts);

		// For a key at (90, 39) this gives about (55, -16) to (301, 182) before scaling, so the
		// rectangle's top lies above y 0.
		mRectLocation.set(keyInfo.getmLocationX() - mLeftShadow,
				keyInfo.getmLocationY() - mTopShadow, keyInfo.getmLocationX()
						- mLeftShadow + mItemWidth, keyInfo.getmLocationY()
						- mTopShadow + mItemHeight);
		mRectDrawable.set(0, 0, mBitMap.getWidth(), mBitMap.getHeight());
		mPaint.setColor(this.getResources().getColor(R.color.white));
		canvas.drawBitmap(mBitMap, mRectDrawable, mRectLocation, mPaint);
		if (keyInfo.getmCharacters() != null) {
			String[] tmp = keyInfo.getmCharacters();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < tmp.length - 1; i++) {
				sb.append(tmp[i]);
			}
			// Cases are grid indices. 0 is "1", 10 is "0", and 9 and 11 are the clear and delete
			// words; these draw tmp[0] centred. All other keys draw letters left of centre and the
			// digit at a fixed x offset: 137 for key 5 and 144 for the four-letter keys 6 and 8.
			switch (pos) {
			case 0:
				// draw
				mPaint.setTextSize(Util.convertIn(48));
				canvas.drawText(
						tmp[0],
						keyInfo.getmLocationX() + keyInfo.getmWidth() / 2,
						keyInfo.getmLocationY() + getTextBaseY(keyInfo.getmHeight()), mPaint);
				break;
			case 5:
				// draw text
				mPaint.setTextSize(Util.convertIn(40));
				canvas.drawText(
						sb.toString(),
						keyInfo.getmLocationX() + keyInfo.getmWidth() / 2
								- Util.convertIn(10),
						keyInfo.getmLocationY() + getTextBaseY(keyInfo.getmHeight()), mPaint);
				// draw text
				mPaint.setTextSize(Util.convertIn(42));
				canvas.drawText(
						tmp[tmp.length - 1],
						keyInfo.getmLocationX() + Util.convertIn(137),
						keyInfo.getmLocationY() + getTextBaseY(keyInfo.getmHeight()), mPaint);
				break;
			case 6:
			case 8:
				// draw text
				mPaint.setTextSize(Util.convertIn(40));
				canvas.drawText(
						sb.toString(),
						keyInfo.getmLocationX() + keyInfo.getmWidth() / 2
								- Util.convertIn(10),
						keyInfo.getmLocationY() + getTextBaseY(keyInfo.getmHeight()), mPaint);
				// draw text
				mPaint.setTextSize(Util.convertIn(42));
				canvas.drawText(
						tmp[tmp.length - 1],
						keyInfo.getmLocationX() + Util.convertIn(144),
						keyInfo.getmLocationY() + getTextBaseY(keyInfo.getmHeight()), mPaint);
				break;
			case 9:
			case 11:
				mPaint.setTextSize(Util.convertIn(36));
				canvas.drawText(
						tmp[0],
						keyInfo.getmLocationX() + keyInfo.getmWidth() / 2,
						keyInfo.getmLocationY() + getTextBaseY(keyInfo.getmHeight()), mPaint);
				break;
			case 10:
				mPaint.setTextSize(Util.convertIn(48));
				canvas.drawText(
						tmp[0],
						keyInfo.getmLocationX() + keyInfo.getmWidth() / 2,
						keyInfo.getmLocationY() + getTextBaseY(keyInfo.getmHeight()), mPaint);
				break;
			default:
				// draw text
				mPaint.setTextSize(Util.convertIn(40));
				canvas.drawText(
						sb.toString(),
						keyInfo.getmLocationX() + keyInfo.getmWidth() / 2
								- Util.convertIn(12),
						keyInfo.getmLocationY() + getTextBaseY(keyInfo.getmHeight()), mPaint);
				// draw text
				mPaint.setTextSize(Util.convertIn(42));
				canvas.drawText(
						tmp[tmp.length - 1],
						keyInfo.getmLocationX() + Util.convertIn(127),
						keyInfo.getmLocationY() + getTextBaseY(keyInfo.getmHeight()), mPaint);

				break;
			}
		}
	}
	

	/**
	 * Same vertical-centring formula as in KeyAllView; it uses whatever text size was set on
	 * mPaint just before the call.
	 */
	private float getTextBaseY(int height) {
		FontMetrics fontMetrics = mPaint.getFontMetrics();
		float fontHeight = fontMetrics.bottom - fontMetrics.top;
		float textBaseY = height - (height - fontHeight) / 2
				- fontMetrics.bottom;
		return textBaseY;
		
	}

	/**
	 * The sizes must be set before initT9KeyData reads the face sizes and spacing to place the
	 * keys.
	 */
	private void init() {
		mWidth = Util.convertIn(774);
		mHeight = Util.convertIn(608);
		mItemWidth = Util.convertIn(246);
		mItemHeight = Util.convertIn(198);
		
		mItemWidthNoShadow = Util.convertIn(176);
		mItemHeightNoShadow = Util.convertIn(88);
		
		mSpacing = Util.convertIn(18);
		mLeftPadding = Util.convertIn(90);
		mLeftShadow = Util.convertIn(35);
		mTopPadding = Util.convertIn(39);
		mTopShadow = Util.convertIn(55);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextAlign(Align.CENTER);

		mRectLocation = new Rect();
		mRectDrawable = new Rect();
		mKeyInfos = new ArrayList<KeyInfo>();
		
		initT9Data();
		initT9KeyData();
		setBackgroundColor(0);
	}
	
	private void initT9Data() {
		t9Keys = new ArrayList<String[]>();
		String[] k1 = { "1" };
		String[] k2 = { "A", "B", "C", "2" };
		String[] k3 = { "D", "E", "F", "3" };
		String[] k4 = { "G", "H", "I", "4" };
		String[] k5 = { "J", "K", "L", "5" };
		String[] k6 = { "M", "N", "O", "6" };
		String[] k7 = { "P", "Q", "R", "S", "7" };
		String[] k8 = { "T", "U", "V", "8" };
		String[] k9 = { "W", "X", "Y", "Z", "9" };
		String[] k10 = { "清空" };
		String[] k11 = { "0" };
		String[] k12 = { "删除" };

		t9Keys.add(k1);
		t9Keys.add(k2);
		t9Keys.add(k3);
		t9Keys.add(k4);
		t9Keys.add(k5);
		t9Keys.add(k6);
		t9Keys.add(k7);
		t9Keys.add(k8);
		t9Keys.add(k9);
		t9Keys.add(k10);
		t9Keys.add(k11);
		t9Keys.add(k12);
	}
	
	
	/**
	 *  电话键盘
	 */
	private void initT9KeyData() {

		mKeyInfos.clear();
		// draw keyboard
		for (int i = 0; i < t9Keys.size(); i++) {
			KeyInfo mKeyInfo = new KeyInfo();
			mKeyInfo.setmCharacters(t9Keys.get(i));
			mKeyInfo.setmNormal(R.drawable.key_btn_t9_normal_bg);
			mKeyInfo.setmFocused(R.drawable.key_btn_t9_bg_focused);
			mKeyInfo.setmWidth(mItemWidthNoShadow);
			mKeyInfo.setmHeight(mItemHeightNoShadow);
			// i % 3 is the column and i / 3 the row, and each step adds the face size plus
			// mSpacing. For i = 7 ("TUV8") that is column 1, row 2, roughly x = 90 + 176 + 18 =
			// 284 and y = 39 + (88 + 18) * 2 = 251 before scaling. With twelve keys the row stays
			// within 0 to 3.
			switch (i % 3) {
			case 0:
				mKeyInfo.setmLocationX(mLeftPadding);
				break;
			case 1:
				mKeyInfo.setmLocationX(mLeftPadding + mItemWidthNoShadow
						+ mSpacing);
				break;
			case 2:
				mKeyInfo.setmLocationX(mLeftPadding
						+ (mItemWidthNoShadow + mSpacing) * 2);
				break;
			default:
				break;
			}

			switch (i / 3) {
			case 0:
				mKeyInfo.setmLocationY(mTopPadding);
				break;
			case 1:
				mKeyInfo.setmLocationY(mTopPadding + mItemHeightNoShadow
						+ mSpacing);
				break;
			case 2:
				mKeyInfo.setmLocationY(mTopPadding
						+ (mItemHeightNoShadow + mSpacing) * 2);
				break;
			case 3:
				mKeyInfo.setmLocationY(mTopPadding
						+ (mItemHeightNoShadow + mSpacing) * 3);
				break;
			default:
				break;
			}
			mKeyInfos.add(mKeyInfo);
		}
	}
	
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawKeyboard(canvas,mFocusIndex);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(mWidth, mHeight);
	}
	
	/**
	 * Starts at 0, so key "1" is drawn until setDrawInfo is called.
	 */
	private int mFocusIndex = 0;
    
    /**
     * An index outside 0 to 11 makes drawKeyboard throw IndexOutOfBoundsException on the next
     * draw.
     */
    public void setDrawInfo(int selectIndex) {
    	mFocusIndex = selectIndex;
    	 invalidate();
    }
	
}
