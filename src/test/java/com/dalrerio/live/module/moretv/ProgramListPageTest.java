/*
 * Drives the program list page with remote keys under Robolectric against a local content server,
 * checking what shows on screen, what the shared data manager and the database hold, and which
 * page the jump helper lands on. Before each test the base URL points at a freshly started server,
 * and the cached site and list data plus the cache and collect tables are cleared, since these
 * stores outlive a test; the server is stopped afterwards. The helpers open the page and wait
 * until a wall shows a "/" line, step along the left list until a row's name sits right above that
 * "/" line, and press keys until the play page is reached, returning the play data handed to it.
 */
package com.dalrerio.live.module.moretv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.TextView;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.SpecialDefine.KEY_APPDATA;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.DomainPool;
import com.quadarix.helper.home.data.GeneralDataManager;
import com.quadarix.helper.play.StorageHelper;
import com.quadarix.module.storage.DBHelper;
import com.quadarix.play.PlayDefine;
import com.quadarix.viewmodule.channel.MenuListView;
import com.quadarix.viewmodule.mv.PContentView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.content.ContentServer;

/**
 * The program list page, driven by the remote: the site list, poster walls and their pages, the
 * located site, search/filter rows, posters opening detail or play (and BACK restoring the page),
 * favourites with their delete menu, "not interested", the music rows, and the error paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class ProgramListPageTest {
    /**
     * Port 1 on loopback, used as a base URL where requests fail, for the error-path tests.
     */
    private static final String DEAD_SERVER = "http://127.0.0.1:1";
    /**
     * Tests read the cached site lists and poster pages from this manager to know what the page
     * should show.
     */
    private final GeneralDataManager data = StaticFunction.getGeneralData();

    @Before
    public void freshData() {
        // start() returns the server's base URL, and the page's requests go to it from here on.
        DomainPool.setBaseUrl(ContentServer.start());
        // Shared data outlives a test: start without cached answers and favourites.
        for (KEY_APPDATA key : new KEY_APPDATA[] {KEY_APPDATA.KEY_PROGSITE_LIST, KEY_APPDATA.KEY_LIST_PROG,
                KEY_APPDATA.KEY_LIST_INFO, KEY_APPDATA.KEY_MVSTATION_PROG, KEY_APPDATA.KEY_MVSTATION_INFO}) {
            data.clearData(key);
        }
        // The collect table holds favourites; left in place, its rows would show up in the next
        // test.
        db().delete("cache", null, null);
        db().delete("collect", null, null);
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    private static SQLiteDatabase db() {
        return DBHelper.getInstance().getWritableDatabase();
    }

    /** Opens the page as the host app does; values: contentType[, siteCode]. */
    private static PageDriver open(String... values) {
        // open("movie") passes null for siteCode, while open("tv", "tv_score") passes tv_score.
        PageDriver page = new PageDriver(R.string.page_id_program_list, "contentType", values[0],
                "siteCode", values.length > 1 ? values[1] : null);
        // The page counts as loaded once a "/" line is on screen, which comes with a wall.
        return page.settleUntil(() -> page.screen().contains("/"));
    }

    /** Moves along the left list and waits for that row's wall (its name is the wall's subtitle). */
    private static void toRow(PageDriver page, String key, int times, String rowName) {
        for (int i = 0; i < times; i++) {
            page.press(key);
        }
        // Matching the name followed by a line starting with "/" ends the wait only when that
        // row's wall is shown, not when the name merely appears in the left list.
        page.settleUntil(() -> page.screen().contains(rowName + "\n/"));
    }

    private static int pageId() {
        return StaticFunction.getJumpHelper().getPageId();
    }

    private static PlayDefine.PLAY_DATA pressForPlay(PageDriver page, String... keys) {
        // Waits until the jump helper reports the play page; the assert below makes the outcome of
        // the wait explicit.
        page.pressApart(keys).settleUntil(() -> pageId() == R.string.page_id_play);
        assertEquals(R.string.page_id_play, pageId());
        // Read from the forward values of the last jump under "playData", the same key the danmu
        // tests use to open play.
        return (PlayDefine.PLAY_DATA) StaticFunction.getJumpHelper().getPageData().forwardValues.get("playData");
    }

    @Test
    public void sitesShowAndWallsLoadPageByPage() {
        PageDriver page = open("movie");
        String screen = page.screen();
        // The left list starts with Search, then the guess-you-like row, then Hot Movies and New
        // Releases.
        assertTrue(screen, screen.contains("Search\nGuess You Like\nHot Movies\nNew Releases"));
        // The guess-you-like row is first: one request for 72, the page's own type first.
        List<CommonDefine.INFO_BASEITEM> guess = data.getProgramList("movie", 1);
        assertEquals("movie", guess.get(0).contentType);
        assertTrue(screen.contains(guess.get(0).title));

        // Once this row's wall is shown, pages 1 and 2 of its list are cached and page 3 is not
        // yet.
        toRow(page, "DPAD_DOWN", 4, "Everyone's Watching");
        assertNotNull(data.getProgramList("movie_everyone", 2));
        assertEquals(null, data.getProgramList("movie_everyone", 3));
        // Onto the wall, down into page 2: page 3 is fetched and shows further down.
        page.pressApart("DPAD_RIGHT", "DPAD_DOWN", "DPAD_DOWN");
        // Moving down into page 2 is what fetches page 3, so this wait ends once it is cached.
        page.settleUntil(() -> data.getProgramList("movie_everyone", 3) != null);
        page.pressApart("DPAD_DOWN", "DPAD_DOWN");
        // Two more DOWNs must bring the first title of page 3 onto the screen.
        String third = data.getProgramList("movie_everyone", 3).get(0).title;
        assertTrue(page.screen(), page.screen().contains(third));
    }

    @Test
    public void siteCodeIsFocusedOnOpen() {
        PageDriver page = open("tv", "tv_score");
        assertTrue(page.screen().contains("Top Rated\n/"));
        // The left list's focused row is index 4, the tv_score row the page was opened with.
        assertEquals(4, ((MenuListView) page.view(com.dalrerio.live.base.R.id.channel_view_left_list)).getFocusedIndex());
    }

    @Test
    public void rightAndLeftMoveBetweenListAndWallAndPosterOpensDetail() {
        PageDriver page = open("movie", "movie_hot");
        // The first RIGHT enters the wall and the second moves to the next poster, so ENTER opens
        // the item at index 1 of page 1.
        page.pressApart("DPAD_RIGHT", "DPAD_RIGHT", "ENTER");
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("moretv://detail?sid=" + data.getProgramList("movie_hot", 1).get(1).sid + "&contentType=movie",
                detail.getDataString());
        // The detail app covers the page and goes back to it: the wall stays, and the next rows
        // add no views beside the one shown.
        new Instrumentation().callActivityOnPause(page.activity);
        new Instrumentation().callActivityOnResume(page.activity);
        // Two LEFTs bring focus from the wall back to the left list before the rows change.
        page.pressApart("DPAD_LEFT", "DPAD_LEFT");
        toRow(page, "DPAD_DOWN", 1, "New Releases");
        toRow(page, "DPAD_UP", 1, "Hot Movies");
        assertTrue(page.screen(), page.screen().contains("Hot Movies\n/"));
        assertEquals(1, ((PContentView) page.view(com.dalrerio.live.base.R.id.channel_view_context)).getChildCount());
    }

    @Test
    public void searchAndFilterRowsOpenTheirPagesWithTheContentType() {
        PageDriver page = open("tv");
        page.press("DPAD_UP", "ENTER");
        assertEquals(R.string.page_id_search, pageId());
        // Search and filter each receive the page's contentType as a forward value.
        assertEquals("tv", StaticFunction.getJumpHelper().getPageData().getForwardValue("contentType"));
        page.press("BACK");
        // BACK from the search page returns to the program list page.
        assertEquals(R.string.page_id_program_list, pageId());
        page.press("DPAD_UP", "ENTER");
        assertEquals(R.string.page_id_filter_page, pageId());
        assertEquals("tv", StaticFunction.getJumpHelper().getPageData().getForwardValue("contentType"));
    }

    @Test
    public void shortVideoPosterPlaysAndBackRestoresSiteAndFocus() {
        PageDriver page = open("mv", "mv_all");
        PlayDefine.PLAY_DATA play = pressForPlay(page, "DPAD_RIGHT", "DPAD_RIGHT", "ENTER");
        // Short-video posters go straight to play: the play data carries the poster's sid, the
        // site code as tagCode and its index 1 in the wall.
        assertEquals(data.getProgramList("mv_all", 1).get(1).sid, play.sid);
        assertEquals("mv_all", play.tagCode);
        assertEquals(1, play.playingIndex);

        // BACK from play reopens the page on the same site, and ENTER on the restored focus plays
        // the same poster again.
        page.press("BACK").settleUntil(() -> page.screen().contains("All Videos\n/"));
        assertEquals(R.string.page_id_program_list, pageId());
        assertEquals(play.sid, pressForPlay(page, "ENTER").sid);
    }

    @Test
    public void favouritesListAndDeleteOneThenAll() {
        // Three favourites of type hot with times 0 to 2, so Fav Three has the highest time and is
        // listed first.
        String[] titles = {"Fav One", "Fav Two", "Fav Three"};
        for (int i = 0; i < titles.length; i++) {
            ContentValues row = new ContentValues();
            row.put("sid", "h90" + i);
            row.put("title", titles[i]);
            row.put("type", "hot");
            row.put("time", i);
            db().insert("collect", null, row);
        }
        PageDriver page = open("hot");
        // Favourites is one row above the row the hot page starts on.
        toRow(page, "DPAD_UP", 1, "Favourites");
        assertTrue(page.screen(), page.screen().contains("Fav Three\nFav Two\nFav One"));

        // MENU opens the delete menu, BACK closes it.
        page.pressApart("MENU");
        assertTrue(page.screen(), page.screen().contains("删除全部\n"));
        page.pressApart("BACK");
        // Closed, the menu sits off screen at translationX 1920, the screen width.
        assertEquals(1920f, page.view(com.dalrerio.live.base.R.id.activity_program_list_view_menu).getTranslationX(), 0f);

        // Delete one: the first poster goes, from the screen and the database; BACK leaves delete mode.
        page.pressApart("MENU", "ENTER");
        assertEquals(PContentView.MODE_DELETE, PContentView.getCurrentMode());
        // ENTER in delete mode removes the focused poster, the newest one, leaving 2 rows in the
        // table.
        page.pressApart("ENTER");
        assertFalse(page.screen().contains("Fav Three"));
        assertEquals(2, DatabaseUtils.queryNumEntries(db(), "collect"));
        // BACK only leaves delete mode; the page stays open.
        page.pressApart("BACK");
        assertEquals(PContentView.MODE_NORMAL, PContentView.getCurrentMode());
        assertEquals(R.string.page_id_program_list, pageId());

        // Delete all asks first.
        page.pressApart("MENU", "DPAD_DOWN", "ENTER");
        assertTrue(StaticFunction.getDialog().isShowing());
        // ENTER on the dialog confirms the deletion.
        StaticFunction.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        page.settle();
        assertEquals(0, DatabaseUtils.queryNumEntries(db(), "collect"));
        assertTrue(page.screen(), page.screen().contains("暂无收藏内容"));
        // MENU with no favourites left gives a toast.
        page.pressApart("MENU");
        assertEquals("暂无收藏", ShadowToast.getTextOfLatestToast());

        // Leaving drops the page's cached sites.
        page.pressApart("BACK");
        assertTrue(page.activity.isFinishing());
        assertEquals(null, data.getProgramSite("hot"));
    }

    @Test
    public void notInterestedMovesThePosterOut() {
        PageDriver page = open("movie");
        // Copied before the page changes anything, keeping the order as first loaded.
        List<CommonDefine.INFO_BASEITEM> guess = new ArrayList<>(data.getProgramList("movie", 1));
        // RIGHT focuses the first poster, and MENU on it offers the not-interested entry.
        page.press("DPAD_RIGHT", "MENU");
        assertTrue(page.screen(), page.screen().contains("不感兴趣"));
        page.press("ENTER");
        String screen = page.screen();
        // After ENTER the poster from index 30 is shown and the one from index 0 is not; the
        // stored order starts 30,1,2, so index 30 took slot 0.
        assertTrue(screen, screen.contains(guess.get(30).title));
        assertFalse(screen, screen.contains(guess.get(0).title));
        assertTrue(StorageHelper.getInstance().getGuessYouLikeOrder("movie").startsWith("30,1,2,"));
    }

    @Test
    public void musicRowsFetchTheirPlayListsBeforePlaying() {
        PageDriver page = open("mv");
        // RIGHT and ENTER on the first row's wall play the chart; a non-null sid shows its play
        // list was fetched before play.
        PlayDefine.PLAY_DATA play = pressForPlay(page, "DPAD_RIGHT", "ENTER");
        assertEquals(PlayDefine.JUMPCODE.mvTopRank, play.jumpCode);
        assertEquals("rank_hot", play.pid);
        assertNotNull(play.sid);

        page.press("BACK").settleUntil(() -> page.screen().contains("Top Charts\n/"));
        // LEFT returns focus to the left list before stepping three rows down to Singers.
        page.press("DPAD_LEFT");
        toRow(page, "DPAD_DOWN", 3, "Singers");
        play = pressForPlay(page, "DPAD_RIGHT", "ENTER");
        assertEquals(PlayDefine.JUMPCODE.mvSinger, play.jumpCode);
        // For singers the pid is the first title in the list cached under 1_mv_arrange_singer.
        assertEquals(data.getProgramList("1_mv_arrange_singer", 1).get(0).title, play.pid);

        page.press("BACK").settleUntil(() -> page.screen().contains("Singers\n/"));
        page.press("DPAD_LEFT");
        toRow(page, "DPAD_UP", 1, "Collections");
        play = pressForPlay(page, "DPAD_RIGHT", "ENTER");
        assertEquals(PlayDefine.JUMPCODE.mvSubject, play.jumpCode);
        assertEquals("subj_summer", play.pid);
    }

    @Test
    public void siteRequestFailingShowsTheErrorDialogWhichClosesThePage() {
        // Set before the page opens, so its first request already fails.
        DomainPool.setBaseUrl(DEAD_SERVER);
        PageDriver page = new PageDriver(R.string.page_id_program_list, "contentType", "movie");
        page.settleUntil(() -> StaticFunction.getDialog().isShowing());
        // The error dialog's title holds the failure text, and ENTER on the dialog finishes the
        // page.
        assertEquals("数据获取失败，请稍后重试", ((TextView) StaticFunction.getDialog()
                .findViewById(com.dalrerio.live.base.R.id.dialog_two_button_title)).getText().toString());
        StaticFunction.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void listRequestFailingSaysSoAndEnterOnTheRowRetries() {
        PageDriver page = open("movie");
        // Kept so the working server can be restored after the failing request.
        String server = DomainPool.getBaseUrl();
        DomainPool.setBaseUrl(DEAD_SERVER);
        // DOWN moves to Hot Movies, whose list is not cached yet, so its request goes to the dead
        // server and the wall shows the network error.
        page.press("DPAD_DOWN");
        page.settleUntil(() -> page.screen().contains("网络异常"));
        assertTrue(page.screen(), page.screen().contains("网络异常，请检查网络后重试"));
        DomainPool.setBaseUrl(server);
        // ENTER on the same row retries against the restored server, and the Hot Movies wall
        // loads.
        page.press("ENTER");
        page.settleUntil(() -> page.screen().contains("Hot Movies\n/"));
        assertTrue(page.screen().contains(data.getProgramList("movie_hot", 1).get(0).title));
    }
}
