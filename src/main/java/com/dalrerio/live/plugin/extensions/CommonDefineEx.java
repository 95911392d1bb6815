/*
 * Plain holder classes for reminder data, with public fields and no logic.
 */
package com.dalrerio.live.plugin.extensions;

/** Beans of the programme reminders. */
public class CommonDefineEx {

    /** One reminder popup: the programme it announces and the channel ENTER on it opens. */
    public static class InfoNotificationEx {
        /** The reminder kind: 21 a user reservation, 22 a server hot-program tip. */
        public int msgType;
        /**
         * Separate from msgType; nothing here sets or reads it.
         */
        public int type;
        public String title;
        public String sid;
        public String channelCode;
        public String id;
        /** Gets the click first; null leaves it to the default channel jump. */
        public NotificationManagerEx.OnClickListener listener;
    }
}
