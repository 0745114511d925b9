/*
 * Declares the single lookup for the offline maps that are available.
 */
package com.welrovel.loisto.data.repository;

import com.welrovel.loisto.data.model.OfflineMap;

import java.util.List;

public interface OfflineMapRepository {
    List<OfflineMap> getAvailableOfflineMaps();
}
