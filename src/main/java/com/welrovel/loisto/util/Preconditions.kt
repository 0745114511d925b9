package com.welrovel.loisto.util

object Preconditions {
    /**
     * Throws IllegalArgumentException with message when condition is false.
     */
    @JvmStatic
    fun checkArgument(condition: Boolean, message: String) {
        if (!condition) throw IllegalArgumentException(message)
    }
}
