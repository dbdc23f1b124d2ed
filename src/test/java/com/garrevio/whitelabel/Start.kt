/*
 * Runs the app under Robolectric as a program rather than a check. It opens the chosen screen,
 * drives the main looper until it stays idle, then prints the activity's class name and its
 * visible texts.
 */
package com.garrevio.whitelabel

import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The host's part, outside the test suite: starts the app as Android would and prints what its
 * screen shows once it settles. -Dscreen=subscriptions shows the subscriptions screen instead,
 * for -Dbusiness=<id> if given.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun run() {
        val activity = when (System.getProperty("screen")) {
            "subscriptions" -> showSubscriptions(System.getProperty("business")?.toInt())
            else -> launch()
        }
        var quiet = 0
        // Fifty idle checks in a row, about half a second with the 10 ms sleeps, count as settled.
        // Any pending main-thread work resets the count, and the sleep gives background work time
        // to post its results.
        while (quiet < 50) {
            Thread.sleep(10)
            val looper = shadowOf(Looper.getMainLooper())
            if (looper.isIdle) quiet++ else quiet = 0
            looper.idle()
        }
        println("== ${activity.javaClass.simpleName}")
        visibleTexts(activity).forEach(::println)
    }
}
