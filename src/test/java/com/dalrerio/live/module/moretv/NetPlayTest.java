/*
 * Drives the play page in webcast mode through PageDriver, against a content server that is
 * started before each test and stopped after it. Each test opens the page with mode, entry type
 * and optional sid extras. It then waits until the named channel heads the screen and the shared
 * player reports playing. Finally it presses remote keys and checks which list is shown or which
 * channel plays next.
 */
package com.dalrerio.live.module.moretv;

import static org.junit.Assert.assertTrue;

import com.quadarix.helper.DomainPool;
import com.quadarix.play.BasePlaySupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.content.ContentServer;

/**
 * A webcast channel (play mode 6) opened with its list loaded on demand (entry type 4): it plays,
 * UP plays the channel above, ENTER opens the list of its sub tag and DOWN on the last channel goes
 * on to the next sub tag, whose channel plays on ENTER.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class NetPlayTest {

    @Before
    public void startServer() {
        // Points every request the page makes at the server started for this test.
        DomainPool.setBaseUrl(ContentServer.start());
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    private static void awaitChannel(PageDriver play, String name) {
        // settleUntil gives up after 10 s without failing, so the asserts below are what fail the
        // test. The screen must begin with the line "000" followed by the channel name line.
        play.settleUntil(() -> play.screen().startsWith("000\n" + name + "\n") && BasePlaySupport.getInstance().getIsPlaying());
        assertTrue(play.screen(), play.screen().startsWith("000\n" + name + "\n"));
        assertTrue(BasePlaySupport.getInstance().getIsPlaying());
    }

    @Test
    public void playsAChannelAndMovesThroughItsSubTagsByKeys() {
        PageDriver play = new PageDriver(R.string.page_id_play, "mode", "6", "entryType", "4", "sid", "nl002");
        awaitChannel(play, "Cup Qualifier");
        play.press("DPAD_UP");
        awaitChannel(play, "Live Match A");

        play.press("ENTER");
        assertTrue(play.view(com.dalrerio.live.play.R.id.playlist).isShown());
        assertTrue(play.screen(), play.screen().contains("Sports\n") && play.screen().contains("Cup Qualifier"));
        // Two DOWNs from the playing channel go past the last channel of its sub tag. The list
        // then moves on to the next sub tag, which has to be fetched, so the test waits for that
        // sub tag's channel to appear.
        play.press("DPAD_DOWN", "DPAD_DOWN");
        play.settleUntil(() -> play.screen().contains("Speedrun Finals"));
        play.press("ENTER");
        awaitChannel(play, "Speedrun Finals");
    }

    @Test
    public void withoutASidTheFirstChannelPlays() {
        PageDriver play = new PageDriver(R.string.page_id_play, "mode", "6", "entryType", "4");
        awaitChannel(play, "Live Match A");
    }

    @Test
    public void nextChannelAfterBrowsingAnotherSubTagFollowsThePlayingOne() {
        PageDriver play = new PageDriver(R.string.page_id_play, "mode", "6", "entryType", "4", "sid", "nl002");
        awaitChannel(play, "Cup Qualifier");
        // Browse the last sub tag in the list, close it, then next channel.
        play.press("ENTER", "DPAD_LEFT", "DPAD_DOWN", "DPAD_DOWN");
        play.settleUntil(() -> play.screen().contains("Open Mic Live"));
        // BACK closes the list without playing the browsed sub tag. DOWN then switches channel
        // relative to the playing one, so the channel after Cup Qualifier plays.
        play.press("BACK", "DPAD_DOWN");
        awaitChannel(play, "Speedrun Finals");
    }
}
