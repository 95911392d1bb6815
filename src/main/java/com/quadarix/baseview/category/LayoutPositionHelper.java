/*
 * Builds the attribute sets that the grid and list controls lay themselves out with. Every public
 * factory creates a new helper through one of two private builders. posterWall fills in grid,
 * item, focus and shadow attributes and places the global view at the wall's grid origin. menuList
 * fills in list attributes with the global view at (0, 0). A few factories then change one field
 * or add a head row before returning. The getters hand back the objects themselves, so whatever a
 * caller changes on them changes this helper.
 */
package com.quadarix.baseview.category;

import com.quadarix.basectrl.grid.GridAttr;
import com.quadarix.basectrl.grid.HeadAttr;
import com.quadarix.basectrl.grid.ItemAttr;
import com.quadarix.basectrl.grid.ListAttr;

/**
 * Geometry of a poster grid or a menu list on the 1920x1080 design screen: item, focus-frame and
 * shadow boxes, grid or list spacing, an optional head row, and where the list's focus frame
 * layer sits relative to the list (global view x/y). The static factories give the layouts of
 * the program list, filter and menu pages; each call builds fresh objects.
 *
 * Poster walls: the grid view sits at (305, 130) in the wall, under the 130-high title bar that
 * starts at x = 414, so the grids have a left padding of 109 and their first column lines up with
 * the title. Cells scale themselves (FocusAnimHelper, 1.1) when focused.
 */
public class LayoutPositionHelper {

    private static final int WALL_GRID_X = 305;
    private static final int WALL_GRID_Y = 130;
    /**
     * 414 − 305 = 109, so the grid's first column starts at x = 414 on screen, under the title.
     */
    private static final int WALL_GRID_PADDING_LEFT = 414 - WALL_GRID_X;

    /**
     * Only posterWall sets mGridAttr and only menuList sets mListAttr, so each helper has one of
     * the two and the other getter returns null. mHeadAttr is set only by getHotLayout.
     */
    private GridAttr mGridAttr;
    private ItemAttr mItemAttr;
    private ItemAttr mFocusAttr;
    private ItemAttr mShadowAttr;
    private HeadAttr mHeadAttr;
    private ListAttr mListAttr;
    /**
     * The position of the focus frame layer: (305, 130) for poster walls, (0, 0) for menu lists.
     */
    private int mGlobalViewX;
    private int mGlobalViewY;
    /**
     * The three selection flags stay false on every poster wall. Only getPosition and
     * getLayoutPosition set them.
     */
    private boolean mCanSelected;
    private boolean mCanOkSelected;
    private boolean mSelectedChangeByFocused;

    /** Program list, type 1000: vertical posters, 5 columns, 10 a page (2 rows). */
    public static LayoutPositionHelper getProgramLayout() {
        // The arguments are columns, item width, item height, column gap and row gap, in that
        // order.
        return posterWall(5, 232, 348, 47, 90);
    }

    /** Program list, type 1001: horizontal posters, 4 columns, 12 a page (3 rows). */
    public static LayoutPositionHelper getPosterLayout() {
        return posterWall(4, 300, 169, 47, 70);
    }

    /** Program list, type 1002 (watch history, collections): square posters, 4 columns, 8 a page. */
    public static LayoutPositionHelper getWatchHistoryLayout() {
        return posterWall(4, 300, 300, 47, 80);
    }

    /**
     * Program list, type 1004 (hot news): a head row of two large horizontal posters above a grid
     * of small horizontal posters, 4 columns, as wide together as the grid.
     */
    public static LayoutPositionHelper getHotLayout() {
        LayoutPositionHelper helper = posterWall(4, 300, 169, 47, 70);
        HeadAttr head = new HeadAttr();
        HeadAttr.HeadItemAttr row = new HeadAttr.HeadItemAttr();
        row.count = 2;
        row.gap = 47;
        // Two head posters plus one gap fill the width of the grid below (4 posters and 3 gaps):
        // (1200 + 141 − 47) / 2 = 647.
        row.width = (4 * 300 + 3 * 47 - 47) / 2;
        // 16:9 by integer division: 647 * 9 / 16 = 363, with the remainder dropped.
        row.height = row.width * 9 / 16;
        // The same paddings as the poster item boxes that posterWall makes (12 at the sides, 18 at
        // top and bottom).
        row.paddingLeft = 12;
        row.paddingTop = 18;
        row.paddingRight = 12;
        row.paddingBottom = 18;
        // HeadAttr holds a list of rows; this layout uses one.
        head.rowAttrs.add(row);
        helper.mHeadAttr = head;
        return helper;
    }

    /** Filter page, 10 a page: vertical posters, 5 columns. Also the filter default. */
    public static LayoutPositionHelper getFilterLayoutPage10() {
        return posterWall(5, 210, 315, 40, 90);
    }

    /** Filter page, 12 a page: horizontal posters, 4 columns. */
    public static LayoutPositionHelper getFilterLayoutPage12() {
        return posterWall(4, 280, 158, 40, 70);
    }

    /** Filter page, 8 a page: square posters, 4 columns. */
    public static LayoutPositionHelper getFilterLayoutPage8() {
        return posterWall(4, 260, 260, 40, 80);
    }

    /** Filter page layout for a category type without a layout of its own. */
    public static LayoutPositionHelper getDefaultLayout() {
        return getFilterLayoutPage10();
    }

    /**
     * Left site menu of the program list page: a vertical list of 300x80 rows, eight on screen
     * from y = 160. Moving the focus selects the row (the page loads the site); OK is reported as
     * a click.
     */
    public static LayoutPositionHelper getPosition() {
        // A 300 wide, 80 high row, a left padding of 60, the first row at y = 160 and 26 between
        // rows.
        LayoutPositionHelper helper = menuList(300, 80, 60, 160, 26);
        helper.mCanSelected = true;
        helper.mCanOkSelected = false;
        helper.mSelectedChangeByFocused = true;
        return helper;
    }

    /**
     * One column of the filter page: a vertical list of 138x60 tag rows in a 178-wide column,
     * below the sort row and its heading line (which ends at y = 344 in FilterLeftView), eight on
     * screen from y = 378 as the menu's arrows count on. The focused row is not selected until OK
     * picks it.
     */
    public static LayoutPositionHelper getLayoutPosition() {
        LayoutPositionHelper helper = menuList(138, 60, 20, 378, 12);
        // Set after menuList, which leaves every list padding except left and top at 0.
        helper.mListAttr.paddingBottom = 80;
        helper.mCanSelected = true;
        helper.mCanOkSelected = true;
        helper.mSelectedChangeByFocused = false;
        return helper;
    }

    /**
     * All walls share the same grid paddings, item box paddings, focus and shadow boxes and global
     * view origin; only the column count, the poster size and the two gaps differ.
     */
    private static LayoutPositionHelper posterWall(int columns, int width, int height, int columnGap, int rowGap) {
        LayoutPositionHelper helper = new LayoutPositionHelper();
        GridAttr grid = new GridAttr();
        grid.columns = columns;
        grid.columnGap = columnGap;
        grid.rowGap = rowGap;
        grid.paddingLeft = WALL_GRID_PADDING_LEFT;
        grid.paddingTop = 45;
        grid.paddingRight = 60;
        grid.paddingBottom = 0;
        helper.mGridAttr = grid;

        ItemAttr item = box(12, 18, 12, 18);
        item.width = width;
        item.height = height;
        // Focused cells scale to 1.1 by themselves (isSelfScale).
        item.scale = 1.1f;
        item.isSelfScale = true;
        helper.mItemAttr = item;

        // The focus and shadow boxes set only paddings; their width and height stay at ItemAttr's
        // defaults.
        helper.mFocusAttr = box(6, 6, 6, 6);
        helper.mShadowAttr = box(79, 119, 79, 119);
        helper.mGlobalViewX = WALL_GRID_X;
        helper.mGlobalViewY = WALL_GRID_Y;
        return helper;
    }

    /**
     * A vertical list with no padding around the item and no focus scaling.
     */
    private static LayoutPositionHelper menuList(int width, int height, int paddingLeft, int paddingTop, int gap) {
        LayoutPositionHelper helper = new LayoutPositionHelper();
        ListAttr list = new ListAttr();
        list.gap = gap;
        list.paddingLeft = paddingLeft;
        list.paddingTop = paddingTop;
        list.paddingRight = 0;
        list.paddingBottom = 0;
        list.mOrientation = ListAttr.Orientation.VERTICAL;
        helper.mListAttr = list;

        ItemAttr item = box(0, 0, 0, 0);
        item.width = width;
        item.height = height;
        item.scale = 1.0f;
        helper.mItemAttr = item;

        helper.mFocusAttr = box(8, 8, 8, 8);
        helper.mShadowAttr = box(39, 59, 39, 59);
        helper.mGlobalViewX = 0;
        helper.mGlobalViewY = 0;
        return helper;
    }

    /**
     * A new ItemAttr with only its four paddings set; the caller fills in size and scale where it
     * needs them.
     */
    private static ItemAttr box(int left, int top, int right, int bottom) {
        ItemAttr attr = new ItemAttr();
        attr.paddingLeft = left;
        attr.paddingTop = top;
        attr.paddingRight = right;
        attr.paddingBottom = bottom;
        return attr;
    }

    public GridAttr getGridAttr() {
        return mGridAttr;
    }

    public ItemAttr getItemAttr() {
        return mItemAttr;
    }

    public ItemAttr getFocusAttr() {
        return mFocusAttr;
    }

    public ItemAttr getShadowAttr() {
        return mShadowAttr;
    }

    public ListAttr getListAttr() {
        return mListAttr;
    }

    /**
     * True only for getHotLayout's helper.
     */
    public boolean hasHead() {
        return mHeadAttr != null;
    }

    public HeadAttr getHeadAttr() {
        return mHeadAttr;
    }

    public int getGlobalViewX() {
        return mGlobalViewX;
    }

    public int getGlobalViewY() {
        return mGlobalViewY;
    }

    public boolean isCanSelected() {
        return mCanSelected;
    }

    public boolean isCanOkSelected() {
        return mCanOkSelected;
    }

    public boolean isSelectedChangeByFocused() {
        return mSelectedChangeByFocused;
    }
}
