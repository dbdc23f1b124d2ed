/*
 * Bundles the Retrofit API, the base URL and the progress stack that every UseCase reads.
 */
package com.garrevio.whitelabel.logic.usecases

import com.garrevio.whitelabel.progress.ProgressStack

class UseCaseDependencies(val api: Api, val baseUrl: String, val progressStack: ProgressStack)
