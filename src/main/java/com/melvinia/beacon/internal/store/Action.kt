/*
 * Sealed root of every action that AttachmentStore.dispatch accepts.
 */
package com.melvinia.beacon.internal.store

sealed class Action
