/*
 * Fixed tracker limits in one lazily made, synchronized instance whose context argument is unused:
 * a 60,000 ms flush interval, data expiry of 5 days (432,000,000 ms), a bulk upload limit of 40,
 * and a database limit of 20,971,520.
 */
package com.belvirex.tracker.metrics

import android.content.Context

/**
 * Timing and size settings of the tracker. Durations are in milliseconds.
 */
internal class TPConfig private constructor() {
    val flushInterval: Long = 60 * 1000L
    val dataExpiration: Long = 5 * 24 * 60 * 60 * 1000L
    val bulkUploadLimit: Int = 40
    val minimumDatabaseLimit: Long = 20 * 1024 * 1024L
    val maxBackgroundSessionDuration: Long = 30 * 60 * 1000L
    val sessionTimeoutDuration: Long = 24 * 60 * 60 * 1000L

    companion object {
        private var instance: TPConfig? = null

        @Synchronized
        fun getInstance(context: Context): TPConfig = instance ?: TPConfig().also { instance = it }
    }
}
