// Stand-in for Realm's io.realm.internal.RealmObjectProxy, the interface of generated proxy classes.
// No proxies are generated here (stored objects are the model instances themselves), so the
// woven models' "this instanceof RealmObjectProxy" checks are always false.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
