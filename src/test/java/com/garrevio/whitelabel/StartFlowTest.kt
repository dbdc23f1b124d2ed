/*
 * Tests the start flow under Robolectric: launching it, the store list with Backend started and
 * with it stopped, and the start-flow adapter's tag rules.
 */
package com.garrevio.whitelabel

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garrevio.whitelabel.activities.startactivity.fragments.order_method.OrderMethodFlowFragment
import com.garrevio.whitelabel.activities.startflow.StartFlowActivity
import com.garrevio.whitelabel.activities.startflow.adapter.StartFlowAdapter
import com.garrevio.whitelabel.di.DependencyComponent
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.hungrrr.ubystandoori.R

@RunWith(RobolectricTestRunner::class)
class StartFlowTest {

    @Test
    fun launcherShowsStartFlowAndBackKeepsItOpen() {
        val activity = launch()
        assertTrue(activity is StartFlowActivity)
        assertNotNull(activity.findViewById<ViewPager>(R.id.vpStartFlow))
        // A back press must not finish the start-flow activity.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
    }

    @Test
    fun listsOpenSelectableShownStoresWithReadyTimesAndClickSelects() {
        Backend.start()
        // Reading the clock before and after the launch lets the expected HH:mm fall on either
        // side of a minute boundary.
        val before = DateTime.now()
        val activity = launch()
        waitUntil { visibleTexts(activity).any { it.startsWith("tvEarliestCollection") } }
        val after = DateTime.now()

        // Each row yields three visible texts: the name, the address, and then the earliest
        // collection or the distance.
        val rows = visibleTexts(activity).chunked(3)
        assertEquals(listOf("Market Square", "Harbour Street", "Castle Lane"), rows.map { it[0].removePrefix("tvStoreName: ") })
        // The stand-in's ready time is now plus the store's bump and cook minutes.
        listOf(25, 15, 45).forEachIndexed { i, minutes ->
            val times = listOf(before, after).map { "tvEarliestCollection: Earliest collection: " + DateTimeFormat.forPattern("HH:mm").print(it.plusMinutes(minutes)) }
            assertTrue(rows[i].toString(), rows[i][2] in times)
        }

        val list = activity.findViewById<RecyclerView>(R.id.rvStores)
        // Clicks the third row; the adapter's handler writes that store to the shared store cache.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals("Castle Lane", DependencyComponent.instance().storeCache.get().selectedStore.name)
    }

    @Test
    fun withoutBackendListShowsDistances() {
        // With Backend stopped no bump times load, so the rows keep the distance form, nearest
        // first.
        Backend.stop()
        val activity = launch()
        waitUntil { visibleTexts(activity).any { it.startsWith("tvDistance") } }
        // The list holds exactly nine texts, so no earliest-collection line is visible in this
        // mode.
        assertEquals(listOf("tvStoreName: Market Square", "tvStoreAddress: 3 Market Square", "tvDistance: 0.8 km",
                "tvStoreName: Harbour Street", "tvStoreAddress: 12 Harbour Street", "tvDistance: 2.5 km",
                "tvStoreName: Castle Lane", "tvStoreAddress: 88 Castle Lane", "tvDistance: 4.0 km"), visibleTexts(activity))
    }

    @Test
    fun adapterKeepsFirstOfTagAndFindsOrderMethodPage() {
        val adapter = StartFlowAdapter((launch() as StartFlowActivity).supportFragmentManager)
        val orderMethod = OrderMethodFlowFragment()
        // A second fragment under an existing tag is dropped: the count stays at 2 and position 0
        // keeps the first fragment.
        adapter.addFragment(orderMethod, "ORDER_METHOD")
        adapter.addFragment(Fragment(), "ORDER_METHOD")
        adapter.addFragment(Fragment(), "OTHER")
        assertEquals(2, adapter.count)
        assertSame(orderMethod, adapter.getItem(0))
        assertSame(orderMethod, adapter.findOrderMethodFragment("ORDER_METHOD"))
        // Lookup returns a fragment only when the tag exists and its fragment is an
        // OrderMethodFlowFragment.
        assertNull(adapter.findOrderMethodFragment("OTHER"))
        assertNull(adapter.findOrderMethodFragment("ABSENT"))
        adapter.clear()
        assertEquals(0, adapter.count)
    }
}
