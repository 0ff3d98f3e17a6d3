/*
 * Contract for subscribing to a conversation's push notifications from a coroutine.
 */
package com.melvinia.beacon.internal.push

interface PushSubscriptionDelegate {
    suspend fun subscribeToConvo(conversationId: String)
}
