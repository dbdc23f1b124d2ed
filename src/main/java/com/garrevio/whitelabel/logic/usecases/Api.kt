/*
 * Declares Retrofit calls that post a JSON body to the full URL given as @Url on each call. Each
 * call answers with an rx Single that sends its request only when subscribed.
 */
package com.garrevio.whitelabel.logic.usecases

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url
import rx.Single

/**
 * The back end's endpoints: each request is posted as a JSON body.
 */
interface Api {
    @POST
    fun getSSSPosBusinessStoreBumpTime(@Url url: String, @Body request: UCGetSSSPosBusinessBumpTimes.Request): Single<UCGetSSSPosBusinessBumpTimes.Response>

    @POST
    fun getSubscriptions(@Url url: String, @Body request: UCGetSubscriptions.Request): Single<UCGetSubscriptions.Response>
}
