/*
 * Draws a fixed 3-by-4 search keypad of twelve keys straight onto its canvas, without child views.
 * init prepares two anti-aliased, center-aligned paints. It then builds the label arrays, and from
 * them one KeyInfo per key holding its labels, background drawable and rectangle, so the labels
 * must exist before the KeyInfo list is built. Each onDraw walks the KeyInfo list in order and
 * paints each key's bitmap and labels. onMeasure pins the view to a fixed size whatever the parent
 * offers.
 */
package com.quadarix.viewmodule.search.keyboardNew;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索9键
 */
public class KeyT9View extends MAbsoluteLayout {

    /**
     * Paint for key backgrounds and main labels. Its text size is reset for each key before
     * drawing, and its font metrics also set the baseline of the digit drawn with mPaintCount.
     */
    private Paint mPaint;
    /**
     * Paint for the small trailing digit on letter keys.
     */
    private Paint mPaintCount;

    /**
     * Fixed size reported by onMeasure, in units scaled by Util.convertIn; the whole key grid fits
     * inside it.
     */
    private int mWidth  = Util.convertIn(774);
    private int mHeight = Util.convertIn(608);
    /**
     * Grid geometry: each key is mItemWidth by mItemHeight with mSpacing between keys, offset by
     * the two paddings. Before scaling, the columns start at x 90, 284 and 478 and the rows start
     * at y 39, 145, 251 and 357.
     */
    private int mItemWidth   = Util.convertIn(176);
    private int mItemHeight  = Util.convertIn(88);
    private int mSpacing = Util.convertIn(18);
    private int mLeftPadding = Util.convertIn(90);
    private int mTopPadding  = Util.convertIn(39);

    /**
     * Reused for every key so that drawing allocates no rectangles: mRectLocation is the key's
     * area on the canvas and mRectDrawable the source area of the bitmap.
     */
    private Rect mRectLocation;
    private Rect mRectDrawable;

    /**
     * One entry per key in grid order: index i sits at column i % 3 and row i / 3.
     */
    private List<KeyInfo> mKeyInfos;
    /**
     * Label array per key: letter keys list their letters first and their digit last, and
     * one-element arrays are keys that show a single label.
     */
    private List<String[]> t9Keys;

    public KeyT9View(Context context) {
        super(context);
        init();
    }

    public KeyT9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyT9View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Paints key i by stretching its background bitmap into the key's rectangle and then drawing
     * its labels. Letter keys show their letters joined and shifted left of center, with the last
     * element (the digit) further right in mPaintCount. Keys 0, 9, 10 and 11 show only their first
     * element, centered. The digit's x offset depends on the letter count: four-letter keys such
     * as index 6 use +144, the default is +127.
     */
    private void drawKeyboardInit(Canvas canvas, int i) {

        KeyInfo info = mKeyInfos.get(i);
        // The background is decoded from resources again for every key on every draw.
        Bitmap drawable = BitmapFactory.decodeResource(getResources(), info.getmNormal());

        mRectLocation.set(info.getmLocationX(),
                info.getmLocationY(),
                info.getmLocationX() + info.getmWidth(),
                info.getmLocationY() + info.getmHeight()
        );
        // The source rectangle covers the whole bitmap, so it is scaled to the key size whatever
        // its pixel dimensions.
        mRectDrawable.set(0, 0,
                drawable.getWidth(),
                drawable.getHeight()
        );
        mPaint.setColor(getResources().getColor(R.color.white));
        canvas.drawBitmap(drawable, mRectDrawable, mRectLocation, mPaint);

        mPaint.setColor(getResources().getColor(R.color.white_50));
        mPaintCount.setColor(getResources().getColor(R.color.white_30));
        mPaintCount.setTextSize(Util.convertIn(42));
        if (info.getmCharacters() != null) {

            String[] subCharacters = info.getmCharacters();
            StringBuilder sbShow = new StringBuilder();
            // Joins every element except the last: {"P","Q","R","S","7"} gives "PQRS", and a
            // one-element array gives an empty string, which is why those keys have their own
            // cases below.
            for (int j = 0; j < subCharacters.length - 1; j++) {
                sbShow.append(subCharacters[j]);
            }

            // Case labels are positions in mKeyInfos, so reordering initT9Data changes which
            // branch each key takes.
            switch (i) {
                case 0://1
                    // The text size is set before getTextBaseY runs because the baseline is
                    // computed from mPaint's current font metrics.
                    mPaint.setTextSize(Util.convertIn(48));
                    canvas.drawText(subCharacters[0],
                            info.getmLocationX() + info.getmWidth() / 2,
                            info.getmLocationY() + getTextBaseY(info.getmHeight()),
                            mPaint);
                    break;
                case 5://MNO
                    mPaint.setTextSize(Util.convertIn(40));
                    canvas.drawText(sbShow.toString(),
                            info.getmLocationX() + info.getmWidth() / 2 - Util.convertIn(10),
                            info.getmLocationY() + getTextBaseY(info.getmHeight()),
                            mPaint);
                    // The digit's baseline comes from mPaint's metrics at size 40, not from
                    // mPaintCount's own size, so it shares the letters' baseline.
                    canvas.drawText(subCharacters[subCharacters.length - 1],
                            info.getmLocationX() + Util.convertIn(137),
                            info.getmLocationY() + getTextBaseY(info.getmHeight()),
                            mPaintCount);
                    break;
                case 6://PQRS
                case 8://WXYZ
                    mPaint.setTextSize(Util.convertIn(40));
                    canvas.drawText(sbShow.toString(),
                            info.getmLocationX() + info.getmWidth() / 2 - Util.convertIn(10),
                            info.getmLocationY() + getTextBaseY(info.getmHeight()),
                            mPaint);
                    canvas.drawText(subCharacters[subCharacters.length - 1],
                            info.getmLocationX() + Util.convertIn(144),
                            info.getmLocationY() + getTextBaseY(info.getmHeight()),
                            mPaintCount);
                    break;
                case 9://清空
                case 11://删除
                    mPaint.setTextSize(Util.convertIn(36));
                    canvas.drawText(subCharacters[0],
                            info.getmLocationX() + info.getmWidth() / 2,
                            info.getmLocationY() + getTextBaseY(info.getmHeight()),
                            mPaint);
                    break;
                case 10://0
                    mPaint.setTextSize(Util.convertIn(48));
                    canvas.drawText(subCharacters[0],
                            info.getmLocationX() + info.getmWidth() / 2,
                            info.getmLocationY() + getTextBaseY(info.getmHeight()),
                            mPaint);
                    break;
                default:
                    mPaint.setTextSize(Util.convertIn(40));
                    canvas.drawText(sbShow.toString(),
                            info.getmLocationX() + info.getmWidth() / 2 - Util.convertIn(12),
                            info.getmLocationY() + getTextBaseY(info.getmHeight()),
                            mPaint);
                    canvas.drawText(subCharacters[subCharacters.length - 1],
                            info.getmLocationX() + Util.convertIn(127),
                            info.getmLocationY() + getTextBaseY(info.getmHeight()),
                            mPaintCount);
                    break;
            }
        }
    }

    /**
     * Returns the baseline offset that centers mPaint's font box vertically in a key of the given
     * height. The box (bottom - top) is centered, then bottom is subtracted to reach the baseline.
     * With height 88, top -40 and bottom 10 the box is 50 tall and each margin 19, so the result
     * is 88 - 19 - 10 = 59, placing the box from 19 to 69. The parameter shadows the field
     * mHeight.
     */
    private float getTextBaseY(int mHeight) {
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        return mHeight - (mHeight - fontHeight) / 2 - fontMetrics.bottom;
    }

    /**
     * Sets up the paints and rectangles before building key data; initT9KeyData reads t9Keys, so
     * initT9Data must run first.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaintCount = new Paint();
        mPaintCount.setAntiAlias(true);
        mPaintCount.setTextAlign(Paint.Align.CENTER);
        mRectLocation = new Rect();
        mRectDrawable = new Rect();
        mKeyInfos = new ArrayList<>();

        initT9Data();
        initT9KeyData();

        // A ViewGroup skips onDraw by default, and giving it a background, even a fully
        // transparent one, lets the framework call onDraw.
        this.setBackgroundColor(0x0);
    }

    private void initT9Data() {
        t9Keys = new ArrayList<>();
        String[] abc1 = {"1"};
        String[] abc2 = {"A", "B", "C", "2"};
        String[] abc3 = {"D", "E", "F", "3"};
        String[] abc4 = {"G", "H", "I", "4"};
        String[] abc5 = {"J", "K", "L", "5"};
        String[] abc6 = {"M", "N", "O", "6"};
        String[] abc7 = {"P", "Q", "R", "S", "7"};
        String[] abc8 = {"T", "U", "V", "8"};
        String[] abc9 = {"W", "X", "Y", "Z", "9"};
        String[] clearALl = {"清空"};
        String[] abc0 = {"0"};
        String[] delete = {"删除"};
        t9Keys.add(abc1);
        t9Keys.add(abc2);
        t9Keys.add(abc3);
        t9Keys.add(abc4);
        t9Keys.add(abc5);
        t9Keys.add(abc6);
        t9Keys.add(abc7);
        t9Keys.add(abc8);
        t9Keys.add(abc9);
        t9Keys.add(clearALl);
        t9Keys.add(abc0);
        t9Keys.add(delete);
    }

    /**
     * Rebuilds mKeyInfos from t9Keys, clearing it first so that a repeated call does not duplicate
     * keys. Column comes from i % 3 and row from i / 3. Twelve keys fill rows 0 to 3, and any
     * index of 12 or more would fall through the default branches without a position being set.
     */
    private void initT9KeyData() {
        mKeyInfos.clear();
        for (int i = 0; i < t9Keys.size(); i++) {
            KeyInfo keyInfo = new KeyInfo();
            keyInfo.setmCharacters(t9Keys.get(i));
            keyInfo.setmNormal(R.drawable.key_btn_t9_normal_bg);
            keyInfo.setmFocused(R.drawable.key_btn_t9_bg_focused);
            keyInfo.setmWidth(mItemWidth);
            keyInfo.setmHeight(mItemHeight);
            switch (i % 3) {
                case 0:
                    keyInfo.setmLocationX(mLeftPadding);
                    break;
                case 1:
                    keyInfo.setmLocationX(mLeftPadding + mItemWidth + mSpacing);
                    break;
                case 2:
                    keyInfo.setmLocationX(mLeftPadding + (mItemWidth + mSpacing) * 2);
                    break;
                default:
                    break;
            }
            switch (i / 3) {
                case 0:
                    keyInfo.setmLocationY(mTopPadding);
                    break;
                case 1:
                    keyInfo.setmLocationY(mTopPadding + mItemHeight + mSpacing);
                    break;
                case 2:
                    keyInfo.setmLocationY(mTopPadding + (mItemHeight + mSpacing) * 2);
                    break;
                case 3:
                    keyInfo.setmLocationY(mTopPadding + (mItemHeight + mSpacing) * 3);
                    break;
                default:
                    break;
            }
            mKeyInfos.add(keyInfo);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < mKeyInfos.size(); i++) {
            drawKeyboardInit(canvas, i);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, then its result is replaced by the fixed size, so both
        // measure specs are ignored.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(mWidth, mHeight);
    }
}
