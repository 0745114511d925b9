// Stand-in for Realm's io.realm.DynamicRealmObject (migrations only; see DynamicRealm).
package io.realm;

public abstract class DynamicRealmObject {
    public abstract long getLong(String fieldName);

    public abstract void setDouble(String fieldName, double value);

    public abstract void setBoolean(String fieldName, boolean value);

    public abstract void setString(String fieldName, String value);
}
