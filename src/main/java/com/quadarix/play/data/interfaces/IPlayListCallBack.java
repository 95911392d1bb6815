/*
 * A guide request reports through exactly one of these two methods. Each one carries the requested
 * sid, so the caller can match the answer to its channel.
 */
package com.quadarix.play.data.interfaces;

import com.quadarix.basefunction.live.LiveDefine;

import java.util.List;

/** Receives a channel's programme guide, or why it could not be had. */
public interface IPlayListCallBack {
    void onSuccess(String sid, List<LiveDefine.LiveChannelProgramGroup> groups);

    void onFail(String sid);
}
