/*
 * One state per possible first screen; only search and article carry data, a term or an id.
 */
package com.melvinia.beacon.internal.store

/**
 * The first screen chosen by the config screen.
 */
internal sealed class NavigationState : ViewState() {
    object StartMessageState : NavigationState()
    object ComposeMessageState : NavigationState()
    object ResumeMessageState : NavigationState()
    object OpenConversationsState : NavigationState()
    /**
     * Inside NavigationState this object shadows the top-level store SuggestionsState; qualify the
     * name to reach that one.
     */
    object SuggestionsState : NavigationState()
    object ConfigErrorState : NavigationState()
    data class SearchState(val searchTerm: String) : NavigationState()
    data class ArticleState(val articleId: String) : NavigationState()
}
