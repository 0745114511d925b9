// Stand-in for Realm's io.realm.RealmObject: base class of the stored models, with the instance
// methods the app calls. A managed object is the stored instance itself (see RealmStore).
package io.realm;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

public abstract class RealmObject implements RealmModel {

    /** The store that manages this object; null while unmanaged. */
    transient RealmStore realm$store;
    /** Deleted from the store (or an async query's empty answer). */
    transient boolean realm$removed;
    /** An async query's answer that has not been delivered yet. */
    transient boolean realm$pending;

    protected RealmObject() {
    }

    public final void deleteFromRealm() {
        if (realm$store == null) {
            throw new IllegalArgumentException("Only managed objects can be deleted from Realm.");
        }
        if (realm$removed) {
            throw new IllegalStateException("This object has already been deleted or is not valid.");
        }
        realm$store.checkInTransaction();
        realm$store.delete(java.util.Collections.singletonList(this));
    }

    /** Unmanaged objects are always valid; managed ones until they are deleted. */
    public final boolean isValid() {
        return realm$store == null || !realm$removed;
    }

    public final boolean isLoaded() {
        return realm$store == null || !realm$pending;
    }

    /** The Realm of a managed object; null for an unmanaged one. */
    public Realm getRealm() {
        return realm$store == null ? null : new Realm(realm$store);
    }

    public final <E extends RealmModel> void addChangeListener(RealmObjectChangeListener<E> listener) {
        addListener(listener);
    }

    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        addListener(listener);
    }

    public final <E extends RealmModel> void removeChangeListener(RealmObjectChangeListener<E> listener) {
        removeListener(listener);
    }

    public final <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        removeListener(listener);
    }

    private void addListener(Object listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (realm$store == null) {
            throw new IllegalArgumentException("Cannot add a listener to an unmanaged RealmObject.");
        }
        realm$store.addObjectListener(this, listener);
    }

    private void removeListener(Object listener) {
        if (realm$store != null) {
            realm$store.removeObjectListener(this, listener);
        }
    }

    /** Emits this object now and again after each change (or its deletion) until cancelled. */
    @SuppressWarnings("unchecked")
    public final <E extends RealmObject> Flowable<E> asFlowable() {
        final E self = (E) this;
        return Flowable.create(emitter -> {
            final RealmChangeListener<E> listener = emitter::onNext;
            addChangeListener(listener);
            emitter.setCancellable(() -> removeChangeListener(listener));
            emitter.onNext(self);
        }, BackpressureStrategy.LATEST);
    }
}
