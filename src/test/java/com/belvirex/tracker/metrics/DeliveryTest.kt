/*
 * Drives the tracker against a local IngestionServer and checks when its SQLite event queue goes
 * out: on going to the background, on reaching the bulk limit, after the flush interval, and after
 * refused sends, with Retry-After or doubling backoff. Each test starts a fresh tracker through
 * TrackerTestSupport. It then moves the Robolectric clock and the worker's looper by hand, so the
 * assertions read the server's batches and the remaining rows only after idleWorker or
 * advanceClock has let the worker run.
 */
package com.belvirex.tracker.metrics

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import com.belvirex.tracker.metrics.TrackerTestSupport.advanceClock
import com.belvirex.tracker.metrics.TrackerTestSupport.app
import com.belvirex.tracker.metrics.TrackerTestSupport.background
import com.belvirex.tracker.metrics.TrackerTestSupport.idleWorker
import com.belvirex.tracker.metrics.TrackerTestSupport.newTracker
import com.belvirex.tracker.metrics.TrackerTestSupport.ofType
import com.belvirex.tracker.metrics.TrackerTestSupport.queuedEvents
import com.belvirex.tracker.metrics.TrackerTestSupport.resumedActivity
import com.belvirex.tracker.metrics.TrackerTestSupport.sentEvents
import com.belvirex.tracker.stubs.IngestionServer
import java.net.ServerSocket
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeliveryTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server on a free
     * loopback port, stopped again after it.
     */
    private val server = IngestionServer()

    @After
    fun stopServer() = server.close()

    private fun types(batches: List<String>) = sentEvents(batches).map { it.getString("event_type") }

    @Test
    fun goingToTheBackgroundSendsTheQueueAndEmptiesIt() {
        val tracker = newTracker(server.baseUrl)
        val activity = resumedActivity()
        tracker.trackCustomBlockViewed("blk-1", null, 2)
        // The worker has stored the event, but no send trigger has fired yet, so the server must
        // still have nothing.
        idleWorker()
        assertEquals(listOf<String>(), server.batches)

        background(activity)

        // The three events queued by the resume come first, in queue order, then the tracked
        // block.
        assertEquals(listOf("SessionStarted", "AppInstalled", "AppOpened", "CustomBlockViewed"), types(server.batches))
        assertEquals(listOf<Any>(), queuedEvents())
        // The worker asked this server for the public address and put it in every event.
        sentEvents(server.batches).forEach { assertEquals("127.0.0.1", it.getJSONObject("device_properties").getString("ip")) }
    }

    @Test
    fun reachingTheBulkLimitSendsAtOnce() {
        val tracker = newTracker(server.baseUrl)
        resumedActivity()
        val limit = TPConfig.getInstance(app).bulkUploadLimit
        // Resuming queued three events, so limit - 4 blocks leave limit - 1 rows, one short of the
        // trigger; were the limit 40, that is 3 + 36 = 39 rows and no request.
        repeat(limit - 4) { tracker.trackCustomBlockViewed("blk-$it", null, it) }
        idleWorker()
        assertEquals(0, server.requests)

        // This block makes the row count equal to the limit, which sends the whole queue without a
        // flush interval or a background.
        tracker.trackCustomBlockViewed("last", null, 0)
        idleWorker()

        assertEquals(limit, sentEvents(server.batches).size)
        assertEquals(listOf<Any>(), queuedEvents())
    }

    @Test
    fun theQueueIsSentAfterTheFlushInterval() {
        newTracker(server.baseUrl)
        resumedActivity()
        idleWorker()
        val flushInterval = Duration.ofMillis(TPConfig.getInstance(app).flushInterval)

        // One second short of the interval nothing has gone out, so the send is tied to the
        // interval and not to the resume.
        advanceClock(flushInterval.minusSeconds(1))
        assertEquals(0, server.requests)
        advanceClock(Duration.ofSeconds(1))

        assertEquals(listOf("SessionStarted", "AppInstalled", "AppOpened"), types(server.batches))
        assertEquals(listOf<Any>(), queuedEvents())
    }

    @Test
    fun aRefusedBatchStaysQueuedAndIsRetriedNoSoonerThanRetryAfter() {
        newTracker(server.baseUrl)
        val activity = resumedActivity()
        // The server now answers 503 with Retry-After 150, so the send on going to the background
        // is refused and its three rows stay.
        server.unavailableRetryAfter = "150"

        background(activity)
        assertEquals(1, server.requests)
        assertEquals(3, queuedEvents().size)

        server.unavailableRetryAfter = null
        // The backoff's first step is one minute; Retry-After asks for more.
        advanceClock(Duration.ofSeconds(149))
        assertEquals(1, server.requests)
        advanceClock(Duration.ofSeconds(1))

        // The retry comes at exactly 150 seconds and, with the server now accepting, the same
        // three rows go out.
        assertEquals(2, server.requests)
        assertEquals(listOf("SessionStarted", "AppInstalled", "AppOpened"), types(server.batches))
        assertEquals(listOf<Any>(), queuedEvents())
    }

    @Test
    fun aFailedSendIsRetriedWithDoublingBackoff() {
        newTracker(server.baseUrl)
        val activity = resumedActivity()
        // Retry-After 0 asks for no wait, so the worker's own backoff sets the retry times, and
        // every send stays refused.
        server.unavailableRetryAfter = "0"

        background(activity)
        advanceClock(Duration.ofMinutes(1))
        assertEquals(2, server.requests)
        // The next step doubles to two minutes: 119 more seconds bring no request, and the 120th
        // brings the third.
        advanceClock(Duration.ofSeconds(119))
        assertEquals(2, server.requests)
        advanceClock(Duration.ofSeconds(1))
        assertEquals(3, server.requests)
        assertEquals(3, queuedEvents().size)
    }

    @Test
    fun offlineNothingIsSentAndTheRowsStay() {
        newTracker(server.baseUrl)
        val activity = resumedActivity()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the worker makes no request at all, rather than a refused one.
        shadowOf(connectivity).setActiveNetworkInfo(null)

        background(activity)

        assertEquals(0, server.requests)
        assertEquals(3, queuedEvents().size)
    }

    @Test
    fun aLongQueueGoesOutInBatchesOfFifty() {
        val tracker = newTracker(server.baseUrl)
        val activity = resumedActivity()
        val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetworkInfo
        shadowOf(connectivityManager).setActiveNetworkInfo(null)
        repeat(57) { tracker.trackCustomBlockViewed("blk-$it", null, it) }
        idleWorker()
        // The 57 blocks and the three events from the resume make 60 rows, all still queued
        // because the device is offline.
        assertEquals(60, queuedEvents().size)

        shadowOf(connectivityManager).setActiveNetworkInfo(network)
        background(activity)

        // The 60 rows go out as a batch of 50 followed by one of the 10 that are left.
        assertEquals(listOf(50, 10), server.batches.map { JSONObject(it).getJSONArray("events").length() })
        assertEquals(listOf<Any>(), queuedEvents())
    }

    @Test
    fun anOptedOutTokenQueuesAndSendsNothing() {
        // Written before newTracker, so that the tracker starts opted out for the token "default
        // token".
        app.getSharedPreferences("com.belvirex.tracker.metrics.BelvirexTracker", Context.MODE_PRIVATE)
            .edit().putBoolean("opt_out_default token", true).commit()
        val tracker = newTracker(server.baseUrl)
        val activity = resumedActivity()
        tracker.trackCustomBlockViewed("blk-1", null, 2)

        background(activity)

        assertEquals(listOf<Any>(), queuedEvents())
        assertEquals(0, server.requests)
    }

    @Test
    fun expiredRowsArePurgedWhenTheWorkerStarts() {
        val adapter = TPDbAdapter(app)
        adapter.addJSON(JSONObject().put("properties", JSONObject()), "default token", TPDbAdapter.Table.EVENTS, false)
        val expiration = TPConfig.getInstance(app).dataExpiration
        SQLiteDatabase.openDatabase(app.getDatabasePath("belvirex").path, null, 0).use {
            // Moves the row's creation time back by the expiration plus 1000, so it is 1000 units
            // of created_at past the expiration.
            it.execSQL("UPDATE events SET created_at = created_at - ?", arrayOf(expiration + 1000))
        }

        newTracker(server.baseUrl)
        // No activity was resumed, so no session event was queued and an empty queue shows that
        // the old row was purged.
        idleWorker()

        assertEquals(listOf<Any>(), queuedEvents())
    }

    @Test
    fun theAddressFallsBackWhenTheServerCannotBeAsked() {
        // Port 0 picks a free port, and closing the socket leaves nothing listening there, so
        // every request to it is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        newTracker("http://127.0.0.1:$closedPort/")
        resumedActivity()
        idleWorker()

        val sessionStarted = queuedEvents().ofType("SessionStarted").single()
        assertEquals("0.0.0.0", sessionStarted.getJSONObject("device_properties").getString("ip"))
    }
}
