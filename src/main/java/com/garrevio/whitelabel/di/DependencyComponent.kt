/*
 * Acts as the app's one service locator. The constructor reads and parses the bundled app data at
 * once. Every other dependency is wrapped by single, so it is built on its first get() and shared
 * after that; building one may build those it reads. For example, ucGetSubscriptions builds
 * useCaseDependencies, which builds Retrofit and the progress stack. Presenter factories are made
 * anew on each read and receive providers, not instances, so nothing they take is built until they
 * call get(). create must run before instance(), and WhitelabelApplication's onCreate does this.
 */
package com.garrevio.whitelabel.di

import android.content.Context
import android.preference.PreferenceManager
import com.garrevio.whitelabel.Analytics
import com.garrevio.whitelabel.StyleConstants
import com.garrevio.whitelabel.activities.home.basket.BasketPresenterFactory
import com.garrevio.whitelabel.activities.home.startup.StartupPresenterFactory
import com.garrevio.whitelabel.activities.home.store.StorePickerPresenterFactory
import com.garrevio.whitelabel.activities.startflow.StartFlowActivity
import com.garrevio.whitelabel.fragments.StoreHelper
import com.garrevio.whitelabel.fragments.subscriptions.SubscriptionsFragment
import com.garrevio.whitelabel.logic.usecases.*
import com.garrevio.whitelabel.logic.usecases.appstyle.UCAppStyleCheckUpdate
import com.garrevio.whitelabel.logic.usecases.basket.UCBasketClear
import com.garrevio.whitelabel.logic.usecases.basket.UCBasketGet
import com.garrevio.whitelabel.logic.usecases.items.UCItemGetCategories
import com.garrevio.whitelabel.logic.usecases.user.UCUserChangeSelectedStore
import com.garrevio.whitelabel.logic.usecases.user.UCUserPickBestStore
import com.garrevio.whitelabel.logic.usecases.user.UCUserRegisterFCM
import com.garrevio.whitelabel.logic.usecases.user.UCUserSetLocation
import com.garrevio.whitelabel.models.appstyle.AppStyle
import com.garrevio.whitelabel.models.basket.Basket
import com.garrevio.whitelabel.models.business.BusinessProfile
import com.garrevio.whitelabel.models.business.Store
import com.garrevio.whitelabel.models.cache.StoreCache
import com.garrevio.whitelabel.models.cache.UserDetailsCache
import com.garrevio.whitelabel.models.item.ItemCache
import com.garrevio.whitelabel.progress.ProgressStack
import com.garrevio.whitelabel.utils.GeocoderWrapper
import com.google.gson.Gson
import dagger.internal.DoubleCheck
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import uk.co.hungrrr.ubystandoori.R
import javax.inject.Provider

/**
 * Builds every dependency of the screens and presenters, each once, on first use. The app's data
 * (the business, its stores and its style) ships as a raw resource.
 */
class DependencyComponent private constructor(context: Context) {

    /**
     * Gson fills these fields from the top-level JSON keys of the same names.
     */
    private class AppData(val businessProfile: BusinessProfile, val stores: List<Store>, val appStyle: AppStyle)

    /**
     * Parsed eagerly while the component is built, so a malformed resource throws during
     * Application.onCreate rather than on a later screen.
     */
    private val data = context.resources.openRawResource(R.raw.app_data).reader().use { Gson().fromJson(it, AppData::class.java) }

    val businessProfile = single { data.businessProfile }
    /**
     * The cache holds the data's own Store objects, so bump times later set on them are seen by
     * every reader of the cache.
     */
    val storeCache = single { StoreCache(data.stores) }
    val appStyle = single { data.appStyle }
    val styleConstants = single { StyleConstants(appStyle.get()) }
    val storeHelper = single { StoreHelper() }
    val progressStack = single { ProgressStack() }
    val analytics = single { Analytics() }
    val preferences = single { PreferenceManager.getDefaultSharedPreferences(context) }
    val geocoderWrapper = single { GeocoderWrapper() }
    val basket = single { Basket() }
    val itemCache = single { ItemCache() }
    val userDetailsCache = single { UserDetailsCache() }

    /**
     * Built for the first use case that needs it. Retrofit requires the base URL to end in /, and
     * UseCase appends file names to the same string, so a base ending in /api/ plus
     * getSubscriptions.json gives /api/getSubscriptions.json.
     */
    val useCaseDependencies = single {
        val baseUrl = context.getString(R.string.api_base_url)
        val retrofit = Retrofit.Builder().baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        UseCaseDependencies(retrofit.create(Api::class.java), baseUrl, progressStack.get())
    }
    val ucGetSSSPosBusinessBumpTimes = single { UCGetSSSPosBusinessBumpTimes(useCaseDependencies.get()) }
    val ucGetSubscriptions = single { UCGetSubscriptions(useCaseDependencies.get()) }
    val ucGalleryGet = single { UCGalleryGet() }
    val ucGetBusinessProfile = single { UCGetBusinessProfile() }
    val ucGetVersionUrl = single { UCGetVersionUrl() }
    val ucRestoreSession = single { UCRestoreSession() }
    val ucComingSoonSubmission = single { UCComingSoonSubmission() }
    val ucAppStyleCheckUpdate = single { UCAppStyleCheckUpdate() }
    val ucItemGetCategories = single { UCItemGetCategories() }
    val ucUserRegisterFCM = single { UCUserRegisterFCM() }
    val ucUserSetLocation = single { UCUserSetLocation() }
    val ucUserChangeSelectedStore = single { UCUserChangeSelectedStore() }
    val ucUserPickBestStore = single { UCUserPickBestStore() }
    val ucBasketClear = single { UCBasketClear() }
    val ucBasketGet = single { UCBasketGet() }

    /**
     * Returns a new factory on each read. The factory gets the providers themselves, which lets
     * PresenterFactoryTest count which dependencies a presenter takes at once and which it takes
     * on first use.
     */
    val startupPresenterFactory
        get() = StartupPresenterFactory(businessProfile, ucGetBusinessProfile, ucAppStyleCheckUpdate,
                ucRestoreSession, ucItemGetCategories, ucGalleryGet, ucUserRegisterFCM, ucGetVersionUrl, analytics, preferences)
    val basketPresenterFactory
        get() = BasketPresenterFactory(geocoderWrapper, analytics, storeCache, ucUserSetLocation, userDetailsCache,
                businessProfile, storeHelper, ucBasketGet, basket, ucBasketClear, itemCache)
    val storePickerPresenterFactory
        get() = StorePickerPresenterFactory(analytics, businessProfile, ucUserSetLocation, basket, ucUserPickBestStore,
                itemCache, ucBasketClear, ucComingSoonSubmission, ucUserChangeSelectedStore, storeCache, storeHelper,
                geocoderWrapper, userDetailsCache)

    /**
     * The progress of the activity's work shows in it.
     */
    fun inject(activity: StartFlowActivity) {
        // The stack keeps this activity as its dialog host until another inject replaces it.
        progressStack.get().activity = activity
    }

    fun inject(fragment: SubscriptionsFragment) {
        fragment.ucGetSubscriptions = ucGetSubscriptions.get()
        fragment.businessProfile = businessProfile.get()
        fragment.progressStack = progressStack.get()
        fragment.analytics = analytics.get()
        fragment.storeCache = storeCache.get()
        fragment.styleConstants = styleConstants.get()
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // inject must run after attach.
        progressStack.get().activity = fragment.requireActivity()
    }

    /**
     * DoubleCheck memoizes the provider: the first get() runs create, later calls return that same
     * object, and concurrent first calls still create it only once.
     */
    private fun <T> single(create: () -> T): Provider<T> = DoubleCheck.provider(Provider { create() })

    companion object {
        private lateinit var component: DependencyComponent

        fun create(context: Context) {
            // Keeps only the application context, so the component holds no activity. Calling
            // create again replaces the component and every singleton in it.
            component = DependencyComponent(context.applicationContext)
        }

        // Calling this before create throws UninitializedPropertyAccessException.
        fun instance() = component
    }
}
