// Stand-in for Realm's io.realm.RealmResults: the live answer of a query. It re-reads the store
// after each change; iteration and streams go over a snapshot, so deleting while iterating is safe.
// Change listeners fire on the main looper after a commit that changed the answer (members or any
// value reachable from them), and once when an async query is delivered.
package io.realm;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Spliterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Supplier<List<E>> query;
    private volatile boolean loaded;
    private List<E> cache = Collections.emptyList();
    private long cacheVersion = -1;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private Object signature;

    RealmResults(Realm realm, Class<E> clazz, Supplier<List<E>> query, boolean loaded) {
        this.realm = realm;
        this.clazz = clazz;
        this.query = query;
        this.loaded = loaded;
    }

    private synchronized List<E> current() {
        if (!loaded) {
            return Collections.emptyList();
        }
        final long version = realm.store.version();
        if (realm.store.isWriting() || version != cacheVersion) {
            cache = query.get();
            cacheVersion = version;
        }
        return cache;
    }

    @Override
    public E get(int index) {
        return current().get(index);
    }

    @Override
    public int size() {
        return current().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(current())).iterator();
    }

    @Override
    public Spliterator<E> spliterator() {
        return new ArrayList<>(current()).spliterator();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public Realm getRealm() {
        return realm;
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, clazz, this);
    }

    public boolean deleteAllFromRealm() {
        realm.store.checkInTransaction();
        @SuppressWarnings("unchecked") final List<RealmObject> members = (List<RealmObject>) new ArrayList<>(current());
        realm.store.delete(members);
        return !members.isEmpty();
    }

    /**
     * Realm throws here when the calling thread has no Looper; this stub accepts listeners on any
     * thread and calls them on the main looper.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        synchronized (this) {
            if (listeners.isEmpty()) {
                signature = loaded ? RealmStore.signatureOfList(current()) : null;
                realm.store.watch(this);
            }
            listeners.add(listener);
        }
    }

    /**
     * A null listener is ignored here, while Realm throws IllegalArgumentException for it.
     */
    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        synchronized (this) {
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                realm.store.unwatch(this);
            }
        }
    }

    /** Emits these results now and again after each change until cancelled. */
    public Flowable<RealmResults<E>> asFlowable() {
        return Flowable.create(emitter -> {
            final RealmChangeListener<RealmResults<E>> listener = emitter::onNext;
            addChangeListener(listener);
            emitter.setCancellable(() -> removeChangeListener(listener));
            emitter.onNext(this);
        }, BackpressureStrategy.LATEST);
    }

    /** The async query is delivered. */
    void load() {
        loaded = true;
        synchronized (this) {
            cacheVersion = -1;
            signature = RealmStore.signatureOfList(current());
        }
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }

    void deliverIfChanged() {
        if (!loaded || listeners.isEmpty()) {
            return;
        }
        final Object now = RealmStore.signatureOfList(current());
        synchronized (this) {
            if (now.equals(signature)) {
                return;
            }
            signature = now;
        }
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }
}
