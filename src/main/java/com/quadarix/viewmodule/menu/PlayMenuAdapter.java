/*
 * Lays out and fills the rows of one play menu list from the base adapter's mList.
 * getItemViewLayoutInfo places each row, getItemViewFocusable reads the entry's own flag, and
 * getView binds a reused or new MenuItemView to an entry. The row view keeps its MENU_ITEM and
 * writes to it on OK, so the switch state it shows lives in the shared entry, not in the view.
 */
package com.quadarix.viewmodule.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.quadarix.basectrl.MListView;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.play.menuDefine;
import com.quadarix.play.function.common.BaseListUIInfo;
import com.quadarix.play.function.common.MoretvBaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one list of the play menu (PlayMenu), one menu entry each. The rows are 328x96 and
 * 102 apart in a 344-wide panel; the first row starts 497 below the panel top and the last one
 * ends 487 above its bottom, so that every row can be scrolled into the middle of the screen,
 * where PlayMenu keeps the selected row. A row takes OK itself (MListView leaves it to the row):
 * a switch entry turns to its other text before PlayMenu reports the choice.
 */
public class PlayMenuAdapter extends MoretvBaseListAdapter<menuDefine.MENU_ITEM> {
    private static final int ROW_WIDTH = 328;
    private static final int ROW_HEIGHT = 96;
    private static final int ROW_LEFT = 8;
    private static final int ROW_GAP = 6;
    private static final int FIRST_ROW_TOP = 497;
    private static final int LAST_ROW_BOTTOM = 487;
    private static final int PANEL_WIDTH = 344;
    private static final int PANEL_HEIGHT = 1080;

    public PlayMenuAdapter(Context context, List<menuDefine.MENU_ITEM> list, BaseListUIInfo uiInfo) {
        super(context, list, uiInfo);
    }

    /**
     * Takes the given list itself as the rows' data.
     */
    public void updateAdapter(ArrayList<menuDefine.MENU_ITEM> list) {
        // The list is not copied: later changes to the caller's list show on the next redraw.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public MListView.LayoutInfo getPanelLayoutInfo() {
        return new MListView.LayoutInfo(PANEL_WIDTH, PANEL_HEIGHT, 0, 0, 0, 0);
    }

    @Override
    public MListView.LayoutInfo getItemViewLayoutInfo(int position) {
        MListView.LayoutInfo info = new MListView.LayoutInfo(ROW_WIDTH, ROW_HEIGHT, ROW_LEFT,
                position == 0 ? FIRST_ROW_TOP : ROW_GAP, 0, 0);
        // A single-row list gets both the 497 top and the 487 bottom.
        if (position == mList.size() - 1) {
            info.marginBottom = LAST_ROW_BOTTOM;
        }
        return info;
    }

    @Override
    public boolean getItemViewFocusable(int position) {
        // Whether the row can take focus comes straight from the entry's isFocusable flag.
        return mList.get(position).isFocusable;
    }

    @Override
    public View getView(MListView listView, int position) {
        if (mList == null || position < 0 || position >= mList.size()) {
            return null;
        }
        // A cached row view is reused when the list has one.
        MenuItemView itemView = (MenuItemView) listView.getCachedItemView(MenuItemView.class);
        if (itemView == null) {
            itemView = new MenuItemView(mContext);
        }
        itemView.setItem(mList.get(position));
        return itemView;
    }

    /**
     * One menu row: the entry's name (for a switch entry the text of its current state), white
     * while focused, blue when it is the entry in force, grey otherwise.
     */
    private static class MenuItemView extends MTextView {
        private static final int TEXT_SIZE = 36;
        /**
         * ARGB colours: normal rows are white at 0x99 alpha, about 60%, and the entry in force is
         * fully opaque.
         */
        private static final int COLOR_NORMAL = 0x99FFFFFF;
        private static final int COLOR_SELECTED = 0xFF2F8CF0;

        private menuDefine.MENU_ITEM mItem;

        MenuItemView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setMTextSize(TEXT_SIZE);
            setSingleLine(true);
        }

        void setItem(menuDefine.MENU_ITEM item) {
            mItem = item;
            refresh();
        }

        @Override
        public void setMFocus(boolean hasFocus) {
            // The base focus state is set first so that refresh reads the new value through
            // hasMFocus.
            super.setMFocus(hasFocus);
            refresh();
        }

        /**
         * OK is the row's: a switch entry turns to its other state; the key is taken either way so
         * that PlayMenu acts on the choice.
         */
        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Every key but OK is declined, leaving navigation to the list and the menu.
            if (CommonDefine.KeyCode.getKeyCode(event) != KeyEvent.KEYCODE_ENTER) {
                return false;
            }
            // Only the down action flips the switch. The up action of the same press is still
            // consumed, so one press toggles once.
            if (event.getAction() == KeyEvent.ACTION_DOWN && "switch_item".equals(mItem.itemType)
                    && mItem.dataSwitchitem != null) {
                // The flip is written to the shared entry, so the new text stays when the row view
                // is reused or the list is rebuilt.
                mItem.dataSwitchitem.isForward = !mItem.dataSwitchitem.isForward;
                refresh();
            }
            return true;
        }

        private void refresh() {
            menuDefine.INFO_MENU_SWITCHITEM switchItem = mItem.dataSwitchitem;
            // An entry typed switch_item that has no switch data falls back to its plain name.
            if ("switch_item".equals(mItem.itemType) && switchItem != null) {
                setText(switchItem.isForward ? switchItem.forwardOperationText : switchItem.reverseOperationText);
            } else {
                setText(mItem.itemName);
            }
            // Focus wins over selection: a focused entry that is in force shows white, not blue.
            setTextColor(hasMFocus() ? Color.WHITE : (mItem.isItemSelect ? COLOR_SELECTED : COLOR_NORMAL));
        }
    }
}
