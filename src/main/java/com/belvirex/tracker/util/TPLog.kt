/*
 * Thin wrappers over android.util.Log at the verbose, info and error levels; the throwable
 * defaults to null, and then only the message is logged.
 */
package com.belvirex.tracker.util

import android.util.Log

/**
 * Logging for the tracker, written through android.util.Log.
 */
object TPLog {

    fun v(tag: String, message: String, throwable: Throwable? = null) {
        Log.v(tag, message, throwable)
    }

    fun i(tag: String, message: String, throwable: Throwable? = null) {
        Log.i(tag, message, throwable)
    }

    fun e(tag: String, message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
    }
}
