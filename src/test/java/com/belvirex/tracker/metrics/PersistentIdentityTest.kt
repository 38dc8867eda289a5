/*
 * Checks how PersistentIdentity keeps the anonymous id in the "identity" preferences: stored
 * encrypted with a key from the keystore stub, read back by a new instance as a restarted process
 * would, accepted as a plain UUID, or replaced when unreadable. A flags future that fails is
 * checked to count as not opted out.
 */
package com.belvirex.tracker.metrics

import android.content.Context
import com.belvirex.tracker.metrics.TrackerTestSupport.app
import com.belvirex.tracker.stubs.AndroidKeyStoreStub
import java.util.UUID
import java.util.concurrent.CompletableFuture
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PersistentIdentityTest {
    private val storedPreferences get() = app.getSharedPreferences("identity", Context.MODE_PRIVATE)

    /** A PersistentIdentity as a new process makes it over the same stored preferences. */
    private fun restart() = PersistentIdentity(
        CompletableFuture.completedFuture(storedPreferences),
        CompletableFuture.completedFuture(app.getSharedPreferences("flags", Context.MODE_PRIVATE))
    )

    /**
     * Installed before each test because the stored id names a keystore key alias.
     */
    @Before
    fun installKeystore() = AndroidKeyStoreStub.install()

    @Test
    fun theAnonymousIdIsStoredEncryptedAndKeptAcrossRestarts() {
        val anonymousId = restart().anonymousId!!
        // Throws unless the id has UUID form, which makes this line the assertion.
        UUID.fromString(anonymousId)

        val stored = JSONObject(storedPreferences.getString("anonymous_id", null)!!)
        assertEquals("anonymous_id", stored.getString("keyAlias"))
        assertEquals(12, stored.getJSONArray("iv").length())
        // The plain id appears nowhere in the stored JSON, only its encrypted form.
        assertFalse(stored.toString().contains(anonymousId))

        assertEquals(anonymousId, restart().anonymousId)
    }

    @Test
    fun anIdStoredAsAPlainUuidIsStillRead() {
        storedPreferences.edit().putString("anonymous_id", "0F8FAD5B-D9CB-469F-A165-70867728950E").commit()

        // The upper-case stored form comes back lower-case.
        assertEquals("0f8fad5b-d9cb-469f-a165-70867728950e", restart().anonymousId)
    }

    @Test
    fun anUnreadableStoredIdIsReplacedByANewOne() {
        storedPreferences.edit().putString("anonymous_id", "not an id").commit()

        val anonymousId = restart().anonymousId!!

        UUID.fromString(anonymousId)
        // The new id overwrites the bad value in storage, and the next restart reads it back.
        assertNotEquals("not an id", storedPreferences.getString("anonymous_id", null))
        assertEquals(anonymousId, restart().anonymousId)
    }

    @Test
    fun unreadableFlagPreferencesCountAsNotOptedOut() {
        val identity = PersistentIdentity(
            CompletableFuture.completedFuture(storedPreferences),
            CompletableFuture.failedFuture(IllegalStateException("no preferences"))
        )

        assertFalse(identity.getOptOutTracking("default token"))
    }
}
