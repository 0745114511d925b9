package com.welrovel.loisto.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.loisto.R;
import com.welrovel.loisto.database.Route;
import com.welrovel.loisto.events.DeleteRouteEvent;
import com.welrovel.loisto.events.OnRouteRowClickEvent;
import com.welrovel.loisto.managers.MapManager;
import com.welrovel.loisto.ui.view_model.BookmarksViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows list of routes available to select
 */
public class RoutesAdapter extends SortedListAdapter<BookmarksViewModel.RouteEntry, RoutesAdapter.RouteViewHolder> {


    private final MapManager mapManager;
    private final Activity activity;
    private final EventBus eventBus;

    /**
     * Constructor for routes adapter
     * @param mapManager Manager holding shared map data
     * @param activity The activity context needed for alertDialog creation
     * @param eventBus event bus for events
     */
    public RoutesAdapter(MapManager mapManager, Activity activity, EventBus eventBus) {
        // Routes are ordered by name with case-sensitive String.compareTo, and two entries with
        // equal names count as the same item. A null name makes both lambdas throw.
        super(BookmarksViewModel.RouteEntry.class,
                (o1, o2) -> o1.getItem().getName().compareTo(o2.getItem().getName()),
                (o1, o2) -> o1.getItem().getName().equals(o2.getItem().getName()));
        this.mapManager = mapManager;
        this.activity = activity;
        this.eventBus = eventBus;
    }

    /**
     * Creates routes view holder instance
     * @param parent Parent of the view
     * @param viewType Row type, in this example with only one row type, viewType could be removed
     * @return Instance of routes ViewHolder
     */
    @NonNull
    @Override
    public RouteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_route, parent, false);
        return new RouteViewHolder(view);
    }

    /**
     * Binds information from list item with given index to a view.
     * @param holder The target ViewHolder
     * @param position The index of the item in the list being bound
     */
    @Override
    public void onBindViewHolder(@NonNull RouteViewHolder holder, int position) {
        BookmarksViewModel.RouteEntry routeEntry = getItem(position);
        Route route = routeEntry.getItem();
        holder.name.setText(route.getName());
        holder.distance.setText(mapManager.getDistance(route.getDistance()));
        // Listeners are set again on every bind so they capture the entry and route of this
        // position; a recycled holder's old listener is replaced.
        holder.closeImage.setOnClickListener(view -> {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.dialog_title_delete_route)
                    .setMessage(R.string.dialog_msg_delete_route)
                    .setPositiveButton(R.string.dialog_btn_delete_route_confirm, (dialog, which) -> {
                        // The entry leaves the list before the event is posted, so the row
                        // disappears at once whatever subscribers do with the event.
                        remove(routeEntry);
                        eventBus.post(new DeleteRouteEvent(route));
                        dialog.dismiss();
                    })
                    .setNegativeButton(R.string.dialog_btn_delete_route_reject, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
        });

        holder.itemView.setOnClickListener(view -> {
            eventBus.post(new OnRouteRowClickEvent(route));
        });
        // Visibility and checked state are both set on each bind because a holder may move between
        // select and normal mode.
        holder.checkBox.setVisibility(routeEntry.getSelectMode() ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(routeEntry.getSelected());
        // A checkbox click posts the same event as a row click. The box toggles itself on tap, and
        // the next bind resets it from getSelected().
        holder.checkBox.setOnClickListener(view -> {
            eventBus.post(new OnRouteRowClickEvent(route));
        });
    }

    /**
     * Class for routes view holder
     */
    class RouteViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView distance;
        final View closeImage;
        final CheckBox checkBox;

        RouteViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.row_route_name_text);
            distance = view.findViewById(R.id.row_route_distance_text);
            closeImage = view.findViewById(R.id.row_route_close_image);
            checkBox = view.findViewById(R.id.cb_select_row);
        }
    }
}
