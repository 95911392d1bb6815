/*
 * Drives the live play page's channel list with remote keys against the stub ContentServer.
 * Results are checked in three places: the screen text, the shared BasePlaySupport player, and the
 * rows of the live tables in the app database. Every test starts on the news channel and waits
 * until it plays, so each key path begins from the same channel and focus. The live tables and the
 * in-memory My Channels map persist between tests, so both are emptied first. The My Channels test
 * reopens the page with the map cleared, to show the channel comes back from storage.
 */
package com.dalrerio.live.module.moretv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;

import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.DomainPool;
import com.quadarix.helper.TimeServer;
import com.quadarix.module.event.core.EventBus;
import com.quadarix.module.event.core.PlayBySidEvent;
import com.quadarix.module.storage.DBHelper;
import com.quadarix.play.BasePlaySupport;
import com.quadarix.play.function.episode.live.LiveChannelListViewModel;
import com.quadarix.viewmodule.live.LiveChannelModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import stub.content.ContentServer;

/**
 * The live player's channel list by keys: choosing and closing, a channel number or name that
 * matches none, My Channels edited and kept, a past programme of the guide played as review and
 * left back to live, a link naming a past programme, and a reservation of a coming programme set
 * and cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class LiveChannelListTest {
    /** From the playing channel to yesterday's first programme of the guide. */
    private static final String[] TO_YESTERDAY_FIRST = {"ENTER", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_UP", "DPAD_LEFT"};

    @Before
    public void freshData() {
        DomainPool.setBaseUrl(ContentServer.start());
        // Empties the four live tables named here, so counts such as rows("reservation") start
        // from 0.
        PageDriver.clearLiveData("live_history", "my_channel", "live_play_record", "reservation");
        // My Channels is also kept in a map in shared data; it is cleared as well so that neither
        // copy carries over from another test.
        StaticFunction.getGeneralData().getMyChannelMap().clear();
    }

    /**
     * Opens live mode on ch_news and returns only once the banner shows News One and the player is
     * playing, the starting point of every key path below.
     */
    private static PageDriver openNews() {
        PageDriver play = new PageDriver(R.string.page_id_play, "mode", "live", "sid", "ch_news");
        play.settleUntil(() -> play.screen().contains("News One") && BasePlaySupport.getInstance().getIsPlaying());
        return play;
    }

    private static boolean listShown(PageDriver play) {
        // The list counts as open only while the playlist view is VISIBLE; both INVISIBLE and GONE
        // read as closed.
        return play.view(com.dalrerio.live.play.R.id.playlist).getVisibility() == View.VISIBLE;
    }

    private static long rows(String table) {
        // Counts rows on the app's readable database; the tests use it inside settleUntil
        // conditions, so a write that has not landed yet is waited for.
        return DatabaseUtils.queryNumEntries(DBHelper.getInstance().getReadableDatabase(), table);
    }

    @Test
    public void enterOpensTheListPlaysTheChosenChannelAndBackClosesIt() {
        PageDriver play = openNews();
        play.press("ENTER");
        assertTrue(listShown(play));
        // Both group headings must be on screen once the list is open.
        assertTrue(play.screen(), play.screen().contains("我的频道") && play.screen().contains("历史记录"));
        // DOWN moves from the playing channel to the next one and ENTER plays it; the checks below
        // show that channel is Movie Channel.
        play.press("DPAD_DOWN", "ENTER");
        play.settleUntil(() -> BasePlaySupport.getInstance().getIsPlaying());
        // ENTER on the channel now playing closes the list and shows its banner.
        play.press("ENTER");
        assertFalse(listShown(play));
        assertTrue(play.screen(), play.screen().contains("Movie Channel") && !play.screen().contains("News One"));
        play.press("ENTER");
        assertTrue(listShown(play));
        // With the list open, BACK only closes it; the activity must not be finishing.
        play.press("BACK");
        assertFalse(listShown(play));
        assertFalse(play.activity.isFinishing());
    }

    @Test
    public void aChannelNumberOrNameThatMatchesNoneIsToldSo() {
        PageDriver play = openNews();
        // Three digits form a channel number that no channel has; the toast says so, and News One
        // keeps playing.
        play.press("9", "9", "9");
        assertEquals(StaticFunction.getString(R.string.play_notfind_channel), ShadowToast.getTextOfLatestToast());
        // A channel named by sid through PlayBySidEvent on the EventBus gets a different toast
        // from an unknown number when it matches nothing.
        EventBus.post(new PlayBySidEvent("no_such_channel"));
        assertEquals(StaticFunction.getString(com.dalrerio.live.play.R.string.play_channel_code_failed),
                ShadowToast.getTextOfLatestToast());
        assertTrue(play.screen().contains("News One"));
    }

    @Test
    public void myChannelsEditAddsAndRemovesTheChannelAndKeepsIt() {
        PageDriver play = openNews();
        // The group column, up to My Channels, its edit row, the editor; OK adds the first channel.
        play.press("ENTER", "DPAD_LEFT", "DPAD_UP", "DPAD_UP", "DPAD_RIGHT", "ENTER", "ENTER", "BACK");
        // The add reaches my_channel after the keys, so the count is awaited before it is
        // asserted.
        play.settleUntil(() -> rows("my_channel") == 1);
        assertEquals(1, rows("my_channel"));
        assertTrue(inMyChannels("ch_news"));

        // The page is left entirely before the map is cleared, so the reopened page can only find
        // ch_news in what was stored.
        play.press("BACK", "BACK", "BACK");
        assertTrue(play.activity.isFinishing());
        PageDriver.clearLiveData();
        StaticFunction.getGeneralData().getMyChannelMap().clear();
        PageDriver again = openNews();
        again.press("ENTER");
        again.settleUntil(() -> inMyChannels("ch_news"));
        assertTrue(inMyChannels("ch_news"));

        // The editor again; RIGHT to my channels, OK removes it.
        again.press("DPAD_LEFT", "DPAD_UP", "DPAD_UP", "DPAD_RIGHT", "ENTER", "DPAD_RIGHT", "ENTER", "BACK");
        // The removal is written later as well, so the count of 0 is awaited too.
        again.settleUntil(() -> rows("my_channel") == 0);
        assertEquals(0, rows("my_channel"));
        assertFalse(inMyChannels("ch_news"));
    }

    /** Whether the channel list shows the channel in the My Channels group. */
    private static boolean inMyChannels(String sid) {
        for (LiveChannelModel row : LiveChannelListViewModel.getInstance().getmLiveChannelModelList()) {
            if ("collect".equals(row.channelTagCode) && row.levelItem != null && sid.equals(row.levelItem.sid)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPastProgrammePlaysAsReviewAndBackReturnsToLive() {
        PageDriver play = openNews();
        // After these keys, ENTER plays yesterday's first programme of the guide as a review.
        play.press(TO_YESTERDAY_FIRST);
        play.press("ENTER");
        play.settleUntil(() -> BasePlaySupport.getInstance().getIsPlaying());
        play.press("DPAD_LEFT");
        // LEFT shows the progress bar, whose text names the programme and its slot, here 00:00 to
        // 06:00.
        assertTrue(play.screen(), play.screen().contains("Night News") && play.screen().contains("00:00 -- 06:00"));

        // The play time from before RIGHT is kept to prove the seek moved it forward; the two
        // seconds idled cover the one-second delay.
        int before = BasePlaySupport.getInstance().getCurrentPlayTime();
        play.press("DPAD_RIGHT");
        // The seek is made a second after the key.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(BasePlaySupport.getInstance().getCurrentPlayTime() > before);
        play.press("ENTER");
        // ENTER pauses and a second ENTER resumes, both read through getPlayStatus rather than
        // getIsPlaying.
        assertFalse(BasePlaySupport.getInstance().getPlayStatus());
        play.press("ENTER");
        assertTrue(BasePlaySupport.getInstance().getPlayStatus());

        // In a review, DOWN moves to the next programme of the guide, Morning Report, not to
        // another channel.
        play.press("DPAD_DOWN");
        play.settleUntil(() -> BasePlaySupport.getInstance().getIsPlaying());
        play.press("DPAD_LEFT");
        assertTrue(play.screen(), play.screen().contains("Morning Report"));

        // At its end the programme after it plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        play.settleUntil(() -> BasePlaySupport.getInstance().getIsPlaying());
        play.press("DPAD_LEFT");
        assertTrue(play.screen(), play.screen().contains("World Today"));

        // BACK hides the progress bar, then goes back to the channel.
        play.press("BACK");
        assertFalse(play.screen(), play.screen().contains("World Today"));
        play.press("BACK");
        play.settleUntil(() -> play.screen().contains("News One") && BasePlaySupport.getInstance().getIsPlaying());
        // The now-playing label is checked only once the page is back on live News One.
        assertTrue(play.screen(), play.screen().contains("正在播放"));
    }

    @Test
    public void aLinkNamingAPastProgrammeOpensItsReview() {
        // Yesterday is TimeServer's time minus 24 hours, formatted as MM-dd with Locale.US so the
        // digits are ASCII.
        String yesterday = new SimpleDateFormat("MM-dd", Locale.US).format(
                new Date(TimeServer.getTimeMillis() - 24 * 3600 * 1000L));
        PageDriver play = new PageDriver(R.string.page_id_play, "mode", "live", "sid", "ch_news",
                "playDate", yesterday, "playTimeStart", "09:00", "playTimeEnd", "12:00");
        // A slot from 09:00 to 12:00 lasts 3 h = 10800 s, so a total play time of 3 * 3600 shows
        // that the review of that slot was loaded.
        play.settleUntil(() -> BasePlaySupport.getInstance().getTotlePlayTime() == 3 * 3600);
        play.press("DPAD_LEFT");
        assertTrue(play.screen(), play.screen().contains("World Today") && play.screen().contains("09:00 -- 12:00"));
    }

    @Test
    public void enterOnAComingProgrammeReservesItAndAgainCancelsIt() {
        PageDriver play = openNews();
        // The date column, tomorrow, its first programme.
        play.press("ENTER", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_LEFT", "ENTER");
        // Reserving writes one reservation row; its sid and title are then read back.
        play.settleUntil(() -> rows("reservation") == 1);
        try (Cursor row = DBHelper.getInstance().getReadableDatabase().rawQuery(
                "SELECT sid, title FROM reservation", null)) {
            assertTrue(row.moveToFirst());
            assertEquals("ch_news", row.getString(0));
            assertEquals("Night News", row.getString(1));
        }
        // The guide marks the programme with the appointmented string once it is reserved.
        assertTrue(play.screen(), play.screen().contains(StaticFunction.getString(R.string.appointmented)));
        // ENTER on the same programme, still focused, cancels the reservation and removes the row.
        play.press("ENTER");
        play.settleUntil(() -> rows("reservation") == 0);
        assertEquals(0, rows("reservation"));
    }
}
