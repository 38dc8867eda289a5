/*
 * Reports whether the host package holds the INTERNET permission, logging an error and returning
 * false when it does not.
 */
package com.belvirex.tracker.metrics

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import com.belvirex.tracker.util.TPLog

/**
 * Checks that the app is set up so that the tracker can work.
 */
internal object ConfigurationChecker {
    const val LOGTAG = "BelvirexTrackerAPI.ConfigurationChecker"

    fun checkBasicConfiguration(context: Context): Boolean {
        val granted = context.packageManager.checkPermission(Manifest.permission.INTERNET, context.packageName)
        // Any result other than PERMISSION_GRANTED, such as PERMISSION_DENIED, counts as missing.
        if (granted != PackageManager.PERMISSION_GRANTED) {
            TPLog.e(LOGTAG, "Package does not have permission ${Manifest.permission.INTERNET} - Belvirex Tracker will not work at all!")
            return false
        }
        return true
    }
}
