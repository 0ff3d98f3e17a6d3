/*
 * Agent profile with id, initials, name and an optional image; AgentsApi and BeaconAgentsApi wrap
 * agent lists under properties named agents and items.
 */
package com.melvinia.beacon.internal.model

internal data class BeaconAgent(
    val id: String,
    val initials: String,
    val name: String,
    val image: String?
)

/**
 * Agents available for chat.
 */
internal data class AgentsApi(val agents: List<BeaconAgent>)

internal data class BeaconAgentsApi(val items: List<BeaconAgent>)
