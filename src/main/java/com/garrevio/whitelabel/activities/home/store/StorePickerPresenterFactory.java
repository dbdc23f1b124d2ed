/*
 * Builds a StorePickerPresenter from thirteen injected providers. get() resolves eight of them at
 * once and wraps the other five in DoubleCheck.lazy, with lazy and eager arguments interleaved in
 * the parameter list. The static create() then calls the presenter's constructor with every
 * argument in the position it arrived. newInstance() returns a factory built from the same
 * providers.
 */
package com.garrevio.whitelabel.activities.home.store;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import com.garrevio.whitelabel.Analytics;
import com.garrevio.whitelabel.fragments.StoreHelper;
import com.garrevio.whitelabel.logic.usecases.UCComingSoonSubmission;
import com.garrevio.whitelabel.logic.usecases.basket.UCBasketClear;
import com.garrevio.whitelabel.logic.usecases.user.UCUserChangeSelectedStore;
import com.garrevio.whitelabel.logic.usecases.user.UCUserPickBestStore;
import com.garrevio.whitelabel.logic.usecases.user.UCUserSetLocation;
import com.garrevio.whitelabel.models.basket.Basket;
import com.garrevio.whitelabel.models.business.BusinessProfile;
import com.garrevio.whitelabel.models.item.ItemCache;
import com.garrevio.whitelabel.models.cache.StoreCache;
import com.garrevio.whitelabel.models.cache.UserDetailsCache;
import com.garrevio.whitelabel.utils.GeocoderWrapper;

import javax.inject.Provider;

/** Dagger factory for {@link StorePickerPresenter}; some dependencies are handed over lazily. */
public final class StorePickerPresenterFactory implements Factory<StorePickerPresenter> {
  /**
   * Every field is final and set once in the constructor, so one factory can serve many get()
   * calls, each reading the same providers.
   */
  private final Provider<Analytics> analytics;

  private final Provider<BusinessProfile> businessConfig;

  private final Provider<UCUserSetLocation> setLocationUseCase;

  /**
   * The lazy/eager split differs from BasketPresenterFactory for the types the two share. Basket,
   * ItemCache and UCBasketClear are deferred here but resolved eagerly there, while
   * GeocoderWrapper, StoreCache, UserDetailsCache, Analytics and UCUserSetLocation are eager here
   * but lazy there.
   */
  private final Provider<Basket> basketRepository;

  private final Provider<UCUserPickBestStore> pickBestStoreUseCase;

  private final Provider<ItemCache> itemRepository;

  private final Provider<UCBasketClear> basketClearUseCase;

  private final Provider<UCComingSoonSubmission> comingSoonUseCase;

  private final Provider<UCUserChangeSelectedStore> changeStoreUseCase;

  private final Provider<StoreCache> storeRepository;

  private final Provider<StoreHelper> storeHelper;

  private final Provider<GeocoderWrapper> locationStore;

  private final Provider<UserDetailsCache> userDetails;

  /**
   * Stores the providers without calling any of them, so constructing the factory never builds a
   * dependency; that only happens in get().
   */
  public StorePickerPresenterFactory(Provider<Analytics> analytics,
      Provider<BusinessProfile> businessConfig,
      Provider<UCUserSetLocation> setLocationUseCase, Provider<Basket> basketRepository,
      Provider<UCUserPickBestStore> pickBestStoreUseCase, Provider<ItemCache> itemRepository,
      Provider<UCBasketClear> basketClearUseCase,
      Provider<UCComingSoonSubmission> comingSoonUseCase,
      Provider<UCUserChangeSelectedStore> changeStoreUseCase,
      Provider<StoreCache> storeRepository, Provider<StoreHelper> storeHelper,
      Provider<GeocoderWrapper> locationStore, Provider<UserDetailsCache> userDetails) {
    this.analytics = analytics;
    this.businessConfig = businessConfig;
    this.setLocationUseCase = setLocationUseCase;
    this.basketRepository = basketRepository;
    this.pickBestStoreUseCase = pickBestStoreUseCase;
    this.itemRepository = itemRepository;
    this.basketClearUseCase = basketClearUseCase;
    this.comingSoonUseCase = comingSoonUseCase;
    this.changeStoreUseCase = changeStoreUseCase;
    this.storeRepository = storeRepository;
    this.storeHelper = storeHelper;
    this.locationStore = locationStore;
    this.userDetails = userDetails;
  }

  @Override
  public StorePickerPresenter get() {
    // Lazy and eager arguments are interleaved. The eight eager providers are called left to
    // right: analytics, businessConfig, setLocationUseCase, comingSoonUseCase, storeRepository,
    // storeHelper, locationStore, userDetails. The five lazy ones are basketRepository,
    // pickBestStoreUseCase, itemRepository, basketClearUseCase and changeStoreUseCase. Each is
    // built only when the presenter first calls get() on it, and it is cached per presenter after
    // that. Because each call makes new wrappers, two presenters never share a lazily built
    // instance through this factory.
    return create(
        analytics.get(),
        businessConfig.get(),
        setLocationUseCase.get(),
        DoubleCheck.lazy(basketRepository),
        DoubleCheck.lazy(pickBestStoreUseCase),
        DoubleCheck.lazy(itemRepository),
        DoubleCheck.lazy(basketClearUseCase),
        comingSoonUseCase.get(),
        DoubleCheck.lazy(changeStoreUseCase),
        storeRepository.get(),
        storeHelper.get(),
        locationStore.get(),
        userDetails.get());
  }

  /**
   * Returns a factory, not a presenter; the thirteen providers are forwarded in constructor order
   * with no checks.
   */
  public static StorePickerPresenterFactory newInstance(Provider<Analytics> analytics,
      Provider<BusinessProfile> businessConfig,
      Provider<UCUserSetLocation> setLocationUseCase, Provider<Basket> basketRepository,
      Provider<UCUserPickBestStore> pickBestStoreUseCase, Provider<ItemCache> itemRepository,
      Provider<UCBasketClear> basketClearUseCase,
      Provider<UCComingSoonSubmission> comingSoonUseCase,
      Provider<UCUserChangeSelectedStore> changeStoreUseCase,
      Provider<StoreCache> storeRepository, Provider<StoreHelper> storeHelper,
      Provider<GeocoderWrapper> locationStore, Provider<UserDetailsCache> userDetails) {
    return new StorePickerPresenterFactory(analytics, businessConfig, setLocationUseCase, basketRepository,
        pickBestStoreUseCase, itemRepository, basketClearUseCase, comingSoonUseCase,
        changeStoreUseCase, storeRepository, storeHelper, locationStore, userDetails);
  }

  /**
   * Builds the presenter directly from resolved instances and Lazy wrappers: eight parameters are
   * plain and five are Lazy, in the interleaved order get() produces. For example, the fourth
   * argument must be a Lazy<Basket>, while the eighth is a plain UCComingSoonSubmission. Each
   * argument goes to the constructor in the same position, so reordering these parameters means
   * reordering the call below as well.
   */
  public static StorePickerPresenter create(Analytics analytics, BusinessProfile businessConfig,
      UCUserSetLocation setLocationUseCase, Lazy<Basket> basketRepository,
      Lazy<UCUserPickBestStore> pickBestStoreUseCase, Lazy<ItemCache> itemRepository,
      Lazy<UCBasketClear> basketClearUseCase, UCComingSoonSubmission comingSoonUseCase,
      Lazy<UCUserChangeSelectedStore> changeStoreUseCase, StoreCache storeRepository,
      StoreHelper storeHelper, GeocoderWrapper locationStore, UserDetailsCache userDetails) {
    return new StorePickerPresenter(analytics, businessConfig, setLocationUseCase, basketRepository,
        pickBestStoreUseCase, itemRepository, basketClearUseCase, comingSoonUseCase,
        changeStoreUseCase, storeRepository, storeHelper, locationStore, userDetails);
  }
}
