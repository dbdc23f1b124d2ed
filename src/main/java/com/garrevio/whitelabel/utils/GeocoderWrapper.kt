/*
 * A memberless class, built once by DependencyComponent and shared by the basket and store picker
 * factories.
 */
package com.garrevio.whitelabel.utils

class GeocoderWrapper
