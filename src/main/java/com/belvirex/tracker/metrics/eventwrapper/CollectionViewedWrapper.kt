/*
 * Specializes the base wrapper for CollectionViewed, adding five collection and custom block keys,
 * all null by default, to the inherited property map.
 */
package com.belvirex.tracker.metrics.eventwrapper

import com.belvirex.tracker.events.CollectionViewedProperties
import com.belvirex.tracker.events.EventType
import com.belvirex.tracker.events.Event_CollectionViewed
import com.belvirex.tracker.metrics.EventDataProvider

/**
 * Builds the CollectionViewed record from provider data plus the collection keys that trackCollectionViewed puts.
 */
class CollectionViewedWrapper(
    eventDataProvider: EventDataProvider
) : BaseEventWrapper(
    eventDataProvider = eventDataProvider,
    eventType = EventType.CollectionViewed,
    eventProperties = CollectionViewedProperties(),
    event = Event_CollectionViewed(),
) {
    /**
     * Built once per wrapper, on first access. The test rebuilds one wrapper with collection_id
     * set to JSON null and collection_title set to 7, and both read back null rather than the
     * earlier c1 and Summer.
     */
    override val defaultEventPropertiesMap: MutableMap<String, Any?> by lazy {
        super@CollectionViewedWrapper.defaultEventPropertiesMap.apply {
            this[COLLECTION_ID] = null
            this[COLLECTION_TITLE] = null
            this[COLLECTION_VIEW_SOURCE] = null
            // Passing null for the block id gives custom_block_id null in the queued event.
            this[CUSTOM_BLOCK_ID] = null
            this[CUSTOM_BLOCK_SOURCE_URL] = null
        }
    }

    companion object {
        private const val COLLECTION_ID = "collection_id"
        private const val COLLECTION_TITLE = "collection_title"
        private const val COLLECTION_VIEW_SOURCE = "collection_view_source"
        private const val CUSTOM_BLOCK_ID = "custom_block_id"
        private const val CUSTOM_BLOCK_SOURCE_URL = "custom_block_source_url"
    }
}
