/*
 * Opens the play page in mode 99 for entry m001 with tag type 2. It waits on the shared
 * BasePlaySupport player rather than on fixed delays: first until the player reports a play time,
 * then, after main-looper time has been moved past the entry's length, until the activity is
 * finishing.
 */
package com.dalrerio.live.module.moretv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quadarix.helper.DomainPool;
import com.quadarix.play.BasePlaySupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stub.content.ContentServer;

/**
 * An H5 entry played in full screen (play mode 99): its sources come from the activity service,
 * the progress bar shows it, and the player leaves when it ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class H5PlayTest {

    @Before
    public void startServer() {
        DomainPool.setBaseUrl(ContentServer.start());
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void playsTheEntryWithProgressAndLeavesAtItsEnd() {
        PageDriver play = new PageDriver(R.string.page_id_play, "mode", "99", "linkValue", "m001", "tagType", "2");
        // The progress bar shows once the player has told the length.
        play.settleUntil(() -> BasePlaySupport.getInstance().getCurrentPlayTime() > 0);
        assertTrue(BasePlaySupport.getInstance().getIsPlaying());
        play.press("DPAD_RIGHT");
        // RIGHT brings up the bar, which must name the entry and show 02:00 as its length.
        assertTrue(play.screen(), play.screen().contains("Star Harbor\n") && play.screen().contains("02:00"));
        assertFalse(play.activity.isFinishing());

        // 125 seconds of main-looper time run past the two-minute length of 120 s and leave some
        // margin for the end to be handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        play.settleUntil(() -> play.activity.isFinishing());
        assertTrue(play.activity.isFinishing());
    }
}
