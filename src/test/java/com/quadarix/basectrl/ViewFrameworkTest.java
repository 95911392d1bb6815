/*
 * Builds the framework's views directly and drives them with key events: MenuListView with a
 * ChannelAdapter, FilterLeftView, a PosterWallView in a plain activity, and the PromDialog bound
 * to MainActivity. Small recording listeners keep the indexes and callbacks the views report, and
 * the tests compare those lists. Time matters in three ways. The menu reports focus through a
 * delayed task, so tests advance the main looper with idle. The grid finishes scrolling only
 * across draws, which settle does on the root and canvas fields that wall() sets up. The grid also
 * throttles keys by real time, so key() sleeps first.
 */
package com.quadarix.basectrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.dalrerio.live.module.moretv.MainActivity;
import com.dalrerio.live.module.moretv.R;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.baseview.category.CategoryView;
import com.quadarix.baseview.category.LayoutPositionHelper;
import com.quadarix.baseview.message.dialog.PromDialog;
import com.quadarix.baseview.poster.PosterWallView;
import com.quadarix.module.jump.PageInfoGen;
import com.quadarix.viewmodule.channel.ChannelAdapter;
import com.quadarix.viewmodule.channel.MenuListView;
import com.quadarix.viewmodule.filter.FilterLeftView;
import com.quadarix.viewmodule.filter.FilterSequenceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The view framework as the pages join it: the site menu, the poster wall and the prompt dialog, driven by keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class ViewFrameworkTest {

    /**
     * Only the down action is sent; the menu and the wall act on it and return whether they
     * handled the key.
     */
    private static KeyEvent down(int keyCode) {
        return new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
    }

    /**
     * Runs every task due on the paused main looper within the span, with no real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // ---- site menu (MenuListView + ChannelAdapter, as ProgramListActivity/PosterDataManager set it up)

    private static ArrayList<CommonDefine.INFO_LISTSITE.INFO_SITEITEM> sites(String... codes) {
        // Each name is "name_" plus the code, which lets shownRows compare names such as
        // "name_s4".
        ArrayList<CommonDefine.INFO_LISTSITE.INFO_SITEITEM> list = new ArrayList<>();
        for (String code : codes) {
            CommonDefine.INFO_LISTSITE.INFO_SITEITEM item = new CommonDefine.INFO_LISTSITE.INFO_SITEITEM();
            item.code = code;
            item.name = "name_" + code;
            list.add(item);
        }
        return list;
    }

    /** Records what the menu reports to PosterDataManager's listener. */
    private static class MenuRecorder implements MenuListView.OnFocusChangeListener {
        /**
         * Filled by the menu's delayed focus report, one entry for each resting position.
         */
        final List<Integer> focused = new ArrayList<>();
        /**
         * Filled at once by ENTER.
         */
        final List<Integer> clicked = new ArrayList<>();

        @Override
        public void onFocusChanged(int index) {
            focused.add(index);
        }

        @Override
        public void onViewClicked(int index) {
            clicked.add(index);
        }
    }

    /**
     * The listener is set before the adapter so every report is recorded. sitePosition is the
     * index the menu opens on, and setMFocus(true) comes last so the focus frame starts on that
     * row.
     */
    private static MenuListView menu(MenuRecorder recorder, ArrayList<CommonDefine.INFO_LISTSITE.INFO_SITEITEM> items, int sitePosition) {
        Context context = RuntimeEnvironment.getApplication();
        MenuListView menu = new MenuListView(context);
        menu.setLayoutPosition(LayoutPositionHelper.getPosition());
        menu.setOnFocusChangeListener(recorder);
        ChannelAdapter adapter = new ChannelAdapter(context);
        adapter.setData(items);
        menu.setAdapter(adapter, sitePosition);
        menu.setMFocus(true);
        return menu;
    }

    @Test
    public void menuMovesSelectionWithUpDownAndReportsIt() {
        MenuRecorder recorder = new MenuRecorder();
        MenuListView menu = menu(recorder, sites("search", "multi_search", "movie_hot", "movie_new", "movie_top"), 2);
        // The menu opens on sitePosition 2.
        assertEquals(2, menu.getFocusedIndex());

        assertTrue(menu.dispatchKeyEvent(down(KeyEvent.KEYCODE_DPAD_DOWN)));
        assertTrue(menu.dispatchKeyEvent(down(KeyEvent.KEYCODE_DPAD_DOWN)));
        assertEquals(4, menu.getFocusedIndex());
        // The resume data follows the selection at once, before the delayed report.
        assertEquals(4, menu.getResumeData().mMenuSelectedIndex);
        // The menu counts as scrolling until its delayed report has run.
        assertTrue(menu.isScrolling());
        // 600 ms lets the report run; the two DOWN presses give a single report of 4, not 3 then
        // 4.
        idle(600);
        // fast key presses report only the row where focus rests
        assertEquals(List.of(4), recorder.focused);

        assertTrue(menu.dispatchKeyEvent(down(KeyEvent.KEYCODE_DPAD_UP)));
        idle(600);
        assertEquals(List.of(4, 3), recorder.focused);

        // the focus frame (8 px around the row) sits on the focused row
        AbsoluteLayout list = menu.findViewById(com.dalrerio.live.base.R.id.view_menu_list);
        // Only the focused row has mFocus; the loop keeps the last match.
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((IView) list.getChildAt(i)).hasMFocus()) {
                row = list.getChildAt(i);
            }
        }
        AbsoluteLayout.LayoutParams rowAt = (AbsoluteLayout.LayoutParams) row.getLayoutParams();
        AbsoluteLayout.LayoutParams frameAt = (AbsoluteLayout.LayoutParams)
                menu.findViewById(com.dalrerio.live.base.R.id.view_left_focused_view).getLayoutParams();
        // The frame starts 8 px above the row and is 16 px taller, 8 px on each side.
        assertEquals(rowAt.y - 8, frameAt.y);
        assertEquals(rowAt.height + 16, frameAt.height);

        menu.dispatchKeyEvent(down(KeyEvent.KEYCODE_ENTER));
        // ENTER reports the focused index through onViewClicked.
        assertEquals(List.of(3), recorder.clicked);
    }

    /**
     * Twelve sites whose first two codes are the icon rows; index 4 is "s4".
     */
    private static final String[] TWELVE = {"search", "multi_search", "s2", "s3", "s4", "s5", "s6", "s7", "s8", "s9", "s10", "s11"};

    /** Names of the rows the menu shows, top to bottom. */
    private static List<String> shownRows(MenuListView menu) {
        AbsoluteLayout list = menu.findViewById(com.dalrerio.live.base.R.id.view_menu_list);
        // Keyed by the row's y, so the list is top to bottom whatever the child order; two rows at
        // one y would keep only the later.
        Map<Integer, String> rows = new java.util.TreeMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(com.dalrerio.live.base.R.id.tv_channel_img_left_item);
            rows.put(((AbsoluteLayout.LayoutParams) row.getLayoutParams()).y, name.getText().toString());
        }
        return new ArrayList<>(rows.values());
    }

    private static int visibility(View parent, int id) {
        return parent.findViewById(id).getVisibility();
    }

    @Test
    public void menuOpenedOnALocatedSiteSelectsItAndShowsOnlyTheRowsOfItsWindow() {
        MenuRecorder recorder = new MenuRecorder();
        // PosterDataManager opens the menu on the site the page was asked for
        MenuListView menu = menu(recorder, sites(TWELVE), 4);
        // Opening on index 4 selects "s4".
        assertEquals(4, menu.getResumeData().mMenuSelectedIndex);
        // eight rows fit under the list's top padding; the down arrow marks the others
        assertEquals(8, shownRows(menu).size());
        assertEquals(View.INVISIBLE, visibility(menu, com.dalrerio.live.base.R.id.menu_up_img));
        assertEquals(View.VISIBLE, visibility(menu, com.dalrerio.live.base.R.id.menu_down_img));

        // Seven DOWN presses move from 4 to 11, the last row.
        for (int i = 0; i < 7; i++) {
            assertTrue(menu.dispatchKeyEvent(down(KeyEvent.KEYCODE_DPAD_DOWN)));
        }
        // DOWN on the last row is not handled, so a containing view can act on it.
        assertFalse(menu.dispatchKeyEvent(down(KeyEvent.KEYCODE_DPAD_DOWN)));
        assertEquals(11, menu.getFocusedIndex());
        // rows scrolled out above are hidden, as the up arrow says
        assertEquals(List.of("name_s4", "name_s5", "name_s6", "name_s7", "name_s8", "name_s9", "name_s10", "name_s11"),
                shownRows(menu));
        assertEquals(View.VISIBLE, visibility(menu, com.dalrerio.live.base.R.id.menu_up_img));
        assertEquals(View.INVISIBLE, visibility(menu, com.dalrerio.live.base.R.id.menu_down_img));
        idle(600);
        // The seven quick moves give one report, 11.
        assertEquals(List.of(11), recorder.focused);
    }

    @Test
    public void menuIconRowsAreClickedNotReportedAndFocusComesBackToTheFirstSiteRow() {
        MenuRecorder recorder = new MenuRecorder();
        MenuListView menu = menu(recorder, sites("search", "multi_search", "movie_hot", "movie_new"), 2);
        // Two UP presses from 2 reach the icon row 0; a third at the top is not handled.
        assertTrue(menu.dispatchKeyEvent(down(KeyEvent.KEYCODE_DPAD_UP)));
        assertTrue(menu.dispatchKeyEvent(down(KeyEvent.KEYCODE_DPAD_UP)));
        assertFalse(menu.dispatchKeyEvent(down(KeyEvent.KEYCODE_DPAD_UP)));
        idle(600);
        // Moving onto the icon rows reports nothing, and the selected site index stays 2.
        assertTrue(recorder.focused.isEmpty());
        assertEquals(2, menu.getResumeData().mMenuSelectedIndex);
        menu.dispatchKeyEvent(down(KeyEvent.KEYCODE_ENTER));
        // ENTER on an icon row still reports a click, with index 0.
        assertEquals(List.of(0), recorder.clicked);

        // RIGHT then LEFT on ProgramListActivity: the menu loses the focus, then gets it back with a new adapter
        menu.setMFocus(false);
        // Without focus the focus frame is hidden.
        assertEquals(View.INVISIBLE, visibility(menu, com.dalrerio.live.base.R.id.view_left_focused_view));
        ChannelAdapter adapter = new ChannelAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(sites("search", "multi_search", "movie_hot", "movie_new"));
        // With a new adapter, changeFocus puts focus on index 2, the first site row after the two
        // icon rows.
        menu.changeFocus(true, adapter);
        assertEquals(2, menu.getFocusedIndex());
        assertEquals(View.VISIBLE, visibility(menu, com.dalrerio.live.base.R.id.view_left_focused_view));
        assertTrue(menu.dispatchKeyEvent(down(KeyEvent.KEYCODE_DPAD_DOWN)));
        idle(600);
        // Moving from the restored row reports as usual: DOWN gives 3.
        assertEquals(List.of(3), recorder.focused);
    }

    @Test
    public void filterColumnShowsItsRowsBelowTheSortHeadingAndTheEightTheArrowsCountOn() {
        // Twelve tags, the first three of which are also the sort list.
        CommonDefine.INFO_RETRIVALSITE site = new CommonDefine.INFO_RETRIVALSITE();
        site.sortList = new ArrayList<>();
        ArrayList<CommonDefine.INFO_RETRIVALSITE.INFO_SITEITEM> tags = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            CommonDefine.INFO_RETRIVALSITE.INFO_SITEITEM tag = new CommonDefine.INFO_RETRIVALSITE.INFO_SITEITEM();
            tag.code = tag.name = "tag" + i;
            tags.add(tag);
            if (i < 3) {
                site.sortList.add(tag);
            }
        }
        // List.of(tags) makes a one-element list, so retrieval has a single group holding all
        // twelve tags.
        site.retrievalTagList = new ArrayList<>(List.of(tags));
        FilterLeftView filter = new FilterLeftView(RuntimeEnvironment.getApplication());
        filter.setIsFocusLeft(true);
        filter.setData(site);
        // The loop keeps the last FilterSequenceView it meets, which is the heading under the sort
        // row.
        MenuListView column = null;
        AbsoluteLayout.LayoutParams heading = null;
        for (int i = 0; i < filter.getChildCount(); i++) {
            View child = filter.getChildAt(i);
            if (child instanceof MenuListView) {
                column = (MenuListView) child;
            } else if (child instanceof FilterSequenceView) {
                heading = (AbsoluteLayout.LayoutParams) child.getLayoutParams();
            }
        }
        // the second heading is the line under the sort row
        int headingBottom = heading.y + heading.height;
        AbsoluteLayout list = column.findViewById(com.dalrerio.live.base.R.id.view_menu_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row shown sits at or below that heading's bottom edge.
            assertTrue(((AbsoluteLayout.LayoutParams) list.getChildAt(i).getLayoutParams()).y >= headingBottom);
        }
        // Only eight rows are built for twelve tags.
        assertEquals(8, list.getChildCount());

        // DOWN leaves the sort row for the column; at the ninth row the first scrolls out and the up arrow says so
        for (int i = 0; i < 9; i++) {
            assertTrue(filter.dispatchKeyEvent(down(KeyEvent.KEYCODE_DPAD_DOWN)));
        }
        assertEquals(8, column.getFocusedIndex());
        assertEquals(View.VISIBLE, visibility(column, com.dalrerio.live.base.R.id.menu_up_img));
        // With the ninth row focused in a window of eight, one row has scrolled out above.
        assertEquals(1, column.getOutOffScreenItems());
    }

    // ---- poster wall (PosterWallView as PContentView sets it up for a category of type 1000)

    /** The data manager behind the wall: pages of ten, some loaded; records what the wall asks. */
    private static class Pages implements CategoryView.PageListener {
        /**
         * Page numbers start at 1, each page holding ten items numbered from 0 across pages: page
         * 2's fourth item is "s13".
         */
        final Map<Integer, List<CommonDefine.INFO_BASEITEM>> pages = new HashMap<>();
        final List<Integer> loads = new ArrayList<>();
        final List<Integer> focus = new ArrayList<>();
        CommonDefine.INFO_BASEITEM clicked;
        /**
         * -1 until a click arrives.
         */
        int clickedIndex = -1;

        Pages(int loaded) {
            for (int page = 1; page <= loaded; page++) {
                List<CommonDefine.INFO_BASEITEM> items = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    CommonDefine.INFO_BASEITEM item = new CommonDefine.INFO_BASEITEM();
                    item.sid = "s" + ((page - 1) * 10 + i);
                    item.title = "t" + ((page - 1) * 10 + i);
                    item.score = "8.0";
                    items.add(item);
                }
                pages.put(page, items);
            }
        }

        /**
         * Joins pages from 1 up to the first missing one, so the wall's data is the loaded prefix.
         */
        ArrayList<CommonDefine.INFO_BASEITEM> all() {
            ArrayList<CommonDefine.INFO_BASEITEM> all = new ArrayList<>();
            for (int page = 1; pages.containsKey(page); page++) all.addAll(pages.get(page));
            return all;
        }

        @Override
        public void onItemClick(CommonDefine.INFO_BASEITEM item, int index) {
            clicked = item;
            clickedIndex = index;
        }

        @Override
        public void onItemFocus(int index, int line, int column) {
            focus.add(index);
        }

        @Override
        public List<CommonDefine.INFO_BASEITEM> getPageItems(int page) {
            // Null for a page that has not been loaded.
            return pages.get(page);
        }

        @Override
        public void loadPage(int page) {
            // Only records the request; a test supplies the page later and calls
            // notifyDataChanged.
            loads.add(page);
        }
    }

    /**
     * Set by wall() and drawn by settle(), so wall() must run before settle().
     */
    private View root;
    /**
     * The bitmap matches the 1920x1080 screen of the configured qualifiers.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888));

    /** Idles the looper and draws the window, so the grid's scroll (computeScroll) runs to its end. */
    private void settle() {
        // Eight rounds of 50 ms of looper time, each followed by a draw, since drawing is what
        // drives computeScroll.
        for (int i = 0; i < 8; i++) {
            idle(50);
            root.draw(canvas);
        }
    }

    /** A key as the page hands it on, after the grid's key throttle (100 ms of real time). */
    private boolean key(View view, int keyCode) throws InterruptedException {
        // The throttle measures real time, which looper idling does not advance; 110 ms clears the
        // 100 ms limit.
        Thread.sleep(110);
        boolean handled = view.dispatchKeyEvent(down(keyCode));
        settle();
        return handled;
    }

    private PosterWallView wall(Pages pages, int total) {
        // setup() takes the activity to resumed so its window can be drawn.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MAbsoluteLayout content = new MAbsoluteLayout(activity);
        activity.setContentView(content);
        root = activity.getWindow().getDecorView();
        PosterWallView wall = new PosterWallView(activity);
        wall.setCategoryType(1000);
        wall.applyLayoutAttr(LayoutPositionHelper.getProgramLayout());
        content.addIView(wall, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
                AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
        wall.setTitle("Movies", null);
        wall.setPosterWallViewListener(pages);
        wall.setAdvance(true);
        CommonDefine.INFO_LISTSITE.INFO_SITEITEM site = sites("movie_hot").get(0);
        site.itemType = 1;
        wall.setSiteInfo(site);
        CommonDefine.INFO_PROGRAMLIST_TOTAL info = new CommonDefine.INFO_PROGRAMLIST_TOTAL();
        info.count = total;
        // The total count can exceed the items loaded, which tells the wall that more pages exist.
        wall.setSiteInfo(info);
        wall.setTitle(null, site.name);
        wall.setNetFailedStatus(false);
        // Only the loaded prefix is given; later pages come through getPageItems.
        wall.setData(pages.all());
        // The grid is laid out before it takes focus, so the focus frame has a cell to sit on.
        settle();
        wall.setMFocus(true);
        settle();
        return wall;
    }

    @Test
    public void wallMovesFocusLoadsTheNextPageAndClicks() throws Exception {
        // Two pages, 20 items, are loaded out of a total of 45.
        Pages pages = new Pages(2);
        PosterWallView wall = wall(pages, 45);
        assertTrue(wall.canFocus());

        assertTrue(key(wall, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(key(wall, KeyEvent.KEYCODE_DPAD_DOWN));
        // Rows hold five posters: RIGHT takes 0 to 1, then DOWN takes 1 to 6.
        assertEquals(List.of(1, 6), pages.focus);
        assertTrue(key(wall, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(key(wall, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(List.of(1, 6, 11, 16), pages.focus);
        // Indexes up to 19 are loaded, so no page has been asked for yet.
        assertTrue(pages.loads.isEmpty());
        // row 5 starts page 3, which has not arrived
        assertTrue(key(wall, KeyEvent.KEYCODE_DPAD_DOWN));
        // Page 3 is asked for once.
        assertEquals(List.of(3), pages.loads);
        // UP returns to 16.
        assertTrue(key(wall, KeyEvent.KEYCODE_DPAD_UP));
        // the focus frame (6 px around the cell) sits on the focused cell of the scrolled grid
        ViewGroup grid = wall.findViewById(com.dalrerio.live.base.R.id.view_poster_wall_layout_grid);
        View cell = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((IView) grid.getChildAt(i)).hasMFocus()) {
                cell = grid.getChildAt(i);
            }
        }
        View frame = wall.findViewById(com.dalrerio.live.base.R.id.view_poster_wall_view_focused);
        // The frame's position includes its translation; the 0.5 tolerance allows for float
        // positions.
        assertEquals(grid.getLeft() + cell.getLeft() - 6, frame.getLeft() + frame.getTranslationX(), 0.5);
        // The grid's vertical scroll is subtracted because the frame sits outside the scrolled
        // grid.
        assertEquals(grid.getTop() + cell.getTop() - grid.getScrollY() - 6, frame.getTop() + frame.getTranslationY(), 0.5);

        assertTrue(key(wall, KeyEvent.KEYCODE_ENTER));
        // ENTER reports the focused index and its item.
        assertEquals(16, pages.clickedIndex);
        assertEquals("s16", pages.clicked.sid);
    }

    /** Texts the grid's cells show. */
    private static String cellTexts(PosterWallView wall) {
        StringBuilder sb = new StringBuilder();
        texts(wall.findViewById(com.dalrerio.live.base.R.id.view_poster_wall_layout_grid), sb);
        return sb.toString();
    }

    private static void texts(View view, StringBuilder sb) {
        // Only visible text is collected; the '|' after each text keeps "t2" from matching inside
        // "t22".
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    @Test
    public void wallStopsAtItsEndsAndFillsTheCellsOfAPageThatArrives() throws Exception {
        Pages pages = new Pages(2);
        // A total of 23 gives five rows, the last holding 20, 21 and 22.
        PosterWallView wall = wall(pages, 23);
        // the page moves the focus to the menu on a LEFT the wall leaves
        assertFalse(key(wall, KeyEvent.KEYCODE_DPAD_LEFT));
        // UP on the top row is not handled either.
        assertFalse(key(wall, KeyEvent.KEYCODE_DPAD_UP));
        for (int i = 0; i < 3; i++) {
            assertTrue(key(wall, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        // 3 goes to 8, 13 and 18; 18 + 5 = 23 is past the last index, 22, so the fourth DOWN lands
        // on 22.
        for (int i = 0; i < 4; i++) {
            assertTrue(key(wall, KeyEvent.KEYCODE_DPAD_DOWN));
        }
        // no cell below 18: DOWN goes to the last one, on the short last row
        assertEquals(List.of(1, 2, 3, 8, 13, 18, 22), pages.focus);
        // Moving onto page 3's row asks for it once.
        assertEquals(List.of(3), pages.loads);
        // Index 22 has no item yet, so its text is not shown.
        assertFalse(cellTexts(wall).contains("t22"));

        // page 3 arrives: the data manager tells the wall (PContentView.setDataChanged)
        List<CommonDefine.INFO_BASEITEM> page3 = new Pages(3).pages.get(3);
        pages.pages.put(3, page3.subList(0, 3));
        // Page 3 changed; settle redraws the grid so its cells fill.
        wall.notifyDataChanged(3);
        settle();
        assertTrue(cellTexts(wall), cellTexts(wall).contains("t20|") && cellTexts(wall).contains("t22|"));
        // On 22, the last cell, DOWN and RIGHT are both past the end and are not handled.
        assertFalse(key(wall, KeyEvent.KEYCODE_DPAD_DOWN));
        assertFalse(key(wall, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(key(wall, KeyEvent.KEYCODE_ENTER));
        assertEquals("s22", pages.clicked.sid);
    }

    @Test
    public void wallWithoutItemsShowsTheNoDataTextAndRefusesFocus() throws Exception {
        // No pages and a total of 0.
        Pages pages = new Pages(0);
        PosterWallView wall = wall(pages, 0);
        // An empty wall cannot take focus, shows the no-data text, and handles neither keys nor
        // clicks.
        assertFalse(wall.canFocus());
        assertEquals(View.VISIBLE, visibility(wall, com.dalrerio.live.base.R.id.view_poster_wall_text_null));
        assertFalse(key(wall, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertFalse(key(wall, KeyEvent.KEYCODE_ENTER));
        assertNull(pages.clicked);
    }

    // ---- prompt dialog (StaticFunction.getDialog() with the module's activity in front)

    /** Opens the search page in MainActivity, as the host app does; the dialog binds to it. */
    private static PromDialog dialog() {
        Context context = StaticFunction.getContext();
        // The page-id intent is pointed at MainActivity; 100 ms of idling lets the page start
        // before the dialog is fetched.
        Intent intent = PageInfoGen.generateIntent(context, R.string.page_id_search).setClass(context, MainActivity.class);
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle(100);
        return StaticFunction.getDialog();
    }

    /** A key as Android delivers it to the dialog's window. */
    private static void press(PromDialog dialog, int keyCode) {
        // Down and up both go to the dialog window's decor view, and 10 ms of idling runs what the
        // key posts.
        View decor = dialog.getWindow().getDecorView();
        decor.dispatchKeyEvent(down(keyCode));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle(10);
    }

    @Test
    public void dialogShowsMessageAndCallsBackItsButtons() {
        PromDialog dialog = dialog();
        final List<String> calls = new ArrayList<>();
        // one button, as the program list page shows a failed load
        dialog.setListener(new PromDialog.DialogListener() {
            @Override
            public void onShow() {
                calls.add("show");
            }

            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        // Title, an empty second text and one button label; with one button the cancel button is
        // gone.
        dialog.show("Load failed", "", "OK");
        assertTrue(dialog.isShowing());
        // ShadowDialog's latest dialog is this one, so show went through Dialog.show.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        TextView title = dialog.findViewById(com.dalrerio.live.base.R.id.dialog_two_button_title);
        assertEquals("Load failed", title.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(com.dalrerio.live.base.R.id.dialog_two_button_cancle).getVisibility());
        press(dialog, KeyEvent.KEYCODE_ENTER);
        assertFalse(dialog.isShowing());
        // onShow runs when shown and onConfirm on ENTER; onCancel is not called.
        assertEquals(List.of("show", "confirm"), calls);

        // two buttons, as the program list page asks before deleting every collected item
        calls.clear();
        dialog.setCallback(new PromDialog.Callback() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onDismiss() {
                calls.add("dismiss");
            }
        });
        // Two labels give a confirm and a cancel button.
        dialog.show("Delete all?", "", "Delete", "Cancel");
        // RIGHT moves to the second button, Cancel, so ENTER cancels and the dialog then reports
        // its dismissal.
        press(dialog, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(dialog, KeyEvent.KEYCODE_ENTER);
        assertFalse(dialog.isShowing());
        assertEquals(List.of("cancel", "dismiss"), calls);

        // BACK, as the filter page's listener hears it
        calls.clear();
        dialog.setListener(new PromDialog.Listener() {
            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onConfirm() {
                calls.add("confirm");
            }
        });
        dialog.show("Load failed", "", "OK");
        // BACK closes the dialog and reports only onCancel.
        press(dialog, KeyEvent.KEYCODE_BACK);
        assertFalse(dialog.isShowing());
        assertEquals(List.of("cancel"), calls);
    }
}
