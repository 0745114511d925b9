/*
 * Carries the Chart whose download button was clicked; the final reference is returned unchanged
 * by getChart.
 */
package com.welrovel.loisto.events;

import com.welrovel.loisto.database.offline.Chart;

// offline maps
public class OfflineDownloadButtonClickEvent {
    private final Chart chart;

    public OfflineDownloadButtonClickEvent(Chart chart) {
        this.chart = chart;
    }

    public Chart getChart() {
        return chart;
    }
}
