/*
 * Plays short videos from the program list page through PageDriver and a fresh stub server. Before
 * each test it clears the list and short-video data held in general data and the cache and collect
 * tables, so each test loads from the server. Helpers read the playing sid from general data and
 * advance the main looper's clock in whole seconds, because the play list and the video end are
 * driven by delayed tasks. The second test seeds the collect table directly to reach a favourite
 * the server lacks.
 */
package com.dalrerio.live.module.moretv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.SpecialDefine.KEY_APPDATA;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.helper.DomainPool;
import com.quadarix.module.storage.DBHelper;
import com.quadarix.play.BasePlaySupport;
import com.quadarix.play.PlayDefine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import stub.content.ContentServer;

/**
 * Short videos played from a poster of the program list: the row is the play list (ENTER opens
 * it, it hides after 10 s), the progress bar pauses and goes on, the next video of the row plays
 * when one ends, and BACK focuses the poster played last; a favourite the server no longer has
 * ends in the expired dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class VodPlayTest {

    @Before
    public void freshData() {
        // Each cleared key would otherwise hand this test the lists or the playing item an earlier
        // test loaded.
        DomainPool.setBaseUrl(ContentServer.start());
        for (KEY_APPDATA key : new KEY_APPDATA[] {KEY_APPDATA.KEY_PROGSITE_LIST, KEY_APPDATA.KEY_LIST_PROG,
                KEY_APPDATA.KEY_LIST_INFO, KEY_APPDATA.KEY_SHORTVIDEO_ITEM}) {
            StaticFunction.getGeneralData().clearData(key);
        }
        // The cache and collect tables are emptied so cached lists and favourites come only from
        // this test.
        DBHelper.getInstance().getWritableDatabase().delete("cache", null, null);
        DBHelper.getInstance().getWritableDatabase().delete("collect", null, null);
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    /** Waits until the player has started the video of the sid. */
    private static void awaitPlaying(PageDriver page, String sid) {
        // Both the sid and the playing flag must hold, since the sid is set before playback
        // starts.
        page.settleUntil(() -> sid.equals(playingSid()) && BasePlaySupport.getInstance().getIsPlaying());
        // Repeated as assertions so a wait that ends without the condition fails here with the
        // values shown.
        assertEquals(sid, playingSid());
        assertTrue(BasePlaySupport.getInstance().getIsPlaying());
    }

    private static String playingSid() {
        Object detail = StaticFunction.getGeneralData().getAppData(KEY_APPDATA.KEY_SHORTVIDEO_ITEM);
        // Null until the player has loaded a short video.
        return detail == null ? null : ((DetailDefine.INFO_DETAIL) detail).sid;
    }

    private static void idle(PageDriver page, int seconds) {
        // Advancing the paused main looper runs every task due in that many seconds; no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        page.settle();
    }

    @Test
    public void posterPlaysThroughItsRowAndBackFocusesTheLastPlayed() {
        // Program list extras: content type "mv" on the site "mv_all".
        PageDriver page = new PageDriver(R.string.page_id_program_list, "contentType", "mv", "siteCode", "mv_all");
        // The title followed by "/" shows once the list has loaded.
        page.settleUntil(() -> page.screen().contains("All Videos\n/"));
        // Page 1 of "mv_all" is the row of posters the play list is built from.
        List<CommonDefine.INFO_BASEITEM> row = StaticFunction.getGeneralData().getProgramList("mv_all", 1);
        // The key path ends on the poster at index 1, and ENTER plays it.
        page.pressApart("DPAD_RIGHT", "DPAD_RIGHT", "ENTER");
        awaitPlaying(page, row.get(1).sid);

        // ENTER during playback opens the play list.
        page.press("ENTER");
        View list = page.view(com.dalrerio.live.play.R.id.svPlaylist);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The row's first two titles, one below the other, show that the play list is the poster
        // row.
        assertTrue(page.screen(), page.screen().contains(row.get(0).title + "\n" + row.get(1).title));
        // Ten seconds without a key hides the play list.
        idle(page, 10);
        assertFalse(list.isShown());

        // RIGHT shows the progress bar with the current title.
        page.press("DPAD_RIGHT");
        View progress = page.view(com.dalrerio.live.play.R.id.progress);
        assertTrue(progress.isShown());
        assertTrue(page.screen(), page.screen().contains(row.get(1).title + "\n"));
        // On the progress bar, ENTER pauses; a second ENTER resumes and hides the bar.
        page.press("ENTER");
        assertFalse(BasePlaySupport.getInstance().getIsPlaying());
        page.press("ENTER");
        assertTrue(BasePlaySupport.getInstance().getIsPlaying());
        assertFalse(progress.isShown());

        // Thirty seconds runs past the end of the video, so the next poster of the row, at index
        // 2, starts.
        idle(page, 30);
        awaitPlaying(page, row.get(2).sid);
        // Back on the list, ENTER opens the play page with the sid of index 2, which shows that
        // focus moved to the poster played last.
        page.press("BACK").settleUntil(() -> page.screen().contains("All Videos\n/"));
        page.pressApart("ENTER").settleUntil(() -> StaticFunction.getJumpHelper().getPageId() == R.string.page_id_play);
        assertEquals(row.get(2).sid, ((PlayDefine.PLAY_DATA) StaticFunction.getJumpHelper().getPageData()
                .forwardValues.get("playData")).sid);
    }

    @Test
    public void aFavouriteTheServerNoLongerHasShowsTheExpiredDialog() {
        // A favourite whose sid, h900, the stub server does not have.
        ContentValues row = new ContentValues();
        row.put("sid", "h900");
        row.put("title", "Gone Clip");
        row.put("type", "hot");
        row.put("time", 0);
        DBHelper.getInstance().getWritableDatabase().insert("collect", null, row);
        PageDriver page = new PageDriver(R.string.page_id_program_list, "contentType", "hot");
        // After the list has loaded, UP changes the list shown until the favourite appears.
        page.settleUntil(() -> page.screen().contains("/")).press("DPAD_UP");
        page.settleUntil(() -> page.screen().contains("Gone Clip"));
        // ENTER on the favourite requests it, and the server no longer has it, so the expired
        // dialog opens.
        page.pressApart("DPAD_RIGHT", "ENTER").settleUntil(() -> StaticFunction.getDialog().isShowing());
        assertEquals(StaticFunction.getString(R.string.common_expired_error), ((TextView) StaticFunction.getDialog()
                .findViewById(com.dalrerio.live.base.R.id.dialog_two_button_title)).getText().toString());
        // Confirming the dialog leaves the app on the program list page.
        StaticFunction.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        page.settle();
        assertEquals(R.string.page_id_program_list, StaticFunction.getJumpHelper().getPageId());
    }
}
