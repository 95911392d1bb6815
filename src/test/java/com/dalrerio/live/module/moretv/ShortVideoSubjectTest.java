/*
 * Opens the short-video subject page with the extras a host sends, then follows playback through
 * the shared player and the short-video item in general data. Play history is read straight from
 * the database. Each test starts with an empty play_history table and a fresh stub server. Waits
 * use settleUntil with a condition on the sid that is playing, because playback starts
 * asynchronously.
 */
package com.dalrerio.live.module.moretv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.helper.DomainPool;
import com.quadarix.module.storage.DBHelper;
import com.quadarix.play.BasePlaySupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.content.ContentServer;

/**
 * The short-video subject page, opened with the values the host sends: its list, the video chosen
 * in it playing in the window, full screen with the countdown and the next video at the end, the
 * play history of a subject; and the error dialog when the sub code is missing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class ShortVideoSubjectTest {

    @Before
    public void startServer() {
        DomainPool.setBaseUrl(ContentServer.start());
        // Emptying play_history keeps a row left by an earlier test from satisfying history().
        DBHelper.getInstance().getWritableDatabase().delete("play_history", null, null);
    }

    /** The sid of the video whose play information the player loaded last, once it plays. */
    private static String playing() {
        // Returns null while the player is stopped, so a detail left from a video that no longer
        // plays is not counted.
        Object detail = StaticFunction.getGeneralData().getAppData(SpecialDefine.KEY_APPDATA.KEY_SHORTVIDEO_ITEM);
        return BasePlaySupport.getInstance().getIsPlaying() && detail != null ? ((DetailDefine.INFO_DETAIL) detail).sid : null;
    }

    /** The title the play history holds for the subject, or null. */
    private static String history() {
        // The cursor is closed by try-with-resources. The sid "subject_pets" is the SHORTVIDEO_SID
        // passed to the page, so history is kept per subject, not per video.
        try (Cursor row = DBHelper.getInstance().getReadableDatabase()
                .rawQuery("SELECT title FROM play_history WHERE sid = ?", new String[] {"subject_pets"})) {
            // moveToFirst is false when there is no row, which gives null.
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }

    @Test
    public void subjectListPlaysTheChosenVideoAndGoesOnInFullScreen() {
        // Extras go in as key/value pairs: sub code, type, subject sid and subject title.
        PageDriver page = new PageDriver(R.string.page_id_shortvideo_subject,
                CommonDefine.EXTRA_JUMPER_MODEL.SHORTVIDEO_SUB_CODE, "svs_pets",
                CommonDefine.EXTRA_JUMPER_MODEL.SHORTVIDEO_TYPE, 6,
                CommonDefine.EXTRA_JUMPER_MODEL.SHORTVIDEO_SID, "subject_pets",
                CommonDefine.EXTRA_JUMPER_MODEL.SHORTVIDEO_TITLE, "Pets");
        // The list's first video, sv001, plays on its own once the page opens.
        page.settleUntil(() -> "sv001".equals(playing()));
        assertTrue(page.screen(), page.screen().contains("正在播放:Cat vs Laser\n"));
        // The list shows each title followed by its duration, in server order.
        assertTrue(page.screen(), page.screen().contains("Cat vs Laser\n01:12\nDog Learns Skateboard\n02:05\nParrot Sings Pop\n"));

        // DOWN then ENTER picks the second video; the wait also covers the history row, which is
        // written after playback starts.
        page.press("DPAD_DOWN", "ENTER").settleUntil(() -> "sv002".equals(playing()) && history() != null);
        assertTrue(page.screen(), page.screen().contains("正在播放:Dog Learns Skateboard\n"));
        // History stores the subject title passed in, "Pets", not the video title.
        assertEquals("Pets", history());

        // LEFT then ENTER switches to full screen, which hides the list.
        page.press("DPAD_LEFT", "ENTER");
        assertEquals(View.INVISIBLE, page.view(com.dalrerio.live.base.R.id.shortvideo_list).getVisibility());
        TextView tips = page.view(com.dalrerio.live.base.R.id.shortvideo_jump_tips);
        // The video lasts 30 s; the countdown shows in its last seconds.
        for (int i = 0; i < 60 && tips.getVisibility() != View.VISIBLE; i++) {
            page.settle();
        }
        // Both 2 and 3 are accepted because the settle on which the tip first appears can fall on
        // either second.
        assertTrue(tips.getText().toString(), tips.getText().toString().matches("[23]秒后将播放下一个视频"));
        // When the countdown ends, the next video, sv007, plays.
        page.settleUntil(() -> "sv007".equals(playing()));
        assertEquals("sv007", playing());
    }

    @Test
    public void aMissingSubCodeShowsTheErrorDialogWhichLeaves() {
        // Without SHORTVIDEO_SUB_CODE the page cannot request its list and shows the network
        // request error dialog.
        PageDriver page = new PageDriver(R.string.page_id_shortvideo_subject,
                CommonDefine.EXTRA_JUMPER_MODEL.SHORTVIDEO_TYPE, 5);
        assertTrue(StaticFunction.getDialog().isShowing());
        assertEquals(StaticFunction.getString(R.string.common_net_request_error), ((TextView) StaticFunction.getDialog()
                .findViewById(com.dalrerio.live.base.R.id.dialog_two_button_title)).getText().toString());
        // ENTER confirms the dialog, and confirming finishes the page.
        StaticFunction.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(page.activity.isFinishing());
    }
}
