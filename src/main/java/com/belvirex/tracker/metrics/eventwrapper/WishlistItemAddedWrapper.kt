package com.belvirex.tracker.metrics.eventwrapper

import com.belvirex.tracker.events.EventType
import com.belvirex.tracker.events.Event_WishlistItemAdded
import com.belvirex.tracker.events.WishlistItemAddedProperties
import com.belvirex.tracker.metrics.EventDataProvider

/**
 * Wrapper representation of a Wishlist Item Added event.
 *
 * @param eventDataProvider User's Event Data Provider.
 */
internal class WishlistItemAddedWrapper(
    eventDataProvider: EventDataProvider,
) : BaseEventWrapper(
    eventDataProvider = eventDataProvider,
    eventType = EventType.WishlistItemAdded,
    eventProperties = WishlistItemAddedProperties(),
    event = Event_WishlistItemAdded()
) {
    /**
     * Built once per wrapper, so every call returns the same map instance and any change a caller
     * makes to it is seen by later calls.
     */
    private val defaultEventPropertiesMapLazy by lazy {
        // Wishlist and product keys are set to null so they are always present in the map, even
        // when unset; put replaces any same-named base key.
        super.defaultEventPropertiesMap.apply {
            put("product_id", null)
            put("product_title", null)
            put("product_type", null)
            put("product_price", null)
            put("multi_currency_code", null)
            put("collection_id", null)
            put("collection_title", null)
            put("wishlist_add_type", null)
            put("wishlist_type", null)
            put("wishlist_total_items_count", null)
            put("wishlist_total_items_list_ids", null)
            put("wishlist_title", null)
            put("wishlist_id", null)
        }
    }

    /**
     * Returns a map of event properties with default values.
     *
     * The map includes both the base properties provided by the superclass and the specific
     * properties related to wishlist item events, initialized to `null`.
     * NOTE: this is only calculated once (once lazy variable used for memoization).
     *
     * @return A map containing the default properties associated with the event.
     */
    override val defaultEventPropertiesMap: MutableMap<String, Any?> get() = defaultEventPropertiesMapLazy

}
