package com.garrevio.whitelabel.models.business

/**
 * The business this app is built for. The host that loads the app may point it at another
 * business before a screen reads it.
 */
class BusinessProfile(var businessId: Int = 0)
