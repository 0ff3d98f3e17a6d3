package com.melvinia.beacon.internal.domain.message

import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.api.BeaconInternalApi
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.domain.timeline.TimelineCache
import com.melvinia.beacon.internal.model.BeaconCustomerStatus
import com.melvinia.beacon.internal.model.emptyCustomFieldValue
import com.melvinia.beacon.internal.push.PushSubscriptionDelegate
import com.melvinia.beacon.internal.store.StoreModels.StoreState
import com.melvinia.beacon.internal.store.ViewState
import com.melvinia.beacon.internal.store.ViewStates

class CreateConversationUseCase(
    private val apiClient: BeaconInternalApi,
    private val pushSubscriptionDelegate: PushSubscriptionDelegate,
    private val datastore: BeaconDataStore,
    private val tracker: TimelineCache
) {

    private fun StoreState.toCustomFieldValues(): List<BeaconCustomFieldValue> {
        val values = ArrayList<BeaconCustomFieldValue>()
        for (field in formFieldValues.fields.keys) {
            val value = formFieldValues.fields[field]
            // Fields still holding the empty custom-field value are left out of the request.
            if (value != emptyCustomFieldValue()) {
                values.add(value!!)
            }
        }
        return values
    }

    suspend fun createConversation(state: StoreState): ViewState {
        return try {
            val customFields = state.toCustomFieldValues()
            val events = tracker.getRecentEvents()
            val conversationRequest = state.formFieldValues.copy(
                name = datastore.email.takeIf { it.isNotEmpty() } ?: state.formFieldValues.name
            )
            val result = apiClient.createConversation(
                conversationRequest,
                customFields,
                events
            )

            // Events are cleared only after the conversation request returns, so a failed call
            // leaves them cached for the next attempt.
            tracker.clear()

            identifyCustomer()
            pushSubscriptionDelegate.subscribeToConvo(result)
            ViewStates.Success
        } catch (throwable: Throwable) {
            // Any throw from the steps above, including identify and push subscription, becomes a
            // Failure view state.
            ViewStates.Failure(throwable)
        }
    }

    internal suspend fun identifyCustomer() {
        val status = apiClient.identifyCustomer(datastore.user)
        // Help center is enabled only when the status is NOT_CREATED; any other status disables
        // it.
        datastore.setHelpCenterEnabled(status === BeaconCustomerStatus.NOT_CREATED)
    }
}
