/*
 * Draws a full keyboard of 26 letters, ten digits and two wide clear and delete keys straight onto
 * the canvas, without child views. init sets the sizes through Util.convertIn and fills allKeys.
 * It then builds one KeyInfo per key with its rectangle, and onDraw walks that list to paint each
 * key's background bitmap and centred label. The KeyInfo list is built in allKeys order, so a list
 * index is also an allKeys index when drawKeyboardInit picks the text size.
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

/*
 * 26键
 */
public class KeyAllView extends MAbsoluteLayout {

	private String[] allKeys;
	private List<KeyInfo> mKeyInfos;
	/**
	 * Reused for every key. The drawable rect is the source area of the bitmap and the location
	 * rect is the destination on the canvas.
	 */
	private Rect mRectDrawable;
	private Rect mRectLocation;
	private int mHeight;
	private int mLeftPadding;
	private Paint mPaint;
	private int mWidth;
	private int mTopPadding;
	private int mItemWidth; // item width
	private int mItemHeight; // item height
	private int mSpacing;
	

	public KeyAllView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public KeyAllView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KeyAllView(Context context) {
		super(context);
		init();
	}

	/**
	 * Stretches the key's whole background bitmap into its rectangle, then draws the label centred
	 * horizontally at the key's mid x, on the baseline from getTextBaseY. The bitmap is decoded
	 * from resources on every call.
	 */
	private void drawKeyboardInit(Canvas canvas, int pos) {
		KeyInfo mKeyInfo = mKeyInfos.get(pos);
		// draw background
		Bitmap mBitMap = BitmapFactory.decodeResource(getResources(),
				mKeyInfo.getmNormal());

		mRectLocation.set(mKeyInfo.getmLocationX(), mKeyInfo.getmLocationY(),
				mKeyInfo.getmLocationX() + mKeyInfo.getmWidth(),
				mKeyInfo.getmLocationY() + mKeyInfo.getmHeight());
		mRectDrawable.set(0, 0, mBitMap.getWidth(), mBitMap.getHeight());
		mPaint.setColor(this.getResources().getColor(R.color.white));
		canvas.drawBitmap(mBitMap, mRectDrawable, mRectLocation, mPaint);
		// draw key
		String key = mKeyInfo.getmKey();
		// Every label uses this colour; only the text size depends on the key group. With 38 keys,
		// indices 36 and 37 are clear and delete, indices below 38 - 12 = 26 are letters, and 26
		// to 35 are digits.
		mPaint.setColor(this.getResources().getColor(R.color.white_50));
		// clear and delete
		if (pos == allKeys.length - 1 || pos == allKeys.length - 2) {
			mPaint.setTextSize(Util.convertIn(36));
			canvas.drawText(key, mKeyInfo.getmLocationX() + mKeyInfo.getmWidth()
					/ 2, mKeyInfo.getmLocationY()
					+ getTextBaseY(mKeyInfo.getmHeight()), mPaint);
		} else if (pos < allKeys.length - 12) { // 字母
			mPaint.setTextSize(Util.convertIn(45));
			canvas.drawText(key, mKeyInfo.getmLocationX() + mKeyInfo.getmWidth()
					/ 2, mKeyInfo.getmLocationY()
					+ getTextBaseY(mKeyInfo.getmHeight()), mPaint);
		} else {
			mPaint.setTextSize(Util.convertIn(48));
			canvas.drawText(key, mKeyInfo.getmLocationX() + mKeyInfo.getmWidth()
					/ 2, mKeyInfo.getmLocationY()
					+ getTextBaseY(mKeyInfo.getmHeight()), mPaint);
		}

	}

	/**
	 * Splits the spare height equally above and below the font box, then subtracts bottom because
	 * drawText places text by its baseline. For height 78, top -40 and bottom 10 the font height
	 * is 50, so the baseline is 78 - 14 - 10 = 54 and the glyphs span 14 to 64. The result depends
	 * on the text size already set on mPaint.
	 */
	private float getTextBaseY(int height) {
		FontMetrics fontMetrics = mPaint.getFontMetrics();
		float fontHeight = fontMetrics.bottom - fontMetrics.top;
		
		float textBaseY = height - (height - fontHeight) / 2
				- fontMetrics.bottom;
		return textBaseY;

	}

	/**
	 * The sizes must be set, and allKeys filled, before initAllKeyData reads them to place the
	 * keys.
	 */
	private void init() {
		mWidth = Util.convertIn(774);
		mHeight = Util.convertIn(657);
		mItemWidth = Util.convertIn(84);
		mItemHeight = Util.convertIn(78);

		mSpacing = Util.convertIn(12);
		mLeftPadding = Util.convertIn(90);
		mTopPadding = Util.convertIn(39);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextAlign(Align.CENTER);
		mPaint.setColor(this.getResources().getColor(R.color.white));

		mRectLocation = new Rect();
		mRectDrawable = new Rect();
		mKeyInfos = new ArrayList<KeyInfo>();

		initAllData();
		initAllKeyData();
		setBackgroundColor(0);
	}

	private void initAllData() {
		allKeys = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I",
				"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
				"V", "W", "X", "Y", "Z", "1", "2", "3", "4", "5", "6", "7",
				"8", "9", "0", "清空", "删除" };

	}

	/**
	 * 初始化26键
	 * 
	 */
	private void initAllKeyData() {
		// Clearing first means a second build does not duplicate keys.
		mKeyInfos.clear(); // 清空
		// draw key
		for (int i = 0; i < allKeys.length - 2; i++) {
			KeyInfo mKeyInfo = new KeyInfo();
			mKeyInfo.setmKey(allKeys[i]);
			mKeyInfo.setmNormal(R.drawable.key_btn_qwerty_normal_bg);
			mKeyInfo.setmFocused(R.drawable.search_26key_focus);
			mKeyInfo.setmWidth(mItemWidth);
			mKeyInfo.setmHeight(mItemHeight);
			// The 36 letter and digit keys form a 6 by 6 grid: i % 6 is the column and i / 6 the
			// row, and each step adds a key size plus mSpacing. For i = 8 ("I") that is column 2,
			// row 1, roughly x = 90 + (84 + 12) * 2 = 282 and y = 39 + 78 + 12 = 129 before
			// scaling.
			switch (i % 6) {
			case 0:
				mKeyInfo.setmLocationX(mLeftPadding);
				break;
			case 1:
				mKeyInfo.setmLocationX(mLeftPadding + mItemWidth + mSpacing);
				break;
			case 2:
				mKeyInfo.setmLocationX(mLeftPadding + (mItemWidth + mSpacing)
						* 2);
				break;
			case 3:
				mKeyInfo.setmLocationX(mLeftPadding + (mItemWidth + mSpacing)
						* 3);
				break;
			case 4:
				mKeyInfo.setmLocationX(mLeftPadding + (mItemWidth + mSpacing)
						* 4);
				break;
			case 5:
				mKeyInfo.setmLocationX(mLeftPadding + (mItemWidth + mSpacing)
						* 5);
				break;
			default:
				break;
			}

			switch (i / 6) {
			case 0:
				mKeyInfo.setmLocationY(mTopPadding);
				break;
			case 1:
				mKeyInfo.setmLocationY(mTopPadding + mItemHeight + mSpacing);
				break;
			case 2:
				mKeyInfo.setmLocationY(mTopPadding + (mItemHeight + mSpacing)
						* 2);
				break;
			case 3:
				mKeyInfo.setmLocationY(mTopPadding + (mItemHeight + mSpacing)
						* 3);
				break;
			case 4:
				mKeyInfo.setmLocationY(mTopPadding + (mItemHeight + mSpacing)
						* 4);
				break;
			case 5:
				mKeyInfo.setmLocationY(mTopPadding + (mItemHeight + mSpacing)
						* 5);
				break;
			default:
				break;
			}
			mKeyInfos.add(mKeyInfo);
		}

		// draw clear and delete
		KeyInfo deleteQwerty = new KeyInfo(allKeys[allKeys.length - 2],
				R.drawable.key_btn_qwerty_del_normal_bg,
				R.drawable.search_26key_del_focus, mLeftPadding,
				mTopPadding + (mItemHeight + mSpacing) * 6,
				Util.convertIn(180), mItemHeight);

		// Both word keys sit in row 6 and are 180 wide. Clear starts at the grid's left edge (90
		// to 270) and delete at column 4 (474 to 654), which ends exactly where column 5 ends.
		mKeyInfos.add(deleteQwerty);

		KeyInfo deleteQwerty1 = new KeyInfo(allKeys[allKeys.length - 1],
				R.drawable.key_btn_qwerty_del_normal_bg,
				R.drawable.search_26key_del_focus, mLeftPadding
						+ (mItemWidth + mSpacing) * 4, mTopPadding
						+ (mItemHeight + mSpacing) * 6,
				Util.convertIn(180), mItemHeight);
		mKeyInfos.add(deleteQwerty1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// draw all
		for (int i = 0; i < mKeyInfos.size(); i++) {
			drawKeyboardInit(canvas, i);
		}

	}

	/**
	 * The parent's measure specs are replaced by the fixed mWidth and mHeight.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(mWidth, mHeight);
	}

}
