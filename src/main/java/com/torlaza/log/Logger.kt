package com.torlaza.log

class Logger {
    companion object LoggerCompanion {
        // Logging produces no output; calls have no effect.
        fun log(
            tag: String,
            message: String
        ) {
        }

        /**
         * Like log, this does nothing, so the cause is never recorded.
         */
        fun logWithCause(
            tag: String,
            message: String,
            cause: Throwable? = null
        ) {
        }
    }

}
