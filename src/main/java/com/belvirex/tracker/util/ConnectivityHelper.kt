package com.belvirex.tracker.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

/**
 * Helper class for checking network connectivity.
 */
internal object ConnectivityHelper {

    /**
     * Log tag.
     */
    private const val LOGTAG = "TrackerAPI.Message"

    /**
     * Determines whether the device is online by checking the network connectivity status.
     * If the connectivity cannot be checked for lack of permission, the device is assumed to be online.
     *
     * @param context Application context.
     * @return True if the device is online, false otherwise.
     */
    fun isOnline(context: Context): Boolean {
        // Only SecurityException, which is thrown when the network state permission is missing, is
        // caught; treating it as online lets sends still be attempted.
        val result: Boolean = try {
            isNetworkAvailable(context)
        } catch (e: SecurityException) {
            TPLog.v(
                LOGTAG,
                "Don't have permission to check connectivity, will assume we are online"
            )
            true
        }

        TPLog.v(LOGTAG, "ConnectivityManager says we " + (if (result) "are" else "are not") + " online")
        return result
    }

    /**
     * Checks if there is an active network connection on the device.
     *
     * @param context Application context.
     * @return True if there is an active network connection, false otherwise.
     */
    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

        // Check connectivity on Android M and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // No active network, or no capabilities for it, counts as offline.
            val network = connectivityManager.activeNetwork ?: return false
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                ?: return false

            // Only these four transports count, and a network is counted without checking that it
            // actually reaches the internet.
            return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
        }

        // Check connectivity for Android lower than M.
        else {
            // A null NetworkInfo means offline; a connection still being set up already counts as
            // online.
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            return activeNetworkInfo?.isConnectedOrConnecting ?: false
        }
    }

}
