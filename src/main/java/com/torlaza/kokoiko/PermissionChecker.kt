/*
 * Checks whether a runtime permission is granted for the fragment's context. Because it is a
 * function type, an instance can also be called directly with the permission name.
 */
package com.torlaza.kokoiko

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

internal class PermissionChecker(private val fragment: BaseFragment)
    :(String)->Boolean
{
    override fun invoke(permission: String): Boolean {
        return isPermissionGranted(permission)
    }

    fun isPermissionGranted(permission: String): Boolean {
        val context = fragment.requireContext()
        val status = ContextCompat.checkSelfPermission(context, permission)
        return status == PackageManager.PERMISSION_GRANTED
    }
}
