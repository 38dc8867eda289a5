/*
 * A sample product screen: onCreate sets up the tracker with the server URL from the intent extra
 * and the shop currency, and each onResume reports a product view and an add to cart for one 45.0
 * EUR shirt.
 */
package com.belvirex.example

import android.app.Activity
import android.os.Bundle
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import com.belvirex.tracker.events.ProductViewSource
import com.belvirex.tracker.metrics.BelvirexTrackerAPI

/**
 * A store app's product screen: it sets the tracker up, and once shown reports the product view
 * and an add to cart.
 */
class StoreActivity : Activity() {
    private var tracker: BelvirexTrackerAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInstance returns null when the app lacks the INTERNET permission, which is why every
        // later call goes through ?.
        tracker = BelvirexTrackerAPI.getInstance(
            this, "example-store", "organic", intent.getStringExtra(EXTRA_SERVER_URL),
            "1.4.0", "6.0.0", "example", false
        )
        tracker?.setShopCurrency("EUR")
    }

    override fun onResume() {
        super.onResume()
        // Tracking waits for onResume, since events tracked before any session exists are not
        // queued.
        tracker?.trackProductViewed(
            "summer", "shirt-7", "Linen shirt", "shirts", 45.0, ProductViewSource.collections_page,
            "Summer", "EUR", listOf("linen"), listOf(), listOf(), listOf(), null, null
        )
        tracker?.trackAddedToCart(
            "shirt-7", "Linen shirt", "shirts", "shirt-7-m", "M", 45.0, CartAddSource.pdp_direct_add,
            CartAddType.single_add, "summer", "Summer", "EUR", 45.0, 1, listOf("shirt-7-m"), listOf(),
            listOf(), listOf(), null, null
        )
    }

    companion object {
        const val EXTRA_SERVER_URL = "server_url"
    }
}
