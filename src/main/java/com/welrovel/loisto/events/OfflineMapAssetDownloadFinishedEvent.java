/*
 * Carries the long reference ID of a finished map asset download, fixed once at construction.
 */
package com.welrovel.loisto.events;

public class OfflineMapAssetDownloadFinishedEvent {
    private final long referenceId;

    public OfflineMapAssetDownloadFinishedEvent(long referenceId) {
        this.referenceId = referenceId;
    }

    public long getReferenceId() {
        return referenceId;
    }
}
