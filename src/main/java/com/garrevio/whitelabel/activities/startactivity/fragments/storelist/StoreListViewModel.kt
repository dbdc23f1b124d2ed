package com.garrevio.whitelabel.activities.startactivity.fragments.storelist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.garrevio.whitelabel.fragments.StoreHelper
import com.garrevio.whitelabel.logic.usecases.UCGetSSSPosBusinessBumpTimes
import com.garrevio.whitelabel.logic.usecases.basket.UCBasketClear
import com.garrevio.whitelabel.logic.usecases.user.UCUserChangeSelectedStore
import com.garrevio.whitelabel.logic.usecases.user.UCUserSetLocation
import com.garrevio.whitelabel.models.basket.Basket
import com.garrevio.whitelabel.models.business.BusinessProfile
import com.garrevio.whitelabel.models.business.Store
import com.garrevio.whitelabel.models.item.ItemCache
import com.garrevio.whitelabel.models.cache.StoreCache
import com.garrevio.whitelabel.models.cache.UserDetailsCache

/**
 * Represents the view model for the Store List Flow Fragment.
 */
internal class StoreListViewModel(
        private val storeCache: StoreCache,
        private val storeHelper: StoreHelper,
        private val userDetailsCache: UserDetailsCache,
        private val ucUserSetLocation: UCUserSetLocation,
        private val ucUserChangeSelectedStore: UCUserChangeSelectedStore,
        private val basket: Basket,
        private val ucBasketClear: UCBasketClear,
        private val itemCache: ItemCache,
        private val businessProfile: BusinessProfile,
        private val ucGetSSSPosBusinessBumpTimes: UCGetSSSPosBusinessBumpTimes
) : ViewModel() {

    private val viewState = MutableLiveData<StoreListViewState>()

    /**
     * This hands out the same MutableLiveData instance this class posts to.
     */
    val ViewState: MutableLiveData<StoreListViewState>
        get() = viewState

    /**
     * Loads the {@link Store} items that the user can select.
     */
    fun loadStores() {
        // A store is listed only if it is open, has a usable fulfilment type, and is neither
        // hidden nor excluded. If several posts land before the main thread runs, LiveData
        // delivers only the last one.
        val availableStores = storeCache.stores.filter { store -> !storeHelper.isClosed(store) && isStoreSelectable(store) && !store.hiddenFromList && !store.excludedFromList }
        viewState.postValue(StoreListViewState(availableStores = availableStores))
    }

    /**
     * Loads the {@link Store} items by distance.
     */
    fun loadStoresByDistance() {
        // This uses the same filter as loadStores, but keeps the order of storesByDistance.
        val availableStores = storeCache.storesByDistance.filter { store -> !storeHelper.isClosed(store) && isStoreSelectable(store) && !store.hiddenFromList && !store.excludedFromList }
        viewState.postValue(StoreListViewState(availableStores = availableStores))
    }

    /**
     * Determines if the store is selectable based on whether the store is open or not and whether they can
     * support a type of fulfilment process.
     *
     * @param store The Store to analyse.
     *
     * @returns True if the store supports at least one fulfilment type which it can be selected for, otherwise false.
     */
    fun isStoreSelectable(store: Store?): Boolean {
        if (store == null) {
            return false
        }

        // Delivery, not-inline and DTW also need their own disabled flag to be off. Collection and
        // eat-in only need to be enabled and open.
        val isDeliveryAvailable = store.deliveryEnabled && !storeHelper.isClosed(store) && !store.deliveryDisabled
        val isCollectionAvailable = store.collectionEnabled && !storeHelper.isClosed(store)
        val isEatInAvailable = store.eatInEnabled && !storeHelper.isClosed(store)
        val notInlineAvailable = store.notInlineEnabled && !storeHelper.isClosed(store) && !store.notInlineDisabled //TODO check
        // Booking widgets count without any closed check, so a closed store that has them still
        // passes this method.
        val bookingAvaiable = hasBookingWidgets(store)
        val dtwAvailable = store.isDtwAvailable() && !storeHelper.isClosed(store) && !store.dtwDisabled

        // Any single available type is enough.
        return (isDeliveryAvailable || isCollectionAvailable || isEatInAvailable || notInlineAvailable || bookingAvaiable || dtwAvailable)
    }

    /** Determine if the passed store has booking widgets
     * @param store
     * @returns false if no bookings or store is null
     */
    private fun hasBookingWidgets(store: Store?): Boolean {
        if (store == null) return false
        // A null list and an empty list both mean no widgets.
        return store.bookingWidgets != null && store.bookingWidgets.isNotEmpty()
    }

    /**
     * Fetches the bump times for the business and applies them to the cached stores.
     */
    fun fetchBumpTimes(availableStores: List<Store>) {
        // This state carries no stores, so the list is empty while times load.
        viewState.postValue(StoreListViewState(loadingSSSPosTimes = true))

        // An error status, a missing map or a failed request all fall back to posting the stores
        // without times, so the list always appears.
        ucGetSSSPosBusinessBumpTimes.requestAsync(businessProfile.businessId).subscribe({ response: UCGetSSSPosBusinessBumpTimes.Response? ->
            response!!

            val hasError = !response.result.status
            if (response.result.bumpTimePerStore != null && !hasError) {
                val availableStoresCache = storeCache.stores
                for (store in availableStoresCache) {
                    // The map is keyed by the store id as text, e.g. id 42 is looked up as "42".
                    // Every cached store is updated, not only availableStores.
                    val storeTimes = response.result.bumpTimePerStore.get("${store.id}")?.asJsonObject

                    if (storeTimes != null) {
                        val bumpTimeObject = Gson().fromJson(storeTimes.toString(), UCGetSSSPosBusinessBumpTimes.BumpTime::class.java)
                        if (bumpTimeObject != null) {
                            // Stores absent from the response keep whatever bump time they already
                            // had.
                            store.setBumpTime(bumpTimeObject)
                        }
                    }
                }
                // sssPosTimesLoaded is true only on this success path.
                viewState.postValue(StoreListViewState(availableStores = availableStores, sssPosTimesLoaded = true))
            } else {
                // just load the stores, we can work without the times.
                viewState.postValue(StoreListViewState(availableStores = availableStores))
            }
        }, false, {
            // just load the stores, we can work without the times.
            viewState.postValue(StoreListViewState(availableStores = availableStores))
        })
    }

}
