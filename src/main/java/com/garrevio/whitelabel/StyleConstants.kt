/*
 * COLOR_BASE_DARK re-reads and parses the style's index-0 colour on every get, and gives black
 * when the style has no colour at that index.
 */
package com.garrevio.whitelabel

import android.graphics.Color
import com.garrevio.whitelabel.models.appstyle.AppStyle
import javax.inject.Provider

/**
 * Named colours of the app style, read when asked for.
 */
class StyleConstants(appStyle: AppStyle) {
    val COLOR_BASE_DARK = Provider { appStyle.colors[0]?.color ?: Color.BLACK }
}
