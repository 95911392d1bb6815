/*
 * Draws the focus highlight for a single key of a 38-key search keyboard on a transparent overlay:
 * 26 letters and 10 digits in a six-column grid, plus two wide action keys in a seventh row. init
 * builds the key list once, with each key's label, images, position and size. onDraw then paints
 * only the key at mFocusIndex, decoding its focused image, stretching it over a shadow-padded area
 * and centering the label on top. Callers move the highlight with setDrawInfo, which triggers a
 * redraw.
 */
package com.quadarix.viewmodule.search.keyboardNew;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜素页键盘焦点View
 */
public class KeyAllFocusView extends MAbsoluteLayout {
    /**
     * All geometry is in design units, scaled once by Util.convertIn when the view is created.
     */
    private int mWidth = Util.convertIn(774);
    private int mHeight = Util.convertIn(710);
    private int mItemWidth = Util.convertIn(84);
    private int mItemHeight = Util.convertIn(78);
    private int mSpacing = Util.convertIn(12);
    private int mLeftPadding = Util.convertIn(90);
    private int mTopPadding = Util.convertIn(39);
    /**
     * The focus image extends past the key by these amounts to the left and upward, to include its
     * shadow.
     */
    private int mLeftShadow = Util.convertIn(35);
    private int mTopPaddingShadow = Util.convertIn(60);
    private Paint mPaint;
    private Rect mRectLocation, mRectDrawable;
    private int mFocusIndex = 0;
    private List<KeyInfo> mKeyInfos;
    private String[] allKeys;

    public KeyAllFocusView(Context context) {
        super(context);
        init();
    }

    public KeyAllFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyAllFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void drawKeyboard(Canvas canvas, int i) {

        KeyInfo mKeyInfo = mKeyInfos.get(i);
        // 获取图片资源
        Bitmap mBitmap = BitmapFactory.decodeResource(this.getResources(),
                mKeyInfo.getmFocused());

        // The last two entries are the wide action keys and get a 250-unit-wide image; all others
        // get 154, and both are 198 high. Example: a key at x 90, y 39 is painted from (55, -21)
        // to (209, 177).
        if (i == allKeys.length - 1 || i == allKeys.length - 2) {
            mRectLocation.set(mKeyInfo.getmLocationX() - mLeftShadow,
                    mKeyInfo.getmLocationY() - mTopPaddingShadow,
                    mKeyInfo.getmLocationX() - mLeftShadow + Util.convertIn(250),
                    mKeyInfo.getmLocationY() - mTopPaddingShadow + Util.convertIn(198));
        }else {
            mRectLocation.set(mKeyInfo.getmLocationX() - mLeftShadow,
                    mKeyInfo.getmLocationY() - mTopPaddingShadow,
                    mKeyInfo.getmLocationX() - mLeftShadow + Util.convertIn(154),
                    mKeyInfo.getmLocationY() - mTopPaddingShadow + Util.convertIn(198));
        }

        // The whole bitmap is scaled into the destination rectangle.
        mRectDrawable.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mPaint.setColor(this.getResources().getColor(R.color.white));
        canvas.drawBitmap(mBitmap, mRectDrawable, mRectLocation, mPaint);

        String key = mKeyInfo.getmKey();

        mPaint.setColor(this.getResources().getColor(R.color.white));
        if (i == allKeys.length - 1 || i == allKeys.length - 2) {
            mPaint.setTextSize(Util.convertIn(36));
            // With center alignment, x is the key's horizontal middle, and y adds the centered
            // baseline offset.
            canvas.drawText(key, mKeyInfo.getmLocationX()
                            + mKeyInfo.getmWidth() / 2, mKeyInfo.getmLocationY()
                            + getTextBaseY(mKeyInfo.getmHeight()),
                    mPaint);
        }else {
            // An index below length - 12, that is below 26, is a letter drawn at size 45; indices
            // 26 to 35 are digits drawn at 48; the action labels above use 36.
            if (i < allKeys.length - 12) {
                mPaint.setTextSize(Util.convertIn(45));
                canvas.drawText(key, mKeyInfo.getmLocationX()
                                + mKeyInfo.getmWidth() / 2, mKeyInfo.getmLocationY()
                                + getTextBaseY(mKeyInfo.getmHeight()),
                        mPaint);
            }else {
                mPaint.setTextSize(Util.convertIn(48));
                canvas.drawText(key, mKeyInfo.getmLocationX()
                                + mKeyInfo.getmWidth() / 2, mKeyInfo.getmLocationY()
                                + getTextBaseY(mKeyInfo.getmHeight()),
                        mPaint);
            }
        }
    }

    private float getTextBaseY(int mHeight) {
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Centers the font's top-to-bottom box vertically in the key. Example: height 78, top -40
        // and bottom 10 give a 50-high box with 14 spare above and below, so the baseline is 78 -
        // 14 - 10 = 54.
        return mHeight - (mHeight - (fontMetrics.bottom - fontMetrics.top)) / 2
                - fontMetrics.bottom;
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(this.getResources().getColor(R.color.white));
        mRectLocation = new Rect();
        mRectDrawable = new Rect();
        mKeyInfos = new ArrayList<KeyInfo>();
        // Order matters: initAllKeyData reads allKeys, which initAllData creates.
        initAllData();
        initAllKeyData();

        // Transparent so only the focused key's highlight covers what lies beneath.
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    private void initAllData() {
        allKeys = new String[]{"A", "B", "C", "D", "E", "F", "G", "H",
                "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
                "V", "W", "X", "Y", "Z", "1", "2", "3", "4", "5", "6", "7", "8", "9", "0",
                "清空", "删除"};
    }


    private void initAllKeyData() {
        KeyInfo mKeyInfo;
        mKeyInfos.clear();
        // Grid keys only; the last two labels are added separately below.
        for (int i = 0; i < allKeys.length - 2; i++) {
            mKeyInfo = new KeyInfo();
            mKeyInfo.setmKey(allKeys[i]);
            mKeyInfo.setmNormal(R.drawable.key_btn_qwerty_normal_bg);
            mKeyInfo.setmFocused(R.drawable.search_26key_focus);
            mKeyInfo.setmWidth(mItemWidth);
            mKeyInfo.setmHeight(mItemHeight);
            // The column is i % 6 and the row is i / 6, each step one key size plus spacing.
            // Example: index 13 is column 1, row 2, so in design units x = 90 + 96 = 186 and y =
            // 39 + 2 * 90 = 219.
            switch (i % 6) {
                case 0:
                    mKeyInfo.setmLocationX(mLeftPadding);
                    break;

                case 1:
                    mKeyInfo.setmLocationX(mItemWidth + mSpacing + mLeftPadding);
                    break;
                case 2:
                    mKeyInfo.setmLocationX((mItemWidth + mSpacing) * 2 + mLeftPadding);

                    break;
                case 3:
                    mKeyInfo.setmLocationX((mItemWidth + mSpacing) * 3 + mLeftPadding);

                    break;
                case 4:
                    mKeyInfo.setmLocationX((mItemWidth + mSpacing) * 4 + mLeftPadding);

                    break;
                case 5:
                    mKeyInfo.setmLocationX((mItemWidth + mSpacing) * 5 + mLeftPadding);

                    break;
            }

            switch (i / 6) {
                case 0:
                    mKeyInfo.setmLocationY(mTopPadding);
                    break;

                case 1:
                    mKeyInfo.setmLocationY((mItemHeight + mSpacing) + mTopPadding);
                    break;
                case 2:
                    mKeyInfo.setmLocationY((mItemHeight + mSpacing) * 2 + mTopPadding);

                    break;
                case 3:
                    mKeyInfo.setmLocationY((mItemHeight + mSpacing) * 3 + mTopPadding);

                    break;
                case 4:
                    mKeyInfo.setmLocationY((mItemHeight + mSpacing) * 4 + mTopPadding);

                    break;
                case 5:
                    mKeyInfo.setmLocationY((mItemHeight + mSpacing) * 5 + mTopPadding);

                    break;
            }
            mKeyInfos.add(mKeyInfo);
        }

        // Both action keys sit in row 6 (y = 39 + 6 * 90 = 579 in design units), at x 90 and 90 +
        // 4 * 96 = 474, each 180 wide and sharing one pair of images.
        mKeyInfo = new KeyInfo(allKeys[allKeys.length - 2], R.drawable.key_btn_qwerty_del_normal_bg, R.drawable.search_26key_del_focus,
                mLeftPadding,
                (mItemHeight + mSpacing) * 6 + mTopPadding, Util.convertIn(180), mItemHeight);
        mKeyInfos.add(mKeyInfo);
        mKeyInfo = new KeyInfo(allKeys[allKeys.length - 1], R.drawable.key_btn_qwerty_del_normal_bg, R.drawable.search_26key_del_focus,
                (mItemWidth + mSpacing) * 4 + mLeftPadding,
                (mItemHeight + mSpacing) * 6 + mTopPadding, Util.convertIn(180), mItemHeight);
        mKeyInfos.add(mKeyInfo);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only one key is painted per frame; mFocusIndex must stay within the 38 entries of
        // mKeyInfos.
        drawKeyboard(canvas, mFocusIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * Expects an index from 0 to 37, in allKeys order.
     */
    public void setDrawInfo(int index) {
        this.mFocusIndex = index;
        invalidate();
    }
}
