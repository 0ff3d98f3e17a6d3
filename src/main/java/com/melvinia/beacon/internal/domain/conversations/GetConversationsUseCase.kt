/*
 * Fetches one page of conversations from the repository and wraps it in a ConversationsResult
 * tagged with the datastore's initialised flag. A non-empty page is filtered to conversations with
 * threads and also carries whether more pages exist.
 */
package com.melvinia.beacon.internal.domain.conversations

import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.data.BeaconRepository
import com.melvinia.beacon.internal.model.BeaconConversationPreview
import com.melvinia.beacon.internal.store.ConversationsResult
import java.io.IOException

internal class GetConversationsUseCase(
    datastore: BeaconDataStore,
    repository: BeaconRepository
) {

    private val dataStore = datastore
    private val conversationRepository = repository

    /**
     * Drops conversations whose threadCount is zero or negative; the result can be empty.
     */
    private fun filterWithThreads(list: List<BeaconConversationPreview>): List<BeaconConversationPreview> {
        var newList = list
        newList = newList
            .filter { it.threadCount > 0 }
        return newList
    }

    /**
     * Repository errors are not caught here and reach the caller.
     */
    @Throws(IOException::class)
    suspend operator fun invoke(
        page: Int
    ): ConversationsResult {
        val response = conversationRepository.getConversations(page)

        return when {
            // Emptiness is checked on the raw page before filtering, so a page whose items all
            // have zero threads yields Success with an empty list, not Empty.
            response.items.isEmpty() -> ConversationsResult.Empty(dataStore.isInitialised())
            else -> ConversationsResult.Success(
                items = filterWithThreads(response.items),
                isInitialised = dataStore.isInitialised(),
                hasMore = response.paging.hasMore()
            )
        }
    }

}
