package com.welrovel.loisto.events;

public class SaveRouteEvent {
    private final Long id;
    private final String name;

    /**
     * A null id saves the route as a new one; an id updates that stored route.
     */
    public SaveRouteEvent(final Long id, final String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
