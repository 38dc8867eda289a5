/*
 * Turns an EventType and its custom properties into a JSON object shaped by that event's Avro
 * schema. init must run first, because it stores the EventDataProvider that every wrapper reads.
 * buildEventJson picks a wrapper for the event type and lets it fill its record. It then writes
 * that record with Avro's JSON encoder and parses the text back. Last, it rewrites keys that carry
 * the events package prefix to their bare names. Any failure along the way reaches the caller as a
 * JSONException.
 */
package com.belvirex.tracker.metrics

import com.belvirex.tracker.events.EventType
import com.belvirex.tracker.metrics.eventwrapper.AccountCreatedWrapper
import com.belvirex.tracker.metrics.eventwrapper.AddedToCartWrapper
import com.belvirex.tracker.metrics.eventwrapper.AppInstalledWrapper
import com.belvirex.tracker.metrics.eventwrapper.AppOpenedWrapper
import com.belvirex.tracker.metrics.eventwrapper.CheckoutCreatedWrapper
import com.belvirex.tracker.metrics.eventwrapper.CollectionViewedWrapper
import com.belvirex.tracker.metrics.eventwrapper.CustomBlockInteractedWrapper
import com.belvirex.tracker.metrics.eventwrapper.CustomBlockViewedWrapper
import com.belvirex.tracker.metrics.eventwrapper.ProductSearchedWrapper
import com.belvirex.tracker.metrics.eventwrapper.ProductViewedWrapper
import com.belvirex.tracker.metrics.eventwrapper.PurchaseCompletedWrapper
import com.belvirex.tracker.metrics.eventwrapper.SessionStartedWrapper
import com.belvirex.tracker.metrics.eventwrapper.WishlistItemAddedWrapper

import java.io.ByteArrayOutputStream
import java.io.IOException

import org.apache.avro.io.EncoderFactory
import org.apache.avro.specific.SpecificDatumWriter
import org.apache.avro.specific.SpecificRecordBase
import org.json.JSONException
import org.json.JSONObject

internal object EventBuilderHelper {

    private const val PACKAGE_NAME = "com.belvirex.tracker.events."

    /**
     * Set only by init; buildEventJson refuses to run while this is false.
     */
    private var isInitialized: Boolean = false

    lateinit var eventDataProvider: EventDataProvider

    fun init(eventDataProvider: EventDataProvider) {
        this.eventDataProvider = eventDataProvider
        isInitialized = true
    }

    /**
     * Takes an EventType and a JSONObject of custom properties, and builds a Json Object with the
     * appropriate schema
     */
    fun buildEventJson(eventType: EventType, customProperties: JSONObject): JSONObject {
        // Before init, callers get a JSONException instead of an error from reading the lateinit
        // provider.
        check(isInitialized) { throw JSONException("EventBuilderHelper not initialized") }
        try {
            // Every branch passes the same shared provider to its wrapper; any EventType without a
            // branch falls to else.
            val event: SpecificRecordBase = when (eventType) {
                EventType.AppOpened -> AppOpenedWrapper(eventDataProvider)
                EventType.AddedToCart -> AddedToCartWrapper(eventDataProvider)
                EventType.AppInstalled -> AppInstalledWrapper(eventDataProvider)
                EventType.CheckoutCreated -> CheckoutCreatedWrapper(eventDataProvider)
                EventType.PurchaseCompleted -> PurchaseCompletedWrapper(eventDataProvider)
                EventType.SessionStarted -> SessionStartedWrapper(eventDataProvider)
                EventType.ProductViewed -> ProductViewedWrapper(eventDataProvider)
                EventType.CollectionViewed -> CollectionViewedWrapper(eventDataProvider)
                EventType.AccountCreated -> AccountCreatedWrapper(eventDataProvider)
                EventType.ProductSearched -> ProductSearchedWrapper(eventDataProvider)
                EventType.WishlistItemAdded -> WishlistItemAddedWrapper(eventDataProvider)
                EventType.CustomBlockViewed -> CustomBlockViewedWrapper(eventDataProvider)
                EventType.CustomBlockInteracted -> CustomBlockInteractedWrapper(eventDataProvider)
                else -> throw JSONException("Event not supported: $eventType")
            }.apply {
                // The custom properties are merged into the wrapper before .event is read, so the
                // record that gets serialized already holds them.
                buildProperties(
                    customProperties
                )
            }.event

            val schema = event.schema

            val stream = ByteArrayOutputStream()
            // With Avro's JSON encoding, a union value of a named type is nested under that type's
            // full name, which is why stripPackageName runs on the result.
            val encoder = EncoderFactory.get().jsonEncoder(schema, stream, true)
            val writer = SpecificDatumWriter<SpecificRecordBase>(schema)
            writer.write(event, encoder)
            encoder.flush()
            stream.close()

            return stripPackageName(JSONObject(stream.toString()))
        } catch (e: Exception) {
            // This also catches the unsupported-event exception thrown above, so callers only ever
            // see this one message.
            throw JSONException("Failed to build event json object")
        }
    }

    /**
     * Will get the binary encoded bytes of an event via a SpecificDatumWriter. Currently not used.
     */
    @Throws(IOException::class)
    private inline fun <reified T : SpecificRecordBase> getBytes(event: T): ByteArray {
        val schema = event.schema
        val stream = ByteArrayOutputStream()
        // Passing null as the reuse argument makes Avro create a new binary encoder for each call.
        val encoder = EncoderFactory.get().binaryEncoder(stream, null)
        val writer = SpecificDatumWriter<T>(schema)
        writer.write(event, encoder)
        encoder.flush()
        stream.close()

        // ByteArrayOutputStream still returns its bytes after close, so the order of close and
        // toByteArray does not matter here.
        return stream.toByteArray()
    }

    /**
     * Will get the json of an event via a SpecificDatumWriter. Currently not used.
     */
    @Throws(IOException::class, JSONException::class)
    private inline fun <reified T : SpecificRecordBase> getJson(event: T): JSONObject {
        val schema = event.schema
        val stream = ByteArrayOutputStream()
        val encoder = EncoderFactory.get().jsonEncoder(schema, stream, true)
        val writer = SpecificDatumWriter<T>(schema)
        writer.write(event, encoder)
        encoder.flush()
        stream.close()

        return JSONObject(stream.toString())
    }

    /**
     * Will search recursively through the JSONObject and its nested JSONObjects
     * Removes the class package-name wrapper from the keys
     * Ex: com.belvirex.tracker.events.ProductType -> ProductType
     */
    @Throws(JSONException::class)
    private fun stripPackageName(json: JSONObject): JSONObject {
        with(json) {
            // Nested objects are rewritten first, depth-first. For example, {"item":
            // {"com.belvirex.tracker.events.ProductType": {}}} ends up as {"item": {"ProductType":
            // {}}}.
            keys().iterator().forEach { key ->
                val value = get(key)
                if (value is JSONObject) {
                    stripPackageName(value)
                }
                if (key.startsWith(PACKAGE_NAME)) {
                    val baseKey = key.substringAfter(PACKAGE_NAME)
                    // The value moves under the shorter key before the prefixed key is removed; if
                    // the short key already exists, its value is overwritten.
                    put(baseKey, value)
                    remove(key)
                }
            }
        }
        // The same instance that was passed in is returned, modified in place rather than copied.
        return json
    }
}
