/*
 * Suspending API that the repository layer calls for customer identity, articles, conversations,
 * agents, config, custom fields, attachments, replies and push registration. Every call suspends
 * except downloadFile, which reports through the nested Callback instead. Implementations are
 * expected to build on BeaconUiApiService calls.
 */
package com.melvinia.beacon.internal.api

import com.melvinia.beacon.internal.core.model.BeaconArticle
import com.melvinia.beacon.internal.core.model.BeaconArticleSearchApi
import com.melvinia.beacon.internal.core.model.BeaconArticleSuggestion
import com.melvinia.beacon.internal.core.model.BeaconConfig
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.model.BeaconAgent
import com.melvinia.beacon.internal.model.BeaconConversation
import com.melvinia.beacon.internal.model.BeaconConversationThreadsApi
import com.melvinia.beacon.internal.model.BeaconConversationsApi
import com.melvinia.beacon.internal.model.BeaconCustomField
import com.melvinia.beacon.internal.model.BeaconCustomerStatus
import com.melvinia.beacon.internal.model.TimelineEvent
import com.melvinia.beacon.internal.store.Attachment
import com.melvinia.beacon.internal.store.FormFieldValues
import com.melvinia.beacon.model.BeaconUser
import okhttp3.MultipartBody
import okhttp3.ResponseBody

internal interface BeaconInternalApi {

    suspend fun identifyCustomer(user: BeaconUser): BeaconCustomerStatus

    suspend fun getArticle(id: String): BeaconArticle

    suspend fun searchArticles(query: String, page: Int): BeaconArticleSearchApi

    suspend fun getArticleSuggestions(): List<BeaconArticleSuggestion>

    suspend fun getConversations(page: Int): BeaconConversationsApi

    suspend fun getConversation(id: String): BeaconConversation

    suspend fun getConversationThreads(id: String, page: Int): BeaconConversationThreadsApi

    suspend fun getUnreadCount(): Int

    suspend fun getAgents(): List<BeaconAgent>

    suspend fun getBeaconConfig(): BeaconConfig

    suspend fun getCustomFields(): List<BeaconCustomField>

    suspend fun subscribeToConversation(conversationId: String): Boolean

    /**
     * Takes the form values, custom field values and a timeline of events in one call and returns
     * a String result.
     */
    suspend fun createConversation(
        formValues: FormFieldValues,
        customFields: List<BeaconCustomFieldValue>,
        timeline: List<TimelineEvent>
    ): String

    /**
     * Takes both the attachment's stored description and the multipart part already built from it.
     * The part is what gets sent, and a String comes back.
     */
    suspend fun uploadAttachment(attachment: Attachment, partToSend: MultipartBody.Part): String

    /**
     * Not suspending: the result comes through the callback as a raw ResponseBody rather than as a
     * return value.
     */
    fun downloadFile(conversationId: String, attachmentId: String, callback: Callback)

    suspend fun sendReply(conversationId: String, reply: String, attachmentIds: List<String>)

    /**
     * Returns false when the server does not know the app (404).
     */
    suspend fun registerPushToken(token: String): Boolean

    /**
     * Receives the outcome of downloadFile as success with the body, an error with its cause, and
     * completion.
     */
    interface Callback {
        fun onSuccess(response: ResponseBody)
        fun onError(t: Throwable)
        fun onComplete()
    }
}
