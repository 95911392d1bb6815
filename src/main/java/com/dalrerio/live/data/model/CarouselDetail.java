/*
 * Holds the parsed answer of the carousel detail request as getter/setter beans and turns it into
 * the player's channel sources. transformUrls checks the status and data first. It then converts
 * each usable play URL in list order, giving earlier URLs higher weights.
 */
package com.dalrerio.live.data.model;

import com.quadarix.basefunction.live.LiveDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * Play sources of one carousel programme (TurnPlayService.info):
 * {status:"200", data:{sid, title, contentType, playUrls:[{source, sourceName, url, playType}]}}.
 */
public class CarouselDetail {
    private String status;
    private DataBean data;

    public static class DataBean {
        private String sid;
        private String title;
        private String contentType;
        private List<PlayUrlBean> playUrls;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public List<PlayUrlBean> getPlayUrls() {
            return playUrls;
        }

        public void setPlayUrls(List<PlayUrlBean> playUrls) {
            this.playUrls = playUrls;
        }
    }

    public static class PlayUrlBean {
        private String source;
        private String sourceName;
        private String url;
        /**
         * A value of 1 makes transformUrls add the flag to the URL. Any other value leaves the URL
         * as it is.
         */
        private int playType;

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSourceName() {
            return sourceName;
        }

        public void setSourceName(String sourceName) {
            this.sourceName = sourceName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getPlayType() {
            return playType;
        }

        public void setPlayType(int playType) {
            this.playType = playType;
        }
    }

    /**
     * The play sources in the order given. Null when the detail is null, its status is not "200"
     * or it has no play URL, so the Rx map that calls this ends in an error.
     */
    public static List<LiveDefine.INFO_CHANNELSOURCE> transformUrls(CarouselDetail detail) {
        // Any missing level, or a status other than the string "200", gives null rather than an
        // empty list.
        if (detail == null || !"200".equals(detail.getStatus()) || detail.getData() == null
                || detail.getData().getPlayUrls() == null) {
            return null;
        }
        ArrayList<LiveDefine.INFO_CHANNELSOURCE> sources = new ArrayList<>();
        List<PlayUrlBean> playUrls = detail.getData().getPlayUrls();
        // The index counts every entry, skipped ones included, so weights follow the original
        // position. For example, URLs at 0 and 2 with an empty one at 1 get weights 100 and 98.
        for (int i = 0; i < playUrls.size(); i++) {
            PlayUrlBean playUrl = playUrls.get(i);
            // Entries without a URL are skipped, and an empty URL counts as none.
            if (playUrl == null || playUrl.getUrl() == null || playUrl.getUrl().isEmpty()) {
                continue;
            }
            LiveDefine.INFO_CHANNELSOURCE source = new LiveDefine.INFO_CHANNELSOURCE();
            source.source = playUrl.getSource();
            // The source name serves as the source code too, and the display name is the entry's
            // sourceName.
            source.sourceCode = playUrl.getSource();
            source.channelName = playUrl.getSourceName();
            // Play type 1 marks a URL of this service's own sources, as in the parsers.
            source.playUrl = playUrl.getPlayType() == 1 ? playUrl.getUrl() + "&flag=.moretv" : playUrl.getUrl();
            // The weight drops by one per position: the first URL gets 100, the second 99.
            source.weight = 100 - i;
            sources.add(source);
        }
        // If every URL was skipped, the result is also null, so the caller never gets an empty
        // source list.
        return sources.isEmpty() ? null : sources;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
