/*
 * Wraps a private SharedPreferences file whose name includes salt, encrypting String values with
 * AES-GCM on write and decrypting them on read, while other value types pass through unchanged. On
 * construction it writes a version marker once. On first use it derives a key with generatekey and
 * stores it, then loads the stored key into secretKey. SecureEditor wraps the underlying editor,
 * and its putString runs values through encrypt; getString and getAll run them through decrypt,
 * which splits the stored "iv[ciphertext" form. Both encrypt and decrypt log any failure and hand
 * back their input unchanged.
 */
package com.quanetia.android.core.securepreference

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Base64
import com.quanetia.android.core.log.Timber
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Preference key under which the Base64 AES key sits in the same file as the data; getAll hides it
 * and SecureEditor.clear writes it back.
 */
private const val KEY_CONSTANT = "derived"

private const val ALGO = "AES"

// Algorithm/Block Cipher/Padding
private const val TRANSFORMATION = "AES/GCM/NoPadding"

/**
 * Int marker written only when absent; getAll leaves it out of its result.
 */
private const val VERSION = "version"

class SecurePreference(context: Context, salt: String) : SharedPreferences {

    /**
     * The file name embeds salt, so each salt value gets its own file and its own stored key.
     */
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(
            "xpref" + salt + "file",
            Context.MODE_PRIVATE
        )


    /**
     * Loaded once in init and shared by encrypt, decrypt and SecureEditor.clear.
     */
    private val secretKey: SecretKey

    init {
        if (sharedPreferences.contains(VERSION).not()) {
            sharedPreferences.edit().putInt(VERSION, 1).apply()
        }
        // First run for this file: derive a key from salt. apply() updates the in-memory map at
        // once, so the read just below already sees the new key.
        if (!sharedPreferences.contains(KEY_CONSTANT)) {
            generatekey(salt)
        }
        val decryptionKey = Base64.decode(sharedPreferences.getString(KEY_CONSTANT, ""), Base64.DEFAULT)
        secretKey = SecretKeySpec(decryptionKey, ALGO)

    }

    /**
     * Derives an AES key from [password] with PBKDF2 and a random salt and stores it
     * in the preferences.
     *
     * @param password
     */
    fun generatekey(password: String) {
        try {
            val random = SecureRandom()
            // The 32 random salt bytes are not kept, so a later call with the same password
            // derives a different key and overwrites the stored one, while this instance keeps
            // using the key it loaded in init.
            val saltKey = ByteArray(32)
            random.nextBytes(saltKey)
            // 1000 PBKDF2 hardening rounds
            val keyLength = 256
            val pbeKeySpec = PBEKeySpec(
                password.toCharArray(), saltKey,
                1000, keyLength
            )
            // Any exception here is only logged, so in that case no key is written.
            val secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
            val secretKey: SecretKey = secretKeyFactory.generateSecret(pbeKeySpec)
            sharedPreferences.edit()
                .putString(KEY_CONSTANT, Base64.encodeToString(secretKey.encoded, Base64.DEFAULT)).apply()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun storeInfo(secretKey: SecretKey) {
        sharedPreferences.edit()
            .putString(KEY_CONSTANT, Base64.encodeToString(secretKey.encoded, Base64.DEFAULT)).apply()
    }

    // Result is Base64(iv) + "[" + Base64(ciphertext); on failure the plain text is returned
    private fun encrypt(plaintext: String?): String? {
        if (plaintext == null) {
            return null
        }
        try {
            // Empty strings are stored as they are, and decrypt's empty check returns them
            // untouched.
            if (TextUtils.isEmpty(plaintext)) return plaintext
            val cipher: Cipher =
                Cipher.getInstance(TRANSFORMATION)
            // cipher.blockSize is 16 for AES, so each call draws a fresh 16-byte nonce; it is
            // saved next to the ciphertext because decrypt needs it.
            val nonce = ByteArray(cipher.blockSize)
            SecureRandom().nextBytes(nonce)
            val ivParameterSpec = IvParameterSpec(nonce)

            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec)
            // convert to bytes

            val cipherText = cipher.doFinal(plaintext.toByteArray())
            // "[" is not a Base64 character, so it can safely separate the nonce from the
            // ciphertext, which carries the GCM tag appended by doFinal.
            return Base64.encodeToString(nonce, Base64.DEFAULT) + "[" + Base64.encodeToString(
                cipherText,
                Base64.DEFAULT
            )
        } catch (e: Exception) {
            Timber.e(e)
        }
        return plaintext
    }

    // Reverses encrypt(); on failure the input is returned unchanged
    private fun decrypt(encryp: String?): String? {
        if (encryp == null) {
            return null
        }
        try {
            val encrypt: String = encryp.trim()
            // Empty or whitespace-only input is returned trimmed, without decrypting.
            if (TextUtils.isEmpty(encrypt)) return encrypt
            val cipher: Cipher =
                Cipher.getInstance(TRANSFORMATION)
            // A value without "[" yields a single part, so derivedstring[1] throws and the catch
            // returns the value as it was stored.
            val derivedstring = encryp.split("[")
            val bytes = Base64.decode(derivedstring[0], Base64.DEFAULT)
            val ivSpec = IvParameterSpec(bytes)
            // In GCM the tag is checked in doFinal; a wrong key or altered text throws there, and
            // the error is logged.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec)
            var decryptedBytes: ByteArray? = null
            decryptedBytes = cipher.doFinal(Base64.decode(derivedstring[1], Base64.DEFAULT))
            return String(decryptedBytes)
        } catch (e: Exception) {
            Timber.e(e)
        }
        return encryp
    }

    /**
     * Returns a new map: String entries are decrypted and the key entry is skipped; other values,
     * string sets included, are copied as stored, except the VERSION Int.
     */
    override fun getAll(): MutableMap<String, *> {
        val encryptedValues = sharedPreferences.all
        val decrypted: MutableMap<String, Any?> = mutableMapOf()
        encryptedValues.keys.forEach { key ->
            val value = encryptedValues[key]
            if (value is String) {
                if (key != KEY_CONSTANT) {
                    decrypted[key] = decrypt(value)
                }
            } else {
                if (key != VERSION) {
                    decrypted[key] = value
                }
            }
        }
        return decrypted
    }

    override fun getString(key: String, defValue: String?): String? {
        // A missing key returns defValue directly, so defValue is never passed through decrypt.
        return if (sharedPreferences.contains(key).not()){
            defValue
        } else decrypt(sharedPreferences.getString(key, defValue))
    }

    override fun contains(key: String?): Boolean {
        return sharedPreferences.contains(key)
    }

    /**
     * Non-string getters read the raw store, because only strings are encrypted.
     */
    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defValue)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    override fun getInt(key: String?, defValue: Int): Int {
        return sharedPreferences.getInt(key, defValue)
    }

    override fun edit(): SharedPreferences.Editor {
        // Each call creates a new SecureEditor with its own underlying editor, so its changes land
        // only on its commit or apply.
        return SecureEditor()
    }

    override fun getLong(key: String?, defValue: Long): Long {
        return sharedPreferences.getLong(key, defValue)
    }

    override fun getFloat(key: String?, defValue: Float): Float {
        return sharedPreferences.getFloat(key, defValue)
    }

    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? {
        return sharedPreferences.getStringSet(key, defValues)
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }

    inner class SecureEditor : SharedPreferences.Editor {
        val editor: SharedPreferences.Editor = sharedPreferences.edit()

        override fun clear(): SharedPreferences.Editor {
            editor.clear()
            // Re-puts the key in the same batch as clear, so the file still holds the key after
            // commit.
            editor.putString(KEY_CONSTANT, Base64.encodeToString(secretKey.encoded, Base64.DEFAULT))
            return this
        }

        override fun putLong(key: String?, value: Long): SharedPreferences.Editor {
            editor.putLong(key, value)
            return this
        }

        override fun putInt(key: String?, value: Int): SharedPreferences.Editor {
            editor.putInt(key, value)
            return this
        }

        override fun remove(key: String?): SharedPreferences.Editor {
            editor.remove(key)
            return this
        }

        override fun putBoolean(key: String?, value: Boolean): SharedPreferences.Editor {
            editor.putBoolean(key, value)
            return this
        }

        override fun putStringSet(
            key: String?,
            values: MutableSet<String>?
        ): SharedPreferences.Editor {
            editor.putStringSet(key,values)
            return this
        }

        override fun commit(): Boolean {
            return editor.commit()
        }

        override fun putFloat(key: String?, value: Float): SharedPreferences.Editor {
            editor.putFloat(key, value)
            return this
        }

        override fun apply() {
            editor.apply()
        }

        override fun putString(key: String?, value: String?): SharedPreferences.Editor {
            // Null, empty and whitespace-only values remove the key instead of storing it, so
            // getString then falls back to defValue.
            if (value.isNullOrBlank()) {
                editor.remove(key)
            } else {
                // Example: putString("a", "x") stores "<nonce>[<cipher>", and getString("a", null)
                // later returns "x".
                editor.putString(key, encrypt(value))
            }
            return this
        }

    }

}
