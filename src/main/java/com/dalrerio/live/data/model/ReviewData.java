/*
 * Turns one channel's guide answer into per-day programme groups for replay. The nested beans
 * mirror the answer. transformProgram keeps only days with a full date and sorts days and items by
 * their text. It takes each item's end from the next item's time and gets its duration from
 * minutesBetween. The playback URL becomes the item's only replay source. Nothing is kept between
 * calls.
 */
package com.dalrerio.live.data.model;

import com.quadarix.basefunction.live.LiveDefine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The programme guide of one channel for the days around today (RecommendService.epg with a
 * channel code): {status, data:{stationCode, station, channelItems:[{playDate:"yyyy-MM-dd",
 * items:[{title, time:"HH:mm", start, playback:{source, url}}]}]}}.
 */
public class ReviewData {
    /** Programme type of guide entries: they replay from their own playback source. */
    public static final String CONTENT_TYPE_REVIEW = "REVIEW";
    /**
     * End given to the last programme of a day, since the answer carries no end times.
     */
    private static final String END_OF_DAY = "23:59";

    private int status;
    private DataBean data;

    public static class DataBean {
        private String stationCode;
        private String station;
        private List<DayBean> channelItems;

        public String getStationCode() {
            return stationCode;
        }

        public void setStationCode(String stationCode) {
            this.stationCode = stationCode;
        }

        public String getStation() {
            return station;
        }

        public void setStation(String station) {
            this.station = station;
        }

        public List<DayBean> getChannelItems() {
            return channelItems;
        }

        public void setChannelItems(List<DayBean> channelItems) {
            this.channelItems = channelItems;
        }
    }

    public static class DayBean {
        private String playDate;
        private List<ItemBean> items;

        public String getPlayDate() {
            return playDate;
        }

        public void setPlayDate(String playDate) {
            this.playDate = playDate;
        }

        public List<ItemBean> getItems() {
            return items;
        }

        public void setItems(List<ItemBean> items) {
            this.items = items;
        }
    }

    public static class ItemBean {
        private String title;
        private String time;
        private String start;
        private PlaybackBean playback;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public PlaybackBean getPlayback() {
            return playback;
        }

        public void setPlayback(PlaybackBean playback) {
            this.playback = playback;
        }
    }

    public static class PlaybackBean {
        private String source;
        private String url;

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One group per day, oldest day first, playDate "MM-dd"; in a day the programmes run in time
     * order and each ends when the next begins (the last at the end of the day). Entries are of
     * type REVIEW and carry their playback source. Null when the answer is null, its status is
     * negative or it has no day, so the Rx map that calls this ends in an error.
     */
    public static List<LiveDefine.LiveChannelProgramGroup> transformProgram(ReviewData reviewData) {
        if (reviewData == null || reviewData.getStatus() < 0 || reviewData.getData() == null
                || reviewData.getData().getChannelItems() == null) {
            return null;
        }
        DataBean data = reviewData.getData();
        List<DayBean> days = new ArrayList<>();
        for (DayBean day : data.getChannelItems()) {
            // A playDate shorter than 10 characters could not be cut to "MM-dd" below, so such
            // days are dropped along with null ones.
            if (day != null && day.getPlayDate() != null && day.getPlayDate().length() >= 10) {
                days.add(day);
            }
        }
        if (days.isEmpty()) {
            return null;
        }
        // Plain string order is date order here, because "yyyy-MM-dd" is zero-padded and runs from
        // year down to day.
        Collections.sort(days, new Comparator<DayBean>() {
            @Override
            public int compare(DayBean lhs, DayBean rhs) {
                return lhs.getPlayDate().compareTo(rhs.getPlayDate());
            }
        });
        List<LiveDefine.LiveChannelProgramGroup> groups = new ArrayList<>();
        for (DayBean day : days) {
            LiveDefine.LiveChannelProgramGroup group = new LiveDefine.LiveChannelProgramGroup();
            // Characters 5 to 9 of "yyyy-MM-dd" are "MM-dd"; every programme of the day copies
            // this short form as its playDate.
            group.playDate = day.getPlayDate().substring(5, 10);
            group.programList = new ArrayList<>();
            List<ItemBean> items = new ArrayList<>();
            if (day.getItems() != null) {
                for (ItemBean item : day.getItems()) {
                    // Items without a time are dropped, because both the sort and the end-time
                    // step read it.
                    if (item != null && item.getTime() != null) {
                        items.add(item);
                    }
                }
            }
            // Sorting the "HH:mm" text gives time order as long as hours have two digits.
            Collections.sort(items, new Comparator<ItemBean>() {
                @Override
                public int compare(ItemBean lhs, ItemBean rhs) {
                    return lhs.getTime().compareTo(rhs.getTime());
                }
            });
            for (int i = 0; i < items.size(); i++) {
                ItemBean item = items.get(i);
                LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem program =
                        new LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem();
                // Guide entries have no sid of their own; they are told apart by channel, date and
                // time.
                program.sid = "";
                program.title = item.getTitle();
                program.channelCode = data.getStationCode();
                program.channelName = data.getStation();
                program.contentType = CONTENT_TYPE_REVIEW;
                program.playDate = group.playDate;
                program.beginTime = item.getTime();
                // Each programme ends when the next begins. With items at 08:00 and 09:30, the
                // first ends at 09:30 and the second at 23:59.
                program.endTime = i + 1 < items.size() ? items.get(i + 1).getTime() : END_OF_DAY;
                // In that example the durations are 90 and 869 minutes. Two items with the same
                // time give the first a duration of 0.
                program.duration = String.valueOf(minutesBetween(program.beginTime, program.endTime));
                // The raw start value goes into lookBackTime unchanged, with no parsing.
                program.lookBackTime = item.getStart();
                program.backPlayList = new ArrayList<>();
                // Without a playback URL the programme keeps an empty replay list, not null.
                if (item.getPlayback() != null && item.getPlayback().getUrl() != null) {
                    LiveDefine.INFO_CHANNELSOURCE source = new LiveDefine.INFO_CHANNELSOURCE();
                    source.source = item.getPlayback().getSource();
                    // The playback has no separate code, so sourceCode repeats source.
                    source.sourceCode = source.source;
                    source.playUrl = item.getPlayback().getUrl();
                    source.channelName = "";
                    program.backPlayList.add(source);
                }
                group.programList.add(program);
            }
            // A day whose items were all dropped still yields a group, with an empty programme
            // list.
            groups.add(group);
        }
        return groups;
    }

    /** Minutes from one "HH:mm" to a later one; 0 when either cannot be read. */
    private static int minutesBetween(String begin, String end) {
        try {
            // The hour comes from characters 0-1 and the minute from 3-4, so "09:30" is 570. Null,
            // short or non-digit text throws and lands in the catch.
            int from = Integer.parseInt(begin.substring(0, 2)) * 60 + Integer.parseInt(begin.substring(3, 5));
            int to = Integer.parseInt(end.substring(0, 2)) * 60 + Integer.parseInt(end.substring(3, 5));
            // An end earlier than the begin gives 0 rather than a negative duration.
            return Math.max(0, to - from);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
