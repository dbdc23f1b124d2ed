/*
 * Builds a BasketPresenter from eleven injected providers. get() wraps five of them in
 * DoubleCheck.lazy and resolves the other six at once. It then hands everything to the static
 * create(), which only calls the presenter's constructor with its arguments in the order received.
 * newInstance() builds the factory itself from the same providers. create() lets a caller that
 * already holds the Lazy wrappers and instances build a presenter without going through any
 * provider.
 */
package com.garrevio.whitelabel.activities.home.basket;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import com.garrevio.whitelabel.Analytics;
import com.garrevio.whitelabel.fragments.StoreHelper;
import com.garrevio.whitelabel.logic.usecases.basket.UCBasketClear;
import com.garrevio.whitelabel.logic.usecases.basket.UCBasketGet;
import com.garrevio.whitelabel.logic.usecases.user.UCUserSetLocation;
import com.garrevio.whitelabel.models.basket.Basket;
import com.garrevio.whitelabel.models.business.BusinessProfile;
import com.garrevio.whitelabel.models.item.ItemCache;
import com.garrevio.whitelabel.models.cache.StoreCache;
import com.garrevio.whitelabel.models.cache.UserDetailsCache;
import com.garrevio.whitelabel.utils.GeocoderWrapper;

import javax.inject.Provider;

/** Dagger factory for {@link BasketPresenter}; the first five dependencies are handed over lazily. */
public final class BasketPresenterFactory implements Factory<BasketPresenter> {
  /**
   * The first five fields are read only through DoubleCheck.lazy in get(). Their providers are not
   * called while the presenter is built, only when it first calls get() on the matching Lazy, and
   * then once per wrapper.
   */
  private final Provider<GeocoderWrapper> locationStore;

  private final Provider<Analytics> analytics;

  private final Provider<StoreCache> storeRepository;

  private final Provider<UCUserSetLocation> setLocationUseCase;

  private final Provider<UserDetailsCache> userDetails;

  /**
   * The last six fields are resolved on every get() call, so each presenter receives whatever
   * these providers return at that moment; whether that is a shared or a fresh instance depends on
   * their bindings.
   */
  private final Provider<BusinessProfile> businessConfig;

  private final Provider<StoreHelper> storeHelper;

  private final Provider<UCBasketGet> basketGetUseCase;

  private final Provider<Basket> basketRepository;

  private final Provider<UCBasketClear> basketClearUseCase;

  private final Provider<ItemCache> itemRepository;

  public BasketPresenterFactory(Provider<GeocoderWrapper> locationStore, Provider<Analytics> analytics,
      Provider<StoreCache> storeRepository, Provider<UCUserSetLocation> setLocationUseCase,
      Provider<UserDetailsCache> userDetails, Provider<BusinessProfile> businessConfig,
      Provider<StoreHelper> storeHelper, Provider<UCBasketGet> basketGetUseCase,
      Provider<Basket> basketRepository, Provider<UCBasketClear> basketClearUseCase,
      Provider<ItemCache> itemRepository) {
    this.locationStore = locationStore;
    this.analytics = analytics;
    this.storeRepository = storeRepository;
    this.setLocationUseCase = setLocationUseCase;
    this.userDetails = userDetails;
    this.businessConfig = businessConfig;
    this.storeHelper = storeHelper;
    this.basketGetUseCase = basketGetUseCase;
    this.basketRepository = basketRepository;
    this.basketClearUseCase = basketClearUseCase;
    this.itemRepository = itemRepository;
  }

  @Override
  public BasketPresenter get() {
    // Java evaluates arguments left to right, so the eager providers run in the order
    // businessConfig, storeHelper, basketGetUseCase, basketRepository, basketClearUseCase,
    // itemRepository. If one throws, those before it have already run and no presenter is
    // returned. Wrapping a provider in DoubleCheck.lazy calls nothing here.
    return create(
        DoubleCheck.lazy(locationStore),
        DoubleCheck.lazy(analytics),
        DoubleCheck.lazy(storeRepository),
        DoubleCheck.lazy(setLocationUseCase),
        DoubleCheck.lazy(userDetails),
        businessConfig.get(),
        storeHelper.get(),
        basketGetUseCase.get(),
        basketRepository.get(),
        basketClearUseCase.get(),
        itemRepository.get());
  }

  /**
   * Returns a factory, not a presenter; all eleven providers are forwarded unchanged in
   * constructor order.
   */
  public static BasketPresenterFactory newInstance(Provider<GeocoderWrapper> locationStore,
      Provider<Analytics> analytics, Provider<StoreCache> storeRepository,
      Provider<UCUserSetLocation> setLocationUseCase, Provider<UserDetailsCache> userDetails,
      Provider<BusinessProfile> businessConfig, Provider<StoreHelper> storeHelper,
      Provider<UCBasketGet> basketGetUseCase, Provider<Basket> basketRepository,
      Provider<UCBasketClear> basketClearUseCase, Provider<ItemCache> itemRepository) {
    return new BasketPresenterFactory(locationStore, analytics, storeRepository, setLocationUseCase,
        userDetails, businessConfig, storeHelper, basketGetUseCase, basketRepository, basketClearUseCase, itemRepository);
  }

  /**
   * The caller decides which arguments are lazy, and nothing here checks for null; each argument
   * reaches the constructor in the same position it arrives in.
   */
  public static BasketPresenter create(Lazy<GeocoderWrapper> locationStore, Lazy<Analytics> analytics,
      Lazy<StoreCache> storeRepository, Lazy<UCUserSetLocation> setLocationUseCase,
      Lazy<UserDetailsCache> userDetails, BusinessProfile businessConfig, StoreHelper storeHelper,
      UCBasketGet basketGetUseCase, Basket basketRepository, UCBasketClear basketClearUseCase,
      ItemCache itemRepository) {
    return new BasketPresenter(locationStore, analytics, storeRepository, setLocationUseCase, userDetails,
        businessConfig, storeHelper, basketGetUseCase, basketRepository, basketClearUseCase, itemRepository);
  }
}
