// Stand-in for the maker's third-party player library loader (com.belravex.libs): its event listener.
package com.belravex.libs;

/**
 * Told of a library update: 10 download started, 11 progress (arg1 percent; 100 = installing),
 * 12 download failed, 13 cancelled, 22 installed.
 */
public interface OnLibEventListener {
    void onLibEvent(int event, int arg1, int arg2);
}
