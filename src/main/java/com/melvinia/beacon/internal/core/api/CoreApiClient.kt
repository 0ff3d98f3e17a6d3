/*
 * Wraps BeaconApiService calls in blocking methods, each reading the beacon ID from the datastore
 * at call time so a changed ID takes effect on the next request. Each call runs execute()
 * synchronously, so callers must be on a background thread on Android. A non-2xx response becomes
 * a retrofit HttpException. A successful response returns its body, and the list methods return an
 * empty list when the body is null.
 */
package com.melvinia.beacon.internal.core.api

import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.core.model.BeaconArticle
import com.melvinia.beacon.internal.core.model.BeaconArticleSearch
import com.melvinia.beacon.internal.core.model.BeaconArticleSearchApi
import com.melvinia.beacon.internal.core.model.BeaconArticleSuggestion
import com.melvinia.beacon.internal.core.model.BeaconArticlesSuggestionsApi
import retrofit2.HttpException

internal class CoreApiClient(
    val datastore: BeaconDataStore,
    private val coreApiService: BeaconApiService,
    /**
     * The content URL setting, ending with a slash.
     */
    contentUrl: String
) {

    /**
     * The %s is filled with the beacon ID in getSuggestions, giving contentUrl + beaconId +
     * "/docs/suggestions"; this relies on contentUrl already ending in a slash.
     */
    private val SUGGESTIONS_URL =
        "$contentUrl%s/docs/suggestions"

    /**
     * Returns null when the response succeeds but has no body.
     */
    fun getArticleById(articleId: String): BeaconArticle? {
        val beaconId = datastore.getBeaconId()
        val response = coreApiService.article(beaconId, articleId).execute()
        return when (response.isSuccessful) {
            true -> response.body()
            false -> throw HttpException(response)
        }
    }

    fun getSuggestions(): List<BeaconArticleSuggestion> {
        val beaconId = datastore.getBeaconId()
        val suggestionsUrl = String.format(SUGGESTIONS_URL, beaconId)

        val response = coreApiService.suggestions(suggestionsUrl).execute()
        return when (response.isSuccessful) {
            true -> response.body()?.items ?: emptyList()
            false -> throw HttpException(response)
        }
    }

    fun searchArticles(query: String): List<BeaconArticleSearch> {
        val beaconId = datastore.getBeaconId()
        // Only the first page is requested, so results beyond page one are never returned.
        val response = coreApiService.search(
            beaconId,
            query,
            FIRST_PAGE
        ).execute()
        return when (response.isSuccessful) {
            true -> response.body()?.items ?: emptyList()
            false -> throw HttpException(response)
        }
    }

    companion object {
        const val FIRST_PAGE = 1
    }
}
