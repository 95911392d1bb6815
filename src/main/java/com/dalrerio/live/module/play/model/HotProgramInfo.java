/*
 * Holds one hot-programme tip in read-only fields. There are no setters, so the values come only
 * from the parsed response.
 */
package com.dalrerio.live.module.play.model;

/**
 * A hot-programme tip from the server: a programme on a channel the user is reminded of when it
 * begins. Filled from the response JSON by field name.
 */
public class HotProgramInfo {
    /**
     * Identifies the tip; tips sharing an id are told apart by updateTime.
     */
    private String id;
    /**
     * Code of the channel the reminder points to.
     */
    private String channelCode;
    /** The text of the reminder. */
    private String message;
    /** "yyyy-MM-dd HH:mm:ss". */
    private String startTime;
    /**
     * Kept as text and not parsed here.
     */
    private String endTime;
    /** When the server last changed the tip; a later one replaces an earlier tip of the same id. */
    private String updateTime;
    /**
     * Passed on exactly as the server sent it.
     */
    private int status;

    public String getId() {
        return id;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getMessage() {
        return message;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getStatus() {
        return status;
    }
}
