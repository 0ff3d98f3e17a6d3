/*
 * Marker contract for chat storage; it declares no members, and PrefsChatStorage implements it.
 */
package com.melvinia.beacon.internal.domain.chat

internal interface ChatStorage {
}
