/*
 * Value holders for chat: a token, a start request of name and email, a chat's status, and events
 * whose body may be null.
 */
package com.melvinia.beacon.internal.model

/**
 * Bodies of the chat endpoints.
 */
internal data class TokenApi(val token: String)

internal data class StartChatBody(val name: String, val email: String)

internal data class ChatEnvelope(val id: String, val status: String)

internal data class ChatEvent(val id: String, val type: String, val body: String?)
