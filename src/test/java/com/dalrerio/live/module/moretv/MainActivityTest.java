/*
 * For each of three pages, opens MainActivity through PageDriver with contentType "tv". It then
 * checks the jump helper's page id and forwarded value, that a view from the page's layout is
 * visible, and that BACK finishes the activity. Each round builds a new driver, so the pages never
 * share an activity.
 */
package com.dalrerio.live.module.moretv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.DomainPool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.content.ContentServer;

/** MainActivity opens the page its intent names, hands it the intent's values, and BACK closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class MainActivityTest {

    @Before
    public void startServer() {
        DomainPool.setBaseUrl(ContentServer.start());
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void opensEachPageOfItsIntent() {
        // Each row pairs a page id with a view from that page's layout; finding the view visible
        // shows the page was built.
        int[][] pages = {
                {R.string.page_id_search, com.dalrerio.live.base.R.id.activity_search_keyboardview},
                {R.string.page_id_program_list, com.dalrerio.live.base.R.id.channel_view_left_list},
                {R.string.page_id_filter_page, com.dalrerio.live.base.R.id.activity_program_filter_list_left},
        };
        for (int[] page : pages) {
            PageDriver driver = new PageDriver(page[0], "contentType", "tv");
            assertEquals(page[0], StaticFunction.getJumpHelper().getPageId());
            // The forwarded value must reach the page unchanged.
            assertEquals("tv", StaticFunction.getJumpHelper().getPageData().getForwardValue("contentType"));
            View content = driver.view(page[1]);
            assertNotNull(content);
            assertEquals(View.VISIBLE, content.getVisibility());
            driver.press("BACK");
            assertTrue(driver.activity.isFinishing());
        }
    }
}
