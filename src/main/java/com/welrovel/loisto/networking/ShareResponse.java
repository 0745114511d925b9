package com.welrovel.loisto.networking;

/**
 * Body of the share upload: the address where the uploaded image is served.
 */
public class ShareResponse {

    private String uri;

    public String getUri() {
        return uri;
    }
}
