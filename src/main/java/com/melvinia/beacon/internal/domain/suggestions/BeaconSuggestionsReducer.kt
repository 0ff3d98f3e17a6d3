/*
 * Turns suggestion actions into view states that observers read through a LiveData. A load action
 * posts Loaded, runs GetSuggestionsUseCase on the IO context and posts whatever state it returns.
 * An open-link action posts a list state that carries the URL. Every state goes through
 * postViewState, so it can be called from any thread and observers receive values on the main
 * thread.
 */
package com.melvinia.beacon.internal.domain.suggestions

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.melvinia.beacon.internal.store.ActionBus
import com.melvinia.beacon.internal.store.Action
import com.melvinia.beacon.internal.store.AttachmentStore
import com.melvinia.beacon.internal.store.BeaconActions
import com.melvinia.beacon.internal.store.SuggestionsState
import com.melvinia.beacon.internal.store.UiEvent
import com.melvinia.beacon.internal.store.ViewState
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both coroutine contexts are constructor parameters that default to the main and IO dispatchers,
 * so callers can supply other contexts.
 */
internal class BeaconSuggestionsReducer(
    private val useCase: GetSuggestionsUseCase,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : AttachmentStore {
    private val viewState = MutableLiveData<ViewState>()
    private val effects = ActionBus<UiEvent>()

    override val state: LiveData<ViewState>
        get() = viewState

    override val events: ActionBus<UiEvent>
        get() = effects

    fun postViewState(viewState: ViewState) {
        this.viewState.postValue(viewState)
    }

    private fun loadBeacon() {
        // The use case catches every Throwable and returns ViewState.Error instead, so the block
        // does not fail between posting Loaded and posting the result.
        GlobalScope.launch(uiContext) {
            postViewState(ViewState.Loaded)

            val suggestionsState = withContext(ioContext) {
                useCase()
            }

            postViewState(suggestionsState)
        }
    }

    override fun dispatch(
        action: Action,
        previousState: ViewState
    ) {
        // Only LoadSuggestions and OpenLink post a state; any other action leaves the LiveData
        // unchanged.
        when (action) {
            is BeaconActions.LoadSuggestions -> {
                loadBeacon()
            }
            is BeaconActions.OpenLink -> {
                // The link is handed back to the screen, which opens it outside the SDK.
                val state = SuggestionsState.SuggestionsListState(action.url)
                postViewState(state)
            }
            else -> {}
        }
    }
}
