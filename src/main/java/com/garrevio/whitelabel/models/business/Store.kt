/*
 * Models one store as parsed from the app data, plus a bump time set later on the same object.
 * Selection rules elsewhere read its flags, StoreHelper reads its schedule, and getDistance
 * formats distanceKm for display.
 */
package com.garrevio.whitelabel.models.business

import com.garrevio.whitelabel.logic.usecases.UCGetSSSPosBusinessBumpTimes.BumpTime
import com.garrevio.whitelabel.utils.roundDecimals
import org.joda.time.DateTime
import org.joda.time.LocalTime

/**
 * A store of the business, as the app's data gives it. The distance is in kilometres and the
 * collection lead time in minutes.
 */
class Store(val id: Int = 0,
            val name: String = "",
            val address: String = "",
            val phoneNumber: String = "",
            val currencyCharSymbol: String = "",
            val hiddenFromList: Boolean = false,
            val excludedFromList: Boolean = false,
            val deliveryEnabled: Boolean = false,
            val deliveryDisabled: Boolean = false,
            val collectionEnabled: Boolean = false,
            val eatInEnabled: Boolean = false,
            val notInlineEnabled: Boolean = false,
            val notInlineDisabled: Boolean = false,
            private val dtwEnabled: Boolean = false,
            val dtwDisabled: Boolean = false,
            val bookingWidgets: List<String>? = null,
            val schedule: Schedule = Schedule(),
            val collectionLeadTime: Int = 0,
            val distanceKm: Double? = null) {

    /**
     * Starts null; setBumpTime fills it on this instance, so every holder of the same Store sees
     * it.
     */
    private var bumpTime: BumpTime? = null

    /**
     * Reports dtwEnabled alone; dtwDisabled is not consulted here.
     */
    fun isDtwAvailable() = dtwEnabled

    fun getBumpTime() = bumpTime

    fun setBumpTime(bumpTime: BumpTime) {
        this.bumpTime = bumpTime
    }

    /**
     * Blank when the distance is unknown.
     */
    fun getDistance(inMiles: Boolean): String {
        val km = distanceKm ?: return ""
        // 1.609344 is kilometres per mile, so 4.0 km is 2.4855… mi and prints as 2.5 mi, while
        // 1.23 km prints as 1.2 km.
        return if (inMiles) "${(km / 1.609344).roundDecimals(1)} mi" else "${km.roundDecimals(1)} km"
    }
}

class Schedule(val timeRanges: List<TimeRange?>? = null)

/**
 * Opening hours as times of day ("HH:mm"), taken as today's, so they never go stale.
 */
class TimeRange(private val open: String, private val close: String) {
    /**
     * Parsed on every read with Joda's LocalTime, which throws on a malformed string. Both ends
     * fall on today, so an equal open and close such as 00:00–00:00 never holds.
     */
    val start: DateTime get() = LocalTime.parse(open).toDateTimeToday()
    val end: DateTime get() = LocalTime.parse(close).toDateTimeToday()
}
