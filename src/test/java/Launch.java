import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrerio.live.module.moretv.MainActivity;
import com.dalrerio.live.module.moretv.R;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.DomainPool;
import com.quadarix.module.jump.PageInfoGen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stub.content.ContentServer;

/**
 * The start: opens a page of the module as the host app would, with the content stand-in server
 * behind every host, sends remote-control keys, prints what the screen shows and writes a PNG.
 *
 *   mvn -q test -Dtest=Launch -Dpage=search|program_list|filter [-DcontentType=movie] [-DsiteCode=..]
 *       [-Dkeys=DOWN,DOWN,RIGHT,ENTER] [-Dpng=target/launch.png]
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
                : page.equals("filter") ? R.string.page_id_filter_page : R.string.page_id_search;
        Intent intent = PageInfoGen.generateIntent(StaticFunction.getContext(), pageId)
                .setClass(StaticFunction.getContext(), MainActivity.class);
        for (String extra : new String[] {"contentType", "siteCode", "keyword"}) {
            if (System.getProperty(extra) != null) {
                intent.putExtra(extra, System.getProperty(extra));
            }
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        settle(root);
        for (String key : System.getProperty("keys", "").split(",")) {
            if (key.trim().isEmpty()) {
                continue;
            }
            String name = key.trim().toUpperCase();
            if (name.matches("UP|DOWN|LEFT|RIGHT|CENTER")) {
                name = "DPAD_" + name;
            }
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            settle(root);
        }
        StringBuilder screen = new StringBuilder();
        texts(root, screen, 0);
        System.out.println("=== screen (" + page + ", keys " + System.getProperty("keys", "") + ")\n" + screen);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== picture: " + png);
        ContentServer.stop();
    }

    /** Lets requests answer, animations run and the window draw, for a second. */
    private static void settle(View root) throws InterruptedException {
        Bitmap scratch = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        long end = SystemClock.uptimeMillis() + 1000;
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            root.draw(new Canvas(scratch));
            Thread.sleep(10);
        }
    }

    /** The texts of the visible views, indented by depth. */
    private static void texts(View view, StringBuilder out, int depth) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ".repeat(depth)).append(view.getClass().getSimpleName()).append(": ")
                    .append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out, depth + 1);
            }
        }
    }
}
