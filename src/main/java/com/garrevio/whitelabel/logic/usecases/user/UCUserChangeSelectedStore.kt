/*
 * A memberless class, built once by DependencyComponent and shared by the store picker factory and
 * the store list.
 */
package com.garrevio.whitelabel.logic.usecases.user

class UCUserChangeSelectedStore
