/*
 * Shared helpers for the Robolectric tests. Backend runs a Python HTTP server on the host and port
 * of the app's api_base_url, and waitUntil pumps the main looper while polling a condition. launch
 * and showSubscriptions build activities, and visibleTexts flattens the shown view tree into "id:
 * text" lines for assertions. Tests that expect data call Backend.start first, and tests that
 * expect a failed request call Backend.stop first.
 */
package com.garrevio.whitelabel

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garrevio.whitelabel.activities.ActivityBase
import com.garrevio.whitelabel.di.DependencyComponent
import com.garrevio.whitelabel.fragments.subscriptions.SubscriptionsFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.co.hungrrr.ubystandoori.R
import java.io.IOException
import java.net.Socket
import java.net.URL

/**
 * Starts and stops the back end's stand-in (stubs/backend.py) on the host and port of the app's
 * api_base_url setting.
 */
object Backend {
    /**
     * Set only when this object started the server. If one was already listening, it stays null
     * and stop does nothing.
     */
    private var process: Process? = null
    /**
     * A getter, so the string is read again on every use.
     */
    private val url get() = URL(RuntimeEnvironment.getApplication().getString(R.string.api_base_url))

    init {
        // Kills a started server when the JVM exits, so it does not outlive the test run.
        Runtime.getRuntime().addShutdownHook(Thread { process?.destroy() })
    }

    fun start() {
        // Reuses any listener already on the port, which makes repeated start calls cheap.
        if (reachable()) return
        // Output is discarded and stderr is merged into it, so full pipe buffers cannot block the
        // child.
        process = ProcessBuilder("python3", "stubs/backend.py", url.port.toString())
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectErrorStream(true).start()
        // Polls every 50 ms for up to 10 s; check throws IllegalStateException on timeout.
        val deadline = System.currentTimeMillis() + 10000
        while (!reachable()) {
            check(System.currentTimeMillis() < deadline) { "the back end's stand-in did not start" }
            Thread.sleep(50)
        }
    }

    fun stop() {
        process?.destroy()
        // Waits for the exit so that the following request finds nothing running.
        process?.waitFor()
        process = null
    }

    /**
     * Only a TCP connect, so any listener on that host and port counts as reachable.
     */
    private fun reachable() = try {
        Socket(url.host, url.port).close()
        true
    } catch (e: IOException) {
        false
    }
}

/**
 * Runs the main looper until the condition holds.
 */
fun waitUntil(condition: () -> Boolean) {
    // Checks the condition before each idle, sleeping 10 ms between rounds for up to 10 s. Idling
    // runs the tasks queued on the main looper, which is how callbacks posted from background
    // threads get delivered.
    val deadline = System.currentTimeMillis() + 10000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/**
 * Starts the manifest's launcher activity, as Android does.
 */
fun launch(): Activity {
    val app = RuntimeEnvironment.getApplication()
    // The !! throws if the manifest declares no launcher activity.
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(activityClass, intent).setup().get()
}

/**
 * Shows SubscriptionsFragment in the app's activity, for the business given, else the app's own.
 */
fun showSubscriptions(businessId: Int?): ActivityBase {
    // With null, the profile's businessId is left as it is.
    businessId?.let { DependencyComponent.instance().businessProfile.get().businessId = it }
    val activity = Robolectric.buildActivity(ActivityBase::class.java).setup().get()
    // commitNow makes the fragment's views exist by the time this returns.
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, SubscriptionsFragment()).commitNow()
    return activity
}

/**
 * A line for each visible text view: the name of its id, or of its nearest ancestor's, and its text.
 */
fun visibleTexts(activity: Activity): List<String> = visibleTexts(activity.window.decorView)

private fun visibleTexts(view: View): List<String> = when {
    // isShown is false if the view or any ancestor is not visible, so hidden subtrees add nothing.
    !view.isShown -> emptyList()
    view is TextView -> listOf("${idName(view)}: ${view.text}")
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    else -> emptyList()
}

private fun idName(view: View): String = when {
    // Climbs to the nearest ancestor that has an id, giving "" if none has one.
    view.id != View.NO_ID -> view.resources.getResourceEntryName(view.id)
    else -> (view.parent as? View)?.let { idName(it) } ?: ""
}
