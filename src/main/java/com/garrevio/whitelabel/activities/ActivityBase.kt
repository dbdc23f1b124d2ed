/*
 * showConfirmDialog shows an alert with the given texts and runs onPositive or onNegative for the
 * button pressed; cancelling the alert by a back press or an outside tap runs neither callback.
 */
package com.garrevio.whitelabel.activities

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

open class ActivityBase : AppCompatActivity() {

    fun showConfirmDialog(title: String, message: String, positive: String, negative: String,
                          onPositive: () -> Unit, onNegative: () -> Unit) {
        AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive) { _, _ -> onPositive() }
                .setNegativeButton(negative) { _, _ -> onNegative() }
                .show()
    }
}
