/*
 * Feeds each parser a hand-written JSON body, with no network involved, and checks where the
 * parsed data lands in the shared GeneralDataManager. parse sets the body and the callback, calls
 * run directly so parsing happens on the test thread, then idles the main looper so that a
 * callback posted there fires before the state is read. Nothing is cleared between tests. Each
 * test therefore checks only keys its own bodies write, and reads grouped lists from positions its
 * body decides, such as the last live group.
 */
package com.quadarix.module.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalrerio.live.data.request.LiveChannelParser;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.CommonDefine.HTTP_STATE;
import com.quadarix.basefunction.SpecialDefine.KEY_APPDATA;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.helper.home.data.GeneralDataManager;
import com.quadarix.module.search.SearchType;
import com.quadarix.play.parser.ShortVideoParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Each parser a job uses, fed the JSON its request answers with, lands the data where its page reads it. */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {
    /**
     * One programme item in JSON. Only title and sid vary; imgUrl is empty, linkType is 1,
     * contentType is "movie" and score is "8.1" for every item.
     */
    private static final String ITEM = "{\"title\":\"%s\",\"sid\":\"%s\",\"imgUrl\":\"\",\"linkType\":1,"
            + "\"contentType\":\"movie\",\"score\":\"8.1\"}";

    private final GeneralDataManager data = StaticFunction.getGeneralData();

    /**
     * Returns null if the parser never calls back. The parser is reused as given, so the same
     * instance can be fed several bodies in turn, as rejectedBodiesReportError does.
     */
    private static HTTP_STATE parse(BaseDataParser parser, String body) {
        final HTTP_STATE[] state = new HTTP_STATE[1];
        parser.setParseData(body);
        parser.setCallback(s -> state[0] = s);
        parser.run();
        shadowOf(Looper.getMainLooper()).idle();
        return state[0];
    }

    private static String item(String title, String sid) {
        return String.format(ITEM, title, sid);
    }

    @Test
    public void searchResultAndHotKeys() {
        String result = "{\"status\":200,\"searchkey\":\"hero\",\"items\":[],\"movietv\":["
                + "{\"sid\":\"m1\",\"title\":\"Hero\",\"contentType\":\"movie\",\"director\":[\"Zhang\"],\"cast\":[\"Li\"]}],"
                + "\"zongyi\":[],\"hot\":[],\"comickids\":[],\"sports\":[],\"mv\":[],"
                + "\"person\":[{\"name\":\"Jet Li\",\"high\":\"\",\"image\":\"\"}]}";
        // In RESULT mode, the movietv entries must land in the tag at index 1, titled
        // SearchType.Category.MOVIE, and the person entry must land in actorList.
        assertEquals(HTTP_STATE.STATE_SUCCESS, parse(new SearchParserVod(SearchType.Mode.RESULT), result));
        CommonDefine.INFO_SEARCH_RESULT searchResult = data.getSearchResult();
        assertFalse(searchResult.bResultEmpty);
        assertEquals(SearchType.Category.MOVIE, searchResult.tagList.get(1).title);
        assertEquals("Hero", searchResult.tagList.get(1).programList.get(0).title);
        assertEquals("Jet Li", searchResult.actorList.itemList.get(0).name);

        String hot = "{\"status\":200,\"data\":[{\"searchCode\":\"h1\",\"contentType\":\"tv\",\"title\":\"News\"}]}";
        // The same parser class in HOT_KEY mode reads a top-level "data" array of hot keys
        // instead.
        assertEquals(HTTP_STATE.STATE_SUCCESS, parse(new SearchParserVod(SearchType.Mode.HOT_KEY), hot));
        assertEquals("News", data.getSearchHotKey().get(0).title);
    }

    @Test
    public void programSitesWithSecondLevel() {
        String body = "{\"children\":[{\"name\":\"电影\",\"contentType\":\"movie\",\"children\":["
                + "{\"name\":\"Hot\",\"code\":\"movie_hot\",\"type\":1},"
                + "{\"name\":\"Stations\",\"code\":\"mv_station\",\"type\":8,\"children\":[{\"name\":\"Pop\",\"code\":\"pop\",\"type\":1}]}]}]}";
        ProgramSiteParser parser = new ProgramSiteParser();
        // In SITE_OTHER mode, rows go into the movie site's item list. The children of the type-8
        // row "mv_station" are stored apart and looked up by that row's code.
        parser.setParseMode(CommonDefine.TYPE_PROGRAM_SITE.SITE_OTHER);
        assertEquals(HTTP_STATE.STATE_SUCCESS, parse(parser, body));
        CommonDefine.INFO_LISTSITE site = data.getProgramSite("movie");
        assertEquals("movie_hot", site.itemList.get(0).code);
        assertEquals("pop", data.getSecondSiteByTagCode("mv_station").get(0).code);
    }

    @Test
    public void programListPages() {
        String body = "{\"status\":200,\"data\":[{\"code\":\"movie_hot\",\"contentType\":\"movie\",\"currentPage\":2,"
                + "\"count\":25,\"pageCount\":3,\"items\":[" + item("A", "a1") + "," + item("B", "b1") + "]}]}";
        ProgramListParser parser = new ProgramListParser();
        parser.setParseMode(CommonDefine.TYPE_PROGRAM_LIST.GENERAL_PROGRAM_LIST);
        // The flag names content type "movie", code "movie_hot" and page 2. Only that page is
        // filled: page 1 stays null, while count 25 is kept in the row's list info.
        parser.setRequestFlag(false, "movie", "movie_hot", 2);
        assertEquals(HTTP_STATE.STATE_SUCCESS, parse(parser, body));
        assertEquals("b1", data.getProgramList("movie_hot", 2).get(1).sid);
        assertNull(data.getProgramList("movie_hot", 1));
        assertEquals(25, data.getProgramListInfo("movie_hot").count);

        // An empty page stores an empty list under its own number and keeps the pages already loaded.
        ProgramListParser empty = new ProgramListParser();
        empty.setParseMode(CommonDefine.TYPE_PROGRAM_LIST.GENERAL_PROGRAM_LIST);
        empty.setRequestFlag(false, "movie", "movie_hot", 3);
        // A body with an empty data array still succeeds. It leaves page 3 as an empty list rather
        // than null, and page 2 keeps item "b1".
        assertEquals(HTTP_STATE.STATE_SUCCESS, parse(empty, "{\"status\":200,\"data\":[]}"));
        assertEquals(0, data.getProgramList("movie_hot", 3).size());
        assertEquals("b1", data.getProgramList("movie_hot", 2).get(1).sid);
    }

    @Test
    public void retrievalSiteAndFilteredList() {
        String site = "{\"children\":[{\"name\":\"电影\",\"code\":\"movie\",\"children\":["
                + "{\"code\":\"sort\",\"children\":[{\"name\":\"最热\",\"code\":\"hot\"}]},"
                + "{\"code\":\"area\",\"children\":[{\"name\":\"内地\",\"code\":\"cn\"}]}]}]}";
        // The "sort" group fills sortList and is not counted among the filter groups. That is why
        // the area group, with its tag "cn", sits at index 0 of retrievalTagList.
        assertEquals(HTTP_STATE.STATE_SUCCESS, parse(new RetrievalSiteParser(), site));
        CommonDefine.INFO_RETRIVALSITE retrievalSite = data.getRetrievalSite("movie");
        assertEquals("hot", retrievalSite.sortList.get(0).code);
        assertEquals("cn", retrievalSite.retrievalTagList.get(0).get(0).code);

        String list = "{\"status\":200,\"data\":[{\"searchKey\":\"contentType=movie&area=cn\",\"currentPage\":1,"
                + "\"count\":1,\"pageCount\":1,\"items\":[" + item("C", "c1") + "]}]}";
        RetrievalListParser parser = new RetrievalListParser();
        // The flag's search key matches the body's searchKey. The stale case below shows that a
        // differing key does not succeed.
        parser.setRequestFlag("contentType=movie&area=cn", 1);
        assertEquals(HTTP_STATE.STATE_SUCCESS, parse(parser, list));
        assertEquals("c1", data.getRetrievalList(1).get(0).sid);
        assertEquals(1, data.getRetrievalListInfo().count);
    }

    @Test
    public void liveChannelsCurrentProgramsAndGuide() {
        String channels = "{\"status\":200,\"data\":[{\"tagName\":\"央视\",\"tagCode\":\"cctv\",\"weight\":2,\"list\":["
                + "{\"chid\":1,\"code\":\"cctv1\",\"name\":\"CCTV-1\",\"playList\":[{\"source\":\"s1\",\"url\":\"http://x/1\"}]},"
                + "{\"chid\":2,\"code\":\"cctv2\",\"name\":\"CCTV-2\",\"playList\":[]}]}]}";
        LiveChannelParser channelParser = new LiveChannelParser();
        channelParser.setParseMode(KEY_APPDATA.KEY_PARSEMODE_CHANNELONE);
        assertEquals(HTTP_STATE.STATE_SUCCESS, parse(channelParser, channels));
        ArrayList<LiveDefine.INFO_LIVECHANNEL> groups = data.getLiveChannelOneList();
        // The parsed group is read from the end of the one-channel list. cctv2, with an empty
        // playList, must be dropped, leaving only CCTV-1 and its single source URL.
        LiveDefine.INFO_LIVECHANNEL cctv = groups.get(groups.size() - 1);
        assertEquals("cctv", cctv.channelTagCode);
        assertEquals(1, cctv.channelList.size());
        assertEquals("http://x/1", cctv.channelList.get(0).sourceList.get(0).playUrl);

        // A channel without a play list is left out alone; its tag keeps the others.
        LiveChannelParser noPlayList = new LiveChannelParser();
        noPlayList.setParseMode(KEY_APPDATA.KEY_PARSEMODE_CHANNELONE);
        // Removing the playList key of cctv2 altogether must still parse successfully, with CCTV-1
        // first in the group.
        assertEquals(HTTP_STATE.STATE_SUCCESS, parse(noPlayList, channels.replace(",\"playList\":[]", "")));
        groups = data.getLiveChannelOneList();
        assertEquals("CCTV-1", groups.get(groups.size() - 1).channelList.get(0).channelName);

        String current = "{\"status\":200,\"data\":[{\"channelCode\":\"cctv1\",\"title\":\"News\",\"beginTime\":\"19:00\","
                + "\"endTime\":\"19:30\",\"nextTitle\":\"Weather\"}]}";
        LiveChannelParser currentParser = new LiveChannelParser();
        currentParser.setParseMode(KEY_APPDATA.KEY_PARSEMODE_PLAYPROGRAM);
        assertEquals(HTTP_STATE.STATE_SUCCESS, parse(currentParser, current));
        // In PLAYPROGRAM mode, current programmes are keyed by channelCode, so "cctv1" maps to the
        // "News" entry.
        assertEquals("News", data.getChannelPlayProgramList().get("cctv1").title);

        String guide = "{\"status\":200,\"data\":{\"stationCode\":\"cctv1\",\"channelItems\":[{\"playDate\":\"2026-12-14\","
                + "\"items\":[{\"title\":\"Morning\",\"time\":\"08:00\",\"start\":\"1\",\"playback\":{\"source\":\"s1\",\"url\":\"http://x/p\"}},"
                + "{\"title\":\"Noon\",\"time\":\"12:00\",\"start\":\"1\",\"playback\":{\"source\":\"s1\",\"url\":\"http://x/q\"}}]}]}}";
        LiveChannelParser guideParser = new LiveChannelParser();
        guideParser.setParseMode(KEY_APPDATA.KEY_PARSEMODE_ONE_CHANNEL_LIVE_EIGHT_DAY_PROGRAM);
        // Here data is an object, not an array. stationCode keys the map, and the single playDate
        // gives one day group holding both programmes.
        assertEquals(HTTP_STATE.STATE_SUCCESS, parse(guideParser, guide));
        List<LiveDefine.LiveChannelProgramGroup> days = data.getEightDayPlayProgramMap().get("cctv1");
        assertEquals(1, days.size());
        assertEquals(2, days.get(0).programList.size());
    }

    @Test
    public void shortVideoList() {
        String body = "{\"status\":200,\"data\":{\"total\":2,\"pages\":1,\"list\":["
                + "{\"code\":\"v1\",\"title\":\"One\",\"playUrl\":\"http://x/v1\"},{\"code\":\"v2\",\"title\":\"Two\",\"playUrl\":\"http://x/v2\"}]}}";
        ShortVideoParser parser = new ShortVideoParser();
        parser.setMode(1);
        assertEquals(HTTP_STATE.STATE_SUCCESS, parse(parser, body));
        // The list keeps the body's order, so v2 is at index 1.
        assertEquals("v2", data.getShortVideoInfo().list.get(1).code);
    }

    @Test
    public void rejectedBodiesReportError() {
        // The cases are status -1, status 200 with no data, a body that is not JSON, an empty
        // current-programme list, and a retrieval answer whose searchKey differs from the
        // requested one. The last case is checked only as not successful, because its exact state
        // is not pinned.
        ProgramListParser list = new ProgramListParser();
        list.setRequestFlag(false, "movie", "x", 1);
        assertEquals(HTTP_STATE.STATE_ERROR, parse(list, "{\"status\":-1}"));
        // The same parser is fed a second body, since parse replaces both the body and the
        // callback before each run.
        assertEquals(HTTP_STATE.STATE_ERROR, parse(list, "{\"status\":200}"));
        assertEquals(HTTP_STATE.STATE_ERROR, parse(new SearchParserVod(SearchType.Mode.RESULT), "not json"));
        LiveChannelParser current = new LiveChannelParser();
        current.setParseMode(KEY_APPDATA.KEY_PARSEMODE_PLAYPROGRAM);
        assertEquals(HTTP_STATE.STATE_ERROR, parse(current, "{\"status\":200,\"data\":[]}"));
        RetrievalListParser stale = new RetrievalListParser();
        stale.setRequestFlag("contentType=movie&area=hk", 1);
        assertTrue(parse(stale, "{\"status\":200,\"data\":[{\"searchKey\":\"contentType=movie&area=cn\","
                + "\"currentPage\":1,\"items\":[]}]}") != HTTP_STATE.STATE_SUCCESS);
    }
}
