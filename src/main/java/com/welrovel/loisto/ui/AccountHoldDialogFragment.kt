/*
 * Shows an alert with a title, a message and two buttons: cancel just closes it, while the
 * positive button starts an ACTION_VIEW intent for the URI that
 * SubscriptionManager.getSubscriptionPageUri returns.
 */
package com.welrovel.loisto.ui

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.welrovel.loisto.R
import com.welrovel.loisto.managers.SubscriptionManager

class AccountHoldDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Building the dialog needs a context, so running this before the fragment is attached
        // throws instead of returning a dialog.
        val context = this.context ?: throw IllegalStateException("context must not be null")

        return AlertDialog.Builder(context)
            .setTitle(R.string.account_hold_dialog_title)
            .setMessage(R.string.account_hold_dialog_message)
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .setPositiveButton(R.string.account_hold_dialog_positive_button_title) { _, _ ->
                startActivity(
                    Intent(Intent.ACTION_VIEW).apply {
                        data = SubscriptionManager.getSubscriptionPageUri(context)
                    },
                )
            }
            .create()
    }
}
