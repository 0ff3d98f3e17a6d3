/*
 * Subscribes the current user to push notifications for a conversation in two guarded steps. First
 * it registers the push token if the data store reports an authenticated, not yet identified user
 * with a language set. Then it subscribes to the conversation if the user is identified and the id
 * is not blank. Failures are logged and swallowed, so callers never see an exception from
 * subscribeToConvo, and a successful registration marks chat as enabled in the data store.
 */
package com.melvinia.beacon.internal.push

import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.api.BeaconInternalApi
import retrofit2.HttpException
import timber.log.Timber

internal class FcmPushSubscriptionDelegate(
    private val apiClient: BeaconInternalApi,
    private val datastore: BeaconDataStore
) : PushSubscriptionDelegate {

    /**
     * Both steps sit in one try, so a registration error skips the conversation subscription.
     */
    override suspend fun subscribeToConvo(conversationId: String) {
        try {
            if (shouldRegisterPushToken()) {
                registerPushToken()
            }

            if (shouldSubscribeToConvo(conversationId)) {
                val result = apiClient.subscribeToConversation(conversationId)

                // A false result is only logged; the call still completes normally.
                if (!result) {
                    Timber.w("Warning, could not be subscribed for push notifications")
                }
            }
        } catch (e: Exception) {
            Timber.e(
                e,
                "Error subscribing: ${e.message}. There will be no push notifications for this convo $conversationId"
            )
        }
    }

    /**
     * The language is read outside the try, so a data store failure here skips this method's
     * logging but still reaches the catch in subscribeToConvo.
     */
    private suspend fun registerPushToken() {
        val language = datastore.getLanguage()
        try {
            val result = apiClient.registerPushToken(language)

            if (!result) {
                Timber.w("Push Token registration failed. Is your App ID registered with Help Scout?")
            } else {
                datastore.setChatEnabled(true)
            }
        } catch (e: Throwable) {
            // 401 and 404 get warnings naming a likely cause, other HTTP codes get an error log,
            // and non-HTTP throwables are logged as errors.
            if (e is HttpException) {
                val errorCode = e.code()

                when (errorCode) {
                    401 -> Timber.w(
                        "Push Token registration failed with Auth Error. Is the user Logged in to the Beacon"
                    )
                    404 -> {
                        Timber.w("Push Token registration failed with Missing Error. Has a convo been created for this user? if not the user's record may not be saved.")
                    }
                    else -> {
                        Timber.e(e, "Http Error when registering the Push Token")
                    }
                }
            } else {
                Timber.e(e, "Error when registering the Push Token")
            }

            // Rethrown after logging; Throwable is caught here, but the caller only catches
            // Exception, so Errors pass through it.
            throw e
        }
    }

    /**
     * Example: authenticated, language "en" and not identified gives true; an empty language or an
     * identified user gives false.
     */
    private fun shouldRegisterPushToken() = datastore.isAuthenticated() && datastore.getLanguage().isNotEmpty() && !datastore.isIdentified()

    /**
     * isNotBlank rejects whitespace-only ids as well as empty ones.
     */
    private fun shouldSubscribeToConvo(conversationId: String) = datastore.isIdentified() && conversationId.isNotBlank()
}
