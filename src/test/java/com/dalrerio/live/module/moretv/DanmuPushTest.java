/*
 * Drives the play page under Robolectric on a 1920x1080 mdpi screen against a local content
 * server, checking danmu comments over a programme and their display setting, the push QR cover of
 * an off-line live channel, and a video pushed from a phone. Before each test the base URL points
 * at a freshly started server, the live history tables and the danmu display flag are cleared, and
 * the shared player is released, because app data and the player outlive a single test. The LEGACY
 * graphics mode lets drawn() render a view into a bitmap canvas and read back the text calls the
 * shadow canvas records.
 */
package com.dalrerio.live.module.moretv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalrerio.live.data.request.LiveChannelListDataHelper;
import com.dalrerio.live.history.model.PlayHistoryRecord;
import com.dalrerio.live.push.c;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.helper.DomainPool;
import com.quadarix.module.jump.PageInfoGen;
import com.quadarix.module.storage.DBDefine;
import com.quadarix.play.BasePlaySupport;
import com.quadarix.play.PlayDefine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stub.content.ContentServer;

/**
 * Bullet comments over a programme with danmu and the QR code to send them from a phone; the
 * push QR cover of an off-line channel; a video pushed from a phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class DanmuPushTest {
    /**
     * Base URL of the server started for the current test; the push test builds its media URLs
     * from it.
     */
    private String mServer;

    @Before
    public void startServer() {
        mServer = ContentServer.start();
        DomainPool.setBaseUrl(mServer);
        PageDriver.clearLiveData("live_history", "my_channel", "live_play_record");
        // Cleared so the first half of the danmu test sees comments shown, while its second half
        // sets this flag to false itself.
        StaticFunction.getGeneralData().clearData(SpecialDefine.KEY_APPDATA.KEY_DANMU_DISPLAY);
        // The one player outlives a test: start without one.
        BasePlaySupport.getInstance().releasePlayer();
    }

    /** Plays m001 from the danmu site, as the program list page opens it. */
    private static PageDriver openDanmuProgramme() {
        // The play page is reached by a jump from a search page, so the jump below has a host
        // activity to start from.
        PageDriver page = new PageDriver(R.string.page_id_search);
        PlayDefine.PLAY_DATA data = new PlayDefine.PLAY_DATA();
        data.sid = "m001";
        data.contentType = "movie";
        data.jumpCode = PlayDefine.JUMPCODE.danmu;
        StaticFunction.getJumpHelper().jumpTo(PageInfoGen.generateIntent(page.activity, R.string.page_id_play),
                new HashMap<>(Collections.singletonMap("playData", data)));
        // Waits for at least 3 seconds of play time, so the comment stored under key "2" has come
        // due before anything is asserted.
        page.settleUntil(() -> BasePlaySupport.getInstance().getCurrentPlayTime() >= 3);
        return page;
    }

    /** The texts the view draws, one per line. */
    private static String drawn(View view) {
        // The bitmap is as wide as the screen, so comments anywhere along the line are drawn into
        // it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1920, 400, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        StringBuilder texts = new StringBuilder();
        // Each drawText call is one history entry, so a comment drawn twice is listed twice.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            texts.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('\n');
        }
        return texts.toString();
    }

    @Test
    public void commentsScrollWhileShownAndTheQrCodeHidesOnMenu() {
        // One comment for each second from 0 to 9, keyed by the second as a string, e.g. key "2"
        // holds "comment at 2".
        Map<String, ArrayList<CommonDefine.INFO_DANMU>> comments = new HashMap<>();
        for (int second = 0; second < 10; second++) {
            CommonDefine.INFO_DANMU comment = new CommonDefine.INFO_DANMU();
            comment.content = "comment at " + second;
            comments.put(String.valueOf(second), new ArrayList<>(Collections.singletonList(comment)));
        }
        // Stored as the VOD danmu data before the page opens, so it is in place when play starts.
        StaticFunction.getGeneralData().setAppData(SpecialDefine.KEY_APPDATA.KEY_DANMU_VOD, comments);

        PageDriver play = openDanmuProgramme();
        View danmu = play.view(com.dalrerio.live.play.R.id.danmu);
        assertTrue(danmu.isShown());
        assertTrue(drawn(danmu), drawn(danmu).contains("comment at 2"));
        assertTrue(play.screen(), play.screen().contains("扫码发送弹幕"));
        play.press("MENU");
        assertFalse(play.screen(), play.screen().contains("扫码发送弹幕"));
        // Finished so the second opening gets a new play page rather than the one above.
        play.activity.finish();

        // With the display flag false the same data must not show at all: the view is hidden and
        // no drawn text contains "comment".
        StaticFunction.getGeneralData().setAppData(SpecialDefine.KEY_APPDATA.KEY_DANMU_DISPLAY, false);
        play = openDanmuProgramme();
        danmu = play.view(com.dalrerio.live.play.R.id.danmu);
        assertFalse(danmu.isShown());
        assertFalse(drawn(danmu), drawn(danmu).contains("comment"));
    }

    @Test
    public void anOffLineChannelShowsThePushQrCoverAndKeepsTheMenuShut() {
        // The test expects this channel to be off line, so the page shows the push cover instead
        // of playing.
        PageDriver play = new PageDriver(R.string.page_id_play, "mode", "live", "sid", "ch_city_east");
        play.settleUntil(() -> play.view(com.dalrerio.live.play.R.id.push_view).isShown());
        assertTrue(play.screen(), play.screen().contains(StaticFunction.getString(com.dalrerio.live.play.R.string.push_live_qrcode_tip)));
        assertFalse(BasePlaySupport.getInstance().getIsPlaying());
        // While the cover is up MENU must not open the menu: one of its entries stays off screen.
        play.press("MENU");
        assertFalse(play.screen(), play.screen().contains("画面比例"));

        // DOWN changes to the next channel, which plays, and the cover goes away.
        play.press("DPAD_DOWN");
        play.settleUntil(() -> BasePlaySupport.getInstance().getIsPlaying());
        assertFalse(play.view(com.dalrerio.live.play.R.id.push_view).isShown());

        // Watched before, it is in the history group too, and stays off line in its own group.
        PlayHistoryRecord watched = new DBDefine.EagleLiveChannelData();
        // Marked as watched now, so ch_city_east also joins the history group.
        watched.setSid("ch_city_east");
        watched.setUpdateTime(System.currentTimeMillis());
        LiveChannelListDataHelper.getInstance().addHistoryItem(watched);
        // Three BACKs leave the play page; a new one on ch_news is then opened and waited on until
        // it plays.
        play.press("BACK", "BACK", "BACK");
        PageDriver news = new PageDriver(R.string.page_id_play, "mode", "live", "sid", "ch_news");
        news.settleUntil(() -> news.screen().contains("News One") && BasePlaySupport.getInstance().getIsPlaying());
        // The first item with this sid in the full list is checked: it must still be off line and
        // keep its Local tag.
        LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM east = LiveChannelListDataHelper.firstChannelItemBySid(
                "ch_city_east", StaticFunction.getGeneralData().getLiveChannelOneList());
        assertTrue(east.getDownLineStatus());
        assertEquals("Local", east.tagCode);
    }

    @Test
    public void aPushedVideoPlaysAndTellsWhatItCannotDoYet() {
        // The push page starts idle: nothing plays until a URL is pushed.
        PageDriver play = new PageDriver(R.string.page_id_play, "mode", "push");
        assertFalse(BasePlaySupport.getInstance().getIsPlaying());
        assertTrue(c.a().push(mServer + "/media/live/ch_news.m3u8?source=src_b"));
        play.settleUntil(() -> BasePlaySupport.getInstance().getCurrentPlayTime() >= 2);
        assertTrue(BasePlaySupport.getInstance().getIsPlaying());
        // LEFT and ENTER are not supported while a pushed video plays, and each shows its own
        // toast string.
        play.press("DPAD_LEFT");
        assertEquals(StaticFunction.getString(R.string.push_playing_unsupport_left), ShadowToast.getTextOfLatestToast());
        play.press("ENTER");
        assertEquals(StaticFunction.getString(R.string.push_playing_unsupport_ok), ShadowToast.getTextOfLatestToast());

        play.press("BACK");
        assertFalse(c.a().push(mServer + "/media/vod/m001.m3u8?source=src_a"));
    }
}
