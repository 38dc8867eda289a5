/*
 * Holds five UTM campaign values, any of which may be null.
 */
package com.belvirex.tracker.metrics

data class UTMParams(val source: String?, val medium: String?, val campaign: String?, val content: String?, val term: String?)
