/*
 * Drives one page from system properties. It points DomainPool at a freshly started ContentServer,
 * maps -Dpage to a page id, builds the page extras as name/value pairs, writes shared preferences
 * and an optional reservation, then opens the page through PageDriver with the launch intent. The
 * preferences and the reservation are written before PageDriver.start so they are in place when
 * the page opens. After the optional wait and push, it presses the keys in order and prints any
 * new toast after each one. It ends by printing the screen text and drawing the window and any
 * popups into a PNG.
 */
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalrerio.live.module.moretv.PageDriver;
import com.dalrerio.live.module.moretv.R;
import com.dalrerio.live.push.c;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.helper.DomainPool;
import com.quadarix.module.storage.DBDefine;
import com.quadarix.module.storage.DBHelper;
import com.quadarix.play.BasePlaySupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stub.content.ContentServer;

/**
 * The start: opens a page of the module as the host app would, with the content stand-in server
 * behind every host, sends remote-control keys, prints what the screen shows and writes a PNG.
 *
 *   mvn -q test -Dtest=Launch -Dpage=search|program_list|filter|play|start|shortvideo_subject [-DcontentType=movie]
 *       [-DsiteCode=..] [-Dmode=live|push|6|8|99] [-Dsid=ch_news] [-DshowList=1] [-DtagCode=..] [-DlinkValue=..]
 *       [-DtagType=2] [-DentryType=4] [-DplayDate=MM-dd -DplayTimeStart=HH:mm -DplayTimeEnd=HH:mm]
 *       [-Dpush=/media/vod/m001.m3u8?source=src_a] [-DshortVideoSubCode=svs_pets] [-DshortVideoType=6]
 *       [-DshortVideoSid=..] [-DshortVideoTitle=..] [-Daction=com.eagleapp.live.PlayChannel] [-DchannelCode=..]
 *       [-DactionFrom=..] [-DlaunchType=1] [-DdefaultChannelCode=..] [-DdefaultChannelGroup=..]
 *       [-Dreserve=<channel code>[,<title>]] [-Dwait=<seconds>] [-Dkeys=DOWN,DOWN,RIGHT,ENTER] [-Dpng=target/launch.png]
 * -Dpush hands the push stand-in a phone push of that URL (a path is on the content server) once
 * the page is open, and waits until it has played 2 s.
 * Keys: UP DOWN LEFT RIGHT ENTER BACK MENU, or any KeyEvent name without KEYCODE_ (e.g. A, 1).
 * PluginService starts first, with the host's launch intent (the action and its extras).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        String server = ContentServer.start();
        DomainPool.setBaseUrl(server);
        String page = System.getProperty("page", "search");
        // A missing or unknown -Dpage falls through to the search page.
        int pageId = page.equals("program_list") ? R.string.page_id_program_list
                : page.equals("filter") ? R.string.page_id_filter_page
                : page.equals("play") ? R.string.page_id_play
                : page.equals("start") ? R.string.page_id_start_page
                : page.equals("shortvideo_subject") ? R.string.page_id_shortvideo_subject : R.string.page_id_search;
        // A flat list of alternating extra name and value, in the order of the array below; only
        // properties that are set are added.
        List<Object> values = new ArrayList<>();
        for (String extra : new String[] {"contentType", "siteCode", "keyword", "mode", "sid", "showList",
                "tagCode", "linkValue", "tagType", "entryType", "playDate", "playTimeStart", "playTimeEnd",
                "shortVideoSubCode", "shortVideoSid", "shortVideoTitle", "shortVideoType"}) {
            if (System.getProperty(extra) != null) {
                values.add(extra);
                // shortVideoType is passed as an Integer, and a non-numeric value makes
                // Integer.valueOf throw and stops the run. Every other extra stays a string.
                values.add(extra.equals("shortVideoType") ? (Object) Integer.valueOf(System.getProperty(extra))
                        : System.getProperty(extra));
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        // launchType is 0 when the property is absent; commit writes the preference synchronously.
        context.getSharedPreferences("live_global", Context.MODE_PRIVATE).edit()
                .putInt("launchType", Integer.getInteger("launchType", 0)).commit();
        // An absent property stores null under these two keys.
        context.getSharedPreferences("live_config", Context.MODE_PRIVATE).edit()
                .putString("defaultChannelCode", System.getProperty("defaultChannelCode"))
                .putString("defaultChannelGroup", System.getProperty("defaultChannelGroup")).commit();
        if (System.getProperty("reserve") != null) {
            // -Dreserve takes a channel code and an optional title, separated by a comma.
            reserve(System.getProperty("reserve").split(","));
        }
        // Without -Daction the intent's action is ACTION_MAIN.
        Intent launch = new Intent(System.getProperty("action", Intent.ACTION_MAIN));
        for (String extra : new String[] {"channelCode", "actionFrom"}) {
            if (System.getProperty(extra) != null) {
                launch.putExtra(extra, System.getProperty(extra));
            }
        }
        PageDriver driver = PageDriver.start(launch, pageId, values.toArray());
        // Waits for the number of seconds given by -Dwait, 0 by default.
        driver.await(Integer.getInteger("wait", 0));
        String push = System.getProperty("push");
        if (push != null) {
            // A value starting with / is treated as a path on the content server and prefixed with
            // its base URL; any other value is passed as given.
            c.a().push(push.startsWith("/") ? server + push : push);
            // Blocks until the player reports at least 2 of play time.
            driver.settleUntil(() -> BasePlaySupport.getInstance().getCurrentPlayTime() >= 2);
        }
        // Counting from 0 means a toast shown while the page opened is printed before the first
        // key.
        int toasts = printToast(0);
        // An empty -Dkeys splits into a single empty entry, which is skipped below.
        for (String key : System.getProperty("keys", "").split(",")) {
            String name = key.trim().toUpperCase();
            if (!name.isEmpty()) {
                // Arrow names and CENTER become DPAD_ key names; other names such as ENTER, BACK
                // or A are passed as given.
                driver.press(name.matches("UP|DOWN|LEFT|RIGHT|CENTER") ? "DPAD_" + name : name);
                toasts = printToast(toasts);
            }
        }
        System.out.println("=== screen (" + page + ", keys " + System.getProperty("keys", "") + ")\n" + driver.screen());

        View root = driver.activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // Each popup is drawn on top after the canvas is shifted right by half the width
        // difference; a 600-wide popup in a 1920 window moves 660 right.
        for (View popup : driver.popups()) {
            canvas.translate((root.getWidth() - popup.getWidth()) / 2f, 0);
            popup.draw(canvas);
        }
        String png = System.getProperty("png", "target/launch.png");
        // try-with-resources closes the file even when compress throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== picture: " + png);
        ContentServer.stop();
    }

    /** Stores a reservation of a programme on a channel that begins in two minutes. */
    private static void reserve(String[] channelAndTitle) {
        // The programme begins two minutes (120000 ms) from now, and its date and start time are
        // stored as MM-dd and HH:mm text.
        Date begin = new Date(System.currentTimeMillis() + 2 * 60 * 1000);
        LiveDefine.INFO_ITEM_LIVERESERVATION item = new LiveDefine.INFO_ITEM_LIVERESERVATION();
        item.channelCode = channelAndTitle[0];
        // The sid is the channel code plus _reserved, and the title defaults to the code when none
        // is given.
        item.sid = channelAndTitle[0] + "_reserved";
        item.title = channelAndTitle.length > 1 ? channelAndTitle[1] : channelAndTitle[0];
        item.playDate = new SimpleDateFormat("MM-dd").format(begin);
        item.beginTime = new SimpleDateFormat("HH:mm").format(begin);
        // The end time is fixed at 23:59.
        item.endTime = "23:59";
        DBHelper.getInstance().execute(DBDefine.ENUM_DBOPERATION.OPERATION_LIVERESERVATION_ADD, item);
    }

    /** Prints the toast shown last when one was shown since the count given; the new count. */
    private static int printToast(int shown) {
        // Only the latest toast is printed, so two toasts after one key show as a single line.
        if (ShadowToast.shownToastCount() > shown) {
            System.out.println("=== toast: " + ShadowToast.getTextOfLatestToast());
        }
        return ShadowToast.shownToastCount();
    }
}
