/*
 * Keeps the two channel lists in one process-wide instance, made lazily with double-checked
 * locking over a volatile field. addChannel and removeChannel keep three things in step: the right
 * list, the my-channel map in StaticFunction's general data, and the database through
 * executeDBOperation. After each change the bound CustomView is asked to refresh. Channels are
 * matched by sid only, so two items with the same sid count as one channel. Until init binds a
 * view, and after releaseCustomView, the data still changes but nothing is refreshed.
 */
package com.quadarix.viewmodule.live.horizontal;

import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.module.storage.DBDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * The store behind "我的频道": the channels one can pick from (the left list of the editor, every
 * channel of the live list once) and the user's own channels (the right list, in the user's
 * order). A change to the right list is written to the database and to the app's my-channel map
 * at once, and shown by the editor view bound with init.
 */
public class CustomDataManager {
    private static volatile CustomDataManager sInstance;

    /**
     * Both lists start empty, and the setters replace them with the caller's own list objects.
     */
    private List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> mCustomChannelList = new ArrayList<>();
    private List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> mRightList = new ArrayList<>();
    private CustomView mCustomView;

    public static CustomDataManager getInstance() {
        if (sInstance == null) {
            synchronized (CustomDataManager.class) {
                // Checked again under the lock, so two threads that both pass the first check
                // still make only one instance.
                if (sInstance == null) {
                    sInstance = new CustomDataManager();
                }
            }
        }
        return sInstance;
    }

    /** Binds the editor view that shows this store. */
    public void init(CustomView view) {
        mCustomView = view;
    }

    public void releaseCustomView() {
        mCustomView = null;
    }

    /** The channels to pick from, ordered by channel number. */
    public void setCustomChannelList(List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> list) {
        // A null list is stored as it is, and getCustomChannelList then returns null.
        mCustomChannelList = list;
        notifyCustomView();
    }

    public List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> getCustomChannelList() {
        return mCustomChannelList;
    }

    /**
     * The user's channels as read from the database. The list is kept, not copied: channels whose
     * details arrive later from the server are appended to it.
     */
    public void setRightCustomList(List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> list) {
        mRightList = list;
        // This only adds to the my-channel map: sids already in the map that are not in this list
        // stay there.
        for (LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channel : list) {
            StaticFunction.getGeneralData().getMyChannelMap().put(channel.sid, channel);
        }
        notifyCustomView();
    }

    public List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> getRightList() {
        return mRightList;
    }

    /** Whether the channel (by sid) is one of the user's channels. */
    public boolean isInRight(LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channel) {
        return indexOfRight(channel) >= 0;
    }

    /** Appends the channel to the user's channels and stores it; a channel already there stays where it is. */
    public void addChannel(LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channel) {
        // A duplicate by sid is refused, so the list, the map and the database never get a second
        // copy of a channel.
        if (isInRight(channel)) {
            return;
        }
        mRightList.add(channel);
        StaticFunction.getGeneralData().getMyChannelMap().put(channel.sid, channel);
        StaticFunction.getEventHelper().executeDBOperation(
                DBDefine.ENUM_DBOPERATION.OPERATION_MYCHANNEL_ADD_CHANNEL, channel, null);
        notifyCustomView();
    }

    /** Removes the channel (by sid) from the user's channels and from the database. */
    public void removeChannel(LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channel) {
        int index = indexOfRight(channel);
        if (index < 0) {
            return;
        }
        // The item is removed at the position found by sid, so the stored item goes even when the
        // argument is a different object with the same sid.
        mRightList.remove(index);
        StaticFunction.getGeneralData().getMyChannelMap().remove(channel.sid);
        StaticFunction.getEventHelper().executeDBOperation(
                DBDefine.ENUM_DBOPERATION.OPERATION_MYCHANNEL_DELETE_CHANNEL, channel, null);
        notifyCustomView();
    }

    private int indexOfRight(LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channel) {
        // A null channel or a null sid is never found, giving -1, so isInRight is false and
        // removeChannel does nothing.
        if (channel != null && channel.sid != null) {
            for (int i = 0; i < mRightList.size(); i++) {
                if (channel.sid.equals(mRightList.get(i).sid)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void notifyCustomView() {
        // No refresh happens before init or after releaseCustomView.
        if (mCustomView != null) {
            mCustomView.refresh();
        }
    }
}
