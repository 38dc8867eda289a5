/*
 * Robolectric tests of the tracker against a local ingestion server. Each tracking call must queue
 * exactly one event with the expected Avro-encoded values, in the same session as the single
 * SessionStarted event. Nothing may be queued before a session exists, and getInstance must return
 * null without the INTERNET permission. A reused event wrapper must pick up the current shop
 * currency and drop the values it rejects. Helpers from TrackerTestSupport create the tracker,
 * resume an activity, run pending work and read the queue.
 */
package com.belvirex.tracker.metrics

import android.Manifest
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.AppProperties
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import com.belvirex.tracker.events.CheckoutSourceType
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.CollectionViewedProperties
import com.belvirex.tracker.events.CustomBlockInteractionType
import com.belvirex.tracker.events.ProductBadgePosition
import com.belvirex.tracker.events.ProductBadgeSource
import com.belvirex.tracker.events.ProductViewSource
import com.belvirex.tracker.events.SearchType
import com.belvirex.tracker.events.WishlistAddType
import com.belvirex.tracker.events.WishlistType
import com.belvirex.tracker.metrics.TrackerTestSupport.app
import com.belvirex.tracker.metrics.eventwrapper.CollectionViewedWrapper
import com.belvirex.tracker.metrics.TrackerTestSupport.idleWorker
import com.belvirex.tracker.metrics.TrackerTestSupport.newTracker
import com.belvirex.tracker.metrics.TrackerTestSupport.ofType
import com.belvirex.tracker.metrics.TrackerTestSupport.queuedEvents
import com.belvirex.tracker.metrics.TrackerTestSupport.resumedActivity
import com.belvirex.tracker.stubs.IngestionServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BelvirexTrackerAPITest {
    /**
     * JUnit makes a new test instance for each method, so each test gets its own server, which
     * stopServer closes.
     */
    private val server = IngestionServer()

    @After
    fun stopServer() = server.close()

    @Test
    fun eachTrackCallQueuesItsEventWithTheGivenValues() {
        val tracker = newTracker(server.baseUrl)
        // Resuming an activity is what yields the SessionStarted event read below; without it
        // nothing is queued, as the second test shows.
        resumedActivity()

        // The arguments line up with the AddedToCart keys: 49.5 is variant_price, 99.0 is
        // cart_total_price and 2 is cart_total_items.
        tracker.trackAddedToCart("p1", "Runner", "shoes", "v1", "Red 42", 49.5, CartAddSource.pdp_direct_add,
            CartAddType.single_add, "c1", "Summer", "EUR", 99.0, 2, listOf("p1", "p2"), listOf("New"),
            listOf("b1"), listOf(ProductBadgePosition.top_left), "blk-1", "https://shop.test/blk")
        tracker.trackCheckoutCreated(99.0, 90.0, 2, listOf("p1", "p2"), "web", "ck-1", CheckoutSourceType.cart,
            "cart-1", "Cart", "EUR")
        // The two nulls leave the custom block keys empty, which is checked as custom_block_id
        // "null".
        tracker.trackCollectionViewed("c1", "Summer", CollectionViewSource.deep_link, null, null)
        tracker.trackProductViewed("c1", "p1", "Runner", "shoes", 49.5, ProductViewSource.search_text, "Summer",
            "EUR", listOf("red"), listOf(), listOf(), listOf(), null, null)
        tracker.trackPurchaseCompleted("ck-1", "EUR", CheckoutSourceType.buy_now, "p1", "Runner", 105.0, 99.0, 2,
            listOf("p1", "p2"), "Lyon", "Rhone", "69", "France", "FR", "69001", listOf("New"), listOf("b1"),
            listOf(ProductBadgeSource.manual))
        tracker.trackProductSearched("p1", "Runner", "shoes", 49.5, "EUR", SearchType.barcode)
        tracker.trackAccountCreated(AccountCreateSource.checkout, "ck-1", "Checkout", 99.0, "EUR")
        tracker.trackWishlistItemAdded("p1", "Runner", "shoes", 49.5, "EUR", "c1", "Summer",
            WishlistAddType.heart_icon, WishlistType.custom, 3, "Gifts", "w-1")
        tracker.trackCustomBlockViewed("blk-1", "https://shop.test/blk", 4)
        tracker.trackCustomBlockInteracted("blk-1", "https://shop.test/blk", 4, CustomBlockInteractionType.add_to_cart)
        // Runs after all tracking and before queuedEvents reads the queue.
        idleWorker()

        // Only the listed properties are checked, each against the JSON text of its value. Union
        // fields carry their branch, as in {"double":49.5}, while fields such as checkout_amount
        // and checkout_id are bare. Whole doubles read back without a fraction, so 99.0 becomes
        // "99" and {"double":90}, and org.json escapes slashes as \/.
        val expected = mapOf(
            "AddedToCart" to mapOf(
                "product_id" to """{"string":"p1"}""",
                "variant_price" to """{"double":49.5}""",
                "cart_add_source" to """{"CartAddSource":"pdp_direct_add"}""",
                "cart_add_type" to """{"CartAddType":"single_add"}""",
                "cart_total_items" to """{"int":2}""",
                "cart_total_items_list" to """{"array":["p1","p2"]}""",
                "product_badge_positioning_list" to """{"array":["top_left"]}""",
                "custom_block_source_url" to """{"string":"https:\/\/shop.test\/blk"}"""),
            "CheckoutCreated" to mapOf(
                "checkout_amount" to "99", "checkout_subtotal" to """{"double":90}""", "checkout_type" to "web",
                "checkout_id" to "ck-1", "currency_code" to "EUR",
                "checkout_source_type" to """{"CheckoutSourceType":"cart"}""",
                "checkout_items_list" to """{"array":["p1","p2"]}"""),
            "CollectionViewed" to mapOf(
                "collection_title" to """{"string":"Summer"}""",
                "collection_view_source" to """{"CollectionViewSource":"deep_link"}""",
                "custom_block_id" to "null"),
            "ProductViewed" to mapOf(
                "product_price" to """{"double":49.5}""",
                "product_view_source" to """{"ProductViewSource":"search_text"}""",
                "product_tags_list" to """{"array":["red"]}"""),
            "PurchaseCompleted" to mapOf(
                "checkout_id" to "ck-1", "currency_code" to "EUR", "total_price" to "105",
                "purchase_total_price" to """{"double":99}""", "purchase_total_price_due" to """{"double":105}""",
                "purchase_zip" to """{"string":"69001"}""",
                "product_badge_source_list" to """{"array":["manual"]}"""),
            "ProductSearched" to mapOf(
                "product_title" to """{"string":"Runner"}""", "search_type" to """{"SearchType":"barcode"}"""),
            "AccountCreated" to mapOf(
                "account_create_source" to """{"AccountCreateSource":"checkout"}""",
                "account_create_source_price" to """{"double":99}"""),
            "WishlistItemAdded" to mapOf(
                "wishlist_type" to """{"WishlistType":"custom"}""",
                "wishlist_total_items_count" to """{"int":3}""", "wishlist_id" to """{"string":"w-1"}"""),
            "CustomBlockViewed" to mapOf("custom_block_index" to """{"int":4}"""),
            "CustomBlockInteracted" to mapOf(
                "custom_block_interaction_type" to """{"CustomBlockInteractionType":"add_to_cart"}"""),
        )
        val events = queuedEvents()
        // single() fails unless exactly one SessionStarted event was queued, so a second session
        // would break the test.
        val sessionId = events.ofType("SessionStarted").single().getString("session_id")
        for ((type, properties) in expected) {
            // Again, exactly one event of each listed type must be queued.
            val event = events.ofType(type).single()
            assertEquals(sessionId, event.getString("session_id"))
            assertEquals(tracker.anonymousId, event.getString("device_id"))
            // For AddedToCart this expects Event_AddedToCart_6_0_0.
            assertEquals("Event_${type}_6_0_0", event.getJSONObject("metadata").getString("schema_version"))
            val eventProperties = event.getJSONObject("event_properties")
            // The top-level event_id must equal the string inside event_properties.event_id.
            assertEquals(event.getString("event_id"), eventProperties.getJSONObject("event_id").getString("string"))
            for ((key, value) in properties) {
                // The message names the type and the key, for example "ProductViewed
                // product_price", so a failure shows which field differed.
                assertEquals("$type $key", value, eventProperties.get(key).toString())
            }
        }
    }

    @Test
    fun eventsTrackedBeforeAnySessionAreNotQueued() {
        val tracker = newTracker(server.baseUrl)
        // No activity was resumed, so no session exists, and the queue must hold nothing at all,
        // not even a SessionStarted event.
        tracker.trackCustomBlockViewed("blk-1", null, 1)
        idleWorker()

        assertEquals(emptyList<Any>(), queuedEvents())
    }

    @Test
    fun getInstanceIsNullWithoutTheInternetPermission() {
        // The test relies on the package's requested permissions to decide checkPermission, so
        // swapping this array turns INTERNET on and off.
        val packageInfo = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        packageInfo.requestedPermissions = arrayOf(Manifest.permission.ACCESS_NETWORK_STATE)

        // With only ACCESS_NETWORK_STATE granted, getInstance yields null.
        assertNull(BelvirexTrackerAPI.getInstance(app, "app-1", null, server.baseUrl, "1", "1", "a", true))

        // Restoring INTERNET on the same package info makes getInstance return a tracker.
        packageInfo.requestedPermissions = arrayOf(Manifest.permission.INTERNET)
        assertNotNull(BelvirexTrackerAPI.getInstance(app, "app-1", null, server.baseUrl, "1", "1", "a", true))
    }

    @Test
    fun aWrapperBuiltAgainCarriesTheCurrentValuesAndNoRejectedOldOnes() {
        val tracker = newTracker(server.baseUrl)
        resumedActivity()
        // Built after newTracker and resumedActivity, like the tracking tests, and using the
        // shared event data provider.
        val wrapper = CollectionViewedWrapper(EventBuilderHelper.eventDataProvider)
        // The first build stores valid values, so the second build can show that they are not
        // carried over.
        wrapper.buildProperties(JSONObject().put("collection_id", "c1").put("collection_title", "Summer"))

        // Changed between the two builds to show that app properties are read at build time: the
        // rebuilt event carries USD.
        tracker.setShopCurrency("USD")
        // JSON null, and an int where a string is expected, both end up null rather than the
        // earlier c1 and Summer.
        val event = wrapper.buildProperties(JSONObject().put("collection_id", JSONObject.NULL).put("collection_title", 7))

        assertEquals("USD", ((event.get("app_properties") as AppProperties).get("currency_code")).toString())
        val properties = event.get("event_properties") as CollectionViewedProperties
        assertNull(properties.get("collection_id"))
        assertNull(properties.get("collection_title"))
    }
}
