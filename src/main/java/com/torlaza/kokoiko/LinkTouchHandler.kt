/*
 * Takes over link taps in a TextView. On a press over a ClickableSpan it selects that span, and on
 * the release it either sends a URLSpan's url to the listener or runs the span's own onClick.
 * Touches outside any span clear the selection and go on to LinkMovementMethod.
 */
package com.torlaza.kokoiko

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

// リンク部分のタップを検出し、URLのタップはリスナーへ通知する
class LinkTouchHandler(private val listener: ShopStoresAdapter.ShopStoresListener?) : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, spannable: Spannable?, event: MotionEvent?): Boolean {

        val action = event?.action

        if (action == MotionEvent.ACTION_UP
            || action == MotionEvent.ACTION_DOWN
        ) {
            // Turns the touch point from view coordinates into layout coordinates by taking off
            // the padding and adding the scroll, so it can be mapped to a line and then to a
            // character offset.
            val x = event!!.x - widget.totalPaddingLeft + widget.scrollX
            val y = event.y - widget.totalPaddingTop + widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y.toInt())
            val offset = layout.getOffsetForHorizontal(line, x)

            val spans = spannable?.getSpans(offset, offset, ClickableSpan::class.java)

            if (spans?.isNotEmpty() == true) {
                if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(
                        spannable!!, spannable.getSpanStart(spans[0]), spannable.getSpanEnd(
                            spans[0]
                        )
                    )

                } else if (action == MotionEvent.ACTION_UP) {
                    // A URLSpan is never opened here: its url string goes to onPrefectureSelected,
                    // and a null listener drops the tap.
                    when (val urlSpan = spans[0] as? URLSpan) {
                        null -> spans[0].onClick(widget)
                        else -> listener?.onPrefectureSelected(urlSpan.url)
                    }
                }
                return true
            }
            // Only a press or release outside every span gets here, while ACTION_MOVE and other
            // actions go straight to the superclass.
            Selection.removeSelection(spannable)
        }
        return super.onTouchEvent(widget, spannable, event)
    }
}
