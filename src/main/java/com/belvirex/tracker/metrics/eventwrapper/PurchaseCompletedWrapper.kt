/*
 * Describes the purchase-completed event for BaseEventWrapper, using the PurchaseCompleted type
 * and new Event_PurchaseCompleted and PurchaseCompletedProperties records. Its property map adds
 * nineteen purchase keys to the base event_id and source, covering totals, item lists, address
 * parts and badge lists.
 */
package com.belvirex.tracker.metrics.eventwrapper

import com.belvirex.tracker.events.EventType
import com.belvirex.tracker.events.Event_PurchaseCompleted
import com.belvirex.tracker.events.PurchaseCompletedProperties
import com.belvirex.tracker.metrics.EventDataProvider

class PurchaseCompletedWrapper(
    eventDataProvider: EventDataProvider
) : BaseEventWrapper(
    eventDataProvider = eventDataProvider,
    eventType = EventType.PurchaseCompleted,
    eventProperties = PurchaseCompletedProperties(),
    event = Event_PurchaseCompleted(),
) {
    /**
     * Built once on first use; apply extends the base map itself. Only checkout_id and
     * currency_code (empty string) and total_price (0.0) have non-null fallbacks. So JSON
     * {"currency_code": "EUR"} yields EUR, an empty checkout_id, 0.0 and null for the other
     * sixteen purchase keys.
     */
    override val defaultEventPropertiesMap: MutableMap<String, Any?> by lazy {
        super@PurchaseCompletedWrapper.defaultEventPropertiesMap.apply {
            this[CHECKOUT_ID] = ""
            this[CURRENCY_CODE] = ""
            // Keyed by the string total_price, so the JSON must use that name;
            // purchase_total_price is the string of the SUBTOTAL constant.
            this[PURCHASE_TOTAL_PRICE] = 0.0
            this[CURRENCY_CODE_MULTI_CURRENCY] = null
            this[PURCHASE_TOTAL_PRICE_SUBTOTAL] = null
            this[PURCHASE_TOTAL_PRICE_DUE] = null
            this[CHECKOUT_SOURCE_TYPE] = null
            this[CHECKOUT_SOURCE_TITLE] = null
            this[PURCHASE_TOTAL_ITEMS] = null
            this[PURCHASE_TOTAL_ITEMS_LIST] = null
            this[PURCHASE_ADDRESS_CITY] = null
            this[PURCHASE_ADDRESS_PROVINCE] = null
            this[PURCHASE_ADDRESS_PROVINCE_CODE] = null
            this[PURCHASE_ADDRESS_COUNTRY] = null
            this[PURCHASE_ADDRESS_COUNTRY_CODE] = null
            this[PURCHASE_ADDRESS_ZIP] = null
            this[PURCHASE_PRODUCT_BADGE_TITLES_LIST] = null
            this[PURCHASE_PRODUCT_BADGE_IDS_LIST] = null
            this[PRODUCT_BADGE_SOURCE_LIST] = null
        }
    }

    /**
     * The string values, not the constant names, are what the JSON and the record schema are
     * matched on.
     */
    companion object {
        private const val PURCHASE_TOTAL_PRICE = "total_price"
        private const val PURCHASE_TOTAL_PRICE_SUBTOTAL = "purchase_total_price"
        private const val PURCHASE_TOTAL_PRICE_DUE = "purchase_total_price_due"
        private const val PURCHASE_TOTAL_ITEMS = "purchase_total_items"
        private const val PURCHASE_TOTAL_ITEMS_LIST = "purchase_total_items_list"
        private const val PURCHASE_ADDRESS_CITY = "purchase_city"
        private const val PURCHASE_ADDRESS_PROVINCE = "purchase_province"
        private const val PURCHASE_ADDRESS_PROVINCE_CODE = "purchase_province_code"
        private const val PURCHASE_ADDRESS_COUNTRY = "purchase_country"
        private const val PURCHASE_ADDRESS_COUNTRY_CODE = "purchase_country_code"
        private const val PURCHASE_ADDRESS_ZIP = "purchase_zip"
        private const val PURCHASE_PRODUCT_BADGE_TITLES_LIST = "purchase_product_badge_titles_list"
        private const val PURCHASE_PRODUCT_BADGE_IDS_LIST = "purchase_product_badge_ids_list"
        private const val PRODUCT_BADGE_SOURCE_LIST = "product_badge_source_list"
        private const val CHECKOUT_ID = "checkout_id"
        private const val CURRENCY_CODE = "currency_code"
        private const val CURRENCY_CODE_MULTI_CURRENCY = "multi_currency_code"
        private const val CHECKOUT_SOURCE_TYPE = "checkout_source_type"
        private const val CHECKOUT_SOURCE_TITLE = "checkout_source_title"
    }
}
