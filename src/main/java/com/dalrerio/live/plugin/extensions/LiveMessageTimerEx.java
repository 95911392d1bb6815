/*
 * Arms a one-shot timer for one group of reminders that share a start gap, set to fire a minute
 * before the start. When it fires, it stores a message record for each reminder, reports each id
 * through Callback and queues a popup for each. It then posts a runnable to the shared handler.
 * The runnable shows the queued popups one at a time, three seconds apart, and only while the
 * channel list and menu are hidden.
 */
package com.dalrerio.live.plugin.extensions;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import com.dalrerio.live.plugin.extensions.LiveDefineEx.ReminderItem;
import com.quadarix.basefunction.BaseTimer;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.MD5Util;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.TimeServer;
import com.quadarix.module.storage.DBDefine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveMessageTimerEx {
    private static final String TAG = "LiveMessageTimerEx";
    private BaseTimer mReservationTimer;
    private List<ReminderItem> mLiveReservation;
    /**
     * Seconds until start, as computed by the helper's generateGapTime.
     */
    private Integer mReservationTime;
    /**
     * Pending popups; the runnable takes them from the front.
     */
    private ArrayList<CommonDefineEx.InfoNotificationEx> mMsgList = new ArrayList<CommonDefineEx.InfoNotificationEx>();
    private static final int NOTIFICATION_DELAY_DURATION = 3 * 1000;// 默认3秒后刷新一次

    public LiveMessageTimerEx(Integer timeGap, List<ReminderItem> liveReservationItems) {
        this.mLiveReservation = liveReservationItems;
        this.mReservationTime = timeGap;
    }

    @SuppressLint("SimpleDateFormat")
    BaseTimer.TimerCallBack mReservationCallBack = new BaseTimer.TimerCallBack() {
        @Override
        public void callback() {
            LogHelper.releaseLog(TAG, "callback");
            if (mLiveReservation != null && mLiveReservation.size() > 0) {
                for (int i = 0; i < mLiveReservation.size(); i++) {
                    CommonDefine.INFO_MESSAGE data = new CommonDefine.INFO_MESSAGE();
                    CommonDefineEx.InfoNotificationEx infoNotification = new CommonDefineEx.InfoNotificationEx();
                    ReminderItem reservationData = mLiveReservation.get(i);
                    // msgType keeps the reminder type so the popup title can be formatted by type
                    // further down.
                    infoNotification.msgType = reservationData.type;
                    infoNotification.type = 1;
                    infoNotification.title = reservationData.title;
                    infoNotification.sid = reservationData.sid;
                    infoNotification.channelCode = reservationData.channelCode;
                    infoNotification.id = reservationData.id;
                    data.title = getNotificationTitle(reservationData.title, reservationData.type);
                    data.sid = reservationData.sid;
                    data.msgID = reservationData.id;
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    if (TimeServer.getTimeDate() != null) {
                        data.createTime = sf.format(TimeServer.getTimeDate());
                    } else {
                        //time server no response
                        data.createTime = sf.format(new Date());
                    }
                    LogHelper.debugLog(TAG, "msgCreateTime:" + data.createTime + " " + LiveMessageTimerEx.this);
                    // Overwrites the msgID set above with an MD5 of the play date, begin time and
                    // channel code.
                    data.msgID = MD5Util.getMD5String(reservationData.playDate + reservationData.beginTime +
                            reservationData.channelCode);
                    StaticFunction.getEventHelper().a(DBDefine.ENUM_DBOPERATION.OPERATION_MESSAGE_ADD, data);
                    if (mCallback != null) {
                        // Reports the id so the helper leaves this reminder out of future
                        // schedules.
                        mCallback.onNotified(infoNotification.id);
                    }
                    mMsgList.add(infoNotification);// 加入弹窗序列
                }
            }
            int newSize = mMsgList.size();
            if (mMsgList.size() > 0) {
                for (int nIndex = 0; nIndex < newSize; nIndex++) {
                    CommonDefineEx.InfoNotificationEx msg = mMsgList.get(nIndex);
                    if (msg == null) {// 剔除错误数据
                        mMsgList.remove(nIndex);
                    } else {
                        // Queued popups get their formatted title only here; until now
                        // infoNotification.title held the raw title.
                        msg.title = getNotificationTitle(msg.title, msg.msgType);
                    }
                }
            }
            // 时间过去的msg暂不清除
            StaticFunction.getHandler().post(mNotifyRunnable);
        }
    };

    @NonNull
    private String getNotificationTitle(String title, int type) {
        if (type != 22) {
            title = "您预约的《" + title + "》即将开始";
        }
        return title;
    }

    /**
     * Kills the pending one-shot and drops it, so the next startReservationRemind creates a new
     * timer.
     */
    public void clearTimer() {
        if (mReservationTimer != null) {
            mReservationTimer.killTimer();
            mReservationTimer = null;
        }
    }

    private Runnable mNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing its own pending posts first keeps at most one copy queued, even after the
            // timer callback posts again.
            StaticFunction.getHandler().removeCallbacks(mNotifyRunnable);
            if (mMsgList.size() > 0) {
                // Shows only the head popup on each run. If the channel list or menu is visible it
                // shows nothing and tries again after the delay.
                if (!RuntimeData.getInstance().isChannelListVisiable() && !RuntimeData.getInstance().isMenuVisiable()) {// 里面没有弹窗
                    CommonDefineEx.InfoNotificationEx item = mMsgList.remove(0);// 移除弹窗
                    NotificationManagerEx.getInstance().showNotification(item);
                } else {
                    // 频道列表或菜单栏显示中，等待其消失
                    LogHelper.releaseLog(TAG, "channel visiable:" + RuntimeData.getInstance().isChannelListVisiable()
                            + " menu visiable:" + RuntimeData.getInstance().isMenuVisiable());
                }

                // 更新剩余弹窗
                if (mMsgList.size() > 0) {// 继续弹窗
                    StaticFunction.getHandler().postDelayed(mNotifyRunnable, NOTIFICATION_DELAY_DURATION);
                }
            }
        }
    };

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    private Callback mCallback;


    /**
     * The delay is the gap in milliseconds minus one minute. Example: a gap of 1800 s gives
     * 1,800,000 - 60,000 = 1,740,000 ms, which is 29 minutes. A gap of 0 or less arms nothing.
     */
    public void startReservationRemind() {
        if (mReservationTimer == null) {
            mReservationTimer = new BaseTimer();
        }
        LogHelper.releaseLog(TAG, "delay message:" + mReservationTime);
        if (mReservationTime > 0) {
            mReservationTimer.startTimer((mReservationTime * 1000 - 1 * 60 * 1000), mReservationCallBack);// 提前1分钟提醒
        }
    }

    /**
     * Implemented by the remind helper to record fired ids.
     */
    public interface Callback {
        void onNotified(String id);
    }

}
