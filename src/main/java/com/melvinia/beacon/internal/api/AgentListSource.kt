package com.melvinia.beacon.internal.api

import com.melvinia.beacon.internal.model.BeaconAgent

/**
 * Source of the agent list used for display.
 */
interface AgentListSource {
    suspend fun getAgents2(): List<BeaconAgent>

}
