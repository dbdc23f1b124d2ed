/*
 * Asks for a business's subscriptions. The Int input is posted as the string businessId, and the
 * answer's result may carry no subscriptions array.
 */
package com.garrevio.whitelabel.logic.usecases

import com.garrevio.whitelabel.fragments.subscriptions.Subscription
import rx.Single

/**
 * Input is the business id; the result lists the business's subscriptions.
 */
class UCGetSubscriptions(dependencies: UseCaseDependencies) : UseCase<Int, UCGetSubscriptions.Response>(dependencies, "getSubscriptions.json") {

    override fun requestRaw(input: Int?): Single<Response> {
        // input.toString() sends 101 as "101" and a null input as "null".
        return api.getSubscriptions(runtimeUrl(), Request(input.toString()))
    }

    data class Request(val businessId: String)

    data class Response(val result: Result)

    data class Result(val status: Boolean, val subscriptions: Array<Subscription>?)
}
