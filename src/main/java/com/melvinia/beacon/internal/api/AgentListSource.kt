/*
 * Supplies the list of available agents through one suspending call.
 */
package com.melvinia.beacon.internal.api

import com.melvinia.beacon.internal.model.BeaconAgent

internal interface AgentListSource {
    suspend fun getAvailableAgents(): List<BeaconAgent>

}
