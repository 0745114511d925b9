package com.welrovel.loisto.database;

/**
 * The "meta" object of the POI responses. Read by Gson and never used, so it keeps no fields.
 */
public class Meta {
}
