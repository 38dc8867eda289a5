/*
 * Specializes the base wrapper for ProductViewed, adding 14 product, collection, badge and custom
 * block keys, each null by default, to the inherited property map.
 */
package com.belvirex.tracker.metrics.eventwrapper

import com.belvirex.tracker.events.EventType
import com.belvirex.tracker.events.Event_ProductViewed
import com.belvirex.tracker.events.ProductViewedProperties
import com.belvirex.tracker.metrics.EventDataProvider

/**
 * Builds the ProductViewed record from provider data plus the product keys that trackProductViewed puts.
 */
class ProductViewedWrapper(
    eventDataProvider: EventDataProvider
) : BaseEventWrapper(
    eventDataProvider = eventDataProvider,
    eventType = EventType.ProductViewed,
    eventProperties = ProductViewedProperties(),
    event = Event_ProductViewed(),
) {
    /**
     * Built once per wrapper, on first access, and the keys must match the ProductViewedProperties
     * fields. Tracing the test, the fifth argument 49.5 reads back as product_price
     * {"double":49.5}, and ProductViewSource.search_text reads back as
     * {"ProductViewSource":"search_text"}.
     */
    override val defaultEventPropertiesMap: MutableMap<String, Any?> by lazy {
        super@ProductViewedWrapper.defaultEventPropertiesMap.apply {
            this[COLLECTION_ID] = null
            this[PRODUCT_ID] = null
            this[PRODUCT_TITLE] = null
            this[PRODUCT_TYPE] = null
            this[PRODUCT_PRICE] = null
            this[PRODUCT_VIEW_SOURCE] = null
            this[COLLECTION_TITLE] = null
            this[MULTI_CURRENCY_CODE] = null
            // The four list keys take lists: listOf("red") reads back as {"array":["red"]}, while
            // the badge lists in the test are empty.
            this[PRODUCT_TAGS_LIST] = null
            this[PRODUCT_BADGE_TITLES_LIST] = null
            this[PRODUCT_BADGE_IDS_LIST] = null
            this[PRODUCT_BADGE_POSITIONING_LIST] = null
            // The block id and its URL may be null; both StoreActivity and the test pass null for
            // them.
            this[CUSTOM_BLOCK_ID] = null
            this[CUSTOM_BLOCK_SOURCE_URL] = null
        }
    }

    companion object {
        private const val COLLECTION_ID = "collection_id"
        private const val PRODUCT_ID = "product_id"
        private const val PRODUCT_TITLE = "product_title"
        private const val PRODUCT_TYPE = "product_type"
        private const val PRODUCT_PRICE = "product_price"
        private const val PRODUCT_VIEW_SOURCE = "product_view_source"
        private const val COLLECTION_TITLE = "collection_title"
        private const val MULTI_CURRENCY_CODE = "multi_currency_code"
        private const val PRODUCT_TAGS_LIST = "product_tags_list"
        private const val PRODUCT_BADGE_TITLES_LIST = "product_badge_titles_list"
        private const val PRODUCT_BADGE_IDS_LIST = "product_badge_ids_list"
        private const val PRODUCT_BADGE_POSITIONING_LIST = "product_badge_positioning_list"
        private const val CUSTOM_BLOCK_ID = "custom_block_id"
        private const val CUSTOM_BLOCK_SOURCE_URL = "custom_block_source_url"
    }
}
