package com.melvinia.beacon.internal.store

import android.arch.lifecycle.MutableLiveData

/**
 * Carries one-off events from a reducer to its view model.
 */
internal class ActionBus<T> : MutableLiveData<T>()
