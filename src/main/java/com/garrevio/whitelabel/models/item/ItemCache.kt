/*
 * A memberless class, built once by DependencyComponent and shared by the basket and store picker
 * factories and the store list.
 */
package com.garrevio.whitelabel.models.item

class ItemCache
