package com.belvirex.tracker.metrics

/**
 * The kind of phone radio, as TelephonyManager reports it.
 */
enum class RadioType(val rawValue: String) {
    NONE("NONE"),
    GSM("GSM"),
    CDMA("CDMA"),
    SIP("SIP")
}
