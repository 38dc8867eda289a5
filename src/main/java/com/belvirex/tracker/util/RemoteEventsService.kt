package com.belvirex.tracker.util

import java.io.IOException

interface RemoteEventsService {

    @Throws(IOException::class)
    fun trackEvents(eventsJson: String): Boolean

    class ServiceUnavailableException(
        message: String?,
        strRetryAfter: String
    ) : Exception(message) {
        // Falls back to 0 when the retry-after value is not a number.
        val retryAfter: Int = try {
            // For example, "12" gives 12, while "1.5" gives 0 because toInt accepts whole numbers
            // only.
            strRetryAfter.toInt()
        } catch (e: NumberFormatException) {
            0
        }
    }
}
