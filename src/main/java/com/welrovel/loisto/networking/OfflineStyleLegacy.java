/*
 * Tracks the download state of one offline style, identified by URL and name. The URL and name are
 * fixed at construction, while id, progress and the in-progress and completed flags change through
 * setters. Each setter changes only its own field, and nothing in the class keeps the flags and
 * progress consistent with each other.
 */
package com.welrovel.loisto.networking;

public class OfflineStyleLegacy {

    private final String styleUrl;
    private final String styleName;
    private int progress;
    private boolean isDownloadInProgress;
    private boolean isDownloadCompleted;
    private long id;

    public OfflineStyleLegacy(long id, String styleUrl, String styleName, int progress, boolean isDownloadInProgress, boolean isDownloadCompleted) {
        this.id = id;
        this.styleUrl = styleUrl;
        this.styleName = styleName;
        this.progress = progress;
        this.isDownloadInProgress = isDownloadInProgress;
        this.isDownloadCompleted = isDownloadCompleted;
    }

    public String getStyleUrl() {
        return styleUrl;
    }

    public String getStyleName() {
        return styleName;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isDownloadInProgress() {
        return isDownloadInProgress;
    }

    public boolean isDownloadCompleted() {
        return isDownloadCompleted;
    }

    public long getId() {
        return id;
    }

    /**
     * id is the only identifying value that stays mutable after construction.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setDownloadInProgress(boolean value) {
        isDownloadInProgress = value;
    }

    public void setDownloadCompleted(boolean value) {
        isDownloadCompleted = value;
    }

    /**
     * Stores the value as given; no range is enforced.
     */
    public void setProgress(int value) {
        progress = value;
    }
}
