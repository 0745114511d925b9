/*
 * Sign tests for floats; NaN fails all three, and -0f counts as zero.
 */
package com.welrovel.loisto.util.floats

fun Float.isNegative(): Boolean = this < 0f

fun Float.isPositive(): Boolean = this > 0f

fun Float.isZero(): Boolean = this == 0f
