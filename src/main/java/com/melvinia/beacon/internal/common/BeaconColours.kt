/*
 * Keeps one primary colour and computes the other colours from it on every read. The primary
 * colour starts as the default display colour and changes only through setColor.
 */
package com.melvinia.beacon.internal.common

import android.graphics.Color
import android.support.annotation.ColorInt
import com.melvinia.beacon.internal.core.model.defaultDisplay
import com.melvinia.beacon.internal.extensions.isLuminanceMoreThanVisualThreshold
import com.melvinia.beacon.internal.extensions.parseColor

/**
 * The beacon's colour (from its config) and the colours derived from it.
 */
internal class BeaconColours {

    @ColorInt
    var primaryColor: Int = defaultDisplay().color.parseColor()
        private set

    fun setColor(@ColorInt color: Int) {
        primaryColor = color
    }

    val primaryColorDark: Int
        @ColorInt get() = darken(primaryColor, 0.8f)

    /**
     * Text and icons drawn on the beacon colour: dark on a bright colour, white otherwise.
     */
    val textColor: Int
        @ColorInt get() = if (primaryColor.isLuminanceMoreThanVisualThreshold()) Color.rgb(33, 33, 33) else Color.WHITE

    /**
     * Stands in for a colour too bright to see on a light background.
     */
    val colorForLightBackground: Int
        /**
         * At 0.6, (31,115,183) becomes (18,69,109).
         */
        @ColorInt get() = darken(primaryColor, 0.6f)

    /**
     * Multiplies each channel by factor and truncates: at 0.8, (31,115,183) becomes (24,92,146).
     * Color.rgb makes the result opaque whatever alpha primaryColor had.
     */
    private fun darken(@ColorInt color: Int, factor: Float) = Color.rgb(
        (Color.red(color) * factor).toInt(),
        (Color.green(color) * factor).toInt(),
        (Color.blue(color) * factor).toInt()
    )
}
