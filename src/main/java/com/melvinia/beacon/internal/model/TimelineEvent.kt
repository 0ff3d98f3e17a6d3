/*
 * Two event kinds, plus a converter that turns a list of them into string maps in the same order.
 */
package com.melvinia.beacon.internal.model

/**
 * What the user did before writing: sent along with a new conversation.
 */
internal sealed class TimelineEvent {
    data class ArticleViewed(val title: String) : TimelineEvent()
    data class Search(val query: String) : TimelineEvent()

    companion object {
        fun convertTimelineEventListForApi(events: List<TimelineEvent>): List<Map<String, String>> =
            events.map {
                // Example: [ArticleViewed("Reset"), Search("vpn")] becomes [{type=article-viewed,
                // title=Reset}, {type=search, query=vpn}]. The when is exhaustive, so a new
                // subclass needs a branch here.
                when (it) {
                    is ArticleViewed -> mapOf("type" to "article-viewed", "title" to it.title)
                    is Search -> mapOf("type" to "search", "query" to it.query)
                }
            }
    }
}
