/*
 * Records screen views by writing one info-level log line per trackScreen call, tagged Analytics.
 */
package com.garrevio.whitelabel

import android.util.Log

/**
 * No analytics service is wired in: each screen shown is written to the log.
 */
class Analytics {
    fun trackScreen(name: String) {
        Log.i("Analytics", "screen: $name")
    }
}
