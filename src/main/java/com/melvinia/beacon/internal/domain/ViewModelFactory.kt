/*
 * Each factory is made for one screen type. create picks that screen's reducer, builds its use
 * cases from the component's shared store, repository and API clients, and wraps it in a
 * BeaconViewModel. Use cases are new on every create call, while the component's objects are
 * shared across screens.
 */
package com.melvinia.beacon.internal.domain

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.domain.article.BeaconArticleReducer
import com.melvinia.beacon.internal.domain.attachments.ApiAttachmentDownloader
import com.melvinia.beacon.internal.domain.attachments.AttachmentUploaderUseCase
import com.melvinia.beacon.internal.domain.attachments.AttachmentUriResolver
import com.melvinia.beacon.internal.domain.attachments.DownloadActionHandler
import com.melvinia.beacon.internal.domain.config.BeaconConfigReducer
import com.melvinia.beacon.internal.domain.config.GetBeaconConfigUseCase
import com.melvinia.beacon.internal.domain.conversation.BeaconConversationReducer
import com.melvinia.beacon.internal.domain.conversation.reply.BeaconComposeReplyReducer
import com.melvinia.beacon.internal.domain.conversation.reply.SendReplyUseCase
import com.melvinia.beacon.internal.domain.conversations.BeaconConversationsReducer
import com.melvinia.beacon.internal.domain.conversations.GetConversationsUseCase
import com.melvinia.beacon.internal.domain.message.BeaconSendMessageReducer
import com.melvinia.beacon.internal.domain.message.CreateConversationUseCase
import com.melvinia.beacon.internal.domain.search.BeaconSearchReducer
import com.melvinia.beacon.internal.domain.send.ChooserReducer
import com.melvinia.beacon.internal.domain.send.ChooserUseCase
import com.melvinia.beacon.internal.domain.suggestions.BeaconSuggestionsReducer
import com.melvinia.beacon.internal.domain.suggestions.GetSuggestionsUseCase
import com.melvinia.beacon.internal.domain.timeline.TimelineCache
import com.melvinia.beacon.internal.push.FcmPushSubscriptionDelegate
import com.melvinia.beacon.internal.store.BeaconViewModel

/**
 * Makes the view model of one screen, around that screen's reducer.
 */
internal class ViewModelFactory(
    private val component: BeaconComponent,
    private val screenType: ScreenType
) : ViewModelProvider.Factory {

    /**
     * Adding a type forces a new branch in create, because the when there must cover every entry.
     */
    enum class ScreenType {
        ARTICLE,
        CONFIG,
        CONVERSATION,
        CONVERSATIONS,
        COMPOSE_REPLY,
        SEARCH,
        SEND_MESSAGE,
        CHOOSER,
        SUGGESTIONS
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = with(component) {
        // Inside with(component), repository, dataStore, api, chatApi, draftStore, dispatchers and
        // context all resolve to the component's properties.
        val reducer = when (screenType) {
            // TimelineCache is one shared object, passed alike to the article, search and
            // send-message reducers.
            ScreenType.ARTICLE -> BeaconArticleReducer(repository, TimelineCache)
            ScreenType.CONFIG -> BeaconConfigReducer(GetBeaconConfigUseCase(dataStore, repository, api), dataStore)
            // The downloader comes from ApiAttachmentDownloader.getValue with the component's API
            // client. This reducer shares draftStore with the compose-reply screen.
            ScreenType.CONVERSATION -> BeaconConversationReducer(
                repository,
                DownloadActionHandler(ApiAttachmentDownloader.getValue(api)),
                draftStore
            )
            ScreenType.CONVERSATIONS -> BeaconConversationsReducer(dataStore, GetConversationsUseCase(dataStore, repository))
            // Replies are sent on the component's IO dispatcher. This branch builds its own
            // AttachmentUploaderUseCase, separate from the one the send-message branch builds.
            ScreenType.COMPOSE_REPLY -> BeaconComposeReplyReducer(
                SendReplyUseCase(api, AttachmentUploaderUseCase(api), dataStore, dispatchers),
                dataStore,
                draftStore
            )
            ScreenType.SEARCH -> BeaconSearchReducer(repository, TimelineCache)
            // Its conversation use case gets a push subscription delegate over the same API and
            // store, plus the shared TimelineCache. context here is the component's application
            // context.
            ScreenType.SEND_MESSAGE -> BeaconSendMessageReducer(
                dataStore,
                repository,
                CreateConversationUseCase(api, FcmPushSubscriptionDelegate(api, dataStore), dataStore, TimelineCache),
                AttachmentUploaderUseCase(api),
                AttachmentUriResolver(context)
            )
            // In this factory, only the chooser screen uses chatApi, alongside the repository.
            ScreenType.CHOOSER -> ChooserReducer(ChooserUseCase(repository, chatApi))
            ScreenType.SUGGESTIONS -> BeaconSuggestionsReducer(GetSuggestionsUseCase(dataStore, repository))
        }
        // All screens share the one BeaconViewModel class; only the reducer differs.
        BeaconViewModel(reducer) as T
    }
}
