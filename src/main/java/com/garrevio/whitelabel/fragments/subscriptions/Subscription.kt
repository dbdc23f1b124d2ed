package com.garrevio.whitelabel.fragments.subscriptions

/**
 * A subscription as the back end gives it; the price is in the store's currency.
 */
class Subscription(val id: Int, val name: String, val price: Double)
