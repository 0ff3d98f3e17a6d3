/*
 * The whole selector serializes only if every value in args is serializable too. default() opens
 * BeaconScreens.DEFAULT with no arguments.
 */
package com.melvinia.beacon.internal.core.model

import com.melvinia.beacon.model.BeaconScreens
import java.io.Serializable

/**
 * The screen to open first, with its arguments (a search term or an article id).
 */
internal data class BeaconScreenSelector(
    val screen: BeaconScreens,
    val args: List<Any> = emptyList()
) : Serializable {
    companion object {
        fun default() = BeaconScreenSelector(BeaconScreens.DEFAULT)
    }
}
