/*
 * Realm-stored text kept in English, Finnish and Swedish.
 */
package com.welrovel.loisto.database;

import io.realm.RealmObject;

import java.util.Locale;

public class Description extends RealmObject {
    private String en;
    private String fi;
    private String sv;

    public String getEn() {
        return en;
    }

    public String getFi() {
        return fi;
    }

    public String getSv() {
        return sv;
    }

    /**
     * Returns Finnish when the locale's three-letter language code contains "fi", for example
     * "fin", and English otherwise; Swedish is never chosen here.
     */
    public String getTranslation(Locale locale) {
        if (locale.getISO3Language().toLowerCase().contains("fi")) {
            return getFi();
        }

        return getEn();
    }
}
