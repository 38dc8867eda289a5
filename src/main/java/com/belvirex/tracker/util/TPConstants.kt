package com.belvirex.tracker.util

/**
 * Ease of use consolidation of all/most tracker constants.
 */
internal object TPConstants {

    /**
     * Default base URL.
     */
    const val defaultBaseUrl: String = "https://ingestion.events.example/"

    /**
     * Base URL for the tracker servers.
     */
    var baseUrl: String = defaultBaseUrl

    /**
     * Fallback public IP address.
     */
    const val FALLBACK_PUBLIC_IP = "0.0.0.0"

}
