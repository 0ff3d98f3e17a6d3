/*
 * Store contract: LiveData view state, a UiEvent bus, and action dispatch.
 */
package com.melvinia.beacon.internal.store

import android.arch.lifecycle.LiveData

internal interface AttachmentStore {
  val state: LiveData<ViewState>
  val events: ActionBus<UiEvent>
  fun dispatch(action: Action, viewState: ViewState)
}
