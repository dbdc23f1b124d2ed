/*
 * Holds the stores and the user's pick. storesByDistance re-filters and re-sorts on each read, and
 * an empty store list makes construction throw NoSuchElementException.
 */
package com.garrevio.whitelabel.models.cache

import com.garrevio.whitelabel.models.business.Store

class StoreCache(val stores: List<Store>) {

    /**
     * The stores whose distance is known, nearest first.
     */
    val storesByDistance: List<Store>
        get() = stores.filter { it.distanceKm != null }.sortedBy { it.distanceKm }

    /**
     * The store picked in the list; the first store until one is picked.
     */
    var selectedStore: Store = stores.first()
}
