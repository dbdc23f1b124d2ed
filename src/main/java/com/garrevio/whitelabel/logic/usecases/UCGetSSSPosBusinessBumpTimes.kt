/*
 * Asks the API for a business's per-store bump times. requestRaw wraps the id in a Request and
 * sends it to the URL from runtimeUrl(), with the endpoint name passed to the base UseCase. The
 * Response carries a status flag and an unparsed JSON object.
 */
package com.garrevio.whitelabel.logic.usecases

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import rx.Single

class UCGetSSSPosBusinessBumpTimes(dependencies: UseCaseDependencies) : UseCase<Int, UCGetSSSPosBusinessBumpTimes.Response>(dependencies, "getSSSPosBusinessStoreBumptimes.json") {


    override fun requestRaw(input: Int?): Single<Response> {
        // The id is sent as a string, so a null input becomes the text "null".
        return api.getSSSPosBusinessStoreBumpTime(runtimeUrl(), Request(input.toString()))
    }
    data class Request(val businessId: String)

    data class Response(val result: Result)

    /**
     * bumpTimePerStore stays a raw, nullable JsonObject, so callers must parse it themselves.
     */
    data class Result(val status: Boolean, val bumpTimePerStore: JsonObject?)

    /**
     * SerializedName maps the snake_case JSON keys onto these fields.
     */
    data class BumpTime(
            @SerializedName("bump_time")
            val bumpTime: Int,
            @SerializedName("cook_time")
            val cookTime: Int,
            @SerializedName("collection_ready_time")
            val collectionReadyTime: String
    )

}
