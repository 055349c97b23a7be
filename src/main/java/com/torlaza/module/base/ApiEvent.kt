/*
 * One idle state and three outcomes, each carrying a nullable tag.
 */
package com.torlaza.module.base

sealed class ApiEvent {
    object IdleEvent : ApiEvent()
    data class Ok(val tag: String?) : ApiEvent()
    data class Cancel(val tag: String?) : ApiEvent()
    data class Dismiss(val tag: String?) : ApiEvent()
}
