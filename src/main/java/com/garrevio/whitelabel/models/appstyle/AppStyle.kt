/*
 * Maps colour indexes to hex strings. color parses its string on every read and throws
 * IllegalArgumentException for a string Color cannot parse.
 */
package com.garrevio.whitelabel.models.appstyle

import android.graphics.Color

/**
 * The app's colours by index; an index the style does not define gives null.
 */
class AppStyle(val colors: Map<Int, StyleColor> = emptyMap())

class StyleColor(private val hex: String) {
    val color: Int get() = Color.parseColor(hex)
}
