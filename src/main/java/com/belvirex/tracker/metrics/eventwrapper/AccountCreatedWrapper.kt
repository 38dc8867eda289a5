/*
 * Describes the account-created event for BaseEventWrapper. It pairs the AccountCreated type with
 * new Event_AccountCreated and AccountCreatedProperties records, and it lists the five property
 * keys that are read from the caller's JSON. Each key missing from the JSON is written as null.
 */
package com.belvirex.tracker.metrics.eventwrapper

import com.belvirex.tracker.events.AccountCreatedProperties
import com.belvirex.tracker.events.EventType
import com.belvirex.tracker.events.Event_AccountCreated
import com.belvirex.tracker.metrics.EventDataProvider

class AccountCreatedWrapper(
    eventDataProvider: EventDataProvider
) : BaseEventWrapper(
    eventDataProvider = eventDataProvider,
    eventType = EventType.AccountCreated,
    eventProperties = AccountCreatedProperties(),
    event = Event_AccountCreated(),
) {
    /**
     * Built once on first use. apply adds the keys to the base map itself, so both names refer to
     * one map holding event_id, source and the five keys below.
     */
    override val defaultEventPropertiesMap: MutableMap<String, Any?> by lazy {
        super@AccountCreatedWrapper.defaultEventPropertiesMap.apply {
            this[ACCOUNT_CREATE_SOURCE] = null
            this[ACCOUNT_CREATE_SOURCE_ID] = null
            this[ACCOUNT_CREATE_SOURCE_TITLE] = null
            this[ACCOUNT_CREATE_SOURCE_PRICE] = null
            this[CURRENCY_CODE_MULTI_CURRENCY] = null
        }
    }

    companion object {
        private const val ACCOUNT_CREATE_SOURCE = "account_create_source"
        private const val ACCOUNT_CREATE_SOURCE_ID = "account_create_source_id"
        private const val ACCOUNT_CREATE_SOURCE_TITLE = "account_create_source_title"
        private const val ACCOUNT_CREATE_SOURCE_PRICE = "account_create_source_price"
        private const val CURRENCY_CODE_MULTI_CURRENCY = "multi_currency_code"
    }
}
