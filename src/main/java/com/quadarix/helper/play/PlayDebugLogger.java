/*
 * Builds log lines in one shared buffer: an action method clears it and writes the action name,
 * the value methods append " key=value", and log() prefixes the current item, sends the line to
 * LogHelper, keeps it in a bounded queue and clears the buffer. The item set by initLogger applies
 * to every line until it is set again.
 */
package com.quadarix.helper.play;

import com.quadarix.helper.LogHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * The play debug log: one line per player action (start, definition or ratio switch, seek, exit)
 * with the values a caller adds, tagged with the item being played.
 * {@code PlayDebugLogger.getInstance().seek(to, from).playStatus(true).log();}
 * The last lines are kept for the user's feedback.
 */
public class PlayDebugLogger {
    private static final String TAG = "PlayDebug";
    private static final PlayDebugLogger INSTANCE = new PlayDebugLogger();
    private static final int KEPT_LINES = 50;
    /**
     * Static and starts empty, so a line logged before initLogger begins with a space.
     */
    private static String sItem = "";
    private final StringBuilder mLine = new StringBuilder();
    private final ArrayDeque<String> mRecent = new ArrayDeque<>();

    public static PlayDebugLogger getInstance() {
        return INSTANCE;
    }

    /** The item the next lines are about. */
    public static void initLogger(String sid, String contentType) {
        sItem = contentType + "/" + sid;
    }

    public PlayDebugLogger start() {
        return action("start");
    }

    public PlayDebugLogger switchDefin() {
        return action("switchDefinition");
    }

    public PlayDebugLogger switchratio() {
        return action("switchRatio");
    }

    public PlayDebugLogger seek(int to, int from) {
        // After initLogger("abc", "movie"), seek(120, 60).playStatus(true).log() writes "movie/abc
        // seek to=120 from=60 playing=true".
        return action("seek").put("to", to).put("from", from);
    }

    public PlayDebugLogger exitStatus(String status) {
        return action("exit").put("status", status);
    }

    public PlayDebugLogger exitDuration(int seconds) {
        // Value methods never clear the buffer, so they belong after an action; called after log()
        // with no action they make a line with no action name.
        return put("duration", seconds);
    }

    public PlayDebugLogger packetLossNum(String count) {
        return put("packetLoss", count);
    }

    public PlayDebugLogger videoSource(String source) {
        return put("source", source);
    }

    public PlayDebugLogger videoRatioType(String ratio) {
        return put("ratio", ratio);
    }

    public PlayDebugLogger definitionType(String definition) {
        return put("definition", definition);
    }

    public PlayDebugLogger startPlay(String startPlay) {
        return put("startPlay", startPlay);
    }

    public PlayDebugLogger initDuration(int millis) {
        return put("initDuration", millis);
    }

    public PlayDebugLogger analysisResponse(int millis) {
        return put("analysisResponse", millis);
    }

    public PlayDebugLogger playResponse(int millis) {
        return put("playResponse", millis);
    }

    public PlayDebugLogger playStatus(boolean playing) {
        return put("playing", playing);
    }

    public PlayDebugLogger videoCurrentDuration(int seconds) {
        return put("position", seconds);
    }

    /** Writes the line and starts a new one. */
    public synchronized void log() {
        String line = sItem + " " + mLine;
        LogHelper.debugLog(TAG, line);
        mRecent.addLast(line);
        // Checked after each add, so the queue holds at most 50 lines: the 51st drops the oldest.
        if (mRecent.size() > KEPT_LINES) {
            mRecent.removeFirst();
        }
        mLine.setLength(0);
    }

    /** The last lines written, oldest first. */
    public synchronized List<String> getRecentLines() {
        // A copy, so callers can iterate it while new lines are being logged.
        return new ArrayList<>(mRecent);
    }

    private synchronized PlayDebugLogger action(String action) {
        mLine.setLength(0);
        mLine.append(action);
        return this;
    }

    private synchronized PlayDebugLogger put(String key, Object value) {
        // append(Object) writes String.valueOf(value), so a null value shows as "null".
        mLine.append(' ').append(key).append('=').append(value);
        return this;
    }
}
