/*
 * Keeps a device's anonymous id and first session id in one preferences store, and keeps
 * first-launch, per-token integration and opt-out flags in another, caching each value after its
 * first read. The ids load lazily: the first access to anonymousId or firstSessionId runs
 * readIdentities, which decrypts or parses the stored anonymous id, creates a random UUID when
 * none is recovered, and saves it through writeIdentities. CipherHelper does the encryption, and
 * Gson turns EncryptedData to and from the stored JSON string. The identity accessors and flag
 * methods are @Synchronized on the instance, while the first-launch cache sits in the companion
 * and is shared by all instances.
 */
package com.belvirex.tracker.metrics

import android.content.SharedPreferences
import android.os.Build

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.belvirex.tracker.events.NotificationType
import com.belvirex.tracker.util.CipherHelper
import com.belvirex.tracker.util.TPLog

import java.util.UUID
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

/**
 * Identity values live in loadStoredPreferences. Launch, integration and opt-out flags live in
 * belvirexTrackerPreferences. Every read blocks on Future.get() until the preferences have loaded.
 */
class PersistentIdentity(
    private val loadStoredPreferences: Future<SharedPreferences>,
    private val belvirexTrackerPreferences: Future<SharedPreferences>
) {
    private val gson = Gson()
    private val cipherHelper = CipherHelper

    var isDebug = false

    // SUPER/PROPERTIES related
    var belvirexBuild: String? = null
    var externalBuild: String? = null
    var gitCommit: String? = null
    var currencyCode: String? = null
    var utmParams: UTMParams? = null
    var source: String? = null
    var appID: String? = null

    // Notification related
    var notificationType: NotificationType? = null
    var notificationId: String? = null
    var externalNotificationId: String? = null

    // Shopify user id
    var shopifyUserId: String? = null

    var firstSessionId: String?
        @Synchronized get() {
            if (!identitiesLoaded) {
                readIdentities()
            }
            return firstSessionIdAttr
        }
        /**
         * A null assignment is ignored, so the stored id can be replaced but never cleared here.
         * Loading before assigning matters, because readIdentities overwrites firstSessionIdAttr
         * from storage and writeIdentities needs anonymousIdAttr already loaded.
         */
        @Synchronized set(firstSessionId) {
            // Ignore null first session id
            if (firstSessionId == null) {
                return
            }

            if (!identitiesLoaded) {
                readIdentities()
            }

            firstSessionIdAttr = firstSessionId
            writeIdentities()
        }

    val anonymousId: String?
        @Synchronized get() {
            if (!identitiesLoaded) {
                readIdentities()
            }
            return anonymousIdAttr
        }

    /**
     * Only the first call reads storage, and the answer is then cached in the companion for the
     * rest of the process. The stored flag is inverted: HAS_LAUNCHED true gives false. A failed
     * load yields false, and that false is cached as well.
     */
    @Synchronized
    fun isFirstLaunch(): Boolean {
        if (isFirstAppLaunch == null) {
            isFirstAppLaunch = try {
                !belvirexTrackerPreferences.get().getBoolean(HAS_LAUNCHED, false)
            } catch (e: ExecutionException) {
                false
            } catch (e: InterruptedException) {
                false
            }
        }
        return isFirstAppLaunch!!
    }

    /**
     * Stores the inverse of the argument, so setFirstLaunch(true) writes HAS_LAUNCHED false. After
     * a successful write the cache holds false, so isFirstLaunch() reports false for the rest of
     * the process. On a load failure neither storage nor cache changes.
     */
    @Synchronized
    fun setFirstLaunch(isFirstLaunch: Boolean) {
        try {
            val editor = belvirexTrackerPreferences.get().edit()
            editor.putBoolean(HAS_LAUNCHED, !isFirstLaunch)
            writeEdits(editor)
            isFirstAppLaunch = false
        } catch (e: ExecutionException) {
            TPLog.e(LOGTAG, "Couldn't write internal Belvirex Tracker shared preferences.", e.cause)
        } catch (e: InterruptedException) {
            TPLog.e(LOGTAG, "Couldn't write internal Belvirex Tracker shared preferences.", e)
        }
    }

    /**
     * Reads the boolean stored under the token itself as the key, which is false when it is absent
     * or the store cannot load. After setIsIntegrated(token) writes true under the same key, this
     * returns true.
     */
    @Synchronized
    fun isFirstIntegration(token: String?): Boolean {
        var isFirstIntegration = false
        try {
            isFirstIntegration = belvirexTrackerPreferences.get().getBoolean(token, false)
        } catch (e: ExecutionException) {
            TPLog.e(LOGTAG, "Couldn't read internal Belvirex Tracker shared preferences.", e.cause)
        } catch (e: InterruptedException) {
            TPLog.e(LOGTAG, "Couldn't read internal Belvirex Tracker from shared preferences.", e)
        }
        return isFirstIntegration
    }

    @Synchronized
    fun setIsIntegrated(token: String?) {
        try {
            val editor = belvirexTrackerPreferences.get().edit()
            editor.putBoolean(token, true)
            writeEdits(editor)
        } catch (e: ExecutionException) {
            TPLog.e(LOGTAG, "Couldn't write internal Belvirex Tracker shared preferences.", e.cause)
        } catch (e: InterruptedException) {
            TPLog.e(LOGTAG, "Couldn't write internal Belvirex Tracker from shared preferences.", e)
        }
    }

    @Synchronized
    fun getOptOutTracking(token: String): Boolean {
        // The first result is cached for the whole instance. Later calls return it even when they
        // pass a different token. A failed read counts as not opted out.
        if (isUserOptOut == null) {
            readOptOutFlag(token)
        }
        return isUserOptOut ?: false
    }

    private fun readIdentities() {
        var prefs: SharedPreferences? = null
        try {
            prefs = loadStoredPreferences.get()
        } catch (e: ExecutionException) {
            TPLog.e(LOGTAG, "Cannot read distinct ids from sharedPreferences.", e.cause)
        } catch (e: InterruptedException) {
            TPLog.e(LOGTAG, "Cannot read distinct ids from sharedPreferences.", e)
        }

        // On a load failure identitiesLoaded stays false, so both ids read as null and the next
        // getter call tries again.
        if (null == prefs) {
            return
        }

        firstSessionIdAttr = prefs.getString(FIRST_SESSION_ID, null)

        readEncryptableIdentities(prefs)

        // On a fresh install ANONYMOUS_ID is absent, so a new UUID is made and written at once,
        // and later loads find it in storage. If the stored value could be neither decrypted nor
        // parsed, this replaces it.
        if (null == anonymousIdAttr) {
            anonymousIdAttr = UUID.randomUUID().toString()
            writeIdentities()
        }

        identitiesLoaded = true
    }

    private fun readEncryptableIdentities(prefs: SharedPreferences?) {
        if (prefs == null) {
            return
        }

        val storedAnonymousId = prefs.getString(ANONYMOUS_ID, null)

        // The stored value is first treated as EncryptedData JSON. If decryption throws or gives
        // null, it is parsed as a plain UUID, the form writeIdentities stores below API 23.
        // UUID.toString renders it with lowercase hex. If both attempts fail, the id stays null.
        if (null != storedAnonymousId) {
            try {
                anonymousIdAttr = decryptEncryptedDataJson(storedAnonymousId)
            } catch (e: Exception) {
                TPLog.e(LOGTAG, "Cannot decrypt keys.", e)
            }

            if (null == anonymousIdAttr) {
                try {
                    anonymousIdAttr = UUID.fromString(storedAnonymousId).toString()
                } catch (e: Exception) {
                    TPLog.e(LOGTAG, "Cannot read UUID keys.", e)
                }
            }
        }
    }

    private fun decryptEncryptedDataJson(json: String): String? {
        val data = gson.fromJson(json, EncryptedData::class.java)
        return cipherHelper.decrypt(data)
    }

    /**
     * The key is opt_out_ followed by the token, so token abc reads opt_out_abc, defaulting to
     * false. On a load failure isUserOptOut stays null and the next getOptOutTracking call
     * retries.
     */
    private fun readOptOutFlag(token: String) {
        var prefs: SharedPreferences? = null
        try {
            prefs = belvirexTrackerPreferences.get()
        } catch (e: ExecutionException) {
            TPLog.e(LOGTAG, "Cannot read opt out flag from sharedPreferences.", e.cause)
        } catch (e: InterruptedException) {
            TPLog.e(LOGTAG, "Cannot read opt out flag from sharedPreferences.", e)
        }

        if (null == prefs) {
            return
        }

        isUserOptOut = prefs.getBoolean("opt_out_$token", false)
    }

    private fun writeIdentities() {
        try {
            val prefsEditor = loadStoredPreferences.get().edit()
            // From API 23 the anonymous id is stored as encrypted EncryptedData JSON, using the
            // key name as the cipher alias. Below that the plain UUID is stored, which the UUID
            // fallback in readEncryptableIdentities reads back.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                prefsEditor.putString(ANONYMOUS_ID, toEncryptedDataJson(anonymousIdAttr!!, ANONYMOUS_ID))
            } else {
                prefsEditor.putString(ANONYMOUS_ID, anonymousIdAttr)
            }
            // Both ids are rewritten on every call. A null first session id removes its key, since
            // SharedPreferences treats putString with null as remove.
            prefsEditor.putString(FIRST_SESSION_ID, firstSessionIdAttr)
            writeEdits(prefsEditor)
        } catch (e: ExecutionException) {
            TPLog.e(LOGTAG, "Can't write identities to shared preferences.", e.cause)
        } catch (e: InterruptedException) {
            TPLog.e(LOGTAG, "Can't write identities to shared preferences.", e)
        } catch (e: JsonIOException) {
            TPLog.e(LOGTAG, "Can't encrypt keys.", e)
        }
    }

    private fun toEncryptedDataJson(value: String, alias: String): String {
        val data = cipherHelper.encrypt(value, alias)
        return gson.toJson(data, EncryptedData::class.java)
    }

    // Cached values
    private var anonymousIdAttr: String? = null
    private var firstSessionIdAttr: String? = null
    /**
     * A null value means not read yet, or the read failed. The first non-null result is kept for
     * the life of the instance.
     */
    private var isUserOptOut: Boolean? = null
    private var identitiesLoaded: Boolean = false

    companion object {
        private const val LOGTAG = "BelvirexTrackerAPI.PIdentity"
        private const val FIRST_SESSION_ID = "first_session_id"
        private const val HAS_LAUNCHED = "has_launched"
        private const val ANONYMOUS_ID = "anonymous_id"
        private var isFirstAppLaunch: Boolean? = null

        /**
         * apply() updates the in-memory preferences at once and writes to disk in the background,
         * so reads see the change immediately even if the disk write has not finished.
         */
        private fun writeEdits(editor: SharedPreferences.Editor) {
            editor.apply()
        }
    }
}
