/*
 * Tracks whether the device has a usable network and tells registered listeners when that changes.
 * registerForConnectivityUpdates wires two sources into one broadcast receiver. The first is a
 * PendingIntent network callback that broadcasts a custom action. The second is a NetworkCallback
 * whose onLost sends that same action to this package. The receiver ignores the intent's contents,
 * re-reads connectivity and passes the result to every listener. The listener list is a plain
 * ArrayList that the add, remove and notify paths share. unregisterForConnectivityUpdates undoes
 * both callbacks and the receiver.
 */
package com.welrovel.loisto.managers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.welrovel.loisto.util.ConnectivityManagerKt;

import java.util.ArrayList;
import java.util.List;

public class NetworkManagerImpl implements NetworkManager {

    private static final String TAG = NetworkManagerImpl.class.getName();
    private static final String INTENT_ACTION_NETWORK_STATE_CHANGED = "com.welrovel.loisto.NETWORK_STATE_CHANGED";

    private final Context context;
    private final ConnectivityManager connectivityManager;
    private final List<Listener> listeners;
    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The state is re-read here rather than taken from the intent. Because of this, both
            // the availability and the loss broadcasts report whatever is current when they are
            // handled.
            boolean isConnected = getIsConnected();

            Log.d(TAG, String.format("Network state changed and is connected '%s'", isConnected));

            // A copy, so a listener may add or remove listeners inside onConnectedChanged.
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onConnectedChanged(isConnected);
            }
        }
    };
    /**
     * Replaced on every register call and checked for null on unregister, so unregister before any
     * register skips it.
     */
    private PendingIntent networkCallbackIntent;
    /**
     * Null means no loss callback is registered. Register uses this to avoid adding a second
     * callback, and unregister resets it.
     */
    private ConnectivityManager.NetworkCallback networkLostCallback;

    public NetworkManagerImpl(Context context) {
        this.context = context;
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.listeners = new ArrayList<>();
    }

    @Override
    public boolean getIsConnected() {
        // Connectivity is read fresh from the ConnectivityManager on each call; nothing is cached
        // here.
        return ConnectivityManagerKt.isNetworkAvailable(connectivityManager);
    }

    /**
     * Add a new listener for network changes
     */
    @Override
    public void addListener(Listener listener) {
        // ArrayList allows duplicates, so a listener added twice is notified twice per change.
        listeners.add(listener);
    }

    /**
     * Remove a listener for network changes
     */
    @Override
    public void removeLister(Listener listener) {
        // Removes one occurrence only; a listener added twice stays registered once.
        listeners.remove(listener);
    }

    @Override
    public void registerForConnectivityUpdates() {
        // The receiver is registered before either network callback, so broadcasts fired at once
        // for networks that are already up have somewhere to go.
        ContextCompat.registerReceiver(this.context, this.networkStateReceiver, new IntentFilter(INTENT_ACTION_NETWORK_STATE_CHANGED), ContextCompat.RECEIVER_EXPORTED);

        // Transports added to one request are alternatives, so a network carrying any one of these
        // four matches.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                .build();

        // Request code 0 with an equal Intent gives back the same PendingIntent on each call,
        // which is the one unregister later passes to the ConnectivityManager.
        this.networkCallbackIntent = PendingIntent.getBroadcast(this.context, 0, new Intent(INTENT_ACTION_NETWORK_STATE_CHANGED), PendingIntent.FLAG_IMMUTABLE);

        this.connectivityManager.registerNetworkCallback(request, this.networkCallbackIntent);

        // The PendingIntent only fires when a network becomes available, so losses are
        // forwarded to the same receiver through a broadcast limited to this package.
        if (this.networkLostCallback == null) {
            this.networkLostCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onLost(Network network) {
                    context.sendBroadcast(new Intent(INTENT_ACTION_NETWORK_STATE_CHANGED).setPackage(context.getPackageName()));
                }
            };
            this.connectivityManager.registerNetworkCallback(request, this.networkLostCallback);
        }
    }


    @Override
    public void unregisterForConnectivityUpdates() {
        if (this.networkCallbackIntent != null) {
            this.connectivityManager.unregisterNetworkCallback(this.networkCallbackIntent);
        }
        if (this.networkLostCallback != null) {
            this.connectivityManager.unregisterNetworkCallback(this.networkLostCallback);
            this.networkLostCallback = null;
        }

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example on a second unregister or one before any register; that case is only logged.
        try {
            this.context.unregisterReceiver(this.networkStateReceiver);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "BroadcastReceiver was no longer registred", e);
        }
    }

}
