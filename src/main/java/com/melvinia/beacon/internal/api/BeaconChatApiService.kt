/*
 * Retrofit description of the chat endpoints: agent availability, starting a chat, fetching one
 * chat event and leaving a chat. Moshi turns the JSON bodies into the model types. Each method
 * returns an unexecuted Call, and nothing is sent until the caller executes or enqueues it.
 */
package com.melvinia.beacon.internal.api

import com.melvinia.beacon.internal.model.AgentsApi
import com.melvinia.beacon.internal.model.ChatEnvelope
import com.melvinia.beacon.internal.model.ChatEvent
import com.melvinia.beacon.internal.model.StartChatBody
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

internal interface BeaconChatApiService {
    /**
     * The path has no leading slash, so it is appended to the base URL. A base of "base/" with
     * beaconId "abc" gives "base/v2/beacon/abc/agents?deviceId=…". This request sends no
     * Authorization header.
     */
    @GET("v2/beacon/{beaconId}/agents")
    fun availableAgents(
        @Path("beaconId") identifier: String,
        @Query("deviceId") deviceId: String
    ): Call<AgentsApi>

    /**
     * The token string is sent as the Authorization header exactly as given, so the caller must
     * add any scheme prefix. startChat and endChat both use PUT and return a ChatEnvelope.
     */
    @PUT("v1/chats/{chatId}")
    fun startChat(
        @Header("Authorization") token: String,
        @Path("chatId") identifier: String,
        @Body chatRequest: StartChatBody
    ): Call<ChatEnvelope>

    @GET("v1/chats/{chatId}/events/{eventId}")
    fun getChatEvent(
        @Header("Authorization") token: String,
        @Path("chatId") identifier: String,
        @Path("eventId") eventId: String
    ): Call<ChatEvent>

    @PUT("v1/chats/{chatId}/leave")
    fun endChat(
        @Header("Authorization") token: String,
        @Path("chatId") identifier: String
    ): Call<ChatEnvelope>

    companion object Factory {

        // Builds a new Retrofit instance per call; callers should reuse the returned service. The
        // base URL must end with a slash, since Retrofit requires it for relative endpoint paths
        // to resolve.
        fun createService(okHttpClient: OkHttpClient, baseUrl: String): BeaconChatApiService {
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(MoshiConverterFactory.create())
                .build()
                .create(BeaconChatApiService::class.java)
        }
    }
}
