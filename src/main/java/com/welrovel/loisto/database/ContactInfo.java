/*
 * Realm-stored phone number, email and website, readable through getters but with no setters.
 */
package com.welrovel.loisto.database;

import io.realm.RealmObject;

public class ContactInfo extends RealmObject {
    private String phone;
    private String email;
    private String website;

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }
}
