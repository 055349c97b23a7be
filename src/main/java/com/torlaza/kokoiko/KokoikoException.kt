/*
 * An unchecked exception that carries an integer code and an optional message, and toString shows
 * both of them.
 */
package com.torlaza.kokoiko

class KokoikoException(val code: Int, message: String? = null) : RuntimeException(message) {
    override fun toString(): String = "KokoikoException(code=$code, message=$message)"
}
