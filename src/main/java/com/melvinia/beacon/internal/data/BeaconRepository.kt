/*
 * Read contract the UI uses for articles, conversations and their threads, Beacon config, unread
 * count, agents and custom fields. Each method suspends. BeaconInternalRepository implements it by
 * forwarding to BeaconInternalApi, adding caching only for config and a feature check only for
 * custom fields.
 */
package com.melvinia.beacon.internal.data

import com.melvinia.beacon.internal.core.model.BeaconArticle
import com.melvinia.beacon.internal.core.model.BeaconArticleSearchApi
import com.melvinia.beacon.internal.core.model.BeaconArticleSuggestion
import com.melvinia.beacon.internal.core.model.BeaconConfig
import com.melvinia.beacon.internal.model.BeaconAgent
import com.melvinia.beacon.internal.model.BeaconConversation
import com.melvinia.beacon.internal.model.BeaconConversationThreadsApi
import com.melvinia.beacon.internal.model.BeaconConversationsApi
import com.melvinia.beacon.internal.model.BeaconCustomField
import java.io.IOException

internal interface BeaconRepository {

    /**
     * The IOException declarations matter only to Java callers; Kotlin does not check them, so
     * failures reach Kotlin callers as ordinary exceptions.
     */
    @Throws(IOException::class)
    suspend fun getArticle(id: String): BeaconArticle
    @Throws(IOException::class)
    suspend fun searchArticles(query: String, page: Int): BeaconArticleSearchApi
    @Throws(IOException::class)
    suspend fun getArticleSuggestions(): List<BeaconArticleSuggestion>
    @Throws(IOException::class)
    suspend fun getConversations(page: Int): BeaconConversationsApi
    @Throws(IOException::class)
    suspend fun getConversation(id: String): BeaconConversation
    @Throws(IOException::class)
    suspend fun getConversationThreads(id: String, page: Int): BeaconConversationThreadsApi
    @Throws(IOException::class)
    suspend fun getBeaconConfig(): BeaconConfig
    @Throws(IOException::class)
    suspend fun getUnreadCount(): Int
    @Throws(IOException::class)
    suspend fun getAgents(): List<BeaconAgent>
    @Throws(IOException::class)
    suspend fun getCustomFields(): List<BeaconCustomField>
}
