/*
 * Drives the 3-by-4 T9 search keypad from D-pad input and adds a pop-up letter picker. The layout
 * supplies the drawn keypad, a focus overlay and an empty container. Enter on a letter key adds a
 * KeyPopView with that key's characters to the container. While it is open, left and right cycle
 * through it, and up, down, back or a second Enter close it. mFocusIndex does not change while the
 * pop-up is open, so it still names the key whose characters are shown. Chosen characters and the
 * clear and delete actions go to the registered listener.
 */
package com.quadarix.viewmodule.search.keyboardNew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.Util;
import com.quadarix.basefunction.CommonDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索9键键盘容器
 */
public class KeyboardT9View extends MAbsoluteLayout {

    private KeyT9View mKeyT9View;
    private KeyT9FocusView mFocusView;
    /**
     * Holds at most one KeyPopView; every branch of dispatchKeyEvent reads its child count as
     * whether the pop-up is open.
     */
    private MAbsoluteLayout mKeyPop;

    private int mWidth = Util.convertIn(564);
    private int mHeight = Util.convertIn(406);
    private int mItemWidth = Util.convertIn(176);
    /**
     * Unscaled pixel values, used only to place the pop-up vertically.
     */
    private int mItemHeight = 88;
    private int mSpacing = 18;

    /**
     * Index into t9Keys from 0 to 11, at column i % 3 and row i / 3.
     */
    private int mFocusIndex = 0;
    /**
     * Position within t9Keys.get(mFocusIndex) while the pop-up is open; it is reset to 0 whenever
     * the pop-up closes.
     */
    private int mPopFocusIndex = 0;
    private List<String[]> t9Keys;
    private KeyboardView.OnSelectKeyboardItem onSelectKeyboardItem;

    private boolean isResume = false;


    public KeyboardT9View(Context context) {
        super(context);
        init();
    }

    public KeyboardT9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyboardT9View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_search_keyboard_t9, this);
        mKeyT9View = (KeyT9View) (findViewById(R.id.search_keyboard_t9_view));
        mFocusView = (KeyT9FocusView) findViewById(R.id.search_keyboard_t9_focusview);
        mKeyPop = (MAbsoluteLayout) findViewById(R.id.search_keyboard_t9_popview);

        if (isResume) {
            mFocusView.setDrawInfo(mFocusIndex);
            isResume = false;
        }

        initT9Data();
    }

    private void initT9Data() {
        // Same order and contents as KeyT9View's list. The index rules below assume "1" at 0,
        // clear at 9, "0" at 10 and delete at 11.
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
     * Acts on every non-up event, including repeats, and reports every key-up event as consumed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isConsumption = true;
        if (event.getAction() != KeyEvent.ACTION_UP) {
            switch (CommonDefine.KeyCode.getKeyCode(event)) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (mKeyPop.getChildCount() == 0) {
                        mFocusIndex--;
                        // Wraps within a row of three: from 3 the index becomes 2, below the old
                        // row start of 3, so it goes to 5; from 0 it goes to 2.
                        if (mFocusIndex < ((mFocusIndex + 1) / 3) * 3) {//某行的首游标为0的时候，再按向左，游标改成最右方
                            mFocusIndex += 3;
                        }
                        mFocusView.setDrawInfo(mFocusIndex);
                    } else {
                        KeyPopView childPopView = (KeyPopView) mKeyPop.getChildAt(0);
                        // Cycles backwards through the key's characters and wraps to the last one,
                        // the digit: for PQRS7 the index goes from 0 to 4.
                        mPopFocusIndex--;
                        if (mPopFocusIndex < 0) {
                            mPopFocusIndex = t9Keys.get(mFocusIndex).length - 1;
                        }
                        childPopView.setSelectKey(mPopFocusIndex);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (mKeyPop.getChildCount() != 0) {
                        mKeyPop.removeAllViews();
                        mPopFocusIndex = 0;
                    } else {
                        // Moves up a row and wraps to the bottom row, so 1 becomes -2 and then 10.
                        mFocusIndex -= 3;
                        if (mFocusIndex < 0) {//向上越界时，跳转到最后一行同一列
                            mFocusIndex += 12;
                        }
                        mFocusView.setDrawInfo(mFocusIndex);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (mKeyPop.getChildCount() == 0) {
                        // A press in the right column is passed on so focus can leave the keypad.
                        if (mFocusIndex % 3 == 2) {
                            isConsumption = false;
                        } else {
                            mFocusIndex++;
                            mFocusView.setDrawInfo(mFocusIndex);
                        }
                    } else {
                        KeyPopView childPopView = (KeyPopView) mKeyPop.getChildAt(0);
                        mPopFocusIndex++;
                        if (mPopFocusIndex > t9Keys.get(mFocusIndex).length - 1) {
                            mPopFocusIndex = 0;
                        }
                        childPopView.setSelectKey(mPopFocusIndex);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (mKeyPop.getChildCount() != 0) {
                        mKeyPop.removeAllViews();
                        mPopFocusIndex = 0;
                    } else {
                        // A move below the bottom row is undone and the press is not consumed, so
                        // 10 becomes 13 and then 10 again.
                        mFocusIndex += 3;
                        if (mFocusIndex <= t9Keys.size() - 1) {
                            mFocusView.setDrawInfo(mFocusIndex);
                        } else {
                            mFocusIndex -= 3;
                            isConsumption = false;
                        }
                    }
                    break;
                // Back closes an open pop-up; with none open it is left for the parent to handle.
                case KeyEvent.KEYCODE_BACK:
                    if (mKeyPop.getChildCount() != 0) {
                        mKeyPop.removeAllViews();
                        mPopFocusIndex = 0;
                    } else {
                        isConsumption = false;
                    }
                    break;
                case KeyEvent.KEYCODE_ENTER:
                    // Keys 0 and 10 hold one character each, so they are sent at once with type 0.
                    // Clear sends type 1 and delete type 2, while letter keys 1 to 8 open the
                    // pop-up first.
                    switch (mFocusIndex) {
                        case 9:
                            if (onSelectKeyboardItem != null) {
                                onSelectKeyboardItem.selectKeyboardItem(t9Keys.get(mFocusIndex)[0], 1);
                            }
                            break;
                        case 10:
                        case 0:
                            if (onSelectKeyboardItem != null) {
                                onSelectKeyboardItem.selectKeyboardItem(t9Keys.get(mFocusIndex)[0], 0);
                            }
                            break;
                        case 11:
                            if (onSelectKeyboardItem != null) {
                                onSelectKeyboardItem.selectKeyboardItem(t9Keys.get(mFocusIndex)[0], 2);
                            }
                            break;
                        default:
                            if (mKeyPop.getChildCount() == 0) {
                                // The pop-up is built from the focused key's array, so
                                // mPopFocusIndex indexes the same elements.
                                KeyPopView keyPopView = new KeyPopView(getContext(), t9Keys.get(mFocusIndex));
                                mKeyPop.addIView(keyPopView);
                                AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) mKeyPop.getMLayoutParams();
                                // Places the container near the focused key. x depends on the
                                // column, with key 8 at its own offset, and y is the row times (88
                                // + 18) minus 18. Key 4 in row 1 gets y = 106 - 18 = 88, and key 1
                                // gets -18.
                                switch (mFocusIndex) {
                                    case 4:
                                    case 1:
                                    case 7:
                                        layoutParams.x = 157;
                                        layoutParams.y = (mFocusIndex / 3) * (mItemHeight + mSpacing) - mSpacing;
                                        break;
                                    case 5:
                                    case 2:
                                        layoutParams.x = 314;
                                        layoutParams.y = (mFocusIndex / 3) * (mItemHeight + mSpacing) - mSpacing;
                                        break;
                                    case 8:
                                        layoutParams.x = 214;
                                        layoutParams.y = (mFocusIndex / 3) * (mItemHeight + mSpacing) - mSpacing;
                                        break;
                                    case 6:
                                    case 3:
                                        layoutParams.x = 0;
                                        layoutParams.y = (mFocusIndex / 3) * (mItemHeight + mSpacing) - mSpacing;
                                        break;
                                    default:
                                        break;
                                }
                                mKeyPop.setMLayoutParams(layoutParams);
                                // Switching to GONE and back to VISIBLE requests a new layout and
                                // redraw of the pop-up after its container was moved.
                                keyPopView.setVisibility(GONE);
                                keyPopView.setVisibility(VISIBLE);
                            } else {
                                // A second Enter sends the highlighted character with type 0 and
                                // closes the pop-up.
                                String content = t9Keys.get(mFocusIndex)[mPopFocusIndex];
                                if (onSelectKeyboardItem != null) {
                                    onSelectKeyboardItem.selectKeyboardItem(content, 0);
                                }
                                mKeyPop.removeAllViews();
                                mPopFocusIndex = 0;
                            }
                            break;
                    }
                    break;
                default:
                    isConsumption = false;
                    break;
            }
        }

        return isConsumption;
    }

    /**
     * Only toggles the focus overlay; the index and the pop-up stay as they are.
     */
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
     * Restores a saved focus index, and the overlay is redrawn only when isFocus is true. An open
     * pop-up is left as it is.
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
