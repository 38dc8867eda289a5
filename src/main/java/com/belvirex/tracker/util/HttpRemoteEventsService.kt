/*
 * Sends one JSON batch per call as a POST to baseUrl plus "events", so baseUrl needs its trailing
 * slash.
 */
package com.belvirex.tracker.util

import java.net.HttpURLConnection
import java.net.URL

/**
 * Posts event batches to the tracker server at TPConstants.baseUrl.
 */
internal class HttpRemoteEventsService : RemoteEventsService {

    override fun trackEvents(eventsJson: String): Boolean {
        val connection = URL(TPConstants.baseUrl + "events").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            // toByteArray encodes the body as UTF-8.
            connection.outputStream.use { it.write(eventsJson.toByteArray()) }

            val responseCode = connection.responseCode
            // A 503 becomes ServiceUnavailableException carrying the Retry-After value, or an
            // empty string when that header is missing; any other code becomes a plain success
            // flag, true only for 200 to 299.
            if (responseCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                throw RemoteEventsService.ServiceUnavailableException(
                    connection.responseMessage,
                    connection.getHeaderField("Retry-After") ?: ""
                )
            }
            return responseCode in 200..299
        } finally {
            connection.disconnect()
        }
    }
}
