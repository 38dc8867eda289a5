package com.belvirex.tracker.metrics

/**
 * Cipher text with the IV and the alias of the key that made it.
 */
class EncryptedData(val data: ByteArray, val iv: ByteArray, val keyAlias: String)
