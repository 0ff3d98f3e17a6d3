/*
 * Connects an AttachmentStore to the UI by relaying the store's state and events LiveData through
 * two mediators that observers watch. Each action is sent to the store through dispatch, together
 * with the view state that is current at that moment.
 */
package com.melvinia.beacon.internal.store

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.ViewModel

internal class BeaconViewModel(
    private val reducer: AttachmentStore
) : ViewModel() {

    val viewState = MediatorLiveData<ViewState>()
    val events = MediatorLiveData<UiEvent>()

    init {
        // Seeded as Loading so that viewState.value is non-null before the store first emits,
        // which the !! in dispatch depends on.
        viewState.value = ViewState.Loading

        viewState.addSource(reducer.state) { newState ->
            // Tests the LiveData object itself, not its current value
            if ((viewState as Any) is ViewState.Error)
                throw (viewState as Any as ViewState.Error).exception
            else
                viewState.value = newState
        }

        events.addSource(reducer.events) { newEvent ->
            events.value = newEvent
        }
    }

    fun dispatch(action: Action) {
        // The store gets the latest state next to the action, so it can reduce from it.
        reducer.dispatch(action, viewState.value!!)
    }

}
