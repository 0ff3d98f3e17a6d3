/*
 * Two-valued ViewState reporting that an operation succeeded or failed.
 */
package com.melvinia.beacon.internal.store

internal sealed class ResultState : ViewState() {
  object Success : ResultState()
  object Failure : ResultState()
}
