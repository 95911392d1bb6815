/*
 * Maps numeric message types to names and defines data types on top of the live base definitions.
 * One is a channel item with corner-mark fields. The other is a reminder item that covers both
 * server hot-program messages (type 22) and user reservations (type 21). A reminder's identity
 * rests on its id alone, because equals and hashCode use only that field, so a set of reminders
 * drops any entry whose id repeats.
 */
package com.dalrerio.live.plugin.extensions;

import android.support.annotation.NonNull;

import com.dalrerio.live.module.play.model.HotProgramInfo;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.helper.TimeServer;

import java.util.Calendar;

public class LiveDefineEx {

    /**
     * 21 gives "reservation" and 22 gives "important"; any other value also falls back to
     * "reservation".
     */
    public static String getMessageType(int type) {
        String messageType = "reservation";
        switch (type) {
            case 21:
                messageType = "reservation";
                break;
            case 22:
                messageType = "important";
                break;
            default:
                break;
        }
        return messageType;
    }

    public static class InfoChannelItemEx extends LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM {
        public int isMark;// 是否打标
        public String markStartTime;// 打标开始时间
        public String markEndTime;// 打标结束时间
        public String markImage;// 角标的image
    }

    public static class ReminderItem extends LiveDefine.INFO_ITEM_LIVERESERVATION {
        public String updateTime = "";// 只用于服务器请求数据
        public int type;
        public String id;

        /**
         * Hot-program reminders take their id, begin time and end time straight from the server
         * item, with no conversion.
         */
        public ReminderItem(HotProgramInfo hotItem) {
            this.type = 22;
            this.id = hotItem.getId();
            init(hotItem);
        }

        private void init(HotProgramInfo hotItem) {
            this.sid = this.channelCode = hotItem.getChannelCode();
            this.title = hotItem.getMessage();
            this.beginTime = hotItem.getStartTime();
            this.endTime = hotItem.getEndTime();
            this.updateTime = hotItem.getUpdateTime();
            this.status = "" + hotItem.getStatus();
        }

        /**
         * type must be 21 and playDate must be set before getConvertedTime runs, because the
         * conversion happens only for type 21 and reads playDate. The id is built afterwards, so
         * it contains the converted begin time.
         */
        public ReminderItem(LiveDefine.INFO_ITEM_LIVERESERVATION reservation) {
            this.type = 21;
            this.channelCode = reservation.channelCode;
            this.sid = reservation.sid;
            this.title = reservation.title;
            this.playDate = reservation.playDate;
            this.beginTime = getConvertedTime(reservation.beginTime);
            this.endTime = getConvertedTime(reservation.endTime);
            this.status = reservation.status;
            this.id = generateLiveOrderId();
        }

        public ReminderItem(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem item, LiveDefine
                .INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem, String playDate) {
            super(item, channelItem, playDate);
            this.beginTime = getConvertedTime(this.beginTime);
            this.endTime = getConvertedTime(this.endTime);
            this.id = generateLiveOrderId();
            this.type = 21;
        }

        /**
         * For type 21, a "MM-dd" playDate and an "HH:mm" time become "yyyy-MM-dd HH:mm:00", with
         * the year taken from the server calendar; this is the form generateGapTime parses. Other
         * types pass through unchanged.
         */
        private String getConvertedTime(String time) {
            if (this.type == 21) {
                Calendar calendar = TimeServer.getTimeCalendar();
                time = String.format("%d-%s %s:00", calendar.get(Calendar.YEAR), playDate, time);
            }
            return time;
        }

        @NonNull
        private String generateLiveOrderId() {
            // String concatenation renders null fields as "null", so an id built here is never
            // null.
            return channelCode + beginTime + sid;
        }

        @Override
        public boolean equals(Object o) {
            boolean ret = false;
            if (o != null && o instanceof ReminderItem) {
                ReminderItem item = (ReminderItem) o;
                ret = this.id.equals(item.id);
            }
            return ret;
        }

        @Override
        public int hashCode() {
            return this.id.hashCode();
        }
    }

}
