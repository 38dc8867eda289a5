package com.belvirex.tracker.metrics

import android.app.Activity
import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.os.Looper
import com.belvirex.tracker.stubs.AndroidKeyStoreStub
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Starts the tracker as an app does, in a fresh process state, and reads what it queued or sent.
 */
object TrackerTestSupport {
    val app: Application get() = RuntimeEnvironment.getApplication()

    fun newTracker(baseUrl: String): BelvirexTrackerAPI {
        resetProcessState()
        AndroidKeyStoreStub.install()
        return BelvirexTrackerAPI.getInstance(app, "app-1", "organic", baseUrl, "ext-7", "bx-3", "abc123", false)!!
    }

    /** What a new process would have: no session started, no launch read yet. */
    private fun resetProcessState() {
        val callbacks = BelvirexTrackerActivityLifecycleCallbacks::class.java
        setStatic(callbacks, "hasStartedFirstSession", false)
        setStatic(callbacks, "startSessionTime", null)
        setStatic(callbacks, "backgroundTime", 0L)
        setStatic(PersistentIdentity::class.java, "isFirstAppLaunch", null)
    }

    private fun setStatic(type: Class<*>, name: String, value: Any?) {
        type.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
    }

    fun resumedActivity(): ActivityController<Activity> = Robolectric.buildActivity(Activity::class.java).setup()

    /** Pauses the activity and lets the tracker's background check run. */
    fun background(activity: ActivityController<Activity>) {
        activity.pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BelvirexTrackerActivityLifecycleCallbacks.CHECK_DELAY))
        idleWorker()
    }

    /** Brings the activity back to the foreground and lets the tracker react. */
    fun foreground(activity: ActivityController<Activity>) {
        activity.resume()
        shadowOf(Looper.getMainLooper()).idle()
        idleWorker()
    }

    /** Waits until the worker thread has handled every message that is due. */
    fun idleWorker() {
        val messages = AnalyticsMessages.getInstance(app)
        val worker = AnalyticsMessages::class.java.getDeclaredField("worker").apply { isAccessible = true }.get(messages)
        val handler = worker.javaClass.getDeclaredField("handler").apply { isAccessible = true }.get(worker) as Handler
        shadowOf(handler.looper).idle()
    }

    /** Advances the clock, so that the worker's delayed messages come due, and lets them run. */
    fun advanceClock(duration: Duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration)
        idleWorker()
    }

    /** The events waiting in the SQLite queue, oldest first. */
    fun queuedEvents(): List<JSONObject> =
        SQLiteDatabase.openDatabase(app.getDatabasePath("belvirex").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT data FROM events ORDER BY _id", null).use { cursor ->
                generateSequence { if (cursor.moveToNext()) JSONObject(cursor.getString(0)).getJSONObject("properties") else null }.toList()
            }
        }

    /** The events in the batches that the server received, in order. */
    fun sentEvents(batches: List<String>): List<JSONObject> = batches.flatMap { batch ->
        JSONObject(batch).getJSONArray("events").let { array -> (0 until array.length()).map { array.getJSONObject(it) } }
    }

    fun List<JSONObject>.ofType(eventType: String) = filter { it.getString("event_type") == eventType }

    /** A union value as Avro writes it, {"string": "x"}, read back as its plain value. */
    fun JSONObject.union(key: String): Any? = optJSONObject(key)?.let { it.get(it.keys().next()) }

    fun JSONArray.strings() = (0 until length()).map { getString(it) }
}
