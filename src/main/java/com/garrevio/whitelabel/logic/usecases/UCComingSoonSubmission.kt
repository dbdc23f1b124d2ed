/*
 * A memberless class, built once by DependencyComponent and passed to the store picker presenter
 * factory.
 */
package com.garrevio.whitelabel.logic.usecases

class UCComingSoonSubmission
