/*
 * Decides whether chat can be offered by reading the repository config, then querying the agent
 * source, and returns Success or Failure as a ViewState.
 */
package com.melvinia.beacon.internal.domain.send

import com.melvinia.beacon.internal.api.AgentListSource
import com.melvinia.beacon.internal.data.BeaconRepository
import com.melvinia.beacon.internal.store.ResultState
import com.melvinia.beacon.internal.store.ViewState

internal class ChooserUseCase(
    private val repository: BeaconRepository,
    private val chatApiClient: AgentListSource
) {

    // Chat is offered only when it is enabled and at least one agent is available
    suspend fun choose(): ViewState {
        val config = repository.getBeaconConfig()
        // Returns before the agent lookup, so the agent source is not called when chat is
        // disabled.
        if (!config.messaging.chatEnabled) {
            return ResultState.Failure
        }
        val agents = chatApiClient.getAvailableAgents()
        if (!agents.isEmpty()) {
            return ResultState.Success
        }
        // An empty agent list gives the same Failure as disabled chat.
        return ResultState.Failure
    }
}
