/*
 * Hosts the full keyboard of letters A to Z, digits and two action keys, and turns D-pad presses
 * into a moving focus index over 38 keys. init inflates the layout holding the key view and its
 * focus overlay. dispatchKeyEvent moves mFocusIndex and asks the overlay to redraw at the new
 * index, and Enter reports the focused key to the listener. onPause saves the index and setResume
 * restores it, while setMFocus only shows or hides the overlay.
 */
package com.quadarix.viewmodule.search.keyboardNew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basefunction.CommonDefine;

/**
 * 搜索ALL键盘容器
 */
public class KeyboardAllView extends MAbsoluteLayout {

    private KeyAllView mKeyAllView;
    private KeyAllFocusView mFocusView;

    /**
     * Index into allKeys: 0 to 35 form six rows of six, and 36 (clear) and 37 (delete) sit below
     * the last row.
     */
    private int mFocusIndex = 0;
    private KeyboardView.OnSelectKeyboardItem onSelectKeyboardItem;

    private String[] allKeys;

    public KeyboardAllView(Context context) {
        super(context);
        init();
    }

    public KeyboardAllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyboardAllView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View mainView = LayoutInflater.from(getContext()).inflate(R.layout.view_search_keyboard_all, null);
        mKeyAllView = (KeyAllView) mainView.findViewById(R.id.search_keyboard_all_view);
        mFocusView = (KeyAllFocusView) mainView.findViewById(R.id.search_keyboard_all_focusview);
        this.addView(mainView);
        initAllData();
    }

    private void initAllData() {
        // dispatchKeyEvent hard-codes six columns and treats the last two entries as clear and
        // delete, so this order is relied on there.
        allKeys = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
                "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "1", "2", "3", "4", "5", "6",
                "7", "8", "9", "0", "清空", "删除"};
    }

    /**
     * Acts on every non-up event, including auto-repeats. It returns false where focus should
     * leave this keyboard (past the right edge, below the bottom, unhandled keys) and true
     * otherwise, including for every key-up event.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isConsumption = true;

        if (event.getAction() != KeyEvent.ACTION_UP) {
            switch (CommonDefine.KeyCode.getKeyCode(event)) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // From 6 the index becomes 5, below the old row start of 6, so it wraps to 11.
                    // From 0 it becomes -1 and wraps to 5. From clear (36) it becomes 35, which
                    // matches the first test and goes to delete (37).
                    mFocusIndex--;
                    if (mFocusIndex + 1 == allKeys.length - 2) {//左边到达清空
                        mFocusIndex = allKeys.length - 1;
                    } else if (mFocusIndex < ((mFocusIndex + 1) / 6) * 6) {//某行的首游标为0的时候，再按向左，游标改成最右方
                        mFocusIndex += 6;
                    }
                    mFocusView.setDrawInfo(mFocusIndex);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Clear goes up to 30, the first column of the last row, and delete goes up to
                    // 33, its fourth column. Any other key moves up a row, and the top row wraps
                    // to the same column of row 5, so 2 becomes 32.
                    if (mFocusIndex == allKeys.length - 2) {
                        mFocusIndex -= 6;
                    } else if (mFocusIndex == allKeys.length - 1) {
                        mFocusIndex -= 4;
                    } else {
                        mFocusIndex -= 6;
                        if (mFocusIndex < 0) {//向上越界时，跳转到最后一行同一列
                            mFocusIndex += 36;
                        }
                    }
                    mFocusView.setDrawInfo(mFocusIndex);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Clear (36) has 36 % 6 == 0, so pressing right moves it to delete.
                    if (mFocusIndex == allKeys.length - 1) {
                        isConsumption = false;
                    } else {
                        if (mFocusIndex % 6 == 5) {//最右边一个，再按向右直接返回false
                            isConsumption = false;
                        } else {
                            mFocusIndex++;
                            mFocusView.setDrawInfo(mFocusIndex);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (mFocusIndex == allKeys.length - 1 || mFocusIndex == allKeys.length - 2) {
                        isConsumption = false;
                    } else {
                        // The last full row is 30 to 35: columns 0 to 2 go down to clear and
                        // columns 3 to 5 go down to delete.
                        if (mFocusIndex >= allKeys.length - 2 - 6 && mFocusIndex < allKeys.length - 2) {//最后一行
                            if (mFocusIndex < allKeys.length - 2 - 3) {//前3列跳转到"清空"
                                mFocusIndex = allKeys.length - 2;
                            } else {//后3列跳转到"删除"
                                mFocusIndex = allKeys.length - 1;
                            }
                        } else {
                            mFocusIndex += 6;
                        }
                        mFocusView.setDrawInfo(mFocusIndex);
                        break;
                    }
                    break;
                case KeyEvent.KEYCODE_ENTER:
                    // Sends the label with a type code: 0 for a character, 1 for clear, 2 for
                    // delete. Enter is consumed even when no listener is set.
                    if (onSelectKeyboardItem != null) {
                        if (mFocusIndex < 36) {
                            onSelectKeyboardItem.selectKeyboardItem(allKeys[mFocusIndex], 0);
                        } else if (mFocusIndex == 36) {
                            onSelectKeyboardItem.selectKeyboardItem(allKeys[36], 1);
                        } else if (mFocusIndex == 37) {
                            onSelectKeyboardItem.selectKeyboardItem(allKeys[37], 2);
                        }
                    }
                    break;
                default:
                    isConsumption = false;
                    break;
            }
        }

        return isConsumption;
    }

    @Override
    public void setMFocus(boolean mFocus) {
        if (mFocus) {
            mFocusView.setVisibility(VISIBLE);
        } else {
            mFocusView.setVisibility(INVISIBLE);
        }
    }

    public void setKeyboardItemListener(KeyboardView.OnSelectKeyboardItem onSelectKeyboardItem) {
        this.onSelectKeyboardItem = onSelectKeyboardItem;
    }

    public int onPause() {
        return mFocusIndex;
    }


    /**
     * Restores a saved index; the overlay is only told of it when isFocus is true.
     */
    public void setResume(int position, boolean isFocus) {
        this.mFocusIndex = position;
        if (isFocus) {
            mFocusView.setDrawInfo(mFocusIndex);
        }
    }


    public void releaseView() {

    }

}
