/*
 * Singleton that holds the pending reminders, groups them by seconds until start, and arms one
 * LiveMessageTimerEx per group. startCheck loads every reservation from the database, and its
 * callback calls refreshReservation. refreshReservation rebuilds the gap map, dropping expired and
 * already shown items, re-arms the group timers and starts an hourly interval that repeats the
 * rebuild. refreshCheck adds or removes one item between a full stop and a refresh. Group timers
 * report fired ids through onNotified, which keeps those reminders from being scheduled again.
 */
package com.dalrerio.live.plugin.extensions;

import com.dalrerio.live.plugin.extensions.LiveDefineEx.ReminderItem;
import com.quadarix.basefunction.BaseTimer;
import com.quadarix.basefunction.InterfaceDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.TimeServer;
import com.quadarix.module.storage.DBDefine;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class LiveMessageRemindHelperEx implements LiveMessageTimerEx.Callback {
    private static final String TAG = "LiveMessageRemindHelperEx";
    private static LiveMessageRemindHelperEx mLiveMessageRemindHelper = null;
    /**
     * 3,600,000 ms between full rebuilds of the schedule.
     */
    public static int REQUEST_TIME = 60 * 60 * 1000;// 1小时请求一次
    /**
     * 7,200,000 ms; divided by 1000 it caps scheduled gaps at 7200 seconds.
     */
    public static int REQUEST_DATA_TIME = 2 * 60 * 60 * 1000;// 2小时以内的弹窗
    BaseTimer mRequestTimer;
    /**
     * Deduplicated by ReminderItem id, so adding an item with an id already present is ignored.
     */
    Set<ReminderItem> mInfoReservations = new HashSet<ReminderItem>();
    /**
     * Ids that have already popped up; setReservationData drops any reminder whose id is in this
     * set.
     */
    Set<String> mShowedIds = new HashSet<>();
    /**
     * Maps seconds until start to the reminders that share that gap, iterated in ascending gap
     * order.
     */
    TreeMap<Integer, List<ReminderItem>> mReservationMap = new TreeMap<Integer, List<ReminderItem>>();
    List<LiveMessageTimerEx> mLiveMessageTime = new ArrayList<LiveMessageTimerEx>();

    public static LiveMessageRemindHelperEx getInstance() {
        if (mLiveMessageRemindHelper == null) {
            mLiveMessageRemindHelper = new LiveMessageRemindHelperEx();
        }
        return mLiveMessageRemindHelper;
    }


    /**
     * Kills every armed group timer and forgets it; runs before re-arming and on stop.
     */
    private void clearLiveMessageTime() {
        if (mLiveMessageTime != null && mLiveMessageTime.size() > 0) {
            LiveMessageTimerEx messageTime;
            for (int i = 0; i < mLiveMessageTime.size(); i++) {
                messageTime = mLiveMessageTime.get(i);
                messageTime.clearTimer();
            }
            mLiveMessageTime.clear();
        }
    }

    /**
     * The break right after remove matters: continuing the for-each over the HashSet after a
     * removal would throw ConcurrentModificationException.
     */
    private void removeReservation(ReminderItem item) {
        if (mInfoReservations != null && mInfoReservations.size() > 0 && item != null) {
            for (ReminderItem infoItem : mInfoReservations) {
                if (item.equals(infoItem)) {
                    mInfoReservations.remove(infoItem);
                    break;
                }
            }
        }
    }

    /**
     * Adds two reservations that start two minutes ahead, each one twice. The second add of each
     * returns false because the ids match, so the set ends with size 2.
     */
    protected void addTestData() {
        LogHelper.releaseLog(TAG, "initTestData");
        Date now = new Date(System.currentTimeMillis() + 2 * 60 * 1000);
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdfDate = new SimpleDateFormat("MM-dd");
        LiveDefine.INFO_ITEM_LIVERESERVATION infoItemTest = new LiveDefine.INFO_ITEM_LIVERESERVATION();
        infoItemTest.beginTime = sdfTime.format(now).toString();
        infoItemTest.endTime = "23:59";
        infoItemTest.playDate = sdfDate.format(now).toString();// date
        infoItemTest.title = "甄嬛传";
        infoItemTest.channelCode = "cctv1";
        mInfoReservations.add(new ReminderItem(infoItemTest));
        //test for same item
        boolean result = mInfoReservations.add(new ReminderItem(infoItemTest));
        LogHelper.debugLog(TAG, "add dulipcate item: " + result);
        LiveDefine.INFO_ITEM_LIVERESERVATION infoItemTest2 = new LiveDefine.INFO_ITEM_LIVERESERVATION();
        infoItemTest2.beginTime = sdfTime.format(now).toString();
        infoItemTest2.endTime = "23:59";
        infoItemTest2.playDate = sdfDate.format(now).toString();// date
        infoItemTest2.title = "甄嬛传2222222222222222";
        infoItemTest2.channelCode = "cctv33";
        mInfoReservations.add(new ReminderItem(infoItemTest2));
        result = mInfoReservations.add(new ReminderItem(infoItemTest2));
        LogHelper.debugLog(TAG, "add dulipcate item: " + result);
        LogHelper.debugLog(TAG, "mInfoReservations size: " + mInfoReservations.size());
    }

    /**
     * Returns the seconds from server "now" to beginTime, reading both as "yyyy-MM-dd HH:mm:ss";
     * formatting and re-parsing the server time drops its milliseconds. Example: now 20:00:00 and
     * a begin time of 20:30:00 give 1800. A parse failure gives -1.
     */
    protected Integer generateGapTime(ReminderItem item) {
        Integer gapTime = -1;
        try {
            Date serviceNow = TimeServer.getTimeDate();
            SimpleDateFormat sdfMessage = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // 统一使用server time
            String formatTime = sdfMessage.format(serviceNow);
            long serviceNowMillisecond = sdfMessage.parse(formatTime).getTime();
            gapTime = (int) ((sdfMessage.parse(item.beginTime).getTime() - serviceNowMillisecond) / 1000);
            // A hot-program message that has begun but not yet ended gets a gap of 1, so it is
            // still scheduled. A reservation that has already started stays negative and is
            // purged.
            if (gapTime < 0 && item.type == 22) {
                int gapTimeEnd = (int) ((sdfMessage.parse(item.endTime).getTime() - serviceNowMillisecond) / 1000);
                if (!(gapTimeEnd < 0)) {
                    gapTime = 1;//开始了赶紧notify一下，再走下面的mReservationMap判断
                }
            }
        } catch (ParseException e) {
            LogHelper.releaseError("LiveMessageRemindHelper.generateGapTime", "parse time error");
            gapTime = -1;
        }
        return gapTime;
    }

    /**
     * Re-arms from scratch: all old group timers are cleared, then one timer is created for each
     * gap below 7200 s. Gaps at or above the cap stay in the set and are checked again on the next
     * hourly rebuild.
     */
    protected void showNotificationReservation() {
        clearLiveMessageTime();
        if (mReservationMap != null && mReservationMap.size() > 0) {
            LiveMessageTimerEx liveMessageTime;
            LogHelper.releaseLog(TAG, "notifaction reservation data");
            for (Integer key : mReservationMap.keySet()) {
                // Keys are gap seconds. Only keys below REQUEST_DATA_TIME (taken in seconds) get a
                // timer, and each key has one timer for all items sharing that gap.
                if (key < REQUEST_DATA_TIME / 1000) {
                    liveMessageTime = new LiveMessageTimerEx(key, mReservationMap.get(key));
                    liveMessageTime.startReservationRemind();
                    liveMessageTime.setCallback(this);
                    mLiveMessageTime.add(liveMessageTime);
                }
            }
        }
    }

    /**
     * Fires every REQUEST_TIME, so reminders that have moved inside the 7200 s window get a timer.
     */
    BaseTimer.TimerCallBack mRequestMessageCallBack = new BaseTimer.TimerCallBack() {
        @Override
        public void callback() {
            setReservationData();
            showNotificationReservation();
        }
    };

    /**
     * Rebuilds the gap map from the set. Example: gaps of 1800, 1800 and 60 give {60:[c], 1800:[a,
     * b]}. Items with a gap of 0 or below, parse errors or ids already shown are collected and
     * removed after the loop, because removing them inside the for-each would break the iteration.
     */
    protected void setReservationData() {
        mReservationMap.clear();
        List<ReminderItem> deleteReserItems = null;
        for (ReminderItem item : mInfoReservations) {
            Integer gapTime = generateGapTime(item);
            if (gapTime > 0 && !mShowedIds.contains(item.id)) {
                List<ReminderItem> infoItems = mReservationMap.get(gapTime);
                if (infoItems == null) {
                    infoItems = new ArrayList<ReminderItem>();
                    infoItems.add(item);
                    mReservationMap.put(gapTime, infoItems);
                } else {
                    infoItems.add(item);
                    mReservationMap.put(gapTime, infoItems);
                }
            } else {
                if (deleteReserItems == null) {
                    deleteReserItems = new ArrayList<>();
                }
                deleteReserItems.add(item);
            }
        }
        if (deleteReserItems != null) {
            //过期了清除了
            mInfoReservations.removeAll(deleteReserItems);
        }
    }

    /**
     * Hands a query-all-reservations operation to the event helper; the rows come back in
     * mDBParseCallback, which triggers the refresh.
     */
    public void startCheck() {
        LogHelper.releaseLog(TAG, "startCheck");
        StaticFunction.getEventHelper().b(DBDefine.ENUM_DBOPERATION.OPERATION_LIVERESERVATION_QUERY_ALL, null, mDBParseCallback);
    }

    /**
     * Database rows are wrapped as type 21 reminders and merged into the set, where ids already
     * present are ignored. A null result still refreshes the schedule.
     */
    InterfaceDefine.DBParseCallback mDBParseCallback = new InterfaceDefine.DBParseCallback() {
        @SuppressWarnings("unchecked")
        @Override
        public void onResult(final DBDefine.ENUM_DBOPERATION operation, final Object result) {
            if (result != null) {
                ArrayList<LiveDefine.INFO_ITEM_LIVERESERVATION> infoItems = (ArrayList<LiveDefine.INFO_ITEM_LIVERESERVATION>) result;
                for (LiveDefine.INFO_ITEM_LIVERESERVATION item : infoItems) {
                    mInfoReservations.add(new ReminderItem(item));
                }
            }
            refreshReservation();
        }
    };

    /**
     * Reuses one BaseTimer and starts its hourly interval; it is called at the end of every
     * refresh.
     */
    public void startTime() {
        if (mRequestTimer == null) {
            mRequestTimer = new BaseTimer();
        }
        mRequestTimer.startInterval(REQUEST_TIME, mRequestMessageCallBack);
    }

    /**
     * Stops the hourly interval and all group timers, but keeps the reminder set and the shown
     * ids.
     */
    public void stopCheck() {
        LogHelper.releaseLog(TAG, "stopCheck");
        if (mRequestTimer != null) {
            mRequestTimer.killTimer();
        }
        mRequestTimer = null;
        clearLiveMessageTime();
    }

    /**
     * Stops everything first so no old timer fires while the set changes, then reschedules. An
     * item that is not already a ReminderItem is wrapped as type 21. On a duplicate id, the stored
     * item is replaced only if the new updateTime sorts later as a string. Items built from plain
     * reservations keep updateTime "", so they never replace an existing one.
     */
    public void refreshCheck(LiveDefine.INFO_ITEM_LIVERESERVATION item, boolean add) {
        stopCheck();
        ReminderItem tmp;
        if (item instanceof ReminderItem) {
            tmp = (ReminderItem) item;
        } else {
            tmp = new ReminderItem(item);
        }
        if (add) {
            if (!mInfoReservations.add(tmp)) {
                for (ReminderItem sItem : mInfoReservations) {
                    if (sItem.equals(tmp)) {// 同样的Item
                        if (tmp.updateTime.compareTo(sItem.updateTime) > 0) {// 更新时间比原时间晚
                            mInfoReservations.remove(sItem);
                            mInfoReservations.add(tmp);
                        }
                        // Leaving the loop here also keeps the for-each from going on over the
                        // modified set.
                        break;
                    }
                }
            }
        } else {
            removeReservation(tmp);
        }
        refreshReservation();
    }

    /**
     * Order matters: the map must be rebuilt before timers are armed from it, and the hourly
     * interval starts last.
     */
    public void refreshReservation() {
        setReservationData();
        showNotificationReservation();
        startTime();
    }

    @Override
    public void onNotified(String id) {
        mShowedIds.add(id);
    }
}
