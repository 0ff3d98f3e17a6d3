/*
 * Search outcomes as view states, split into a first page of articles, no matches, or a further
 * page to append.
 */
package com.melvinia.beacon.internal.store

import com.melvinia.beacon.internal.core.model.BeaconArticleSearch

internal sealed class SearchResult : ViewState() {
    data class Articles(
        val articles: List<BeaconArticleSearch>,
        val hasMorePages: Boolean,
        val messagingEnabled: Boolean
    ) : SearchResult()

    /**
     * Even with no results, the messaging flag is kept.
     */
    data class NoArticlesFound(val messagingEnabled: Boolean) : SearchResult()

    /**
     * Unlike Articles, this carries no messaging flag, only the extra articles and whether more
     * pages remain.
     */
    data class MoreArticles(
        val articles: List<BeaconArticleSearch>,
        val hasMorePages: Boolean
    ) : SearchResult()
}
