/*
 * Relays Android DownloadManager completion broadcasts onto the default EventBus as an
 * OfflineMapAssetDownloadFinishedEvent carrying the finished download's id, so subscribers can
 * react without registering a receiver of their own.
 */
package com.welrovel.loisto.android_services;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welrovel.loisto.events.OfflineMapAssetDownloadFinishedEvent;

import org.greenrobot.eventbus.EventBus;

public class OfflineMapDownloadBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = OfflineMapDownloadBroadcastReceiver.class.getCanonicalName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, String.format("Intent with action %s received", action));

        // Any other action throws, so this receiver must only be registered for download-complete
        // broadcasts; a null action fails even earlier, at the equals call.
        if (!action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            throw new IllegalArgumentException("This broadcast receiver should only be called with android.intent.action.DOWNLOAD_COMPLETE");
        }
        // When the intent has no download id extra, -1 is used and still posted, so subscribers
        // must tolerate that value.
        long downloadReference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        Log.d(TAG, String.format("Download received with reference id %s", downloadReference));

        EventBus.getDefault().post(new OfflineMapAssetDownloadFinishedEvent(downloadReference));
    }
}
