/*
 * Builds the suggestions screen state from the beacon config, the local data store and the
 * repository. When docs are disabled, it finishes at once. Otherwise it takes the articles named
 * by search tags when the store is connected (at most five, each fetched one at a time), or else
 * the repository's own suggestions. It then sets the get-in-touch and previous-messages flags from
 * the messaging config and the sign-in state. Any throwable becomes ViewState.Error instead of
 * propagating.
 */
package com.melvinia.beacon.internal.domain.suggestions

import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.core.model.BeaconArticleSuggestion
import com.melvinia.beacon.internal.data.BeaconRepository
import com.melvinia.beacon.internal.store.SuggestionsState
import com.melvinia.beacon.internal.store.ViewState
import java.io.IOException
import timber.log.Timber

internal class GetSuggestionsUseCase(
    private val datastore: BeaconDataStore,
    private val repository: BeaconRepository
) {

    /**
     * Fetches one article per id, in input order, so the suggestions keep the order of the tags.
     * An empty list gives an empty result, and any failed fetch throws and discards the whole
     * list.
     */
    @Throws(IOException::class)
    internal suspend fun getOverrideSuggestionArticles(suggestedArticles: List<String>): List<BeaconArticleSuggestion> {
        return suggestedArticles.map {
            val article = repository.getArticle(it)
            BeaconArticleSuggestion.fromArticle(article)
        }
    }

    suspend operator fun invoke(): ViewState = try {
        val config = repository.getBeaconConfig()

        if (!config.docsEnabled) {
            SuggestionsState.FinishState
        } else {
            val suggestions = if (datastore.isConnected()) {
                var list = datastore.getSearchTags()

                // With seven tags, subList(0, 5) keeps the first five and drops the last two. A
                // list of five or fewer is used as it is.
                if (list.size > 5) {
                    Timber.w("You cannot suggest more than 5 articles. Leaving the first 5 on the list.")
                    list = list.subList(0, 5)
                }

                getOverrideSuggestionArticles(list)
            } else {
                repository.getArticleSuggestions()
            }

            // With messaging off, both flags are false whatever the sign-in state, and the unread
            // count is never requested.
            if (!config.messagingEnabled) {
                SuggestionsState.ContentState(
                    suggestions = suggestions,
                    showGetInTouch = false,
                    showPreviousMessages = false
                )
            } else {

                val notLoggedIn = !datastore.isAuthenticated()

                when {
                    // A signed-out user never sees previous messages, and no unread-count request
                    // is made.
                    notLoggedIn -> SuggestionsState.ContentState(
                        suggestions = suggestions,
                        showGetInTouch = config.messaging.contactForm.showGetInTouch,
                        showPreviousMessages = false
                    )
                    else -> {
                        // Previous messages are offered only when there are unread conversations
                        val countUnread = repository.getUnreadCount() > 0

                        // An unread count of 3 sets showPreviousMessages to true, and a count of 0
                        // sets it to false.
                        SuggestionsState.ContentState(
                            suggestions = suggestions,
                            showGetInTouch = config.messaging.contactForm.showGetInTouch,
                            showPreviousMessages = countUnread
                        )
                    }
                }
            }
        }
    } catch (e: Throwable) {
        // A failure at any step, including a single article fetch, yields this error state holding
        // the throwable.
        ViewState.Error(e)
    }

}
