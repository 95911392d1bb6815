import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalrerio.live.module.moretv.PageDriver;
import com.dalrerio.live.module.moretv.R;
import com.quadarix.helper.DomainPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stub.content.ContentServer;

/**
 * The start: opens a page of the module as the host app would, with the content stand-in server
 * behind every host, sends remote-control keys, prints what the screen shows and writes a PNG.
 *
 *   mvn -q test -Dtest=Launch -Dpage=search|program_list|filter|play|shortvideo_subject [-DcontentType=movie]
 *       [-DsiteCode=..] [-Dmode=live] [-Dsid=ch_news] [-DshowList=1] [-DshortVideoSubCode=svs_pets]
 *       [-DshortVideoType=6] [-DshortVideoSid=..] [-DshortVideoTitle=..] [-Dkeys=DOWN,DOWN,RIGHT,ENTER]
 *       [-Dpng=target/launch.png]
 * Keys: UP DOWN LEFT RIGHT ENTER BACK MENU, or any KeyEvent name without KEYCODE_ (e.g. A, 1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        DomainPool.setBaseUrl(ContentServer.start());
        String page = System.getProperty("page", "search");
        int pageId = page.equals("program_list") ? R.string.page_id_program_list
                : page.equals("filter") ? R.string.page_id_filter_page
                : page.equals("play") ? R.string.page_id_play
                : page.equals("shortvideo_subject") ? R.string.page_id_shortvideo_subject : R.string.page_id_search;
        List<Object> values = new ArrayList<>();
        for (String extra : new String[] {"contentType", "siteCode", "keyword", "mode", "sid", "showList",
                "shortVideoSubCode", "shortVideoSid", "shortVideoTitle", "shortVideoType"}) {
            if (System.getProperty(extra) != null) {
                values.add(extra);
                values.add(extra.equals("shortVideoType") ? (Object) Integer.valueOf(System.getProperty(extra))
                        : System.getProperty(extra));
            }
        }
        PageDriver driver = new PageDriver(pageId, values.toArray());
        int toasts = printToast(0);
        for (String key : System.getProperty("keys", "").split(",")) {
            String name = key.trim().toUpperCase();
            if (!name.isEmpty()) {
                driver.press(name.matches("UP|DOWN|LEFT|RIGHT|CENTER") ? "DPAD_" + name : name);
                toasts = printToast(toasts);
            }
        }
        System.out.println("=== screen (" + page + ", keys " + System.getProperty("keys", "") + ")\n" + driver.screen());

        View root = driver.activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== picture: " + png);
        ContentServer.stop();
    }

    /** Prints the toast shown last when one was shown since the count given; the new count. */
    private static int printToast(int shown) {
        if (ShadowToast.shownToastCount() > shown) {
            System.out.println("=== toast: " + ShadowToast.getTextOfLatestToast());
        }
        return ShadowToast.shownToastCount();
    }
}
