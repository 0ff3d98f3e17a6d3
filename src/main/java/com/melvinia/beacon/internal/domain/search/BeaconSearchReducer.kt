/*
 * Turns the two search actions into view states for the search screen. `dispatch` hands each
 * action to a coroutine that fetches a page of articles from the repository on `ioContext` and
 * renders the outcome into the shared `state` LiveData. The first search also records a timeline
 * event and reads the messaging flag from the beacon config, which goes into its result whether or
 * not articles were found. Later pages render as `MoreArticles` without that flag. Exceptions
 * become error states instead of escaping the coroutine.
 */
package com.melvinia.beacon.internal.domain.search

import android.arch.lifecycle.MutableLiveData
import com.melvinia.beacon.internal.data.BeaconRepository
import com.melvinia.beacon.internal.domain.timeline.TimelineCache
import com.melvinia.beacon.internal.model.TimelineEvent
import com.melvinia.beacon.internal.store.Action
import com.melvinia.beacon.internal.store.ActionBus
import com.melvinia.beacon.internal.store.AttachmentStore
import com.melvinia.beacon.internal.store.SearchAction
import com.melvinia.beacon.internal.store.SearchResult
import com.melvinia.beacon.internal.store.UiEvent
import com.melvinia.beacon.internal.store.ViewState
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class BeaconSearchReducer(
    private val repository: BeaconRepository,
    private val tracker: TimelineCache,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : AttachmentStore {

    override val events: ActionBus<UiEvent> = ActionBus()

    override val state = MutableLiveData<ViewState>()
    /**
     * Any action other than `InitialSearch` or `Search` is ignored.
     */
    override fun dispatch(action: Action, previousState: ViewState) {
        when (action) {
            is SearchAction.InitialSearch -> initialSearch(action.query)
            is SearchAction.Search -> search(action.query, action.page)
            else -> {}
        }
    }

    fun render(viewState: ViewState) {
        // `postValue` lets this be called from any thread, but values posted before the main
        // thread runs collapse, so observers may see only the latest.
        state.postValue(viewState)
    }

    private fun initialSearch(query: String) {
        // Each call starts its own coroutine, so overlapping searches can finish in any order and
        // whichever renders last wins.
        GlobalScope.launch(uiContext) {
            try {
                render(ViewState.Loaded)
                /*
                 * Search articles.
                 */
                val articles = withContext(ioContext) {
                    // The first search always asks for page 1, and the repository call runs on
                    // `ioContext` while rendering stays on `uiContext`.
                    repository.searchArticles(query, page = 1)
                }
                // The event is added only after the fetch succeeds, so a failed search leaves no
                // timeline entry.
                tracker.add(TimelineEvent.Search(query = query))
                val messagingEnabled = repository.getBeaconConfig().messagingEnabled
                // For example, zero items with messaging enabled renders `NoArticlesFound(true)`.
                if (articles.items.isEmpty()) {
                    render(SearchResult.NoArticlesFound(messagingEnabled))
                } else {
                    render(
                        SearchResult.Articles(
                            articles = articles.items,
                            hasMorePages = articles.paging.hasMore(),
                            messagingEnabled = messagingEnabled
                        )
                    )
                }
            } catch (error: Exception) {
                // Failures here render `Error`, whereas paging failures below render `ApiError`.
                render(ViewState.Error(error))
            }
        }
    }

    private fun search(query: String, page: Int) {
        GlobalScope.launch(uiContext) {
            try {
                // `Empty` is rendered before the requested page arrives.
                render(ViewState.Empty)
                val response = withContext(ioContext) {
                    repository.searchArticles(query, page)
                }
                // Pages after the first carry no messaging flag and add no timeline event.
                render(SearchResult.MoreArticles(articles = response.items, hasMorePages = response.paging.hasMore()))
            } catch (error: Exception) {
                render(ViewState.ApiError(error))
            }
        }
    }
}
