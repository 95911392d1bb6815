/*
 * Opens the play page on the live channel ch_news and drives the in-play menu with keys. The
 * menu's state is read through PlayMenu and the playback result through the shared BasePlaySupport
 * player. Menu choices are checked in the play record that the page stores when it is left, read
 * back from the database. Each test starts with the server running, the live tables emptied and no
 * player.
 */
package com.dalrerio.live.module.moretv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.helper.DomainPool;
import com.quadarix.module.storage.DBDefine;
import com.quadarix.module.storage.DBHelper;
import com.quadarix.play.BasePlaySupport;
import com.quadarix.play.function.common.PlayMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stub.content.ContentServer;

/**
 * The in-play menu on live TV: opened by a long OK or MENU, its source, picture ratio and player
 * entries chosen by keys, closed by the choice, by MENU or after 10 s; the third-party player's
 * library download and its cancelling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class PlayMenuTest {

    @Before
    public void startServer() {
        DomainPool.setBaseUrl(ContentServer.start());
        // Emptying live_play_record lets leave wait for the record written by this test instead of
        // finding an older one.
        PageDriver.clearLiveData("live_history", "my_channel", "live_play_record");
        // The one player outlives a test: start without one.
        BasePlaySupport.getInstance().releasePlayer();
    }

    /** News One playing; its menu opens on the picture ratio entry, the source entry is above it. */
    private static PageDriver openNews() {
        PageDriver play = new PageDriver(R.string.page_id_play, "mode", "live", "sid", "ch_news");
        play.settleUntil(() -> play.screen().contains("News One") && BasePlaySupport.getInstance().getIsPlaying());
        assertTrue(BasePlaySupport.getInstance().getIsPlaying());
        return play;
    }

    private static boolean menuShown(PageDriver play) {
        PlayMenu menu = play.view(com.dalrerio.live.play.R.id.menu);
        // The menu counts as open only when it is shown and not in its hide-all state.
        return menu.isShown() && !menu.isHideAll();
    }

    /** Leaves the page (BACK twice), which stores the channel's play record. */
    private static LiveDefine.LIVE_PLAY_RECORD leave(PageDriver play) {
        play.press("BACK", "BACK");
        // Leaving stores the record; the wait ends once the query returns one.
        play.settleUntil(() -> record() != null);
        return record();
    }

    private static LiveDefine.LIVE_PLAY_RECORD record() {
        // The query takes no argument; a null result before the page has stored a record keeps
        // leave waiting.
        return (LiveDefine.LIVE_PLAY_RECORD) DBHelper.getInstance()
                .execute(DBDefine.ENUM_DBOPERATION.OPERATION_LIVE_PLAY_RECORD_QUERY, null);
    }

    @Test
    public void aLongOkOpensTheMenuAndTheChosenSourcePlays() {
        PageDriver play = openNews();
        long down = SystemClock.uptimeMillis();
        // This press is built by hand: the down event, then 1100 ms of looper time, then an up
        // event with the same down time. The page therefore sees a long OK, which press cannot
        // send.
        play.activity.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        play.activity.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER, 0));
        assertTrue(menuShown(play));
        assertTrue(play.screen(), play.screen().contains("视频源") && play.screen().contains("画面比例"));

        // UP moves from the ratio entry to the source entry and LEFT changes the source, which
        // brings Line B onto the screen.
        play.press("DPAD_UP", "DPAD_LEFT");
        assertTrue(play.screen(), play.screen().contains("Line B"));
        play.press("DPAD_DOWN", "ENTER");
        // ENTER closes the menu with the chosen source, which then has to start playing again.
        assertFalse(menuShown(play));
        play.settleUntil(() -> BasePlaySupport.getInstance().getIsPlaying());
        assertTrue(BasePlaySupport.getInstance().getIsPlaying());
        // The record keeps the chosen source as position 1.
        assertEquals(1, leave(play).sourcePosition);
    }

    @Test
    public void theChosenRatioIsStoredAndTheMenuHidesByMenuOrAfterTenSeconds() {
        PageDriver play = openNews();
        // MENU opens on the ratio entry, LEFT changes the ratio, and DOWN and ENTER close the
        // menu. On leaving, the ratio is stored as videoScale 3.
        play.press("MENU", "DPAD_LEFT", "DPAD_DOWN", "ENTER");
        assertFalse(menuShown(play));

        play.press("MENU");
        assertTrue(menuShown(play));
        play.press("MENU");
        assertFalse(menuShown(play));
        play.press("MENU");
        assertTrue(menuShown(play));
        // Ten seconds of looper time let the menu's hide timer run. press with no keys only
        // settles, so the hidden state is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        play.press();
        assertFalse(menuShown(play));

        assertEquals(3, leave(play).videoScale);
    }

    @Test
    public void theThirdPartyPlayerIsDownloadedAndThenPlays() {
        PageDriver play = openNews();
        // DOWN goes below the ratio entry to the player entry, LEFT changes the player, and ENTER
        // applies the choice, which first brings up the library download dialog.
        play.press("MENU", "DPAD_DOWN", "DPAD_LEFT", "DPAD_DOWN", "ENTER");
        assertTrue(play.screen(), play.screen().contains("更新解码器"));
        // Player type 1 is reported once the download is done and its dialog is gone; playback
        // starts afterwards, so it is awaited separately.
        play.settleUntil(() -> BasePlaySupport.getInstance().getPlayerType() == 1 && !play.screen().contains("更新解码器"));
        assertEquals(1, BasePlaySupport.getInstance().getPlayerType());
        play.settleUntil(() -> BasePlaySupport.getInstance().getIsPlaying());
        assertTrue(BasePlaySupport.getInstance().getIsPlaying());
    }

    @Test
    public void cancellingTheLibraryDownloadFallsBackToTheSystemPlayer() {
        PageDriver play = openNews();
        play.press("MENU", "DPAD_DOWN", "DPAD_LEFT", "DPAD_DOWN", "ENTER");
        assertTrue(play.screen(), play.screen().contains("更新解码器"));
        // BACK cancels the download and shows the failure dialog. ENTER dismisses it, and playback
        // goes on with player type 0.
        play.press("BACK");
        assertTrue(play.screen(), play.screen().contains("安装失败"));
        play.press("ENTER");
        play.settleUntil(() -> BasePlaySupport.getInstance().getIsPlaying());
        assertEquals(0, BasePlaySupport.getInstance().getPlayerType());
        assertTrue(BasePlaySupport.getInstance().getIsPlaying());
        assertFalse(play.screen(), play.screen().contains("安装失败"));
    }
}
