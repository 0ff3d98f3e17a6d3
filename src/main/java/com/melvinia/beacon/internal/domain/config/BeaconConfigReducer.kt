/*
 * Handles the config load actions. It stores the screen selector and the user id in the data
 * store, runs the config use case off the main thread, and posts the use case's result as the new
 * view state. LoadScreenAction stores an empty user id, so a signature from an earlier load does
 * not carry over. All other actions are ignored, and previousState is never read.
 */
package com.melvinia.beacon.internal.domain.config

import android.arch.lifecycle.MutableLiveData
import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.core.model.BeaconScreenSelector
import com.melvinia.beacon.internal.store.ActionBus
import com.melvinia.beacon.internal.store.AttachmentStore
import com.melvinia.beacon.internal.store.ConfigAction.LoadScreenAction
import com.melvinia.beacon.internal.store.ConfigAction.LoadSignatureAction
import com.melvinia.beacon.internal.store.Action
import com.melvinia.beacon.internal.store.UiEvent
import com.melvinia.beacon.internal.store.ViewState
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class BeaconConfigReducer(
    private val useCase: GetBeaconConfigUseCase,
    private val datastore: BeaconDataStore,

    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : AttachmentStore {

    override val state: MutableLiveData<ViewState> = MutableLiveData()
    override val events: ActionBus<UiEvent> = ActionBus()

    override fun dispatch(action: Action, previousState: ViewState) {
        when (action) {
            is LoadSignatureAction -> {
                // The selector and the signature are both written before loadBeacon launches the
                // use case.
                saveSelector(action.selector)
                saveSignature(action.signature)
                loadBeacon()
            }
            is LoadScreenAction -> {
                saveSelector(action.selector)
                saveSignature("")
                loadBeacon()
            }
            else -> {
                // nothing to do
            }
        }
    }

    private fun saveSelector(new: BeaconScreenSelector) = datastore.setScreenSelector(new)
    private fun saveSignature(new: String) = datastore.setUserId(new)

    /**
     * Launched in GlobalScope on uiContext; the use case itself runs on ioContext. Both contexts
     * come from the constructor and default to Main and IO.
     */
    private fun loadBeacon() {
        GlobalScope.launch(uiContext) {
            val beaconConfig = withContext(ioContext) {
                useCase()
            }
            setState(beaconConfig)
        }
    }

    /**
     * postValue hands the value to the main thread, so setState may be called from any thread. If
     * several posts happen before the main thread runs, only the last one is delivered.
     */
    fun setState(viewState: ViewState) {
        this.state.postValue(viewState)
    }
}
