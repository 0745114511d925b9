// Stand-in for Realm's io.realm.Realm: a handle on the in-memory store (RealmStore).
// Realm.init starts a new, empty store (an app start here is a new process, and tests get a fresh
// store with each application). Async transactions run on a later turn of the main looper, then
// their callbacks follow on the main looper; change listeners are notified there after each commit.
package io.realm;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {

    private static final String TAG = "Realm";

    private static volatile RealmStore defaultStore;
    private static volatile RealmConfiguration defaultConfiguration;

    final RealmStore store;
    private boolean closed;

    Realm(RealmStore store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    /**
     * Realm keeps its data in files, so a second init still sees what was written before; here
     * each init replaces the store and drops every stored object.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        defaultStore = new RealmStore();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        // The configuration is only stored: Realm's getDefaultInstance opens the Realm it
        // describes, with its schema version and migration, but nothing in this stub reads it.
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        final RealmStore store = defaultStore;
        if (store == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // Each call gives a new handle on the one shared store. Realm instead returns a cached
        // instance per thread and counts references, so there each call needs its own close, while
        // here close only marks this one handle.
        return new Realm(store);
    }

    /**
     * Only closing is checked. Realm also throws when a handle is used on a thread other than the
     * one that opened it, and this stub never checks that.
     */
    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        store.checkInTransaction();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        RealmStore.model(clazz);
        return new RealmQuery<>(this, clazz, null);
    }

    public void beginTransaction() {
        checkOpen();
        if (store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.writeLock.lock();
    }

    public void commitTransaction() {
        checkInTransaction();
        store.endTransaction();
    }

    public boolean isInTransaction() {
        return store.writeLock.isHeldByCurrentThread();
    }

    /** The models keep their data in plain fields, so this ends the write without undoing it. */
    public void cancelTransaction() {
        checkInTransaction();
        store.endTransaction();
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        checkOpen();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        store.post(() -> {
            final Realm realm = new Realm(store);
            Throwable failure = null;
            realm.beginTransaction();
            try {
                transaction.execute(realm);
            } catch (Throwable e) {
                // The models keep their data in plain fields, so what the transaction wrote before
                // failing stays written.
                failure = e;
            }
            store.endTransaction();
            realm.close();
            final Throwable error = failure;
            if (error == null) {
                if (onSuccess != null) {
                    store.post(onSuccess::onSuccess);
                }
            } else if (onError != null) {
                store.post(() -> onError.onError(error));
            } else {
                Log.e(TAG, "Async transaction failed", error);
            }
        });
    }

    public void insert(RealmModel object) {
        checkInTransaction();
        store.copyIn(managedType(object), false, new IdentityHashMap<>());
    }

    public void insert(Collection<? extends RealmModel> objects) {
        checkInTransaction();
        final Map<Object, Object> done = new IdentityHashMap<>();
        for (RealmModel object : objects) {
            store.copyIn(managedType(object), false, done);
        }
    }

    public void insertOrUpdate(RealmModel object) {
        checkInTransaction();
        store.copyIn(managedType(object), true, new IdentityHashMap<>());
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        final RealmObject obj = managedType(object);
        if (obj.realm$store != store && RealmStore.model(obj.getClass()).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                    + obj.getClass().getSimpleName());
        }
        @SuppressWarnings("unchecked") final E stored = (E) store.copyIn(obj, true, new IdentityHashMap<>());
        return stored;
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkOpen();
        return store.copyOut(checkManaged(realmObject), new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        final Map<Object, Object> done = new IdentityHashMap<>();
        final List<E> copies = new ArrayList<>();
        for (E realmObject : realmObjects) {
            copies.add(store.copyOut(checkManaged(realmObject), done));
        }
        return copies;
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkInTransaction();
        return store.createObject(clazz, false, null);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        return store.createObject(clazz, true, primaryKeyValue);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        RealmStore.model(clazz);
        @SuppressWarnings("unchecked") final List<RealmObject> stored = (List<RealmObject>) (List<?>) store.snapshot(clazz);
        store.delete(stored);
    }

    public void deleteAll() {
        checkInTransaction();
        store.deleteAll();
    }

    /** Only this handle is closed; the store and the objects in it stay. */
    @Override
    public void close() {
        closed = true;
    }

    private static RealmObject managedType(RealmModel object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (!(object instanceof RealmObject)) {
            throw new IllegalArgumentException("'" + object.getClass().getName() + "' is not a RealmObject.");
        }
        return (RealmObject) object;
    }

    private <E extends RealmModel> E checkManaged(E object) {
        final RealmObject obj = managedType(object);
        if (!store.isManaged(obj)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return object;
    }
}
