/*
 * Checks, for each presenter factory, which dependencies the presenter reads while it is built,
 * and that every other dependency is reached through a dagger Lazy exactly once. check wraps each
 * of the component's providers in a counter, builds the factory by reflection, and compares the
 * indexes it records.
 */
package com.garrevio.whitelabel

import com.garrevio.whitelabel.activities.home.basket.BasketPresenterFactory
import com.garrevio.whitelabel.activities.home.startup.StartupPresenterFactory
import com.garrevio.whitelabel.activities.home.store.StorePickerPresenterFactory
import com.garrevio.whitelabel.di.DependencyComponent
import dagger.Lazy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.inject.Provider

@RunWith(RobolectricTestRunner::class)
class PresenterFactoryTest {

    /**
     * Builds the factory on the component's dependencies, each counted when it is made: get()
     * makes the eager ones at once, in parameter order, and each lazy one at its first get(), once.
     */
    private fun check(factoryClass: Class<*>, eager: List<Int>) {
        val component = DependencyComponent.instance()
        val made = mutableListOf<Int>()
        val constructor = factoryClass.constructors.single()
        val providers = constructor.genericParameterTypes.mapIndexed { i, type ->
            val field = DependencyComponent::class.java.declaredFields.first { it.genericType == type }
            field.isAccessible = true
            val source = field.get(component) as Provider<*>
            Provider { made += i; source.get() }
        }
        // The factory is itself a Provider, and its get() builds the presenter along with the
        // eager dependencies.
        val presenter = (constructor.newInstance(*providers.toTypedArray()) as Provider<*>).get()
        assertEquals(eager, made)

        presenter.javaClass.declaredFields.filter { it.type == Lazy::class.java }.forEach {
            it.isAccessible = true
            val lazy = it.get(presenter) as Lazy<*>
            lazy.get()
            lazy.get()
        }
        // Every index must appear exactly once in total: a Lazy that called its provider twice, or
        // a dependency never reached, fails here.
        assertEquals(providers.indices.toList(), made.sorted())
    }

    @Test
    fun startupFactory() = check(StartupPresenterFactory::class.java, listOf(1, 8, 9))

    @Test
    fun basketFactory() = check(BasketPresenterFactory::class.java, listOf(5, 6, 7, 8, 9, 10))

    @Test
    fun storePickerFactory() = check(StorePickerPresenterFactory::class.java, listOf(0, 1, 2, 7, 9, 10, 11, 12))
}
