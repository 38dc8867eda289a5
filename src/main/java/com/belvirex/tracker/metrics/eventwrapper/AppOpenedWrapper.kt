/*
 * Describes the app-opened event for BaseEventWrapper, pairing the AppOpened type with new
 * Event_AppOpened and AppOpenedProperties records.
 */
package com.belvirex.tracker.metrics.eventwrapper

import com.belvirex.tracker.events.AppOpenedProperties
import com.belvirex.tracker.events.EventType
import com.belvirex.tracker.events.Event_AppOpened
import com.belvirex.tracker.metrics.EventDataProvider

class AppOpenedWrapper(
    eventDataProvider: EventDataProvider
) : BaseEventWrapper(
    eventDataProvider = eventDataProvider,
    eventType = EventType.AppOpened,
    eventProperties = AppOpenedProperties(),
    event = Event_AppOpened(),
) {
    /**
     * Built once on first use by adding three keys to the base map's event_id and source. Each is
     * null unless the caller's JSON supplies it, and apply changes that base map itself.
     */
    override val defaultEventPropertiesMap: MutableMap<String, Any?> by lazy {
        super@AppOpenedWrapper.defaultEventPropertiesMap.apply {
            this[APP_OPEN_SOURCE] = null
            this[NOTIFICATION_ID] = null
            this[NOTIFICATION_TYPE] = null
        }
    }

    companion object {
        private const val APP_OPEN_SOURCE = "app_open_source"
        private const val NOTIFICATION_ID = "notification_id"
        private const val NOTIFICATION_TYPE = "notification_type"
    }
}
