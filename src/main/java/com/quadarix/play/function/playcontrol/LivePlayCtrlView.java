/*
 * Binds the views of an inflated layout to one channel's current programme. setPlayInfo,
 * refreshData and setCurrentPlayCtrlInfo all end in showProgram. showProgram looks up the channel
 * code in the shared current-programme map and stores the result in mProgram. Each call to
 * setCurrentTime then recomputes the progress bar from mProgram and the TimeServer clock. Because
 * the map is read again on every change, the banner never keeps its own copy of the guide.
 */
package com.quadarix.play.function.playcontrol;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.dalrerio.live.play.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.helper.TimeServer;
import com.quadarix.play.PlayUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The channel info banner of the live player, at the bottom of the screen: the channel number and
 * name, the programme on now and the next one with their times, and how far the programme on now
 * has got. The programmes are the channel's entry in the current-programme map
 * (GeneralDataManager.getChannelPlayProgramList, keyed by channel code), read again whenever the
 * controller says it changed.
 */
public class LivePlayCtrlView extends MAbsoluteLayout {
    private MTextView mChannelNoView;
    private MTextView mChannelNameView;
    private MTextView mProgramView;
    private MTextView mProgramTimeView;
    private MTextView mNextProgramView;
    private MTextView mNextProgramTimeView;
    private PlayProgressView mProgramProgress;

    /** The programme on now, or null while the channel has none. */
    private LiveDefine.INFO_CHANNEL_PLAYITEM mProgram;

    public LivePlayCtrlView(Context context) {
        super(context);
        init(context);
    }

    public LivePlayCtrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LivePlayCtrlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated into this view itself (attachToRoot true), so findViewById below
        // finds its children.
        LayoutInflater.from(context).inflate(R.layout.view_play_live_control, this, true);
        mChannelNoView = (MTextView) findViewById(R.id.view_live_control_channel_no);
        mChannelNameView = (MTextView) findViewById(R.id.view_live_control_channel_name);
        mProgramView = (MTextView) findViewById(R.id.view_live_control_program);
        mProgramTimeView = (MTextView) findViewById(R.id.view_live_control_program_time);
        mNextProgramView = (MTextView) findViewById(R.id.view_live_control_next_program);
        mNextProgramTimeView = (MTextView) findViewById(R.id.view_live_control_next_program_time);
        mProgramProgress = (PlayProgressView) findViewById(R.id.view_live_control_progress);
    }

    /**
     * The channel about to play: its number ("%03d"), its name and its programmes.
     */
    public void setPlayInfo(LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM item) {
        // Locale.US keeps the digits ASCII. For example, 7 shows as "007", while 1234 keeps all
        // four digits.
        mChannelNoView.setText(String.format(Locale.US, "%03d", item.channelNo));
        mChannelNameView.setText(item.channelName);
        showProgram(item.channelCode);
    }

    /** The channel's sources are known: its programmes are read again. */
    public void refreshData(String channelCode) {
        showProgram(channelCode);
    }

    /** The current-programme map was loaded again: the channel's programmes are read again. */
    public void setCurrentPlayCtrlInfo(String channelCode) {
        showProgram(channelCode);
    }

    /**
     * A tick of the player's time ({"cur", "total"} in seconds). A live stream has no length of
     * its own, so the progress shown is that of the programme on now, by the clock.
     */
    public void setCurrentTime(HashMap<String, Object> time) {
        // Each tick recomputes the progress from the clock, so the bar moves forward while the
        // banner is shown.
        showProgress();
    }

    public void release() {
        // mProgram is cleared, so a later showProgress draws an empty bar.
        mProgram = null;
        mProgramProgress.release();
    }

    private void showProgram(String channelCode) {
        Map<String, LiveDefine.INFO_CHANNEL_PLAYITEM> programs = StaticFunction.getGeneralData().getChannelPlayProgramList();
        // A missing map or a null channel code is treated the same as a channel with no entry.
        mProgram = programs == null || channelCode == null ? null : programs.get(channelCode);
        // An entry with an empty title counts as no programme. mProgram is set to null here so
        // showProgress also shows the empty bar.
        if (mProgram == null || TextUtils.isEmpty(mProgram.title)) {
            mProgram = null;
            mProgramView.setText(R.string.live_control_no_program);
            mProgramTimeView.setText("");
            mNextProgramView.setText("");
            mNextProgramTimeView.setText("");
        } else {
            mProgramView.setText(getResources().getString(R.string.live_control_program, mProgram.title));
            mProgramTimeView.setText(timeRange(mProgram.beginTime, mProgram.endTime));
            // An empty next title leaves its line blank. The next time range is still set below
            // from nextBeginTime and nextEndTime.
            mNextProgramView.setText(TextUtils.isEmpty(mProgram.nextTitle) ? ""
                    : getResources().getString(R.string.live_control_next_program, mProgram.nextTitle));
            mNextProgramTimeView.setText(timeRange(mProgram.nextBeginTime, mProgram.nextEndTime));
        }
        // The progress is recomputed whenever the programme is read again, not only on time ticks.
        showProgress();
    }

    /**
     * Elapsed part of the programme on now: from its begin to the clock, out of its begin to end
     * ("HH:mm"); an empty bar without a programme or its times.
     */
    private void showProgress() {
        if (mProgram == null || TextUtils.isEmpty(mProgram.beginTime) || TextUtils.isEmpty(mProgram.endTime)) {
            mProgramProgress.setProgressInfo(0, 0);
            return;
        }
        // The clock is formatted as "HH:mm", the same form as the begin and end strings it is
        // compared with.
        String now = new SimpleDateFormat("HH:mm", Locale.US).format(TimeServer.getTimeDate());
        // For a programme from "20:00" to "21:00" at 20:15, the total is
        // calculateDuration("20:00", "21:00") and the played part is calculateDuration("20:00",
        // "20:15").
        mProgramProgress.setProgressInfo(PlayUtil.calculateDuration(mProgram.beginTime, mProgram.endTime),
                PlayUtil.calculateDuration(mProgram.beginTime, now));
    }

    /**
     * For example, ("20:00", "21:00") gives "20:00-21:00", ("20:00", "") gives "20:00", and ("",
     * "21:00") gives "".
     */
    private static String timeRange(String begin, String end) {
        if (TextUtils.isEmpty(begin)) {
            return "";
        }
        return TextUtils.isEmpty(end) ? begin : begin + "-" + end;
    }
}
