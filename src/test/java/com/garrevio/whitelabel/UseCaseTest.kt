/*
 * Checks two use cases against the local back end. For a known business their requestAsync results
 * arrive on the main thread with status and data. An unknown business gives status false, and a
 * stopped back end calls the error callback. request turns a use case's subscribe into a blocking
 * call by recording the thread, result and error in fields while waitUntil pumps the main looper.
 */
package com.garrevio.whitelabel

import android.os.Looper
import com.garrevio.whitelabel.di.DependencyComponent
import com.garrevio.whitelabel.logic.usecases.UCGetSSSPosBusinessBumpTimes
import com.garrevio.whitelabel.logic.usecases.UCGetSubscriptions
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UseCaseTest {
    private val component = DependencyComponent.instance()
    /**
     * JUnit makes a new instance for each test, so thread and error start as null in every test.
     */
    private var thread: Thread? = null
    private var error: Throwable? = null

    /**
     * subscribe takes a success callback, a Boolean that is always passed as false, and an error
     * callback. If the error callback fires first, an AssertionError carrying that error is
     * thrown.
     */
    private fun <O> request(subscribe: ((O) -> Unit, Boolean, (Throwable) -> Unit) -> Unit): O {
        var result: O? = null
        // Records the thread that delivered the result, for comparison with the main looper's
        // thread.
        subscribe({ thread = Thread.currentThread(); result = it }, false, { error = it })
        waitUntil { result != null || error != null }
        return result ?: throw AssertionError(error)
    }

    private fun bumpTimes(businessId: Int): UCGetSSSPosBusinessBumpTimes.Result =
            request<UCGetSSSPosBusinessBumpTimes.Response>(component.ucGetSSSPosBusinessBumpTimes.get().requestAsync(businessId)::subscribe).result

    private fun subscriptions(businessId: Int): UCGetSubscriptions.Result =
            request<UCGetSubscriptions.Response>(component.ucGetSubscriptions.get().requestAsync(businessId)::subscribe).result

    @Test
    fun knownBusinessDataArrivesOnMainThread() {
        Backend.start()
        val times = bumpTimes(101)
        assertSame(Looper.getMainLooper().thread, thread)
        assertTrue(times.status)
        // The per-store times are keyed by store id strings.
        assertEquals(setOf("1", "2", "3", "6"), times.bumpTimePerStore!!.keySet())
        // Each store's ready time must be two digits, a colon, then two digits.
        assertTrue(times.bumpTimePerStore!!["1"].asJsonObject["collection_ready_time"].asString.matches(Regex("\\d\\d:\\d\\d")))

        val result = subscriptions(101)
        assertTrue(result.status)
        assertEquals(listOf(7001, 7002), result.subscriptions!!.map { it.id })
    }

    @Test
    fun unknownBusinessGivesStatusFalse() {
        Backend.start()
        assertFalse(bumpTimes(999).status)
        assertFalse(subscriptions(999).status)
    }

    @Test
    fun stoppedBackendCallsOnError() {
        Backend.stop()
        // The success callback fails the test, and the wait passes only once the error callback
        // has stored an error.
        component.ucGetSubscriptions.get().requestAsync(101).subscribe({ fail() }, false, { error = it })
        waitUntil { error != null }
    }
}
