/*
 * Each openLink call builds a fresh CustomTabsIntent, tints it with the colour given at
 * construction, and launches it from the held activity.
 */
package com.melvinia.beacon.internal.common

import android.app.Activity
import android.net.Uri
import android.support.annotation.ColorInt
import android.support.customtabs.CustomTabsIntent

/**
 * Opens a web link in a custom tab coloured like the beacon.
 */
internal class CustomTabsLauncher(
    private val activity: Activity,
    @ColorInt private val toolbarColor: Int
) {
    fun openLink(url: String) {
        CustomTabsIntent.Builder()
            .setToolbarColor(toolbarColor)
            .build()
            .launchUrl(activity, Uri.parse(url))
    }
}
