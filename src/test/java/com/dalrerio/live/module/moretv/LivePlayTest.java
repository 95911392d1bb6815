/*
 * Opens the play page in live mode with key/value pairs as the link would send them. It checks
 * channel playback through the screen text, the shared BasePlaySupport player and the stored
 * last-play record. awaitChannel follows every key that changes channel, so the next key is sent
 * only once the new channel plays. The live tables are emptied before each test, so the
 * last-channel record can only come from the test itself.
 */
package com.dalrerio.live.module.moretv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.helper.DomainPool;
import com.quadarix.module.storage.DBDefine;
import com.quadarix.module.storage.DBHelper;
import com.quadarix.play.BasePlaySupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.content.ContentServer;

/**
 * Live TV on the play page, opened with the values the host's play-channel link sends: the
 * channel banner (again on LEFT once it hid), channel switching by UP/DOWN, leaving by BACK
 * twice, the stored last channel, and a channel whose sources all fail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class LivePlayTest {

    @Before
    public void startServer() {
        DomainPool.setBaseUrl(ContentServer.start());
        PageDriver.clearLiveData("live_history", "my_channel", "live_play_record");
    }

    private static PageDriver openLive(String... values) {
        // Prepends "mode", "live" to the given pairs, so ("sid", "ch_news") becomes ("mode",
        // "live", "sid", "ch_news"); with no values the page gets only the mode and has to choose
        // a channel itself.
        String[] all = new String[values.length + 2];
        all[0] = "mode";
        all[1] = "live";
        System.arraycopy(values, 0, all, 2, values.length);
        return new PageDriver(R.string.page_id_play, all);
    }

    /** Waits until the banner names the channel and the player has started it. */
    private static void awaitChannel(PageDriver play, String name) {
        play.settleUntil(() -> play.screen().contains(name) && BasePlaySupport.getInstance().getIsPlaying());
        // Both conditions are asserted again, so the test fails here with the screen text as the
        // message if the wait gave up.
        assertTrue(play.screen(), play.screen().contains(name));
        assertTrue(BasePlaySupport.getInstance().getIsPlaying());
    }

    @Test
    public void playsTheLinkedChannelAndReopensTheLastOne() {
        PageDriver play = openLive("sid", "ch_news", "showList", "0");
        awaitChannel(play, "News One");
        // The banner must show 001 together with the current programme title for ch_news, taken
        // from the shared channel programme list.
        String programme = StaticFunction.getGeneralData().getChannelPlayProgramList().get("ch_news").title;
        assertTrue(play.screen(), play.screen().contains("001") && play.screen().contains(programme));
        assertTrue(play.view(com.dalrerio.live.play.R.id.loading).getVisibility() != View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        play.settle();
        assertFalse(play.screen(), play.screen().contains("News One"));
        play.press("DPAD_LEFT");
        assertTrue(play.screen(), play.screen().contains("News One"));

        play.press("DPAD_DOWN");
        awaitChannel(play, "Movie Channel");
        play.press("DPAD_UP");
        awaitChannel(play, "News One");
        play.press("DPAD_DOWN");
        awaitChannel(play, "Movie Channel");

        play.press("BACK");
        // The first BACK only shows the live_exit toast and leaves the activity running.
        assertEquals(StaticFunction.getString(R.string.live_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(play.activity.isFinishing());
        play.press("BACK");
        assertTrue(play.activity.isFinishing());
        // The record is written after leaving, so it is awaited; it must name ch_movie, the
        // channel last switched to.
        play.settleUntil(() -> lastRecord() != null);
        assertEquals("ch_movie", lastRecord().channelSid);

        // Opening with no sid must then play Movie Channel, the channel from that record.
        awaitChannel(openLive(), "Movie Channel");
    }

    private static LiveDefine.LIVE_PLAY_RECORD lastRecord() {
        // Runs the query operation of the last-play record with no argument; the cast expects a
        // LIVE_PLAY_RECORD or null.
        return (LiveDefine.LIVE_PLAY_RECORD) DBHelper.getInstance()
                .execute(DBDefine.ENUM_DBOPERATION.OPERATION_LIVE_PLAY_RECORD_QUERY, null);
    }

    @Test
    public void upAndDownWrapAtTheEndsOfTheChannelList() {
        // DOWN from nl001 must reach the first channel of the list, and UP must return to it, so
        // the list wraps at both ends.
        PageDriver play = openLive("sid", "nl001");
        awaitChannel(play, "Live Match A");
        String first = null;
        for (LiveDefine.INFO_LIVECHANNEL group : StaticFunction.getGeneralData().getLiveChannelList()) {
            // Only the first channel of the first non-empty group is kept; groups after it are
            // skipped once first is set.
            if (first == null && group.channelList != null && !group.channelList.isEmpty()) {
                first = group.channelList.get(0).channelName;
            }
        }
        play.press("DPAD_DOWN");
        awaitChannel(play, first);
        play.press("DPAD_UP");
        awaitChannel(play, "Live Match A");
    }

    @Test
    public void aChannelWhoseSourcesAllFailMovesOnToTheNextChannel() {
        PageDriver play = openLive("sid", "ch_test");
        // Waiting for Classic Movies Loop covers the move past ch_test, and the toast then reports
        // that the channel could not be played.
        awaitChannel(play, "Classic Movies Loop");
        assertEquals(StaticFunction.getString(R.string.play_toast_channel_cannotplay), ShadowToast.getTextOfLatestToast());
    }
}
