/*
 * Combines a T9 keypad, a full keyboard and two mode buttons into one remote-control search panel,
 * and echoes the typed text into a search field. Both keyboards report key presses through
 * searchKeyListener, which edits mSearchResult; the text watcher then asks echoListener to search
 * or to clear. dispatchKeyEvent moves focusView among the two keyboards and two buttons and
 * repaints button states from viewType. The host should call setKeyBoardMode first so that
 * focusView points at a child, and releaseView when done.
 */
package com.quadarix.viewmodule.search.keyboardNew;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dalrerio.live.base.R;
import com.google.zxing.WriterException;
import com.quadarix.android.search.SearchActivity;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.DomainPool;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.UtilHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 完整的键盘View
 * 包含键盘view和搜索框
 */

public class KeyboardView extends MAbsoluteLayout {
    /**
     * Mode values shared by viewType, the mode argument of setKeyBoardMode and the result of
     * isT9Mode; only T9 and ALL change which keyboard is shown.
     */
    private static final int VIEW_TYPE_T9 = 0;
    private static final int VIEW_TYPE_ALL = 1;
    private static final int VIEW_TYPE_VOICE = 2;

    private int viewType = 0;

    /**
     * Keys of the map built by onPause: the typed word and the active keyboard's own saved index.
     */
    private static final String SEARCH_RESULT_WORD = "search_result_word";
    private static final String VIEW_KEYBOARD_INDEX = "view_keyboard_index";
    /**
     * Button states passed to selectStatus; the drawable arrays below list normal, highlight and
     * focused images in the same 0, 1, 2 order.
     */
    private static final int NORMAL = 0;
    private static final int HIGHT = 1;
    private static final int FOUCS = 2;
    private KeyBoardBtnView mSearchAll;
    private KeyBoardBtnView mSearchT9;
    private ImageView mSearchTips;
    private ImageView mSearchQR;
    private MTextView mSearchResult;
    private Bitmap mQRCodeBitmap = null;

    private int[] mResDrawableFkb = new int[]{
            R.drawable.search_btn_fkb_normal,
            R.drawable.search_btn_fkb_highlight,
            R.drawable.search_btn_fkb_focused
    };
    private int[] mResDrawableT9 = new int[]{
            R.drawable.search_btn_t9_normal,
            R.drawable.search_btn_t9_highlight,
            R.drawable.search_btn_t9_focused
    };

    private KeyboardT9View mKeyboardT9;
    private KeyboardAllView mKeyboardAll;
    /**
     * One of mKeyboardT9, mKeyboardAll, mSearchT9 or mSearchAll, compared by reference in
     * dispatchKeyEvent; it stays null until setKeyBoardMode with mode 0 or 1, or a DPAD_UP,
     * assigns it.
     */
    private View focusView;

    public KeyboardView(Context context) {
        super(context);
        init();
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_search_keyboard, this);
        mSearchResult = (MTextView) view.findViewById(R.id.search_keyboard_searchresult);
        mSearchResult.addTextChangedListener(mTextWatcher);
        // Every key reaching the text field is consumed and its input type set to TYPE_NULL, so
        // the field changes only through searchKeyListener or setEditTextString.
        mSearchResult.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                mSearchResult.setInputType(InputType.TYPE_NULL);
                return true;
            }
        });

        mKeyboardT9 = (KeyboardT9View) view.findViewById(R.id.search_keyboard_keyboardT9);
        mKeyboardT9.setKeyboardItemListener(searchKeyListener);
        mKeyboardAll = (KeyboardAllView) view.findViewById(R.id.search_keyboard_keyboardAll);
        mKeyboardAll.setKeyboardItemListener(searchKeyListener);

        mSearchT9 = (KeyBoardBtnView) view.findViewById(R.id.search_keyboard_t9);
        mSearchAll = (KeyBoardBtnView) view.findViewById(R.id.search_keyboard_all);
        mSearchT9.setData(mResDrawableT9);
        mSearchAll.setData(mResDrawableFkb);
        mSearchTips = (ImageView) view.findViewById(R.id.search_tips_t9_imageview);
        mSearchQR = (ImageView) view.findViewById(R.id.search_voice_qr_imageview);
        // The QR code encodes a portal page URL built from the portal domain and the middleware
        // pin code.
        String voiceSearchUrl = String.format("%s/mportal/down/index.html?pinCode=%s&page=1&flag=0",
                DomainPool.getInstance().getDomain(StaticFunction.getString(R.string.DOMAIN_PORTAL)),
                StaticFunction.getMiddleware().getPinCode());
        LogHelper.debugLog("voiceSearchUrl:", voiceSearchUrl);
        // If encoding throws, the bitmap stays null and setImageBitmap(null) leaves the QR view
        // empty.
        if ( null == mQRCodeBitmap ) {
            try {
                mQRCodeBitmap = getQRBitmapWithUrl( voiceSearchUrl );
            } catch ( WriterException e ) {
                e.printStackTrace();
            }
        }
        mSearchQR.setImageBitmap( mQRCodeBitmap );
    }

    /**
     * Number of characters the latest edit removed, written by beforeTextChanged and read in
     * afterTextChanged.
     */
    private int mTextBeforeCount = 0;

    OnSelectKeyboardItem searchKeyListener = new OnSelectKeyboardItem() {
        @Override
        public void selectKeyboardItem(String key, int type) {
            // type: 0 appends the key, 2 deletes the last character, anything else clears
            if (type == 0) {
                mSearchResult.append(key);
            } else if (type == 2) {
                // Removes one character from the end, e.g. "abc" becomes "ab"; an empty field is
                // left untouched, so no text change is fired.
                String text = mSearchResult.getText().toString();
                if (text.length() > 0) {
                    text = text.substring(0, text.length() - 1);
                    mSearchResult.setText(text);
                }
            } else {
                mSearchResult.setText("");
            }
        }
    };

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int before, int count, int after) {
            // The parameter named count is how many characters are about to be replaced, so
            // deleting the last letter of "a" stores 1, while setText("") on an empty field stores
            // 0.
            mTextBeforeCount = count;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String string = editable.toString();
            // An empty result triggers clearSearch only when characters were actually removed, so
            // clearing an already empty field does not notify the listener.
            if (string.equals("")) {
                if (null != echoListener) {
                    if (mTextBeforeCount > 0) {
                        echoListener.clearSearch();
                    }
                }

            } else {
                // Every non-empty change, including single appended keys, starts a new search with
                // the full text.
                if (null != echoListener) {
                    echoListener.doSearch(string);
                }
            }
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = false;
        // Key-up events are always consumed so only key-down events drive navigation.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            ret = true;
        } else {
            if (CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // The active keyboard gets the first chance to move; only when it declines, or a
                // button is focused, does focus move between the buttons.
                if (focusView == mKeyboardT9 && focusView.dispatchKeyEvent(event)) {
                    ret = true;
                } else if (focusView == mKeyboardAll && focusView.dispatchKeyEvent(event)) {
                    ret = true;
                } else {
                    if (focusView == mSearchT9) {
                        ret = true;
                        focusView = mSearchAll;
                        mSearchT9.selectStatus(viewType == VIEW_TYPE_T9 ? HIGHT : NORMAL);
                        mSearchAll.selectStatus(FOUCS);
                    } else if (focusView == mSearchAll) {
                        mSearchT9.selectStatus(viewType == VIEW_TYPE_T9 ? HIGHT : NORMAL);
                        mSearchAll.selectStatus(viewType == VIEW_TYPE_ALL ? HIGHT : NORMAL);
                    }
                }
            }
            if (CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_LEFT) {
                // When a keyboard is focused the event is passed to it, but this branch returns
                // false whether or not the keyboard handled it.
                if (focusView == mKeyboardT9 && !focusView.dispatchKeyEvent(event)) {
                    ret = false;
                } else if (focusView == mKeyboardAll && !focusView.dispatchKeyEvent(event)) {
                    ret = false;
                } else {
                    // From either button LEFT moves focus to the other button, repainting the one
                    // left behind as highlighted if it matches the current mode.
                    if (focusView == mSearchT9) {
                        ret = true;
                        focusView = mSearchAll;
                        mSearchT9.selectStatus(viewType == VIEW_TYPE_T9 ? HIGHT : NORMAL);
                        mSearchAll.selectStatus(FOUCS);
                    } else if (focusView == mSearchAll) {
                        ret = true;
                        focusView = mSearchT9;
                        mSearchT9.selectStatus(FOUCS);
                        mSearchAll.selectStatus(viewType == VIEW_TYPE_ALL ? HIGHT : NORMAL);
                    }
                }
            }
            if (CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_UP) {
                if (focusView == mKeyboardT9 && focusView.dispatchKeyEvent(event)) {
                    ret = true;
                } else if (focusView == mKeyboardAll && focusView.dispatchKeyEvent(event)) {
                    ret = true;
                } else {
                    // Focus goes to the keyboard of the current mode, e.g. the T9 button with
                    // viewType 1 still lands on the full keyboard; for T9 and ALL ret stays false,
                    // while voice mode consumes the key.
                    switch (viewType) {
                        case VIEW_TYPE_T9:
                            focusView = mKeyboardT9;
                            mKeyboardT9.setVisibility(View.VISIBLE);
                            mKeyboardT9.setMFocus(true);
                            mSearchT9.selectStatus(HIGHT);
                            mKeyboardAll.setVisibility(View.INVISIBLE);
                            mSearchAll.selectStatus(NORMAL);
                            break;
                        case VIEW_TYPE_ALL:
                            focusView = mKeyboardAll;
                            mKeyboardAll.setVisibility(View.VISIBLE);
                            mKeyboardAll.setMFocus(true);
                            mSearchAll.selectStatus(HIGHT);
                            mKeyboardT9.setVisibility(View.INVISIBLE);
                            mSearchT9.selectStatus(NORMAL);
                            break;
                        case VIEW_TYPE_VOICE:
                            ret = true;
                            break;
                    }

                }
            }
            if (CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_DOWN) {
                // When the keyboard cannot move further down, focus drops to that mode's button;
                // the first check reassigns focusView, so the second cannot also fire.
                if (focusView == mKeyboardT9 && !mKeyboardT9.dispatchKeyEvent(event)) {
                    mKeyboardT9.setMFocus(false);
                    mSearchT9.setFocusable(true);
                    focusView = mSearchT9;
                    mSearchT9.selectStatus(FOUCS);
                    mSearchAll.selectStatus(NORMAL);
                }
                if (focusView == mKeyboardAll && !mKeyboardAll.dispatchKeyEvent(event)) {
                    mKeyboardAll.setMFocus(false);
                    mSearchAll.setFocusable(true);
                    focusView = mSearchAll;
                    mSearchAll.selectStatus(FOUCS);
                    mSearchT9.selectStatus(NORMAL);
                }
            }
            if (CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_ENTER) {
                // ENTER on a button switches mode: it shows that keyboard, hides the QR image,
                // shows T9 tips only for T9, and keeps focus on the button with the keyboard
                // itself unfocused.
                if (focusView == mSearchAll) {
                    ret = true;
                    viewType = VIEW_TYPE_ALL;
                    mKeyboardAll.setMFocus(false);
                    mKeyboardAll.setVisibility(VISIBLE);
                    mKeyboardT9.setVisibility(INVISIBLE);
                    mSearchQR.setVisibility(INVISIBLE);
                    mSearchTips.setVisibility(INVISIBLE);
                    mSearchT9.selectStatus(NORMAL);
                    mSearchAll.selectStatus(FOUCS);
                } else if (focusView == mSearchT9) {
                    ret = true;
                    viewType = VIEW_TYPE_T9;
                    mKeyboardT9.setMFocus(false);
                    mKeyboardAll.setVisibility(INVISIBLE);
                    mKeyboardT9.setVisibility(VISIBLE);
                    mSearchQR.setVisibility(INVISIBLE);
                    mSearchTips.setVisibility(VISIBLE);
                    mSearchTips.setBackgroundResource(R.drawable.search_tips_t9);
                    mSearchT9.selectStatus(FOUCS);
                    mSearchAll.selectStatus(NORMAL);
                } else {
                    // With a keyboard focused, ENTER is forwarded to it and consumed only if it
                    // handled it.
                    if (focusView == mKeyboardT9 && mKeyboardT9.dispatchKeyEvent(event)) {
                        ret = true;
                    } else if (focusView == mKeyboardAll && mKeyboardAll.dispatchKeyEvent(event)) {
                        ret = true;
                    }
                }
            }
            if (CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_BACK) {
                // BACK returns the keyboard's own answer; with a button or nothing focused it is
                // not consumed.
                if (focusView == mKeyboardT9) {
                    return mKeyboardT9.dispatchKeyEvent(event);
                } else if (focusView == mKeyboardAll) {
                    if (mKeyboardAll.dispatchKeyEvent(event)) {
                        ret = true;
                    } else {
                        ret = false;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Encodes the given text as a QR bitmap through UtilHelper; WriterException propagates to the
     * caller.
     */
    public Bitmap getQRBitmapWithUrl( String text ) throws WriterException {
        return UtilHelper.Create2DCode( text );
    }

    /**
     * Returns the raw mode value, 0 for T9, 1 for the full keyboard or 2 for voice, not a flag.
     */
    public int isT9Mode() {
        return viewType;
    }

    /**
     * Snapshots the typed word and, for T9 or ALL mode, whatever the active keyboard's onPause
     * returns; in voice mode the map holds only the word.
     */
    public Map<String, Object> onPause() {
        Map<String, Object> map = new HashMap<>();
        map.put(SEARCH_RESULT_WORD, mSearchResult.getText().toString());
        switch (viewType) {
            case VIEW_TYPE_T9:
                map.put(VIEW_KEYBOARD_INDEX, mKeyboardT9.onPause());
                break;
            case VIEW_TYPE_ALL:
                map.put(VIEW_KEYBOARD_INDEX, mKeyboardAll.onPause());
                break;
            case VIEW_TYPE_VOICE:
                break;
        }
        return map;
    }

    /**
     * Detaches searchKeyListener from both keyboards before releasing them, so no key press edits
     * the text field afterwards.
     */
    public void releaseView() {
        if (null != mKeyboardAll) {
            mKeyboardAll.setKeyboardItemListener(null);
            mKeyboardAll.releaseView();
        }

        if (null != mKeyboardT9) {
            mKeyboardT9.setKeyboardItemListener(null);
            mKeyboardT9.releaseView();
        }
    }

    /**
     * May be null; the text watcher checks it before every callback.
     */
    private SearchActivity.SearchKeyEcho echoListener;


    public void setEchoListener(SearchActivity.SearchKeyEcho echoListener) {
        this.echoListener = echoListener;
    }

    /**
     * Goes through the text watcher, so restoring a word also starts a search, or clears one if
     * the word is empty and text was removed.
     */
    public void setEditTextString(String word) {
        mSearchResult.setText(word);
    }

    /**
     * Stores any mode, but only 0 and 1 update focusView and the views; voice mode or an unknown
     * value changes viewType alone.
     */
    public void setKeyBoardMode(int mode) {
        this.viewType = mode;
        switch (mode) {
            case VIEW_TYPE_T9:
                focusView = mKeyboardT9;
                mKeyboardT9.setVisibility(View.VISIBLE);
                mSearchT9.selectStatus(HIGHT);
                mKeyboardAll.setVisibility(View.INVISIBLE);
                mSearchAll.selectStatus(NORMAL);
                mSearchTips.setVisibility(VISIBLE);
                mSearchTips.setBackgroundResource(R.drawable.search_tips_t9);
                mSearchQR.setVisibility(INVISIBLE);
                break;
            case VIEW_TYPE_ALL:
                focusView = mKeyboardAll;
                mKeyboardT9.setVisibility(View.INVISIBLE);
                mSearchT9.selectStatus(NORMAL);
                mKeyboardAll.setVisibility(View.VISIBLE);
                mSearchAll.selectStatus(HIGHT);
                mSearchQR.setVisibility(INVISIBLE);
                mSearchTips.setVisibility(INVISIBLE);
                break;

        }
    }

    /**
     * On gaining focus, restores the focused look of whichever element focusView names; a keyboard
     * is refocused only if it is visible.
     */
    @Override
    public void setMFocus(boolean focus) {
        super.setMFocus(focus);
        if (focus) {


            if (focusView == mSearchAll) {
                mSearchAll.selectStatus(FOUCS);
            } else if (focusView == mSearchT9) {
                mSearchT9.selectStatus(FOUCS);
            } else if (mKeyboardT9.getVisibility() == View.VISIBLE && focusView == mKeyboardT9) {
                mKeyboardT9.setMFocus(true);
            } else if (mKeyboardAll.getVisibility() == View.VISIBLE && focusView == mKeyboardAll) {
                mKeyboardAll.setMFocus(true);
            }
        } else {
            mKeyboardT9.setMFocus(false);
            mKeyboardAll.setMFocus(false);

            switch (viewType) {
                case VIEW_TYPE_ALL:
                    mSearchAll.selectStatus(HIGHT);
                    mSearchT9.selectStatus(NORMAL);
                    break;
                case VIEW_TYPE_T9:
                    mSearchAll.selectStatus(NORMAL);
                    mSearchT9.selectStatus(HIGHT);
                    break;
            }
        }
    }

    /**
     * Forwards the saved button index to the keyboard of the current mode with true as the second
     * argument; in voice mode it does nothing.
     */
    public void setResume(int lastButtonIndex) {
        switch (viewType) {
            case VIEW_TYPE_T9:
                mKeyboardT9.setResume(lastButtonIndex, true);
                break;
            case VIEW_TYPE_ALL:
                mKeyboardAll.setResume(lastButtonIndex, true);
                break;
        }
    }

    /**
     * Callback both keyboards use to report a key and its action type to this view.
     */
    public interface OnSelectKeyboardItem {
        void selectKeyboardItem(String key, int type);
    }
}
