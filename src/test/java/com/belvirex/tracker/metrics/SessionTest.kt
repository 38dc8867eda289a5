/*
 * Checks how the tracker's activity callbacks start and keep sessions: which events the first
 * resume queues, how setter values land in SessionStarted, and when a return from the background
 * keeps the session or replaces it. Going to the background sends and empties the queue, so the
 * events read after foreground are only those that the return queued.
 */
package com.belvirex.tracker.metrics

import com.belvirex.tracker.events.NotificationType
import com.belvirex.tracker.metrics.TrackerTestSupport.advanceClock
import com.belvirex.tracker.metrics.TrackerTestSupport.background
import com.belvirex.tracker.metrics.TrackerTestSupport.foreground
import com.belvirex.tracker.metrics.TrackerTestSupport.idleWorker
import com.belvirex.tracker.metrics.TrackerTestSupport.newTracker
import com.belvirex.tracker.metrics.TrackerTestSupport.queuedEvents
import com.belvirex.tracker.metrics.TrackerTestSupport.resumedActivity
import com.belvirex.tracker.metrics.TrackerTestSupport.union
import com.belvirex.tracker.stubs.IngestionServer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The tracker's own classes run instrumented here, so that their clock is the one the test advances.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.belvirex.tracker.metrics"])
class SessionTest {
    private val server = IngestionServer()

    @After
    fun stopServer() = server.close()

    private fun types() = queuedEvents().map { it.getString("event_type") }

    @Test
    fun theFirstResumeStartsASessionWithTheSettersValues() {
        val tracker = newTracker(server.baseUrl)
        // Set before the first resume, so each value must appear in the events that the resume
        // queues.
        tracker.updateSource("push")
        tracker.setShopifyUserId("u-1")
        tracker.setShopCurrency("EUR")
        tracker.setNotificationData("n-1", NotificationType.dashboard, "ext-n-1")
        tracker.setUTMParams("news", "email", "spring", "banner", "shoes")

        resumedActivity()
        idleWorker()

        assertEquals(listOf("SessionStarted", "AppInstalled", "AppOpened"), types())
        // The resume queued exactly these three, in this order, which the destructuring relies on.
        val (started, installed, opened) = queuedEvents()
        val session = started.getJSONObject("session_properties")
        assertEquals("push", session.union("session_source"))
        // The first session of the install is "New"; a restarted one is "Returning".
        assertEquals("New", session.getString("session_type"))
        assertEquals("n-1", session.union("notification_id"))
        assertEquals("dashboard", session.union("notification_type"))
        assertEquals("spring", session.union("utm_campaign"))
        assertEquals("ext-n-1", session.union("external_notification_id"))
        assertEquals("EUR", started.getJSONObject("app_properties").union("currency_code"))
        val shopify = started.getJSONObject("shopify_properties")
        assertEquals("u-1", shopify.union("shopify_user_id"))
        // Setting a Shopify user id marks the user as logged in.
        assertTrue(shopify.getBoolean("is_logged_in"))
        assertEquals(session.getString("session_id"), started.getJSONObject("event_properties").union("session_id"))
        assertEquals("push", opened.getJSONObject("event_properties").union("app_open_source"))
        // AppInstalled leaves the source out of its session properties.
        assertEquals(null, installed.getJSONObject("session_properties").union("session_source"))
    }

    @Test
    fun aShortBackgroundKeepsTheSessionAndReportsAnotherOpen() {
        newTracker(server.baseUrl)
        val activity = resumedActivity()
        idleWorker()
        // The session id also sits at the top level of each queued event's properties.
        val sessionId = queuedEvents().first().getString("session_id")

        background(activity)
        // Five minutes in the background stays under the restart threshold, so the same session
        // continues.
        advanceClock(Duration.ofMinutes(5))
        foreground(activity)

        val events = queuedEvents()
        // Only AppOpened is queued: going to the background had sent the earlier rows, and the
        // return added no SessionStarted.
        assertEquals(listOf("AppOpened"), types())
        assertEquals(sessionId, events.single().getString("session_id"))
    }

    @Test
    fun aLongBackgroundRestartsTheSessionFromDirect() {
        val tracker = newTracker(server.baseUrl)
        tracker.updateSource("push")
        tracker.setNotificationData("n-1", NotificationType.message_flow, null)
        tracker.setUTMParams("news", null, "spring", null, null)
        val activity = resumedActivity()
        idleWorker()
        val firstSessionId = queuedEvents().first().getString("session_id")

        background(activity)
        // Exactly the threshold already ends the session, so a background as long as the maximum
        // counts as expired.
        advanceClock(Duration.ofMillis(TPConfig.getInstance(activity.get()).maxBackgroundSessionDuration))
        foreground(activity)

        assertEquals(listOf("SessionStarted", "AppOpened"), types())
        val session = queuedEvents().first().getJSONObject("session_properties")
        assertNotEquals(firstSessionId, session.getString("session_id"))
        // The new session drops the push source, notification and UTM values set before the first
        // session and starts from "direct".
        assertEquals("direct", session.union("session_source"))
        assertEquals("Returning", session.getString("session_type"))
        assertEquals(null, session.union("notification_id"))
        assertEquals(null, session.union("utm_campaign"))
    }

    @Test
    fun aLongBackgroundAfterADayInTheForegroundAlsoRestartsTheSession() {
        newTracker(server.baseUrl)
        val activity = resumedActivity()
        idleWorker()
        val firstSessionId = queuedEvents().first().getString("session_id")
        val config = TPConfig.getInstance(activity.get())

        // The clock passes the session timeout while the activity stays resumed, so the session's
        // start is already that old when the background begins.
        advanceClock(Duration.ofMillis(config.sessionTimeoutDuration + 1))
        background(activity)
        // A full background duration follows, as in the test above, so the return starts a new
        // session.
        advanceClock(Duration.ofMillis(config.maxBackgroundSessionDuration))
        foreground(activity)

        assertEquals(listOf("SessionStarted", "AppOpened"), types())
        assertNotEquals(firstSessionId, queuedEvents().first().getString("session_id"))
    }
}
