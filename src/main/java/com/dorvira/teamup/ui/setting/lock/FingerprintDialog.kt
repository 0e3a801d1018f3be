/*
 * Builds a fingerprint prompt dialog from a layout and hands its icon and hint views, with the
 * success callback, to a FingerprintUiHelper. The Cancel button and the helper's error callback
 * both lead to onUnrecoverableError. That method dismisses the dialog if it is showing, then
 * cancels any pending cancellation signal and clears it. Callers reach the dialog and helper
 * through the public fields and stop the helper with stopListening.
 */
package com.dorvira.teamup.ui.setting.lock

import unnamed.FingerprintUiHelper
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import com.dorvira.teamup.hshi.R

class FingerprintDialog(context: Context, onSuccess: () -> Unit) {

    @JvmField val dialog: AlertDialog
    private val icon: ImageView
    private val hint: TextView
    @JvmField val fingerprintUiHelper: FingerprintUiHelper

    init {
        val builder = AlertDialog.Builder(context)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_fingerprint, null)
        icon = dialogView.findViewById(R.id.fingerprintIcon) as ImageView
        hint = dialogView.findViewById(R.id.fingerprintHint) as TextView

        // setCancelable(false) blocks back presses and outside touches, so the Cancel button,
        // which runs the cleanup, is the user's way out.
        dialog = builder.setView(dialogView)
                .setNegativeButton(android.R.string.cancel, { _, _ -> onUnrecoverableError() })
                .setCancelable(false)
                .create()
        val fingerprintManager = FingerprintManagerCompat.from(context)
        // The error lambda dismisses first, so the dismiss inside onUnrecoverableError then finds
        // the dialog not showing and skips it.
        fingerprintUiHelper = FingerprintUiHelper(fingerprintManager, icon, hint, onSuccess, { dismiss(); onUnrecoverableError()})
    }

    fun stopListening() {
        fingerprintUiHelper.stopListening()
    }

    fun dismiss() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    fun onUnrecoverableError() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        // isCancelled is set before cancel() is called, so it is already true when the signal
        // fires; the signal is then set to null whether or not one existed.
        fingerprintUiHelper.cancellationSignal?.let {
            fingerprintUiHelper.isCancelled = true
            it.cancel()
        }
        fingerprintUiHelper.cancellationSignal = null
    }
}
