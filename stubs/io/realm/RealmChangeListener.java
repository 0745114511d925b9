// Stand-in for Realm's io.realm.RealmChangeListener: called on the main looper after a change.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
