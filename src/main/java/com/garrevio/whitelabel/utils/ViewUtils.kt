/*
 * Small helpers for Rx thread hops, view visibility, dp-to-pixel conversion and decimal rounding.
 */
package com.garrevio.whitelabel.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import kotlin.math.pow
import kotlin.math.roundToLong

fun <T> Single<T>.ioToMain(): Single<T> {
    // Work runs on the io pool and results arrive on the main thread, so subscribers may touch
    // views.
    return subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun dpToPx(dp: Int, context: Context): Float {
    // DENSITY_DEFAULT is 160, so at 480 dpi, 10 dp gives 30.0 px.
    return dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
}

fun Double.roundDecimals(decimalsCount: Int): Double {
    val multiplier = 10.0.pow(decimalsCount)
    // With 2 decimals, 3.14159 becomes 314.159, which rounds to 314 and gives 3.14.
    return (this * multiplier).roundToLong() / multiplier
}
