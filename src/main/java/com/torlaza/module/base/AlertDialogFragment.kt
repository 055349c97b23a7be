/*
 * Shows an alert dialog described by a serializable Builder and reports what happens to it through
 * a shared EventViewModel. newInstance stores the Builder in the fragment arguments, onCreate
 * reads it back, and onCreateDialog builds the AlertDialog from it. Because the Builder lives in
 * the arguments, the dialog can be rebuilt after the fragment is recreated.
 */
package com.torlaza.module.base

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.io.Serializable

class AlertDialogFragment() : DialogFragment() {

    /**
     * Koin scopes this to the activity, so the fragment that showed the dialog observes the same
     * events.
     */
    val viewModel by sharedViewModel<EventViewModel>()
    lateinit var builder: Builder

    companion object Factory {
        fun newInstance(builder: Builder): AlertDialogFragment {
            val fragment = AlertDialogFragment()
            val args = Bundle()
            args.putSerializable("bundle_key_builder", builder)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Carries the tag passed to show(), so observers can tell which dialog was cancelled.
        viewModel.events.value = ApiEvent.Cancel(tag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateDialog, which reads builder. requireArguments throws if the fragment
        // was not created with arguments.
        builder = requireArguments().getSerializable("bundle_key_builder") as Builder
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return builder.create(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Replaces the last event with IdleEvent, since LiveData hands its latest value to each
        // new observer.
        viewModel.events.value = ApiEvent.IdleEvent
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.events.value = ApiEvent.Dismiss(tag)
    }

    /**
     * Builder for [AlertDialogFragment]
     *
     * @property title dialog title
     * @property message dialog message
     * @property positiveButton text for positive Button
     * @property negativeButton text for negative Button
     */
    @Keep
    data class Builder(
        val title: String = "",
        val message: String,
        val positiveButton: String,
        val negativeButton: String
    ) : Serializable {
        /**
         * Create [AlertDialog] using [AlertDialog.Builder]
         *
         * @param dialog fragment that hosts the dialog
         * @return the created dialog
         */
        fun create(dialog: AlertDialogFragment): AlertDialog {
            val builder = AlertDialog.Builder(dialog.requireActivity())
            builder.setCancelable(false)

            // The title defaults to an empty string, and an empty title leaves the dialog without
            // one.
            if (title.isNotEmpty()) {
                builder.setTitle(title)
            }
            builder.setMessage(message)

            builder.setPositiveButton(
                positiveButton,
                AlertPositiveListener(this, dialog)
            )
            // When negativeButton is empty, the dialog shows only the positive button.
            if (negativeButton.isNotEmpty()) {
                builder.setNegativeButton(
                    negativeButton,
                    AlertNegativeListener(
                        this,
                        dialog
                    )
                )
            }
            return builder.create()
        }

        companion object {
            @Keep
            private const val serialVersionUID = 123L
        }

    }
}
