/*
 * Serves the UI's reads, mostly by forwarding each call to the BeaconInternalApi client. Only two
 * calls add logic. getBeaconConfig refetches when the cached copy is stale and saves a fetched
 * config only if it is valid. It always reads the config back from the data store, then pushes its
 * colour and labels into BeaconColours and BeaconStringResolver. getCustomFields asks the API only
 * when the stored contact form enables custom fields.
 */
package com.melvinia.beacon.internal.data

import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.api.BeaconInternalApi
import com.melvinia.beacon.internal.common.BeaconColours
import com.melvinia.beacon.internal.common.BeaconStringResolver
import com.melvinia.beacon.internal.core.model.BeaconConfig
import com.melvinia.beacon.internal.core.model.Labels
import com.melvinia.beacon.internal.extensions.parseColor
import com.melvinia.beacon.internal.model.BeaconCustomField
import org.threeten.bp.ZonedDateTime

internal class BeaconInternalRepository(
    private val apiClient: BeaconInternalApi,
    private val datastore: BeaconDataStore,
    private val beaconColours: BeaconColours,
    private val stringResolver: BeaconStringResolver
) : BeaconRepository {

    /**
     * Set only after a valid config is saved, so an invalid response leaves the config stale and
     * the next call fetches again. It lives only in memory, so a new instance fetches on its first
     * call.
     */
    private var lastFetchTime: ZonedDateTime? = null
    /**
     * Age limit for the stored config, in minutes; a fetch is skipped while it is younger than
     * this.
     */
    private val cacheTtl: Long = 60

    /**
     * True before any valid fetch, or once more than cacheTtl minutes have passed. If the fetch
     * was at 10:00, then at 10:30 the cutoff of 9:30 is not after it (fresh), while at 11:01 the
     * cutoff of 10:01 is after it (stale).
     */
    private val isConfigStale
        get() = lastFetchTime == null || ZonedDateTime.now().minusMinutes(cacheTtl).isAfter(lastFetchTime)

    private fun storeConfig(config: BeaconConfig) {
        // Only propagate valid configs to our datastore
        if (config.isValid) {
            datastore.saveConfig(config)
            lastFetchTime = ZonedDateTime.now()
        }
    }

    private fun applyColours(color: String, labels: Labels) {
        beaconColours.setColor(color.parseColor())
        stringResolver.setLabels(labels)
    }

    override suspend fun getArticle(id: String) = apiClient.getArticle(id)
    override suspend fun searchArticles(query: String, page: Int) = apiClient.searchArticles(query, page)
    override suspend fun getArticleSuggestions() = apiClient.getArticleSuggestions()
    override suspend fun getConversations(page: Int) = apiClient.getConversations(page)
    override suspend fun getConversation(id: String) = apiClient.getConversation(id)
    override suspend fun getConversationThreads(id: String, page: Int) = apiClient.getConversationThreads(id, page)
    override suspend fun getUnreadCount() = apiClient.getUnreadCount()
    override suspend fun getAgents() = apiClient.getAgents()
    override suspend fun getBeaconConfig(): BeaconConfig {
        if (isConfigStale) {
            storeConfig(apiClient.getBeaconConfig())
        }

        // The config is read from the store even right after a fetch, so a rejected fetch falls
        // back to the previously stored config. Colour and labels are reapplied on every call,
        // stale or not.
        val config = datastore.getConfig()
        val colour = config.display.color
        val labels = config.labels

        applyColours(colour, labels)

        return config
    }

    /**
     * The flag comes from the data store, so no network request is made when custom fields are
     * disabled.
     */
    override suspend fun getCustomFields(): List<BeaconCustomField> {
        val contactForm = datastore.getContactForm2()

        return if (contactForm.customFieldsEnabled) {
            apiClient.getCustomFields()
        } else {
            emptyList()
        }
    }
}
