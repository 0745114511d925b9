/*
 * Shows harbour and place search hits in one sorted list; each hit is an Either whose left side is
 * a harbour and right side a place, wrapped for the sorted list. The sort order comes from a
 * comparator built for the current query and user location. updateSort rebuilds that comparator
 * and resorts, while replaceAllWrapped swaps the whole result set. Each row type has its own
 * layout and holder, chosen from the Either side, and a row tap posts an event carrying the row
 * position rather than the item. The stored user location decides whether rows show distance and
 * bearing.
 */
package com.welrovel.loisto.ui.adapters;

import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.loisto.R;
import com.welrovel.loisto.data.model.Place;
import com.welrovel.loisto.database.Harbour;
import com.welrovel.loisto.events.OnHarbourRowClickEvent;
import com.welrovel.loisto.events.OnPlaceRowClickEvent;
import com.welrovel.loisto.managers.MapManager;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.torsaro.Either;
import com.torsaro.EitherKt;

import java.util.List;

import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows harbour and place search results in a list
 */
public class SearchAdapter
        extends SortedListAdapter<SearchItemWrapper, SearchAdapter.SearchViewHolder> {

    private final MapManager mapManager;
    private final EventBus eventBus;
    /**
     * Read on every bind; null hides the distance line in both row types.
     */
    private Location currentUserLocation;
    private String userQuery;

    static final int harbourType = 0;
    static final int placeType = 1;

    /**
     * Builds the sort order: case-insensitive exact name matches to the query come first, then
     * harbours before places, then nearer items first when a location is known, and finally name
     * order. Boolean.compare ranks true above false, so each of those results is negated to put
     * the true side first. For example, with query "Hanko" a place named "hanko" sorts before any
     * harbour whose name differs.
     */
    static Function2<SearchItemWrapper, SearchItemWrapper, Integer>
    getComparer(Location userLocation, String userQuery) {
        if (userLocation != null) {
            LatLng userLatLng = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
            return (o1, o2) -> {
                // exact name matches first
                boolean o1MatchesQuery = o1.getName().equalsIgnoreCase(userQuery);
                boolean o2MatchesQuery = o2.getName().equalsIgnoreCase(userQuery);
                int exactMatchComparison = Boolean.compare(o1MatchesQuery, o2MatchesQuery);

                if (exactMatchComparison != 0) {
                    return -exactMatchComparison;
                }

                // harbours before places
                int isHarbourComparison = Boolean.compare(
                    o1.getWrapped().isLeft(),
                    o2.getWrapped().isLeft()
                );

                if (isHarbourComparison != 0) {
                    return -isHarbourComparison;
                }

                LatLng loc1 = o1.getLocation();
                LatLng loc2 = o2.getLocation();

                // distanceTo gives the metres between the user and each item. With 120 m and 125 m
                // the gap is 5, so the names decide; with 120 m against 200 m the nearer item is
                // returned first.
                Double loc1Distance = userLatLng.distanceTo(loc1);
                Double loc2Distance = userLatLng.distanceTo(loc2);

                // Distances within 10 m of each other count as a tie and fall back to name order
                if (Math.abs(loc1Distance - loc2Distance) > 10) {
                    return Double.compare(loc1Distance, loc2Distance);
                } else {
                    return o1.getName().compareTo(o2.getName());
                }
            };
        } else {
            // Without a location the ordering skips the distance step and goes straight from the
            // harbour check to plain name order.
            return (o1, o2) -> {
                boolean o1MatchesQuery = o1.getName().equalsIgnoreCase(userQuery);
                boolean o2MatchesQuery = o2.getName().equalsIgnoreCase(userQuery);
                int exactMatchComparison = Boolean.compare(o1MatchesQuery, o2MatchesQuery);

                if (exactMatchComparison != 0) {
                    return -exactMatchComparison;
                }

                // harbours before places
                int isHarbourComparison = Boolean.compare(
                        o1.getWrapped().isLeft(),
                        o2.getWrapped().isLeft()
                );

                if (isHarbourComparison != 0) {
                    return -isHarbourComparison;
                }

                return o1.getName().compareTo(o2.getName());
            };

        }
    }

    public SearchAdapter(MapManager mapManager, Location userLocation, EventBus eventBus) {
        // The first sort uses an empty query, so until updateSort is called only items with empty
        // names would count as exact matches.
        super(SearchItemWrapper.class, getComparer(userLocation, ""), SearchItemWrapper::areTheSame);

        currentUserLocation = userLocation;
        this.mapManager = mapManager;
        this.eventBus = eventBus;
    }

    @Override
    public int getItemViewType(int position) {
        // Left, the harbour side, maps to harbourType and right, the place side, to placeType;
        // onCreateViewHolder and onBindViewHolder rely on this same split to pick and cast the
        // holder.
        return EitherKt.merge(
            getItemUnwrapped(position),
            h -> harbourType,
            p -> placeType
        );
    }

    @NonNull
    @Override
    public SearchAdapter.SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
        case harbourType: {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_harbour_search, parent, false);
            final HarbourViewHolder holder = new HarbourViewHolder(view);

            // The event carries the holder's position, looked up at click time; NO_POSITION means
            // the row is no longer bound to an item, so the click is ignored.
            view.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    eventBus.post(new OnHarbourRowClickEvent(position));
                }
            });

            return holder;
        }

        case placeType: {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_place_search, parent, false);
            final PlaceViewHolder holder = new PlaceViewHolder(view);

            view.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    eventBus.post(new OnPlaceRowClickEvent(position));
                }
            });

            return holder;
        }
        }

        // Only the two declared view types are handled; any other value ends in this exception.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holderParam, int position) {
        EitherKt.doEither(
            getItemUnwrapped(position),
            h -> {
                HarbourViewHolder holder = (HarbourViewHolder) holderParam;
                holder.name.setText(h.getName());
                // Visibility is set in both branches because a reused holder may still show the
                // distance from an earlier row.
                if (currentUserLocation != null) {
                    LatLng currentLoc = new LatLng(currentUserLocation.getLatitude(), currentUserLocation.getLongitude());
                    holder.distance.setText(mapManager.getDistanceAndBearing(currentLoc, h.getLocation()));
                    holder.distance.setVisibility(View.VISIBLE);
                } else {
                    holder.distance.setVisibility(View.GONE);
                }

                return null;
            },
            p -> {
                PlaceViewHolder holder = (PlaceViewHolder) holderParam;
                // The row text combines name and municipality through the format string resource,
                // so that resource decides their order and separator.
                String placeFormat = holder.itemView.getContext().getString(R.string.search_place_format);
                holder.name.setText(String.format(placeFormat, p.getName(), p.getMunicipality()));
                if (currentUserLocation != null) {
                    LatLng currentLoc = new LatLng(currentUserLocation.getLatitude(), currentUserLocation.getLongitude());
                    holder.distance.setText(mapManager.getDistanceAndBearing(currentLoc, p.getLocation()));
                    holder.distance.setVisibility(View.VISIBLE);
                } else {
                    holder.distance.setVisibility(View.GONE);
                }

                return null;
            }
        );
    }

    /**
     * Returns the Either inside the wrapper at the given sorted position; view type selection and
     * binding both read items through it.
     */
    public Either<Harbour, Place> getItemUnwrapped(int index) {
        return getItem(index).getWrapped();
    }

    /**
     * Both values are stored before resorting, so later binds show distances from the same
     * location the new order was built with.
     */
    public void updateSort(String query, Location userLocation) {
        this.currentUserLocation = userLocation;
        this.userQuery = query;
        resort(getComparer(userLocation, query));
    }

    /**
     * Clears the current items and adds each new entry wrapped in a SearchItemWrapper inside one
     * doBatchUpdates call; an empty list leaves the adapter empty.
     */
    public void replaceAllWrapped(List<Either<Harbour, Place>> filteredModelList) {
        doBatchUpdates(editor -> {
            editor.clear();
            for (Either<Harbour, Place> entry : filteredModelList) {
                editor.add(new SearchItemWrapper(entry));
            }
            return null;
        });
    }

    abstract class SearchViewHolder extends RecyclerView.ViewHolder {
        public SearchViewHolder(View itemView) {
            super(itemView);
        }
    }

    class HarbourViewHolder extends SearchViewHolder {
        final TextView name;
        final TextView distance;

        HarbourViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.row_harbour_search_name);
            distance = view.findViewById(R.id.row_harbour_search_location);
        }
    }

    /**
     * Looks up the same view IDs as the harbour holder, so the place row layout has to define
     * views with those IDs for the name and distance fields to be found.
     */
    class PlaceViewHolder extends SearchViewHolder {
        final TextView name;
        final TextView distance;

        PlaceViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.row_harbour_search_name);
            distance = view.findViewById(R.id.row_harbour_search_location);
        }
    }
}
