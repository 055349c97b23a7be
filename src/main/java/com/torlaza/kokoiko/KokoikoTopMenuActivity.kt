/*
 * Hosts the top menu layout and, on finish, swaps the default close animation for no enter
 * animation and the push_close_exit exit animation.
 */
package com.torlaza.kokoiko

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.torlaza.R

/**
 * トップメニュー画面
 */
class KokoikoTopMenuActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kokoiko_top_menu)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.push_close_exit)
    }
}
