/*
 * Carries the long reference ID of a finished download, so receivers can match it against the
 * downloads they started.
 */
package com.welrovel.loisto.events;

public class OfflineDownloadFinishedEvent {
    private final long downloadReferenceId;

    public OfflineDownloadFinishedEvent(long downloadReferenceId) {
        this.downloadReferenceId = downloadReferenceId;
    }

    public long getDownloadReferenceId() {
        return downloadReferenceId;
    }
}
