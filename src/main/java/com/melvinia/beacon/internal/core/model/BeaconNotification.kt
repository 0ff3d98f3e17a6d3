/*
 * Builds a notification from a push message's string data map, mapping keys such as twi_title onto
 * plainer field names.
 */
package com.melvinia.beacon.internal.core.model

internal data class BeaconNotification(
    val action: String,
    val conversationId: String,
    val title: String,
    val mailboxId: String,
    val messageId: String,
    val body: String
) {
    companion object {
        /**
         * All six keys must be present, because a missing key makes !! throw NullPointerException,
         * so callers must pass a complete map.
         */
        fun from(data: Map<String, String>): BeaconNotification {
            return BeaconNotification(
                action = data["twi_action"]!!,
                conversationId = data["conversationId"]!!,
                title = data["twi_title"]!!,
                mailboxId = data["mailboxId"]!!,
                messageId = data["twi_message_id"]!!,
                body = data["twi_body"]!!
            )
        }
    }
}
