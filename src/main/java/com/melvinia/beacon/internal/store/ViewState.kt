/*
 * General screen states. Error keeps its Throwable, and ApiError, as an Error subclass, also
 * matches is Error checks and isBeaconError.
 */
package com.melvinia.beacon.internal.store

import com.melvinia.beacon.BeaconDeveloperError

sealed class ViewState {

  object Idle : ViewState()

  object Loading : ViewState()
  object Loaded : ViewState()
  object Empty : ViewState()

  open class Error(val exception: Throwable) : ViewState() {
    fun isBeaconError() = exception is BeaconDeveloperError
  }

  class ApiError(error: Throwable) : Error(error)

}
