/*
 * Drives the filter page with remote-key names against the stub ContentServer. It checks the
 * result through the screen text, the focus flags of two views, and the retrieval data that
 * StaticFunction.getGeneralData() holds once the page has loaded. Every test points DomainPool at
 * a freshly started server before opening a page, so all of the page's requests reach the stub. A
 * test that stops the server before opening the page takes the error path instead. Expected names
 * are read back from the site data the page stored, so they follow the stub's content rather than
 * fixed lists.
 */
package com.dalrerio.live.module.moretv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.quadarix.basectrl.IView;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.baseview.message.dialog.PromDialog;
import com.quadarix.helper.DomainPool;
import com.quadarix.play.PlayDefine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stub.content.ContentServer;

/** The filter page, driven by the remote: sort row and filter lists, filtered walls, moving between them, opening, errors, BACK. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class FilterPageTest {

    @Before
    public void startServer() {
        // ContentServer.start() returns the base URL that DomainPool is given; it is set before
        // any page opens so that every request of this test goes to this run's server.
        DomainPool.setBaseUrl(ContentServer.start());
        // A page left other than by BACK keeps its lists for its return; each test opens afresh.
        StaticFunction.getGeneralData().clearData(SpecialDefine.KEY_APPDATA.KEY_RETRIEVAL_PROG);
    }

    @After
    public void stopServer() {
        // Runs after every test, including the one that stops the server itself to force a failed
        // request.
        ContentServer.stop();
    }

    /**
     * Opens the filter page with contentType as its only forwarded value; the tests pass "movie"
     * or "mv", and the type chooses which retrieval site is read.
     */
    private static PageDriver open(String contentType) {
        return new PageDriver(R.string.page_id_filter_page, "contentType", contentType);
    }

    /**
     * Reads the view's own focus flag through IView rather than Android focus, so the cast fails
     * for any view that does not implement IView.
     */
    private static boolean focused(PageDriver page, int id) {
        return ((IView) page.view(id)).hasMFocus();
    }

    @Test
    public void showsSortRowFilterListsAndTheListPageByPage() {
        PageDriver page = open("movie");
        String screen = page.screen();
        // The site is the one the page loaded and stored, so every sort name and every tag of
        // every filter list must appear on screen.
        CommonDefine.INFO_RETRIVALSITE site = StaticFunction.getGeneralData().getRetrievalSite("movie");
        for (CommonDefine.INFO_RETRIVALSITE.INFO_SITEITEM sort : site.sortList) {
            // Appending a line break means a name that is only the start of a longer name on
            // screen does not count as shown.
            assertTrue(screen, screen.contains(sort.name + "\n"));
        }
        for (List<CommonDefine.INFO_RETRIVALSITE.INFO_SITEITEM> tags : site.retrievalTagList) {
            for (CommonDefine.INFO_RETRIVALSITE.INFO_SITEITEM tag : tags) {
                assertTrue(screen, screen.contains(tag.name + "\n"));
            }
        }
        // Page 1 is full, so page 2 is fetched too; the last of the 21 movies is on page 3.
        assertTrue(screen, screen.contains("Star Harbor\n"));
        // Page 2 holding 10 with 21 movies gives 10 + 10 + 1, which is why page 3 is still absent
        // here and holds a single entry once it is fetched.
        assertEquals(10, StaticFunction.getGeneralData().getRetrievalList(2).size());
        assertNull(StaticFunction.getGeneralData().getRetrievalList(3));
        // Down the wall to its loaded edge: page 3 is asked for and shows.
        page.press("DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT")
                .pressApart("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN")
                .settleUntil(() -> StaticFunction.getGeneralData().getRetrievalList(3) != null);
        // This is read only after the settle condition has seen page 3 stored; its one entry is
        // the 21st movie.
        assertEquals(1, StaticFunction.getGeneralData().getRetrievalList(3).size());
        assertTrue(page.screen(), page.screen().contains("Garden of Kites\n"));
    }

    @Test
    public void sortAndFilterChoicesShowTheirLists() {
        PageDriver page = open("movie");
        page.press("DPAD_RIGHT", "ENTER"); // "Newest"
        String screen = page.screen();
        // indexOf compares screen positions, so the order that Newest produces is checked and not
        // only which titles are present.
        assertTrue(screen, screen.indexOf("Laugh Lines\n") < screen.indexOf("Star Harbor\n"));
        page.press("DPAD_DOWN", "DPAD_DOWN", "ENTER"); // genre "Action"
        screen = page.screen();
        for (String title : new String[] {"Winter Relay", "Iron Monsoon", "Midnight Courier", "Last Train West"}) {
            assertTrue(screen, screen.contains(title + "\n"));
        }
        // Neither title from the unfiltered wall may remain once the genre is chosen, so the
        // wall's content is replaced rather than added to.
        assertFalse(screen, screen.contains("Star Harbor\n") || screen.contains("Laugh Lines\n"));
        assertTrue(screen, screen.indexOf("Winter Relay\n") < screen.indexOf("Iron Monsoon\n"));
    }

    @Test
    public void leftAndRightMoveBetweenFiltersAndResultsOnlyWhenThereAreResults() {
        PageDriver page = open("movie");
        // These are the two views whose focus flags are compared: the filter lists on the left and
        // the result wall.
        int left = com.dalrerio.live.base.R.id.activity_program_filter_list_left;
        int content = com.dalrerio.live.base.R.id.activity_program_filter_view_content;
        // DOWN and then three RIGHT presses reach the wall; the movie test uses the same keys
        // before ENTER opens its first movie.
        page.press("DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT");
        assertTrue(focused(page, content) && !focused(page, left));
        page.press("DPAD_LEFT");
        assertTrue(focused(page, left) && !focused(page, content));
        // Action movies from China: none; the wall says so and keeps the focus out.
        page.press("DPAD_LEFT", "DPAD_LEFT", "DPAD_DOWN", "ENTER", "DPAD_RIGHT", "ENTER");
        // The empty-wall text comes from the base resources, so this check follows whatever
        // wording that string has.
        assertTrue(page.screen(), page.screen().contains(StaticFunction.getString(
                com.dalrerio.live.base.R.string.view_poster_wall_null_text)));
        // Two RIGHT presses, which reached the wall when it had results, must now leave the focus
        // on the filter lists.
        page.press("DPAD_RIGHT", "DPAD_RIGHT");
        assertTrue(focused(page, left) && !focused(page, content));
    }

    @Test
    public void enterOnAMovieOpensItsDetailInTheVideoApp() {
        open("movie").press("DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "ENTER");
        // The page starts another app by intent; its data URI carries the moretv scheme and the
        // sid of the first movie, m001.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("moretv", opened.getData().getScheme());
        assertEquals("m001", opened.getData().getQueryParameter("sid"));
    }

    @Test
    public void enterOnAMusicVideoOpensThePlayer() {
        open("mv").press("DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "ENTER");
        // A music video stays in this app: the jump helper records the play page and forwards a
        // PLAY_DATA under "playData".
        assertEquals(R.string.page_id_play, StaticFunction.getJumpHelper().getPageId());
        PlayDefine.PLAY_DATA data = (PlayDefine.PLAY_DATA) StaticFunction.getJumpHelper().getPageData()
                .getForwardValue("playData");
        assertEquals("v001", data.sid);
        assertEquals("mv", data.contentType);
    }

    @Test
    public void failedSiteRequestShowsTheErrorDialogWhoseButtonLeaves() {
        // Stopping the server before the page opens makes the page's first request fail.
        ContentServer.stop();
        PageDriver page = open("movie");
        PromDialog dialog = StaticFunction.getDialog();
        assertTrue(dialog.isShowing());
        // The dialog title must be the daily data-error string, which separates this failure from
        // other dialogs.
        assertEquals(StaticFunction.getString(com.dalrerio.live.base.R.string.tip_error_data_daily),
                ((TextView) dialog.findViewById(com.dalrerio.live.base.R.id.dialog_two_button_title)).getText().toString());
        // ENTER is sent to the dialog itself rather than to the page, and the page's activity must
        // then be finishing.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void backLeavesAndForgetsTheFilteredLists() {
        PageDriver page = open("movie").press("BACK");
        assertTrue(page.activity.isFinishing());
        // After BACK, both page 1 of the list and the movie site must be gone, unlike the other
        // exits described in startServer.
        assertNull(StaticFunction.getGeneralData().getRetrievalList(1));
        assertNull(StaticFunction.getGeneralData().getRetrievalSite("movie"));
    }
}
