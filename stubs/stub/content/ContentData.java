/*
 * Part of the stand-in for the app's content servers (see ContentServer): the data set and the
 * computation of every answer from it.
 */
package stub.content;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The data set of the stand-in content server (content-data.json) and the answers computed from
 * it: lists are paged by pageIndex/pageSize, search matches titles and names (case-insensitive
 * substring), retrieval applies the filters and sort of the request, live answers are looked up by
 * channel and date, programme guides and carousel schedules are laid out from the date asked for.
 * Image addresses point at this server's /img/ path, play addresses at its /media/ path.
 */
final class ContentData {
    // The paths of res/values/server.xml; the "eagleData" service sits at the root path.
    static final String PATH_EAGLE_DATA = "/";
    static final String PATH_SITE_LIST = "/Service/siteList";
    static final String PATH_LIST_PROGRAM = "/Service/listProgram";
    static final String PATH_GUESS_LIKE = "/Service/guessLike";
    static final String PATH_EDITOR_LIST = "/Service/editorList";
    static final String PATH_SINGER_PROGRAM = "/Service/singerProgram";
    static final String PATH_POSITION = "/Service/position";
    static final String PATH_KIDS_GOODNIGHT = "/Service/kidsGoodnight";
    static final String PATH_MV_SUBJECT = "/Service/mvSubject";
    static final String PATH_MV_TOP_RANK = "/Service/mvTopRank";
    static final String PATH_SINGER_LIST = "/Service/singerList";
    static final String PATH_RETRIEVAL_LIST = "/Service/retrievalList";
    static final String PATH_RETRIEVAL_SITE = "/Service/retrievalSite";
    static final String PATH_HOT_KEYWORDS = "/Service/hotKeywords";
    static final String PATH_SEARCH = "/Service/search";
    static final String PATH_PROGRAM_DETAIL = "/Service/programDetail";
    static final String PATH_LIVE_INFO = "/Service/liveInfo";
    // Addresses the app writes out in full (the host is re-pointed, the path kept).
    static final String PATH_PROGRAM_DETAIL_V5 = "/Service/V5/Program";
    static final String PATH_KIDS_MESSAGES = "/user/Service/getKidsMessages";

    private static final int DEFAULT_PAGE_SIZE = 10;
    private static final int MINUTES_PER_DAY = 24 * 60;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MONTH_DAY = DateTimeFormatter.ofPattern("MM-dd");
    private static final DateTimeFormatter COMPACT_DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject mData;
    private final String mBaseUrl;
    private final Map<String, JsonObject> mPrograms = new LinkedHashMap<>();
    private final Map<String, JsonObject> mChannels = new LinkedHashMap<>();
    private final Map<String, JsonObject> mNetLive = new LinkedHashMap<>();
    private final Map<String, JsonObject> mShortVideos = new LinkedHashMap<>();

    ContentData(String json, String baseUrl) {
        mData = JsonParser.parseString(json).getAsJsonObject();
        mBaseUrl = baseUrl;
        index(mPrograms, "programs", "sid");
        index(mChannels, "channels", "code");
        index(mNetLive, "netLive", "sid");
        index(mShortVideos, "shortVideos", "code");
    }

    private void index(Map<String, JsonObject> target, String listName, String key) {
        for (JsonElement element : mData.getAsJsonArray(listName)) {
            target.put(str(element.getAsJsonObject(), key), element.getAsJsonObject());
        }
    }

    /** The JSON answer to a request, or null when there is no such request. */
    String answer(String path, Map<String, String> query) {
        JsonObject answer = route(path, query);
        return answer == null ? null : mGson.toJson(answer);
    }

    private JsonObject route(String path, Map<String, String> q) {
        switch (path) {
            case PATH_EAGLE_DATA:
            case "":
                return eagleData(q);
            case PATH_LIST_PROGRAM:
            case PATH_EDITOR_LIST:
            case PATH_SINGER_PROGRAM:
                return programList(q);
            case PATH_GUESS_LIKE:
                return guessYouLike(q);
            case PATH_POSITION:
                return position(q.get("code"));
            case PATH_KIDS_GOODNIGHT:
                return goodnightSongs(q.get("code"));
            case PATH_SITE_LIST:
                return siteList(q.get("code"));
            case PATH_MV_TOP_RANK:
                return mvTopRank(q);
            case PATH_SINGER_LIST:
                return singerPrograms(q);
            case PATH_RETRIEVAL_LIST:
                return retrievalList(q);
            case PATH_RETRIEVAL_SITE:
                return retrievalSite();
            case PATH_HOT_KEYWORDS:
                return hotKeywords(q);
            case PATH_PROGRAM_DETAIL:
            case PATH_PROGRAM_DETAIL_V5:
                return programDetail(q.get("sid"));
            case PATH_LIVE_INFO:
                return liveInfo(q.get("sid"));
            case PATH_KIDS_MESSAGES:
                return kidsMessages();
            default:
                break;
        }
        if (path.startsWith(PATH_MV_SUBJECT + "/")) {
            // /{code}/{pageSize}/{page}
            String[] parts = path.substring(PATH_MV_SUBJECT.length() + 1).split("/");
            if (parts.length == 3) {
                return mvSubject(parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            }
        } else if (path.startsWith(PATH_SEARCH + "/")) {
            // /{keyword}/{limit}
            String rest = path.substring(PATH_SEARCH.length() + 1);
            int slash = rest.lastIndexOf('/');
            if (slash >= 0) {
                return search(rest.substring(0, slash), Integer.parseInt(rest.substring(slash + 1)));
            }
            return search(rest, 100);
        }
        return null;
    }

    private JsonObject eagleData(Map<String, String> q) {
        String service = q.getOrDefault("service", "");
        switch (service) {
            case "ProgramService.channels":
                return channelList();
            case "DataService.findCurrentChannelItem":
                return currentChannelItems();
            case "RecommendService.epg":
                return programmeGuide(q.getOrDefault("c", ""), q.get("d"));
            case "NetliveService.getProgramDetail":
                return netLiveDetail(q.getOrDefault("sids", ""));
            case "NetliveService.getProgramList":
                return netLivePrograms(q.getOrDefault("types", ""));
            case "ActivityService.info":
                return activityVideo(q.get("sid"));
            case "ShortService.typeList":
                return shortVideoTypeList(q);
            case "ShortService.subjectList":
                return shortVideoSubject(q.get("code"));
            case "ShortService.info":
                return shortVideoInfo(q.get("code"));
            case "MessageService.tips":
                return programmeTips();
            case "TurnPlayService.program":
                return carouselSchedule(q.get("code"), q.get("play_date"));
            case "TurnPlayService.info":
                return carouselProgramDetail(q.get("sid"));
            case "HistoryService.info":
                return channelBySid(q.get("sid"));
            default:
                return null;
        }
    }

    // ---- program lists -------------------------------------------------------------------

    private JsonObject programList(Map<String, String> q) {
        String code = q.getOrDefault("code", "");
        List<JsonObject> items = listItems(code);
        if (items == null) {
            return status(-1, "no list " + code);
        }
        int pageSize = pageSize(q);
        int pageIndex = intParam(q, "pageIndex", 1);
        JsonObject rule = mData.getAsJsonObject("lists").getAsJsonObject(code);
        // A music station is asked for whole, with its place in the station list as pageIndex.
        boolean station = rule.has("station");
        if (station) {
            pageSize = Math.max(1, items.size());
        }
        String contentType = q.containsKey("contentType") ? q.get("contentType") : str(rule, "contentType");
        // currentPage repeats the page asked for, which the app stores the page under.
        JsonObject page = o("code", code, "contentType", contentType, "currentPage", pageIndex,
                "count", items.size(), "pageCount", pageCount(items.size(), pageSize),
                "items", page(items, pageSize, station ? 1 : Math.max(1, pageIndex)));
        return o("status", 200, "data", Collections.singletonList(page));
    }

    /** Programmes of the content type asked for, most popular first, then all others the same way. */
    private JsonObject guessYouLike(Map<String, String> q) {
        String contentType = q.getOrDefault("contentType", "");
        List<JsonObject> ordered = new ArrayList<>();
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject program : sorted(new ArrayList<>(mPrograms.values()), "hot")) {
            (str(program, "contentType").equals(contentType) ? ordered : others).add(program);
        }
        ordered.addAll(others);
        int pageSize = pageSize(q);
        List<JsonObject> page = page(ordered, pageSize, Math.max(1, intParam(q, "pageIndex", 1)));
        JsonObject data = o("currentPageSize", String.valueOf(page.size()), "code", q.getOrDefault("code", ""),
                "contentType", contentType, "items", baseItems(page));
        // The guess changes once a day.
        return o("status", 200, "timestamp", LocalDate.now().format(COMPACT_DAY), "data", data);
    }

    /** A page of positions (several lists, e.g. the kids home) or one list as a position. */
    private JsonObject position(String code) {
        JsonObject pages = mData.getAsJsonObject("positionPages");
        if (code != null && pages.has(code)) {
            List<JsonObject> positions = new ArrayList<>();
            for (JsonElement element : pages.getAsJsonArray(code)) {
                JsonObject position = element.getAsJsonObject();
                List<JsonObject> items = listItems(str(position, "list"));
                if (items == null) {
                    continue;
                }
                items = items.subList(0, Math.min(items.size(), intOf(position, "size", items.size())));
                for (JsonObject item : items) {
                    item.addProperty("subType", "0");
                }
                positions.add(o("code", str(position, "code"), "title", str(position, "title"), "positionItems", items));
            }
            return o("status", 200, "code", code, "positions", positions);
        }
        List<JsonObject> items = listItems(code);
        if (items == null) {
            return status(-1, "no position " + code);
        }
        return o("status", 200, "position", o("code", code, "positionItems", items));
    }

    private JsonObject goodnightSongs(String code) {
        List<JsonObject> items = listItems(code);
        if (items == null) {
            return status(-1, "no list " + code);
        }
        List<JsonObject> songs = new ArrayList<>();
        for (JsonObject item : items) {
            songs.add(o("item_sid", str(item, "sid"), "item_contentType", str(item, "contentType"),
                    "value", str(item, "imgUrl"), "title", str(item, "title")));
        }
        return o("status", 200, "position", o("code", code, "positionItems", songs));
    }

    private JsonObject siteList(String code) {
        JsonArray sites;
        if ("program_site".equals(code)) {
            sites = mData.getAsJsonArray("sites").deepCopy();
        } else if ("kids_site".equals(code)) {
            sites = mData.getAsJsonArray("kidsSites").deepCopy();
        } else {
            return status(-1, "no site " + code);
        }
        for (JsonElement site : sites) {
            addBackgrounds(site.getAsJsonObject().getAsJsonArray("children"));
        }
        return o("status", 200, "children", sites);
    }

    private void addBackgrounds(JsonArray items) {
        for (int i = 0; items != null && i < items.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            item.addProperty("bgImage", image("site_" + str(item, "code")));
            addBackgrounds(item.getAsJsonArray("children"));
        }
    }

    private JsonObject mvSubject(String code, int pageSize, int page) {
        JsonObject subject = find("subjects", "code", code);
        if (subject == null) {
            return status(-1, "no subject " + code);
        }
        List<JsonObject> programs = programsBySid(subject.getAsJsonArray("sids"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject program : page(programs, pageSize, Math.max(1, page))) {
            items.add(o("item_title", str(program, "title"), "item_icon1", image(str(program, "sid")),
                    "item_sid", str(program, "sid"), "item_linkType", 1, "item_score", str(program, "score"),
                    "item_contentType", str(program, "contentType")));
        }
        return o("status", 200, "code", code, "title", str(subject, "title"), "currentPage", page,
                "count", programs.size(), "pageCount", pageCount(programs.size(), pageSize), "items", items);
    }

    private JsonObject mvTopRank(Map<String, String> q) {
        String code = q.getOrDefault("code", "");
        JsonObject rank = find("ranks", "code", code);
        if (rank == null) {
            return status(-1, "no rank " + code);
        }
        List<JsonObject> programs = sorted(programsOf(str(rank, "contentType"), null), str(rank, "sort"));
        int pageSize = pageSize(q);
        int page = Math.max(1, intParam(q, "pageIndex", 1));
        JsonObject data = o("code", code, "title", str(rank, "title"), "year", q.getOrDefault("year", ""),
                "week", q.getOrDefault("week", ""), "count", programs.size(),
                "pageCount", pageCount(programs.size(), pageSize), "pageSize", pageSize, "currentPage", page,
                "items", baseItems(page(programs, pageSize, page)));
        return o("status", 200, "data", Collections.singletonList(data));
    }

    /** The singer name comes Base64-encoded and then URL-encoded once more inside the query value. */
    private JsonObject singerPrograms(Map<String, String> q) {
        String encoded = URLDecoder.decode(q.getOrDefault("baseName", ""), StandardCharsets.UTF_8);
        String singer = new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
        List<JsonObject> programs = new ArrayList<>();
        for (JsonObject program : sorted(programsOf("mv", null), "hot")) {
            if (strings(program, "cast").contains(singer)) {
                programs.add(program);
            }
        }
        if (programs.isEmpty()) {
            return o("status", -1, "msg", "no singer " + singer, "metadata", o("actor", singer));
        }
        int pageSize = pageSize(q);
        int page = Math.max(1, intParam(q, "pageIndex", 1));
        return o("status", 200, "metadata", o("actor", singer), "count", programs.size(),
                "pageCount", pageCount(programs.size(), pageSize), "currentPage", page,
                "items", baseItems(page(programs, pageSize, page)));
    }

    // ---- retrieval (filter page) ---------------------------------------------------------

    private JsonObject retrievalSite() {
        List<JsonObject> sites = new ArrayList<>();
        for (JsonElement element : mData.getAsJsonArray("retrievalSites")) {
            JsonObject site = element.getAsJsonObject();
            String contentType = str(site, "contentType");
            List<JsonObject> programs = programsOf(contentType, null);
            Map<String, String> tags = new TreeMap<>();
            Map<String, String> areas = new TreeMap<>();
            Map<String, String> languages = new TreeMap<>();
            List<String> decadeList = new ArrayList<>();
            for (JsonObject program : programs) {
                for (String tag : strings(program, "tags")) {
                    tags.put(name("tags", tag), tag);
                }
                areas.put(name("areas", str(program, "area")), str(program, "area"));
                if (program.has("language")) {
                    languages.put(name("languages", str(program, "language")), str(program, "language"));
                }
                String decade = decade(intOf(program, "year", 0));
                if (!decadeList.contains(decade)) {
                    decadeList.add(decade);
                }
            }
            decadeList.sort(Collections.reverseOrder());
            List<JsonObject> groups = new ArrayList<>();
            groups.add(o("code", "sort", "name", "Sort", "children", mData.getAsJsonArray("sortOptions")));
            groups.add(o("code", "tag", "name", "Genre", "children", options(tags)));
            groups.add(o("code", "area", "name", "Region", "children", options(areas)));
            Map<String, String> years = new LinkedHashMap<>();
            for (String decade : decadeList) {
                years.put(decade, decade);
            }
            groups.add(o("code", "year", "name", "Year", "children", options(years)));
            if (!languages.isEmpty()) {
                groups.add(o("code", "language", "name", "Language", "children", options(languages)));
            }
            sites.add(o("name", str(site, "name"), "code", contentType, "children", groups));
        }
        return o("status", 200, "children", sites);
    }

    /** "All" first, then the options by name. */
    private static List<JsonObject> options(Map<String, String> byName) {
        List<JsonObject> options = new ArrayList<>();
        options.add(o("name", "All", "code", "all"));
        for (Map.Entry<String, String> entry : byName.entrySet()) {
            options.add(o("name", entry.getKey(), "code", entry.getValue()));
        }
        return options;
    }

    /**
     * The app sends its filters inside pageIndex ("1&tag=drama&area=all&year=2010s&sort=hot"); the
     * same names as plain parameters are read too. No searchKey is sent: the filter page asks
     * without recording what it asked for, and the app drops an answer whose searchKey it did not
     * record.
     */
    private JsonObject retrievalList(Map<String, String> q) {
        String contentType = q.getOrDefault("contentType", "");
        String pageIndex = q.getOrDefault("pageIndex", "1");
        int amp = pageIndex.indexOf('&');
        int page = Integer.parseInt((amp < 0 ? pageIndex : pageIndex.substring(0, amp)).trim());
        String filterPath = amp < 0 ? "" : pageIndex.substring(amp);
        Map<String, String> filters = ContentServer.parseQuery(filterPath.isEmpty() ? "" : filterPath.substring(1));
        for (String name : new String[] {"tag", "area", "year", "language", "sort"}) {
            if (q.containsKey(name)) {
                filters.putIfAbsent(name, q.get(name));
            }
        }
        List<JsonObject> programs = new ArrayList<>();
        for (JsonObject program : programsOf(contentType, null)) {
            if (matches(program, filters)) {
                programs.add(program);
            }
        }
        programs = sorted(programs, filters.getOrDefault("sort", "hot"));
        int pageSize = pageSize(q);
        List<JsonObject> items = baseItems(page(programs, pageSize, Math.max(1, page)));
        for (JsonObject item : items) {
            item.addProperty("item_area", str(item, "location"));
        }
        JsonObject data = o("currentPage", page,
                "count", programs.size(), "pageCount", pageCount(programs.size(), pageSize), "items", items);
        return o("status", 200, "data", Collections.singletonList(data));
    }

    private boolean matches(JsonObject program, Map<String, String> filters) {
        for (Map.Entry<String, String> filter : filters.entrySet()) {
            String value = filter.getValue();
            if (value.isEmpty() || "all".equals(value)) {
                continue;
            }
            switch (filter.getKey()) {
                case "tag":
                    if (!strings(program, "tags").contains(value)) {
                        return false;
                    }
                    break;
                case "area":
                case "language":
                    if (!value.equals(str(program, filter.getKey()))) {
                        return false;
                    }
                    break;
                case "year":
                    if (!value.equals(decade(intOf(program, "year", 0)))) {
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    private static String decade(int year) {
        return (year / 10 * 10) + "s";
    }

    // ---- search --------------------------------------------------------------------------

    private JsonObject hotKeywords(Map<String, String> q) {
        String contentType = q.getOrDefault("contentType", "");
        int size = intParam(q, "size", 0);
        List<JsonObject> keywords = new ArrayList<>();
        for (JsonElement element : mData.getAsJsonArray("hotKeywords")) {
            JsonObject keyword = element.getAsJsonObject();
            if (!contentType.isEmpty() && !contentType.equals(str(keyword, "contentType"))) {
                continue;
            }
            if (size > 0 && keywords.size() >= size) {
                break;
            }
            keywords.add(o("searchCode", str(keyword, "title").toLowerCase(Locale.ROOT),
                    "contentType", str(keyword, "contentType"), "title", str(keyword, "title")));
        }
        return o("status", 200, "data", keywords);
    }

    /** Titles (and names of directors and cast) holding the keyword, ignoring case; most popular first. */
    private JsonObject search(String keyword, int limit) {
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        Set<String> people = new LinkedHashSet<>();
        if (!key.isEmpty()) {
            for (JsonObject program : sorted(new ArrayList<>(mPrograms.values()), "hot")) {
                if (str(program, "title").toLowerCase(Locale.ROOT).contains(key) && found.size() < limit) {
                    found.add(program);
                }
                for (String person : strings(program, "director")) {
                    if (person.toLowerCase(Locale.ROOT).contains(key)) {
                        people.add(person);
                    }
                }
                for (String person : strings(program, "cast")) {
                    if (person.toLowerCase(Locale.ROOT).contains(key)) {
                        people.add(person);
                    }
                }
            }
        }
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (String group : new String[] {"items", "movietv", "zongyi", "hot", "comickids", "sports", "mv"}) {
            groups.put(group, new ArrayList<JsonObject>());
        }
        for (JsonObject program : found) {
            JsonObject item = o("linkType", 1, "sid", str(program, "sid"), "imgUrl", image(str(program, "sid")),
                    "title", str(program, "title"), "score", str(program, "score"),
                    "contentType", str(program, "contentType"), "linkValue", "", "tagIconCode", "", "tagUrl", "",
                    "high", highlight(str(program, "title"), key), "area", name("areas", str(program, "area")),
                    "programInfo", str(program, "programInfo"),
                    "logicType", "hot".equals(str(program, "contentType")) ? "short" : "long",
                    "director", strings(program, "director"), "cast", strings(program, "cast"));
            groups.get("items").add(item);
            String group = searchGroup(str(program, "contentType"));
            if (group != null) {
                groups.get(group).add(item);
            }
        }
        List<JsonObject> persons = new ArrayList<>();
        for (String person : people) {
            if (persons.size() < limit) {
                persons.add(o("name", person, "high", highlight(person, key), "image", image("person_" + slug(person))));
            }
        }
        JsonObject answer = o("status", 200, "searchkey", keyword.toLowerCase());
        for (Map.Entry<String, List<JsonObject>> group : groups.entrySet()) {
            answer.add(group.getKey(), json(group.getValue()));
        }
        answer.add("person", json(persons));
        return answer;
    }

    private static String searchGroup(String contentType) {
        switch (contentType) {
            case "movie":
            case "tv":
                return "movietv";
            case "comic":
            case "kids":
                return "comickids";
            case "zongyi":
            case "hot":
            case "sports":
            case "mv":
                return contentType;
            default:
                return null;
        }
    }

    /** The part of text that matched the key, as written in text. */
    private static String highlight(String text, String key) {
        int at = text.toLowerCase(Locale.ROOT).indexOf(key);
        return at < 0 ? "" : text.substring(at, at + key.length());
    }

    // ---- programme detail ----------------------------------------------------------------

    private JsonObject programDetail(String sid) {
        JsonObject program = sid == null ? null : mPrograms.get(sid);
        if (program == null) {
            return status(-1, "no program " + sid);
        }
        return o("status", 200, "data", detail(program));
    }

    private JsonObject detail(JsonObject program) {
        String sid = str(program, "sid");
        List<JsonObject> playUrls = new ArrayList<>();
        playUrls.add(o("source", "src_a", "sourceName", "Line A", "url", media("vod/" + sid, "src_a"), "playType", 1));
        playUrls.add(o("source", "src_b", "sourceName", "Line B", "url", media("vod/" + sid, "src_b"), "playType", 0));
        List<JsonObject> trailers = Collections.singletonList(
                o("source", "src_a", "url", media("trailer/" + sid, "src_a")));
        return o("sid", sid, "title", str(program, "title"), "contentType", str(program, "contentType"),
                "imgUrl", image(sid), "score", str(program, "score"),
                "episode", String.valueOf(intOf(program, "episodes", 1)), "duration", intOf(program, "duration", 0),
                "isHd", 1, "director", strings(program, "director"), "cast", strings(program, "cast"),
                "playUrls", playUrls, "trailers", trailers);
    }

    /** An activity (H5 page) video: a programme or a short video by its sid. */
    private JsonObject activityVideo(String sid) {
        JsonObject program = sid == null ? null : mPrograms.get(sid);
        JsonObject shortVideo = sid == null ? null : mShortVideos.get(sid);
        if (program == null && shortVideo == null) {
            return status(-1, "no video " + sid);
        }
        String title = program != null ? str(program, "title") : str(shortVideo, "title");
        String url = program != null ? media("vod/" + sid, "src_a") : shortVideoUrl(sid);
        return o("status", 200, "data", o("title", title,
                "source", Collections.singletonList(o("play_url", url, "play_type", 1))));
    }

    // ---- kids ----------------------------------------------------------------------------

    private JsonObject kidsMessages() {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement element : mData.getAsJsonArray("kidsMessages")) {
            JsonObject message = element.getAsJsonObject();
            String published = str(message, "publishTime");
            messages.add(o("index", intOf(message, "index", 0), "type", intOf(message, "type", 0),
                    "content", str(message, "content"), "sid", intOf(message, "sid", 0), "title", str(message, "title"),
                    "url", str(message, "url"), "publishTime", published, "createTime", published,
                    "displayTime", published, "status", 1, "icon", image(str(message, "icon"))));
        }
        return o("status", 200, "data", messages);
    }

    // ---- live channels -------------------------------------------------------------------

    private JsonObject channelList() {
        List<JsonObject> tags = new ArrayList<>();
        for (JsonElement element : mData.getAsJsonArray("liveTags")) {
            JsonObject tag = element.getAsJsonObject();
            List<JsonObject> channels = new ArrayList<>();
            for (JsonElement code : tag.getAsJsonArray("channels")) {
                JsonObject channel = mChannels.get(code.getAsString());
                if (channel != null) {
                    channels.add(channelJson(channel));
                }
            }
            tags.add(o("tagName", str(tag, "tagName"), "tagCode", str(tag, "tagCode"),
                    "weight", intOf(tag, "weight", 0), "tagFrom", 1, "list", channels));
        }
        return o("status", 200, "data", tags);
    }

    private JsonObject channelBySid(String sid) {
        JsonObject channel = sid == null ? null : mChannels.get(sid);
        if (channel == null) {
            return status(-1, "no channel " + sid);
        }
        return o("status", 200, "data", channelJson(channel));
    }

    private JsonObject liveInfo(String sid) {
        JsonObject channel = sid == null ? null : mChannels.get(sid);
        if (channel == null || intOf(channel, "from", 1) != 1) {
            return status(-1, "no channel " + sid);
        }
        List<JsonObject> streams = new ArrayList<>();
        for (JsonElement element : channel.getAsJsonArray("sources")) {
            JsonObject source = element.getAsJsonObject();
            streams.add(o("source", str(source, "source"), "url", liveUrl(channel, str(source, "source")),
                    "alias", str(source, "alias")));
        }
        return o("status", 200, "ChannelList", Collections.singletonList(
                o("sid", str(channel, "code"), "station", str(channel, "name"), "streamings", streams)));
    }

    private JsonObject channelJson(JsonObject channel) {
        int from = intOf(channel, "from", 1);
        JsonObject json = o("chid", intOf(channel, "chid", 0), "isLookBack", intOf(channel, "isLookBack", 0),
                "code", str(channel, "code"), "name", str(channel, "name"), "areaCode", str(channel, "areaCode"),
                "from", from, "is_cover", 0, "cover_image", "");
        if (from == 1) {
            List<JsonObject> playList = new ArrayList<>();
            for (JsonElement element : channel.getAsJsonArray("sources")) {
                JsonObject source = element.getAsJsonObject();
                playList.add(o("source", str(source, "source"), "url", liveUrl(channel, str(source, "source")),
                        "alias", str(source, "alias"), "bitrate", str(source, "bitrate"), "needmac", 0));
            }
            json.add("playList", json(playList));
        }
        return json;
    }

    private String liveUrl(JsonObject channel, String source) {
        String plain = source.endsWith("_mtv") ? source.substring(0, source.length() - 4) : source;
        return media("live/" + str(channel, "code"), plain);
    }

    // ---- streams --------------------------------------------------------------------------

    /**
     * The HLS playlist of a /media/KIND/... address: without "def" the master playlist with an SD
     * and an HD variant, with it the media playlist of 10 s segments, endless for live streams
     * (kinds live and net), ending after the kind's length in "mediaSeconds" for the others.
     * A source listed in "deadSources" has no stream (null).
     */
    String playlist(String path, Map<String, String> q) {
        String source = q.getOrDefault("source", "");
        for (JsonElement dead : mData.getAsJsonArray("deadSources")) {
            if (dead.getAsString().equals(source)) {
                return null;
            }
        }
        StringBuilder out = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n");
        String def = q.get("def");
        if (def == null) {
            String name = path.substring(path.lastIndexOf('/') + 1);
            for (String variant : new String[] {"SD", "HD"}) {
                out.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(variant.equals("SD") ? 800000 : 2500000)
                        .append(",NAME=\"").append(variant).append("\"\n")
                        .append(name).append("?source=").append(source).append("&def=").append(variant).append('\n');
            }
            return out.toString();
        }
        String kind = path.substring("/media/".length(), path.indexOf('/', "/media/".length()));
        boolean live = kind.equals("live") || kind.equals("net");
        int segments = live ? 3 : intOf(mData.getAsJsonObject("mediaSeconds"), kind, 60) / 10;
        out.append("#EXT-X-TARGETDURATION:10\n");
        for (int i = 0; i < segments; i++) {
            out.append("#EXTINF:10.0,\n").append(def.toLowerCase(Locale.ROOT)).append(i).append(".ts\n");
        }
        return live ? out.toString() : out.append("#EXT-X-ENDLIST\n").toString();
    }

    // ---- programme guide -----------------------------------------------------------------

    /** The programmes of a channel's day: its guide template laid on that date. */
    private List<JsonObject> guideOfDay(JsonObject channel) {
        List<JsonObject> items = new ArrayList<>();
        JsonObject templates = mData.getAsJsonObject("epgTemplates");
        String template = str(channel, "epg");
        if (!template.isEmpty() && templates.has(template)) {
            for (JsonElement element : templates.getAsJsonArray(template)) {
                items.add(element.getAsJsonObject());
            }
        }
        return items;
    }

    private List<JsonObject> guideChannels() {
        List<JsonObject> channels = new ArrayList<>();
        for (JsonObject channel : mChannels.values()) {
            if (intOf(channel, "from", 1) == 1 && !guideOfDay(channel).isEmpty()) {
                channels.add(channel);
            }
        }
        return channels;
    }

    /** The days of a guide around day: before days back to after days ahead, oldest first. */
    private List<LocalDate> guideDays(LocalDate day) {
        JsonObject range = mData.getAsJsonObject("epgDays");
        List<LocalDate> days = new ArrayList<>();
        for (int offset = -intOf(range, "before", 6); offset <= intOf(range, "after", 1); offset++) {
            days.add(day.plusDays(offset));
        }
        return days;
    }

    /**
     * One channel (c): {data:{stationCode, station, channelItems}} with the newest day first and
     * playback an object; every channel (c empty): {data:[...]} with the oldest day first and
     * playback an array.
     */
    private JsonObject programmeGuide(String code, String date) {
        LocalDate day = date == null || date.isEmpty() ? LocalDate.now() : LocalDate.parse(date, DAY);
        if (code.isEmpty()) {
            List<JsonObject> stations = new ArrayList<>();
            for (JsonObject channel : guideChannels()) {
                stations.add(guide(channel, guideDays(day), true));
            }
            return o("status", 200, "data", stations);
        }
        JsonObject channel = mChannels.get(code);
        if (channel == null || guideOfDay(channel).isEmpty()) {
            return status(-1, "no guide for " + code);
        }
        List<LocalDate> days = guideDays(day);
        Collections.reverse(days);
        return o("status", 200, "data", guide(channel, days, false));
    }

    private JsonObject guide(JsonObject channel, List<LocalDate> days, boolean playbackList) {
        String code = str(channel, "code");
        List<JsonObject> groups = new ArrayList<>();
        for (LocalDate day : days) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject entry : guideOfDay(channel)) {
                String time = str(entry, "time");
                JsonObject playback = o("source", "src_review",
                        "url", media("review/" + code + "/" + day.format(COMPACT_DAY) + "/" + time.replace(":", ""), "src_review"));
                items.add(o("title", str(entry, "title"), "time", time,
                        "start", day.format(DAY) + " " + time + ":00",
                        "playback", playbackList ? json(Collections.singletonList(playback)) : playback));
            }
            groups.add(o("playDate", day.format(DAY), "items", items));
        }
        return o("stationCode", code, "station", str(channel, "name"), "channelItems", groups);
    }

    /** For every guide channel the programme on now and the next one. */
    private JsonObject currentChannelItems() {
        LocalTime now = LocalTime.now();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject channel : guideChannels()) {
            List<JsonObject> day = guideOfDay(channel);
            int current = currentIndex(day, now);
            JsonObject next = day.get((current + 1) % day.size());
            JsonObject afterNext = day.get((current + 2) % day.size());
            items.add(o("channelCode", str(channel, "code"), "title", str(day.get(current), "title"),
                    "beginTime", str(day.get(current), "time"), "endTime", str(next, "time"),
                    "nextTitle", str(next, "title"), "nextBeginTime", str(next, "time"),
                    "nextEndTime", str(afterNext, "time")));
        }
        return o("status", 200, "data", items);
    }

    /** Tips on what is on now, one per guide channel. */
    private JsonObject programmeTips() {
        LocalDateTime now = LocalDateTime.now();
        List<JsonObject> tips = new ArrayList<>();
        for (JsonObject channel : guideChannels()) {
            List<JsonObject> day = guideOfDay(channel);
            int current = currentIndex(day, now.toLocalTime());
            String begin = str(day.get(current), "time");
            String end = current + 1 < day.size() ? str(day.get(current + 1), "time") : "23:59";
            String date = now.toLocalDate().format(DAY);
            tips.add(o("id", str(channel, "code") + "_" + begin.replace(":", ""), "channelCode", str(channel, "code"),
                    "message", "Now on " + str(channel, "name") + ": " + str(day.get(current), "title"),
                    "startTime", date + " " + begin + ":00", "endTime", date + " " + end + ":00", "status", 1,
                    "updateTime", now.format(DAY_TIME)));
        }
        return o("status", 200, "data", tips);
    }

    /** Index of the programme that began last at or before now (the template starts at 00:00). */
    private static int currentIndex(List<JsonObject> day, LocalTime now) {
        String time = now.format(TIME);
        int current = 0;
        for (int i = 0; i < day.size(); i++) {
            if (str(day.get(i), "time").compareTo(time) <= 0) {
                current = i;
            }
        }
        return current;
    }

    // ---- carousel channels ---------------------------------------------------------------

    /**
     * The day's schedule of a carousel channel: its programmes one after the other from 00:00 to
     * the end of the day and the one after midnight, beginning each day at another programme.
     * Items newest first.
     */
    private JsonObject carouselSchedule(String code, String playDate) {
        JsonObject channel = code == null ? null : mChannels.get(code);
        if (channel == null || intOf(channel, "from", 1) != 2) {
            return o("status", "404", "msg", "no carousel channel " + code);
        }
        LocalDate day = playDate == null || playDate.isEmpty() ? LocalDate.now() : LocalDate.parse(playDate, DAY);
        List<JsonObject> programs = programsBySid(channel.getAsJsonArray("programs"));
        List<JsonObject> items = new ArrayList<>();
        int minute = 0;
        for (int i = day.getDayOfYear(); !programs.isEmpty(); i++) {
            JsonObject program = programs.get(i % programs.size());
            int duration = Math.max(1, intOf(program, "duration", 30));
            items.add(o("beginTime", String.format(Locale.ROOT, "%02d:%02d", minute / 60, minute % 60),
                    "duration", String.valueOf(duration), "itemSid", str(program, "sid"),
                    "contentType", str(program, "contentType"), "title", str(program, "title"),
                    "playDate", day.format(MONTH_DAY), "channelCode", code, "lookBackTime", "",
                    "lookBackUrl", new JsonArray()));
            if (minute >= MINUTES_PER_DAY) {
                // The programme beginning after midnight ("24:xx") closes the day, so the day's
                // last programme has a successor.
                break;
            }
            minute += duration;
        }
        Collections.reverse(items);
        JsonObject dayGroup = o("playDate", day.format(MONTH_DAY), "items", items);
        return o("status", "200", "ChannelList", Collections.singletonList(
                o("sid", code, "station", str(channel, "name"), "stationCode", code, "type", "2",
                        "channelItems", Collections.singletonList(dayGroup))));
    }

    private JsonObject carouselProgramDetail(String sid) {
        JsonObject program = sid == null ? null : mPrograms.get(sid);
        if (program == null) {
            return o("status", "404", "msg", "no program " + sid);
        }
        return o("status", "200", "data", detail(program));
    }

    // ---- net live ------------------------------------------------------------------------

    private JsonObject netLiveDetail(String sids) {
        List<JsonObject> programs = new ArrayList<>();
        for (String sid : sids.split(",")) {
            JsonObject program = mNetLive.get(sid.trim());
            if (program == null) {
                continue;
            }
            List<JsonObject> streams = new ArrayList<>();
            for (JsonElement element : program.getAsJsonArray("streams")) {
                JsonObject stream = element.getAsJsonObject();
                streams.add(o("source", str(stream, "source"), "name", str(stream, "name"),
                        "url", media("net/" + sid.trim(), str(stream, "source")), "playType", 1, "definition", "HD"));
            }
            programs.add(o("sid", sid.trim(), "title", str(program, "title"), "image", image(sid.trim()),
                    "playingStatus", streams.isEmpty() ? "0" : "1", "streams", streams));
        }
        if (programs.isEmpty()) {
            return o("status", -1, "msg", "no net live programme " + sids, "data", new JsonArray());
        }
        return o("status", 200, "data", programs);
    }

    private JsonObject netLivePrograms(String types) {
        List<String> wanted = new ArrayList<>();
        for (String type : types.split(",")) {
            wanted.add(type.trim());
        }
        List<JsonObject> programs = new ArrayList<>();
        for (JsonObject program : mNetLive.values()) {
            if (wanted.contains(str(program, "type"))) {
                programs.add(o("sid", str(program, "sid"), "image", image(str(program, "sid")),
                        "title", str(program, "title"), "type", str(program, "type")));
            }
        }
        return o("status", 200, "programList", programs);
    }

    // ---- short videos --------------------------------------------------------------------

    /** Short videos of a type; the one named by code (the one the user picked) leads page 1. */
    private JsonObject shortVideoTypeList(Map<String, String> q) {
        String type = q.getOrDefault("type", "");
        String first = q.getOrDefault("code", "");
        List<JsonObject> videos = new ArrayList<>();
        if (mShortVideos.containsKey(first)) {
            videos.add(mShortVideos.get(first));
        }
        for (JsonObject video : mShortVideos.values()) {
            if (str(video, "type").equals(type) && !str(video, "code").equals(first)) {
                videos.add(video);
            }
        }
        int pageSize = pageSize(q);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject video : page(videos, pageSize, Math.max(1, intParam(q, "page", 1)))) {
            list.add(shortVideoJson(video));
        }
        return o("status", 200, "data", o("total", videos.size(), "pages", pageCount(videos.size(), pageSize), "list", list));
    }

    private JsonObject shortVideoSubject(String code) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject video : mShortVideos.values()) {
            if (str(video, "subject").equals(code)) {
                list.add(shortVideoJson(video));
            }
        }
        if (list.isEmpty()) {
            return status(-1, "no subject " + code);
        }
        return o("status", 200, "data", o("code", code, "list", list));
    }

    /**
     * A short video, or a programme of a short-video content type (hot, mv, xiqu, sports: the
     * players ask for those here too); an unknown code answers status -1404: the video is no longer
     * there.
     */
    private JsonObject shortVideoInfo(String code) {
        JsonObject video = code == null ? null : mShortVideos.get(code);
        JsonObject program = code == null ? null : mPrograms.get(code);
        boolean shortProgram = program != null
                && Arrays.asList("hot", "mv", "xiqu", "sports").contains(str(program, "contentType"));
        if (video == null && !shortProgram) {
            return status(-1404, "short video gone " + code);
        }
        String url = shortVideoUrl(code);
        return o("status", 200, "data", o("isHd", 1,
                "duration", video != null ? seconds(str(video, "duration")) : intOf(program, "duration", 0) * 60,
                "code", code, "title", str(video != null ? video : program, "title"), "imgUrl", image(code),
                "score", str(program, "score"), "source", video != null ? str(video, "source") : "upload",
                "updater", video != null ? str(video, "updater") : String.join(", ", strings(program, "cast")),
                "playType", 1, "playUrl", url, "playUrlObj", Collections.singletonList(o("url", url, "playType", 1))));
    }

    private JsonObject shortVideoJson(JsonObject video) {
        String code = str(video, "code");
        return o("code", code, "title", str(video, "title"), "imgUrl", image(code), "duration", str(video, "duration"),
                "source", str(video, "source"), "playUrl", shortVideoUrl(code), "playType", 1,
                "playTimes", str(video, "playTimes"), "updater", str(video, "updater"),
                "avatar", image("avatar_" + slug(str(video, "updater"))));
    }

    private String shortVideoUrl(String code) {
        return media("short/" + code, "upload");
    }

    /** "mm:ss" or "hh:mm:ss" in seconds. */
    private static int seconds(String duration) {
        int total = 0;
        for (String part : duration.split(":")) {
            total = total * 60 + Integer.parseInt(part.trim());
        }
        return total;
    }

    // ---- lists and programmes ------------------------------------------------------------

    /** The entries of a list code (programmes, or the chart / collection / singer entries of music), or null. */
    private List<JsonObject> listItems(String code) {
        JsonObject lists = mData.getAsJsonObject("lists");
        if (code == null || !lists.has(code)) {
            return null;
        }
        JsonObject rule = lists.getAsJsonObject(code);
        if (rule.has("entries")) {
            return entries(str(rule, "entries"));
        }
        List<JsonObject> programs = rule.has("sids") ? programsBySid(rule.getAsJsonArray("sids"))
                : programsOf(str(rule, "contentType"), rule.has("tag") ? str(rule, "tag") : null);
        if (rule.has("sort")) {
            programs = sorted(programs, str(rule, "sort"));
        }
        return baseItems(programs);
    }

    /**
     * Music entries: the charts (linkValue "year_week" of this week), the collections, or the
     * singers (from the cast of the music videos, most popular first).
     */
    private List<JsonObject> entries(String kind) {
        List<JsonObject> items = new ArrayList<>();
        if ("ranks".equals(kind)) {
            LocalDate today = LocalDate.now();
            String yearWeek = today.get(IsoFields.WEEK_BASED_YEAR) + "_" + today.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
            for (JsonElement element : mData.getAsJsonArray("ranks")) {
                JsonObject rank = element.getAsJsonObject();
                items.add(entry(str(rank, "code"), str(rank, "title"), str(rank, "contentType"), yearWeek, items.size()));
            }
        } else if ("subjects".equals(kind)) {
            for (JsonElement element : mData.getAsJsonArray("subjects")) {
                JsonObject subject = element.getAsJsonObject();
                items.add(entry(str(subject, "code"), str(subject, "title"), "mv", "", items.size()));
            }
        } else if ("singers".equals(kind)) {
            Map<String, Integer> popularity = new LinkedHashMap<>();
            for (JsonObject program : programsOf("mv", null)) {
                for (String singer : strings(program, "cast")) {
                    popularity.merge(singer, intOf(program, "hot", 0), Integer::sum);
                }
            }
            List<String> singers = new ArrayList<>(popularity.keySet());
            singers.sort(Comparator.comparing((String singer) -> -popularity.get(singer)));
            for (String singer : singers) {
                items.add(entry("singer_" + slug(singer), singer, "mv", singer, items.size()));
            }
        }
        return items;
    }

    private JsonObject entry(String sid, String title, String contentType, String linkValue, int sign) {
        return o("title", title, "imgUrl", image(sid), "sid", sid, "linkType", 1, "linkValue", linkValue,
                "score", "", "contentType", contentType, "location", "", "sign", sign, "recommandInfo", "",
                "programInfo", "", "tagIconCode", "", "tagUrl", "", "timeline", "", "recommendType", 0);
    }

    private List<JsonObject> baseItems(List<JsonObject> programs) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject program : programs) {
            items.add(o("title", str(program, "title"), "imgUrl", image(str(program, "sid")), "sid", str(program, "sid"),
                    "linkType", 1, "linkValue", "", "score", str(program, "score"),
                    "contentType", str(program, "contentType"), "location", name("areas", str(program, "area")),
                    "sign", items.size(), "recommandInfo", "", "programInfo", str(program, "programInfo"),
                    "tagIconCode", "", "tagUrl", "", "timeline", String.valueOf(intOf(program, "year", 0)),
                    "recommendType", 0));
        }
        return items;
    }

    private List<JsonObject> programsOf(String contentType, String tag) {
        List<JsonObject> programs = new ArrayList<>();
        for (JsonObject program : mPrograms.values()) {
            if ((contentType == null || contentType.isEmpty() || contentType.equals(str(program, "contentType")))
                    && (tag == null || strings(program, "tags").contains(tag))) {
                programs.add(program);
            }
        }
        return programs;
    }

    private List<JsonObject> programsBySid(JsonArray sids) {
        List<JsonObject> programs = new ArrayList<>();
        for (JsonElement sid : sids) {
            JsonObject program = mPrograms.get(sid.getAsString());
            if (program != null) {
                programs.add(program);
            }
        }
        return programs;
    }

    /** Sorted by "hot" (most watched), "new" (latest year) or "score" (best rated); others keep their order. */
    private static List<JsonObject> sorted(List<JsonObject> programs, String sort) {
        Comparator<JsonObject> byHot = Comparator.comparingInt(program -> -intOf(program, "hot", 0));
        List<JsonObject> result = new ArrayList<>(programs);
        if ("hot".equals(sort)) {
            result.sort(byHot);
        } else if ("new".equals(sort)) {
            result.sort(Comparator.<JsonObject>comparingInt(program -> -intOf(program, "year", 0)).thenComparing(byHot));
        } else if ("score".equals(sort)) {
            result.sort(Comparator.<JsonObject>comparingDouble(program -> -Double.parseDouble(str(program, "score")))
                    .thenComparing(byHot));
        }
        return result;
    }

    private JsonObject find(String listName, String key, String value) {
        for (JsonElement element : mData.getAsJsonArray(listName)) {
            if (str(element.getAsJsonObject(), key).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The display name of a code in a name table (areas, tags, languages); the code itself when it has none. */
    private String name(String table, String code) {
        JsonObject names = mData.getAsJsonObject(table);
        return names.has(code) ? names.get(code).getAsString() : code;
    }

    private String image(String id) {
        return mBaseUrl + "/img/" + slug(id) + ".png";
    }

    private String media(String path, String source) {
        return mBaseUrl + "/media/" + path + ".m3u8?source=" + source;
    }

    private static String slug(String text) {
        return text.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]+", "_");
    }

    // ---- paging and request values -------------------------------------------------------

    private static int pageSize(Map<String, String> q) {
        int size = intParam(q, "pageSize", DEFAULT_PAGE_SIZE);
        return size > 0 ? size : DEFAULT_PAGE_SIZE;
    }

    private static int intParam(Map<String, String> q, String name, int fallback) {
        String value = q.get(name);
        return value == null || value.trim().isEmpty() ? fallback : Integer.parseInt(value.trim());
    }

    private static int pageCount(int count, int pageSize) {
        return (count + pageSize - 1) / pageSize;
    }

    /** Page (from 1) of pageSize entries; empty past the end. */
    private static <T> List<T> page(List<T> all, int pageSize, int page) {
        int from = (page - 1) * pageSize;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    private static JsonObject status(int status, String message) {
        return o("status", status, "msg", message);
    }

    // ---- JSON ----------------------------------------------------------------------------

    private static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int intOf(JsonObject object, String key, int fallback) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsInt();
    }

    private static List<String> strings(JsonObject object, String key) {
        List<String> list = new ArrayList<>();
        JsonElement value = object.get(key);
        if (value != null && value.isJsonArray()) {
            for (JsonElement element : value.getAsJsonArray()) {
                list.add(element.getAsString());
            }
        }
        return list;
    }

    /** An object from name, value pairs; values are strings, numbers, booleans, JSON or lists of them. */
    private static JsonObject o(Object... namesAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            object.add((String) namesAndValues[i], json(namesAndValues[i + 1]));
        }
        return object;
    }

    private static JsonElement json(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof JsonElement) {
            return (JsonElement) value;
        } else if (value instanceof String) {
            return new JsonPrimitive((String) value);
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        } else if (value instanceof Collection) {
            JsonArray array = new JsonArray();
            for (Object element : (Collection<?>) value) {
                array.add(json(element));
            }
            return array;
        }
        throw new IllegalArgumentException("not JSON: " + value);
    }
}
