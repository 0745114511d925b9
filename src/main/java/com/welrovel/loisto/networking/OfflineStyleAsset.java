package com.welrovel.loisto.networking;

import com.google.gson.annotations.SerializedName;

/**
 * Location and size of one downloadable asset; SerializedName maps the hyphenated keys
 * content-length and last-modified onto camelCase fields.
 */
public class OfflineStyleAsset {

    private String url;
    @SerializedName("content-length")
    private long contentLength;
    @SerializedName("last-modified")
    private long lastModified;

    public String getUrl() {
        return url;
    }

    public long getContentLength() {
        return contentLength;
    }

    public long getLastModified() {
        return lastModified;
    }
}
