// Stand-in for the host app's play-record bean (org.dalrerio.channel), which this module only reads.
package org.dalrerio.channel;

public class PlayRecordBean {
    public String channelCode;

    public PlayRecordBean(String channelCode) {
        this.channelCode = channelCode;
    }
}
