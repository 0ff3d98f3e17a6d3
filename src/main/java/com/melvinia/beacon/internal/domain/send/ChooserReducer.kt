/*
 * Produces the chooser's view states. A Clear action starts a fetch that first publishes Loaded,
 * then runs ChooserUseCase.choose on the IO context and publishes the state it returns, or an
 * Error wrapping any exception.
 */
package com.melvinia.beacon.internal.domain.send

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.melvinia.beacon.internal.store.ActionBus
import com.melvinia.beacon.internal.store.Action
import com.melvinia.beacon.internal.store.AttachmentStore
import com.melvinia.beacon.internal.store.SimpleAction
import com.melvinia.beacon.internal.store.UiEvent
import com.melvinia.beacon.internal.store.ViewState
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ChooserReducer(
    private val chooserUseCase: ChooserUseCase,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO) : AttachmentStore {

    override val events: ActionBus<UiEvent> = ActionBus()
    val viewState: MutableLiveData<ViewState> = MutableLiveData()
    override val state: LiveData<ViewState>
        get() = viewState

    /**
     * Only SimpleAction.Clear has an effect, and previousState is not consulted, so each Clear
     * starts a new fetch.
     */
    override fun dispatch(action: Action, previousState: ViewState) {
        when (action) {
            SimpleAction.Clear -> fetchInitialState()
            else -> {}
        }
    }

    /**
     * postValue may be called from any thread. If several values are posted before the main thread
     * handles them, observers see only the last one.
     */
    fun postViewState(viewState: ViewState) {
        this.viewState.postValue(viewState)
    }

    private fun fetchInitialState() {
        GlobalScope.launch(uiContext) {
            postViewState(ViewState.Loaded)

            try {
                val result = withContext(ioContext) {
                    chooserUseCase.choose()
                }
                postViewState(result)

            } catch (throwable: Exception) {
                postViewState(ViewState.Error(throwable))
            }
        }
    }
}
