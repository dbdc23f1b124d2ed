/*
 * Holds one snapshot of the store list screen as immutable values; every field has a default, so
 * StoreListViewModel posts a fresh instance naming only what it sets, such as loadingSSSPosTimes
 * while bump times load and then availableStores.
 */
package com.garrevio.whitelabel.activities.startactivity.fragments.storelist

import com.garrevio.whitelabel.models.business.Store

data class StoreListViewState(
        val loading: Boolean? = false,
        val errorMessage: String? = null,
        val availableStores: List<Store>? = null,

        val showSelectingStoreLoading: Boolean = false,
        val onStoreSelected: Boolean = false,

        val showWipingBasketLoading: Boolean = false,

        val loadingSSSPosTimes: Boolean = false,
        val sssPosTimesLoaded: Boolean = false
) {

    /**
     * Overrides the generated toString and prints every field after its own label.
     */
    override fun toString(): String {
        return "StoreListFlowFragmentViewState(loading=$loading, errorMessage=$errorMessage," +
                " availableStores=$availableStores, showSelectingStoreLoading=$showSelectingStoreLoading," +
                " onStoreSelected=$onStoreSelected, showWipeingBasketLoading=$showWipingBasketLoading," +
                " loadingSSSPosTimes=$loadingSSSPosTimes, sssPosTimesLoaded=$sssPosTimesLoaded)"
    }

}
