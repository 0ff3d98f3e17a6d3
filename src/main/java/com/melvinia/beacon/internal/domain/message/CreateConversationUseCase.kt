/*
 * Submits a new conversation from form values and reports the outcome as a view state. It drops
 * empty custom field values, gathers recent timeline events and sends both with the form to the
 * API. Only after the send succeeds does it clear the timeline cache, identify the customer and
 * subscribe to push for the returned conversation, in that order. Identifying the customer also
 * sets the help-center flag in the datastore.
 */
package com.melvinia.beacon.internal.domain.message

import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.api.BeaconInternalApi
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.domain.timeline.TimelineCache
import com.melvinia.beacon.internal.model.BeaconCustomerStatus
import com.melvinia.beacon.internal.model.emptyCustomFieldValue
import com.melvinia.beacon.internal.push.PushSubscriptionDelegate
import com.melvinia.beacon.internal.store.FormFieldValues
import com.melvinia.beacon.internal.store.StoreState
import com.melvinia.beacon.internal.store.ViewState

internal class CreateConversationUseCase(
    private val apiClient: BeaconInternalApi,
    private val pushSubscriptionDelegate: PushSubscriptionDelegate,
    private val datastore: BeaconDataStore,
    private val tracker: TimelineCache
) {

    /**
     * Keeps only entries that differ from emptyCustomFieldValue(), in the map's key order, so
     * unfilled fields are not sent.
     */
    private fun FormFieldValues.toCustomFieldValues(): List<BeaconCustomFieldValue> {
        val values = ArrayList<BeaconCustomFieldValue>()
        for (field in fields.keys) {
            val value = fields[field]
            if (value != emptyCustomFieldValue()) {
                values.add(value!!)
            }
        }
        return values
    }

    suspend fun createConversation(formFieldValues: FormFieldValues): ViewState {
        return try {
            val customFields = formFieldValues.toCustomFieldValues()
            val events = tracker.getRecentEvents()
            // getEmail reads the NAME key.
            val conversationRequest = formFieldValues.copy(
                name = datastore.getEmail().takeIf { it.isNotEmpty() } ?: formFieldValues.name
            )
            val result = apiClient.createConversation(
                conversationRequest,
                customFields,
                events
            )

            // Reached only after the API call returns, so a failed send keeps the cached events
            // for a later attempt.
            tracker.clear()

            identifyCustomer()
            pushSubscriptionDelegate.subscribeToConvo(result)
            StoreState.Sent
        } catch (throwable: Throwable) {
            // Any throw from the steps above, including identify and push subscription, becomes an
            // Error view state.
            StoreState.Error(throwable)
        }
    }

    internal suspend fun identifyCustomer() {
        val status = apiClient.identifyCustomer(datastore.getUser())
        // The help center is enabled only when the returned status is NOT_CREATED; any other
        // status disables it.
        datastore.setHelpCenterEnabled(status === BeaconCustomerStatus.NOT_CREATED)
    }
}
