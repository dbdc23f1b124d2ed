/*
 * Builds a StartupPresenter from ten injected providers. get() wraps seven of them in
 * DoubleCheck.lazy and resolves the other three straight away. It then passes them to the static
 * create(), which calls the presenter's constructor with its arguments in the order received. The
 * Lazy wrappers let the presenter put off building each use case until it first asks for it.
 * newInstance() constructs the factory from the same providers, and create() serves callers that
 * already hold the wrappers and instances.
 */
package com.garrevio.whitelabel.activities.home.startup;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import android.content.SharedPreferences;

import com.garrevio.whitelabel.Analytics;
import com.garrevio.whitelabel.logic.usecases.UCGalleryGet;
import com.garrevio.whitelabel.logic.usecases.UCGetBusinessProfile;
import com.garrevio.whitelabel.logic.usecases.UCGetVersionUrl;
import com.garrevio.whitelabel.logic.usecases.UCRestoreSession;
import com.garrevio.whitelabel.logic.usecases.appstyle.UCAppStyleCheckUpdate;
import com.garrevio.whitelabel.logic.usecases.items.UCItemGetCategories;
import com.garrevio.whitelabel.logic.usecases.user.UCUserRegisterFCM;
import com.garrevio.whitelabel.models.business.BusinessProfile;

import javax.inject.Provider;

/** Dagger factory for {@link StartupPresenter}; most dependencies are handed over lazily. */
public final class StartupPresenterFactory implements Factory<StartupPresenter> {
  /**
   * Reaches the presenter only as a Lazy, so the BusinessProfile binding is not resolved while the
   * presenter is built, unlike businessProfileUseCase below.
   */
  private final Provider<BusinessProfile> businessConfig;

  /**
   * One of only three providers called on every get(); if it, analytics or preferences throws, no
   * presenter is created.
   */
  private final Provider<UCGetBusinessProfile> businessProfileUseCase;

  private final Provider<UCAppStyleCheckUpdate> appStyleUpdateUseCase;

  private final Provider<UCRestoreSession> restoreSessionUseCase;

  private final Provider<UCItemGetCategories> categoriesUseCase;

  private final Provider<UCGalleryGet> galleryUseCase;

  private final Provider<UCUserRegisterFCM> registerFcmUseCase;

  private final Provider<UCGetVersionUrl> versionUrlUseCase;

  private final Provider<Analytics> analytics;

  /**
   * The SharedPreferences instance is resolved eagerly and passed through as is; the factory
   * itself never reads or writes it.
   */
  private final Provider<SharedPreferences> preferences;

  /**
   * Stores the providers without calling any of them, so creating the factory builds no
   * dependency; that only happens in get().
   */
  public StartupPresenterFactory(Provider<BusinessProfile> businessConfig,
      Provider<UCGetBusinessProfile> businessProfileUseCase,
      Provider<UCAppStyleCheckUpdate> appStyleUpdateUseCase,
      Provider<UCRestoreSession> restoreSessionUseCase,
      Provider<UCItemGetCategories> categoriesUseCase, Provider<UCGalleryGet> galleryUseCase,
      Provider<UCUserRegisterFCM> registerFcmUseCase, Provider<UCGetVersionUrl> versionUrlUseCase,
      Provider<Analytics> analytics, Provider<SharedPreferences> preferences) {
    this.businessConfig = businessConfig;
    this.businessProfileUseCase = businessProfileUseCase;
    this.appStyleUpdateUseCase = appStyleUpdateUseCase;
    this.restoreSessionUseCase = restoreSessionUseCase;
    this.categoriesUseCase = categoriesUseCase;
    this.galleryUseCase = galleryUseCase;
    this.registerFcmUseCase = registerFcmUseCase;
    this.versionUrlUseCase = versionUrlUseCase;
    this.analytics = analytics;
    this.preferences = preferences;
  }

  @Override
  public StartupPresenter get() {
    // Each call builds new Lazy wrappers, so presenters made by separate calls never share a
    // cached value through them. DoubleCheck.lazy does not call its provider here. Only
    // businessProfileUseCase, analytics and preferences are resolved now, in that order. Each wrapped
    // use case is created on the presenter's first Lazy.get(), and later get() calls on that
    // wrapper return the same instance.
    return create(
        DoubleCheck.lazy(businessConfig),
        businessProfileUseCase.get(),
        DoubleCheck.lazy(appStyleUpdateUseCase),
        DoubleCheck.lazy(restoreSessionUseCase),
        DoubleCheck.lazy(categoriesUseCase),
        DoubleCheck.lazy(galleryUseCase),
        DoubleCheck.lazy(registerFcmUseCase),
        DoubleCheck.lazy(versionUrlUseCase),
        analytics.get(),
        preferences.get());
  }

  /**
   * Returns a factory, not a presenter; the ten providers are forwarded in constructor order.
   */
  public static StartupPresenterFactory newInstance(Provider<BusinessProfile> businessConfig,
      Provider<UCGetBusinessProfile> businessProfileUseCase,
      Provider<UCAppStyleCheckUpdate> appStyleUpdateUseCase,
      Provider<UCRestoreSession> restoreSessionUseCase,
      Provider<UCItemGetCategories> categoriesUseCase, Provider<UCGalleryGet> galleryUseCase,
      Provider<UCUserRegisterFCM> registerFcmUseCase, Provider<UCGetVersionUrl> versionUrlUseCase,
      Provider<Analytics> analytics, Provider<SharedPreferences> preferences) {
    return new StartupPresenterFactory(businessConfig, businessProfileUseCase,
        appStyleUpdateUseCase, restoreSessionUseCase, categoriesUseCase, galleryUseCase,
        registerFcmUseCase, versionUrlUseCase, analytics, preferences);
  }

  /**
   * Builds a presenter with no provider involved. The second, ninth and tenth parameters are plain
   * instances and the other seven are Lazy, matching the split made in get(). Arguments reach the
   * constructor in the same positions, so reordering the parameters here means reordering the call
   * below too.
   */
  public static StartupPresenter create(Lazy<BusinessProfile> businessConfig,
      UCGetBusinessProfile businessProfileUseCase, Lazy<UCAppStyleCheckUpdate> appStyleUpdateUseCase,
      Lazy<UCRestoreSession> restoreSessionUseCase, Lazy<UCItemGetCategories> categoriesUseCase,
      Lazy<UCGalleryGet> galleryUseCase, Lazy<UCUserRegisterFCM> registerFcmUseCase,
      Lazy<UCGetVersionUrl> versionUrlUseCase, Analytics analytics, SharedPreferences preferences) {
    return new StartupPresenter(businessConfig, businessProfileUseCase, appStyleUpdateUseCase,
        restoreSessionUseCase, categoriesUseCase, galleryUseCase, registerFcmUseCase,
        versionUrlUseCase, analytics, preferences);
  }
}
