/*
 * Holds the parsed answer of the channel lookup by sid as getter/setter beans and converts it into
 * a channel-list item. transformChannelItem copies the channel fields across, fills in a few fixed
 * values and defaults, and builds the source list from playList in order. It skips incomplete
 * entries and gives earlier sources higher weights.
 */
package com.dalrerio.live.data.model;

import com.quadarix.basefunction.live.LiveDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * One live channel looked up by sid (HistoryService.info), in the shape of a channel of the
 * channel list: {status, data:{code, chid, name, areaCode, from, isLookBack, is_cover, cover_image,
 * playList:[{source, url, alias, bitrate}]}}.
 */
public class LivePlayData {
    /**
     * Status is an int here, and only a negative value counts as failure.
     */
    private int status;
    private ChannelBean data;

    public static class ChannelBean {
        private String code;
        private int chid;
        private String name;
        private String areaCode;
        /** 1 normal channel (plays its playList), 2 carousel, 3 net live. */
        private int from = 1;
        private int isLookBack;
        private int is_cover;
        private String cover_image;
        private List<SourceBean> playList;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getChid() {
            return chid;
        }

        public void setChid(int chid) {
            this.chid = chid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public int getFrom() {
            return from;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        public int getIsLookBack() {
            return isLookBack;
        }

        public void setIsLookBack(int isLookBack) {
            this.isLookBack = isLookBack;
        }

        public int getIs_cover() {
            return is_cover;
        }

        public void setIs_cover(int is_cover) {
            this.is_cover = is_cover;
        }

        public String getCover_image() {
            return cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public List<SourceBean> getPlayList() {
            return playList;
        }

        public void setPlayList(List<SourceBean> playList) {
            this.playList = playList;
        }
    }

    public static class SourceBean {
        private String source;
        private String url;
        private String alias;
        /**
         * Becomes the source's definition in transformChannelItem.
         */
        private String bitrate;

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

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getBitrate() {
            return bitrate;
        }

        public void setBitrate(String bitrate) {
            this.bitrate = bitrate;
        }
    }

    /**
     * The channel as a channel-list item. Sources follow the channel list's rule: a source name
     * ending in "_mtv" loses the suffix and its URL gets "&flag=.moretv". Null when the answer is
     * null, its status is negative or the channel has no code, so the Rx map that calls this ends
     * in an error.
     */
    public static LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM transformChannelItem(LivePlayData playData) {
        // Status 0 passes. Only a negative status, missing data, or a missing or empty code yields
        // null.
        if (playData == null || playData.getStatus() < 0 || playData.getData() == null
                || playData.getData().getCode() == null || playData.getData().getCode().isEmpty()) {
            return null;
        }
        ChannelBean channel = playData.getData();
        LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM item = new LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM();
        // The code serves as both the sid and the channel code.
        item.sid = channel.getCode();
        item.channelCode = channel.getCode();
        item.channelName = channel.getName();
        item.channelNo = channel.getChid();
        // from becomes the item type, so it is 1 by the field's initializer when nothing set it.
        item.type = channel.getFrom();
        // Every channel looked up here gets channel type 1, whatever its from value.
        item.channelType = 1;
        // A missing area code becomes an empty string rather than null.
        item.areaCode = channel.getAreaCode() == null ? "" : channel.getAreaCode();
        // Look-back is on only for the value 1. Zero or any other value turns it off.
        item.bBaclLook = channel.getIsLookBack() == 1;
        item.is_cover = channel.getIs_cover();
        item.cover_image = channel.getCover_image();
        // The list is always created, so an answer without a playList gives an item with no
        // sources, not a null list.
        item.sourceList = new ArrayList<>();
        List<SourceBean> playList = channel.getPlayList();
        for (int i = 0; playList != null && i < playList.size(); i++) {
            SourceBean bean = playList.get(i);
            // An entry needs both a source name and a URL. Alias and bitrate may be null.
            if (bean == null || bean.getSource() == null || bean.getUrl() == null) {
                continue;
            }
            LiveDefine.INFO_CHANNELSOURCE source = new LiveDefine.INFO_CHANNELSOURCE();
            source.playUrl = bean.getUrl();
            source.channelName = bean.getAlias();
            source.definition = bean.getBitrate();
            // The weight follows the original index, skipped entries included: the first entry
            // gets 100, and the third gets 98 even if the second was skipped.
            source.weight = 100 - i;
            String name = bean.getSource();
            // Example: source "hd_mtv" with URL u becomes source "hd" with u plus the flag suffix.
            // A plain "hd" is kept as it is.
            if (name.endsWith("_mtv")) {
                source.playUrl = source.playUrl + "&flag=.moretv";
                name = name.substring(0, name.length() - "_mtv".length());
            }
            // The cleaned name serves as both the source and the source code.
            source.source = name;
            source.sourceCode = name;
            item.sourceList.add(source);
        }
        return item;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ChannelBean getData() {
        return data;
    }

    public void setData(ChannelBean data) {
        this.data = data;
    }
}
