/*
 * Describes the checkout-created event for BaseEventWrapper, using the CheckoutCreated type and
 * new Event_CheckoutCreated and CheckoutCreatedProperties records. It adds eleven checkout keys to
 * the base property map.
 */
package com.belvirex.tracker.metrics.eventwrapper

import com.belvirex.tracker.events.CheckoutCreatedProperties
import com.belvirex.tracker.events.EventType
import com.belvirex.tracker.events.Event_CheckoutCreated
import com.belvirex.tracker.metrics.EventDataProvider

class CheckoutCreatedWrapper(
    eventDataProvider: EventDataProvider
) : BaseEventWrapper(
    eventDataProvider = eventDataProvider,
    eventType = EventType.CheckoutCreated,
    eventProperties = CheckoutCreatedProperties(),
    event = Event_CheckoutCreated(),
) {
    /**
     * Built once on first use and added to the base map in place. Unlike the null defaults,
     * currency_code, checkout_type and checkout_id fall back to an empty string and
     * checkout_amount falls back to 0.0. For JSON {"checkout_amount": 25.0} the record gets 25.0,
     * empty strings for those three and null elsewhere.
     */
    override val defaultEventPropertiesMap: MutableMap<String, Any?> by lazy {
        super@CheckoutCreatedWrapper.defaultEventPropertiesMap.apply {
            this[CURRENCY_CODE] = ""
            // Also the value stored when the JSON amount is present but put rejects its type.
            this[CHECKOUT_AMOUNT] = 0.0
            this[CHECKOUT_SUBTOTAL] = null
            this[CHECKOUT_TYPE] = ""
            this[CHECKOUT_ID] = ""
            this[CHECKOUT_SOURCE_TYPE] = null
            this[CHECKOUT_SOURCE_ID] = null
            this[CHECKOUT_SOURCE_TITLE] = null
            this[CURRENCY_CODE_MULTI_CURRENCY] = null
            this[CHECKOUT_TOTAL_ITEMS] = null
            this[CHECKOUT_ITEMS_LIST] = null
        }
    }

    companion object {
        private const val CURRENCY_CODE = "currency_code"
        private const val CHECKOUT_AMOUNT: String = "checkout_amount"
        private const val CHECKOUT_SUBTOTAL: String = "checkout_subtotal"
        private const val CHECKOUT_TYPE: String = "checkout_type"
        private const val CHECKOUT_ID: String = "checkout_id"
        private const val CHECKOUT_SOURCE_TYPE: String = "checkout_source_type"
        private const val CHECKOUT_SOURCE_ID: String = "checkout_source_id"
        private const val CHECKOUT_SOURCE_TITLE: String = "checkout_source_title"
        private const val CURRENCY_CODE_MULTI_CURRENCY = "multi_currency_code"
        private const val CHECKOUT_TOTAL_ITEMS = "checkout_total_items"
        private const val CHECKOUT_ITEMS_LIST = "checkout_items_list"
    }
}
