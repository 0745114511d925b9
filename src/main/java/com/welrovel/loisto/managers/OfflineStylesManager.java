/*
 * Keeps the local Realm records of charts and their tile assets in step with the offline style
 * list from the API, and manages the tile files behind them. getOfflineMapsData reconciles charts
 * against the API list. downloadChartTileAssets enqueues file downloads and stores each download
 * reference on its Asset. updateDownloadState and updateCharts then use that reference and the
 * files on disk to move finished downloads into place and set each asset's state. A download is
 * written as "<id>-<asset>" and is moved to "/offline/tiles/<id>/<asset>" once it succeeds.
 * getAvailableOfflineMaps turns downloaded charts into OfflineMap values, and the offline-maps
 * setting is switched off once no chart is downloaded.
 */
package com.welrovel.loisto.managers;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bolts.Task;

import com.welrovel.loisto.data.model.OfflineMap;
import com.welrovel.loisto.data.repository.OfflineMapRepository;
import com.welrovel.loisto.database.offline.Asset;
import com.welrovel.loisto.database.offline.Chart;
import com.welrovel.loisto.networking.OfflineStyle;
import com.welrovel.loisto.networking.OfflineStyleAsset;
import com.welrovel.loisto.util.Preconditions;

import io.reactivex.Completable;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

public class OfflineStylesManager implements OfflineMapRepository {

    private static final String TAG = OfflineStylesManager.class.getName();
    /**
     * Each chart's finished tiles sit in this folder plus the chart's identifier. For example,
     * chart "gulf" keeps its nautical tiles at "/offline/tiles/gulf/nautical.mbtiles".
     */
    private static final String OFFLINE_TILES_FOLDER = "/offline/tiles/";
    private static final String GENERAL_ASSET_FILENAME = "general.mbtiles";
    private static final String NAUTICAL_ASSET_FILENAME = "nautical.mbtiles";
    private static final String TOPO_ASSET_FILENAME = "topo.mbtiles";
    private static final String NAUTICAL_STYLE_PATH = "mapbox/nautical.json";
    private static final String COMBO_STYLE_PATH = "mapbox/combo.json";

    /**
     * find() matches anywhere in the style URL, so a URL ending in "nautical-v2.json" marks the
     * chart as nautical.
     */
    @NonNull
    final Pattern nauticalMapNameRegex = Pattern.compile("nautical-v[0-9]+.json");

    @NonNull
    private final RealmDatabaseManager dbManager;
    @NonNull
    private final ApiManager apiManager;
    @NonNull
    private final FilesDownloadManager filesDownloadManager;

    /**
     * Instantiates a new Offline maps manager.
     *
     * @param apiManager          the api manager
     * @param dbManager           the db manager
     * @param filesDownloadManager the files manager
     */
    public OfflineStylesManager(@NonNull ApiManager apiManager,
                                @NonNull RealmDatabaseManager dbManager,
                                @NonNull FilesDownloadManager filesDownloadManager) {

        this.apiManager = apiManager;
        this.dbManager = dbManager;
        this.filesDownloadManager = filesDownloadManager;
    }

    /**
     * Takes the last path segment and keeps the part before its first dot. For example,
     * "styles/gulf.v2.json" gives "gulf".
     */
    private static String getIdentifier(@NonNull String chartIdentifier) {
        Uri mapUri = Uri.parse(chartIdentifier);
        return mapUri.getLastPathSegment().split("\\.")[0];
    }

    /**
     * Example: chart "styles/gulf.json" with "nautical.mbtiles" gives "gulf-nautical.mbtiles".
     */
    private static String getAssetDownloadFileName(@NonNull final String chartIdentifier, @NonNull final String assetFileName) {
        return String.format("%s-%s", getIdentifier(chartIdentifier), assetFileName);
    }

    /**
     * This is the name a download is written under before updateAssetState moves it into the chart
     * folder.
     */
    private static String getDownloadingAssetPath(@NonNull final String chartIdentifier, @NonNull final String assetFileName) {
        return String.format("%s", getAssetDownloadFileName(chartIdentifier, assetFileName));
    }

    private static String getDownloadedChartFolder(@NonNull final String chartIdentifier) {
        return OFFLINE_TILES_FOLDER  + getIdentifier(chartIdentifier) + "/";
    }

    private static String getDownloadedAssetPath(@NonNull final String chartIdentifier, @NonNull final String assetFileName) {
        return getDownloadedChartFolder(chartIdentifier) + assetFileName;
    }

    /**
     * Finds which asset slot owns a download reference by checking nautical, general and topo in
     * that order, so the first match wins. It throws when no asset of the chart holds the
     * reference.
     */
    private static String getAssetFilename(@NonNull final Chart chart, final long referenceId) {
        final Asset nautical = chart.getNautical();
        if (nautical != null && nautical.getDownloadReference() == referenceId) {
            return NAUTICAL_ASSET_FILENAME;
        }

        final Asset general = chart.getGeneral();
        if (general != null && general.getDownloadReference() == referenceId) {
            return GENERAL_ASSET_FILENAME;
        }

        final Asset topo = chart.getTopo();
        if (topo != null && topo.getDownloadReference() == referenceId) {
            return TOPO_ASSET_FILENAME;
        }

        throw new IllegalStateException("download reference id is not linked saved to asset");
    }

    /**
     * Returns the list of offline maps
     *
     * @return the list of offline maps which have tiles downloaded
     */
    @Override
    public List<OfflineMap> getAvailableOfflineMaps() {
        return mapDownloaded(dbManager.getCharts());
    }

    /**
     * Convert Chart to OfflineMap, only if tiles for this chart has been downloaded already.
     */
    private List<OfflineMap> mapDownloaded(final RealmResults<Chart> charts) {
        List<OfflineMap> offlineMaps = new ArrayList<>(charts.size());

        for (Chart chart : charts) {
            if (chart.isDownloaded()) {
                Asset topoAsset = chart.getTopo();
                // The combo style is used only when the topo asset has a URL; otherwise the chart
                // falls back to the nautical style.
                boolean hasTopoAsset = topoAsset != null && topoAsset.getUrl() != null;
                String styleFileName = hasTopoAsset ? COMBO_STYLE_PATH : NAUTICAL_STYLE_PATH;

                String nauticalPath = filesDownloadManager.getFullDownloadFilePath(getDownloadedAssetPath(chart.getIdentifier(), NAUTICAL_ASSET_FILENAME));
                String generalPath = filesDownloadManager.getFullDownloadFilePath(getDownloadedAssetPath(chart.getIdentifier(), GENERAL_ASSET_FILENAME));
                String topoPath = filesDownloadManager.getFullDownloadFilePath(getDownloadedAssetPath(chart.getIdentifier(), TOPO_ASSET_FILENAME));

                // All three paths must resolve, even for a chart with no topo asset; if any is
                // null, the chart is left out of the list.
                if (nauticalPath == null || generalPath == null || topoPath == null) {
                    Log.w(TAG, String.format("Failed create %s: some asset paths are null (nauticalPath=%s, generalPath=%s, topoPath=%s)", OfflineMap.class.getSimpleName(), nauticalPath, generalPath, topoPath));
                    continue;
                }

                OfflineMap offlineMap = new OfflineMap(
                        chart.getDescription(), // Map name
                        styleFileName, // Mapbox style URL
                        generalPath, // Mapbox Mbtiles source URL
                        nauticalPath, // Mapbox Mbtiles source URL
                        topoPath, // Mapbox Mbtiles source URL
                        chart.isNautical()
                );
                offlineMaps.add(offlineMap);
            }
        }

        return offlineMaps;
    }

    /**
     * Fetches the list of available offline maps Mapbox style jsons from the API and saves the
     * results to the local database.
     *
     * @return Task with the data from the API
     */
    public Task<List<OfflineStyle>> getOfflineMapsData() {

        // On a faulted API task the database is left untouched, and the task's error is passed on
        // to the caller.
        return apiManager.getOfflineMapsData()
                .continueWith((task) -> {
                    // Only a successful API result starts the reconciling transaction. The value
                    // returned below is the API list, not the stored charts.
                    if (!task.isFaulted()) {
                        List<OfflineStyle> offlineStyles = task.getResult();

                        dbManager.executeTransactionAsync(realm -> {
                            // This one sorted result set is used by both the removal pass and the
                            // update pass below.
                            final RealmResults<Chart> charts = realm.where(Chart.class).sort("order").findAll();

                            // A local chart whose identifier appears in no API style is removed,
                            // along with its tile folder and its assets.
                            charts
                                    .stream()
                                    .filter(chart -> offlineStyles
                                            .stream()
                                            .map(OfflineStyle::getIdentifier)
                                            .noneMatch(identifier -> identifier.contentEquals(chart.getIdentifier())))
                                    .peek(chart -> Log.d(TAG, String.format("Chart identifier '%s' missing from API response. Let's remove it!", chart.getIdentifier())))
                                    .forEach(chart -> {
                                        filesDownloadManager.delete(getDownloadedChartFolder(chart.getIdentifier()));
                                        // The linked assets are deleted first because the chart's
                                        // getters cannot be read once the chart itself is deleted
                                        // from Realm.
                                        if (chart.getNautical() != null) {
                                            chart.getNautical().deleteFromRealm();
                                        }
                                        if (chart.getGeneral() != null) {
                                            chart.getGeneral().deleteFromRealm();
                                        }
                                        if (chart.getTopo() != null) {
                                            chart.getTopo().deleteFromRealm();
                                        }
                                        chart.deleteFromRealm();
                                    });

                            // A chart's order is its index in the API list, so the third style
                            // gets order 2 and the API's ordering carries into the local sort.
                            IntStream.range(0, offlineStyles.size())
                                    .forEach(order -> {
                                        final OfflineStyle offlineStyle = offlineStyles.get(order);
                                        final boolean isNautical = nauticalMapNameRegex.matcher(offlineStyle.getStyle().getUrl()).find();
                                        boolean existsInLocalDb = false;

                                        // The loop does not stop at the first match, so every
                                        // local chart with this identifier is patched.
                                        for (Chart chart : charts) {
                                            if (chart.getIdentifier().contentEquals(offlineStyle.getIdentifier())) {
                                                existsInLocalDb = true;
                                                String identifier = chart.getIdentifier();
                                                // patchLocalAsset may return a new asset, the same
                                                // one, or null. Assigning the result back keeps each
                                                // chart slot consistent with the API.
                                                chart.setNautical(patchLocalAsset(realm, identifier, NAUTICAL_ASSET_FILENAME, chart.getNautical(), offlineStyle.getTiles().getNautical()));
                                                chart.setGeneral(patchLocalAsset(realm, identifier, GENERAL_ASSET_FILENAME, chart.getGeneral(), offlineStyle.getTiles().getGeneral()));
                                                chart.setTopo(patchLocalAsset(realm, identifier, TOPO_ASSET_FILENAME, chart.getTopo(), offlineStyle.getTiles().getTopo()));
                                                chart.setTitle(offlineStyle.getTitle());
                                                chart.setDescription(offlineStyle.getDescription());
                                                chart.setOrder(order);
                                                chart.setIsNautical(isNautical);

                                                realm.insertOrUpdate(chart);
                                            }
                                        }

                                        if (!existsInLocalDb) {
                                            OfflineStyleAsset general = offlineStyle.getTiles().getGeneral();
                                            OfflineStyleAsset nautical = offlineStyle.getTiles().getNautical();
                                            OfflineStyleAsset topo = offlineStyle.getTiles().getTopo();

                                            // The Chart constructor takes its assets in topo,
                                            // nautical, general order. Each asset is built only
                                            // when the API lists that tile set.
                                            Chart newChart = new Chart(
                                                    offlineStyle.getTitle(),
                                                    offlineStyle.getIdentifier(),
                                                    offlineStyle.getDescription(),
                                                    topo != null ? new Asset(topo, offlineStyle.getIdentifier()) : null,
                                                    nautical != null ? new Asset(nautical, offlineStyle.getIdentifier()) : null,
                                                    general != null ? new Asset(general, offlineStyle.getIdentifier()) : null,
                                                    order,
                                                    isNautical
                                            );
                                            realm.insertOrUpdate(newChart);
                                        }
                                    });
                        });
                    }

                    if (task.isFaulted()) {
                        throw task.getError();
                    }

                    return task.getResult();
                });
    }

    /**
     * Enqueues the downloads of the tile assets for remote tiles
     */
    public Completable downloadChartTileAssets(final Chart chart) throws DownloadingChartAssetsFailedException, DownloadingChartAssetsFailedForInsufficientSpaceException {
        // This reserve is 10 × 1024 × 1024 = 10,485,760 bytes on top of the chart size. A chart of
        // 50 MiB therefore needs 60 MiB free.
        final int RESERVED_FREE_SPACE = 1024 * 1024 * 10; // Keep 10Mb free space
        // A chart that is already downloading completes at once, without enqueuing its files
        // again.
        if (!chart.isDownloadInProgress()) {

            if (!filesDownloadManager.hasEnoughFreeSpace(RESERVED_FREE_SPACE + chart.getSize())) {
                return Completable.error(new DownloadingChartAssetsFailedForInsufficientSpaceException());
            }
            // Only the order value is captured, and the chart is read again by it inside the
            // transaction's realm.
            int order = chart.getOrder();

            return dbManager.executeTransactionCompletable(realm -> {
                final Chart copy = realm.where(Chart.class).equalTo("order", order).findFirst();

                try {

                    Asset asset;

                    if ((asset = copy.getNautical()) != null) {
                        downloadTileAssetIfNeeded(realm, copy, NAUTICAL_ASSET_FILENAME, asset);
                    }

                    if ((asset = copy.getGeneral()) != null) {
                        downloadTileAssetIfNeeded(realm, copy, GENERAL_ASSET_FILENAME, asset);
                    }

                    if ((asset = copy.getTopo()) != null) {
                        downloadTileAssetIfNeeded(realm, copy, TOPO_ASSET_FILENAME, asset);
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.format("failed to download '%s'", copy.getIdentifier()), e);
                    throw new DownloadingChartAssetsFailedException(copy.getIdentifier(), e);
                }
            });
        }

        return Completable.complete();
    }

    private void downloadTileAssetIfNeeded(final Realm realm, final Chart chart, final String assetFileName, final Asset tileAsset) {
        // An asset missing its chart link or its URL is never downloaded.
        if (tileAsset.getChartIdentifier() == null || tileAsset.getUrl() == null) {
            return;
        }

        final String chartName = chart.getTitle();
        // A download is needed when the final file is absent, or when the asset is flagged for
        // update or download, even if a file is already there.
        final boolean downloadRequired = !filesDownloadManager.filePathExists(getDownloadedAssetPath(chart.getIdentifier(), assetFileName))
                || tileAsset.isUpdateRequired()
                || tileAsset.isDownloadRequired();
        if (!downloadRequired) {
            return;
        }

        final Uri downloadUri = Uri.parse(tileAsset.getUrl());
        final String downloadFilenameAsset = getDownloadingAssetPath(chart.getIdentifier(), assetFileName);
        // The reference returned by the download manager is the only link from a later completion
        // event back to this asset, through updateDownloadState.
        final long referenceId = filesDownloadManager.downloadData(chartName, downloadUri, downloadFilenameAsset);

        tileAsset.setDownloading(referenceId);
        realm.insertOrUpdate(tileAsset);
    }

    public Completable deleteChartFromFileSystem(final Chart chart) {
        // The files are deleted as soon as this method is called; only the database change goes
        // through the returned Completable.
        filesDownloadManager.delete(getDownloadedChartFolder(chart.getIdentifier()));

        int order = chart.getOrder();
        return dbManager.executeTransactionCompletable(realm -> {
                    final Chart copy = realm.where(Chart.class).equalTo("order", order).findFirst();

                    // Assets are marked deleted rather than removed, so the chart keeps its asset
                    // records and can be downloaded again.
                    if (copy.getNautical() != null) {
                        copy.getNautical().setDeleted();
                    }

                    if (copy.getGeneral() != null) {
                        copy.getGeneral().setDeleted();
                    }

                    if (copy.getTopo() != null) {
                        copy.getTopo().setDeleted();
                    }
                })
                .doOnComplete(() -> {
                    // Once the last downloaded chart is gone, the offline-maps setting is turned
                    // off.
                    if (!HasAtLeastOneOfflineMapDownloaded()) {
                        dbManager.saveSettings(
                                dbManager.getSettings()
                                        .setOfflineMapsEnabled(false)
                        );
                    }
                });
    }

    public void updateCharts() {
        // One timestamp serves the whole pass, so every asset finished during this pass gets the
        // same downloadedAt.
        long currentTimeMillis = System.currentTimeMillis();
        // The pass subscribes to itself; callers get no completion signal, and errors are only
        // logged.
        dbManager.executeTransactionCompletable(realm -> {
            final RealmResults<Chart> charts = realm.where(Chart.class).sort("order").findAll();

            for (Chart chart : charts) {
                updateAssetState(realm, chart.getIdentifier(), NAUTICAL_ASSET_FILENAME, chart.getNautical(), currentTimeMillis);
                updateAssetState(realm, chart.getIdentifier(), GENERAL_ASSET_FILENAME, chart.getGeneral(), currentTimeMillis);
                updateAssetState(realm, chart.getIdentifier(), TOPO_ASSET_FILENAME, chart.getTopo(), currentTimeMillis);
            }

        }).subscribe(() -> {
            if (!HasAtLeastOneOfflineMapDownloaded()) {
                dbManager.saveSettings(
                        dbManager.getSettings()
                                .setOfflineMapsEnabled(false)
                );
            }
        }, e -> Log.e(TAG, "failed to update charts", e));
    }

    /**
     * Scans the stored charts and returns true at the first downloaded one; with no charts it
     * returns false.
     */
    public boolean HasAtLeastOneOfflineMapDownloaded() {
        for (Chart chart : dbManager.getCharts()) {
            if (chart.isDownloaded()) {
                return true;
            }
        }
        return false;
    }

    private void updateAssetState(final Realm realm, String chartIdentifier, final String assetFileName, final Asset asset, long downloadedAt) {
        if (asset == null) {
            return;
        }

        final String downloadFilename = getDownloadingAssetPath(chartIdentifier, assetFileName);
        final String downloadedFilename = getDownloadedAssetPath(chartIdentifier, assetFileName);
        final long downloadReference = asset.getDownloadReference();

        // check the downloading file and set states based on that
        if (filesDownloadManager.filePathExists(downloadFilename)) {
            if (downloadReference != Asset.NO_DOWNLOAD_REFERENCE) {
                if (filesDownloadManager.isFailedDownload(downloadReference)) {
                    filesDownloadManager.delete(downloadFilename);
                    asset.setDeleted();
                    realm.insertOrUpdate(asset);
                } else if (filesDownloadManager.isStatusSuccessful(downloadReference)) {
                    // When the move fails, the file and the asset are left as they are, so the
                    // next pass finds the same successful download and tries the move again.
                    if (filesDownloadManager.move(downloadFilename, downloadedFilename)) {
                        Log.d(TAG, String.format("file '%s' moved to '%s'", downloadFilename, downloadedFilename));
                        asset.setDownloaded(downloadedAt);
                        realm.insertOrUpdate(asset);
                    } else {
                        Log.e(TAG, String.format("failed to move the file '%s'", downloadFilename));
                    }
                } else if (filesDownloadManager.isOngoingDownload(downloadReference)) {
                    asset.setDownloading(downloadReference);
                    realm.insertOrUpdate(asset);
                }
            }
        } else {
            // When neither the in-progress file nor the final file exists, the asset is marked
            // deleted.
            if (!filesDownloadManager.filePathExists(downloadedFilename)) {
                asset.setDeleted();
                realm.insertOrUpdate(asset);
            } else if (!asset.isUpdateRequired()) {
                // An existing timestamp is kept. -1 means none was recorded, so the pass time is
                // used. An asset flagged for update is left as it is: its flag stays until the
                // update's download completes.
                asset.setDownloaded(asset.getDownloadedAt() != Asset.ASSET_NOT_DOWNLOADED ? asset.getDownloadedAt() : downloadedAt);
                realm.insertOrUpdate(asset);
            }
        }
    }

    public void updateDownloadState(long referenceId) {
        // NO_DOWNLOAD_REFERENCE is rejected because a lookup by it could match assets that were
        // never downloading.
        Preconditions.checkArgument(referenceId != Asset.NO_DOWNLOAD_REFERENCE, "Asset must have correct reference id");

        dbManager.executeTransactionAsync(realm -> {
            // A reference that no asset holds is ignored.
            final Asset asset = realm.where(Asset.class).findAll().where().equalTo("downloadReference", referenceId).findFirst();
            if (asset == null) {
                return;
            }

            final Chart chart = realm.where(Chart.class).equalTo("identifier", asset.getChartIdentifier()).findFirst();
            if (chart == null) {
                throw new IllegalStateException("somehow asset is not linked to any chart");
            }

            // The slot file name is found from which of the chart's assets holds this reference,
            // and it builds the paths that updateAssetState checks.
            final String assetFileName = getAssetFilename(chart, referenceId);
            updateAssetState(realm, chart.getIdentifier(), assetFileName, asset, System.currentTimeMillis());
        });
    }

    @Nullable
    private Asset patchLocalAsset(@NonNull final Realm realm,
                                     @NonNull final String chartId,
                                     @NonNull final String assetName,
                                     @Nullable final Asset localAsset,
                                     @Nullable final OfflineStyleAsset remote) {

        // When the API lists a tile set the chart did not have, a new asset is created with the
        // remote URL, size and date and flagged for download.
        if (localAsset == null) {
            if (remote == null) {
                return null;
            }

            final Asset asset = realm.createObject(Asset.class);
            asset.setChartIdentifier(chartId);
            asset.setUpdateRequired("asset_download_required");
            asset.setUrl(remote.getUrl());
            asset.setContentSize(remote.getContentLength());
            asset.setLastModified(remote.getLastModified());
            return asset;
        }

        // When an asset is no longer listed by the API, its downloaded file and its record are
        // removed and the slot becomes null.
        if (remote == null) {
            // There was already local asset for this, but it is removed from the backend. Let's clean the local stuff
            filesDownloadManager.delete(getDownloadedAssetPath(chartId, assetName));
            localAsset.deleteFromRealm();
            return null;
        }

        // An asset linked to another chart identifier is relinked to this chart, flagged for
        // download, and given the remote size and date.
        if (!Objects.equals(localAsset.getChartIdentifier(), chartId)) {
            Log.w(TAG, String.format("Fixing invalid asset %s of chart %s", assetName, chartId));
            localAsset.setChartIdentifier(chartId);
            localAsset.setUpdateRequired("asset_download_required");
            localAsset.setContentSize(remote.getContentLength());
            localAsset.setLastModified(remote.getLastModified());
        }

        // The URL is always taken from the API, whatever else changes.
        localAsset.setUrl(remote.getUrl());

        // Only a downloaded asset is flagged for update when the remote lastModified differs when
        // compared with !=. An asset that is not downloaded keeps its stored lastModified.
        if (localAsset.isDownloaded() && remote.getLastModified() != localAsset.getLastModified()) {
            localAsset.setLastModified(remote.getLastModified());
            localAsset.setUpdateRequired("asset_update_required");
        }

        return localAsset;
    }

    /**
     * Thrown with the chart identifier as the message and the original failure as the cause.
     */
    public static class DownloadingChartAssetsFailedException extends RuntimeException {
        public DownloadingChartAssetsFailedException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Carries an empty message; the exception type itself signals that there was not enough free
     * space.
     */
    public static class DownloadingChartAssetsFailedForInsufficientSpaceException extends RuntimeException {
        public DownloadingChartAssetsFailedForInsufficientSpaceException() {
            super("");
        }
    }
}
