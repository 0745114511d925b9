package com.welrovel.loisto.networking;

import com.welrovel.loisto.database.Harbour;
import com.welrovel.loisto.database.Meta;

import java.util.List;

/**
 * Holds harbour records as a list next to a Meta object; only the list has a getter.
 */
public class HarbourPOI {

    private Meta meta;
    private List<Harbour> data;

    public List<Harbour> getData() {
        return data;
    }
}
