/*
 * Supplies a Locale through a single getter; each implementation decides which one.
 */
package com.welrovel.loisto.managers;

import java.util.Locale;

public interface LocaleManager {
    Locale getLocale();
}
