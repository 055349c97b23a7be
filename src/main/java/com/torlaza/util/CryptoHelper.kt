/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and returns the ciphertext as Base64
 * text. The key and IV are fixed, so equal inputs give equal outputs.
 */
package com.torlaza.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class CryptoHelper {

    companion object {

        fun encrypt(value: String): String {
            val secKey = "REPLACE_WITH_32_BYTE_SECRET_KEY!".toByteArray()
            val secKeySpec = SecretKeySpec(secKey, "AES/CBC/PKCS5Padding")

            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, secKeySpec, IvParameterSpec("d4iXRaDbC5Q8iNtd".toByteArray()))

            val encrypted = cipher.doFinal(value.toByteArray())

            // DEFAULT mode wraps long output and appends a newline, so the result can contain line
            // breaks.
            return Base64.encodeToString(encrypted, Base64.DEFAULT)
        }
    }

}
