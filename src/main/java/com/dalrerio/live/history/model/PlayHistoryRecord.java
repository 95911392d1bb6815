/*
 * Declares a watch-history entry as accessors only. The sorting rule is a default method, so every
 * implementation orders alike.
 */
package com.dalrerio.live.history.model;

/**
 * One entry of the live channel watch history: which channel (sid, name, image) was watched and
 * when (updateTime, milliseconds). Records sort newest first, so a sorted set of them starts with
 * the channel watched last; records of the same time sort by sid.
 */
public interface PlayHistoryRecord extends Comparable<PlayHistoryRecord> {

    String getSid();

    void setSid(String sid);

    String getName();

    void setName(String name);

    String getImageUrl();

    void setImageUrl(String imageUrl);

    long getUpdateTime();

    void setUpdateTime(long updateTime);

    @Override
    default int compareTo(PlayHistoryRecord other) {
        // Comparing other against this reverses the order, so an updateTime of 200 sorts before
        // 100.
        int byTime = Long.compare(other.getUpdateTime(), getUpdateTime());
        if (byTime != 0) {
            return byTime;
        }
        // A null sid counts as empty text and sorts before any other sid of the same time. Records
        // equal in time and sid compare as 0, so a sorted set keeps only one of them.
        String sid = getSid() == null ? "" : getSid();
        String otherSid = other.getSid() == null ? "" : other.getSid();
        return sid.compareTo(otherSid);
    }
}
