package com.belvirex.tracker.util

import com.belvirex.tracker.metrics.EncryptedData
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec

/**
 * Provides utility functions for encrypting and decrypting data using encryption keys stored in the AndroidKeyStore.
 */
internal object CipherHelper {

    /**
     * Cipher variables.
     */
    private const val transformation = "AES/GCM/NoPadding"
    /**
     * The same name selects both the key lookup provider and the KeyStore type, so keys must live
     * in the Android keystore.
     */
    private const val provider = "AndroidKeyStore"

    /**
     * Encrypts the given data using the encryption helper and creates an instance of [EncryptedData].
     *
     * @param data The data to be encrypted.
     * @param alias The key alias used to get the proper key for encryption.
     * @return The encrypted data, represented as an instance of [EncryptedData], or null if there was an
     * error during encryption.
     */
    fun encrypt(data: String, alias: String): EncryptedData? {
        // Any failure, including a missing key alias, yields null, so callers cannot tell failure
        // causes apart.
        return try {
            val cipher = getEncryptCipher(
                alias = alias
            )

            val encrypted = cipher.doFinal(data.toByteArray())
            // The IV is read from the initialised cipher and stored with the ciphertext because
            // decryption must be given the same IV.
            val iv = cipher.iv

            // The alias is kept with the data so decrypt can find the same key later.
            EncryptedData(
                data = encrypted,
                iv = iv,
                keyAlias = alias
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Decrypts the given encrypted data using the decryption helper.
     *
     * @param encryptedData The encrypted data to be decrypted, represented as an instance of [EncryptedData].
     * @return The decrypted data as a String, or null if there was an error during decryption.
     */
    fun decrypt(encryptedData: EncryptedData): String? {
        // Any failure, including a wrong key, IV or failed GCM tag check, yields null.
        return try {
            val cipher = getDecryptCipher(
                alias = encryptedData.keyAlias,
                iv = encryptedData.iv
            )

            val decryptedBytes = cipher.doFinal(encryptedData.data)

            // Kotlin decodes as UTF-8 here, matching toByteArray in encrypt, so text round-trips
            // unchanged.
            String(decryptedBytes)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Retrieves a [Cipher] instance initialized for encryption using the provided key alias.
     *
     * The key associated with the given alias is obtained from the specified keystore and
     * the cipher is initialized with it for encryption.
     *
     * @param alias The alias of the encryption key in the keystore.
     * @return A [Cipher] instance initialized for encryption with the specified key.
     */
    private fun getEncryptCipher(alias: String): Cipher {
        val key = KeystoreHelper.getPrivateKey(
            alias = alias,
            providerName = provider
        )

        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.ENCRYPT_MODE, key)

        return cipher
    }

    /**
     * Retrieves a [Cipher] instance initialized for decryption with the provided key alias and initialization vector (IV).
     *
     * This method loads the secret key associated with the given alias from the Android keystore
     * and initializes the cipher for decryption with the provided IV and authentication tag length.
     *
     * @param alias The alias of the secret key in the keystore.
     * @param iv The initialization vector (IV) used for decryption.
     * @return A [Cipher] instance initialized for decryption with the specified IV and key.
     */
    private fun getDecryptCipher(alias: String, iv: ByteArray): Cipher {
        val keyStore = KeyStore.getInstance(provider)
        // An AndroidKeyStore must be loaded, with null parameters, before entries can be read.
        keyStore.load(null)

        val key = (keyStore.getEntry(alias, null) as? KeyStore.SecretKeyEntry)?.secretKey

        // The tag length in bits must equal the one used when the data was encrypted, or doFinal
        // fails.
        val spec = GCMParameterSpec(128, iv)

        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.DECRYPT_MODE, key, spec)

        return cipher
    }

}
