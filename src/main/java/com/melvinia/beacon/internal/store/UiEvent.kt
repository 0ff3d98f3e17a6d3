/*
 * Store bus events; Close can be constructed only inside this module.
 */
package com.melvinia.beacon.internal.store

sealed class UiEvent {

  internal object Opened : UiEvent()
  internal object Dismissed : UiEvent()
  data class Close internal constructor(val refresh: Boolean) : UiEvent()

}
