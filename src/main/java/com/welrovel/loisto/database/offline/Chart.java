/*
 * Groups up to three optional assets (topo, nautical and general) for one chart and derives the
 * chart's size and download status from them. A missing asset counts as zero bytes, as already
 * downloaded, and as neither needing nor running anything. The status queries call into each
 * present Asset. isDownloaded combines the results with and, and the other queries combine them
 * with or.
 */
package com.welrovel.loisto.database.offline;

import java.util.Objects;

import io.realm.RealmObject;

public class Chart extends RealmObject {

	private String title;
	private String identifier;
	private String description;
	private Asset topo;
	private Asset nautical;
	private Asset general;
	private int order;
	/**
	 * This flag is stored independently of whether a nautical asset is present.
	 */
	private boolean isNautical;

	public Chart() {
	}

	public Chart(String title, String identifier, String description, Asset topo,
						Asset nautical, Asset general, int order, boolean isNautical) {
		setTitle(title);
		// identifier has no setter, so the constructor assigns the field directly.
		this.identifier = identifier;
		setDescription(description);
		setTopo(topo);
		setNautical(nautical);
		setGeneral(general);
		setOrder(order);
		setIsNautical(isNautical);
	}


	public String getDescription() {
		return description;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getTitle() {
		return title;
	}

	public void setGeneral(Asset general) {
		this.general = general;
	}

	public Asset getGeneral() {
		return general;
	}

	public void setNautical(Asset nautical) {
		this.nautical = nautical;
	}

	public Asset getNautical() {
		return nautical;
	}

	public void setTopo(Asset topo) {
		this.topo = topo;
	}

	public Asset getTopo() {
		return topo;
	}


	public long getSize() {
		// Example: nautical 100, topo missing and general 50 give 100 + 0 + 50 = 150.
		long nauticalSize = getNautical() != null ? getNautical().getContentSize() : 0L;
		long topoSize = getTopo() != null ? getTopo().getContentSize() : 0L;
		long generalSize = getGeneral() != null ? getGeneral().getContentSize() : 0L;
		return nauticalSize + topoSize + generalSize;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getOrder() {
		return order;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIsNautical(boolean nautical) {
		isNautical = nautical;
	}

	public boolean isNautical() {
		return isNautical;
	}

	public boolean isDownloaded() {
		// A chart with no assets at all reports downloaded.
		return ((getNautical() == null || getNautical().isDownloaded())
				&& (getTopo() == null || getTopo().isDownloaded())
				&& (getGeneral() == null || getGeneral().isDownloaded()));
	}

	public boolean isDownloadRequired() {
		// True as soon as any one present asset still needs fetching, even while another asset is
		// already downloading.
		return (getNautical() != null && getNautical().isDownloadRequired())
			|| (getTopo() != null && getTopo().isDownloadRequired())
			|| (getGeneral() != null && getGeneral().isDownloadRequired());
	}

	public boolean isDownloadInProgress() {
		return (getNautical() != null && getNautical().isDownloading())
			|| (getGeneral() != null && getGeneral().isDownloading())
			|| (getTopo() != null && getTopo().isDownloading());
	}

	public boolean isUpdateRequired() {
		return (nautical != null && nautical.isUpdateRequired())
				|| (general != null && general.isUpdateRequired())
				|| (topo !=null && topo.isUpdateRequired());
	}

	@Override
	public boolean equals(Object o) {
		// Compares the in-progress and required status, the title, identifier and description
		// text, each asset through the null-safe Objects.equals (which uses Asset.equals), and the
		// nautical flag. order is not compared.
		return o instanceof Chart
				&& isDownloadInProgress() == ((Chart) o).isDownloadInProgress()
				&& isDownloadRequired() == ((Chart) o).isDownloadRequired()
				&& getTitle().contentEquals(((Chart) o).getTitle())
				&& getIdentifier().contentEquals(((Chart) o).getIdentifier())
				&& getDescription().contentEquals(((Chart) o).getDescription())
				&& Objects.equals(getTopo(), ((Chart) o).getTopo())
				&& Objects.equals(getNautical(), ((Chart) o).getNautical())
				&& Objects.equals(getGeneral(), ((Chart) o).getGeneral())
				&& isNautical() == ((Chart)o).isNautical();
	}
}
