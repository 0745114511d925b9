// Stand-in for Realm's io.realm.RealmDictionary: a map from String keys, the dictionary field type
// of the models.
package io.realm;

import java.util.LinkedHashMap;

public class RealmDictionary<V> extends LinkedHashMap<String, V> {

    public RealmDictionary() {
    }
}
