/*
 * Empty final class that declares no members and cannot be subclassed.
 */
package com.welrovel.loisto.ui;

public final class BackportHelper {
}
