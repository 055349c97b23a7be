/*
 * Lets an activity's string resources be looked up by calling the resolver like a function with a
 * resource id.
 */
package com.torlaza.kokoiko

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity

internal class StringResourceResolver(private val activity: FragmentActivity) : (Int) -> String
{
    override fun invoke(@StringRes id: Int): String = resolveString(id)

    fun resolveString(@StringRes id: Int): String = activity.getString(id)
}
