/*
 * Carries the Chart to delete; the field is not final, but the class has no setter, so it keeps
 * the constructor value.
 */
package com.welrovel.loisto.events;

import com.welrovel.loisto.database.offline.Chart;

public class OfflineStyleDeleteButtonClickEvent {
    private Chart offlineStyle;

    public OfflineStyleDeleteButtonClickEvent(Chart offlineStyle) {
        this.offlineStyle = offlineStyle;
    }

    public Chart getOfflineStyle() {
        return offlineStyle;
    }
}
