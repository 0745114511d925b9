// Stand-in for Realm's io.realm.ObjectChangeSet: what happened to a watched object.
package io.realm;

public interface ObjectChangeSet {
    boolean isDeleted();
}
