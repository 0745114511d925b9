/*
 * Runs a live search over harbours and places and shows the merged results in a list. Typed text
 * and the user's location go into two BehaviorSubjects, which onCreateView combines. The combined
 * stream runs updateSearch on an IO thread and fills the adapter on the main thread. Row clicks
 * arrive as EventBus events that switch the bottom bar to the map tab and post an event to display
 * the chosen item.
 */
package com.welrovel.loisto.ui;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.R;
import com.welrovel.loisto.analytics.SearchReporter;
import com.welrovel.loisto.data.model.Place;
import com.welrovel.loisto.data.repository.PlacesDataAccessObject;
import com.welrovel.loisto.database.Harbour;
import com.welrovel.loisto.events.OnDisplayHarbourEvent;
import com.welrovel.loisto.events.OnDisplayPlaceEvent;
import com.welrovel.loisto.events.OnHarbourRowClickEvent;
import com.welrovel.loisto.events.OnPlaceRowClickEvent;
import com.welrovel.loisto.events.UserLocationChangedEvent;
import com.welrovel.loisto.managers.MapManager;
import com.welrovel.loisto.managers.RealmDatabaseManager;
import com.welrovel.loisto.observers.LocationProvider;
import com.welrovel.loisto.ui.adapters.SearchAdapter;
import com.welrovel.loisto.util.EventBusLifecycle;
import com.welrovel.loisto.util.EventBusLifecycleKt;
import com.welrovel.loisto.util.ReactiveKt;
import com.mapbox.mapboxsdk.Mapbox;
import com.torsaro.Either;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.Pair;
import kotlin.Triple;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchFragment extends Fragment {
     
    static final String TAG = SearchFragment.class.getSimpleName();
    private final EventBusLifecycle eventBusLifecycle = EventBusLifecycleKt.subscribeToDefaultEventBus(this);
    /**
     * Set in onAttach and cleared in onDetach; the row click handlers use it to reach the bottom
     * bar.
     */
    MainViewContainer mainViewContainer;
    @Inject RealmDatabaseManager realmDatabaseManager;
    @Inject MapManager mapManager;
    @Inject LocationProvider locationProvider;
    @Inject SearchReporter searchReporter;
    private SearchView searchView;
    private RecyclerView recyclerView;
    private SearchAdapter adapter;
    /**
     * Starts as the shared no-location value so combineLatest has a location to pair with before a
     * real one arrives.
     */
    final BehaviorSubject<MaybeLocation> searchLocation = BehaviorSubject.createDefault(MaybeLocation.getNothing());
    /**
     * Starts empty, and an empty query passes the length filter, so an unfiltered search runs as
     * soon as the view is created.
     */
    final BehaviorSubject<String> searchString = BehaviorSubject.createDefault("");
    /**
     * Reloaded on each view creation and read by updateSearch on an IO thread.
     */
    private List<Harbour> harbours = new ArrayList<>();
    
    private Disposable viewSubscriptions;
     
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement MainViewContainer.
        mainViewContainer = (MainViewContainer)context;
    }
     
    @Override
    public void onDetach() {
        super.onDetach();
        mainViewContainer = null;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((LoistoApplication)getActivity().getApplication()).getApiComponent().inject(this);
        super.onCreate(savedInstanceState);
    }
     
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         
        final View view = inflater.inflate(R.layout.fragment_search, container, false);
        searchView = view.findViewById(R.id.fragment_search_location_search_view);
        focusSearchView();
         
        recyclerView = view.findViewById(R.id.recycler_view);
         
        // The adapter starts with the location known at this moment; later locations reach it
        // through updateSort.
        adapter = new SearchAdapter(mapManager, locationProvider.getLastLocation(),
            EventBus.getDefault());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(Mapbox.getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
         
        // Touching the list drops the search field's focus; returning false leaves the touch to
        // the list so it still scrolls.
        recyclerView.setOnTouchListener((v, event) -> {
            removeSearchViewFocus();
            return false;
        });
        
        harbours = realmDatabaseManager.getHarbours();
        
        // A null last location becomes a MaybeLocation with hasLocation false.
        searchLocation.onNext(MaybeLocation.getValue(locationProvider.getLastLocation()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String query) {
                searchString.onNext(query);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

        });
    
        final CompositeDisposable disposable = new CompositeDisposable();
        // combineLatest emits a pair whenever either side emits, once both have emitted; the
        // BehaviorSubject defaults make that immediate. Example: "ha" is dropped by the filter, so
        // the list keeps its previous results, while "har" yields a new pair and a new search.
        disposable.add(Observable
            .combineLatest(
                // Search only with an empty query or one longer than two characters
                searchString
                    .filter(x -> x.length() == 0 || x.length() > 2),
                // Locations less than 10 metres apart count as unchanged
                ReactiveKt.distinctUntilChangedEnough(
                    searchLocation,
                    (first, second) -> {
                        // Gaining or losing a location always counts as a change, and two absent
                        // locations count as the same. Two present locations are compared by
                        // distance, so points 9.5 metres apart give true and 12 metres apart give
                        // false.
                        if (first.hasLocation != second.hasLocation) {
                            return false;
                        } else if (first.hasLocation & second.hasLocation) {
                            return first.location.distanceTo(second.location) < 10f;
                        } else {
                            return true;
                        }
                    }
                ),
                Pair::new
            )
            .switchMap(x -> Observable.fromCallable(() -> new Triple<>(x.component1(), x.component2(), updateSearch(x.component1(), x.component2())))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(x -> {
                // Runs on the main thread with a Triple of query, location and results; switchMap
                // drops a search still running for an older pair, so only the latest result
                // arrives here. The list is replaced first, then updateSort gets the query and the
                // location, or null when there is none.
                adapter.replaceAllWrapped(x.getThird());
                Location location = null;
                if (x.component2().hasLocation) {
                    location = x.component2().location;
                }
                adapter.updateSort(x.getFirst(), location);
            })
        );
        // Scrolls to the top on every text change, including texts too short to search, and once
        // at start for the initial empty string.
        disposable.add(
            searchString
                .distinctUntilChanged()
                .subscribe(x -> recyclerView.scrollToPosition(0))
        );
        
        viewSubscriptions = disposable;
        return view;
    }
    
    /**
     * Harbours are matched in memory and places through the DAO, using the position only when one
     * is present. Example: with 3 matching harbours and 5 places, the list holds 3 left values,
     * then 5 right values.
     */
    private List<Either<Harbour, Place>> updateSearch(String query, SearchFragment.MaybeLocation location) {
        final List<Harbour> filteredHarbours = filter(harbours, query);
        final List<Place> filteredPlaces = location.hasLocation ?
            filter(query, location.location.getLatitude(), location.location.getLongitude()) :
            filter(query);

        final List<Either<Harbour, Place>> filteredList = new ArrayList<>(harbours.size() + filteredPlaces.size());
        for (Harbour harbour : filteredHarbours) {
            filteredList.add(Either.Companion.fromLeft(harbour));
        }
        Log.i(TAG, "Got " + filteredHarbours.size() + " harbours");
        for (Place place : filteredPlaces) {
            filteredList.add(Either.Companion.fromRight(place));
        }
        Log.i(TAG, "Got " + filteredPlaces.size() + " places");
        return filteredList;
    }

    private void removeSearchViewFocus(){
         
        searchView.clearFocus();
    }

    private void focusSearchView() {

        searchView.requestFocusFromTouch();
    }

    /**
     * Case-insensitive substring match on the name; an empty query keeps every harbour, since
     * every string contains the empty string.
     */
    private static List<Harbour> filter(List<Harbour> models, String query) {
        final String lowerCaseQuery = query.toLowerCase();

        final List<Harbour> filteredModelList = new ArrayList<>();
        for (Harbour model : models) {
            final String text = model.getName().toLowerCase();
            if (text.contains(lowerCaseQuery)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Passes the lower-cased query both wrapped in % and bare, then longitude before latitude,
     * then 100. Any Throwable is logged and yields an empty list, so only harbours show.
     */
    private List<Place> filter(String query, double lat, double lng) {
        final PlacesDataAccessObject placesDao =
                ((LoistoApplication) getActivity().getApplication()).getPlacesDatabase().placesDao();
        final String lowerCaseQuery = query.toLowerCase();
        List<Place> places = new ArrayList<>();
        
        try {
            places = placesDao.getPlacesNearLocation("%" + lowerCaseQuery + "%",
                lowerCaseQuery, lng, lat, 100);
        } catch (Throwable t) {
            Log.e(TAG, t.getMessage());
        }
        return places;
    }

    /**
     * Used when no location is known; failures likewise give an empty list.
     */
    private List<Place> filter(String query) {
        final PlacesDataAccessObject placesDao =
                ((LoistoApplication) getActivity().getApplication()).getPlacesDatabase().placesDao();
        final String lowerCaseQuery = query.toLowerCase();
        List<Place> places = new ArrayList<>();
        
        try {
            places = placesDao.getPlaces("%" + lowerCaseQuery + "%",
                lowerCaseQuery, 100);
        } catch (Throwable t) {
            Log.e(TAG, t.getMessage());
        }
        return places;
    }
     
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateLocationEvent(final UserLocationChangedEvent event) {
        // The distance check in onCreateView decides whether this location starts a new search.
        searchLocation.onNext(MaybeLocation.getValue(event.getLocation()));
    }
     
    /**
     * Looks up the clicked row by position, reports it with the latest typed text, which may be
     * shorter than the query that built the list, and posts the left side, the harbour, for
     * display.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHarbourRowClickEvent(final OnHarbourRowClickEvent event) {
        int position = event.getRowAdapterPosition();
        mainViewContainer.getBottomBar().selectTabWithId(R.id.tab_map);
        Either<Harbour, Place> item = adapter.getItemUnwrapped(position);
        searchReporter.reportSearchResultViewed(searchString.getValue(), position, item);
        EventBus.getDefault().post(new OnDisplayHarbourEvent(item.getLeft()));
    }
     
    /**
     * Same path as the harbour handler, but takes the right side of the item and posts only the
     * place's location.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaceRowClickEvent(final OnPlaceRowClickEvent event) {
        int position = event.getRowAdapterPosition();
        mainViewContainer.getBottomBar().selectTabWithId(R.id.tab_map);
        Either<Harbour, Place> item = adapter.getItemUnwrapped(position);
        searchReporter.reportSearchResultViewed(searchString.getValue(), position, item);
        EventBus.getDefault().post(new OnDisplayPlaceEvent(item.getRight().getLocation()));
    }

    /**
     * Wraps a Location that may be null; getValue sets hasLocation from the null check, and
     * getNothing returns one shared instance.
     */
    private static class MaybeLocation {

        private static final MaybeLocation nothing = new MaybeLocation(false, null);

        public final Location location;
        public final boolean hasLocation;

        private MaybeLocation(boolean hasLocation, Location location) {
            this.location = location;
            this.hasLocation = hasLocation;
        }

        public static MaybeLocation getValue(Location location) {
            return new MaybeLocation(location != null, location);
        }

        public static MaybeLocation getNothing() {
            return nothing;
        }
    }

    @Override
    public void onDestroyView() {
        // Stops both streams so no late search result writes into the destroyed list and adapter.
        viewSubscriptions.dispose();
        super.onDestroyView();
    }
}
