/*
 * Acts as a handoff screen that finishes at once without setting a content view. It reads the
 * stored login ID and, when auto-login is on, the password. It encrypts any non-blank value and
 * returns both as result extras "a" and "b", but only to a caller whose package name matches.
 */
package com.torlaza.Activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.torlaza.util.CryptoHelper
import com.torlaza.util.PreferenceStore

class DeliveryActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is null when the caller did not start this activity for a result. The empty
        // fallback matches no package below, so no result is set.
        val myPackage = getCallingPackage() ?: ""
        var myId = ""
        var myPassword = ""
        val hasAutoLoginFlag = PreferenceStore.getAutoLoginFlag(applicationContext)
        val hasSaveIdFlag = PreferenceStore.getSaveIdFlag(applicationContext)
        // Save-ID alone yields the ID with an empty password; auto-login yields both.
        if (hasAutoLoginFlag || hasSaveIdFlag) {
            myId = PreferenceStore.getId(applicationContext) ?: ""
        }
        if (hasAutoLoginFlag) {
            myPassword = PreferenceStore.getPassword(applicationContext) ?: ""
        }

        // Blank values are passed on as empty strings instead of being encrypted, so an empty
        // extra means nothing was saved or the flag was off.
        myId = if (myId.isNotBlank()) CryptoHelper.encrypt(myId) else ""
        myPassword = if (myPassword.isNotBlank()) CryptoHelper.encrypt(myPassword) else ""

        // Hands the saved credentials back to the calling app
        if (TextUtils.equals("product", "product")) {
            if (myPackage == "jp.co.toyota_finance.eneos") {
                val intent = Intent()
                intent.apply {
                    putExtra("a", myId)
                    putExtra("b", myPassword)
                }
                setResult(RESULT_OK, intent)
            }
        } else {
            if (myPackage.startsWith("jp.co.toyota_finance.eneos")) {
                val intent = Intent()
                intent.apply {
                    putExtra("a", myId)
                    putExtra("b", myPassword)
                }
                setResult(RESULT_OK, intent)
            }
        }
        finish()
    }
    companion object {
    }
}
