/*
 * Conversation list screen actions: load the first page, load a given page, or react to a typed
 * email. The results cover email problems, missing authentication, no conversations, and item
 * lists with a hasMore flag.
 */
package com.melvinia.beacon.internal.store

import com.melvinia.beacon.internal.model.BeaconConversationPreview

internal sealed class ConversationsAction : Action() {
    object Load : ConversationsAction()
    data class LoadMore(val page: Int) : ConversationsAction()
    data class EmailChanged(val email: String) : ConversationsAction()
}

/**
 * isInitialised hides the new message button.
 */
internal sealed class ConversationsResult : ViewState() {
    object EmptyEmail : ConversationsResult()
    object InvalidEmail : ConversationsResult()
    object NotAuthenticated : ConversationsResult()
    object NoConversations : ConversationsResult()
    data class Success(
        val items: List<BeaconConversationPreview>,
        val isInitialised: Boolean,
        val hasMore: Boolean
    ) : ConversationsResult()

    /**
     * Conversations differs from Success only by lacking isInitialised; Empty keeps that flag
     * without items.
     */
    data class Conversations(val items: List<BeaconConversationPreview>, val hasMore: Boolean) : ConversationsResult()
    data class Empty(val isInitialised: Boolean) : ConversationsResult()
}
