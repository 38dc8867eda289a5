package com.belvirex.tracker.metrics.eventwrapper

import com.belvirex.tracker.events.EventType
import com.belvirex.tracker.events.Event_SessionStarted
import com.belvirex.tracker.events.SessionStartedProperties
import com.belvirex.tracker.metrics.EventDataProvider

/**
 * Wrapper representation of a Session Started event.
 *
 * @param eventDataProvider User's Event Data Provider.
 */
internal class SessionStartedWrapper(
    eventDataProvider: EventDataProvider,
) : BaseEventWrapper(
    eventDataProvider = eventDataProvider,
    eventType = EventType.SessionStarted,
    eventProperties = SessionStartedProperties(),
    event = Event_SessionStarted()
) {
    /**
     * Built once per wrapper, so every call returns the same map instance and any change a caller
     * makes to it is seen by later calls.
     */
    private val defaultEventPropertiesMapLazy by lazy {
        // Session keys are set to null so they are always present in the map, even before a value
        // is known; put replaces any same-named base key.
        super.defaultEventPropertiesMap.apply {
            put("session_id", null)
            put("session_source", null)
            put("session_type", null)
            put("session_start_time", null)
            put("notification_id", null)
            put("notification_type", null)
        }
    }

    /**
     * Returns a map of event properties with default values.
     *
     * The map includes both the base properties provided by the superclass and the specific
     * properties related to session events, initialized to `null`.
     * NOTE: this is only calculated once (once lazy variable used for memoization).
     *
     * @return A map containing the default properties associated with the event.
     */
    override val defaultEventPropertiesMap: MutableMap<String, Any?> get() = defaultEventPropertiesMapLazy

}
