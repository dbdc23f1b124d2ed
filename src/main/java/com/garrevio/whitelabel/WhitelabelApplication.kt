/*
 * Creates the dependency component in onCreate, so DependencyComponent.instance() is set before
 * any screen asks for it.
 */
package com.garrevio.whitelabel

import android.app.Application
import com.garrevio.whitelabel.di.DependencyComponent

class WhitelabelApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        DependencyComponent.create(this)
    }
}
