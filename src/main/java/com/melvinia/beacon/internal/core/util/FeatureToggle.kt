/*
 * Lets callers ask whether chat is enabled without depending on where the flag comes from.
 */
package com.melvinia.beacon.internal.core.util

internal interface FeatureToggle {
    val isChatEnabled: Boolean
}
