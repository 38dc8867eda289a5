/*
 * Holds the string keys under which tracking data is written. SessionMetadata uses EVENT_ID,
 * SESSION_ID, SESSION_SEQUENCE_ID and SESSION_START_TIMESTAMP as keys in each event's metadata
 * JSONObject. Every member is a const val, so Kotlin inlines its value at each use site. Changing
 * a value therefore changes the emitted key everywhere once callers are recompiled, while the
 * names in code stay the same.
 */
package com.belvirex.tracker.metrics

/**
 * Constants for event names and properties.
 */
object EventsConstants {
    /**
     * The keys from here to SEARCH_TYPE are not grouped by prefix. The blocks further down are
     * grouped by a shared prefix such as COLLECTION_, WISHLIST_, PRODUCT_, CHECKOUT_, CART_ or
     * CUSTOM_BLOCK_.
     */
    const val APP_ID = "app_id"
    const val EVENT = "event"
    const val APP_PROPERTIES = "app_properties"
    const val DEVICE_PROPERTIES = "device_properties"
    const val SESSION_PROPERTIES = "session_properties"
    const val SHOPIFY_PROPERTIES = "shopify_properties"
    const val EVENT_PROPERTIES = "event_properties"
    const val TIMESTAMP = "timestamp"
    const val TIMESTAMP_ISO = "timestamp_iso"
    const val PROPERTIES = "properties"
    const val METADATA = "metadata"
    const val SESSION_ID = "session_id"
    const val DEVICE_ID = "device_id"
    const val EVENT_ID = "event_id"
    const val EVENT_TYPE = "event_type"
    /**
     * The backslash stops Kotlin from reading the text as a string template, so the stored key
     * really begins with a dollar sign. Without it the line would not compile, since a const val
     * cannot hold a template. SessionMetadata writes its per-session event counter under this key.
     */
    const val SESSION_SEQUENCE_ID = "\$tp_session_seq_id"
    const val SOURCE = "source"
    const val SESSION_SOURCE = "session_source"
    const val SESSION_TYPE = "session_type"
    const val SESSION_START_TIME = "session_start_time"
    /**
     * SessionMetadata fills this key, not SESSION_START_TIME, with the session start in epoch
     * milliseconds. The two are distinct keys and are not interchangeable.
     */
    const val SESSION_START_TIMESTAMP = "session_start_timestamp"
    const val CURRENCY_CODE = "currency_code"
    const val MULTI_CURRENCY_CODE = "multi_currency_code"
    const val PRODUCT_VIEW_SOURCE = "product_view_source"
    const val COLLECTION_VIEW_SOURCE = "collection_view_source"
    const val CART_ADD_SOURCE = "cart_add_source"
    const val CART_ADD_TYPE = "cart_add_type"
    const val APP_OPEN_SOURCE = "app_open_source"
    const val CHECKOUT_TYPE = "checkout_type"
    const val CHECKOUT_SOURCE_TYPE = "checkout_source_type"
    const val CHECKOUT_SOURCE_ID = "checkout_source_id"
    const val CHECKOUT_SOURCE_TITLE = "checkout_source_title"
    const val ACCOUNT_CREATE_SOURCE = "account_create_source"
    const val ACCOUNT_CREATE_SOURCE_ID = "account_create_source_id"
    const val ACCOUNT_CREATE_SOURCE_PRICE = "account_create_source_price"
    const val ACCOUNT_CREATE_SOURCE_TITLE = "account_create_source_title"
    const val SEARCH_TYPE = "search_type"

    const val COLLECTION_ID = "collection_id"
    const val COLLECTION_TITLE = "collection_title"

    const val WISHLIST_ID = "wishlist_id"
    const val WISHLIST_TITLE = "wishlist_title"
    const val WISHLIST_TYPE = "wishlist_type"
    const val WISHLIST_ADD_TYPE = "wishlist_add_type"
    const val WISHLIST_TOTAL_ITEMS_COUNT = "wishlist_total_items_count"
    const val WISHLIST_TOTAL_ITEMS_LIST_IDS = "wishlist_total_items_list_ids"

    const val PRODUCT_ID = "product_id"
    const val PRODUCT_TITLE = "product_title"
    const val PRODUCT_TYPE = "product_type"
    const val PRODUCT_PRICE = "product_price"
    const val PRODUCT_BADGE_SOURCE_LIST = "product_badge_source_list"
    const val PRODUCT_BADGE_TITLES_LIST = "product_badge_titles_list"
    const val PRODUCT_BADGE_IDS_LIST = "product_badge_ids_list"
    const val PRODUCT_BADGE_POSITIONING_LIST = "product_badge_positioning_list"
    const val PRODUCT_TAGS_LIST = "product_tags_list"

    /**
     * This unprefixed key is a separate string from CART_TOTAL_PRICE and PURCHASE_TOTAL_PRICE, so
     * data written under one is not found under the others.
     */
    const val TOTAL_PRICE = "total_price"

    const val CHECKOUT_ID = "checkout_id"
    const val CHECKOUT_AMOUNT = "checkout_amount"
    const val CHECKOUT_TOTAL_ITEMS = "checkout_total_items"
    const val CHECKOUT_SUBTOTAL = "checkout_subtotal"
    const val CHECKOUT_ITEMS_LIST = "checkout_items_list"
    const val PURCHASE_PRODUCT_BADGE_TITLES_LIST = "purchase_product_badge_titles_list"
    const val PURCHASE_PRODUCT_BADGE_IDS_LIST = "purchase_product_badge_ids_list"
    const val PURCHASE_ZIP = "purchase_zip"
    const val PURCHASE_TOTAL_PRICE = "purchase_total_price"
    const val PURCHASE_TOTAL_PRICE_DUE = "purchase_total_price_due"
    const val PURCHASE_TOTAL_ITEMS = "purchase_total_items"
    const val PURCHASE_TOTAL_ITEMS_LIST = "purchase_total_items_list"

    const val CART_TOTAL_ITEMS = "cart_total_items"
    const val CART_TOTAL_ITEMS_LIST = "cart_total_items_list"
    const val CART_TOTAL_PRICE = "cart_total_price"

    const val VARIANT_ID = "variant_id"
    const val VARIANT_NAME = "variant_name"
    const val VARIANT_PRICE = "variant_price"
    const val NOTIFICATION_TYPE = "notification_type"
    const val NOTIFICATION_ID = "notification_id"

    const val CUSTOM_BLOCK_ID = "custom_block_id"
    const val CUSTOM_BLOCK_INDEX = "custom_block_index"
    const val CUSTOM_BLOCK_SOURCE_URL = "custom_block_source_url"
    const val CUSTOM_BLOCK_INTERACTION_TYPE = "custom_block_interaction_type"

    /**
     * Unlike everything above, these two constants are values rather than key names, and they use
     * lowerCamelCase names; the double is 0.0.
     */
    const val defaultStringValue = ""
    const val defaultDoubleValue = 0.0

    /**
     * These keys share the PURCHASE_ prefix with the block above but are listed separately, so a
     * search by prefix must cover both places.
     */
    const val PURCHASE_CITY = "purchase_city"
    const val PURCHASE_PROVINCE = "purchase_province"
    const val PURCHASE_PROVINCE_CODE = "purchase_province_code"
    const val PURCHASE_COUNTRY = "purchase_country"
    const val PURCHASE_COUNTRY_CODE = "purchase_country_code"
}
