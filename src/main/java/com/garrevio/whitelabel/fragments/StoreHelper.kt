/*
 * Decides whether a store is closed from its time ranges and the Joda clock.
 */
package com.garrevio.whitelabel.fragments

import com.garrevio.whitelabel.models.business.Store
import org.joda.time.DateTime

class StoreHelper {

    /**
     * A store is closed when its schedule has time ranges and none of them holds now.
     */
    fun isClosed(store: Store): Boolean {
        // A null range list counts as open, like an empty one.
        val ranges = store.schedule.timeRanges ?: return false
        val now = DateTime.now()
        // Both ends are exclusive and null entries never match, so 11:00–13:00 does not hold at
        // exactly 11:00.
        return ranges.isNotEmpty() && ranges.none { it != null && now.isAfter(it.start) && now.isBefore(it.end) }
    }
}
