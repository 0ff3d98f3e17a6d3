/*
 * Fetches the chat agents available to this beacon and device from the remote chat API, serving
 * them as an AgentListSource.
 */
package com.melvinia.beacon.internal.api

import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.domain.chat.ChatStorage
import com.melvinia.beacon.internal.model.BeaconAgent
import ru.gildor.coroutines.retrofit.awaitResult
import ru.gildor.coroutines.retrofit.getOrThrow

internal class RemoteChatApiClient(
        private val datastore: BeaconDataStore,
        private val chatApiService: BeaconChatApiService,
        private val chatDatastore: ChatStorage
) : AgentListSource {

    override suspend fun getAvailableAgents(): List<BeaconAgent> {
        // getOrThrow yields the response body or throws on a failed call, so callers get an
        // exception rather than an empty list.
        return chatApiService
                .availableAgents(datastore.getBeaconId(), datastore.getDeviceId())
                .awaitResult()
                .getOrThrow()
                .agents
    }
}
