package com.belvirex.tracker.util

import java.net.HttpURLConnection
import java.net.URL

/**
 * Asks the tracker server for the address that the device's requests come from.
 */
class IpAddressService {

    val publicIPAddress: String?
        get() {
            val connection = URL(TPConstants.baseUrl + "ip").openConnection() as HttpURLConnection
            try {
                if (connection.responseCode !in 200..299) return null
                return connection.inputStream.bufferedReader().use { it.readText() }.trim().ifEmpty { null }
            } finally {
                connection.disconnect()
            }
        }
}
