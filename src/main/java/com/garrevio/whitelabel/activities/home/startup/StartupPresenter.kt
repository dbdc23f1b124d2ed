/*
 * A startup ViewModel that receives business-profile, session, style, category, gallery,
 * messaging-registration and version use cases plus analytics and shared preferences, and holds a
 * tag constant, a pending tag and a state LiveData. Apart from the profile-fetch use case,
 * analytics and preferences, each dependency is a dagger Lazy, created on its first get() and
 * reused afterward.
 */
package com.garrevio.whitelabel.activities.home.startup

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.garrevio.whitelabel.Analytics
import com.garrevio.whitelabel.logic.usecases.UCGalleryGet
import com.garrevio.whitelabel.logic.usecases.UCGetBusinessProfile
import com.garrevio.whitelabel.logic.usecases.UCGetVersionUrl
import com.garrevio.whitelabel.logic.usecases.UCRestoreSession
import com.garrevio.whitelabel.logic.usecases.appstyle.UCAppStyleCheckUpdate
import com.garrevio.whitelabel.logic.usecases.items.UCItemGetCategories
import com.garrevio.whitelabel.logic.usecases.user.UCUserRegisterFCM
import com.garrevio.whitelabel.models.business.BusinessProfile
import dagger.Lazy

/**
 * ucUserRegisterFCM is a Lazy wrapper like the fields ending in Lazy, so it must be unwrapped with
 * get().
 */
class StartupPresenter(private val businessProfileLazy: Lazy<BusinessProfile>,
                        private val ucGetBusinessProfile: UCGetBusinessProfile,
                        private val ucAppStyleCheckUpdateLazy: Lazy<UCAppStyleCheckUpdate>,
                        private val ucRestoreSessionLazy: Lazy<UCRestoreSession>,
                        private val ucItemGetCategoriesLazy: Lazy<UCItemGetCategories>,
                        private val ucGalleryGetLazy: Lazy<UCGalleryGet>,
                        private val ucUserRegisterFCM: Lazy<UCUserRegisterFCM>,
                        private val ucGetVersionUrlLazy: Lazy<UCGetVersionUrl>,
                        private val analytics: Analytics,
                        private val defaultSharedPreferences: SharedPreferences) : ViewModel() {

    private val showIntroductionSlidesTag = "TAG_SHOW_INTRODUCTION_SLIDES"

    /**
     * Starts as an empty string rather than null, so reads need no null check.
     */
    private var pendingTag: String = ""
    private val stateLiveData = MutableLiveData<Any>()
}
