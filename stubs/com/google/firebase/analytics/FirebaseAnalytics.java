// Stand-in for Firebase Analytics' FirebaseAnalytics: keeps the events and user properties it is given, and sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {

    public static final class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String DESTINATION = "destination";
        public static final String INDEX = "index";
        public static final String ITEM_NAME = "item_name";
        public static final String ORIGIN = "origin";
        public static final String SEARCH_TERM = "search_term";

        private Param() {
        }
    }

    public static final class Event {
        public static final String SHARE = "share";
        public static final String VIEW_SEARCH_RESULTS = "view_search_results";

        private Event() {
        }
    }

    /** One logged event: its name and a copy of its parameters (empty when none were given). */
    public static final class LoggedEvent {
        private final String name;
        private final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        public String getName() {
            return name;
        }

        public Bundle getParams() {
            return params;
        }
    }

    private static FirebaseAnalytics instance;

    /** One instance per application, so a new application starts with no events. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.application != application)
            instance = new FirebaseAnalytics(application);
        return instance;
    }

    private final Context application;
    private final List<LoggedEvent> events = new ArrayList<>();
    private final Map<String, String> userProperties = new LinkedHashMap<>();

    private FirebaseAnalytics(Context application) {
        this.application = application;
    }

    /**
     * Keeps any name and any parameters, with none of the real SDK's checks on names, reserved
     * names or counts.
     */
    public synchronized void logEvent(String name, Bundle params) {
        events.add(new LoggedEvent(name, params == null ? new Bundle() : new Bundle(params)));
    }

    /** A null value clears the property. */
    public synchronized void setUserProperty(String name, String value) {
        if (value == null)
            userProperties.remove(name);
        else
            userProperties.put(name, value);
    }

    /**
     * Not in the real FirebaseAnalytics, like getUserProperties: it lets tests read what was
     * logged.
     */
    public synchronized List<LoggedEvent> getLoggedEvents() {
        return new ArrayList<>(events);
    }

    public synchronized Map<String, String> getUserProperties() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(userProperties));
    }
}
