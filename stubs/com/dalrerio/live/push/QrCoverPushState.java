// Stand-in for the host's phone-push service (com.dalrerio.live.push): whether the live player shows
// the push QR cover, which the service reads to accept a push for the covered channel.
package com.dalrerio.live.push;

public class QrCoverPushState {
    private static final QrCoverPushState INSTANCE = new QrCoverPushState();
    private volatile boolean mShown;

    public static QrCoverPushState getInstance() {
        return INSTANCE;
    }

    public void setQrCoverShown(boolean shown) {
        mShown = shown;
    }

}
