/*
 * A store-picker ViewModel built with location, geocoding, store, basket, item-cache and
 * store-selection collaborators, holding a state LiveData and a first-run flag. Basket, best-store
 * picking, item cache, basket clearing and selected-store change come through dagger Lazy, so each
 * is built only on its first get(), while the rest exist before the presenter.
 */
package com.garrevio.whitelabel.activities.home.store

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.garrevio.whitelabel.Analytics
import com.garrevio.whitelabel.fragments.StoreHelper
import com.garrevio.whitelabel.logic.usecases.UCComingSoonSubmission
import com.garrevio.whitelabel.logic.usecases.basket.UCBasketClear
import com.garrevio.whitelabel.logic.usecases.user.UCUserChangeSelectedStore
import com.garrevio.whitelabel.logic.usecases.user.UCUserPickBestStore
import com.garrevio.whitelabel.logic.usecases.user.UCUserSetLocation
import com.garrevio.whitelabel.models.basket.Basket
import com.garrevio.whitelabel.models.business.BusinessProfile
import com.garrevio.whitelabel.models.cache.StoreCache
import com.garrevio.whitelabel.models.cache.UserDetailsCache
import com.garrevio.whitelabel.models.item.ItemCache
import com.garrevio.whitelabel.utils.GeocoderWrapper
import dagger.Lazy

/**
 * Each Lazy wrapper returns the same instance on repeated get() calls.
 */
class StorePickerPresenter(private val analytics: Analytics,
                           private val businessProfile: BusinessProfile,
                           private val ucUserSetLocation: UCUserSetLocation,
                           private val basketLazy: Lazy<Basket>,
                           private val ucUserPickBestStoreLazy: Lazy<UCUserPickBestStore>,
                           private val itemCacheLazy: Lazy<ItemCache>,
                           private val ucBasketClearLazy: Lazy<UCBasketClear>,
                           private val ucComingSoonSubmission: UCComingSoonSubmission,
                           private val ucUserChangeSelectedStoreLazy: Lazy<UCUserChangeSelectedStore>,
                           private val storeCache: StoreCache,
                           private val storeHelper: StoreHelper,
                           private val geocoderWrapper: GeocoderWrapper,
                           private val userDetailsCache: UserDetailsCache) : ViewModel() {

    /**
     * Private and typed Any, so observers need a runtime type check on each value.
     */
    private val stateLiveData = MutableLiveData<Any>()

    /**
     * Starts true for each new presenter; as a var it can be cleared after the first pass.
     */
    private var firstRun: Boolean = true
}
