/*
 * Conversation screen actions: load a conversation or more of its threads from an offset. The
 * states answer with the loaded conversation, extra threads, or a failure.
 */
package com.melvinia.beacon.internal.store

import com.melvinia.beacon.internal.model.BeaconConversationUI
import com.melvinia.beacon.internal.model.BeaconThreadUI

internal sealed class ConversationActions : Action() {
    data class LoadConversationAction(val conversationId: String) : ConversationActions()
    data class LoadMoreThreadsAction(val conversationId: String, val offset: Int) : ConversationActions()
}

internal sealed class ConversationStates : ViewState() {
    data class ConversationLoaded(val conversation: BeaconConversationUI) : ConversationStates()
    /**
     * ConversationFailed extends ViewState.Error, not ConversationStates, so a when over
     * ConversationStates does not see it.
     */
    class ConversationFailed(error: Throwable) : ViewState.Error(error)
    data class ThreadsLoaded(val threads: List<BeaconThreadUI>, val hasMoreThreads: Boolean) : ConversationStates()
}
