/*
 * Article screen inputs and outputs: actions to load one article by id or follow a tapped link,
 * and the states that answer them.
 */
package com.melvinia.beacon.internal.store

import com.melvinia.beacon.internal.core.model.BeaconArticle

internal sealed class ArticleAction : Action() {
    data class LoadArticleAction(val articleId: String) : ArticleAction()

    /**
     * id is the URL of a tapped link; links maps link URLs to article ids.
     */
    data class LoadLinkedArticlesAction(val id: String, val links: Map<String, String>?) : ArticleAction()
}

internal sealed class ArticleViewStates : ViewState() {
    data class ArticlesLoaded(val articles: List<BeaconArticle>) : ArticleViewStates()

    /**
     * A link to no known article: it opens outside the SDK.
     */
    data class ArticleToolbarUpdated(val url: String) : ArticleViewStates()
    /**
     * ArticleDismissed keeps the Throwable, while ArticleErrored carries nothing.
     */
    data class ArticleDismissed(val error: Throwable) : ArticleViewStates()
    class ArticleErrored : ArticleViewStates()
}
