/*
 * Both methods take a channel sid. getProgram answers through IPlayListCallBack, and getRxProgram
 * returns the grouped guide as a Maybe.
 */
package com.quadarix.play.data.interfaces;

import com.quadarix.basefunction.live.LiveDefine;

import java.util.List;

import io.reactivex.Maybe;

/** A source of channel programme guides: by callback or as an Rx Maybe. */
public interface IProgramList {
    void getProgram(IPlayListCallBack callBack, String sid);

    /**
     * A Maybe emits one list, completes with none, or signals an error.
     */
    Maybe<List<LiveDefine.LiveChannelProgramGroup>> getRxProgram(String sid);
}
