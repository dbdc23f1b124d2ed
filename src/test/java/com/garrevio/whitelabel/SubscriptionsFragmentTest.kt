/*
 * Drives SubscriptionsFragment inside ActivityBase under Robolectric against a local back end. It
 * checks the progress dialog, the list with prices, the empty state, the failure path, recreation
 * while loading, and the cancel flow that offers to dial the store. Each test first starts or
 * stops Backend. It then uses showSubscriptions and waitUntil to pump the main looper until the
 * asynchronous fetch has changed the views. Dialog checks go through latestDialogMessage, so a
 * dismissed dialog reads as null.
 */
package com.garrevio.whitelabel

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.garrevio.whitelabel.activities.ActivityBase
import com.garrevio.whitelabel.di.DependencyComponent
import com.garrevio.whitelabel.fragments.subscriptions.SubscriptionsFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import uk.co.hungrrr.ubystandoori.R

@RunWith(RobolectricTestRunner::class)
class SubscriptionsFragmentTest {

    /**
     * Gives null both when the latest dialog is no longer showing and when it has no message view,
     * so null after waitUntil means the progress dialog was dismissed. The cast assumes the latest
     * dialog is an AlertDialog.
     */
    private fun latestDialogMessage() = (ShadowDialog.getLatestDialog() as AlertDialog).takeIf { it.isShowing }
            ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun listsSubscriptionsWithPricesWhileProgressShowsUntilDone() {
        Backend.start()
        val activity = showSubscriptions(null)
        assertEquals("Fetching subscriptions, please wait...", latestDialogMessage())
        // Polling for the first subscription name lets the fetch finish off the main thread before
        // anything is checked.
        waitUntil { visibleTexts(activity).any { it.startsWith("tvSubscriptionName") } }
        assertNull(latestDialogMessage())
        // visibleTexts walks the view tree in child order, so this list also pins the order of the
        // rows and one cancel button per row.
        assertEquals(listOf("toolbar: Subscriptions",
                "tvSubscriptionName: Weekly Family Feast", "tvSubscriptionPrice: £24.50", "btnCancel: Cancel",
                "tvSubscriptionName: Lunch Club", "tvSubscriptionPrice: £9.99", "btnCancel: Cancel"), visibleTexts(activity))
        val price = activity.findViewById<TextView>(R.id.tvSubscriptionPrice)
        // findViewById returns the first match, so this is the first row's price.
        assertEquals(DependencyComponent.instance().styleConstants.get().COLOR_BASE_DARK.get(), price.currentTextColor)
    }

    @Test
    fun statusFalseAndEmptyListShowEmptyState() {
        Backend.start()
        // The loop covers a status-false reply and an empty list, each shown in a freshly built
        // activity.
        for (businessId in listOf(999, 102)) {
            val activity = showSubscriptions(businessId)
            waitUntil { activity.findViewById<View>(R.id.tvNoSubscriptions).visibility == View.VISIBLE }
            assertEquals(View.GONE, activity.findViewById<View>(R.id.rvSubscriptions).visibility)
        }
    }

    @Test
    fun failedFetchEndsProgressAndLeavesViews() {
        // Stopping the back end makes the request fail when it connects.
        Backend.stop()
        val activity = showSubscriptions(null)
        assertNotNull(latestDialogMessage())
        // The progress dialog must be dismissed on failure too, or this wait times out.
        waitUntil { latestDialogMessage() == null }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvNoSubscriptions).visibility)
        val list = activity.findViewById<RecyclerView>(R.id.rvSubscriptions)
        assertEquals(View.VISIBLE, list.visibility)
        // No adapter means no list was ever bound.
        assertNull(list.adapter)
    }

    @Test
    fun turningTheScreenWhileLoadingFetchesAgain() {
        Backend.start()
        val controller = Robolectric.buildActivity(ActivityBase::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, SubscriptionsFragment()).commitNow()
        // Recreating before any waiting means the first fetch can still be in flight, and the wait
        // below passes only if the recreated fragment fills the list and no progress dialog is
        // left showing.
        controller.recreate()
        waitUntil { visibleTexts(controller.get()).any { it.startsWith("tvSubscriptionName") } }
        assertNull(latestDialogMessage())
    }

    /**
     * Clicks the dialog's positive button, then idles the main looper so whatever the click posts,
     * such as the dial intent or a toast, has run before the caller checks.
     */
    private fun pressCall() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun cancelAsksToCallTheStoreAndDials() {
        Backend.start()
        val activity = showSubscriptions(null)
        // Waits until at least one row, with its cancel button, has been bound.
        waitUntil { activity.findViewById<View>(R.id.btnCancel) != null }
        activity.findViewById<View>(R.id.btnCancel).performClick()
        val message = latestDialogMessage()!!
        // The message is passed as the assertion text so a failure shows what the dialog said.
        assertTrue(message, message.contains("0161 496 0001") && message.contains("Subscription id: 7001"))

        pressCall()
        // The shadow records the started intent instead of launching anything.
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:0161 496 0001", dial.data.toString())

        // With checkActivities on, startActivity throws when nothing resolves the intent, so the
        // second call press reaches the app's error path and its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        activity.findViewById<View>(R.id.btnCancel).performClick()
        pressCall()
        assertEquals("Wops, error occurred. Please try again", ShadowToast.getTextOfLatestToast())
    }
}
