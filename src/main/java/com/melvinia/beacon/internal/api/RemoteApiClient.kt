/*
 * Implements the internal Beacon API by turning each call into a Retrofit request on either the UI
 * service or the core service and unwrapping the reply. Calls tied to a customer first build an
 * authorization header from the datastore, and nearly every call passes the datastore's beacon id
 * into the request. The two article calls on the core service send no such header and copy cookies
 * from successful responses through the cookie syncer. Suspending calls wait through the coroutine
 * Retrofit helpers, and failures surface as HttpException, except where a 404 is mapped to false
 * or 0. Only downloadFile reports back through a callback instead.
 */
package com.melvinia.beacon.internal.api

import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.common.cookie.CookieSyncer
import com.melvinia.beacon.internal.core.api.BeaconApiService
import com.melvinia.beacon.internal.core.model.BeaconArticle
import com.melvinia.beacon.internal.core.model.BeaconArticleSearchApi
import com.melvinia.beacon.internal.core.model.BeaconArticleSuggestion
import com.melvinia.beacon.internal.core.model.BeaconAuthType
import com.melvinia.beacon.internal.core.model.BeaconConfig
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.core.model.BeaconPushDevice
import com.melvinia.beacon.internal.core.model.BeaconPushToken
import com.melvinia.beacon.internal.model.BeaconAgent
import com.melvinia.beacon.internal.model.BeaconConversation
import com.melvinia.beacon.internal.model.BeaconConversationBody
import com.melvinia.beacon.internal.model.BeaconConversationReplyBody
import com.melvinia.beacon.internal.model.BeaconConversationThreadsApi
import com.melvinia.beacon.internal.model.BeaconConversationsApi
import com.melvinia.beacon.internal.model.BeaconCustomField
import com.melvinia.beacon.internal.model.BeaconCustomerBody
import com.melvinia.beacon.internal.model.BeaconCustomerStatus
import com.melvinia.beacon.internal.model.TimelineEvent
import com.melvinia.beacon.internal.store.Attachment
import com.melvinia.beacon.internal.store.FormFieldValues
import com.melvinia.beacon.model.BeaconUser
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response
import ru.gildor.coroutines.retrofit.Result
import ru.gildor.coroutines.retrofit.awaitResponse
import ru.gildor.coroutines.retrofit.awaitResult
import ru.gildor.coroutines.retrofit.getOrThrow

/**
 * contentUrl is read only here, to build the formatted URL templates below, and is not kept as a
 * field.
 */
internal class RemoteApiClient(
    private val datastore: BeaconDataStore,
    private val uiApiService: BeaconUiApiService,
    private val coreApiService: BeaconApiService,
    private val cookiePersister: CookieSyncer,
    /**
     * The content URL setting, ending with a slash.
     */
    contentUrl: String
) : BeaconInternalApi {

    //region URLs
    private val suggestionsUrl = "$contentUrl%s/docs/suggestions"
    /**
     * Each template holds one %s that is filled with the beacon id by String.format, so a
     * contentUrl of "base/" and an id of "abc" give "base/abc/agents".
     */
    private val agentsUrl = "$contentUrl%s/agents"
    private val beaconConfigUrl = "$contentUrl%s"
    /**
     * OkHttp looks up headers without regard to case, so this name and the "Resource-Id" literal
     * in uploadAttachment match the same response header.
     */
    private val resourceIdHeader = "Resource-ID"
    //endregion

    private fun Result.Error.handleHttpError(): Int {
        // Only getUnreadCount uses this, so a 404 there reads as zero unread conversations, while
        // any other status rethrows the error's HttpException.
        return when (this.response.code()) {
            404 -> 0
            else -> throw this.exception
        }
    }

    private fun authorizationHeader(): String {
        val id = datastore.getUserId()
        var sessionToken = datastore.getSessionToken()

        // The device id is used when the auth type is basic or when no session token is stored, so
        // a basic user with a stored token "t" still gets the DeviceId form; only a non-basic user
        // with a non-empty token is sent the Signature form.
        return if (datastore.getAuthType2() == BeaconAuthType.basic || sessionToken.isEmpty()) {
            // try device id
            sessionToken = datastore.getDeviceId()
            "Beacon Email=$id,DeviceId=$sessionToken"
        } else {
            // try session token
            "Beacon Email=$id,Signature=$sessionToken"
        }
    }

    /**
     * Callers reach this only after isSuccessful is false, so a 404 becomes false and every other
     * failing status throws an HttpException that wraps the response.
     */
    private fun Response<ResponseBody>.checkNotFound(): Boolean =
        when (code()) {
            404 -> false
            else -> throw HttpException(this)
        }

    override suspend fun getConversations(page: Int): BeaconConversationsApi {
        val authorization = authorizationHeader()
        val call = uiApiService.conversations(authorization, datastore.getBeaconId(), page)

        // getOrThrow hands back the parsed body on success and throws the wrapped exception for
        // both HTTP errors and transport failures.
        return call.awaitResult().getOrThrow()
    }

    override suspend fun createConversation(
        form: FormFieldValues,
        fields: List<BeaconCustomFieldValue>,
        timelineEvents: List<TimelineEvent>
    ): String {
        // Timeline events are converted into their API shape before they go into the request body
        // with the form values and custom fields.
        val preparedTimelineEvents = TimelineEvent.convertTimelineEventListForApi(timelineEvents)
        val body = BeaconConversationBody(
            form.name,
            form.subject,
            form.message,
            fields,
            form.attachments,
            preparedTimelineEvents
        )
        val authorization = authorizationHeader()
        val call = uiApiService.createConversation(authorization, datastore.getBeaconId(), body)

        return call.awaitResponse()
            .run {
                if (isSuccessful) {
                    // The new conversation's id comes from the response header, not the body; if a
                    // successful reply lacks it, the !! throws a NullPointerException instead of
                    // an HttpException.
                    headers()[resourceIdHeader]!!
                } else {
                    throw HttpException(this)
                }
            }
    }

    override suspend fun uploadAttachment(attachment: Attachment, part: MultipartBody.Part): String {
        val authorization = authorizationHeader()
        val call = uiApiService.uploadAttachment(authorization, datastore.getBeaconId(), part)
        return call.awaitResponse().run {
            if (isSuccessful) {
                // A successful upload that has no id header is treated the same as a failed status
                // and throws HttpException.
                headers()["Resource-Id"] ?: throw HttpException(this)
            } else throw HttpException(this)
        }
    }

    override suspend fun identifyCustomer(user: BeaconUser): BeaconCustomerStatus {
        val authorization = authorizationHeader()
        val body = BeaconCustomerBody(user.name, user.attributes)
        val call = uiApiService.identifyCustomer(authorization, datastore.getBeaconId(), body)

        // Only the status from the parsed customer response is returned to the caller.
        return call.awaitResult().getOrThrow().status
    }

    override suspend fun searchArticles(query: String, page: Int): BeaconArticleSearchApi {
        val call = coreApiService.search(datastore.getBeaconId(), query, page)
        val result = call.awaitResult()

        return when (result) {
            is Result.Ok -> {
                // Cookies are synced only on a successful reply, before the value is returned;
                // both failure branches rethrow without touching cookies.
                cookiePersister.syncCookies(result.response)

                result.value
            }
            is Result.Error -> throw result.exception
            is Result.Exception -> throw result.exception
        }
    }

    override suspend fun sendReply(conversationId: String, reply: String, attachmentIds: List<String>) {
        val authorization = authorizationHeader()
        val body = BeaconConversationReplyBody(reply, attachmentIds)
        val call = uiApiService.sendReply(authorization, datastore.getBeaconId(), conversationId, body)
        val response = call.awaitResponse()

        // The reply's body is ignored, so success just returns and any non-2xx status throws.
        when (response.isSuccessful) {
            true -> return
            else -> throw HttpException(response)
        }
    }

    override suspend fun getArticle(articleId: String): BeaconArticle {
        val call = coreApiService.article(datastore.getBeaconId(), articleId)
        val result = call.awaitResult()

        return when (result) {
            is Result.Ok -> {
                // Same cookie handling as searchArticles: sync on success only.
                cookiePersister.syncCookies(result.response)
                result.value
            }
            is Result.Error -> throw result.exception
            is Result.Exception -> throw result.exception
        }
    }

    override suspend fun getArticleSuggestions(): List<BeaconArticleSuggestion> {
        // The full URL is built here and handed to the service, so the template's %s must receive
        // the beacon id.
        val suggestionsUrl = String.format(suggestionsUrl, datastore.getBeaconId())
        val call = coreApiService.suggestions(suggestionsUrl)

        return call.awaitResult().getOrThrow().items
    }

    /**
     * Asynchronously downloads an attachment of a conversation thread.
     */
    override fun downloadFile(conversationId: String, attachmentId: String, callback: BeaconInternalApi.Callback) {
        // onComplete fires before the request is queued, so it is called even when the request
        // later fails.
        callback.onComplete()

        // The header is built on the calling thread before the request is queued, so it reflects
        // the datastore at call time.
        val authorization = authorizationHeader()
        uiApiService.downloadThreadAttachment(authorization, datastore.getBeaconId(), conversationId, attachmentId).enqueue(object : retrofit2.Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    // A successful response is assumed to carry a body; a failing status is
                    // reported with a generic Throwable that does not include the status code.
                    callback.onSuccess(response.body()!!)
                } else {
                    callback.onError(Throwable("Server contact failed"))
                }
            }

            // Transport failures such as network errors are passed to the callback unchanged.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                callback.onError(t)
            }
        })
    }


    override suspend fun getConversationThreads(conversationId: String, page: Int): BeaconConversationThreadsApi {
        val authorization = authorizationHeader()
        val call = uiApiService.conversationThreads(authorization, datastore.getBeaconId(), conversationId, page)

        return call.awaitResult().getOrThrow()
    }

    override suspend fun getConversation(conversationId: String): BeaconConversation {
        val authorization = authorizationHeader()
        val call = uiApiService.conversation(authorization, datastore.getBeaconId(), conversationId)

        return call.awaitResult().getOrThrow()
    }

    override suspend fun getBeaconConfig(): BeaconConfig {
        // The config URL is contentUrl followed directly by the beacon id, with no further path.
        val beaconConfigUrl = String.format(beaconConfigUrl, datastore.getBeaconId())
        val call = uiApiService.beacon(beaconConfigUrl)

        return call.awaitResult()
                .getOrThrow()
    }

    override suspend fun subscribeToConversation(conversationId: String): Boolean {
        val authorization = authorizationHeader()
        val device = BeaconPushDevice(datastore.getDeviceId())
        val call = uiApiService.subscribeToConversation(authorization, datastore.getBeaconId(), conversationId, device)

        return call.awaitResponse().run {
            // A successful subscription gives true, a 404 gives false, and any other status
            // throws.
            if (isSuccessful) true else checkNotFound()
        }
    }

    override suspend fun getAgents(): List<BeaconAgent> {
        val agentsUrl = String.format(agentsUrl, datastore.getBeaconId())
        val call = uiApiService.agents(agentsUrl)

        return call.awaitResult()
                .getOrThrow()
                .items
    }

    override suspend fun registerPushToken(token: String): Boolean {
        val authorization = authorizationHeader()
        // The stored push token and device id identify the existing registration, while the new
        // token travels in the body.
        val call = uiApiService.registerPushToken(authorization, datastore.getBeaconId(), datastore.getPushToken(), datastore.getDeviceId(), BeaconPushToken(token))

        // execute runs the request synchronously on the current thread rather than suspending,
        // then maps the status the same way as subscribeToConversation.
        return call.execute().run {
            if (isSuccessful) true else checkNotFound()
        }
    }

    override suspend fun getCustomFields(): List<BeaconCustomField> {
        // Custom fields are fetched with the beacon id alone, with no authorization header.
        val call = uiApiService.customFields(datastore.getBeaconId())

        return call.awaitResult()
                .getOrThrow()
                .items
    }

    override suspend fun getUnreadCount(): Int {
        val authorization = authorizationHeader()
        val call = uiApiService.conversationsCount(authorization, datastore.getBeaconId())

        // A successful reply yields its count, an HTTP 404 yields 0 through handleHttpError, and
        // other HTTP errors or transport exceptions are thrown.
        return call.awaitResult().run {
            when (this) {
                is Result.Ok -> this.value.count
                is Result.Error -> this.handleHttpError()
                is Result.Exception -> throw this.exception
            }
        }
    }
}
