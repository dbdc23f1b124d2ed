/*
 * Tests the store list's rules without the fragment: which stores a view model counts as
 * selectable, the distance ordering, the handling of a failed bump-time answer, and how
 * StoreViewHolder fills a row in each mode. Joda's clock is fixed wherever a time is asserted and
 * is released after every test.
 */
package com.garrevio.whitelabel

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.garrevio.whitelabel.activities.startactivity.fragments.storelist.StoreListViewModel
import com.garrevio.whitelabel.activities.startactivity.fragments.storelist.StoreViewHolder
import com.garrevio.whitelabel.di.DependencyComponent
import com.garrevio.whitelabel.logic.usecases.UCGetSSSPosBusinessBumpTimes.BumpTime
import com.garrevio.whitelabel.models.appstyle.AppStyle
import com.garrevio.whitelabel.models.appstyle.StyleColor
import com.garrevio.whitelabel.models.business.BusinessProfile
import com.garrevio.whitelabel.models.business.Schedule
import com.garrevio.whitelabel.models.business.Store
import com.garrevio.whitelabel.models.business.TimeRange
import com.garrevio.whitelabel.utils.dpToPx
import com.garrevio.whitelabel.utils.roundDecimals
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import uk.co.hungrrr.ubystandoori.R

@RunWith(RobolectricTestRunner::class)
class StoreListRulesTest {
    private val component = DependencyComponent.instance()
    /**
     * Open and close are both midnight today, so no moment lies strictly between them and
     * StoreHelper reports the store closed.
     */
    private val closed = Schedule(listOf(TimeRange("00:00", "00:00")))

    /**
     * Builds a fresh view model on the component's dependencies but with its own BusinessProfile,
     * so each test can pick the business id.
     */
    private fun viewModel(businessId: Int = 101) = component.run {
        StoreListViewModel(storeCache.get(), storeHelper.get(), userDetailsCache.get(), ucUserSetLocation.get(),
                ucUserChangeSelectedStore.get(), basket.get(), ucBasketClear.get(), itemCache.get(),
                BusinessProfile(businessId), ucGetSSSPosBusinessBumpTimes.get())
    }

    @After
    fun releaseClock() = DateTimeUtils.setCurrentMillisSystem()

    @Test
    fun storeIsSelectableByAnyAvailableFulfilment() {
        val model = viewModel()
        // Null and an all-default store are not selectable. Any single enabled way of ordering
        // makes a store selectable, and booking widgets do so even when the schedule is closed.
        assertFalse(model.isStoreSelectable(null))
        assertFalse(model.isStoreSelectable(Store()))
        for (store in listOf(Store(deliveryEnabled = true), Store(collectionEnabled = true), Store(eatInEnabled = true),
                Store(notInlineEnabled = true), Store(dtwEnabled = true), Store(bookingWidgets = listOf("table"), schedule = closed))) {
            assertTrue(model.isStoreSelectable(store))
        }
        // Each disabled flag cancels its enabled flag, collection needs an open schedule, and an
        // empty widget list counts as no widgets.
        for (store in listOf(Store(deliveryEnabled = true, deliveryDisabled = true), Store(notInlineEnabled = true, notInlineDisabled = true),
                Store(dtwEnabled = true, dtwDisabled = true), Store(collectionEnabled = true, schedule = closed), Store(bookingWidgets = emptyList()))) {
            assertFalse(model.isStoreSelectable(store))
        }
    }

    @Test
    fun storesByDistanceAreNearestFirst() {
        val model = viewModel()
        model.loadStoresByDistance()
        waitUntil { model.ViewState.value != null }
        // The cache's stores come back in ascending order of distance.
        assertEquals(listOf("Market Square", "Harbour Street", "Castle Lane"), model.ViewState.value!!.availableStores!!.map { it.name })
    }

    @Test
    fun bumpTimesWithStatusFalseLeaveStoresWithoutTimes() {
        Backend.start()
        // For business 999 the test expects a status-false answer: the state still carries the
        // stores, sssPosTimesLoaded stays false, and no cached Store gets a bump time.
        val model = viewModel(businessId = 999)
        val stores = component.storeCache.get().stores
        model.fetchBumpTimes(stores)
        waitUntil { model.ViewState.value?.availableStores != null }
        assertFalse(model.ViewState.value!!.sssPosTimesLoaded)
        assertTrue(stores.all { it.getBumpTime() == null })
    }

    /**
     * Inflates a row with no parent, using the same layout the adapter uses.
     */
    private fun inflate() = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(StoreViewHolder.layoutResId, null)

    private fun bind(store: Store, showEarliestCollection: Boolean): View {
        val view = inflate()
        StoreViewHolder(view, AppStyle(), showEarliestCollection) {}.bind(store)
        return view
    }

    /**
     * Returns the view's text when it is visible, and null when it is hidden or gone.
     */
    private fun View.shown(id: Int) = findViewById<TextView>(id).takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    @Test
    fun rowShowsEarliestCollectionOrDistance() {
        // Fixes now at 12:00 today, inside the 11:00–13:00 range, so the store with that schedule
        // is open.
        DateTimeUtils.setCurrentMillisFixed(DateTime.now().withTime(12, 0, 0, 0).millis)
        val open = Schedule(listOf(TimeRange("08:00", "09:00"), TimeRange("11:00", "13:00")))
        val bumped = Store(schedule = open).apply { setBumpTime(BumpTime(5, 10, "12:15")) }
        // With a bump time set, the row shows the bump time's own time string.
        assertEquals("Earliest collection: 12:15", bind(bumped, true).shown(R.id.tvEarliestCollection))
        // Without a bump time, the row shows now plus collectionLeadTime: 12:00 plus 20 minutes
        // gives 12:20.
        assertEquals("Earliest collection: 12:20", bind(Store(schedule = open, collectionLeadTime = 20), true).shown(R.id.tvEarliestCollection))
        val noRange = Store(schedule = Schedule(null)).apply { setBumpTime(BumpTime(5, 10, "12:15")) }
        // A null range list hides the line even when a bump time is set.
        assertNull(bind(noRange, true).shown(R.id.tvEarliestCollection))
        // Rebinding one holder from a shown time to a hidden one must hide the line again, and the
        // style colour at index 5 must fill the row background.
        val row = inflate()
        val recycled = StoreViewHolder(row, AppStyle(mapOf(5 to StyleColor("#FFE0B2"))), true) {}
        recycled.bind(bumped)
        recycled.bind(noRange)
        assertNull(row.shown(R.id.tvEarliestCollection))
        assertEquals(Color.parseColor("#FFE0B2"), (row.background as GradientDrawable).color?.defaultColor)

        // 1.23 km is rounded to one decimal; a store without a distance leaves the line hidden.
        assertEquals("1.2 km", bind(Store(distanceKm = 1.23), false).shown(R.id.tvDistance))
        assertNull(bind(Store(), false).shown(R.id.tvDistance))
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    fun viewUtilsScaleAndRound() {
        assertEquals(30f, dpToPx(10, RuntimeEnvironment.getApplication()), 0f)
        assertEquals(3.14, 3.14159.roundDecimals(2), 0.0)
    }
}
