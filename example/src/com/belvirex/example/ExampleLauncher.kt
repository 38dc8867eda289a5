package com.belvirex.example

import android.content.Intent
import android.os.Looper
import com.belvirex.tracker.stubs.AndroidKeyStoreStub
import com.belvirex.tracker.stubs.IngestionServer
import java.time.Duration
import kotlin.system.exitProcess
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs StoreActivity under Robolectric as Android would, against the ingestion server stand-in,
 * and prints the events that the server received.
 */
fun main() {
    val result = JUnitCore().run(StoreAppRun::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
class StoreAppRun {
    @Test
    fun run() {
        AndroidKeyStoreStub.install()
        IngestionServer().use { server ->
            val intent = Intent(RuntimeEnvironment.getApplication(), StoreActivity::class.java)
                .putExtra(StoreActivity.EXTRA_SERVER_URL, server.baseUrl)
            val activity = Robolectric.buildActivity(StoreActivity::class.java, intent).setup()

            // The user leaves the app: once the tracker's background check has run, it sends the queue.
            activity.pause()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val deadline = System.currentTimeMillis() + 10_000
            while (server.batches.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)

            println("Events received by the ingestion server at ${server.baseUrl}:")
            for (batch in server.batches) {
                val events = JSONObject(batch).getJSONArray("events")
                for (i in 0 until events.length()) println("  " + describe(events.getJSONObject(i)))
            }
            check(server.batches.isNotEmpty()) { "the server received nothing" }
        }
    }

    /** The event type, then its properties that have a value, with Avro's union wrappers taken off. */
    private fun describe(event: JSONObject): String {
        val properties = event.getJSONObject("event_properties")
        val values = properties.keys().asSequence().filter { !properties.isNull(it) }.map { key ->
            val value = properties.get(key)
            "$key=" + if (value is JSONObject) value.get(value.keys().next()) else value
        }.filter { !it.startsWith("event_id=") && !it.startsWith("session_id=") }
        val currency = event.getJSONObject("app_properties").optJSONObject("currency_code")?.get("string")
        return "${event.getString("event_type")}: " + (values + "currency=$currency").joinToString(", ")
    }
}
