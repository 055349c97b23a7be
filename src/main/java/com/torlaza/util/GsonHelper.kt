/*
 * Serializes any object to JSON, using a new default Gson instance on each call.
 */
package com.torlaza.util

import com.google.gson.Gson

object GsonHelper {

    fun toJson(any: Any) : String {
        val gson = Gson()
        return gson.toJson(any)
    }
}
