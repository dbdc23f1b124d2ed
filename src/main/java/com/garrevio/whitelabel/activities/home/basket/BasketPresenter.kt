/*
 * A ViewModel for the basket area that is built with basket, store, user, item and location
 * collaborators and keeps one private LiveData as its state holder. Dependencies wrapped in dagger
 * Lazy are not created until their get() is first called, while the others are constructed before
 * the presenter exists.
 */
package com.garrevio.whitelabel.activities.home.basket

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.garrevio.whitelabel.Analytics
import com.garrevio.whitelabel.fragments.StoreHelper
import com.garrevio.whitelabel.logic.usecases.basket.UCBasketClear
import com.garrevio.whitelabel.logic.usecases.basket.UCBasketGet
import com.garrevio.whitelabel.logic.usecases.user.UCUserSetLocation
import com.garrevio.whitelabel.models.basket.Basket
import com.garrevio.whitelabel.models.business.BusinessProfile
import com.garrevio.whitelabel.models.cache.StoreCache
import com.garrevio.whitelabel.models.cache.UserDetailsCache
import com.garrevio.whitelabel.models.item.ItemCache
import com.garrevio.whitelabel.utils.GeocoderWrapper
import dagger.Lazy

class BasketPresenter(private val geocoderWrapperLazy: Lazy<GeocoderWrapper>,
                      private val analyticsLazy: Lazy<Analytics>,
                      private val storeCacheLazy: Lazy<StoreCache>,
                      private val ucUserSetLocationLazy: Lazy<UCUserSetLocation>,
                      private val userDetailsLazy: Lazy<UserDetailsCache>,
                      private val businessProfile: BusinessProfile,
                      private val storeHelper: StoreHelper,
                      private val ucBasketGet: UCBasketGet,
                      private val basket: Basket,
                      private val ucBasketClear: UCBasketClear,
                      private val itemCache: ItemCache) : ViewModel() {

    /**
     * Typed as Any, so any object can be posted and observers must check the runtime type of each
     * value.
     */
    private val stateLiveData = MutableLiveData<Any>()
}
