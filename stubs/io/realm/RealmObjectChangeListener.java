// Stand-in for Realm's io.realm.RealmObjectChangeListener. changeSet is null when the object has
// just been loaded by an async query.
package io.realm;

public interface RealmObjectChangeListener<T extends RealmModel> {
    void onChange(T t, ObjectChangeSet changeSet);
}
