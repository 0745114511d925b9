/*
 * Contract for network connectivity: read the current state, start or stop updates, and tell each
 * registered listener when the connected value changes.
 */
package com.welrovel.loisto.managers;

public interface NetworkManager {

    void addListener(final Listener listener);
    void removeLister(final Listener listener);
    boolean getIsConnected();
    void registerForConnectivityUpdates();
    void unregisterForConnectivityUpdates();

    interface Listener {

        void onConnectedChanged(boolean isConnected);
    }
}
