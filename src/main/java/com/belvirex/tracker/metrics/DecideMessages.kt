package com.belvirex.tracker.metrics

import com.belvirex.tracker.events.EventType

/**
 * Says which automatic events are tracked: those that the tracker sends by itself.
 */
internal class DecideMessages {

    fun shouldTrackAutomaticEvent(eventType: EventType): Boolean = eventType in AUTOMATIC_EVENTS

    companion object {
        private val AUTOMATIC_EVENTS = setOf(EventType.AppInstalled, EventType.AppOpened, EventType.SessionStarted)
    }
}
