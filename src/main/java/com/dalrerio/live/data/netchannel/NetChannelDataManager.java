/*
 * Keeps the net live sub tags and the channels loaded for each, in one shared instance. getSubTags
 * builds the tag list once from two comma-separated string resources paired by position, and every
 * lookup by code goes through it. requestNetChannelBySubTag starts a load, saveSubTagChannels
 * stores a tag's channels, and getNetChannelBySubTag reads them back.
 */
package com.dalrerio.live.data.netchannel;

import com.dalrerio.live.base.R;
import com.quadarix.basefunction.InterfaceDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.home.http.PlayHttpHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The net live channels by sub tag. The sub tags (code and name) are the app's list in the res
 * values (net_live_sub_tag_codes / net_live_sub_tag_names); the channels of a sub tag are loaded
 * from the server on request (NetliveService.getProgramList) and kept until loaded again.
 */
public class NetChannelDataManager {
    private static NetChannelDataManager sInstance;

    /**
     * Channels by sub tag code. It is a concurrent map, so saves and reads on different threads
     * need no lock.
     */
    private final Map<String, NetChannelDataMoretv.NetChannelSubTagMoretv> mChannels = new ConcurrentHashMap<>();
    /**
     * Built on the first getSubTags call and never rebuilt after that.
     */
    private List<NetChannelDataMoretv.NetChannelSubTagMoretv> mSubTags;

    private NetChannelDataManager() {
    }

    public static synchronized NetChannelDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new NetChannelDataManager();
        }
        return sInstance;
    }

    /** The sub tags in display order, each with its code and name (without channels). */
    public synchronized List<NetChannelDataMoretv.NetChannelSubTagMoretv> getSubTags() {
        if (mSubTags == null) {
            List<NetChannelDataMoretv.NetChannelSubTagMoretv> subTags = new ArrayList<>();
            String[] codes = StaticFunction.getString(R.string.net_live_sub_tag_codes).split(",");
            String[] names = StaticFunction.getString(R.string.net_live_sub_tag_names).split(",");
            // Codes and names pair by position, and extra entries in the longer list are ignored,
            // so "a,b,c" with "A,B" gives two tags.
            for (int i = 0; i < codes.length && i < names.length; i++) {
                NetChannelDataMoretv.NetChannelSubTagMoretv subTag = new NetChannelDataMoretv.NetChannelSubTagMoretv();
                // Trimming allows spaces after the commas in the resources.
                subTag.code = codes[i].trim();
                subTag.subTagCode = subTag.code;
                subTag.name = names[i].trim();
                subTags.add(subTag);
            }
            // Read-only, so callers cannot change the shared list.
            mSubTags = Collections.unmodifiableList(subTags);
        }
        return mSubTags;
    }

    /** The code of the first sub tag, or null when there is none. */
    public String getFirstSubTagCode() {
        List<NetChannelDataMoretv.NetChannelSubTagMoretv> subTags = getSubTags();
        return subTags.isEmpty() ? null : subTags.get(0).code;
    }

    /** The name of the sub tag with the code, or null when no sub tag has it. */
    public String getSubTagName(String code) {
        for (NetChannelDataMoretv.NetChannelSubTagMoretv subTag : getSubTags()) {
            // A null code never matches, since every tag code comes from a split and is non-null.
            if (subTag.code.equals(code)) {
                return subTag.name;
            }
        }
        return null;
    }

    /** The channels loaded for a sub tag, or null when none were loaded yet. */
    public NetChannelDataMoretv.NetChannelSubTagMoretv getNetChannelBySubTag(String code) {
        // ConcurrentHashMap rejects a null key with a NullPointerException, hence the guard.
        return code == null ? null : mChannels.get(code);
    }

    /** Keeps the channels of a sub tag under its code, replacing those loaded before. */
    public void saveSubTagChannels(NetChannelDataMoretv.NetChannelSubTagMoretv subTag) {
        // A tag saved without a name takes it from the resource list; the name stays null when the
        // code is not listed.
        if (subTag.name == null) {
            subTag.name = getSubTagName(subTag.code);
        }
        // A null code would throw here, because the map takes no null keys.
        mChannels.put(subTag.code, subTag);
    }

    /** Loads the channels of a sub tag; the callback is told on the main thread once they are saved. */
    public void requestNetChannelBySubTag(String code, InterfaceDefine.HttpCallback callback) {
        PlayHttpHelper.getInstance().requestNetSubtagChannels(code, callback);
    }
}
