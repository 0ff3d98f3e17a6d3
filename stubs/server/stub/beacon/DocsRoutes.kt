package stub.beacon

import stub.quest.ApiError

/**
 * Stand-in routes for the beacon's docs site (content host, no Authorization): the help home's
 * suggestions, search by words (every word of the query starts a word of the article; title
 * matches first; pages of [SEARCH_PAGE_SIZE]) and one article with its related and linked articles.
 */
fun HelpDeskBackend.docsRoutes() {
    route("GET", "content/v1/{beaconId}/docs/suggestions") { call ->
        val beacon = beacon(call)
        mapOf("items" to beacon.suggested.mapNotNull { suggestion ->
            if (suggestion.articleId == null) {
                mapOf("isLink" to true, "suggestion" to mapOf("id" to "", "name" to "", "text" to suggestion.text, "url" to suggestion.url))
            } else beacon.articles[suggestion.articleId]?.let {
                mapOf("isLink" to false, "suggestion" to mapOf("id" to it.id, "name" to it.name, "text" to "", "url" to it.url))
            }
        })
    }

    route("GET", "content/v1/{beaconId}/docs/search") { call ->
        val words = words(call.query["query"].orEmpty())
        val found = beacon(call).articles.values
                .filter { article -> words.isNotEmpty() && words(article.name + " " + plainText(article.text)).let { own -> words.all { w -> own.any { it.startsWith(w) } } } }
                .sortedByDescending { article -> words(article.name).let { own -> words.count { w -> own.any { it.startsWith(w) } } } }
        val page = call.int("page", 1).coerceAtLeast(1)
        mapOf("items" to found.drop((page - 1) * SEARCH_PAGE_SIZE).take(SEARCH_PAGE_SIZE).map { articleSummary(it) },
                "paging" to mapOf("page" to page, "pages" to (found.size + SEARCH_PAGE_SIZE - 1) / SEARCH_PAGE_SIZE))
    }

    route("GET", "content/v1/{beaconId}/docs/articles/{articleId}") { call ->
        val beacon = beacon(call)
        val article = beacon.articles[call.params["articleId"]] ?: throw ApiError(404, "NOT_FOUND", "no such article")
        val linked = Regex("href=\"([^\"]+)\"").findAll(article.text).map { it.groupValues[1] }
                .mapNotNull { href -> beacon.articles.values.firstOrNull { it.url == href }?.let { href to it.id } }.toMap()
        linkedMapOf("id" to article.id, "name" to article.name, "text" to article.text, "url" to article.url,
                "related" to article.related.mapNotNull { beacon.articles[it] }.map { articleSummary(it) },
                "linkedArticleIds" to linked)
    }
}

const val SEARCH_PAGE_SIZE = 10

private fun articleSummary(article: HelpArticle) =
        mapOf("id" to article.id, "name" to article.name, "preview" to plainText(article.text).take(150))

private fun plainText(html: String) = html.replace(Regex("<[^>]*>"), " ").replace(Regex("\\s+"), " ").trim()

private fun words(text: String) = text.toLowerCase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }
