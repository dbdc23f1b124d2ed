/*
 * Shows at most one non-cancelable dialog, holding the message of the most recently pushed key
 * still present.
 */
package com.garrevio.whitelabel.progress

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * Work in progress by key. The message pushed last shows in the screen's activity until its key
 * is popped; then the one before it shows, if any.
 */
class ProgressStack {
    private val messages = LinkedHashMap<String, String>()
    private var dialog: AlertDialog? = null

    var activity: Activity? = null

    fun push(message: String, key: String) {
        // Removing first moves a re-pushed key to the end: push a, then b, then a again, and a's
        // message shows.
        messages.remove(key)
        messages[key] = message
        show()
    }

    fun pop(key: String) {
        messages.remove(key)
        show()
    }

    private fun show() {
        // The old dialog always goes first, so a pop of the last key leaves no dialog.
        dialog?.dismiss()
        dialog = null
        val message = messages.values.lastOrNull() ?: return
        // With no activity no dialog shows, but the messages are kept and appear at the next push
        // or pop after an activity is set.
        dialog = AlertDialog.Builder(activity ?: return).setMessage(message).setCancelable(false).show()
    }
}
