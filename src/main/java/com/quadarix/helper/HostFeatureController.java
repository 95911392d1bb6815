/*
 * A lazily created singleton whose only action is writing a release log line. disableFeature
 * changes no state and can be called any number of times.
 */
package com.quadarix.helper;

/**
 * The host app's own live features that the module's service takes over when it starts (its
 * programme reminders and message popups). This module runs as its own app here, so there is no
 * host feature running that needs turning off: disabling is logged.
 */
public class HostFeatureController {
    private static final String TAG = "HostFeatureController";
    private static HostFeatureController sInstance;

    /**
     * Synchronized so that two threads calling at the same time still get the same instance.
     */
    public static synchronized HostFeatureController getInstance() {
        if (sInstance == null) {
            sInstance = new HostFeatureController();
        }
        return sInstance;
    }

    /** Turns the host's own reminders and popups off, so the module's are the only ones. */
    public void disableFeature() {
        LogHelper.releaseLog(TAG, "host reminders and popups off: the module's service shows them");
    }
}
