/*
 * Decides which screen the Beacon UI opens on. It loads the config from the repository and, for
 * authenticated users, first identifies the customer. It then maps the datastore's screen selector
 * and the config's docs and messaging flags to a NavigationState. Any throwable along the way is
 * returned as ViewState.Error instead of propagating.
 */
package com.melvinia.beacon.internal.domain.config

import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.api.BeaconInternalApi
import com.melvinia.beacon.internal.data.BeaconRepository
import com.melvinia.beacon.internal.model.BeaconCustomerStatus
import com.melvinia.beacon.internal.store.NavigationState
import com.melvinia.beacon.internal.store.ViewState
import com.melvinia.beacon.model.BeaconScreens
import timber.log.Timber

internal class GetBeaconConfigUseCase(
        private val datastore: BeaconDataStore,
        private val repository: BeaconRepository,
        private val apiClient: BeaconInternalApi
) {

    suspend operator fun invoke(): ViewState {
        // Errors from the config fetch, customer identification, unread-count lookup or the args
        // casts all end in the catch below.
        return try {
            val config = repository.getBeaconConfig()
            Timber.d("Beacon Config: $config")

            // If identification fails, the whole lookup becomes an error state, not just the help
            // center flag.
            if (datastore.isAuthenticated()) {
                identifyCustomer()
            }

            val screenSelector = datastore.getScreenSelector()

            return when (screenSelector.screen) {
                BeaconScreens.SEARCH_SCREEN -> {
                    // The first arg must be a String, so an empty args list or another type throws
                    // and yields ViewState.Error.
                    val text = datastore.getScreenSelector().args[0] as String
                    NavigationState.SearchState(text)
                }
                BeaconScreens.CONTACT_FORM_SCREEN -> {
                    // Messaging on with docs off gives ResumeMessageState, both on gives
                    // ComposeMessageState, and messaging off gives ConfigErrorState.
                    if (config.messagingEnabled) {
                        if (!config.docsEnabled) {
                            NavigationState.ResumeMessageState
                        } else {
                            NavigationState.ComposeMessageState
                        }
                    } else {
                        NavigationState.ConfigErrorState
                    }
                }
                BeaconScreens.ARTICLE_SCREEN -> {
                    // The first arg must be a String article id, with the same failure path as the
                    // search case.
                    val articleId = datastore.getScreenSelector().args[0] as String
                    NavigationState.ArticleState(articleId)
                }
                BeaconScreens.DEFAULT -> {
                    if (config.docsEnabled) {
                        NavigationState.SuggestionsState
                    } else {
                        // The chat flag comes from the messaging section of the config.
                        correctMessagingViewStateWhenDocsDisabled(
                                config.messagingEnabled,
                                config.messaging.chatEnabled
                        )
                    }
                }
            }
        } catch (t: Throwable) {
            ViewState.Error(t)
        }
    }

    /**
     * If we don't have docs enabled, we need to correct the view state.
     *
     * Case 1) If we don't have messaging enabled as well, it's a configuration error.
     * Case 2) If we are authenticated and have unread messages, show the conversations list.
     * Case 3) If we have chat mode enabled, show the resume message state.
     * Case 4) If chat mode is disabled, show the start message state.
     */
    internal suspend fun correctMessagingViewStateWhenDocsDisabled(
            messagingEnabled: Boolean,
            chatModeEnabled: Boolean
    ): ViewState {
        if (messagingEnabled.not()) return NavigationState.ConfigErrorState

        if (datastore.isAuthenticated()) {
            // The unread count is fetched only for authenticated users. A count of 2, for example,
            // returns OpenConversationsState whatever the chat mode.
            val unreadCount = repository.getUnreadCount()
            if (unreadCount > 0) return NavigationState.OpenConversationsState
        }

        return if (chatModeEnabled) NavigationState.ResumeMessageState
        else NavigationState.StartMessageState
    }

    internal suspend fun identifyCustomer() {
        val user = datastore.getUser()
        val status = apiClient.identifyCustomer(user)
        // The help center is enabled only when the API reports NOT_CREATED; any other status
        // stores false.
        datastore.setHelpCenterEnabled(status == BeaconCustomerStatus.NOT_CREATED)
    }
}
