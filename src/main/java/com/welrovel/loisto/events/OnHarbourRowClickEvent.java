/*
 * Carries the adapter position of the clicked harbour row as an int; the class does not check its
 * range.
 */
package com.welrovel.loisto.events;

public class OnHarbourRowClickEvent {
    private final int rowAdapterPosition;

    public OnHarbourRowClickEvent(int rowAdapterPosition) {
        this.rowAdapterPosition = rowAdapterPosition;
    }

    public int getRowAdapterPosition() {
        return rowAdapterPosition;
    }
}
