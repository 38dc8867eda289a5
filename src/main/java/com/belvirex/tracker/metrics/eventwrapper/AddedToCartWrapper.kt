/*
 * Specializes the base event wrapper for AddedToCart. It passes the event type with empty
 * AddedToCartProperties and Event_AddedToCart records, and extends the inherited default property
 * map with 19 cart keys, each starting as null. The inherited buildProperties builds the event
 * from a JSON object, and the test reads these keys back with Avro union wrappers, such as
 * variant_price {"double":49.5}.
 */
package com.belvirex.tracker.metrics.eventwrapper

import com.belvirex.tracker.events.AddedToCartProperties
import com.belvirex.tracker.events.EventType
import com.belvirex.tracker.events.Event_AddedToCart
import com.belvirex.tracker.metrics.EventDataProvider

/**
 * Builds the AddedToCart record from provider data plus the cart keys that trackAddedToCart puts.
 */
class AddedToCartWrapper(
    eventDataProvider: EventDataProvider
) : BaseEventWrapper(
    eventDataProvider = eventDataProvider,
    eventType = EventType.AddedToCart,
    eventProperties = AddedToCartProperties(),
    event = Event_AddedToCart(),
) {
    /**
     * Computed once per wrapper, on first access, by adding keys to the map the parent supplies;
     * the key strings must match the AddedToCartProperties field names, because the test looks
     * them up there.
     */
    override val defaultEventPropertiesMap: MutableMap<String, Any?> by lazy {
        super@AddedToCartWrapper.defaultEventPropertiesMap.apply {
            this[PRODUCT_ID] = null
            this[PRODUCT_TITLE] = null
            this[PRODUCT_TYPE] = null
            this[VARIANT_ID] = null
            this[VARIANT_NAME] = null
            // The test's trackAddedToCart passes 49.5 here, and it reads back as {"double":49.5};
            // the 99.0 total lands in cart_total_price instead.
            this[VARIANT_PRICE] = null
            // Enum values are written as their name under the enum's union branch, for example
            // {"CartAddSource":"pdp_direct_add"}.
            this[CART_ADD_SOURCE] = null
            this[CART_ADD_TYPE] = null
            this[COLLECTION_ID] = null
            this[COLLECTION_TITLE] = null
            this[MULTI_CURRENCY_CODE] = null
            this[CART_TOTAL_PRICE] = null
            this[CART_TOTAL_ITEMS] = null
            // A list such as ["p1", "p2"] reads back as {"array":["p1","p2"]}.
            this[CART_TOTAL_ITEMS_LIST] = null
            this[PRODUCT_BADGE_TITLES_LIST] = null
            this[PRODUCT_BADGE_IDS_LIST] = null
            this[PRODUCT_BADGE_POSITIONING_LIST] = null
            this[CUSTOM_BLOCK_ID] = null
            this[CUSTOM_BLOCK_SOURCE_URL] = null
        }
    }

    companion object {
        private const val PRODUCT_ID = "product_id"
        private const val PRODUCT_TITLE = "product_title"
        private const val PRODUCT_TYPE = "product_type"
        private const val VARIANT_ID = "variant_id"
        private const val VARIANT_NAME = "variant_name"
        private const val VARIANT_PRICE = "variant_price"
        private const val CART_ADD_SOURCE = "cart_add_source"
        private const val CART_ADD_TYPE = "cart_add_type"
        private const val COLLECTION_ID = "collection_id"
        private const val COLLECTION_TITLE = "collection_title"
        private const val MULTI_CURRENCY_CODE = "multi_currency_code"
        private const val CART_TOTAL_PRICE = "cart_total_price"
        private const val CART_TOTAL_ITEMS = "cart_total_items"
        private const val CART_TOTAL_ITEMS_LIST = "cart_total_items_list"
        private const val PRODUCT_BADGE_TITLES_LIST = "product_badge_titles_list"
        private const val PRODUCT_BADGE_IDS_LIST = "product_badge_ids_list"
        private const val PRODUCT_BADGE_POSITIONING_LIST = "product_badge_positioning_list"
        private const val CUSTOM_BLOCK_ID = "custom_block_id"
        private const val CUSTOM_BLOCK_SOURCE_URL = "custom_block_source_url"
    }
}
