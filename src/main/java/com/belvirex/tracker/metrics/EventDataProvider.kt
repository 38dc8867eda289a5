package com.belvirex.tracker.metrics

import android.os.Build

import androidx.core.os.LocaleListCompat

import com.belvirex.tracker.events.ConsumerType
import com.belvirex.tracker.events.EnvironmentType
import com.belvirex.tracker.events.EventType
import com.belvirex.tracker.events.Metadata
import com.belvirex.tracker.events.NotificationType
import com.belvirex.tracker.metrics.eventwrapper.BaseEventWrapper
import com.belvirex.tracker.util.TPConstants

import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Helps get the data necessary to fill in the payload of the event in the correct schema
 */
class EventDataProvider(
    private val persistentIdentity: PersistentIdentity,
    private val systemInformation: SystemInformation,
    private val sessionMetadata: SessionMetadata
) {

    /**
     * Fallback used when a Build field is null.
     */
    private val unknown = "UNKNOWN"
    val osValue = "Android"

    /**
     * Returns the locale object of the current locale
     */
    private fun getDefaultLocaleObject(): Locale? = LocaleListCompat.getDefault().run {
        // The locale list can be empty. Null then makes getLocale() and getCountry() return "".
        if (this.isEmpty) null else this[0]
    }

    fun getMetadata(baseEventWrapper: BaseEventWrapper): Metadata {
        return Metadata(
            getFormattedSchemaVersion(
                baseEventWrapper.eventType,
                baseEventWrapper.schemaVersion
            )
        )
    }

    // Gets the appID
    fun getAppId(): String = persistentIdentity.appID ?: ""

    fun getShopifyUserId(): String? = persistentIdentity.shopifyUserId

    // Gets the model name (of the phone)
    fun getModel(): String = Build.MODEL ?: unknown

    // Gets the manufacturer name (of the phone)
    fun getManufacturer(): String = Build.MANUFACTURER ?: unknown

    // Gets the anonymous id
    fun getDeviceId(): String = persistentIdentity.anonymousId ?: ""

    // Gets the version name of the app at the time of build
    fun getAppVersion(): String = systemInformation.appVersionName ?: ""

    // Gets the DateTime of the system
    fun getTimestamp(): DateTime = DateTime.now()

    // Gets the name of the phone's radio ("GSM")
    fun getRadio(): String = systemInformation.getPhoneRadioType()?.rawValue ?: ""

    // Gets the device's carrier
    fun getCarrier(): String = systemInformation.getCurrentNetworkOperator().run {
        // Blank means empty after trimming all chars <= ' '. A null or blank operator gives "".
        // Otherwise the untrimmed string is returned.
        if (this?.trim { it <= ' ' }.isNullOrBlank()) "" else this
    }

    // Gets the current locale ("en")
    fun getLocale(): String = getDefaultLocaleObject()?.language ?: ""

    /**
     * This is "" when the locale carries no region, e.g. a plain "en" locale.
     */
    fun getCountry(): String = getDefaultLocaleObject()?.country ?: ""

    // Returns a boolean whether the device is connected via WIFI or not
    fun getIsWifiConnected(): Boolean = systemInformation.isWifiConnected()

    // Gets the libVersion of the SDK
    fun getLibVersion(): String = "6.0.0"

    // Gets the osVersion. Will look like "Android 12"
    fun getOSVersion(): String = "Android ${Build.VERSION.RELEASE}"

    // Returns whether the user is new or returning.
    fun getConsumerType(): ConsumerType {
        val firstSessionId = persistentIdentity.firstSessionId
        // With no first session recorded, the user counts as New. Otherwise the user is New only
        // while still inside that first session.
        return if (firstSessionId != null) {
            if (firstSessionId == sessionMetadata.getMetadataForEvent().getString("session_id")) {
                ConsumerType.New
            } else {
                ConsumerType.Returning
            }
        } else {
            ConsumerType.New
        }
    }

    // Get the gitCommit of the build. If not a release build, will return null
    fun getGitCommit(): String? =
        if (getEnvironment() == EnvironmentType.release) persistentIdentity.gitCommit else null

    // Gets the type of build. EnvironmentType.debug or EnvironmentType.release
    fun getEnvironment(): EnvironmentType = if (isDebug()) EnvironmentType.debug else EnvironmentType.release

    // Get the session_start_timestamp of the current session.
    fun getSessionStartTime(): Long = sessionMetadata.getMetadataForEvent().getLong("session_start_timestamp")

    // Get the session_id of the current session.
    fun getSessionId(): String = sessionMetadata.getMetadataForEvent().getString("session_id")

    // Get the current time as a string
    fun getTimestampISO(): String = DateTime(DateTimeZone.getDefault()).toString()

    // Retrieve the latest source value.
    // Parameter: Boolean flag to determine whether or not the available source should be associated
    // with this event. Defaults to true.
    fun getSource(shouldIncludeSource: Boolean = true): String? {
        // With the flag false, the stored source is not read at all.
        return if (shouldIncludeSource) {
            persistentIdentity.source
        } else {
            return null
        }
    }

    // If this is a push event, attribute the notification id to the event
    fun getNotificationId() = persistentIdentity.notificationId

    // If this is a push event, attribute the notification type to the event
    fun getNotificationType() = persistentIdentity.notificationType

    fun getExternalBuild() = persistentIdentity.externalBuild

    fun getBelvirexBuild() = persistentIdentity.belvirexBuild

    fun getCurrencyCode() = persistentIdentity.currencyCode

    fun getUTMParams() = persistentIdentity.utmParams

    fun getExternalNotificationId() = persistentIdentity.externalNotificationId

    // Returns whether the build is a debug build or not
    private fun isDebug(): Boolean = persistentIdentity.isDebug

    // Returns the formatted value of the schema version (needed for the server side)
    private fun getFormattedSchemaVersion(eventType: EventType, schema: String): String {
        // Dots in the version become underscores. For example, ProductViewed with schema "1.2.0"
        // gives "Event_ProductViewed_1_2_0".
        return "Event_${eventType.name}_${schema.replace(".", "_")}"
    }

    /**
     * This is a constant and does not reflect the device's actual orientation.
     */
    val orientationValue = "portrait"

    var publicIp = TPConstants.FALLBACK_PUBLIC_IP
}
