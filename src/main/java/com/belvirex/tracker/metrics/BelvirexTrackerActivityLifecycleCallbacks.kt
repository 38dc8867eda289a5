/*
 * Tracks whether the app is in the foreground from activity resume and pause callbacks, and starts
 * or restarts tracking sessions. A pause posts a check 500 ms later on the main thread, and a
 * resume within that window cancels it, so switching between activities is not counted as going to
 * the background. On each return from the background a possible session restart and an app-open
 * event are posted to the same handler. The session start time, the first-session flag and the
 * background timestamp live in the companion, so every instance in the process shares them.
 */
package com.belvirex.tracker.metrics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper

internal class BelvirexTrackerActivityLifecycleCallbacks(
        private val tpInstance: BelvirexTrackerAPI,
        private val config: TPConfig
) : Application.ActivityLifecycleCallbacks {
    /**
     * Every runnable here is posted to the main looper, so they run one at a time in the order
     * they were posted.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Set at once on each pause and resume, while isForeground only turns false when the delayed
     * check finds the app still paused.
     */
    private var paused = true
    private var isForeground = false
    /**
     * Holds the most recently posted runnable, so a later pause or resume can cancel it.
     */
    private var check: Runnable? = null

    /**
     * The start time is shared in the companion, so a second instance keeps an earlier start
     * instead of resetting it.
     */
    init {
        if (startSessionTime == null) {
            startSessionTime = System.currentTimeMillis().toDouble()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        paused = false
        val wasBackground = !isForeground
        isForeground = true

        // Cancels a pending background check, so a pause of one activity followed by a resume of
        // another within 500 ms leaves the app in the foreground.
        check?.let { handler.removeCallbacks(it) }

        // Only a return from the background can restart a session; the very first resume starts
        // one instead.
        if (hasStartedFirstSession) {
            if (wasBackground) {
                reportSessionIfNeeded(backgroundTime)
            }
        } else {
            startFirstSession()

            hasStartedFirstSession = true
        }

        if (wasBackground) {
            reportAppOpened()
        }

        // Cleared only after reportSessionIfNeeded has already received the old value as its
        // argument.
        backgroundTime = 0
    }

    override fun onActivityPaused(activity: Activity) {
        paused = true
        check?.let { handler.removeCallbacks(it) }

        val runnable = object : Runnable {
            override fun run() {
                // Both flags are read when the check runs, not when it was posted, so a resume in
                // the meantime leaves this block skipped.
                if (isForeground && paused) {
                    isForeground = false
                    backgroundTime = System.currentTimeMillis()

                    tpInstance.onBackground()
                }
            }
        }

        handler.postDelayed(runnable, CHECK_DELAY)
        check = runnable
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(
            activity: Activity,
            outState: Bundle
    ) {
    }

    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * The durations are computed when the runnable runs: with backgroundedAt 10000, now 40000 and
     * a session start of 0, background is 30000 ms and foreground is 40000 - 0 - 30000 = 10000 ms.
     */
    private fun reportSessionIfNeeded(backgroundedAt: Long) {
        val runnable = object : Runnable {
            override fun run() {
                val now = System.currentTimeMillis()
                val durationBackground = (now - backgroundedAt).toDouble()

                startSessionTime?.let { sessionStartTime ->
                    val durationForeground = (now - sessionStartTime - durationBackground)

                    if (checkIfShouldEndSession(durationBackground, durationForeground)) {
                        restartSession()
                    }
                }
            }
        }

        handler.post(runnable)
        check = runnable
    }

    private fun reportAppOpened() {
        val runnable = object : Runnable {
            override fun run() {
                tpInstance.trackAppOpened()
            }
        }

        handler.post(runnable)
        check = runnable
    }

    /**
     * Restarts when the background stretch reached its limit or foreground time reached the
     * timeout.
     */
    private fun checkIfShouldEndSession(sessionBackgroundDuration: Double, sessionDuration: Double) =
        sessionBackgroundDuration >= config.maxBackgroundSessionDuration || sessionDuration >= config.sessionTimeoutDuration

    /**
     * A restart resets the shared start time, so the next foreground duration is measured from
     * this moment.
     */
    private fun restartSession() {
        startSessionTime = System.currentTimeMillis().toDouble()
        tpInstance.restartSession()
    }

    private fun startFirstSession() {
        startSessionTime = System.currentTimeMillis().toDouble()
        tpInstance.startSession()
    }

    /**
     * The companion state lives for the whole process, shared by every instance of this class.
     */
    companion object {
        const val CHECK_DELAY = 500L

        private var startSessionTime: Double? = null
        private var hasStartedFirstSession = false
        private var backgroundTime: Long = 0
    }
}
