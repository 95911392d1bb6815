/*
 * Drives the search page with remote-control key names through PageDriver against a ContentServer
 * started fresh for each test. Each test then checks the search result that general data recorded
 * and the text on screen. Every key path starts from the T9 keyboard's first key, which has focus
 * when the page opens. The server is started before the page is built and stopped after each test,
 * so no test sees another's server.
 */
package com.dalrerio.live.module.moretv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.DomainPool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.content.ContentServer;

/** The search page, driven by the remote: keyboards, hot keywords, results, stars, empty page, BACK. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class SearchPageTest {
    /** From the T9 keyboard's first key: to TUV8, open its letters, type "T". */
    private static final String[] TYPE_T = {"DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "ENTER", "ENTER"};

    /**
     * Rebuilt in open for every test, after the server address is set, so the page always talks to
     * the current server.
     */
    private PageDriver search;

    @Before
    public void open() {
        // The page shows hot keywords without any key press, so it loads them as it opens;
        // DomainPool must hold the server address before the driver is created.
        DomainPool.setBaseUrl(ContentServer.start());
        // A new page per test keeps keyboard focus and popups from carrying over between tests.
        search = new PageDriver(R.string.page_id_search);
    }

    @After
    public void stopServer() {
        // Stopping here lets the next test's open start a new server.
        ContentServer.stop();
    }

    @Test
    public void t9KeyboardSearchShowsCategoriesResultsAndStars() {
        // Typing "T" runs a search at once; the stored result's code is the lowercased keyword,
        // "t".
        search.press(TYPE_T);
        CommonDefine.INFO_SEARCH_RESULT result = StaticFunction.getGeneralData().getSearchResult();
        assertEquals("t", result.code);
        String screen = search.screen();
        // Passing the screen text as the assertion message shows what was on screen when the check
        // fails.
        assertTrue(screen, screen.contains("全部(" ));
        assertTrue(screen, screen.contains(result.tagList.get(0).programList.get(0).title));
        // Results, then the category column, then down to the last category: the stars.
        search.press("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT");
        // From the first category, seven DOWN presses reach the star row of the stub result.
        for (int i = 0; i < 7; i++) {
            search.press("DPAD_DOWN");
        }
        assertTrue(search.screen(), search.screen().contains(result.actorList.itemList.get(0).name));
    }

    @Test
    public void fullKeyboardSearchesAndItsModeIsRemembered() {
        // Down to the mode buttons, right to the full keyboard, up onto "A".
        search.press("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "ENTER", "DPAD_UP", "ENTER");
        // The full keyboard's "A" searches with the code "a", as the T9 path searches with "t".
        assertEquals("a", StaticFunction.getGeneralData().getSearchResult().code);
        assertTrue(search.screen().contains("全部("));
        search.press("BACK");
        // With no popup open, BACK finishes the page.
        assertTrue(search.activity.isFinishing());

        // A second page, opened after the first finished, starts with the full keyboard showing,
        // so the chosen mode outlives the page.
        PageDriver again = new PageDriver(R.string.page_id_search);
        assertEquals(android.view.View.VISIBLE,
                again.view(com.dalrerio.live.base.R.id.search_keyboard_keyboardAll).getVisibility());
    }

    @Test
    public void hotKeywordsShowAndEnterSearchesOne() {
        // Read before any key press, which shows the hot keywords arrive as the page opens.
        String first = StaticFunction.getGeneralData().getSearchHotKey().get(0).title;
        assertTrue(search.screen().contains(first));
        // Three RIGHT presses from the first key reach the first hot keyword, and ENTER searches
        // it.
        search.press("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "ENTER");
        assertEquals(first.toLowerCase(), StaticFunction.getGeneralData().getSearchResult().code);
        // The first two hot keywords one below the other form the hot list; it is gone once
        // results replace it.
        assertFalse(search.screen().contains(first + "\n" + StaticFunction.getGeneralData().getSearchHotKey().get(1).title));
        assertTrue(search.screen().contains("全部("));
    }

    @Test
    public void keywordWithoutResultsShowsEmptyPage() {
        // ENTER on the first key types "1", which the stub server has no results for, so the empty
        // page quotes "1".
        search.press("ENTER");
        assertTrue(search.screen(), search.screen().contains("没有找到与“1”相关的内容"));
    }

    @Test
    public void enterOnResultOpensItInTheVideoApp() {
        search.press(TYPE_T);
        // From the typed results, two RIGHT presses reach the first program of the first category,
        // and ENTER launches it.
        search.press("DPAD_RIGHT", "DPAD_RIGHT", "ENTER");
        // Robolectric records started activities on the application's shadow; the next one is this
        // launch.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String sid = StaticFunction.getGeneralData().getSearchResult().tagList.get(0).programList.get(0).sid;
        assertEquals("moretv", opened.getData().getScheme());
        // The sid in the URI matches the first program, so the launch carries the focused item.
        assertEquals(sid, opened.getData().getQueryParameter("sid"));
    }

    @Test
    public void backClosesTheKeyPopupThenThePage() {
        search.press("DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "ENTER");
        // "U" over "V" is on screen only while the TUV8 letter popup is open.
        assertTrue(search.screen().contains("U\nV"));
        search.press("BACK");
        assertFalse(search.screen().contains("U\nV"));
        // The first BACK only closes the popup; the page stays open.
        assertFalse(search.activity.isFinishing());
        search.press("BACK");
        assertTrue(search.activity.isFinishing());
    }

    @Test
    public void voiceSearchQrCodeIsDrawn() {
        ImageView qr = search.view(com.dalrerio.live.base.R.id.search_voice_qr_imageview);
        // Once the page has opened, the voice-search image holds a bitmap.
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
    }
}
