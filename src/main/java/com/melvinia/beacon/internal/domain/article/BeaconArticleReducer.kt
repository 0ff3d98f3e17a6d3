/*
 * Handles article actions and publishes the results as view states through LiveData. A load
 * fetches the article on the IO context, records a timeline event and appends it to a list kept
 * for the reducer's lifetime, so each ArticlesLoaded holds every article loaded so far. A
 * linked-article action looks up an article id in the action's link map and either opens it or
 * asks for a toolbar update. Any other action posts Idle.
 */
package com.melvinia.beacon.internal.domain.article

import android.arch.lifecycle.MutableLiveData

import com.melvinia.beacon.internal.core.model.BeaconArticle
import com.melvinia.beacon.internal.data.BeaconRepository
import com.melvinia.beacon.internal.domain.timeline.TimelineCache
import com.melvinia.beacon.internal.extensions.is404
import com.melvinia.beacon.internal.model.TimelineEvent
import com.melvinia.beacon.internal.store.ActionBus
import com.melvinia.beacon.internal.store.ArticleAction
import com.melvinia.beacon.internal.store.ArticleViewStates
import com.melvinia.beacon.internal.store.Action
import com.melvinia.beacon.internal.store.AttachmentStore
import com.melvinia.beacon.internal.store.UiEvent
import com.melvinia.beacon.internal.store.ViewState

import retrofit2.HttpException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class BeaconArticleReducer(
    private val repository: BeaconRepository,
    private val tracker: TimelineCache,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : AttachmentStore {
    
    /**
     * This list is only appended to, inside openArticle's coroutine once the repository call
     * returns.
     */
    private val articles = mutableListOf<BeaconArticle>()
    
    private val viewStateLiveData = MutableLiveData<ViewState>()
    override val state: MutableLiveData<ViewState>
        get() = viewStateLiveData

    override val events = ActionBus<UiEvent>()

    override fun dispatch(action: Action, previousState: ViewState) {
        when (action) {
            is ArticleAction.LoadArticleAction -> {
                openArticle(action)
            }
            is ArticleAction.LoadLinkedArticlesAction -> {
                handleOpenAction(action)
            }
            else -> {
                updateViewState(ViewState.Idle)
            }
        }
    }
    
    private fun openArticle(action: ArticleAction.LoadArticleAction) {
        // The coroutine runs on uiContext and switches to ioContext only for the repository call.
        GlobalScope.launch(uiContext) {
            try {
                // Loaded is posted before the fetch begins, ahead of either ArticlesLoaded or an
                // error state.
                updateViewState(ViewState.Loaded)
                
                val article = withContext(ioContext) {
                    repository.getArticle(action.articleId)
                }
                
                tracker.add(TimelineEvent.ArticleViewed(title = article.name))
                articles.add(article)
                
                // The list itself is posted, so observers hold the same instance that later loads
                // append to.
                updateViewState(ArticleViewStates.ArticlesLoaded(articles))
            } catch (e: Throwable) {
                // A 404 from an HttpException gives ArticleErrored. Every other failure, of any type,
                // dismisses the article, carrying the cause.
                if (e is HttpException) {
                    if (e.is404()) {
                        updateViewState(ArticleViewStates.ArticleErrored())
                    } else {
                        updateViewState(ArticleViewStates.ArticleDismissed(e))
                    }
                } else {
                    updateViewState(ArticleViewStates.ArticleDismissed(e))
                }
            }
        }
    }
    
    private fun handleOpenAction(action: ArticleAction.LoadLinkedArticlesAction) {
        val links = action.links
        
        // If links maps key k to article id x, an action with id k opens x. A null or empty map,
        // or an id missing from it, posts ArticleToolbarUpdated with that id.
        if (links.isNullOrEmpty() || !links.containsKey(action.id)) {
            updateViewState(ArticleViewStates.ArticleToolbarUpdated(action.id))
        } else {
            val articleId = links[action.id]
            // A key present but mapped to null posts nothing at all.
            articleId?.let {
                openArticle(
                    ArticleAction.LoadArticleAction(
                        it
                    )
                )
            }
        }
    }

    fun updateViewState(viewState: ViewState) {
        // postValue can be called from any thread. Values posted before the main thread handles
        // them collapse, and only the last is delivered, so Loaded may be skipped when
        // ArticlesLoaded follows quickly.
        viewStateLiveData.postValue(viewState)
    }
}
