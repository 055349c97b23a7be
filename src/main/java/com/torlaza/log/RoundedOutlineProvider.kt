/*
 * Gives a view an outline shaped as a rounded rectangle that covers its full size; the default
 * radius of 0 gives square corners.
 */
package com.torlaza.log

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundedOutlineProvider(private val radius: Float = 0f) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
