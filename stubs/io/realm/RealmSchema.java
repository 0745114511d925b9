// Stand-in for Realm's io.realm.RealmSchema (migrations only; see DynamicRealm).
package io.realm;

/**
 * Realm's RealmSchema also offers contains, getAll, remove and rename; this stub declares none of
 * them.
 */
public abstract class RealmSchema {
    public abstract RealmObjectSchema get(String className);

    public abstract RealmObjectSchema create(String className);

    public abstract RealmObjectSchema createWithPrimaryKeyField(String className, String primaryKeyFieldName,
                                                                Class<?> fieldType, FieldAttribute... attributes);
}
