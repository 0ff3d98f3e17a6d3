/*
 * Retrofit description of the Beacon UI endpoints: config and agents, customer identity,
 * conversations and their threads, replies, attachments, push tokens and conversation
 * subscriptions. Most paths start with the beacon id and take the caller's Authorization value
 * verbatim. customFields, agents and beacon do not take one. Responses are JSON mapped by Moshi,
 * except ResponseBody returns, which hand back the raw stream. Every method returns an unexecuted
 * Call that Retrofit allows to run only once.
 */
package com.melvinia.beacon.internal.api

import com.melvinia.beacon.internal.core.model.BeaconConfig
import com.melvinia.beacon.internal.core.model.BeaconPushDevice
import com.melvinia.beacon.internal.core.model.BeaconPushToken
import com.melvinia.beacon.internal.model.BeaconAgentsApi
import com.melvinia.beacon.internal.model.BeaconConversation
import com.melvinia.beacon.internal.model.BeaconConversationBody
import com.melvinia.beacon.internal.model.BeaconConversationReplyBody
import com.melvinia.beacon.internal.model.BeaconConversationThreadsApi
import com.melvinia.beacon.internal.model.BeaconConversationsApi
import com.melvinia.beacon.internal.model.BeaconConversationsCountApi
import com.melvinia.beacon.internal.model.BeaconCustomFieldApi
import com.melvinia.beacon.internal.model.BeaconCustomerBody
import com.melvinia.beacon.internal.model.BeaconCustomerStatusApi
import com.melvinia.beacon.internal.model.TokenApi
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

internal interface BeaconUiApiService {

    @GET
    fun agents(
        @Url url: String
    ): Call<BeaconAgentsApi>

    @GET
    fun beacon(
        @Url url: String
    ): Call<BeaconConfig>

    /**
     * Unlike the other authorised calls, the header parameter is named bearerToken, but it is
     * still sent exactly as passed. The device name travels as the "name" query parameter.
     */
    @GET("{beaconId}/chat/token")
    fun chatToken(
        @Header("Authorization") bearerToken: String,
        @Path("beaconId") identifier: String,
        @Query("name") device: String
    ): Call<TokenApi>

    @GET("{beaconId}/conversations/{conversationId}")
    fun conversation(
        @Header("Authorization") basicToken: String,
        @Path("beaconId") identifier: String,
        @Path("conversationId") conversationId: String
    ): Call<BeaconConversation>

    @GET("{beaconId}/conversations/{conversationId}/threads")
    fun conversationThreads(
        @Header("Authorization") basicToken: String,
        @Path("beaconId") identifier: String,
        @Path("conversationId") conversationId: String,
        @Query("page") page: Int
    ): Call<BeaconConversationThreadsApi>

    /**
     * Call<Void> discards any response body, so only the HTTP status tells the caller whether
     * creation worked. sendReply behaves the same way.
     */
    @POST("{beaconId}/conversations")
    fun createConversation(
        @Header("Authorization") basicToken: String,
        @Path("beaconId") identifier: String,
        @Body conversation: BeaconConversationBody
    ): Call<Void>

    @GET("{beaconId}/conversations")
    fun conversations(
        @Header("Authorization") basicToken: String,
        @Path("beaconId") identifier: String,
        @Query("page") page: Int
    ): Call<BeaconConversationsApi>

    @GET("{beaconId}/conversations/count")
    fun conversationsCount(
        @Header("Authorization") basicToken: String,
        @Path("beaconId") identifier: String
    ): Call<BeaconConversationsCountApi>

    @PUT("{beaconId}/customers")
    fun identifyCustomer(
        @Header("Authorization") basicToken: String,
        @Path("beaconId") identifier: String,
        @Body customer: BeaconCustomerBody
    ): Call<BeaconCustomerStatusApi>

    /**
     * Three path ids address the token: beacon, vendor and device. A ResponseBody return leaves
     * the caller to inspect the status and close the body.
     */
    @PUT("{beaconId}/mobile-apps/{vendorId}/push-tokens/{deviceId}")
    fun registerPushToken(
        @Header("Authorization") basicToken: String,
        @Path("beaconId") identifier: String,
        @Path("vendorId") vendorId: String,
        @Path("deviceId") deviceId: String,
        @Body beaconPushToken: BeaconPushToken
    ): Call<ResponseBody>

    @PUT("{beaconId}/conversations/{conversationId}/mobile-subscriber")
    fun subscribeToConversation(
        @Header("Authorization") basicToken: String,
        @Path("beaconId") identifier: String,
        @Path("conversationId") conversationId: String,
        @Body body: BeaconPushDevice
    ): Call<ResponseBody>

    @POST("{beaconId}/conversations/{conversationId}/reply")
    fun sendReply(
        @Header("Authorization") basicToken: String,
        @Path("beaconId") identifier: String,
        @Path("conversationId") conversationId: String,
        @Body reply: BeaconConversationReplyBody
    ): Call<Void>

    /**
     * The only beacon-scoped endpoint here with no Authorization header.
     */
    @GET("{beaconId}/fields/contact-form")
    fun customFields(
        @Path("beaconId") identifier: String
    ): Call<BeaconCustomFieldApi>

    /**
     * Attachments inside a conversation thread use this path. downloadAttachment fetches by
     * attachment id alone. Both return a raw ResponseBody, which the caller must read and close.
     */
    @GET("{beaconId}/conversations/{conversationId}/attachments/{attachmentId}")
    fun downloadThreadAttachment(
        @Header("Authorization") basicToken: String,
        @Path("beaconId") identifier: String,
        @Path("conversationId") conversationId: String,
        @Path("attachmentId") attachmentId: String
    ): Call<ResponseBody>

    @GET("{beaconId}/attachments/{attachmentId}")
    fun downloadAttachment(
        @Header("Authorization") basicToken: String,
        @Path("beaconId") identifier: String,
        @Path("attachmentId") attachmentId: String
    ): Call<ResponseBody>

    @DELETE("{beaconId}/attachments/{attachmentId}")
    fun deleteAttachment(
        @Header("Authorization") basicToken: String,
        @Path("beaconId") identifier: String,
        @Path("attachmentId") attachmentId: String
    ): Call<ResponseBody>

    @Multipart
    @POST("{beaconId}/attachments")
    fun uploadAttachment(
        @Header("Authorization") basicToken: String,
        @Path("beaconId") identifier: String,
        @Part attachment: MultipartBody.Part
    ): Call<ResponseBody>

    /**
     * As with the chat service, each call builds a new Retrofit instance, so callers should keep
     * the returned service.
     */
    companion object Factory {

        // The base URL's trailing slash keeps the version segment when relative paths are
        // resolved against it.
        fun createService(okHttpClient: OkHttpClient, baseUrl: String): BeaconUiApiService {
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(MoshiConverterFactory.create())
                .build()
                .create(BeaconUiApiService::class.java)
        }
    }
}
