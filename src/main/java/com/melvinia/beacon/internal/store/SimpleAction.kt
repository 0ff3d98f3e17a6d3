/*
 * Actions that carry no data; Clear is the only one.
 */
package com.melvinia.beacon.internal.store

sealed class SimpleAction : Action() {

  object Clear : SimpleAction()

}
