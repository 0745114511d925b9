/*
 * Mirrors the stored locations, routes and saved tracks into one immutable State, held in a
 * MutableStateFlow together with a set of selected IDs for each list. Realm change listeners
 * replace the lists, EventBus row events toggle or remove items, and setSelectMode selects or
 * clears everything at once. The UI reads derived entry flows, or Rx observables for the location
 * and route lists. doExport turns the selected items into GPX entities, runs the export use case
 * in viewModelScope and publishes the outcome on exportResult; doImport reports success through a
 * callback. The init block attaches the bus and the listeners, and onCleared detaches them.
 */
package com.welrovel.loisto.ui.view_model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welrovel.loisto.database.Location
import com.welrovel.loisto.database.Route
import com.welrovel.loisto.database.Track
import com.welrovel.loisto.events.DeleteLocationEvent
import com.welrovel.loisto.events.DeleteRouteEvent
import com.welrovel.loisto.events.OnLocationRowClickEvent
import com.welrovel.loisto.events.OnRouteRowClickEvent
import com.welrovel.loisto.events.TrackOpenEvent
import com.welrovel.loisto.gpx.ExportToGPXUseCase
import com.welrovel.loisto.gpx.GPXEntity
import com.welrovel.loisto.gpx.ImportFromGPXUseCase
import com.welrovel.loisto.managers.RealmDatabaseManager
import com.torsaro.Either
import io.reactivex.Observable
import io.realm.RealmChangeListener
import io.realm.RealmResults
import java.io.IOException
import java.io.InputStream
import java.util.function.Consumer
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.PersistentSet
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentSetOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.collections.immutable.toPersistentSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asObservable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BookmarksViewModel(
    private val eventBus: EventBus,
    private val realmDatabaseManager: RealmDatabaseManager,
    private val exportToGPXUseCaseFactory: ExportToGPXUseCase.Factory,
    private val importFromGPXUseCaseFactory: ImportFromGPXUseCase.Factory,
) : ViewModel() {

    /**
     * Kept in a nullable field so that onCleared can remove its listener and drop the reference.
     * The listener copies the results out of Realm, so State holds detached objects rather than
     * live managed ones.
     */
    private var locationsResult: RealmResults<Location>? = realmDatabaseManager.locationsAsync
    private val locationsChangedListener =
        RealmChangeListener<RealmResults<Location>> { results ->
            val items = results.realm
                .copyFromRealm(results)
            // replaceItems also drops any selected IDs that no longer appear in the new results.
            _state.update { state ->
                state.copy(
                    locationsState = state.locationsState.replaceItems(items)
                )
            }
        }

    private var routesResult: RealmResults<Route>? = realmDatabaseManager.routesAsync
    private val routesChangedListener =
        RealmChangeListener<RealmResults<Route>> { results ->
            val items = results.realm
                .copyFromRealm(results)
            _state.update { state ->
                state.copy(
                    routesState = state.routesState.replaceItems(items)
                )
            }
        }

    private var savedTracksResult: RealmResults<Track>? = realmDatabaseManager.getSavedTracks()
    private val tracksChangedListener =
        RealmChangeListener<RealmResults<Track>> { results ->
            val tracks  = results.realm
                .copyFromRealm(results)
            _state.update { state ->
                state.copy(
                    tracksState = state.tracksState.replaceItems(tracks)
                )
            }
        }

    /**
     * The listeners above read _state only when they fire. They are registered in the init block,
     * which runs after every property, including this one, is initialised.
     */
    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> =
        _state
            .asStateFlow()

    /**
     * Entries are rebuilt on every state change. distinctUntilChanged compares the entry lists,
     * which are lists of data classes, so a change such as flipping exportInProgress produces no
     * new emission here.
     */
    val locationEntries: Flow<List<LocationEntry>> =
        state
            .map { it.createLocationEntries() }
            .distinctUntilChanged()

    val routeEntries: Flow<List<RouteEntry>> =
        state
            .map { it.createRouteEntries() }
            .distinctUntilChanged()

    val trackEntries: Flow<List<TrackEntry>> =
        state
            .map { it.createTrackEntries() }
            .distinctUntilChanged()

    /**
     * This flow has no replay, so an export result emitted while nothing is collecting is not kept
     * for later collectors.
     */
    private val _exportResult = MutableSharedFlow<Either<String, IOException>>()
    val exportResult: SharedFlow<Either<String, IOException>> = _exportResult.asSharedFlow()

    /**
     * Sharing starts eagerly in viewModelScope and replays the latest list to each new subscriber.
     * distinctUntilChanged then suppresses repeats caused by state changes that leave the list
     * equal.
     */
    private val locations: Flow<PersistentList<Location>> =
        state
            .map { it.locationsState.items }
            .shareIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                replay = 1,
            )
            .distinctUntilChanged()

    /**
     * Exposes the location list to Rx consumers; the flow is collected on the main dispatcher.
     */
    val locationsObservable: Observable<PersistentList<Location>> =
        locations.asObservable(context = Dispatchers.Main)

    private val routes: Flow<PersistentList<Route>> =
        state
            .map { it.routesState.items }
            .shareIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                replay = 1,
            )
            .distinctUntilChanged()

    val routesObservable: Observable<PersistentList<Route>> =
        routes.asObservable(context = Dispatchers.Main)

    /**
     * Runs last among the initialisers, so every flow and the state already exist when events or
     * Realm changes arrive.
     */
    init {
        eventBus.register(this)
        locationsResult?.addChangeListener(locationsChangedListener)
        routesResult?.addChangeListener(routesChangedListener)
        savedTracksResult?.addChangeListener(tracksChangedListener)
    }

    /**
     * Undoes everything done in init, so the bus and the Realm results no longer call into this
     * cleared instance.
     */
    override fun onCleared() {
        eventBus.unregister(this)

        locationsResult?.removeChangeListener(locationsChangedListener)
        locationsResult = null

        routesResult?.removeChangeListener(routesChangedListener)
        routesResult = null

        savedTracksResult?.removeChangeListener(tracksChangedListener)
        savedTracksResult = null
    }

    /**
     * While an export runs, the request is ignored. Entering select mode selects every item in all
     * three lists, and leaving it clears every selection.
     */
    fun setSelectMode(selectMode: Boolean) {
        _state.update { state: State ->
            if (state.exportInProgress) {
                state
            } else {
                state.copy(
                    locationsState = state.locationsState.applySelectMode(selectMode),
                    routesState = state.routesState.applySelectMode(selectMode),
                    tracksState = state.tracksState.applySelectMode(selectMode),
                    selectMode = selectMode,
                )
            }
        }
    }

    /**
     * getAndUpdate returns the state from before the change, which makes the in-progress check and
     * the marking a single atomic step. The selected IDs are left untouched by this update, so the
     * selection is read from that previous state.
     */
    fun doExport(directoryPath: String) {
        val state = _state.getAndUpdate { state ->
            state.copy(
                selectMode = false,
                exportInProgress = true,
            )
        }

        // The update above kept the flag true, so returning here does not disturb the running
        // export.
        if (state.exportInProgress) {
            // An export is already in progress.  Ignore this request.
            return
        }

        val locations = state.locationsState.selectedItems().map { GPXEntity.WayPoint(it) }
        val routes = state.routesState.selectedItems().map { GPXEntity.Route(it) }
        val tracks = state.tracksState.selectedItems().map { GPXEntity.Track(it) }
        // Waypoints come first, then routes, then tracks, each in its list order.
        val gpxEntities = locations + routes + tracks

        val exportToGPXUseCase = exportToGPXUseCaseFactory.create(
            directoryPath,
            gpxEntities,
        )

        viewModelScope.launch {
            // Example: an export that takes 300 ms gets a further 700 ms delay; one that takes
            // 1500 ms gives a negative remainder and no delay. coerceAtLeast guards against the
            // clock stepping backwards.
            val startTime = System.currentTimeMillis()
            val result = exportToGPXUseCase()
            val timeElapsed = (System.currentTimeMillis() - startTime).coerceAtLeast(0)

            // Keep the export in progress for at least a second.
            val remaining = 1000 - timeElapsed
            if (remaining > 0) {
                delay(remaining)
            }

            // The flag is cleared before the result is emitted, so collectors of exportResult
            // already see the export as finished.
            _state.update { state ->
                state.copy(
                    exportInProgress = false,
                )
            }
            _exportResult.emit(result)
        }
    }

    /**
     * Imports are not tracked in State, and nothing stops several from running at once. The
     * callback receives true only when the use case returns Left, and it runs on viewModelScope's
     * dispatcher.
     */
    fun doImport(
        inputStreamProvider: Iterator<Either<InputStream, IOException>>,
        callback: Consumer<Boolean>,
    ) {
        viewModelScope.launch {
            val useCase = importFromGPXUseCaseFactory.create(inputStreamProvider)
            val success = useCase().isLeft()
            callback.accept(success)
        }
    }

    /**
     * An immutable list plus the set of IDs selected in it. idProvider maps an item to its ID and
     * entryFactory builds a UI entry; every method returns a new copy rather than changing this
     * one.
     */
    data class SelectableState<ID, TYPE, ENTRY : SelectableEntry<TYPE>>(
        private val idProvider: (TYPE) -> ID,
        private val entryFactory: (TYPE, Boolean, Boolean) -> ENTRY,
        val items: PersistentList<TYPE> = persistentListOf(),
        val selectedItemIds: PersistentSet<ID> = persistentSetOf(),
    ) {
        val hasSelection: Boolean
            get() = selectedItemIds.isNotEmpty()

        /**
         * Selecting all uses the IDs of the items currently held, so items added later by
         * replaceItems start out unselected.
         */
        fun applySelectMode(selectMode: Boolean): SelectableState<ID, TYPE, ENTRY> {
            val selectedItemIds = if (selectMode) {
                items.map(idProvider).toPersistentSet()
            } else {
                persistentSetOf()
            }
            return copy(
                selectedItemIds = selectedItemIds,
            )
        }

        /**
         * Example: with selected {1, 2, 3} and new items whose IDs are [2, 3, 4], the selection
         * becomes {2, 3}.
         */
        fun replaceItems(itemList: List<TYPE>): SelectableState<ID, TYPE, ENTRY> {
            val items = itemList.toPersistentList()
            val selectedItemIds = itemList
                .map(idProvider)
                .toSet()
                .let { ids -> selectedItemIds.builder().apply { retainAll(ids) }.build()}
            return copy(
                items = items,
                selectedItemIds = selectedItemIds,
            )
        }

        /**
         * An ID that matches no held item returns this same state, so clicks on stale rows change
         * nothing.
         */
        fun toggleItemSelection(itemId: ID): SelectableState<ID, TYPE, ENTRY> {
            val item = items.firstOrNull { item -> idProvider(item) == itemId }
            return if (item != null) {
                val selected = selectedItemIds.contains(itemId)
                selectedItemIds.builder()
                    .apply {
                        if (selected) {
                            remove(itemId)
                        } else {
                            add(itemId)
                        }
                    }
                    .build()
                    .let { selectedItemIds -> copy(selectedItemIds = selectedItemIds) }
            } else {
                this
            }
        }

        /**
         * Removes every item that carries this ID and drops the ID from the selection, so no
         * selected ID is left without an item.
         */
        fun removeItem(itemId: ID): SelectableState<ID, TYPE, ENTRY> {
            val items = items.filterNot { item -> itemId == idProvider(item) }.toPersistentList()
            val selectedItemIds = selectedItemIds.builder().apply { remove(itemId) }.build()
            return copy(
                items = items,
                selectedItemIds = selectedItemIds,
            )
        }

        /**
         * Each entry gets the same selectMode flag, passed in from State.
         */
        fun createEntries(selectMode: Boolean): List<ENTRY> {
            return items
                .map { item ->
                    val itemId = idProvider(item)
                    val selected = selectedItemIds.contains(itemId)
                    entryFactory.invoke(item, selected, selectMode)
                }
        }

        /**
         * Keeps list order and skips selected IDs whose items are gone.
         */
        fun selectedItems(): List<TYPE> {
            return items.filter { item -> selectedItemIds.contains(idProvider(item)) }
        }
    }

    /**
     * Sealed so that only the three entry classes below implement it.
     */
    sealed interface SelectableEntry<out TYPE> {
        val item: TYPE
        val selected: Boolean
        val selectMode: Boolean
    }

    data class LocationEntry(
        override val item: Location,
        override val selected: Boolean,
        override val selectMode: Boolean,
    ) : SelectableEntry<Location>

    data class RouteEntry(
        override val item: Route,
        override val selected: Boolean,
        override val selectMode: Boolean,
    ) : SelectableEntry<Route>

    data class TrackEntry(
        override val item: Track,
        override val selected: Boolean,
        override val selectMode: Boolean,
    ) : SelectableEntry<Track>

    /**
     * Items are keyed by the location creation time stamp, the route id and the track uuid, and
     * the same keys are used by the event handlers below.
     */
    data class State (
        val locationsState: SelectableState<Long, Location, LocationEntry> = SelectableState(
            idProvider = Location::getCreationTimeStamp,
            entryFactory = ::LocationEntry,
        ),
        val routesState:  SelectableState<Long, Route, RouteEntry> = SelectableState(
            idProvider = Route::getId,
            entryFactory = ::RouteEntry,
        ),
        val tracksState: SelectableState<String, Track, TrackEntry> = SelectableState(
            idProvider = Track::uuid,
            entryFactory = ::TrackEntry,
        ),
        val selectMode: Boolean = false,
        val exportInProgress: Boolean = false,
    ) {
        /**
         * True when any of the three lists has at least one selected ID.
         */
        val hasSelection: Boolean
            get() = locationsState.hasSelection || routesState.hasSelection || tracksState.hasSelection

        /**
         * Outside select mode the block is skipped, so row clicks then leave the state unchanged.
         */
        fun applyWhenSelectMode(block: (State) -> State): State {
            return if (selectMode) {
                block(this)
            } else {
                this
            }
        }

        fun createLocationEntries(): List<LocationEntry> = locationsState.createEntries(selectMode)
        fun createRouteEntries(): List<RouteEntry> = routesState.createEntries(selectMode)
        fun createTrackEntries(): List<TrackEntry> = tracksState.createEntries(selectMode)
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationClicked(event: OnLocationRowClickEvent) {
        val locationId = event.location.creationTimeStamp
        _state.update { state ->
            state.applyWhenSelectMode { state ->
                state.copy(
                    locationsState = state.locationsState.toggleItemSelection(locationId),
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteLocation(event: DeleteLocationEvent) {
        val location = event.location
        // Removes the row from State immediately, without waiting for the Realm listener; a later
        // listener call replaces the list again anyway.
        realmDatabaseManager.deleteLocation(location)
        _state.update { state ->
            state.copy(
                locationsState = state.locationsState.removeItem(location.creationTimeStamp),
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRouteClicked(event: OnRouteRowClickEvent) {
        val routeId = event.route.id
        _state.update { state ->
            state.applyWhenSelectMode { state ->
                state.copy(
                    routesState = state.routesState.toggleItemSelection(routeId),
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteRoute(event: DeleteRouteEvent) {
        val route = event.route
        // Works like onDeleteLocation, keyed by the route id.
        realmDatabaseManager.deleteRoute(route)
        _state.update { state ->
            state.copy(
                routesState = state.routesState.removeItem(route.id),
            )
        }
    }

    /**
     * Toggles the track's selection only in select mode, keyed by its uuid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTrackClicked(event: TrackOpenEvent) {
        val trackId = event.track.uuid
        _state.update { state ->
            state.applyWhenSelectMode { state ->
                state.copy(
                    tracksState = state.tracksState.toggleItemSelection(trackId),
                )
            }
        }
    }
}
