/*
 * Suggestions screen: actions to load suggestions or open a URL, and states for shown content, a
 * URL to open, or finishing.
 */
package com.melvinia.beacon.internal.store

import com.melvinia.beacon.internal.core.model.BeaconArticleSuggestion

internal sealed class BeaconActions : Action() {
    object LoadSuggestions : BeaconActions()
    data class OpenLink(val url: String) : BeaconActions()
}

/**
 * This top-level SuggestionsState is a different type from the NavigationState.SuggestionsState
 * object.
 */
internal sealed class SuggestionsState : ViewState() {
    data class ContentState(
        val suggestions: List<BeaconArticleSuggestion>,
        val showGetInTouch: Boolean,
        val showPreviousMessages: Boolean
    ) : SuggestionsState()

    /**
     * A link suggestion to open outside the SDK.
     */
    data class SuggestionsListState(val url: String) : SuggestionsState()

    /**
     * Docs are off: the suggestions screen gives way to the send message screen.
     */
    object FinishState : SuggestionsState()
}
