/*
 * Models a carousel play-list response: a status, and a list of channels, where each channel holds
 * groups of programme items, one group per play date. transformProgram turns that response into
 * one LiveChannelProgramGroup. It uses only the first channel and that channel's first date group.
 * Each programme's end time is taken from the begin time of the item before it in the list, and
 * the resulting list is then reversed. ItemsBean supplies the per-programme conversion, which
 * computes an end time from the begin time and a duration in minutes when no end time is passed
 * in.
 */
package com.dalrerio.live.data.model;

import android.text.TextUtils;

import com.quadarix.basefunction.live.LiveDefine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CarouselPlayList {
    private String status;
    /**
     * transformProgram reads only element 0 of this list, using its sid as the channel code and
     * its station as the channel name.
     */
    private List<ChannelListBean> ChannelList;

    public static class ChannelListBean {
        private String description;
        private String floatLayerMask;
        private String icon1;
        private String icon2;
        private String icon3;
        private String icon4;
        private String icon5;
        private String icon6;
        private String index;
        private String isLookBack;
        private String logo;
        private String playUrl;
        private String positionCode;
        private String sid;
        private String source;
        private String sourceCode;
        private String station;
        private String stationCode;
        private String type;
        /**
         * Groups of programmes, each with a play date. transformProgram uses only the first group.
         */
        private List<ChannelItemsBean> channelItems;
        private List<?> streamings;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getFloatLayerMask() {
            return floatLayerMask;
        }

        public void setFloatLayerMask(String floatLayerMask) {
            this.floatLayerMask = floatLayerMask;
        }

        public String getIcon1() {
            return icon1;
        }

        public void setIcon1(String icon1) {
            this.icon1 = icon1;
        }

        public String getIcon2() {
            return icon2;
        }

        public void setIcon2(String icon2) {
            this.icon2 = icon2;
        }

        public String getIcon3() {
            return icon3;
        }

        public void setIcon3(String icon3) {
            this.icon3 = icon3;
        }

        public String getIcon4() {
            return icon4;
        }

        public void setIcon4(String icon4) {
            this.icon4 = icon4;
        }

        public String getIcon5() {
            return icon5;
        }

        public void setIcon5(String icon5) {
            this.icon5 = icon5;
        }

        public String getIcon6() {
            return icon6;
        }

        public void setIcon6(String icon6) {
            this.icon6 = icon6;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public String getIsLookBack() {
            return isLookBack;
        }

        public void setIsLookBack(String isLookBack) {
            this.isLookBack = isLookBack;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public String getPositionCode() {
            return positionCode;
        }

        public void setPositionCode(String positionCode) {
            this.positionCode = positionCode;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSourceCode() {
            return sourceCode;
        }

        public void setSourceCode(String sourceCode) {
            this.sourceCode = sourceCode;
        }

        public String getStation() {
            return station;
        }

        public void setStation(String station) {
            this.station = station;
        }

        public String getStationCode() {
            return stationCode;
        }

        public void setStationCode(String stationCode) {
            this.stationCode = stationCode;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<ChannelItemsBean> getChannelItems() {
            return channelItems;
        }

        public void setChannelItems(List<ChannelItemsBean> channelItems) {
            this.channelItems = channelItems;
        }

        public List<?> getStreamings() {
            return streamings;
        }

        public void setStreamings(List<?> streamings) {
            this.streamings = streamings;
        }

        /**
         * One play date's programmes. In transformProgram, the playDate of the first group becomes
         * the playDate of the whole produced group.
         */
        public static class ChannelItemsBean {
            private String playDate;
            private List<ItemsBean> items;

            public String getPlayDate() {
                return playDate;
            }

            public void setPlayDate(String playDate) {
                this.playDate = playDate;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            /**
             * One programme entry. getEndTime treats beginTime as "HH:mm" text and duration as a
             * number of minutes written as text.
             */
            public static class ItemsBean implements Comparable<ItemsBean> {
                private String beginTime;
                private String channelCode;
                private String contentType;
                private String description;
                private String duration;
                private String episode;
                private String icon1;
                private String isHD;
                private String itemSid;
                private String linkSid;
                private String lookBackTime;
                private String score;
                private String status;
                private String title;
                private String tvmao;
                private String playDate;
                private List<?> lookBackUrl;

                public String getBeginTime() {
                    return beginTime;
                }

                /**
                 * Every pair compares as equal, so a stable sort such as Collections.sort leaves a
                 * list of these items in its existing order.
                 */
                @Override
                public int compareTo(ItemsBean other) {
                    return 0;
                }

                public void setBeginTime(String beginTime) {
                    this.beginTime = beginTime;
                }

                public String getChannelCode() {
                    return channelCode;
                }

                public void setChannelCode(String channelCode) {
                    this.channelCode = channelCode;
                }

                public String getContentType() {
                    return contentType;
                }

                public void setContentType(String contentType) {
                    this.contentType = contentType;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public String getDuration() {
                    return duration;
                }

                public void setDuration(String duration) {
                    this.duration = duration;
                }

                public String getEpisode() {
                    return episode;
                }

                public void setEpisode(String episode) {
                    this.episode = episode;
                }

                public String getIcon1() {
                    return icon1;
                }

                public void setIcon1(String icon1) {
                    this.icon1 = icon1;
                }

                public String getIsHD() {
                    return isHD;
                }

                public void setIsHD(String isHD) {
                    this.isHD = isHD;
                }

                public String getItemSid() {
                    return itemSid;
                }

                public void setItemSid(String itemSid) {
                    this.itemSid = itemSid;
                }

                public String getLinkSid() {
                    return linkSid;
                }

                public void setLinkSid(String linkSid) {
                    this.linkSid = linkSid;
                }

                public String getLookBackTime() {
                    return lookBackTime;
                }

                public void setLookBackTime(String lookBackTime) {
                    this.lookBackTime = lookBackTime;
                }

                public String getScore() {
                    return score;
                }

                public void setScore(String score) {
                    this.score = score;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getTvmao() {
                    return tvmao;
                }

                public void setTvmao(String tvmao) {
                    this.tvmao = tvmao;
                }

                public String getPlayDate() {
                    return playDate;
                }

                public void setPlayDate(String playDate) {
                    this.playDate = playDate;
                }

                public List<?> getLookBackUrl() {
                    return lookBackUrl;
                }

                public void setLookBackUrl(List<?> lookBackUrl) {
                    this.lookBackUrl = lookBackUrl;
                }

                /**
                 * Adds the duration in minutes to the begin time and formats the result as
                 * "HH:mm". Begin "23:30" with duration "45" gives "00:15", because only hour and
                 * minute are kept, so times wrap past midnight. Fractional minutes work too:
                 * "10:00" plus "1.5" gives "10:01", with the seconds dropped. parseFloat sits
                 * outside the try block, so a null or non-numeric duration throws out of this
                 * method. A beginTime that does not parse is caught, and the method returns "".
                 */
                public String getEndTime() {
                    String duration = getDuration();
                    String beginTime = getBeginTime();
                    float durationInMinute = Float.parseFloat(duration);
                    SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                    String endTime = "";
                    try {
                        Date dBegin = df.parse(beginTime);
                        //加上时间
                        long beginTimeMillis = (long) (durationInMinute * 60f * 1000f + dBegin.getTime());
                        dBegin.setTime(beginTimeMillis);
                        //格式化
                        endTime = df.format(dBegin);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // endTime is still "" only when parsing or formatting failed inside the try
                    // block.
                    if (TextUtils.isEmpty(endTime)) {
                        return "";
                    }
                    return endTime;
                }

                /**
                 * Copies this entry's fields into a LiveChannelProgramItem. A non-empty endTime
                 * argument wins; otherwise the end time is computed with getEndTime. lookBackTime
                 * is always set to "" whatever this entry holds.
                 */
                public LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem generateProgramItem(String channelCode, String channelName,
                                                                                                    String endTime) {
                    LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem programItem = new LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem();
                    programItem.channelName = channelName;
                    programItem.channelCode = channelCode;
                    programItem.playDate = getPlayDate();
                    programItem.title = getTitle();
                    programItem.sid = getItemSid();
                    programItem.contentType = getContentType();
                    programItem.duration = getDuration();
                    programItem.beginTime = getBeginTime();
                    programItem.endTime = TextUtils.isEmpty(endTime) ? getEndTime() : endTime;
                    programItem.lookBackTime = "";
                    return programItem;
                }
            }
        }
    }

    /**
     * Returns null when playList is null or its status is not exactly "200". Otherwise it returns
     * a list holding exactly one group. A null or empty channel list, channelItems list or items
     * list throws when the code reaches it, because no checks guard those reads.
     */
    public static List<LiveDefine.LiveChannelProgramGroup> transformProgram(CarouselPlayList playList) {
        if (playList == null || !"200".equals(playList.getStatus())) {
            return null;
        }
        List<LiveDefine.LiveChannelProgramGroup> channelProgramGroupList = new ArrayList<>();

        LiveDefine.LiveChannelProgramGroup channelProgramGroup = new LiveDefine.LiveChannelProgramGroup();
        CarouselPlayList.ChannelListBean.ChannelItemsBean channelItemsBean = playList.getChannelList().get(0).getChannelItems().get(0);
        // 取第一个元素的日期
        channelProgramGroup.playDate = channelItemsBean.getPlayDate();

        List<LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem> programItems = new ArrayList<>();

        CarouselPlayList.ChannelListBean room = playList.getChannelList().get(0);
        String channelCode = room.getSid();
        String channelName = room.getStation();
        // Each item's end time is the begin time of the item before it in the list, so the times
        // line up when items arrive latest first. Begins of [20:00, 19:00, 18:00] give end times
        // of [computed from duration, 20:00, 19:00].
        for (int j = 0; j < channelItemsBean.getItems().size(); j++) {
            CarouselPlayList.ChannelListBean.ChannelItemsBean.ItemsBean programItem =
                    channelItemsBean.getItems().get(j);
            // For j = 0 the end time is "", so generateProgramItem falls back to getEndTime for
            // the first item.
            String endTime = j > 0 ? channelItemsBean.getItems().get(j - 1).getBeginTime()
                    : "";
            LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem liveProgramItem =
                    programItem.generateProgramItem(channelCode, channelName, endTime);
            programItems.add(liveProgramItem);
        }
        // Flips the list built above. In the example, the output runs 18:00, 19:00, 20:00, with
        // each end time still attached to its own item.
        Collections.reverse(programItems);
        channelProgramGroup.programList = programItems;

        channelProgramGroupList.add(channelProgramGroup);

        return channelProgramGroupList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ChannelListBean> getChannelList() {
        return ChannelList;
    }

    public void setChannelList(List<ChannelListBean> ChannelList) {
        this.ChannelList = ChannelList;
    }
}
