/*
 * Acts as the app-facing entry point for commerce analytics. Each public track method packs its
 * arguments into a JSONObject, and the private track step applies the opt-out and automatic-event
 * checks, copies the non-null properties and passes an EventDescription carrying the current
 * session metadata to AnalyticsMessages. Setters write attribution data (source, UTM parameters,
 * notification data) and shop settings into PersistentIdentity. The internal hooks startSession,
 * restartSession, trackAppOpened and onBackground emit the automatic events and flushes. Instances
 * are cached per token and application context in the companion, and the public getInstance writes
 * app and build settings after it obtains the instance.
 */
package com.belvirex.tracker.metrics

import android.app.Application
import android.content.Context
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import com.belvirex.tracker.events.CheckoutSourceType
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.CustomBlockInteractionType
import com.belvirex.tracker.events.EventType
import com.belvirex.tracker.events.NotificationType
import com.belvirex.tracker.events.ProductBadgePosition
import com.belvirex.tracker.events.ProductBadgeSource
import com.belvirex.tracker.events.ProductViewSource
import com.belvirex.tracker.events.SearchType
import com.belvirex.tracker.events.WishlistAddType
import com.belvirex.tracker.events.WishlistType
import com.belvirex.tracker.util.TPConstants
import com.belvirex.tracker.util.TPLog
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

/**
 * The primary constructor is internal, so outside callers get an instance through the secondary
 * constructor or the companion getInstance. The companion path caches the instance; the secondary
 * constructor does not.
 */
class BelvirexTrackerAPI internal constructor(private val context: Context, private val token: String, private val config: TPConfig) {

    /**
     * The same object is handed to EventDataProvider and attached to every event through
     * getMetadataForEvent. startSession reinitializes it in place, so both users always see the
     * current session.
     */
    private val sessionMetadata: SessionMetadata
    /**
     * Fixed once in init from the analyticsMessages getter. Both track and flush send their work
     * through this reference.
     */
    private val messages: AnalyticsMessages
    private val persistentIdentity: PersistentIdentity
    /**
     * Consulted only for events flagged as automatic. Manual track calls never reach it.
     */
    private val decideMessages: DecideMessages
    private val eventDataProvider: EventDataProvider

    /**
     * Read from persistentIdentity on every access rather than cached here, so it reflects the
     * stored value.
     */
    val anonymousId: String?
        get() = persistentIdentity.anonymousId

    /**
     * Calls AnalyticsMessages.getInstance on each read. In this class it is read only once, in
     * init, to fill messages.
     */
    private val analyticsMessages: AnalyticsMessages
        get() = AnalyticsMessages.getInstance(context)

    /**
     * Reads the persisted flag on each access. trackAppOpened clears that flag right after
     * checking it.
     */
    private val isFirstLaunch: Boolean
        get() = persistentIdentity.isFirstLaunch()

    /**
     * Set only when the application context is an Application. Otherwise it stays null and no
     * lifecycle-driven hooks are wired.
     */
    private var belvirexTrackerActivityLifecycleCallbacks: BelvirexTrackerActivityLifecycleCallbacks? = null

    /**
     * Uses the shared TPConfig for this context when the caller passes no config.
     */
    constructor(context: Context, token: String) : this(context, token, TPConfig.getInstance(context)) {}

    /**
     * Order matters here. persistentIdentity must exist before EventDataProvider, which receives
     * it. EventBuilderHelper.init needs the finished provider. The lifecycle callbacks receive
     * this instance before eventDataProvider is assigned.
     */
    init {
        sessionMetadata = SessionMetadata()
        messages = analyticsMessages
        persistentIdentity = getPersistentIdentity(context, token)
        decideMessages = constructDecideUpdates()
        registerBelvirexTrackerActivityLifecycleCallbacks()
        eventDataProvider = EventDataProvider(persistentIdentity, SystemInformation.getInstance(context), sessionMetadata)
        EventBuilderHelper.init(eventDataProvider)
        // Runs on every construction. Through the companion cache that means once per token and
        // application context, and after any baseUrl override from the public getInstance.
        messages.publicIpMessage()
        // The token is marked as integrated only when isFirstIntegration returns false for it;
        // otherwise the stored state is left as it is.
        if (!persistentIdentity.isFirstIntegration(token)) {
            persistentIdentity.setIsIntegrated(token)
        }
    }

    /**
     * restartSession resets this to SessionMetadata.DEFAULT_SOURCE before it starts the new
     * session.
     */
    fun updateSource(source: String?) {
        persistentIdentity.source = source
    }

    /**
     * Stored as given; null overwrites any previous id.
     */
    fun setShopifyUserId(shopifyUserId: String?) {
        persistentIdentity.shopifyUserId = shopifyUserId
    }

    /**
     * Persisted as given, with no format check on the code.
     */
    fun setShopCurrency(currencyCode: String) {
        persistentIdentity.currencyCode = currencyCode
    }

    /**
     * All three values are replaced together. restartSession passes three nulls to clear a
     * previous notification's attribution.
     */
    fun setNotificationData(id: String?, type: NotificationType?, externalNotificationId: String?) {
        persistentIdentity.notificationId = id
        persistentIdentity.notificationType = type
        persistentIdentity.externalNotificationId = externalNotificationId
    }

    /**
     * Replaces the whole UTMParams object, so a later call with fewer values drops the earlier
     * ones. restartSession clears all five.
     */
    fun setUTMParams(source: String?, medium: String?, campaign: String?, content: String?, term: String?) {
        persistentIdentity.utmParams = UTMParams(source, medium, campaign, content, term)
    }

    /**
     * Nullable arguments are left out of the payload when null. The list parameters are non-null,
     * so their keys are always written, even when a list is empty.
     */
    fun trackAddedToCart(productId: String?, productTitle: String?, productType: String?, variantId: String?,
                         variantName: String?, variantPrice: Double?, cartAddSource: CartAddSource?,
                         cartAddType: CartAddType?, collectionId: String?, collectionTitle: String?,
                         multiCurrencyCode: String?, cartTotalPrice: Double?, cartTotalItems: Int?,
                         cartTotalItemsList: List<String>, productBadgeTitlesList: List<String>,
                         productBadgeIdsList: List<String>, productBadgePositioningList: List<ProductBadgePosition>,
                         customBlockId: String?, customBlockSourceUrl: String?) {
        val eventProps = JSONObject()
        // If a put throws JSONException, the keys after it are skipped and the event is still
        // tracked with the keys written so far. For example, a NaN variantPrice stops the build at
        // variant_price, so the event carries only the product and variant fields before it.
        try {
            addIfNotNull(eventProps, "product_id", productId)
            addIfNotNull(eventProps, "product_title", productTitle)
            addIfNotNull(eventProps, "product_type", productType)
            addIfNotNull(eventProps, "variant_id", variantId)
            addIfNotNull(eventProps, "variant_name", variantName)
            addIfNotNull(eventProps, "variant_price", variantPrice)
            addIfNotNull(eventProps, "cart_add_source", cartAddSource)
            addIfNotNull(eventProps, "cart_add_type", cartAddType)
            addIfNotNull(eventProps, "collection_id", collectionId)
            addIfNotNull(eventProps, "collection_title", collectionTitle)
            addIfNotNull(eventProps, "multi_currency_code", multiCurrencyCode)
            addIfNotNull(eventProps, "cart_total_price", cartTotalPrice)
            addIfNotNull(eventProps, "cart_total_items", cartTotalItems)
            addIfNotNull(eventProps, "cart_total_items_list", cartTotalItemsList)
            addIfNotNull(eventProps, "product_badge_titles_list", productBadgeTitlesList)
            addIfNotNull(eventProps, "product_badge_ids_list", productBadgeIdsList)
            addIfNotNull(eventProps, "product_badge_positioning_list", productBadgePositioningList)
            addIfNotNull(eventProps, "custom_block_id", customBlockId)
            addIfNotNull(eventProps, "custom_block_source_url", customBlockSourceUrl)
        } catch (e: JSONException) {
            TPLog.e(LOGTAG, "Failed to track added to cart")
        }
        // Passing false marks this as a manual event, so the decide filter in track never drops
        // it. The opt-out check still applies.
        track(EventType.AddedToCart, eventProps, false)
    }

    /**
     * Only the list parameter is non-null, so checkout_items_list is always present in the
     * payload.
     */
    fun trackCheckoutCreated(checkoutAmount: Double?, checkoutSubtotal: Double?,
                             checkoutTotalItems: Int?, checkoutItemsList: List<String>,
                             checkoutType: String?, checkoutId: String?,
                             checkoutSourceType: CheckoutSourceType?, checkoutSourceId: String?,
                             checkoutSourceTitle: String?, multiCurrencyCode: String?) {
        val eventProps = JSONObject()
        try {
            addIfNotNull(eventProps, "checkout_amount", checkoutAmount)
            addIfNotNull(eventProps, "checkout_subtotal", checkoutSubtotal)
            addIfNotNull(eventProps, "checkout_type", checkoutType)
            addIfNotNull(eventProps, "checkout_id", checkoutId)
            addIfNotNull(eventProps, "checkout_source_type", checkoutSourceType)
            addIfNotNull(eventProps, "checkout_source_id", checkoutSourceId)
            addIfNotNull(eventProps, "checkout_source_title", checkoutSourceTitle)
            addIfNotNull(eventProps, "multi_currency_code", multiCurrencyCode)
            // The same multiCurrencyCode is written under both multi_currency_code and
            // currency_code, so both keys are present or both absent.
            addIfNotNull(eventProps, "currency_code", multiCurrencyCode)
            addIfNotNull(eventProps, "checkout_total_items", checkoutTotalItems)
            addIfNotNull(eventProps, "checkout_items_list", checkoutItemsList)
        } catch (e: JSONException) {
            TPLog.e(LOGTAG, "Failed to track checkout created")
        }
        track(EventType.CheckoutCreated, eventProps, false)
    }

    /**
     * The shortest manual event: it carries only collection and custom block fields, each left out
     * when null.
     */
    fun trackCollectionViewed(collectionId: String?, collectionTitle: String?,
                              collectionViewSource: CollectionViewSource?,
                              customBlockId: String?, customBlockSourceUrl: String?) {
        val eventProps = JSONObject()
        try {
            addIfNotNull(eventProps, "collection_id", collectionId)
            addIfNotNull(eventProps, "collection_title", collectionTitle)
            addIfNotNull(eventProps, "collection_view_source", collectionViewSource)
            addIfNotNull(eventProps, "custom_block_id", customBlockId)
            addIfNotNull(eventProps, "custom_block_source_url", customBlockSourceUrl)
        } catch (e: JSONException) {
            TPLog.e(LOGTAG, "Failed to track collection viewed")
        }
        track(EventType.CollectionViewed, eventProps, false)
    }

    /**
     * The four list parameters are non-null, so their keys always appear in the event, alongside
     * whichever nullable fields are set.
     */
    fun trackProductViewed(collectionId: String?, productId: String?, productTitle: String?, productType: String?,
                           productPrice: Double?, productViewSource: ProductViewSource?,
                           collectionTitle: String?, multiCurrencyCode: String?, productTagsList: List<String>,
                           productBadgeTitlesList: List<String>, productBadgeIdsList: List<String>,
                           productBadgePositioningList: List<ProductBadgePosition>, customBlockId: String?,
                           customBlockSourceUrl: String?) {
        val eventProps = JSONObject()
        try {
            addIfNotNull(eventProps, "collection_id", collectionId)
            addIfNotNull(eventProps, "product_id", productId)
            addIfNotNull(eventProps, "product_title", productTitle)
            addIfNotNull(eventProps, "product_type", productType)
            addIfNotNull(eventProps, "product_price", productPrice)
            addIfNotNull(eventProps, "product_view_source", productViewSource)
            addIfNotNull(eventProps, "collection_title", collectionTitle)
            addIfNotNull(eventProps, "multi_currency_code", multiCurrencyCode)
            addIfNotNull(eventProps, "product_tags_list", productTagsList)
            addIfNotNull(eventProps, "product_badge_titles_list", productBadgeTitlesList)
            addIfNotNull(eventProps, "product_badge_ids_list", productBadgeIdsList)
            addIfNotNull(eventProps, "product_badge_positioning_list", productBadgePositioningList)
            addIfNotNull(eventProps, "custom_block_id", customBlockId)
            addIfNotNull(eventProps, "custom_block_source_url", customBlockSourceUrl)
        } catch (e: JSONException) {
            TPLog.e(LOGTAG, "Failed to track product viewed")
        }
        track(EventType.ProductViewed, eventProps, false)
    }

    /**
     * The three badge list parameters and the items list are non-null, so those keys always
     * appear. The address fields are left out individually when null.
     */
    fun trackPurchaseCompleted(checkoutId: String?, multiCurrencyCode: String?,
                               checkoutSourceType: CheckoutSourceType?, checkoutSourceId: String?,
                               checkoutSourceTitle: String?, purchasePaymentDue: Double?,
                               purchaseSubtotal: Double?, purchaseTotalItems: Int?,
                               purchaseTotalItemsList: List<String>, purchaseCity: String?,
                               purchaseProvince: String?, purchaseProvinceCode: String?,
                               purchaseCountry: String?, purchaseCountryCode: String?,
                               purchaseZip: String?, purchaseProductBadgeTitlesList: List<String>,
                               purchaseProductBadgeIdsList: List<String>, productBadgeSourceList: List<ProductBadgeSource>) {
        val eventProps = JSONObject()
        try {
            addIfNotNull(eventProps, "checkout_id", checkoutId)
            addIfNotNull(eventProps, "multi_currency_code", multiCurrencyCode)
            addIfNotNull(eventProps, "currency_code", multiCurrencyCode)
            addIfNotNull(eventProps, "checkout_source_type", checkoutSourceType)
            addIfNotNull(eventProps, "checkout_source_id", checkoutSourceId)
            addIfNotNull(eventProps, "checkout_source_title", checkoutSourceTitle)
            // purchasePaymentDue is written under purchase_total_price_due and total_price, while
            // purchase_total_price takes purchaseSubtotal. For example, due 54.0 and subtotal 50.0
            // give total_price 54.0 and purchase_total_price 50.0.
            addIfNotNull(eventProps, "purchase_total_price_due", purchasePaymentDue)
            addIfNotNull(eventProps, "total_price", purchasePaymentDue)
            addIfNotNull(eventProps, "purchase_total_price", purchaseSubtotal)
            addIfNotNull(eventProps, "purchase_total_items", purchaseTotalItems)
            addIfNotNull(eventProps, "purchase_total_items_list", purchaseTotalItemsList)
            addIfNotNull(eventProps, "purchase_city", purchaseCity)
            addIfNotNull(eventProps, "purchase_province", purchaseProvince)
            addIfNotNull(eventProps, "purchase_province_code", purchaseProvinceCode)
            addIfNotNull(eventProps, "purchase_country", purchaseCountry)
            addIfNotNull(eventProps, "purchase_country_code", purchaseCountryCode)
            addIfNotNull(eventProps, "purchase_zip", purchaseZip)
            addIfNotNull(eventProps, "purchase_product_badge_titles_list", purchaseProductBadgeTitlesList)
            addIfNotNull(eventProps, "purchase_product_badge_ids_list", purchaseProductBadgeIdsList)
            addIfNotNull(eventProps, "product_badge_source_list", productBadgeSourceList)
        } catch (e: JSONException) {
            TPLog.e(LOGTAG, "Failed to track purchase completed")
        }
        track(EventType.PurchaseCompleted, eventProps, false)
    }

    /**
     * Each argument maps to one key, with nulls left out, so a search with only searchType set
     * sends a single property.
     */
    fun trackProductSearched(productId: String?, productTitle: String?,
                             productType: String?, productPrice: Double?,
                             multiCurrencyCode: String?, searchType: SearchType?) {
        val eventProps = JSONObject()
        try {
            addIfNotNull(eventProps, "product_id", productId)
            addIfNotNull(eventProps, "product_title", productTitle)
            addIfNotNull(eventProps, "product_type", productType)
            addIfNotNull(eventProps, "product_price", productPrice)
            addIfNotNull(eventProps, "multi_currency_code", multiCurrencyCode)
            addIfNotNull(eventProps, "search_type", searchType)
        } catch (e: JSONException) {
            TPLog.e(LOGTAG, "Failed to track product searched")
        }
        track(EventType.ProductSearched, eventProps, false)
    }

    /**
     * Carries the source that led to account creation plus its id, title and price, each left out
     * when null.
     */
    fun trackAccountCreated(accountCreateSource: AccountCreateSource?, accountCreateSourceId: String?,
                            accountCreateSourceTitle: String?, accountCreateSourcePrice: Double?,
                            multiCurrencyCode: String?) {
        val eventProps = JSONObject()
        try {
            addIfNotNull(eventProps, "account_create_source", accountCreateSource)
            addIfNotNull(eventProps, "account_create_source_id", accountCreateSourceId)
            addIfNotNull(eventProps, "account_create_source_title", accountCreateSourceTitle)
            addIfNotNull(eventProps, "account_create_source_price", accountCreateSourcePrice)
            addIfNotNull(eventProps, "multi_currency_code", multiCurrencyCode)
        } catch (e: JSONException) {
            TPLog.e(LOGTAG, "Failed to track account created")
        }
        track(EventType.AccountCreated, eventProps, false)
    }

    /**
     * Every argument is nullable, so a call with only productId set sends a payload with that
     * single key.
     */
    fun trackWishlistItemAdded(productId: String?, productTitle: String?, productType: String?,
                               productPrice: Double?, multiCurrencyCode: String?, collectionId: String?,
                               collectionTitle: String?, wishlistAddType: WishlistAddType?,
                               wishlistType: WishlistType?, wishlistTotalItemsCount: Int?,
                               wishlistTitle: String?, wishlistId: String?) {
        val eventProps = JSONObject()
        try {
            addIfNotNull(eventProps, "product_id", productId)
            addIfNotNull(eventProps, "product_title", productTitle)
            addIfNotNull(eventProps, "product_type", productType)
            addIfNotNull(eventProps, "product_price", productPrice)
            addIfNotNull(eventProps, "multi_currency_code", multiCurrencyCode)
            addIfNotNull(eventProps, "collection_id", collectionId)
            addIfNotNull(eventProps, "collection_title", collectionTitle)
            addIfNotNull(eventProps, "wishlist_add_type", wishlistAddType)
            addIfNotNull(eventProps, "wishlist_type", wishlistType)
            addIfNotNull(eventProps, "wishlist_total_items_count", wishlistTotalItemsCount)
            addIfNotNull(eventProps, "wishlist_title", wishlistTitle)
            addIfNotNull(eventProps, "wishlist_id", wishlistId)
        } catch (e: JSONException) {
            TPLog.e(LOGTAG, "Failed to track wishlist item added")
        }
        track(EventType.WishlistItemAdded, eventProps, false)
    }

    /**
     * customBlockIndex is stored as the Int given; a null index leaves the key out.
     */
    fun trackCustomBlockViewed(customBlockId: String?, customBlockSourceUrl: String?, customBlockIndex: Int?) {
        val eventProps = JSONObject()
        try {
            addIfNotNull(eventProps, "custom_block_id", customBlockId)
            addIfNotNull(eventProps, "custom_block_source_url", customBlockSourceUrl)
            addIfNotNull(eventProps, "custom_block_index", customBlockIndex)
        } catch (e: JSONException) {
            TPLog.e(LOGTAG, "Failed to track custom block viewed")
        }
        track(EventType.CustomBlockViewed, eventProps, false)
    }

    /**
     * Same keys as trackCustomBlockViewed, plus the interaction type.
     */
    fun trackCustomBlockInteracted(customBlockId: String?, customBlockSourceUrl: String?, customBlockIndex: Int?,
                                   customBlockInteractionType: CustomBlockInteractionType?) {
        val eventProps = JSONObject()
        try {
            addIfNotNull(eventProps, "custom_block_id", customBlockId)
            addIfNotNull(eventProps, "custom_block_source_url", customBlockSourceUrl)
            addIfNotNull(eventProps, "custom_block_index", customBlockIndex)
            addIfNotNull(eventProps, "custom_block_interaction_type", customBlockInteractionType)
        } catch (e: JSONException) {
            TPLog.e(LOGTAG, "Failed to track custom block interacted")
        }
        track(EventType.CustomBlockInteracted, eventProps, false)
    }

    /**
     * An opted-out token skips the flush entirely, so queued work for it is not posted to the
     * server from here.
     */
    private fun flush() {
        if (hasOptedOutTracking()) return
        messages.postToServer(AnalyticsMessages.FlushDescription(token))
    }

    /**
     * The opt-out flag is stored per token in persistentIdentity, so each token's instance checks
     * its own setting.
     */
    private fun hasOptedOutTracking(): Boolean {
        return persistentIdentity.getOptOutTracking(token)
    }

    /**
     * The callbacks must be registered on the Application, so this works only when the context's
     * application context is one; in any other case it logs and registers nothing.
     */
    internal fun registerBelvirexTrackerActivityLifecycleCallbacks() {
        if (context.applicationContext is Application) {
            val callbacks = BelvirexTrackerActivityLifecycleCallbacks(this, config)
            belvirexTrackerActivityLifecycleCallbacks = callbacks
            (context.applicationContext as Application).registerActivityLifecycleCallbacks(callbacks)
        } else {
            TPLog.i(
                    LOGTAG,
                    "Context is not an Application, Belvirex Tracker will not automatically flush on an app background."
            )
        }
    }

    /**
     * The only effect of going to background is a flush, subject to the opt-out check.
     */
    internal fun onBackground() {
        flush()
    }

    /**
     * initSession runs first so that the SessionStarted event and its session metadata carry the
     * new session rather than the old one.
     */
    internal fun startSession() {
        sessionMetadata.initSession()
        trackSessionStarted()
    }

    /**
     * Attribution is reset before the session starts, so the new SessionStarted event goes out
     * with the default source and no notification or UTM data from the previous session.
     */
    internal fun restartSession() {
        updateSource(SessionMetadata.DEFAULT_SOURCE)
        setNotificationData(null, null, null)
        setUTMParams(null, null, null, null, null)
        startSession()
    }

    /**
     * Two preference files are opened: one named from the token for this instance's identity, and
     * one shared file with a fixed name.
     */
    private fun getPersistentIdentity(context: Context, token: String): PersistentIdentity {
        val storedPreferenceName = PREFS_NAME_PREFIX + token
        val storedPreferences = prefsLoader.loadPreferences(context, storedPreferenceName)
        val timeEventsPreferences = prefsLoader.loadPreferences(context, BELVIREX_TRACKER_PREFS_NAME)
        return PersistentIdentity(storedPreferences, timeEventsPreferences)
    }

    private fun constructDecideUpdates(): DecideMessages {
        return DecideMessages()
    }

    /**
     * Order of checks: opt-out first, then the automatic-event filter, then payload assembly. A
     * JSONException while building is logged, and the event is dropped.
     */
    private fun track(eventType: EventType, properties: JSONObject?, isAutomaticEvent: Boolean) {
        val eventName = eventType.name

        if (hasOptedOutTracking()) return

        // An automatic event is skipped only when all three hold. With appID unset, hasSetAppInfo
        // is false and every automatic event passes. For example, with appID set and
        // SessionStarted disabled by decideMessages, trackSessionStarted sends nothing.
        if (isAutomaticEvent && !decideMessages.shouldTrackAutomaticEvent(eventType) && hasSetAppInfo()) {
            // Automatic event not enabled for this app
            return
        }

        try {
            val dataObj = JSONObject()
            // A null properties object, as trackAppInstalled passes, produces an event with an
            // empty data object.
            if (properties != null) {
                val iter = properties.keys()
                while (iter.hasNext()) {
                    val key = iter.next()
                    // isNull is true for JSONObject.NULL values, so those are left out of the
                    // copy. Keys removed by a null put never reach this loop.
                    if (!properties.isNull(key)) {
                        dataObj.put(key, properties[key])
                    }
                }
            }
            // The metadata is read at this moment, so the event carries whatever session is
            // current when track runs.
            val eventDescription = AnalyticsMessages.EventDescription(eventType, dataObj, token, isAutomaticEvent, sessionMetadata.getMetadataForEvent())
            messages.eventsMessage(eventDescription)
        } catch (e: JSONException) {
            TPLog.e(LOGTAG, "Exception tracking event $eventName", e)
        }
    }

    /**
     * The first session id is persisted before the event is built, so it is set even if later
     * property puts fail.
     */
    private fun trackSessionStarted() {
        persistSessionIdIfFirstSession()
        val properties = JSONObject()
        try {
            addIfNotNull(properties, "session_id", eventDataProvider.getSessionId())
            addIfNotNull(properties, "session_source", eventDataProvider.getSource())
            // Session fields come from EventDataProvider, which was built from the same
            // persistentIdentity and sessionMetadata this class holds.
            addIfNotNull(properties, "session_type", eventDataProvider.getConsumerType())
            addIfNotNull(properties, "session_start_time", eventDataProvider.getSessionStartTime())
            addIfNotNull(properties, "notification_id", eventDataProvider.getNotificationId())
            addIfNotNull(properties, "notification_type", eventDataProvider.getNotificationType())
        } catch (e: JSONException) {
            TPLog.e(LOGTAG, "Failed to track session started")
        }
        // Marked automatic, so decideMessages can suppress this event once appID is set.
        track(EventType.SessionStarted, properties, true)
    }

    /**
     * Writes only while no first session id is stored, so the id of the earliest session that
     * reaches here is kept from then on. A missing session_id in the metadata is logged and leaves
     * the stored value null.
     */
    private fun persistSessionIdIfFirstSession() {
        if (persistentIdentity.firstSessionId == null) {
            try {
                val sessionId = sessionMetadata.getMetadataForEvent().getString("session_id")
                persistentIdentity.firstSessionId = sessionId
            } catch (e: JSONException) {
                TPLog.e(LOGTAG, "Could not set session ID as first session ID")
            }
        }
    }

    /**
     * On the first launch AppInstalled is tracked before AppOpened. The flag is cleared on every
     * call, so later calls send AppOpened alone.
     */
    internal fun trackAppOpened() {
        if (isFirstLaunch) {
            trackAppInstalled()
        }
        persistentIdentity.setFirstLaunch(false)
        val properties = JSONObject()
        try {
            addIfNotNull(properties, "app_open_source", eventDataProvider.getSource())
            addIfNotNull(properties, "notification_id", eventDataProvider.getNotificationId())
            addIfNotNull(properties, "notification_type", eventDataProvider.getNotificationType())
        } catch (e: JSONException) {
            TPLog.e(LOGTAG, "Failed to track app opened")
        }
        // Like SessionStarted, this is an automatic event and is subject to the decide filter.
        track(EventType.AppOpened, properties, true)
    }

    /**
     * Sent with no properties, so its payload holds only what track and the session metadata add.
     */
    private fun trackAppInstalled() {
        track(EventType.AppInstalled, null, true)
    }

    /**
     * Despite the name, the value is always passed to JSONObject.put. With org.json a null value
     * removes the key instead of storing it, and a non-finite Double such as NaN throws
     * JSONException, which the calling method catches.
     */
    private fun addIfNotNull(jsonObject: JSONObject, key: String, value: Any?) {
        jsonObject.put(key, value)
    }

    /**
     * A null appID is the only state that makes this return false.
     */
    private fun hasSetAppInfo(): Boolean {
        return persistentIdentity.appID != null
    }

    companion object {
        /**
         * The token is appended to this prefix to name the per-token preference file.
         */
        private val PREFS_NAME_PREFIX = "com.belvirex.tracker.metrics.BelvirexTrackerAPI_"
        /**
         * This file name has no token part, so every instance opens the same shared preferences.
         */
        private val BELVIREX_TRACKER_PREFS_NAME = "com.belvirex.tracker.metrics.BelvirexTracker"

        /**
         * The public getInstance always passes this token, so callers using it share one instance
         * per application context.
         */
        private val defaultToken = "default token"
        /**
         * Maps each token to its instances keyed by application context. Every read and write
         * happens inside synchronized(instanceMap).
         */
        private val instanceMap = HashMap<String, MutableMap<Context, BelvirexTrackerAPI>>()
        /**
         * One loader is shared by all instances and serves both preference files that
         * getPersistentIdentity opens.
         */
        private val prefsLoader = SharedPreferencesLoader()

        private val LOGTAG = "BelvirexTrackerAPI.API"

        /**
         * This returns null when the basic configuration check fails. Each successful call
         * overwrites the stored settings. baseUrl is replaced only when it is non-null, and before
         * the instance is made, so that its public IP request goes there; appID and source are
         * written even when null. A null appID turns off automatic-event filtering.
         */
        fun getInstance(
            context: Context,
            appID: String?,
            source: String?,
            baseUrl: String?,
            externalBuild: String,
            belvirexBuild: String,
            gitCommitHash: String,
            isDebug: Boolean
        ): BelvirexTrackerAPI? {
            // The URL is set before the instance exists, so the public IP request made in init
            // uses the new base URL. A null baseUrl keeps the current value.
            if (baseUrl != null)
                TPConstants.baseUrl = baseUrl
            val trackerApi = getInstance(context, defaultToken)
            if (trackerApi != null) {
                // These settings are written on every successful call, including calls that return
                // a cached instance, so the latest arguments win.
                trackerApi.persistentIdentity.appID = appID
                trackerApi.persistentIdentity.source = source
                trackerApi.persistentIdentity.externalBuild = externalBuild
                trackerApi.persistentIdentity.belvirexBuild = belvirexBuild
                trackerApi.persistentIdentity.gitCommit = gitCommitHash
                trackerApi.persistentIdentity.isDebug = isDebug
            }
            return trackerApi
        }

        /**
         * Returns the instance cached for the token and application context, creating it
         * when none exists yet and the basic configuration check passes.
         */
        private fun getInstance(context: Context, token: String): BelvirexTrackerAPI? {
            // Stays null when no instance is cached and the configuration check fails.
            var belvirexTrackerAPI: BelvirexTrackerAPI?
            synchronized(instanceMap) {
                // Keying by the application context means different activity contexts from one app
                // resolve to the same instance.
                val appContext = context.applicationContext
                var instances = instanceMap[token]
                // The inner map for a token is created lazily on first use of that token.
                if (null == instances) {
                    instances = HashMap()
                    instanceMap[token] = instances
                }
                belvirexTrackerAPI = instances[appContext]
                // Construction runs only on a cache miss that passes the configuration check.
                // After a failed check nothing is cached, so the next call checks again.
                if (belvirexTrackerAPI == null && ConfigurationChecker.checkBasicConfiguration(appContext)) {
                    belvirexTrackerAPI = BelvirexTrackerAPI(appContext, token)
                    instances[appContext] = belvirexTrackerAPI!!
                }
            }
            return belvirexTrackerAPI
        }
    }
}
