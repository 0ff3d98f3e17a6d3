/*
 * Config screen actions; both carry a screen selector that falls back to
 * BeaconScreenSelector.default() when omitted, and one adds a signature.
 */
package com.melvinia.beacon.internal.store

import com.melvinia.beacon.internal.core.model.BeaconScreenSelector

internal sealed class ConfigAction : Action() {
    data class LoadSignatureAction(
        val signature: String,
        val selector: BeaconScreenSelector = BeaconScreenSelector.default()
    ) : ConfigAction()

    data class LoadScreenAction(
        val selector: BeaconScreenSelector = BeaconScreenSelector.default()
    ) : ConfigAction()
}
