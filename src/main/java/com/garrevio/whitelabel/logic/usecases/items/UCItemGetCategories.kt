/*
 * A memberless class, built once by DependencyComponent and passed to the startup presenter
 * factory.
 */
package com.garrevio.whitelabel.logic.usecases.items

class UCItemGetCategories
