/*
 * Builds the metadata JSON attached to each event: a fresh event id plus the current session's id,
 * sequence number and start time. Until initSession runs, the session id is null, so org.json
 * leaves that key out, and both the counter and the start time are 0.
 */
package com.belvirex.tracker.metrics

import com.belvirex.tracker.metrics.EventsConstants.EVENT_ID
import com.belvirex.tracker.metrics.EventsConstants.SESSION_ID
import com.belvirex.tracker.metrics.EventsConstants.SESSION_SEQUENCE_ID
import com.belvirex.tracker.metrics.EventsConstants.SESSION_START_TIMESTAMP
import com.belvirex.tracker.util.TPLog

import java.util.UUID

import org.json.JSONException
import org.json.JSONObject

class SessionMetadata {

    private var eventsCounter: Long = 0
    private var sessionID: String? = null
    private var sessionStartEpoch: Long = 0

    fun initSession() {
        eventsCounter = 0
        sessionID = UUID.randomUUID().toString()
        sessionStartEpoch = System.currentTimeMillis()
    }

    fun getMetadataForEvent(): JSONObject {
        return getNewMetadata()
    }

    /**
     * Returns metadata attached to every event.
     */
    private fun getNewMetadata(): JSONObject {
        val metadata = JSONObject()
        try {
            metadata.put(EVENT_ID, UUID.randomUUID().toString())
            metadata.put(SESSION_ID, sessionID)
            metadata.put(SESSION_SEQUENCE_ID, eventsCounter)
            metadata.put(SESSION_START_TIMESTAMP, sessionStartEpoch)
            // The counter advances only after every put succeeds, so events in a session are
            // numbered 0, 1, 2 and a failed build uses no number.
            eventsCounter++
        } catch (e: JSONException) {
            TPLog.e(ConfigurationChecker.LOGTAG, "Cannot create session metadata JSON object", e)
        }
        return metadata
    }

    companion object {
        const val DEFAULT_SOURCE = "direct"
    }

}
