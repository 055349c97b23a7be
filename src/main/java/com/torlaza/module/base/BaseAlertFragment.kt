package com.torlaza.module.base

import com.torlaza.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class BaseAlertFragment : BaseApiFragment(), RequestManager {
    val dialogViewModel by sharedViewModel<EventViewModel>()

    override fun <E : BaseEntity> execute(
        api: ApiData<E>,
        title: String,
        message: String,
        isRetry: Boolean
    ) {
        // A retry dialog offers "return to top" and "retry". Otherwise it offers only "close",
        // because the empty negative text hides the second button.
        val positiveText = if (isRetry) {
            getString(R.string.kokoiko_dialog_button_return_top)
        } else {
            getString(R.string.kokoiko_dialog_button_close)
        }
        val negativeText = if (isRetry) {
            getString(R.string.kokoiko_dialog_button_retry)
        } else {
            ""
        }
        // The API name becomes the dialog tag, so dialog events can be matched to this call.
        showAlertDialog(api.name, title, message, positiveText, negativeText, RequestCallbackImpl(this, api))
    }

    /**
     * Shows an alert dialog
     *
     * @param tag fragment tag of the dialog
     * @param title dialog title
     * @param message dialog message
     * @param positiveButton text for positive button
     * @param negativeButton text for negative button
     * @param callback result callback
     */
    fun showAlertDialog(
        tag: String = "AlertDialog", title: String = "",
        message: String,
        positiveButton: String,
        negativeButton: String = "",
        callback: RequestCallback? = null
    ) {
        val observer = RequestResultObserver(this, callback, tag)
        // Bound to the view lifecycle, so the observer is removed with the view. Each call
        // registers another observer.
        dialogViewModel.events.observe(viewLifecycleOwner, observer)
        val dialog = AlertDialogFragment.newInstance(
            AlertDialogFragment.Builder(
                title = title,
                message = message,
                positiveButton = positiveButton,
                negativeButton = negativeButton
            )
        )
        // Shown in the parent manager under the same tag the observer filters on.
        dialog.show(parentFragmentManager, tag)
    }
}
