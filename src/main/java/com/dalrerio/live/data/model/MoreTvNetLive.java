/*
 * Maps the net live programme detail answer onto the player's channel source list. The nested
 * beans hold the parsed answer as it came. transformSource reads only the first programme and
 * turns each stream that has a URL into an INFO_CHANNELSOURCE ranked by its position. Nothing is
 * kept between calls; the static method only reads its argument.
 */
package com.dalrerio.live.data.model;

import com.quadarix.basefunction.live.LiveDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * Net live programme detail (NetliveService.getProgramDetail):
 * {status, data:[{sid, title, image, streams:[{source, name, url, playType, definition}]}]}.
 */
public class MoreTvNetLive {
    /**
     * Negative values mark a failed answer, for which transformSource gives null.
     */
    private int status;
    /**
     * transformSource reads only the first programme; any further ones are ignored.
     */
    private List<ProgramBean> data;

    public static class ProgramBean {
        private String sid;
        private String title;
        private String image;
        private List<StreamBean> streams;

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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public List<StreamBean> getStreams() {
            return streams;
        }

        public void setStreams(List<StreamBean> streams) {
            this.streams = streams;
        }
    }

    /**
     * One playable stream of a programme; a playType of 1 gets the flag appended to its URL.
     */
    public static class StreamBean {
        private String source;
        private String name;
        private String url;
        private int playType;
        private String definition;

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getDefinition() {
            return definition;
        }

        public void setDefinition(String definition) {
            this.definition = definition;
        }
    }

    /**
     * The streams of the first programme, in the order given. Null when the answer is null, its
     * status is negative or there is no stream, so the Rx map that calls this ends in an error.
     */
    public static List<LiveDefine.INFO_CHANNELSOURCE> transformSource(MoreTvNetLive live) {
        // Each step of the path to the first programme's stream list is checked, so a partial
        // answer gives null instead of a NullPointerException.
        if (live == null || live.getStatus() < 0 || live.getData() == null || live.getData().isEmpty()
                || live.getData().get(0) == null || live.getData().get(0).getStreams() == null) {
            return null;
        }
        ArrayList<LiveDefine.INFO_CHANNELSOURCE> sources = new ArrayList<>();
        List<StreamBean> streams = live.getData().get(0).getStreams();
        for (int i = 0; i < streams.size(); i++) {
            StreamBean stream = streams.get(i);
            // Null streams and streams with a null or empty URL are skipped. They still use up
            // their index, so later streams keep the weight of their original position.
            if (stream == null || stream.getUrl() == null || stream.getUrl().isEmpty()) {
                continue;
            }
            LiveDefine.INFO_CHANNELSOURCE source = new LiveDefine.INFO_CHANNELSOURCE();
            source.source = stream.getSource();
            // sourceCode gets the same value as source, since the stream has no separate code.
            source.sourceCode = stream.getSource();
            source.channelName = stream.getName();
            // Play type 1 marks a URL of this service's own sources, as in the parsers.
            source.playUrl = stream.getPlayType() == 1 ? stream.getUrl() + "&flag=.moretv" : stream.getUrl();
            source.definition = stream.getDefinition();
            // Earlier streams rank higher: index 0 gets 100 and index 2 gets 98. From index 100
            // on, the weight is zero or negative.
            source.weight = 100 - i;
            sources.add(source);
        }
        // A list whose streams were all skipped becomes null, the same answer as a missing list.
        return sources.isEmpty() ? null : sources;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ProgramBean> getData() {
        return data;
    }

    public void setData(List<ProgramBean> data) {
        this.data = data;
    }
}
