/*
 * Sends one broadcast saying the channel list changed, through a lazily created single instance.
 */
package com.dalrerio.live.notify;

import android.content.Context;
import android.content.Intent;

/** Tells the rest of the device (launcher rows, the host app) that the channel list changed. */
public class LiveChannelNotifier {
    public static final String ACTION_CHANNELS_UPDATED = "com.dalrerio.live.action.CHANNELS_UPDATED";
    private static LiveChannelNotifier sInstance;

    public static synchronized LiveChannelNotifier getInstance() {
        if (sInstance == null) {
            sInstance = new LiveChannelNotifier();
        }
        return sInstance;
    }

    public void notifyUpdate(Context context) {
        // The intent carries no extras, so receivers learn only that something changed.
        Intent intent = new Intent(ACTION_CHANNELS_UPDATED);
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
