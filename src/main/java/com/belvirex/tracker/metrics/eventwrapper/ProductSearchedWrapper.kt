/*
 * Specializes the base wrapper for ProductSearched, adding six product and search keys, each null
 * by default, to the inherited property map.
 */
package com.belvirex.tracker.metrics.eventwrapper

import com.belvirex.tracker.events.EventType
import com.belvirex.tracker.events.Event_ProductSearched
import com.belvirex.tracker.events.ProductSearchedProperties
import com.belvirex.tracker.metrics.EventDataProvider

/**
 * Builds the ProductSearched record from provider data plus the product keys that trackProductSearched puts.
 */
class ProductSearchedWrapper(
    eventDataProvider: EventDataProvider
) : BaseEventWrapper(
    eventDataProvider = eventDataProvider,
    eventType = EventType.ProductSearched,
    eventProperties = ProductSearchedProperties(),
    event = Event_ProductSearched(),
) {
    /**
     * Built lazily, once per wrapper. Tracing the test, trackProductSearched("p1", "Runner",
     * "shoes", 49.5, "EUR", SearchType.barcode) reads back product_title as {"string":"Runner"}.
     */
    override val defaultEventPropertiesMap: MutableMap<String, Any?> by lazy {
        super@ProductSearchedWrapper.defaultEventPropertiesMap.apply {
            this[PRODUCT_ID] = null
            this[PRODUCT_TITLE] = null
            this[PRODUCT_TYPE] = null
            this[PRODUCT_PRICE] = null
            this[MULTI_CURRENCY_CODE] = null
            // search_type holds a SearchType enum, written as {"SearchType":"barcode"}.
            this[SEARCH_TYPE] = null
        }
    }

    companion object {
        private const val PRODUCT_ID = "product_id"
        private const val PRODUCT_TITLE = "product_title"
        private const val PRODUCT_TYPE = "product_type"
        private const val PRODUCT_PRICE = "product_price"
        private const val MULTI_CURRENCY_CODE = "multi_currency_code"
        private const val SEARCH_TYPE = "search_type"
    }
}
