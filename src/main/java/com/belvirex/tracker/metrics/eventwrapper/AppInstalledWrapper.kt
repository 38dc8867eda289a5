package com.belvirex.tracker.metrics.eventwrapper

import com.belvirex.tracker.events.AppInstalledProperties
import com.belvirex.tracker.events.EventType
import com.belvirex.tracker.events.Event_AppInstalled
import com.belvirex.tracker.metrics.EventDataProvider

/**
 * Builds the AppInstalled record. It has no keys beyond the base ones.
 */
class AppInstalledWrapper(
    eventDataProvider: EventDataProvider
) : BaseEventWrapper(
    eventDataProvider = eventDataProvider,
    eventType = EventType.AppInstalled,
    eventProperties = AppInstalledProperties(),
    event = Event_AppInstalled(),
)
