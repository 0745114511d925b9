// Stand-in for Realm's storage engine (behind io.realm.Realm): an in-memory object store.
// A table per model class holds the stored (managed) instances themselves; the models keep their
// data in plain fields, so a managed object is the stored instance and its setters write the store.
// Objects are copied in and out field by field through reflection. Change notifications are posted
// to the main looper after each commit.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    /** What reflection tells about one model class. */
    static final class Model {
        final Class<?> type;
        final boolean embedded;
        final List<Field> fields = new ArrayList<>();
        final Map<String, Field> byName = new HashMap<>();
        Field primaryKey;

        private Model(Class<?> type) {
            this.type = type;
            final RealmClass realmClass = type.getAnnotation(RealmClass.class);
            embedded = realmClass != null && realmClass.embedded();
            final List<Class<?>> chain = new ArrayList<>();
            // Fields of every superclass up to RealmObject are stored here, although Realm Java
            // does not support inheritance between model classes.
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                chain.add(0, c);
            }
            for (Class<?> c : chain) {
                for (Field field : c.getDeclaredFields()) {
                    final int mod = field.getModifiers();
                    // Back links (@LinkingObjects, typed RealmResults) are computed, not stored.
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod)
                            || RealmResults.class.isAssignableFrom(field.getType())) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                    byName.put(field.getName(), field);
                    final RealmField realmField = field.getAnnotation(RealmField.class);
                    if (realmField != null) {
                        final String name = !realmField.name().isEmpty() ? realmField.name() : realmField.value();
                        if (!name.isEmpty()) {
                            byName.putIfAbsent(name, field);
                        }
                    }
                    // @Required is never read here, so null can be stored in a required field,
                    // where Realm throws instead.
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        primaryKey = field;
                    }
                }
            }
        }

        Field field(String name) {
            final Field field = byName.get(name);
            if (field == null) {
                throw new IllegalArgumentException("Invalid field name: '" + name + "' not found in class '"
                        + type.getSimpleName() + "'.");
            }
            return field;
        }

        @SuppressWarnings("unchecked")
        <E> E newInstance() {
            try {
                final Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                return (E) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Class '" + type.getName() + "' needs a no-argument constructor", e);
            }
        }
    }

    private static final Map<Class<?>, Model> MODELS = new ConcurrentHashMap<>();

    static Model model(Class<?> type) {
        // Any RealmObject subclass is accepted here, while Realm throws for a class that is not
        // part of the configured schema.
        if (!RealmObject.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("'" + type.getName() + "' is not part of the schema (not a RealmObject).");
        }
        return MODELS.computeIfAbsent(type, Model::new);
    }

    static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field field, Object owner, Object value) {
        try {
            field.set(owner, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Query equality: numbers of any boxed type compare by value. */
    static boolean sameValue(Object actual, Object expected) {
        if (actual instanceof Number && expected instanceof Number) {
            if (actual instanceof Double || actual instanceof Float
                    || expected instanceof Double || expected instanceof Float) {
                return ((Number) actual).doubleValue() == ((Number) expected).doubleValue();
            }
            return ((Number) actual).longValue() == ((Number) expected).longValue();
        }
        return Objects.equals(actual, expected);
    }

    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    final ReentrantLock writeLock = new ReentrantLock();
    private volatile long version;
    private final List<RealmResults<?>> watchedResults = new ArrayList<>();
    private final List<ObjectWatch> watchedObjects = new ArrayList<>();
    private boolean notificationPosted;

    long version() {
        return version;
    }

    boolean isWriting() {
        return writeLock.isLocked();
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    void post(Runnable runnable) {
        // Notifications always go to the main looper here, while Realm delivers them on the looper
        // of the thread that opened the Realm instance.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // ---- tables

    @SuppressWarnings("unchecked")
    synchronized <E> List<E> snapshot(Class<E> type) {
        final List<RealmObject> table = tables.get(type);
        return table == null ? new ArrayList<>() : new ArrayList<>((List<E>) table);
    }

    private synchronized List<RealmObject> allStored() {
        final List<RealmObject> all = new ArrayList<>();
        for (List<RealmObject> table : tables.values()) {
            all.addAll(table);
        }
        return all;
    }

    /** Makes obj managed by this store; embedded objects live in their parent, not in a table. */
    private synchronized void manage(RealmObject obj, Model model) {
        obj.realm$store = this;
        obj.realm$removed = false;
        if (!model.embedded) {
            tables.computeIfAbsent(model.type, t -> new ArrayList<>()).add(obj);
        }
        version++;
    }

    private RealmObject findByPrimaryKey(Model model, Object key) {
        for (Object stored : snapshot(model.type)) {
            if (sameValue(get(model.primaryKey, stored), key)) {
                return (RealmObject) stored;
            }
        }
        return null;
    }

    boolean isManaged(RealmObject obj) {
        return obj.realm$store == this && !obj.realm$removed;
    }

    // ---- writes (callers hold the write lock)

    /**
     * Copies src into the store and returns the stored object. With update, an object whose primary
     * key is already stored is overwritten in place; without it, that is an error.
     */
    RealmObject copyIn(RealmObject src, boolean update, Map<Object, Object> done) {
        if (src.realm$store == this) {
            if (src.realm$removed) {
                throw new IllegalArgumentException("Deleted objects cannot be copied into Realm.");
            }
            return src;
        }
        final Object already = done.get(src);
        if (already != null) {
            return (RealmObject) already;
        }
        final Model model = model(src.getClass());
        RealmObject target = null;
        if (model.primaryKey != null) {
            final Object key = get(model.primaryKey, src);
            target = findByPrimaryKey(model, key);
            if (target != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + key
                        + " ('" + model.type.getSimpleName() + "')");
            }
        }
        final boolean existing = target != null;
        if (!existing) {
            target = model.newInstance();
            manage(target, model);
        }
        done.put(src, target);
        for (Field field : model.fields) {
            final Object value = get(field, src);
            final Object current = existing ? get(field, target) : null;
            if (current instanceof RealmList && value instanceof List && current != value) {
                // A stored list keeps its identity, as a managed RealmList does.
                @SuppressWarnings("unchecked") final List<Object> list = (List<Object>) current;
                final List<Object> copied = new ArrayList<>();
                for (Object element : (List<?>) value) {
                    copied.add(copyValueIn(element, update, done));
                }
                list.clear();
                list.addAll(copied);
            } else {
                set(field, target, copyValueIn(value, update, done));
            }
        }
        version++;
        return target;
    }

    private Object copyValueIn(Object value, boolean update, Map<Object, Object> done) {
        if (value instanceof RealmObject) {
            return copyIn((RealmObject) value, update, done);
        }
        if (value instanceof RealmList) {
            final RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(copyValueIn(element, update, done));
            }
            return list;
        }
        if (value instanceof RealmDictionary) {
            final RealmDictionary<Object> dictionary = new RealmDictionary<>();
            for (Map.Entry<String, ?> entry : ((RealmDictionary<?>) value).entrySet()) {
                dictionary.put(entry.getKey(), copyValueIn(entry.getValue(), update, done));
            }
            return dictionary;
        }
        return copyPlain(value);
    }

    private static Object copyPlain(Object value) {
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }

    <E> E createObject(Class<E> type, boolean withKey, Object key) {
        final Model model = model(type);
        if (model.embedded) {
            throw new IllegalArgumentException("Embedded objects are created through their parent: " + type.getSimpleName());
        }
        if (withKey != (model.primaryKey != null)) {
            throw new IllegalArgumentException(withKey
                    ? "'" + type.getSimpleName() + "' has no primary key."
                    : "'" + type.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        final RealmObject obj = model.newInstance();
        if (withKey) {
            final Object value = coerce(model.primaryKey.getType(), key);
            if (findByPrimaryKey(model, value) != null) {
                throw new IllegalArgumentException("Primary key value already exists: " + key
                        + " ('" + type.getSimpleName() + "')");
            }
            set(model.primaryKey, obj, value);
        }
        manage(obj, model);
        return type.cast(obj);
    }

    private static Object coerce(Class<?> type, Object value) {
        if (value instanceof Number) {
            final Number number = (Number) value;
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == short.class || type == Short.class) return number.shortValue();
            if (type == byte.class || type == Byte.class) return number.byteValue();
        }
        return value;
    }

    /** Removes objects (and their embedded children) and drops every link that points at them. */
    void delete(Collection<? extends RealmObject> objects) {
        final Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        for (RealmObject obj : objects) {
            if (isManaged(obj)) {
                gone.add(obj);
            }
        }
        if (gone.isEmpty()) {
            return;
        }
        synchronized (this) {
            for (List<RealmObject> table : tables.values()) {
                table.removeIf(gone::contains);
            }
            version++;
        }
        for (Object obj : gone) {
            markRemoved((RealmObject) obj);
        }
        for (RealmObject owner : allStored()) {
            unlink(owner, gone);
        }
    }

    private void markRemoved(RealmObject obj) {
        obj.realm$removed = true;
        for (Field field : model(obj.getClass()).fields) {
            final Object value = get(field, obj);
            if (value instanceof RealmObject && isEmbeddedChild(value)) {
                markRemoved((RealmObject) value);
            } else if (value instanceof RealmList) {
                for (Object element : (RealmList<?>) value) {
                    if (element instanceof RealmObject && isEmbeddedChild(element)) {
                        markRemoved((RealmObject) element);
                    }
                }
            }
        }
    }

    private boolean isEmbeddedChild(Object value) {
        return ((RealmObject) value).realm$store == this && model(value.getClass()).embedded;
    }

    private void unlink(RealmObject owner, Set<Object> gone) {
        for (Field field : model(owner.getClass()).fields) {
            final Object value = get(field, owner);
            if (value instanceof RealmObject) {
                if (gone.contains(value)) {
                    set(field, owner, null);
                } else if (isEmbeddedChild(value)) {
                    unlink((RealmObject) value, gone);
                }
            } else if (value instanceof RealmList) {
                final RealmList<?> list = (RealmList<?>) value;
                list.removeIf(gone::contains);
                for (Object element : list) {
                    if (element instanceof RealmObject && isEmbeddedChild(element)) {
                        unlink((RealmObject) element, gone);
                    }
                }
            } else if (value instanceof RealmDictionary) {
                ((RealmDictionary<?>) value).replaceAll((k, v) -> gone.contains(v) ? null : v);
            }
        }
    }

    void deleteAll() {
        final List<RealmObject> all = allStored();
        synchronized (this) {
            tables.clear();
            version++;
        }
        for (RealmObject obj : all) {
            markRemoved(obj);
        }
    }

    /**
     * Ends a write transaction. Unmanaged objects that were set into stored objects during it
     * become managed, as Realm copies them in on assignment. Then listeners are notified.
     */
    void endTransaction() {
        // Unlike Realm, which copies an unmanaged object as soon as it is assigned and leaves the
        // argument unmanaged, this stub makes the assigned instance itself managed, and only when
        // the transaction ends.
        for (RealmObject owner : allStored()) {
            adoptLinks(owner);
        }
        version++;
        writeLock.unlock();
        scheduleNotifications();
    }

    private void adoptLinks(RealmObject owner) {
        for (Field field : model(owner.getClass()).fields) {
            final Object value = get(field, owner);
            if (value instanceof RealmObject) {
                adopt((RealmObject) value);
            } else if (value instanceof RealmList) {
                for (Object element : (RealmList<?>) value) {
                    if (element instanceof RealmObject) {
                        adopt((RealmObject) element);
                    }
                }
            } else if (value instanceof RealmDictionary) {
                for (Object element : ((RealmDictionary<?>) value).values()) {
                    if (element instanceof RealmObject) {
                        adopt((RealmObject) element);
                    }
                }
            }
        }
    }

    private void adopt(RealmObject obj) {
        final Model model = model(obj.getClass());
        if (obj.realm$store == this) {
            if (model.embedded && !obj.realm$removed) {
                adoptLinks(obj);
            }
            return;
        }
        manage(obj, model);
        adoptLinks(obj);
    }

    // ---- detached copies

    @SuppressWarnings("unchecked")
    <E> E copyOut(E obj, Map<Object, Object> done) {
        final Object already = done.get(obj);
        if (already != null) {
            return (E) already;
        }
        final Model model = model(obj.getClass());
        final E copy = model.newInstance();
        done.put(obj, copy);
        for (Field field : model.fields) {
            set(field, copy, copyValueOut(get(field, obj), done));
        }
        return copy;
    }

    private Object copyValueOut(Object value, Map<Object, Object> done) {
        if (value instanceof RealmObject) {
            return copyOut(value, done);
        }
        if (value instanceof RealmList) {
            final RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(copyValueOut(element, done));
            }
            return list;
        }
        if (value instanceof RealmDictionary) {
            final RealmDictionary<Object> dictionary = new RealmDictionary<>();
            for (Map.Entry<String, ?> entry : ((RealmDictionary<?>) value).entrySet()) {
                dictionary.put(entry.getKey(), copyValueOut(entry.getValue(), done));
            }
            return dictionary;
        }
        return copyPlain(value);
    }

    // ---- change notifications

    /** Identity of a result member inside a signature: the same stored object, not an equal one. */
    private static final class Same {
        final Object obj;

        Same(Object obj) {
            this.obj = obj;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Same && ((Same) other).obj == obj;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(obj);
        }
    }

    /** A value snapshot of a results list: which objects, and every stored value reachable from them. */
    static Object signatureOfList(List<?> members) {
        final List<Object> signature = new ArrayList<>();
        for (Object member : members) {
            signature.add(new Same(member));
            signature.add(signature(member, new IdentityHashMap<>()));
        }
        return signature;
    }

    static Object signature(Object value, Map<Object, Boolean> path) {
        if (value instanceof RealmObject) {
            final RealmObject obj = (RealmObject) value;
            if (obj.realm$removed) {
                return "removed";
            }
            if (path.put(obj, Boolean.TRUE) != null) {
                return "cycle";
            }
            final Map<String, Object> fields = new LinkedHashMap<>();
            for (Field field : model(obj.getClass()).fields) {
                fields.put(field.getName(), signature(get(field, obj), path));
            }
            path.remove(obj);
            return fields;
        }
        if (value instanceof List) {
            final List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(signature(element, path));
            }
            return list;
        }
        if (value instanceof Map) {
            final Map<Object, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(entry.getKey(), signature(entry.getValue(), path));
            }
            return map;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return value;
    }

    // Results compare by content as lists, so these go by identity.
    synchronized void watch(RealmResults<?> results) {
        unwatch(results);
        watchedResults.add(results);
    }

    synchronized void unwatch(RealmResults<?> results) {
        watchedResults.removeIf(watched -> watched == results);
    }

    private static final class ObjectWatch {
        final RealmObject obj;
        final List<Object> listeners = new ArrayList<>();
        Object signature;
        boolean deletionReported;

        ObjectWatch(RealmObject obj) {
            this.obj = obj;
            signature = signature(obj, new IdentityHashMap<>());
            deletionReported = obj.realm$removed;
        }

        void fire(ObjectChangeSet changeSet) {
            for (Object listener : new ArrayList<>(listeners)) {
                RealmStore.fire(listener, obj, changeSet);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void fire(Object listener, RealmObject obj, ObjectChangeSet changeSet) {
        if (listener instanceof RealmObjectChangeListener) {
            ((RealmObjectChangeListener) listener).onChange(obj, changeSet);
        } else {
            ((RealmChangeListener) listener).onChange(obj);
        }
    }

    private ObjectWatch findWatch(RealmObject obj) {
        for (ObjectWatch watch : watchedObjects) {
            if (watch.obj == obj) {
                return watch;
            }
        }
        return null;
    }

    synchronized void addObjectListener(RealmObject obj, Object listener) {
        ObjectWatch watch = findWatch(obj);
        if (watch == null) {
            watch = new ObjectWatch(obj);
            watchedObjects.add(watch);
        }
        watch.listeners.add(listener);
    }

    synchronized void removeObjectListener(RealmObject obj, Object listener) {
        final ObjectWatch watch = findWatch(obj);
        if (watch != null) {
            watch.listeners.remove(listener);
            if (watch.listeners.isEmpty()) {
                watchedObjects.remove(watch);
            }
        }
    }

    /** The async query that produced obj has finished: its listeners get a null change set. */
    void postObjectLoaded(RealmObject obj) {
        post(() -> {
            obj.realm$pending = false;
            final ObjectWatch watch;
            synchronized (this) {
                watch = findWatch(obj);
                if (watch != null) {
                    watch.signature = signature(obj, new IdentityHashMap<>());
                }
            }
            if (watch != null) {
                watch.fire(null);
            }
        });
    }

    private synchronized void scheduleNotifications() {
        if (!notificationPosted) {
            notificationPosted = true;
            post(this::deliverNotifications);
        }
    }

    private void deliverNotifications() {
        final List<RealmResults<?>> results;
        final List<ObjectWatch> objects;
        synchronized (this) {
            notificationPosted = false;
            results = new ArrayList<>(watchedResults);
            objects = new ArrayList<>(watchedObjects);
        }
        for (RealmResults<?> result : results) {
            result.deliverIfChanged();
        }
        // These change sets carry only a deleted flag, while Realm's ObjectChangeSet also names
        // the fields that changed.
        final ObjectChangeSet deleted = () -> true;
        final ObjectChangeSet changed = () -> false;
        for (ObjectWatch watch : objects) {
            if (watch.obj.realm$removed) {
                if (!watch.deletionReported) {
                    watch.deletionReported = true;
                    watch.fire(deleted);
                }
            } else {
                final Object signature = signature(watch.obj, new IdentityHashMap<>());
                if (!signature.equals(watch.signature)) {
                    watch.signature = signature;
                    watch.fire(changed);
                }
            }
        }
    }
}
