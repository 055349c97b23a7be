package com.torlaza.module.base

import java.io.Serializable

/**
 * Data supplied to an API call execution.
 *
 * @property name name of the API call
 */
open class ApiData<E : BaseEntity> @JvmOverloads constructor(
    val name: String,
    val retryable: Boolean = false
) : Serializable {
    var error: Exception? = null

    /**
     * Defaults to an empty lambda, so calling it unset does nothing.
     */
    var callback: () -> Unit = {}

    override fun toString(): String = "ApiData(name=$name)"
}
