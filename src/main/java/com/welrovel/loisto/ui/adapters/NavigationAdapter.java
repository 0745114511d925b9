package com.welrovel.loisto.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.loisto.R;
import com.welrovel.loisto.managers.MapManager;
import com.welrovel.loisto.presentation.model.Coordinate;
import com.welrovel.loisto.presentation.model.UserLocation;
import com.welrovel.loisto.ui.customization.LocationMarkerView;
import com.welrovel.loisto.util.ContextKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter showing the boat location row and waypoint rows of a route
 */
public class NavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Route points as last passed to updateAdapter. The list is held by reference, not copied, so
     * later changes made by the caller show on the next bind.
     */
    private List<LocationMarkerView> markers;
    private MapManager mapManager;
    private Context context;
    /**
     * Stays null until updateAdapter supplies a location. Until then, binding leaves the boat
     * location, distance and duration texts as they were.
     */
    private UserLocation userLoc;

    private static final int BOAT_TYPE = 1;
    private static final int WAYPOINT_TYPE = 2;

    /**
     * Constructor for waypoints adapter
     * @param context The context used for inflating views
     */
    public NavigationAdapter(Context context){
        this.context = context;
        this.markers = new ArrayList<>();
    }

    /**
     * Gets current item type
     * @param position Position of the row
     * @return Item type
     */
    @Override
    public int getItemViewType(int position) {
        // The first row is the boat row, every other row is a waypoint row.
        return position == 0 ? BOAT_TYPE : WAYPOINT_TYPE;
    }

    /**
     * Gets item count
     * @return Marker amount + one boat current location item
     */
    @Override
    public int getItemCount() {
        // An empty route shows no rows at all, not even the boat row. Otherwise one extra row is
        // added, e.g. 3 markers give 4 rows.
        return markers.isEmpty() ? 0 : markers.size() + 1;
    }

    /**
     * Creates boat or waypoint view holder
     * @param parent The ViewGroup to link against
     * @param viewType New ViewHolder type. Used for decided what type of row is created
     * @return BoatViewHolder or WaypointViewHolder, null for an unknown type
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case BOAT_TYPE:
                View boatView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_navigation_boat, parent, false);
                holder = new BoatViewHolder(boatView);
                break;
            case WAYPOINT_TYPE:
                View waypointView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_navigation_waypoint, parent, false);
                holder = new WaypointViewHolder(waypointView);
                break;
            default:
                // getItemViewType only returns the two types above, so this branch is not reached
                // from the adapter itself.
                holder = null;
                break;
        }
        return holder;
    }

    /**
     * Binds new item view to recycler view
     * @param holder BoatViewHolder or WaypointViewHolder
     * @param position Current position on list
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == BOAT_TYPE) {
            if (userLoc != null) {
                BoatViewHolder boatHolder = (BoatViewHolder) holder;
                Locale currentLocale = ContextKt.getCurrentLocale(boatHolder.itemView.getContext());
                Coordinate coordinate = new Coordinate(userLoc.getLatitude(), userLoc.getLongitude());
                boatHolder.locationText.setText(coordinate.toLocalizedString(currentLocale));
            }
        } else if (holder.getItemViewType() == WAYPOINT_TYPE) {
            WaypointViewHolder waypointHolder = (WaypointViewHolder) holder;
            // Row n shows marker n-1. For example, with 3 markers, row 3 shows the last marker.
            final LocationMarkerView marker = markers.get(position - 1);
            waypointHolder.waypointNumberText.setText(marker.getSymbol());
            if (userLoc != null) {
                // Both values are computed by MapManager from the whole marker list, so the
                // manager must be set through updateAdapter before rows bind with a location.
                waypointHolder.waypointDistanceText.setText(mapManager.getTripDistanceToWaypoint(markers, userLoc.getLocation(), marker));
                waypointHolder.waypointDurationText.setText(mapManager.getEstimatedDurationToWaypoint(markers, userLoc, marker));
            }
            // Headers are shown only for the active waypoint. Visibility is set both ways because
            // a recycled row keeps its previous state.
            waypointHolder.waypointDistanceHeaderText.setVisibility(marker.isActiveWaypoint() ? View.VISIBLE : View.GONE);
            waypointHolder.waypointDurationHeaderText.setVisibility(marker.isActiveWaypoint() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Updates current data inside recycler view adapter
     * @param routePoints Updated list of waypoints
     * @param mapManager MapManager for waypoint calculation purposes
     * @param userLoc User location for waypoint calculation purposes
     */
    public void updateAdapter(List<LocationMarkerView> routePoints, MapManager mapManager, UserLocation userLoc) {
        this.markers = routePoints;
        this.mapManager = mapManager;
        this.userLoc = userLoc;
        // Full refresh, since the list, the manager and the location may all change in one call.
        notifyDataSetChanged();
    }

    /**
     * ViewHolder class for row_navigation_boat.xml
     */
    private class BoatViewHolder extends RecyclerView.ViewHolder {
        TextView locationText;

        BoatViewHolder(View itemView) {
            super(itemView);
            locationText = itemView.findViewById(R.id.row_navigation_boat_location_text);
        }
    }

    /**
     * ViewHolder class for row_navigation_waypoint.xml
     */
    private class WaypointViewHolder extends RecyclerView.ViewHolder {
        TextView waypointNumberText;
        TextView waypointDistanceHeaderText;
        TextView waypointDistanceText;
        TextView waypointDurationHeaderText;
        TextView waypointDurationText;

        WaypointViewHolder(View itemView) {
            super(itemView);
            waypointNumberText = itemView.findViewById(R.id.row_navigation_waypoint_number_text);
            waypointDistanceHeaderText = itemView.findViewById(R.id.row_navigation_waypoint_distance_header_text);
            waypointDistanceText = itemView.findViewById(R.id.row_navigation_waypoint_distance_text);
            waypointDurationHeaderText = itemView.findViewById(R.id.row_navigation_waypoint_duration_header_text);
            waypointDurationText = itemView.findViewById(R.id.row_navigation_waypoint_duration_text);
        }
    }
}
