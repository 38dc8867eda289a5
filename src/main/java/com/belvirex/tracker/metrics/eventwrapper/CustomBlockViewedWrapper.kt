/*
 * Describes the custom-block-viewed event for BaseEventWrapper, using the CustomBlockViewed type
 * and new Event_CustomBlockViewed and CustomBlockViewedProperties records.
 */
package com.belvirex.tracker.metrics.eventwrapper

import com.belvirex.tracker.events.CustomBlockViewedProperties
import com.belvirex.tracker.events.EventType
import com.belvirex.tracker.events.Event_CustomBlockViewed
import com.belvirex.tracker.metrics.EventDataProvider

class CustomBlockViewedWrapper(
    eventDataProvider: EventDataProvider
) : BaseEventWrapper(
    eventDataProvider = eventDataProvider,
    eventType = EventType.CustomBlockViewed,
    eventProperties = CustomBlockViewedProperties(),
    event = Event_CustomBlockViewed()
) {
    /**
     * Built once on first use by adding the block id, source URL and index keys to the base map of
     * event_id and source in place. Each is null unless the JSON carries it.
     */
    override val defaultEventPropertiesMap: MutableMap<String, Any?> by lazy {
        super@CustomBlockViewedWrapper.defaultEventPropertiesMap.apply {
            this[CUSTOM_BLOCK_ID] = null
            this[CUSTOM_BLOCK_SOURCE_URL] = null
            this[CUSTOM_BLOCK_INDEX] = null
        }
    }

    companion object {
        private const val CUSTOM_BLOCK_ID: String = "custom_block_id"
        private const val CUSTOM_BLOCK_SOURCE_URL: String = "custom_block_source_url"
        private const val CUSTOM_BLOCK_INDEX: String = "custom_block_index"
    }
}
