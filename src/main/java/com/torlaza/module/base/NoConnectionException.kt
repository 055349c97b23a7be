package com.torlaza.module.base

/**
 * Thrown when the device is not connected to the internet.
 *
 * @param message exception message
 */
class NoConnectionException(message: String = "Not connected to the internet") :
    RuntimeException(message)
