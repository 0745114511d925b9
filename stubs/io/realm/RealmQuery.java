// Stand-in for Realm's io.realm.RealmQuery: conditions, sorting and distinct over one class's stored
// objects (or over a results list). Field names are Java field names or @RealmField names.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.UnaryOperator;

public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final RealmResults<E> source;
    private final RealmStore.Model model;
    /** Conditions, sorts and distincts, applied in the order they were called. */
    private final List<UnaryOperator<List<E>>> steps = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz, RealmResults<E> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
        this.model = RealmStore.model(clazz);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addEqualTo(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return addEqualTo(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addEqualTo(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addEqualTo(fieldName, value);
    }

    private RealmQuery<E> addEqualTo(String fieldName, Object value) {
        final Field field = model.field(fieldName);
        steps.add(list -> {
            final List<E> matching = new ArrayList<>();
            for (E obj : list) {
                if (RealmStore.sameValue(RealmStore.get(field, obj), value)) {
                    matching.add(obj);
                }
            }
            return matching;
        });
        return this;
    }

    /** Ascending, nulls first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName) {
        final Field field = model.field(fieldName);
        final Comparator<Object> byValue = Comparator.nullsFirst((a, b) -> ((Comparable) a).compareTo(b));
        steps.add(list -> {
            final List<E> sorted = new ArrayList<>(list);
            sorted.sort((a, b) -> byValue.compare(RealmStore.get(field, a), RealmStore.get(field, b)));
            return sorted;
        });
        return this;
    }

    /** Keeps the first object for each value of the field. */
    public RealmQuery<E> distinct(String fieldName) {
        final Field field = model.field(fieldName);
        steps.add(list -> {
            final Set<Object> seen = new HashSet<>();
            final List<E> distinct = new ArrayList<>();
            for (E obj : list) {
                if (seen.add(RealmStore.get(field, obj))) {
                    distinct.add(obj);
                }
            }
            return distinct;
        });
        return this;
    }

    private List<E> evaluate(List<UnaryOperator<List<E>>> steps) {
        List<E> list = source != null ? new ArrayList<>(source) : realm.store.snapshot(clazz);
        for (UnaryOperator<List<E>> step : steps) {
            list = step.apply(list);
        }
        return list;
    }

    public RealmResults<E> findAll() {
        final List<UnaryOperator<List<E>>> frozen = new ArrayList<>(steps);
        return new RealmResults<>(realm, clazz, () -> evaluate(frozen), true);
    }

    /** The results stay empty until the query is delivered on the main looper; then listeners fire. */
    public RealmResults<E> findAllAsync() {
        final List<UnaryOperator<List<E>>> frozen = new ArrayList<>(steps);
        final RealmResults<E> results = new RealmResults<>(realm, clazz, () -> evaluate(frozen), false);
        realm.store.post(results::load);
        return results;
    }

    public E findFirst() {
        final List<E> found = evaluate(steps);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Returns the stored object found, or, when there is none, an object that will never be valid.
     * Either way its listeners get a null change set on the main looper once the query is
     * delivered.
     */
    public E findFirstAsync() {
        E found = findFirst();
        if (found == null) {
            final RealmObject empty = model.newInstance();
            empty.realm$store = realm.store;
            empty.realm$removed = true;
            empty.realm$pending = true;
            found = clazz.cast(empty);
        }
        realm.store.postObjectLoaded((RealmObject) found);
        return found;
    }
}
