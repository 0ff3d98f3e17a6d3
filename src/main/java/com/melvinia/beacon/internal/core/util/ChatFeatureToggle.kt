/*
 * Reads the chat flag from the BuildConfig.FF_CHAT constant, so its value is fixed for a build.
 */
package com.melvinia.beacon.internal.core.util

import com.melvinia.beacon.BuildConfig

internal class ChatFeatureToggle : FeatureToggle {
    override val isChatEnabled: Boolean
        get() = BuildConfig.FF_CHAT
}
