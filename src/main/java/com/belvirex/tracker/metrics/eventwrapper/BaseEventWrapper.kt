/*
 * Fills one Avro event record per call from provider data and a caller's JSON object.
 * buildProperties first writes the provider-derived fields: the metadata, device, app, Shopify and
 * session sub-records, plus ids and timestamps. It then fills the properties record from
 * defaultEventPropertiesMap, and finally the event's type, properties, event id and session id
 * from customPropertiesMap. Subclasses choose the event type, both record instances and the extra
 * property keys. Both records are created once per wrapper and reused, so every build returns and
 * overwrites the same objects.
 */
package com.belvirex.tracker.metrics.eventwrapper

import com.belvirex.tracker.events.AppProperties
import com.belvirex.tracker.events.DeviceProperties
import com.belvirex.tracker.events.EventType
import com.belvirex.tracker.events.SessionProperties
import com.belvirex.tracker.events.ShopifyProperties
import com.belvirex.tracker.metrics.EventDataProvider
import com.belvirex.tracker.metrics.UTMParams

import org.apache.avro.specific.SpecificRecordBase
import org.json.JSONObject

abstract class BaseEventWrapper(
    private val eventDataProvider: EventDataProvider,
    val eventType: EventType,
    private val eventProperties: SpecificRecordBase,
    val event: SpecificRecordBase,
) {
    /**
     * Evaluated on every build, so each build carries the current timestamps and provider values.
     */
    private val staticPropertiesMap
        get() = mutableMapOf(
            METADATA to eventDataProvider.getMetadata(this@BaseEventWrapper),
            DEVICE_PROPERTIES to buildDeviceProperties(),
            APP_ID to eventDataProvider.getAppId(),
            APP_PROPERTIES to buildAppProperties(),
            SHOPIFY_PROPERTIES to buildShopifyProperties(),
            SESSION_PROPERTIES to buildSessionProperties(),
            TIMESTAMP to eventDataProvider.getTimestamp(),
            DEVICE_ID to eventDataProvider.getDeviceId(),
            TIMESTAMP_ISO to eventDataProvider.getTimestampISO()
        )

    /**
     * Built once. It holds the eventProperties object itself, so event_properties points at the
     * record filled just before, and empty strings are the fallbacks for event_id and session_id.
     */
    private val customPropertiesMap by lazy {
        mutableMapOf(
            EVENT_TYPE to eventType,
            EVENT_PROPERTIES to eventProperties,
            EVENT_ID to "",
            SESSION_ID to "",
        )
    }

    /**
     * Keys filled into eventProperties on every build; subclasses add to this map.
     */
    protected open val defaultEventPropertiesMap: MutableMap<String, Any?> =
        mutableMapOf(
            EVENT_ID to "",
            SOURCE to null
        )

    open val schemaVersion = "6.0.0"

    /**
     * A caller keeping an earlier result sees it change on the next build. Fields written by no
     * map keep whatever was there before.
     */
    fun buildProperties(customPropertiesValues: JSONObject): SpecificRecordBase {
        buildDefaultProperties()
        buildCustomProperties(customPropertiesValues)
        return event
    }

    private fun buildDefaultProperties() {
        // Only put failures are caught, one key at a time, so a field a schema lacks or a value it
        // refuses is left unset. A provider call that throws while the map is built fails the
        // whole build.
        staticPropertiesMap.forEach { (key, value) ->
            try {
                event.put(key, value)
            } catch (e: Exception) {
            }
        }
    }

    private fun buildCustomProperties(customPropertiesValues: JSONObject) {
        eventProperties.setValues(
            customPropertiesValues = customPropertiesValues,
            defaultValuesMap = defaultEventPropertiesMap
        )
        // A JSON event_type or event_properties key is tried before the default here, and the
        // default is used only if put rejects the JSON value.
        event.setValues(
            customPropertiesValues = customPropertiesValues,
            defaultValuesMap = customPropertiesMap
        )
    }

    private fun buildDeviceProperties(): DeviceProperties {
        // Positional arguments must follow the constructor's field order; the null slots are
        // always null.
        return DeviceProperties(
            eventDataProvider.publicIp,
            eventDataProvider.osValue,
            eventDataProvider.getModel(),
            eventDataProvider.orientationValue,
            eventDataProvider.getCarrier(),
            eventDataProvider.getRadio(),
            eventDataProvider.getManufacturer(),
            eventDataProvider.getLibVersion(),
            eventDataProvider.getCountry(),
            eventDataProvider.getLocale(),
            eventDataProvider.getIsWifiConnected(),
            null,
            null,
            null,
            eventDataProvider.getOSVersion(),
            null,
            eventDataProvider.getConsumerType(),
            eventDataProvider.getDeviceId(),
            null,
            null
        )
    }

    private fun buildShopifyProperties(): ShopifyProperties {
        // The second value is true only for a non-null, non-blank id, so "  " gives false.
        return ShopifyProperties(
            eventDataProvider.getShopifyUserId(),
            !eventDataProvider.getShopifyUserId().isNullOrBlank()
        )
    }

    private fun buildAppProperties(): AppProperties {
        return AppProperties(
            eventDataProvider.getAppId(),
            eventDataProvider.getCurrencyCode(),
            eventDataProvider.getAppVersion(),
            eventDataProvider.getBelvirexBuild(),
            eventDataProvider.getExternalBuild(),
            eventDataProvider.getOSVersion(),
            eventDataProvider.getGitCommit(),
            eventDataProvider.getEnvironment()
        )
    }

    private fun buildSessionProperties(): SessionProperties {
        // A null UTMParams leaves all five utm fields null.
        val utmParams: UTMParams? = eventDataProvider.getUTMParams()
        // getSource receives false only for AppInstalled events.
        return SessionProperties(
            eventDataProvider.getSessionId(),
            eventDataProvider.getSource(eventType != EventType.AppInstalled),
            eventDataProvider.getConsumerType(),
            eventDataProvider.getSessionStartTime(),
            eventDataProvider.getNotificationId(),
            eventDataProvider.getNotificationType(),
            utmParams?.source,
            utmParams?.medium,
            utmParams?.campaign,
            utmParams?.content,
            utmParams?.term,
            eventDataProvider.getExternalNotificationId()
        )
    }

    // Puts each key's value from the JSON, or its default, into the record. A value the record
    // rejects gives way to the default; a field missing from the record is skipped.
    private fun SpecificRecordBase.setValues(
        customPropertiesValues: JSONObject,
        defaultValuesMap: Map<String, Any?>
    ) {
        // Iterates the defaults map, not the JSON, so JSON keys missing from the map are ignored
        // and every listed key is attempted on each build.
        defaultValuesMap.forEach { (key, defaultValue) ->
            val anyOrDefault = customPropertiesValues.getAnyOrDefault(key, defaultValue)
            try {
                put(key, anyOrDefault)
            } catch (e: Exception) {
                runCatching { put(key, defaultValue) }
            }
        }
    }

    private fun JSONObject.getAnyOrDefault(key: String, defaultValue: Any?): Any? {
        // has is true for a key mapped to JSON null, and get then returns JSONObject.NULL, not
        // Kotlin null, which is handed to put as is.
        return if (has(key)) get(key) else defaultValue
    }

    companion object {
        private const val METADATA = "metadata"
        private const val DEVICE_PROPERTIES = "device_properties"
        private const val APP_ID = "app_id"
        private const val APP_PROPERTIES = "app_properties"
        private const val SHOPIFY_PROPERTIES = "shopify_properties"
        private const val SESSION_PROPERTIES = "session_properties"
        private const val TIMESTAMP = "timestamp"
        private const val DEVICE_ID = "device_id"
        private const val TIMESTAMP_ISO = "timestamp_iso"
        private const val EVENT_TYPE = "event_type"
        private const val EVENT_PROPERTIES = "event_properties"
        private const val EVENT_ID = "event_id"
        private const val SESSION_ID = "session_id"
        private const val SOURCE = "source"
    }
}
