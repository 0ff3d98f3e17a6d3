package com.melvinia.beacon.internal.store

import android.arch.lifecycle.LiveData

internal interface AttachmentStore {
  fun getState(): LiveData<ViewState>
  /**
   * Emits one-off UI events, separate from the persistent state LiveData.
   */
  fun getEvents2(): ActionBus<UiEvent>
  fun dispatch(action: Action, viewState: ViewState)
}
