// Stand-in for Realm's io.realm.FieldAttribute (schema attribute used by migrations).
package io.realm;

public enum FieldAttribute {
    REQUIRED
}
