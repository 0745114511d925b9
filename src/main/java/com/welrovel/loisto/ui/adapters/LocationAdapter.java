/*
 * Lists saved places in a sorted list, each row showing the name and, once a user position is
 * known, the distance and bearing to the place computed by MapManager. Tapping a row or its
 * checkbox posts OnLocationRowClickEvent. The close icon asks for confirmation, then removes the
 * entry from the list and posts DeleteLocationEvent. The checkbox appears only while the entry is
 * in select mode and mirrors its selected flag.
 */
package com.welrovel.loisto.ui.adapters;

import android.app.Activity;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.loisto.R;
import com.welrovel.loisto.events.DeleteLocationEvent;
import com.welrovel.loisto.events.OnLocationRowClickEvent;
import com.welrovel.loisto.managers.MapManager;
import com.welrovel.loisto.ui.view_model.BookmarksViewModel;
import com.mapbox.mapboxsdk.geometry.LatLng;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows list of saved places available to select
 */
public class LocationAdapter extends SortedListAdapter<BookmarksViewModel.LocationEntry, LocationAdapter.LocationViewHolder> {


    private final MapManager mapManager;
    private final Activity activity;
    private final EventBus eventBus;
    /**
     * Null until a position is known; not final because updateLocation replaces it.
     */
    private Location userLocation;

    /**
     * Constructor for locations adapter
     * @param userLocation Last known user location, null when none is known yet
     * @param mapManager Manager holding shared map data
     * @param activity The activity context needed for alertDialog creation
     * @param eventBus event bus for events
     */
    public LocationAdapter(Location userLocation, MapManager mapManager, Activity activity, EventBus eventBus) {
        // Places are ordered by name, and an entry is the same item as long as its id is.
        super(BookmarksViewModel.LocationEntry.class,
                (o1, o2) -> String.valueOf(o1.getItem().getName()).compareTo(String.valueOf(o2.getItem().getName())),
                (o1, o2) -> o1.getItem().getCreationTimeStamp() == o2.getItem().getCreationTimeStamp());
        this.userLocation = userLocation;
        this.mapManager = mapManager;
        this.activity = activity;
        this.eventBus = eventBus;
    }

    /**
     * Rows show distance and bearing from this location.
     */
    public void updateLocation(Location location) {
        this.userLocation = location;
        // Every row shows a distance from the user, so all are rebound when the position moves.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_location, parent, false);
        return new LocationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LocationViewHolder holder, int position) {
        BookmarksViewModel.LocationEntry locationEntry = getItem(position);
        com.welrovel.loisto.database.Location location = locationEntry.getItem();
        holder.name.setText(location.getName());
        // Without a user position the distance text is cleared, so a recycled row does not keep
        // another place's distance.
        if (userLocation != null) {
            LatLng userLatLng = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
            holder.distance.setText(mapManager.getDistanceAndBearing(userLatLng, location.getPosition().getLocation()));
        } else {
            holder.distance.setText("");
        }
        // The listeners capture this bind's entry and place and are set anew on every bind, so a
        // recycled holder acts on the row it now shows.
        holder.closeImage.setOnClickListener(view -> {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.dialog_title_delete_location)
                    .setMessage(R.string.dialog_msg_delete_location)
                    .setPositiveButton(R.string.dialog_btn_delete_route_confirm, (dialog, which) -> {
                        // The entry is removed from this list first; deleting the stored place is
                        // left to whoever handles DeleteLocationEvent.
                        remove(locationEntry);
                        eventBus.post(new DeleteLocationEvent(location));
                        dialog.dismiss();
                    })
                    .setNegativeButton(R.string.dialog_btn_delete_route_reject, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
        });

        holder.itemView.setOnClickListener(view -> {
            eventBus.post(new OnLocationRowClickEvent(location));
        });
        // GONE outside select mode, so the checkbox takes no space then.
        holder.checkBox.setVisibility(locationEntry.getSelectMode() ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(locationEntry.getSelected());
        // The click only posts the same event as a row tap; the shown state comes from the entry's
        // selected flag when the row is bound.
        holder.checkBox.setOnClickListener(view -> {
            eventBus.post(new OnLocationRowClickEvent(location));
        });
    }

    /**
     * Class for locations view holder
     */
    class LocationViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView distance;
        final View closeImage;
        final CheckBox checkBox;

        LocationViewHolder(View view) {
            super(view);
            // Views are looked up once here, so binding needs no findViewById.
            name = view.findViewById(R.id.row_location_name_text);
            distance = view.findViewById(R.id.row_location_distance_text);
            closeImage = view.findViewById(R.id.row_location_close_image);
            checkBox = view.findViewById(R.id.cb_select_row);
        }
    }
}
