/*
 * Runs each page's data request end to end against a local ContentServer. Before every test the
 * server is started, DomainPool is pointed at the address that start returns, and every
 * KEY_APPDATA slot of the shared GeneralDataManager is emptied. Each test hands a callback to a
 * helper through call, which pumps the main looper until that callback reports an HTTP_STATE. The
 * test then reads the parsed result back out of the same GeneralDataManager the pages read from.
 * The server stays up across tests and is stopped once after the class, when the base URL is also
 * reset.
 */
package com.quadarix.helper.home.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;

import com.dalrerio.live.data.request.LiveChannelListDataHelper;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.CommonDefine.HTTP_STATE;
import com.quadarix.basefunction.InterfaceDefine.HttpCallback;
import com.quadarix.basefunction.SpecialDefine.KEY_APPDATA;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.helper.DomainPool;
import com.quadarix.helper.home.data.GeneralDataManager;
import com.quadarix.module.storage.DBHelper;
import com.quadarix.play.data.CarouselDataManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stub.content.ContentServer;

/** Every data request of the pages, sent through the HTTP helpers to the stand-in content server. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    /**
     * One instance shared through StaticFunction, so whatever a request stores here stays visible
     * to every later test until it is cleared.
     */
    private final GeneralDataManager data = StaticFunction.getGeneralData();

    @Before
    public void startServer() {
        // ContentServer.start returns the base URL that every helper request in the test is built
        // on, so it must be set before any call below.
        DomainPool.setBaseUrl(ContentServer.start());
        // The shared data may hold answers of earlier tests in this JVM; every job here must ask the server.
        for (KEY_APPDATA key : KEY_APPDATA.values()) {
            data.clearData(key);
        }
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
        // Drops the server's address once it is stopped, so nothing run after this class is sent
        // to it.
        DomainPool.setBaseUrl(null);
    }

    /**
     * Polls for up to 10000 ms, in steps of about 20 ms. On timeout it returns silently and leaves
     * the caller to fail on whatever it checks next.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Robolectric's main looper runs queued tasks only when told to, so a callback posted
            // back to the main thread is delivered only here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The one-element array lets the lambda hand its state out to this method. The first state
     * received is returned, or null if none arrives within await's limit, and the caller's
     * assertEquals then fails.
     */
    private static HTTP_STATE call(Consumer<HttpCallback> request) throws InterruptedException {
        final HTTP_STATE[] state = new HTTP_STATE[1];
        request.accept(s -> state[0] = s);
        await(() -> state[0] != null);
        return state[0];
    }

    @Test
    public void searchResultAndHotKeywords() throws Exception {
        MoreTvHttpHelper helper = MoreTvHttpHelper.getInstance();
        // The search for "STAR" must succeed, and the first programme of the first result tag must
        // be titled "Star Harbor".
        assertEquals(HTTP_STATE.STATE_SUCCESS, call(cb -> helper.requestSearchResult("STAR", cb)));
        CommonDefine.INFO_SEARCH_RESULT result = data.getSearchResult();
        assertFalse(result.bResultEmpty);
        assertEquals("Star Harbor", result.tagList.get(0).programList.get(0).title);

        // An empty content type is expected to yield 12 hot keys. The "movie" request that follows
        // must yield only keys whose contentType is "movie".
        assertEquals(HTTP_STATE.STATE_SUCCESS, call(cb -> helper.requestSearchHotKey("", cb)));
        assertEquals(12, data.getSearchHotKey().size());
        assertEquals(HTTP_STATE.STATE_SUCCESS, call(cb -> helper.requestSearchHotKey("movie", cb)));
        for (CommonDefine.INFO_SEARCH_HOTKEY key : data.getSearchHotKey()) {
            assertEquals("movie", key.contentType);
        }
    }

    @Test
    public void programSitesAndListPages() throws Exception {
        MoreTvHttpHelper helper = MoreTvHttpHelper.getInstance();
        assertEquals(HTTP_STATE.STATE_SUCCESS, call(helper::requestProgramSite));
        CommonDefine.INFO_LISTSITE.INFO_SITEITEM hot = null;
        // Keeps the last item whose code is "movie_hot". Null after the loop means the movie site
        // list has no such row.
        for (CommonDefine.INFO_LISTSITE.INFO_SITEITEM item : data.getProgramSite("movie").itemList) {
            hot = "movie_hot".equals(item.code) ? item : hot;
        }
        assertNotNull(hot);

        // As PosterDataManager asks for a row: the content type's page size (10 for movies), page 1 then 2.
        final CommonDefine.INFO_LISTSITE.INFO_SITEITEM row = hot;
        for (int page = 1; page <= 2; page++) {
            final int p = page;
            assertEquals(HTTP_STATE.STATE_SUCCESS, call(cb -> helper.requestProgramList("movie", row.code, row.itemType,
                    10, p, false, cb, GeneralHttpHelper.getInstance())));
        }
        // Page 1 is full at 10 items and page 2 starts at sid "m010". A pageCount of 3 at 10 per
        // page means the row holds between 21 and 30 items.
        assertEquals(10, data.getProgramList("movie_hot", 1).size());
        assertEquals("m010", data.getProgramList("movie_hot", 2).get(0).sid);
        assertEquals(3, data.getProgramListInfo("movie_hot").pageCount);
    }

    @Test
    public void retrievalSiteAndFilteredList() throws Exception {
        MoreTvHttpHelper helper = MoreTvHttpHelper.getInstance();
        assertEquals(HTTP_STATE.STATE_SUCCESS, call(helper::requestRetrievalSite));
        CommonDefine.INFO_RETRIVALSITE site = data.getRetrievalSite("movie");
        // The filter built below needs at least three filter groups and at least one sort option.
        assertTrue(site.retrievalCode.size() >= 3);
        assertFalse(site.sortList.isEmpty());

        // The filter path as FilterDataManager builds it: "&<code>=<tag>" per group, then the sort.
        StringBuilder filter = new StringBuilder();
        String area = null;
        for (int i = 0; i < site.retrievalCode.size(); i++) {
            // Each group defaults to its first tag. The inner loop swaps in the tag coded "us"
            // where the group has one, and area keeps that tag's display name. For example, with
            // three groups where only the second offers "us", the path becomes
            // "&g0=t0&g1=us&g2=t2&sort=s0".
            CommonDefine.INFO_RETRIVALSITE.INFO_SITEITEM pick = site.retrievalTagList.get(i).get(0); // "All"
            for (CommonDefine.INFO_RETRIVALSITE.INFO_SITEITEM tag : site.retrievalTagList.get(i)) {
                pick = "us".equals(tag.code) ? tag : pick;
            }
            area = "us".equals(pick.code) ? pick.name : area;
            filter.append('&').append(site.retrievalCode.get(i)).append('=').append(pick.code);
        }
        filter.append("&sort=").append(site.sortList.get(0).code);
        // As a filter change asks it (FilterDataManager: held pages cleared, no request flag recorded).
        assertEquals(HTTP_STATE.STATE_SUCCESS, call(cb -> helper.requestRetrievalList("movie", filter.toString(), 10, 1,
                true, true, cb)));
        List<CommonDefine.INFO_BASEITEM> list = data.getRetrievalList(1);
        // All three filtered items must carry the "us" tag's name as their location. If no group
        // offered "us", area stays null.
        assertEquals(3, list.size());
        for (CommonDefine.INFO_BASEITEM item : list) {
            assertEquals(area, item.location);
        }
    }

    @Test
    public void liveChannelsWithHistoryCurrentProgrammesAndGuide() throws Exception {
        // The history row is written straight into the live_history table. getHistoryData then
        // loads it, and the channel list must show it as the "history" group at index 1.
        ContentValues row = new ContentValues();
        row.put("sid", "ch_movie");
        row.put("name", "Movie Channel");
        row.put("imageUrl", "");
        row.put("updateTime", System.currentTimeMillis());
        DBHelper.getInstance().getWritableDatabase().insert("live_history", null, row);
        LiveChannelListDataHelper.getInstance().getHistoryData();

        assertEquals(HTTP_STATE.STATE_SUCCESS, call(cb -> LiveChannelListDataHelper.getInstance().requestLiveChannelList(cb)));
        ArrayList<LiveDefine.INFO_LIVECHANNEL> groups = data.getLiveChannelList();
        assertEquals("history", groups.get(1).channelTagCode);
        assertEquals("ch_movie", groups.get(1).channelList.get(0).sid);
        List<String> codes = new ArrayList<>();
        for (LiveDefine.INFO_LIVECHANNEL group : groups) {
            codes.add(group.channelTagCode);
        }
        // The codes list is passed as the failure message, so a missing group shows the tag codes
        // that did arrive.
        assertTrue(codes.toString(), codes.containsAll(List.of("national", "carousel", "cities")));

        PlayHttpHelper play = PlayHttpHelper.getInstance();
        assertEquals(HTTP_STATE.STATE_SUCCESS, call(play::requestLiveCurrentPlayProgram));
        assertNotNull(data.getChannelPlayProgramList().get("ch_news").title);

        assertEquals(HTTP_STATE.STATE_SUCCESS, call(cb -> play.requestEightDayProgramList(1, "ch_news", cb)));
        List<LiveDefine.LiveChannelProgramGroup> guide = data.getEightDayPlayProgramMap().get("ch_news");
        // The guide for "ch_news" must span eight day groups, and the first day must hold at least
        // one programme.
        assertEquals(8, guide.size());
        assertFalse(guide.get(0).programList.isEmpty());
    }

    @Test
    public void carouselProgrammeAndSources() throws Exception {
        // Sources and errors are collected into lists, so await can stop on whichever arrives
        // first.
        final List<List<LiveDefine.INFO_CHANNELSOURCE>> sources = new ArrayList<>();
        final List<Throwable> errors = new ArrayList<>();
        final List<LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem> current = new ArrayList<>();
        // As the live player plays a carousel channel: the programme on now, then its sources.
        CarouselDataManager.getInstance().getCurrentProgram("car_classic")
                .flatMapObservable(items -> {
                    current.addAll(items);
                    // Only the first programme on now feeds the detail request. An empty items
                    // list would throw inside flatMapObservable, and that error reaches errors.
                    return CarouselDataManager.getInstance().getDatailObservable(items.get(0).sid, items.get(0).contentType);
                })
                .subscribe(sources::add, errors::add);
        await(() -> !sources.isEmpty() || !errors.isEmpty());
        assertTrue(errors.toString(), errors.isEmpty());
        assertEquals("car_classic", current.get(0).channelCode);
        // The first source's play URL must contain "/media/vod/" followed by the sid of the
        // programme on now.
        assertTrue(sources.get(0).get(0).playUrl.contains("/media/vod/" + current.get(0).sid));
    }

    @Test
    public void shortVideoList() throws Exception {
        assertEquals(HTTP_STATE.STATE_SUCCESS,
                call(cb -> PlayHttpHelper.getInstance().requestShortVideoInfo("sv002", "funny", 1, cb)));
        // The first short video returned must be the one whose code was asked for, "sv002".
        assertEquals("sv002", data.getShortVideoInfo().list.get(0).code);
    }

    @Test
    public void serverDownReportsHostError() throws Exception {
        // Port 0 lets the OS pick a free port, and the try closes the socket again, so nothing
        // listens there. The request is then refused and must come back as STATE_HOSTERROR. The
        // next test's @Before restores the server's URL.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        DomainPool.setBaseUrl("http://127.0.0.1:" + port);
        assertEquals(HTTP_STATE.STATE_HOSTERROR,
                call(cb -> MoreTvHttpHelper.getInstance().requestSearchResult("STAR", cb)));
    }
}
