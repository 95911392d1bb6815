// Stand-in for the maker's third-party player library loader (com.belravex.libs): one library.
package com.belravex.libs;

public interface LibManagerInterface {
    /** Whether the library has been installed on this device. */
    boolean isLibExist();

    void setOnLibEventListener(OnLibEventListener listener);

    /** Downloads and installs the library, telling the listener how it goes. */
    void checkUpdateOnline();

    /** Cancels a running download. */
    void stopUpgradeLibrary();
}
