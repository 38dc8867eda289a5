/*
 * Opens the named keystore provider and returns the key stored under the alias, or, when none
 * exists, generates there an AES key for GCM encryption and decryption without padding.
 */
package com.belvirex.tracker.util

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.Key
import java.security.KeyStore
import javax.crypto.KeyGenerator

/**
 * Finds the AES key kept under an alias in a keystore, making it on first use.
 */
internal object KeystoreHelper {

    fun getPrivateKey(alias: String, providerName: String): Key {
        val keyStore = KeyStore.getInstance(providerName)
        // A keystore must be loaded before use; null here means no input stream and no password.
        keyStore.load(null)
        keyStore.getKey(alias, null)?.let { return it }

        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, providerName)
        keyGenerator.init(
            KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build()
        )
        return keyGenerator.generateKey()
    }
}
