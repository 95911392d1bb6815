/*
 * Starts the app through PageDriver.start, which builds PluginService with a launch intent before
 * any page, and checks which page opens and which channel plays. The reservation tests store a
 * programme due three minutes ahead and let the looper clock run until a reminder popup is
 * attached. They then press ENTER on the popup, which must switch to the programme's channel. The
 * reset before each test clears state kept in statics that would otherwise carry over between
 * tests. This covers the live tables, the jump helper, RuntimeData modes, channel-jump listeners,
 * the notification manager and cached global settings.
 */
package com.dalrerio.live.module.moretv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.os.SystemClock;

import com.dalrerio.live.plugin.extensions.NotificationManagerEx;
import com.dalrerio.live.plugin.extensions.RuntimeData;
import com.quadarix.basefunction.Common;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.helper.DomainPool;
import com.quadarix.module.storage.DBDefine;
import com.quadarix.module.event.core.EventBus;
import com.quadarix.module.event.core.EventType;
import com.quadarix.module.storage.DBHelper;
import com.quadarix.play.BasePlaySupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Map;

import stub.content.ContentServer;

/**
 * The app started as the host starts it, PluginService first: the play-channel link, the
 * fallback from a stuck start page, reservation reminders and ENTER on their popups.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class PluginServiceTest {
    /**
     * A plain ACTION_MAIN intent, used by the tests that start the app without a link.
     */
    private static final Intent MAIN = new Intent(Intent.ACTION_MAIN);

    @Before
    public void reset() {
        DomainPool.setBaseUrl(ContentServer.start());
        // Reservations and messages are emptied too, so only this test's reminders pop up and the
        // message count starts at zero.
        PageDriver.clearLiveData("live_history", "my_channel", "live_play_record", "reservation", "message");
        // Pages of earlier tests are never closed: the host starts with no page and nothing
        // playing, and no live player of theirs may take the channel jumps.
        StaticFunction.setJumpHelper(null);
        RuntimeData.getInstance().setPlayMode(RuntimeData.MODE_DEFAULT);
        RuntimeData.getInstance().setChannelListVisiable(false);
        RuntimeData.getInstance().setMenuVisiable(false);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(EventBus.class, "sListeners")).remove(EventType.LIVE_CHANNEL_JUMP);
        // Cleared so this test does not start with a manager kept from an earlier test.
        NotificationManagerEx.sNotificationManager = null;
        // The settings of this test's app, not those an earlier test read.
        ReflectionHelpers.setStaticField(Common.class, "sGlobalData", null);
    }

    private static void awaitChannel(PageDriver play, String name) {
        // The name may appear anywhere on the screen, not only on its second line.
        play.settleUntil(() -> play.screen().contains(name) && BasePlaySupport.getInstance().getIsPlaying());
        assertTrue(play.screen(), play.screen().contains(name));
        assertTrue(BasePlaySupport.getInstance().getIsPlaying());
    }

    /**
     * Stores a reservation of a programme that begins at the start of the minute in three
     * minutes (the title is its sid: a reminder shows once per programme).
     */
    private static Date reserve(String channelCode, String title) {
        // Rounds now down to the whole minute and adds three. At 10:41:30 the programme begins at
        // 10:44:00, between 2.5 and 3 minutes ahead.
        Date begin = new Date((System.currentTimeMillis() / 60000 + 3) * 60000);
        LiveDefine.INFO_ITEM_LIVERESERVATION item = new LiveDefine.INFO_ITEM_LIVERESERVATION();
        item.channelCode = channelCode;
        item.sid = title;
        item.title = title;
        // Day and time are stored as MM-dd and HH:mm text in the default time zone, which is why
        // begin must lie on a whole minute.
        item.playDate = new SimpleDateFormat("MM-dd").format(begin);
        item.beginTime = new SimpleDateFormat("HH:mm").format(begin);
        item.endTime = "23:59";
        DBHelper.getInstance().execute(DBDefine.ENUM_DBOPERATION.OPERATION_LIVERESERVATION_ADD, item);
        return begin;
    }

    /** Lets the clock run a second at a time until a popup shows (at most four minutes). */
    private static void awaitPopup(PageDriver page) {
        // 240 seconds is longer than the at most two minutes until the reminder, which is due a
        // minute before begin.
        page.await(240);
        assertFalse(page.popups().isEmpty());
    }

    @Test
    public void playChannelLinkOpensLiveTvOnItsChannel() {
        // The link names the channel by code. The search page id is only the fallback and must not
        // be the page that opens.
        Intent link = new Intent("com.eagleapp.live.PlayChannel").putExtra("channelCode", "ch_sports");
        awaitChannel(PageDriver.start(link, R.string.page_id_search), "Sports Plus");
        assertEquals(R.string.page_id_play, StaticFunction.getJumpHelper().getPageId());
    }

    @Test
    public void playChannelLinkWithoutAChannelOpensCctv1() {
        awaitChannel(PageDriver.start(new Intent("com.eagleapp.live.PlayChannel"), R.string.page_id_search), "CCTV-1");
    }

    @Test
    public void startStuckOnTheStartPageOpensLiveTvOnTheDefaultChannel() {
        Context context = StaticFunction.getContext();
        // launchType 1 in live_global and defaultChannelCode in live_config set up a start that
        // stays on the start page. After 4 s of clock it is still there; after 3 s more the play
        // page is open on the default channel.
        context.getSharedPreferences("live_global", Context.MODE_PRIVATE).edit().putInt("launchType", 1).commit();
        context.getSharedPreferences("live_config", Context.MODE_PRIVATE).edit()
                .putString("defaultChannelCode", "ch_movie").commit();
        PageDriver start = PageDriver.start(MAIN, R.string.page_id_start_page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(R.string.page_id_start_page, StaticFunction.getJumpHelper().getPageId());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(R.string.page_id_play, StaticFunction.getJumpHelper().getPageId());
        awaitChannel(start, "Movie Channel");
    }

    @Test
    public void reservationPopsUpAMinuteBeforeItBeginsAndEnterOpensItsChannel() {
        long wall = System.currentTimeMillis();
        long clock = SystemClock.uptimeMillis();
        Date begin = reserve("ch_movie", "Late Film");
        PageDriver search = PageDriver.start(MAIN, R.string.page_id_search);
        awaitPopup(search);
        // Measures how far the popup came from one minute before begin, on wall time: the wall
        // time at the start plus the looper time spent since. For example, with begin 180000 ms
        // after that wall time and 120500 ms of clock spent, early is 180000 - 60000 - 120500 =
        // -500, within the 3 s allowed.
        long early = begin.getTime() - 60000 - wall - (SystemClock.uptimeMillis() - clock);
        assertTrue("popup " + early + " ms before the minute ahead", Math.abs(early) < 3000);
        assertTrue(search.screen(), search.screen().contains("您预约的《Late Film》即将开始"));
        // The reminder is also stored as exactly one message row with its title.
        assertEquals(1, DatabaseUtils.queryNumEntries(DBHelper.getInstance().getReadableDatabase(), "message",
                "title = ?", new String[] {"您预约的《Late Film》即将开始"}));

        search.press("ENTER");
        assertTrue(search.popups().isEmpty());
        awaitChannel(search, "Movie Channel");
    }

    @Test
    public void enterOnAPopupOverLiveTvSwitchesToItsChannelAndThePlayingOneGetsNone() {
        reserve("ch_news", "Noon Report");
        reserve("ch_movie", "Evening Film");
        PageDriver play = PageDriver.start(MAIN, R.string.page_id_play, "mode", "live", "sid", "ch_news", "showList", "0");
        awaitChannel(play, "News One");
        awaitPopup(play);
        // Four more seconds give the second reminder time to appear. Only the Evening Film popup
        // may be there, since the channel already playing gets no reminder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, play.popups().size());
        assertTrue(play.screen(), play.screen().contains("您预约的《Evening Film》即将开始"));
        assertFalse(play.screen(), play.screen().contains("Noon Report"));

        // press sends the key to the frontmost popup. It switches the channel while the play page
        // stays open.
        play.press("ENTER");
        assertTrue(play.popups().isEmpty());
        awaitChannel(play, "Movie Channel");
        assertEquals(R.string.page_id_play, StaticFunction.getJumpHelper().getPageId());
    }
}
