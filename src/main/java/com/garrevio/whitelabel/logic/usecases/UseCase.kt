/*
 * Gives every endpoint call one shape. A subclass builds the Retrofit Single in requestRaw,
 * requestAsync moves it between threads, and Request.subscribe starts it. When asked, subscribe
 * also pushes a progress message keyed by the endpoint's file name and pops it when the call ends.
 */
package com.garrevio.whitelabel.logic.usecases

import com.garrevio.whitelabel.utils.ioToMain
import rx.Single
import rx.Subscription

/**
 * A call to one endpoint of the back end: runtimeUrl() is the base URL followed by the endpoint's
 * file name.
 */
abstract class UseCase<I, O>(private val dependencies: UseCaseDependencies, private val endpointFileName: String) {

    protected val api: Api = dependencies.api

    fun runtimeUrl() = dependencies.baseUrl + endpointFileName

    abstract fun requestRaw(input: I?): Single<O>

    /**
     * Runs the request on the IO pool; its result is delivered on the main thread.
     */
    fun requestAsync(input: I?) = Request(requestRaw(input).ioToMain())

    inner class Request(private val single: Single<O>) {

        /**
         * With showProgress, the progress stack shows a message until the request ends; callers
         * that show their own progress pass false.
         */
        fun subscribe(onSuccess: (O) -> Unit, showProgress: Boolean, onError: (Throwable) -> Unit): Subscription {
            // Overlapping requests to one endpoint share this key, so they share one stack entry.
            if (showProgress) dependencies.progressStack.push("Please wait...", endpointFileName)
            // The pop runs after onSuccess or onError has returned, on the thread that delivered
            // the result.
            return single.doAfterTerminate { if (showProgress) dependencies.progressStack.pop(endpointFileName) }
                    .subscribe({ onSuccess(it) }, { onError(it) })
        }
    }
}
