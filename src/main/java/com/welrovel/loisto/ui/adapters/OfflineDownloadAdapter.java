/*
 * Lists offline charts from a live Realm query and turns each row's button presses into events on
 * the event bus, leaving the actual download or delete to whatever subscribes. The constructor
 * hands the results to the Realm adapter with automatic updates on, so changes to the charts in
 * the database redraw rows without the caller notifying the adapter. Click listeners are attached
 * once per holder when it is created. The binding step picks which of the download, update,
 * progress or delete controls a row shows, based on the chart's flags.
 */
package com.welrovel.loisto.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.loisto.R;
import com.welrovel.loisto.database.offline.Chart;
import com.welrovel.loisto.events.OfflineDownloadButtonClickEvent;
import com.welrovel.loisto.events.OfflineStyleDeleteButtonClickEvent;

import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;

public class OfflineDownloadAdapter extends RealmRecyclerViewAdapter<Chart, OfflineDownloadAdapter.OfflineStyleViewHolder> {

    private final Context context;
    private final EventBus eventBus;

    public OfflineDownloadAdapter(RealmResults<Chart> styles, Context context, EventBus eventBus) {
        // The true argument turns on automatic updates, so the base adapter listens to the results
        // and issues row notifications itself when charts are added, removed or changed.
        super(styles, true);
        this.context = context;
        this.eventBus = eventBus;
    }

    @Override
    public OfflineStyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_offline_download, parent, false);
        final OfflineStyleViewHolder holder = new OfflineStyleViewHolder(view);
        // The position is read when the click happens, not when the holder is created, so a
        // recycled holder acts on the chart it currently shows; the null check drops the click
        // when no chart is found for that position.
        holder.downloadButton.setOnClickListener(v -> {
            Chart chart = getItem(holder.getBindingAdapterPosition());
            if (chart != null) {
                eventBus.post(new OfflineDownloadButtonClickEvent(chart));
            }
        });
        // Same lookup as the download button; only the posted event type differs, so subscribers
        // tell the two actions apart by class.
        holder.deleteButton.setOnClickListener(v -> {
            Chart chart = getItem(holder.getBindingAdapterPosition());
            if (chart != null) {
                eventBus.post(new OfflineStyleDeleteButtonClickEvent(chart));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final OfflineStyleViewHolder holder, int position) {
        Chart chart = getItem(position);
        String chartTitle = chart.getTitle();
        String chartDescription = chart.getDescription();

        // A missing title or description shows a dash instead of leaving text from the chart
        // previously bound to this reused holder.
        holder.name.setText(chartTitle != null ? chartTitle : "-");
        holder.description.setText(chartDescription != null ? chartDescription : "-");

        // The checks run in this order, so a chart flagged both as needing a download and as in
        // progress shows the download button, and only a chart with none of the three flags counts
        // as downloaded and offers delete. Every branch sets all three controls because holders
        // are reused across charts.
        if (chart.isDownloadRequired()) {
            holder.downloadButton.setText(context.getString(R.string.download));
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.downloadingLayout.setVisibility(View.GONE);
        } else if (chart.isUpdateRequired()) {
            holder.downloadButton.setText(context.getString(R.string.update));
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.downloadingLayout.setVisibility(View.GONE);
        } else if (chart.isDownloadInProgress()) {
            holder.downloadButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.downloadingLayout.setVisibility(View.VISIBLE);
        } else {
            holder.downloadButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.downloadingLayout.setVisibility(View.GONE);
        }
    }

    class OfflineStyleViewHolder extends RecyclerView.ViewHolder {

        private final TextView name;
        private final TextView description;
        private final Button downloadButton;

        private final Button deleteButton;

        private final View downloadingLayout;

        OfflineStyleViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.row_download_name);
            description = itemView.findViewById(R.id.row_download_description);
            downloadButton = itemView.findViewById(R.id.row_download_button);
            deleteButton = itemView.findViewById(R.id.row_delete_button);
            downloadingLayout = itemView.findViewById(R.id.row_download_in_progress_layout);
        }
    }
}
