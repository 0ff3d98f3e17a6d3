/*
 * Turns conversation and login actions into ViewState values posted to a single LiveData, which
 * both state and getViewStates expose. dispatch sends actions on: email actions are checked before
 * a first-page load, and LoadMore loads the page the action names. Each load starts a GlobalScope
 * coroutine on uiContext and runs the use case on ioContext. postValue lets results be posted from
 * any thread.
 */
package com.melvinia.beacon.internal.domain.conversations

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.melvinia.beacon.ApiClient
import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.extensions.isValidForEmail
import com.melvinia.beacon.internal.store.ActionBus
import com.melvinia.beacon.internal.store.Action
import com.melvinia.beacon.internal.store.AttachmentStore
import com.melvinia.beacon.internal.store.AuthAction
import com.melvinia.beacon.internal.store.ConversationsAction
import com.melvinia.beacon.internal.store.ConversationsResult
import com.melvinia.beacon.internal.store.UiEvent
import com.melvinia.beacon.internal.store.ViewState
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class BeaconConversationsReducer(
    private val datastore: BeaconDataStore,
    private val conversationsUseCase: GetConversationsUseCase,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO) :
    AttachmentStore {

    /**
     * Fixed at 1, so Load and valid email actions always fetch the first page, while LoadMore
     * takes its page from the action.
     */
    private val currentPage = 1

    private val viewStates = MutableLiveData<ViewState>()
    private val subscriber = ActionBus<UiEvent>()

    fun getViewStates(): MutableLiveData<ViewState> {
        return viewStates
    }

    override val state: LiveData<ViewState>
        get() = viewStates

    override val events: ActionBus<UiEvent>
        get() = subscriber


    /**
     * previousState is not read, and action types not listed here are ignored.
     */
    override fun dispatch(action: Action, previousState: ViewState) {
        when (action) {
            is ConversationsAction.Load -> showPreviousMessages()
            is ConversationsAction.LoadMore -> showMorePreviousMessages(action.page)
            is ConversationsAction.EmailChanged -> handleEmail(action.email)
            is AuthAction.Login->handleEmail(action.email)
            else -> {}
        }
    }

    fun postViewState(viewState: ViewState) {
        viewStates.postValue(viewState)
    }

    private fun handleEmail(email: String) {
        // The blank check comes first, so empty or whitespace-only input reports EmptyEmail rather
        // than InvalidEmail.
        if (email.isBlank()) {
            postViewState(ConversationsResult.EmptyEmail)
            return
        }

        if (!email.isValidForEmail()) {
            postViewState(ConversationsResult.InvalidEmail)
            return
        }

        ApiClient.identify(email)
        showPreviousMessages()
    }

    private fun showPreviousMessages() {
        GlobalScope.launch(uiContext) {
            try {
                // If not authenticated, no fetch is made and NotAuthenticated is posted instead.
                if (datastore.isAuthenticated()) {
                    // Loaded is posted before the fetch and is then replaced by whatever state the
                    // use case returns.
                    postViewState(ViewState.Loaded)
                    val conversationsState = withContext(ioContext) {
                        conversationsUseCase.invoke(currentPage)
                    }
                    postViewState(conversationsState)
                } else {
                    postViewState(ConversationsResult.NotAuthenticated)
                }
            } catch (e: Exception) {
                // Any exception thrown in this block, including one from the use case, becomes
                // ViewState.Error.
                postViewState(ViewState.Error(e))
            }
        }
    }

    private fun showMorePreviousMessages(page: Int) {
        GlobalScope.launch(uiContext) {
            try {
                // Empty is posted first, so a result other than NoConversations or Success leaves
                // Empty as the last posted state.
                postViewState(ViewState.Empty)
                val result = withContext(ioContext) {
                    conversationsUseCase.invoke(page)
                }

                if (result is ConversationsResult.NoConversations) {
                    postViewState(ConversationsResult.Conversations(listOf(), false))
                }

                if (result is ConversationsResult.Success) {
                    postViewState(ConversationsResult.Conversations(result.items, result.hasMore))
                }
            } catch (e: Exception) {
                // Failures when loading more pages are reported as ApiError, while first-page
                // failures are reported as Error.
                postViewState(ViewState.ApiError(e))
            }
        }
    }
}
