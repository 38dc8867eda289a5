/*
 * Queues analytics events in a local database and uploads them in batches, with all of the work
 * done on one background HandlerThread. The public methods wrap each request in an Android Message
 * (fetch the public IP, enqueue an event, flush) and pass it to Worker.runMessage, which posts it
 * to AnalyticsMessageHandler while holding a lock. The handler opens the database on its first
 * message, stores events, and after each message either uploads at once (bulk limit or
 * out-of-memory code) or schedules a delayed flush. A failed batch stays in the database and a
 * retry flush is scheduled with backoff. A RuntimeException in the handler stops the looper, and
 * every message after that is dropped.
 */
package com.belvirex.tracker.metrics

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.Process
import com.belvirex.tracker.events.EventType
import com.belvirex.tracker.util.ConnectivityHelper
import com.belvirex.tracker.util.HttpRemoteEventsService
import com.belvirex.tracker.util.IpAddressService
import com.belvirex.tracker.util.RemoteEventsService
import com.belvirex.tracker.util.TPConstants
import com.belvirex.tracker.util.TPLog
import java.io.IOException
import java.net.SocketTimeoutException
import kotlin.math.pow
import org.json.JSONException
import org.json.JSONObject

/**
 * Manage communication of events with the internal database and the Belvirex Tracker servers.
 *
 * The work is done on a background worker thread, off the UI thread.
 */

open class AnalyticsMessages(context: Context) {
    /**
     * Read on the worker thread for flushInterval, dataExpiration and bulkUploadLimit.
     */
    private val config: TPConfig
    private val worker: Worker
    protected val context: Context

    /*
     * After construction these fields are only used by the background
     * Worker, so they have no synchronized accessors.
     */
    private val systemInformation: SystemInformation
    /**
     * The last radio type seen. It is compared on each enqueue, and a change triggers a public IP
     * reload.
     */
    private var currentRadioType : RadioType

    inner class Worker {

        /**
         * Stays -1 until the first flush, so updateFlushFrequency skips averaging on its first
         * call.
         */
        private var lastFlushTime = -1L

        private var flushCount: Long = 0
        private var aveFlushFrequency: Long = 0
        /**
         * Set to null after a fatal handler exception. It is read and written only under
         * handlerLock, so runMessage can tell that the worker is dead.
         */
        private var handler : Handler? = null
        private val handlerLock = Any()


        inner class AnalyticsMessageHandler(looper: Looper) : Handler(looper) {
            // Copied once when the handler is created. A negative value turns off the delayed
            // flushes that handleMessage schedules.
            private val flushInterval: Long
            private var dbAdapter: TPDbAdapter? = null
            // Delay in ms before the next retry flush. It starts from the server's retry-after
            // value, is raised to the exponential backoff and is capped at 10 minutes.
            private var trackEngageRetryAfter: Long = 0
            // Counts consecutive failed uploads. While it is above zero the bulk-upload path is
            // skipped, so the scheduled retry decides when to send. A successful batch resets it.
            private var failedRetries: Int = 0

            init {
                flushInterval = config.flushInterval
            }

            override fun handleMessage(msg: Message) {
                // The database is opened on the worker thread at the first message. Events older
                // than now minus dataExpiration are deleted only at that point.
                if (dbAdapter == null) {
                    dbAdapter = makeDbAdapter(context)
                    dbAdapter?.cleanupEvents(System.currentTimeMillis() - config.dataExpiration, TPDbAdapter.Table.EVENTS)
                }

                try {
                    var queueCount = TPDbAdapter.DB_UNDEFINED_CODE // Make sure it is low enough not to cause Bulk Upload or trigger a new flush message to be set.

                    var token : String? = null

                    when (msg.what) {
                        FETCH_PUBLIC_IP -> {
                            loadPublicIp()
                        }

                        ENQUEUE_EVENTS -> {
                            // The IP lookup runs synchronously on this thread, so an enqueue that
                            // sees a new radio type waits for the network call.
                            reloadPublicIpIfRadioTypeChanged()
                            val eventDescription = msg.obj as EventDescription

                            try {
                                val message = prepareEventObject(eventDescription)

                                logAboutMessageToBelvirex("Queuing event for sending later")
                                logAboutMessageToBelvirex("    $message")
                                token = eventDescription.token
                                val adapter = dbAdapter
                                if (adapter != null) {
                                    // addJSON returns the new queue size or an error code such as
                                    // DB_OUT_OF_MEMORY_ERROR, and that value drives the flush
                                    // decision below.
                                    queueCount = adapter.addJSON(message, token, TPDbAdapter.Table.EVENTS, eventDescription.isAutomatic)
                                }

                            } catch (e: JSONException) {
                                // The event is dropped. Because token is assigned only after
                                // prepareEventObject succeeds, it stays null and no flush is
                                // scheduled for this message.
                                TPLog.e(LOGTAG, "Exception tracking event ${eventDescription.eventType.name}", e)
                            }
                        }

                        FLUSH_QUEUE -> {
                            logAboutMessageToBelvirex("Flushing queue due to scheduled or forced flush")
                            updateFlushFrequency()
                            // postToServer and the retry path always put the token String in obj.
                            token = msg.obj as String
                            sendAllData(dbAdapter, token)
                        }

                        else -> {
                            TPLog.e(LOGTAG, "Unexpected message received by Belvirex Tracker worker: $msg")
                        }
                    }

                    // Uploads immediately when the queue reaches bulkUploadLimit or the database
                    // reports out of memory, but only when no retry is pending and a token is
                    // known. For example, with a limit of 40, an addJSON result of 40 sends at
                    // once. FLUSH_QUEUE messages leave queueCount at the undefined code, so they
                    // never reach this branch again.
                    if ((queueCount >= config.bulkUploadLimit || queueCount == TPDbAdapter.DB_OUT_OF_MEMORY_ERROR) && failedRetries <= 0 && token != null) {
                        logAboutMessageToBelvirex("Flushing queue due to bulk upload limit ($queueCount) for project $token")
                        updateFlushFrequency()
                        sendAllData(dbAdapter, token)
                    } else if (queueCount > 0 && !hasMessages(FLUSH_QUEUE, token)) {
                        logAboutMessageToBelvirex("Queue depth $queueCount - Adding flush in $flushInterval")
                        // The hasMessages check is a courtesy for the common case
                        // of delayed flushes already enqueued.
                        if (flushInterval >= 0) {
                            val message = Message.obtain().apply {
                                what = FLUSH_QUEUE
                                obj = token
                                // handleMessage never reads arg1. This value matches what
                                // postToServer sets for the default FlushDescription.
                                arg1 = 1
                            }

                            sendMessageDelayed(message, flushInterval)
                        }
                    }
                } catch (e: RuntimeException) {
                    TPLog.e(LOGTAG, "Worker threw an unhandled exception", e)

                    // Clearing handler under the lock makes runMessage drop every later message.
                    // Looper.quit discards the messages still queued, including delayed flushes.
                    synchronized(handlerLock) {
                        handler = null
                        try {
                            Looper.myLooper()?.quit()
                            TPLog.e(LOGTAG, "Belvirex Tracker will not process any more analytics messages", e)
                        } catch (tooLate: Exception) {
                            TPLog.e(LOGTAG, "Could not halt looper", tooLate)
                        }
                    }
                }
            }

            private fun sendAllData(dbAdapter: TPDbAdapter?, token: String) {
                val context = this@AnalyticsMessages.context
                // When offline nothing is sent and no retry is scheduled. The events wait in the
                // database for the next enqueue or flush.
                if (!ConnectivityHelper.isOnline(context)) {
                    logAboutMessageToBelvirex("Not flushing data to Belvirex Tracker because the device is not connected to the internet.")
                } else {
                    sendData(dbAdapter, token)
                }
            }

            // Sends the queued events to the backend batch by batch until the queue is empty or a batch fails.
            private fun sendData(dbAdapter: TPDbAdapter?, token: String) {
                val eventsTable = TPDbAdapter.Table.EVENTS

                // The result is used as an array: index 0 is the last row id of the batch, index 1
                // is the JSON text of the events and index 2 is the number of queued events.
                var eventsData = dbAdapter?.generateDataString(eventsTable, token, true)
                var eventsQueueCount: Int = if (eventsData != null) Integer.valueOf(eventsData[2]) else 0

                loop@ while (eventsData != null && eventsQueueCount > 0) {
                    val lastId = eventsData!![0]
                    val data = "{\"events\":" + eventsData!![1] + "}"

                    var deleteEvents = true // Stays true on out-of-memory failures, so the batch is dropped.

                    try {
                        // A false return takes the same retry path as the network exceptions
                        // below.
                        deleteEvents = eventsTrackerService.trackEvents(data)

                        // The first success after failures clears the counter and removes pending
                        // retry flushes, so normal scheduling resumes.
                        if (deleteEvents && failedRetries > 0) {
                            failedRetries = 0
                            removeMessages(FLUSH_QUEUE,token)
                        }
                    } catch (e: OutOfMemoryError) {
                        TPLog.e(LOGTAG, "Out of memory when tracking events", e)
                    } catch (e: RemoteEventsService.ServiceUnavailableException) {
                        logAboutMessageToBelvirex("Cannot track events", e)
                        // The server's retry-after is given in seconds. Stored in ms, it sets the
                        // floor for the backoff below.
                        trackEngageRetryAfter = e.retryAfter * 1000L
                        deleteEvents = false
                    } catch (e: SocketTimeoutException) {
                        logAboutMessageToBelvirex("Cannot track events", e)
                        deleteEvents = false
                    } catch (e: IOException) {
                        logAboutMessageToBelvirex("Cannot track events", e)
                        deleteEvents = false
                    }

                    if (deleteEvents) {
                        logAboutMessageToBelvirex("Not retrying this batch of events, deleting them from DB.")
                        // Deletes this token's rows up to lastId, then loads the next batch. The
                        // loop ends when no data comes back or the count reaches 0.
                        dbAdapter?.cleanupEvents(lastId, eventsTable, token, true)

                        eventsData = dbAdapter?.generateDataString(eventsTable, token, true)
                        if (eventsData != null) {
                            eventsQueueCount = Integer.valueOf(eventsData[2])
                        }
                    } else {
                        // Drop pending flushes before scheduling the retry
                        removeMessages(FLUSH_QUEUE, token)

                        // The backoff is 2^failedRetries minutes, but never less than the current
                        // trackEngageRetryAfter. For example, failedRetries 0 gives 60000 ms and 3
                        // gives 480000 ms, while 4 gives 960000 ms, which the next line caps at
                        // 600000 ms. The field is not reset on success, so later delays never fall
                        // below the last one computed.
                        trackEngageRetryAfter = Math.max(
                                2.0.pow(failedRetries.toDouble()).toLong() * 60000,
                                trackEngageRetryAfter
                        )

                        trackEngageRetryAfter = Math.min(trackEngageRetryAfter, 10 * 60 * 1000L)
                        val retryMsg = Message.obtain()
                        retryMsg.what = FLUSH_QUEUE
                        retryMsg.obj = token

                        sendMessageDelayed(retryMsg, trackEngageRetryAfter)
                        // Incremented after scheduling, so the next failure doubles the base
                        // delay.
                        failedRetries++
                        logAboutMessageToBelvirex("Retrying this batch of events in $trackEngageRetryAfter ms")
                        break@loop
                    }
                }
            }

            // This is a blocking network call on the worker thread. Any Exception or
            // OutOfMemoryError stores the fallback address instead.
            private fun loadPublicIp() {
                val publicIp: String
                try {
                    // Fall back to 0.0.0.0 when no address is available
                    publicIp = ipAddressService.publicIPAddress ?: TPConstants.FALLBACK_PUBLIC_IP
                } catch (e: OutOfMemoryError) {
                    TPLog.e(LOGTAG, "Out of memory while fetching public IP address.", e)
                    EventBuilderHelper.eventDataProvider.publicIp = TPConstants.FALLBACK_PUBLIC_IP
                    return
                } catch (e: Exception) {
                    logAboutMessageToBelvirex("Cannot fetch public IP address", e)
                    EventBuilderHelper.eventDataProvider.publicIp = TPConstants.FALLBACK_PUBLIC_IP
                    return
                }

                EventBuilderHelper.eventDataProvider.publicIp = publicIp
            }

            private fun reloadPublicIpIfRadioTypeChanged() {
                val newRadioType = systemInformation.phoneRadioType

                if (newRadioType != currentRadioType) {
                    currentRadioType = newRadioType
                    loadPublicIp()
                }
            }

            @Throws(JSONException::class)
            private fun prepareEventObject(eventDescription: EventDescription): JSONObject {
                val message = JSONObject()
                val eventProperties = eventDescription.properties
                eventProperties?.let{
                    val sessionMetadata = eventDescription.sessionMetadata
                    eventProperties.put("session_id", sessionMetadata.getString("session_id"))
                    eventProperties.put("event_id", sessionMetadata.getString("event_id"))

                    val eventJson = EventBuilderHelper.buildEventJson(eventDescription.eventType, eventProperties)
                    message.put("event", eventDescription.eventType.name)
                    message.put("properties", eventJson)
                }

                return message
            }
        }

        init {
            // The worker thread is started as soon as the Worker is constructed.
            handler = restartWorkerThread()
        }

        /**
         * This can be called from any thread. The lock keeps it from racing the fatal shutdown in
         * handleMessage.
         */
        fun runMessage(msg: Message) {
            synchronized(handlerLock) {
                if (handler == null) {
                    // We died under suspicious circumstances. Don't try to send any more events.
                    logAboutMessageToBelvirex("Dead Belvirex Tracker worker dropping a message: " + msg.what)
                } else {
                    handler!!.sendMessage(msg)
                }
            }
        }

        private fun restartWorkerThread(): Handler {
            val thread = HandlerThread(ANALYTICS_WORKER, Process.THREAD_PRIORITY_BACKGROUND)

            thread.start()

            return AnalyticsMessageHandler(thread.looper)
        }

        /**
         * Keeps a running mean of the time between flushes. With 2 earlier gaps averaging 30000
         * ms and a new gap of 60000 ms, the mean becomes (60000 + 30000*2) / 3 = 40000 ms. The
         * first flush only records its time.
         */
        private fun updateFlushFrequency() {
            // The existing documentation gives the running-mean example. The first call only
            // records now as lastFlushTime.
            val now = System.currentTimeMillis()
            val newFlushCount = flushCount + 1

            if (lastFlushTime > 0) {
                val flushInterval = now - lastFlushTime
                val totalFlushTime = flushInterval + aveFlushFrequency * (flushCount - 1)
                aveFlushFrequency = totalFlushTime / flushCount

                val seconds = aveFlushFrequency / 1000
                logAboutMessageToBelvirex("Average send frequency approximately $seconds seconds.")
            }

            lastFlushTime = now
            flushCount = newFlushCount
        }
    }

    /**
     * Every message description carries the project token that batches and flushes are keyed by.
     */
    open class BelvirexTrackerDescription(val token: String)

    open class BelvirexMessageDescription(token: String, message: JSONObject?) : BelvirexTrackerDescription(token) {
        val message : JSONObject?

        init {
            // Keeps a reference to the caller's object, and the loop below removes keys from that
            // object in place.
            this.message = message

            // Drop properties whose values cannot be turned into strings.
            message?.let{
                if (it.length() > 0) {
                    val keys = it.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        try {
                            // The toString result is unused. The call only detects values that
                            // throw AssertionError, and those keys are removed through the
                            // iterator.
                            it.get(key).toString()
                        } catch (e: AssertionError) {
                            keys.remove()
                            TPLog.e(LOGTAG, "Removing people profile property from update", e)
                        } catch (e: JSONException) {
                            // The property is left as it is.
                        }
                    }
                }
            }
        }


    }

    class EventDescription(val eventType: EventType, properties: JSONObject?, token: String, val isAutomatic: Boolean,
                           val sessionMetadata: JSONObject) : BelvirexMessageDescription(token, properties) {
        /**
         * An alias for the message stored by the parent class.
         */
        val properties : JSONObject?
            get() =super.message


    }

    /**
     * Only the one-argument constructor is public, and it passes true, so shouldCheckDecide
     * returns true for every instance made outside this class.
     */
    class FlushDescription private constructor(token: String, private val checkDecide: Boolean) : BelvirexTrackerDescription(token) {


        fun shouldCheckDecide():Boolean {
            return checkDecide
        }



        constructor(token: String) : this(token,true)
    }

    init {
        // config and worker are created before systemInformation. The worker thread starts here,
        // but messages arrive only through the public methods once construction has finished.
        this.context = context
        this.config = getConfig(context)
        this.worker = createWorker()
        this.systemInformation = SystemInformation.getInstance(context)
        this.currentRadioType = systemInformation.phoneRadioType
    }

    private fun createWorker(): Worker {
        return Worker()
    }

    /**
     * Both services are created on first use, which happens on the worker thread.
     */
    protected val eventsTrackerService: RemoteEventsService by lazy {
        HttpRemoteEventsService()
    }

    protected val ipAddressService: IpAddressService by lazy {
        IpAddressService()
    }

    fun publicIpMessage() {
        val publicIpMessage = Message.obtain()
        publicIpMessage.what = FETCH_PUBLIC_IP

        worker.runMessage(publicIpMessage)
    }

    fun eventsMessage(eventDescription: EventDescription?) {
        val m = Message.obtain()
        m.what = ENQUEUE_EVENTS
        m.obj = eventDescription

        worker.runMessage(m)
    }



    fun postToServer(flushDescription: FlushDescription) {
        val m = Message.obtain()
        m.what = FLUSH_QUEUE
        m.obj = flushDescription.token
        // The handler does not read arg1. Only the token in obj selects what gets flushed.
        m.arg1 = if (flushDescription.shouldCheckDecide()) 1 else 0

        worker.runMessage(m)
    }



    private fun makeDbAdapter(context: Context): TPDbAdapter {
        return TPDbAdapter.getInstance(context)
    }

    private fun getConfig(context: Context): TPConfig {
        return TPConfig.getInstance(context)
    }

    /**
     * Logs at verbose level with the current thread id so worker-thread activity can be told apart
     * in the log.
     */
    private fun logAboutMessageToBelvirex(message: String) {
        val thread = Thread.currentThread()
        TPLog.v(LOGTAG, message + " (Thread " + thread.id + ")")
    }

    private fun logAboutMessageToBelvirex(message: String, e: Throwable) {
        val thread = Thread.currentThread()
        TPLog.v(LOGTAG, message + " (Thread " + thread.id + ")", e)
    }

    companion object {
        /**
         * Keyed by application context, so every caller within one application shares a single
         * instance and a single worker thread.
         */
        private val instances = HashMap<Context, AnalyticsMessages>()

        fun getInstance(messageContext: Context): AnalyticsMessages {
            // The whole lookup-or-create step runs under the map's lock, so two threads can never
            // create two instances for the same context.
            synchronized(instances) {
                val appContext = messageContext.applicationContext
                var ret: AnalyticsMessages?

                if (!instances.containsKey(appContext)) {
                    ret = AnalyticsMessages(appContext)
                    instances[appContext] = ret
                } else {
                    ret = instances[appContext]
                }
                return ret!!
            }
        }

        private const val LOGTAG = "BelvirexTrackerAPI.Messages"

        // Messages for our thread
        private const val FETCH_PUBLIC_IP = 0
        private const val ENQUEUE_EVENTS = 1
        private const val FLUSH_QUEUE = 2

        private const val ANALYTICS_WORKER = "com.belvirex.tracker.android.AnalyticsWorker"
    }
}
