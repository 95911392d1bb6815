// Stand-in for the host's phone-push service (com.dalrerio.live.push): whether it takes pushes now; a
// page that plays in its own window turns them off.
package com.dalrerio.live.push;

public class PushHelper {
    private static final PushHelper INSTANCE = new PushHelper();
    private volatile boolean mEnabled = true;

    public static PushHelper getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
