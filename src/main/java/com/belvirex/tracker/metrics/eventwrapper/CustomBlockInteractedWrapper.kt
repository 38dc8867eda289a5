/*
 * Describes the custom-block-interacted event for BaseEventWrapper, using the
 * CustomBlockInteracted type and new Event_CustomBlockInteracted and
 * CustomBlockInteractedProperties records.
 */
package com.belvirex.tracker.metrics.eventwrapper

import com.belvirex.tracker.events.CustomBlockInteractedProperties
import com.belvirex.tracker.events.EventType
import com.belvirex.tracker.events.Event_CustomBlockInteracted
import com.belvirex.tracker.metrics.EventDataProvider

class CustomBlockInteractedWrapper(
    eventDataProvider: EventDataProvider
) : BaseEventWrapper(
    eventDataProvider = eventDataProvider,
    eventType = EventType.CustomBlockInteracted,
    eventProperties = CustomBlockInteractedProperties(),
    event = Event_CustomBlockInteracted()
) {
    /**
     * Built once on first use by adding four keys to the base map in place. Each is null unless
     * the caller's JSON has it, and only custom_block_interaction_type is not shared with the
     * viewed event.
     */
    override val defaultEventPropertiesMap: MutableMap<String, Any?> by lazy {
        super@CustomBlockInteractedWrapper.defaultEventPropertiesMap.apply {
            this[CUSTOM_BLOCK_ID] = null
            this[CUSTOM_BLOCK_SOURCE_URL] = null
            this[CUSTOM_BLOCK_INDEX] = null
            this[CUSTOM_BLOCK_INTERACTION_TYPE] = null
        }
    }

    companion object {
        private const val CUSTOM_BLOCK_ID: String = "custom_block_id"
        private const val CUSTOM_BLOCK_SOURCE_URL: String = "custom_block_source_url"
        private const val CUSTOM_BLOCK_INDEX: String = "custom_block_index"
        private const val CUSTOM_BLOCK_INTERACTION_TYPE: String = "custom_block_interaction_type"
    }
}
