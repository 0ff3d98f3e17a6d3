/*
 * User identity: name, email, signature and free-form string attributes.
 */
package com.melvinia.beacon.model

data class BeaconUser(
    val name: String,
    val email: String,
    val signature: String,
    val attributes: Map<String, String>
)
