/*
 * Live data holders and the small amount of logic they carry. A channel group lists channels, and
 * each channel lists its play sources. sortSourceList reorders those sources by a priority string
 * and then by weight, and getSourceListForInfoBi reports the resulting order. getDownLineStatus
 * compares the time TimeServer gives with the channel's off-line window. Guide programmes turn
 * into play tips or into reservations; reservations compare equal by channel, day and begin time,
 * so duplicates can be found in collections.
 */
package com.quadarix.basefunction.live;

import android.text.TextUtils;

import com.quadarix.helper.TimeServer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Live data definitions: channel groups and channels with their play sources, the programme guide,
 * reservations and the stored play record of a channel.
 */
public class LiveDefine {

    /** One play source (stream) of a channel or of a look-back programme. */
    public static class INFO_CHANNELSOURCE {
        public String source;
        public String sourceCode;
        public String channelName;
        public String playUrl;
        public String definition;
        /** Higher is preferred; the parser gives earlier entries the higher weight. */
        public int weight;
    }

    /** A channel group (tag) with its channels; groups sort by ascending weight. */
    public static class INFO_LIVECHANNEL implements Comparable<INFO_LIVECHANNEL> {
        public String channelTag;
        public String channelTagCode;
        public int statusCode;
        public int tagType;
        public int weight;
        public List<INFO_CHANNELITEM> channelList;

        @Override
        public int compareTo(INFO_LIVECHANNEL another) {
            // Integer.compare is used rather than subtraction, so extreme weights cannot overflow
            // into the wrong sign; equal weights compare as 0 and keep their order under a stable
            // sort.
            return Integer.compare(weight, another.weight);
        }

        /** One channel. */
        public static class INFO_CHANNELITEM implements Cloneable {
            /**
             * Times are parsed in the device's default time zone, as SimpleDateFormat does unless
             * told otherwise.
             */
            private static final String DOWNLINE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

            public String sid;
            public String channelCode;
            public String channelName;
            public int channelNo;
            /** Where the channel comes from: 1 normal channel, 2 carousel, 3 net live. */
            public int type;
            public int channelType;
            public String tagCode;
            public String subTagCode;
            public String areaCode;
            public String imgUrl;
            public String channelDetail;
            public String title;
            public boolean bBaclLook;
            public ArrayList<INFO_CHANNELSOURCE> sourceList;
            /** Cover channel: 1 shows cover_image over the picture. */
            public int is_cover;
            public String cover_image;
            /** 1 when the channel is taken off line between startTime and endTime. */
            public int isDownLine;
            public String bgImage;
            public String startTime;
            public String endTime;
            public String liveType;
            public String liveType2;
            public String liveType2Name;
            public String subType;
            public String playingStatus;
            public String programCompere;
            public String beginTimestamp;
            public String endTimestamp;

            /** A shallow copy: assigning a new source list to the copy leaves this item alone. */
            @Override
            public INFO_CHANNELITEM clone() throws CloneNotSupportedException {
                // super.clone copies field values, so the copy and this item share the same
                // sourceList object until one of them is given a new list; sortSourceList on
                // either one sorts that shared list for both.
                return (INFO_CHANNELITEM) super.clone();
            }

            /**
             * True when the channel is off line now: isDownLine is 1 and the current time lies in
             * the off-line window startTime..endTime ("yyyy-MM-dd HH:mm:ss"); a bound that is
             * missing or unreadable does not limit the window.
             */
            public boolean getDownLineStatus() {
                if (isDownLine != 1) {
                    return false;
                }
                // Example: isDownLine is 1, startTime is 10:00:00 and endTime is empty. At 09:59
                // now is before begin and the result is false; from 10:00 on, end is null and the
                // result stays true.
                long now = TimeServer.getTimeMillis();
                Date begin = parseTime(startTime);
                Date end = parseTime(endTime);
                // Both bounds are inclusive: a now equal to begin passes this test, and a now
                // equal to end passes the next one.
                if (begin != null && now < begin.getTime()) {
                    return false;
                }
                // A missing end leaves the window open from begin onward.
                return end == null || now <= end.getTime();
            }

            private static Date parseTime(String time) {
                if (TextUtils.isEmpty(time)) {
                    return null;
                }
                try {
                    // A new formatter is made on each call because SimpleDateFormat keeps parse
                    // state and cannot be shared between threads; Locale.US keeps the digits
                    // readable whatever the device's language.
                    return new SimpleDateFormat(DOWNLINE_TIME_FORMAT, Locale.US).parse(time);
                } catch (ParseException e) {
                    // Unreadable text counts as a missing bound rather than an error.
                    return null;
                }
            }

            /** The source codes of the channel in play order, comma separated, for the BI log. */
            public String getSourceListForInfoBi() {
                StringBuilder sb = new StringBuilder();
                if (sourceList != null) {
                    for (INFO_CHANNELSOURCE item : sourceList) {
                        // A comma goes only between entries, so one source gives just its name and
                        // no sources give an empty string; a null source appends the text null.
                        if (sb.length() > 0) {
                            sb.append(',');
                        }
                        sb.append(item.source);
                    }
                }
                return sb.toString();
            }

            /**
             * Puts the sources named in the comma-separated priority first, in the priority's
             * order; the others follow by descending weight. The sort is stable.
             */
            public void sortSourceList(String priority) {
                // There is nothing to order with fewer than two sources; sourceList is sorted in
                // place, not replaced.
                if (sourceList == null || sourceList.size() < 2) {
                    return;
                }
                final List<String> order = TextUtils.isEmpty(priority)
                        ? Collections.<String>emptyList() : Arrays.asList(priority.split(","));
                Collections.sort(sourceList, new Comparator<INFO_CHANNELSOURCE>() {
                    @Override
                    public int compare(INFO_CHANNELSOURCE lhs, INFO_CHANNELSOURCE rhs) {
                        int l = rank(lhs);
                        int r = rank(rhs);
                        if (l != r) {
                            return Integer.compare(l, r);
                        }
                        // The arguments are reversed so that higher weights come first.
                        return Integer.compare(rhs.weight, lhs.weight);
                    }

                    private int rank(INFO_CHANNELSOURCE item) {
                        // indexOf takes the first match, so a name repeated in the priority keeps
                        // its first place. Example: priority "b,a" with a(weight 1), c(5), b(2)
                        // and d(9) gives ranks 1, MAX, 0 and MAX, and the order b, a, d, c.
                        int index = order.indexOf(item.source);
                        // MAX_VALUE puts every unnamed source after all named ones, and weight
                        // decides among them.
                        return index < 0 ? Integer.MAX_VALUE : index;
                    }
                });
            }
        }
    }

    /** The programme a channel plays now and the next one, as the guide tips show them. */
    public static class INFO_CHANNEL_PLAYITEM {
        public String title;
        public String beginTime;
        public String endTime;
        public String nextTitle;
        public String nextBeginTime;
        public String nextEndTime;
    }

    /** The channels recommended on the live exit view. */
    public static class INFO_CHANNELRECOMMEND {
    }

    /** The guide of one channel for one day. */
    public static class LiveChannelProgramGroup {
        /** "MM-dd". */
        public String playDate;
        public List<LiveChannelProgramItem> programList;

        /** One programme of the guide. */
        public static class LiveChannelProgramItem {
            public String sid;
            public String title;
            public String channelCode;
            public String channelName;
            public String contentType;
            /** "MM-dd". */
            public String playDate;
            /** "HH:mm". */
            public String beginTime;
            public String endTime;
            public String duration;
            public String lookBackTime;
            public List<INFO_CHANNELSOURCE> backPlayList;

            /** The play tips for the current programme and the next one; either may be null. */
            public static INFO_CHANNEL_PLAYITEM getPlayTips(LiveChannelProgramItem current, LiveChannelProgramItem next) {
                // Always returns a new object. A null argument leaves its half of the tips null,
                // so two nulls give tips with every field null.
                INFO_CHANNEL_PLAYITEM tips = new INFO_CHANNEL_PLAYITEM();
                if (current != null) {
                    tips.title = current.title;
                    tips.beginTime = current.beginTime;
                    tips.endTime = current.endTime;
                }
                if (next != null) {
                    tips.nextTitle = next.title;
                    tips.nextBeginTime = next.beginTime;
                    tips.nextEndTime = next.endTime;
                }
                return tips;
            }
        }
    }

    /** A programme the user reserved: reminded of when it begins. */
    public static class INFO_ITEM_LIVERESERVATION {
        /** The sid of the channel. */
        public String sid;
        public String channelCode;
        public String title;
        /** "MM-dd". */
        public String playDate;
        /** "HH:mm". */
        public String beginTime;
        public String endTime;
        public String status;

        public INFO_ITEM_LIVERESERVATION() {
        }

        /** The reservation of a guide programme of the given channel on the given day. */
        public INFO_ITEM_LIVERESERVATION(LiveChannelProgramGroup.LiveChannelProgramItem item,
                INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem, String playDate) {
            // channelItem and item must not be null. The day comes from the argument, not from
            // item.playDate, and status is left null.
            this.sid = channelItem.sid;
            this.channelCode = channelItem.channelCode;
            this.title = item.title;
            this.playDate = playDate;
            this.beginTime = item.beginTime;
            this.endTime = item.endTime;
        }

        /** Two reservations are the same when channel, day and begin time match. */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof INFO_ITEM_LIVERESERVATION)) {
                return false;
            }
            INFO_ITEM_LIVERESERVATION other = (INFO_ITEM_LIVERESERVATION) o;
            // title, endTime and status take no part, so a reservation whose title changed still
            // matches; TextUtils.equals counts two nulls as equal.
            return TextUtils.equals(sid, other.sid) && TextUtils.equals(channelCode, other.channelCode)
                    && TextUtils.equals(playDate, other.playDate) && TextUtils.equals(beginTime, other.beginTime);
        }

        @Override
        public int hashCode() {
            // Hashes exactly the four fields that equals compares, so equal reservations land in
            // the same bucket of a hash set or map.
            return Arrays.hashCode(new Object[]{sid, channelCode, playDate, beginTime});
        }
    }

    /** The stored play state of a channel, used to resume with the same source and settings. */
    public static class LIVE_PLAY_RECORD {
        public String channelSid;
        public String channelName;
        public String date;
        /** PlayDefine.LIVE_TYPE index. */
        public int playType;
        public int playerType;
        public int sourcePosition;
        public int videoScale;
        /** Seconds watched. */
        public int duration;
    }
}
