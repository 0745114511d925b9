/*
 * Pairs a numeric reading with its unit string; the value is a nullable boxed Double.
 */
package com.welrovel.loisto.networking;

public class DataUnit {

    private Double value;
    private String unit;

    public String getUnit() {
        return unit;
    }

    public Double getValue() {
        return value;
    }
}
