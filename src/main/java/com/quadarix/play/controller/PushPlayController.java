/*
 * Replaces the vod controller's play-information request with a detail built locally from the
 * pushed URL.
 */
package com.quadarix.play.controller;

import android.text.TextUtils;

import com.quadarix.basefunction.detail.DetailDefine;

import java.util.ArrayList;

/**
 * The player of URLs pushed from a phone (play modes 5 and 7): plays PLAY_DATA.playUrl as its only
 * source, with no play-information request. Without a URL it waits for the next push.
 */
public class PushPlayController extends VodPlayController {

    @Override
    protected void requestPlayInfo() {
        // An empty or null playUrl returns before any state changes, leaving earlier play info in
        // place.
        if (TextUtils.isEmpty(mData.playUrl)) {
            criticalLog("no pushed url, wait for a push");
            return;
        }
        DetailDefine.INFO_PLAYURL source = new DetailDefine.INFO_PLAYURL();
        source.playUrl = mData.playUrl;
        mPlayInfo = new DetailDefine.INFO_DETAIL();
        mPlayInfo.title = mData.title;
        mPlayInfo.playList = new ArrayList<>();
        mPlayInfo.playList.add(source);
        // mPlayList is the same list object as mPlayInfo.playList, while availableSources is
        // cleared and then gets a copy of its entries. initPlayFailed and onPlayInfoReady then run
        // in that order.
        mPlayList = mPlayInfo.playList;
        availableSources.clear();
        availableSources.addAll(mPlayList);
        initPlayFailed();
        onPlayInfoReady();
    }
}
