/*
 * Turns API responses and exceptions into KokoikoException values and error dialogs.
 * shouldShowError decides from a response's result code whether it counts as an error. buildError
 * maps that code to an exception with a readable message. showError records the exception on the
 * request and shows either a retryable or a non-retryable dialog.
 */
package com.torlaza.kokoiko

import androidx.fragment.app.FragmentActivity
import com.torlaza.R
import com.torlaza.log.Logger
import com.torlaza.module.base.ApiData
import com.torlaza.module.base.BaseEntity
import com.torlaza.module.base.ErrorHandlerDelegate
import com.torlaza.module.base.NoConnectionException
import com.torlaza.module.base.RequestManager

class KokoikoApiErrorHandler(dialogHandler: RequestManager) :
    ErrorHandlerDelegate(dialogHandler) {
    private fun <E : BaseEntity> showErrorDialog(
        api: ApiData<E>,
        title: String,
        message: String,
        isRetryable: Boolean,
    ) {
        errorDialogHandler.execute(api, title, message, isRetryable)
    }

    override fun <E : BaseEntity> showError(
        activity: FragmentActivity,
        api: ApiData<E>,
        e: Exception,
    ) {
        Logger.log("KokoikoApiErrorHandler", e.toString())
        // api.error is the field BaseFragment.observe reads to detect a token error.
        api.error = e
        val resolver = StringResourceResolver(activity)

        // A lost connection gets the 3660 strings and a retry option; any other exception gets the
        // 3650 strings and no retry.
        if (e is NoConnectionException) {
            showErrorDialog(api, resolver(R.string.kokoiko_error_title_3660), resolver(R.string.kokoiko_error_message_3660), true)
        } else {
            showErrorDialog(api, resolver(R.string.kokoiko_error_title_3650), resolver(R.string.kokoiko_error_message_3650), false)
        }
    }

    override fun <E : BaseEntity> buildError(
        api: ApiData<E>,
        response: BaseEntity,
    ): Exception {
        // For example, a ResultCode with code HttpStatus.E405.code becomes KokoikoException(code,
        // "Request error (Invalid input)"). A response that is not a ResultCode becomes an E999
        // exception.
        return if (response is ResultCode) {
            val code = response.code
            val message =
                when (response.code) {
                    HttpStatus.E400.code -> {
                        "Token error (Invalid token supplied / Token expired / Token not found)"
                    }
                    HttpStatus.E405.code -> {
                        "Request error (Invalid input)"
                    }
                    HttpStatus.E500.code -> {
                        "System error"
                    }
                    else -> {
                        "予期せぬエラーが発生しました"
                    }
                }
            KokoikoException(code, message)
        } else KokoikoException(HttpStatus.E999.code, "予期せぬエラーが発生しました")
    }

    override fun <E : BaseEntity> shouldShowError(
        api: ApiData<E>,
        response: BaseEntity,
    ): Boolean {
        // True only for a ResultCode whose code differs from SUCCESS; responses without a result
        // code never count as errors.
        return (response as? ResultCode)?.code?.takeIf { it != HttpStatus.SUCCESS.code } != null
    }
}
