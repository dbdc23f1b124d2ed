/*
 * A memberless class, built once by DependencyComponent and passed to the basket presenter
 * factory.
 */
package com.garrevio.whitelabel.logic.usecases.basket

class UCBasketGet
