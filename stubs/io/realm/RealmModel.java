// Stand-in for Realm's io.realm.RealmModel: marker of classes that can be stored.
package io.realm;

public interface RealmModel {
}
