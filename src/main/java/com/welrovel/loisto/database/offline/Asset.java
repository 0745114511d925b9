/*
 * Holds the download state of one offline chart file and moves it between not downloaded,
 * downloading and downloaded. Two -1 sentinels mark that no download is running
 * (downloadReference) and that none has finished (downloadedAt), and a string flag records whether
 * a fetch or update is wanted. setDownloading, setDownloaded and setDeleted each set all three
 * together, and the is... queries read them back. An asset without a url always counts as
 * downloaded and never as needing a download.
 */
package com.welrovel.loisto.database.offline;

import com.welrovel.loisto.networking.OfflineStyleAsset;
import com.welrovel.loisto.util.Preconditions;

import io.realm.RealmObject;

public class Asset extends RealmObject {

	/**
	 * Possible values of updateRequired; isUpdateRequired matches only ASSET_UPDATE_REQUIRED.
	 */
	public static final String ASSET_UP_TO_DATE = "asset_up_to_date";
	public static final String ASSET_DOWNLOAD_REQUIRED = "asset_download_required";
	public static final String ASSET_UPDATE_REQUIRED = "asset_update_required";
	/**
	 * -1 in downloadReference means no download is running; -1 in downloadedAt means not
	 * downloaded.
	 */
	public static final int NO_DOWNLOAD_REFERENCE = -1;
	public static final int ASSET_NOT_DOWNLOADED = -1;

	private String chartIdentifier;
	private long lastModified;
	private long contentSize;
	private long downloadedAt;
	private String url;
	private String updateRequired;
	private long downloadReference;

	/**
	 * A blank asset starts idle and not downloaded with a null url, so it reports downloaded and
	 * needs nothing.
	 */
	public Asset() {
		setDownloadReference(NO_DOWNLOAD_REFERENCE);
		setDownloadedAt(ASSET_NOT_DOWNLOADED);
	}

	/**
	 * With a null source only the identifier is kept and url stays null. Otherwise url,
	 * modification time and length are copied and the flag is set to download required, so
	 * isDownloadRequired stays true until setDownloading runs.
	 */
	public Asset(OfflineStyleAsset asset, String identifier) {
		setDownloadReference(NO_DOWNLOAD_REFERENCE);
		setDownloadedAt(ASSET_NOT_DOWNLOADED);
		setChartIdentifier(identifier);
		if (asset != null) {
			setUpdateRequired(ASSET_DOWNLOAD_REQUIRED);
			setDownloadedAt(ASSET_NOT_DOWNLOADED);
			setLastModified(asset.getLastModified());
			setContentSize(asset.getContentLength());
			setUrl(asset.getUrl());
		}
	}

	public String getChartIdentifier() {
		return chartIdentifier;
	}

	public void setChartIdentifier(String identifier) {
		this.chartIdentifier = identifier;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public String getUrl() {
		return url;
	}

	public void setContentSize(long contentSize) {
		this.contentSize = contentSize;
	}

	public long getContentSize() {
		return contentSize;
	}

	public long getDownloadedAt() {
		return downloadedAt;
	}

	public void setUpdateRequired(String updateRequired) {
		this.updateRequired = updateRequired;
	}

	public boolean isDownloaded() {
		// True when there is no url to fetch, or once setDownloaded has stored a time.
		return getUrl() == null || getDownloadedAt() != ASSET_NOT_DOWNLOADED;
	}

	public boolean isDownloadRequired() {
		// Example: a new asset with a url has downloadedAt -1 and reference -1, so this is true;
		// after setDownloading(7) it becomes false.
		return getDownloadedAt() == ASSET_NOT_DOWNLOADED && getDownloadReference() == NO_DOWNLOAD_REFERENCE && getUrl() != null;
	}

	public boolean isDownloading() {
		return getDownloadReference() != NO_DOWNLOAD_REFERENCE;
	}

	public boolean isUpdateRequired() {
		return ASSET_UPDATE_REQUIRED.equals(updateRequired);
	}

	private void setDownloadedAt(long downloadedAt) {
		this.downloadedAt = downloadedAt;
	}

	public long getDownloadReference() {
		return downloadReference;
	}

	private void setDownloadReference(long downloadReference) {
		this.downloadReference = downloadReference;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDeleted() {
		// Returns the asset to not downloaded with no running download, so an asset with a url
		// again reports that a download is required.
		setDownloadReference(NO_DOWNLOAD_REFERENCE);
		setUpdateRequired(ASSET_DOWNLOAD_REQUIRED);
		setDownloadedAt(ASSET_NOT_DOWNLOADED);
	}

	public void setDownloading(long reference) {
		// A reference of -1 is refused because it would read back as not downloading. The flag is
		// cleared, so isUpdateRequired is false while the download runs.
		Preconditions.checkArgument(reference != NO_DOWNLOAD_REFERENCE, "Asset cannot be set to downloading state without download ref");
		setDownloadReference(reference);
		setDownloadedAt(ASSET_NOT_DOWNLOADED);
		setUpdateRequired(null);
	}

	public void setDownloaded(long at) {
		// A time of -1 is refused because it would still read as not downloaded. On success the
		// reference is cleared and the flag is set to up to date.
		Preconditions.checkArgument(at != ASSET_NOT_DOWNLOADED, "Asset cannot be set to downloaded state without " +
				"without time, when it's downloaded");
		setDownloadReference(NO_DOWNLOAD_REFERENCE);
		setDownloadedAt(at);
		setUpdateRequired(ASSET_UP_TO_DATE);
	}

	@Override
	public boolean equals(Object o) {
		// Three rules are tried in order: both identifiers null with the same update flag,
		// download time, modification time and size; the same identifier text with both urls null;
		// or the same url text, whatever else differs. Example: two assets with url "a", null
		// identifiers and download times 0 and 5 fail the first two rules but match the third.
		if (!(o instanceof Asset)) {
			return false;
		}
		if (o instanceof Asset && isUpdateRequired() == ((Asset) o).isUpdateRequired()
				&& getDownloadedAt() == ((Asset) o).getDownloadedAt()
				&& getLastModified() == ((Asset) o).getLastModified()
				&& getContentSize() == ((Asset) o).getContentSize()
				&& null == getChartIdentifier() && null == ((Asset) o).getChartIdentifier()) {

			return true;
		} else if (getChartIdentifier() != null
				&& ((Asset) o).getChartIdentifier() != null
				&& getChartIdentifier().contentEquals(((Asset) o).getChartIdentifier())
				&& null == getUrl() && null == ((Asset) o).getUrl()) {
			return true;

		} else if (getUrl() != null
				&& ((Asset) o).getUrl() != null
				&& getUrl().contentEquals(((Asset) o).getUrl())) {
			return true;

		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// The first and third rules of equals can link assets with any urls, so only assets with
		// an identifier and no url can be told apart here.
		if (getUrl() == null && getChartIdentifier() != null) {
			return getChartIdentifier().hashCode();
		}
		return 0;
	}
}
