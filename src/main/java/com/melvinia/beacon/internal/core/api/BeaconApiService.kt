/*
 * The factory builds one Retrofit proxy per call from the caller's OkHttpClient and base URL. Each
 * method returns an unexecuted Call, and Moshi turns the JSON body into the model class.
 */
package com.melvinia.beacon.internal.core.api

import com.melvinia.beacon.internal.core.model.BeaconArticle
import com.melvinia.beacon.internal.core.model.BeaconArticleSearchApi
import com.melvinia.beacon.internal.core.model.BeaconArticlesSuggestionsApi
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit endpoints for the beacon's help articles (docs); none sends an Authorization header.
 */
internal interface BeaconApiService {

    /**
     * Paths are relative to the base URL, which Retrofit requires to end in a slash. The id
     * segments are URL-encoded.
     */
    @GET("{beaconId}/docs/articles/{articleId}")
    fun article(
        @Path("beaconId") beaconId: String,
        @Path("articleId") articleId: String
    ): Call<BeaconArticle>

    /**
     * query and page become query parameters, for example search?query=reset&page=2.
     */
    @GET("{beaconId}/docs/search")
    fun search(
        @Path("beaconId") beaconId: String,
        @Query("query") query: String,
        @Query("page") page: Int
    ): Call<BeaconArticleSearchApi>

    /**
     * Takes a full URL, like the other content endpoints.
     */
    @GET
    fun suggestions(
        @Url url: String
    ): Call<BeaconArticlesSuggestionsApi>

    companion object Factory {
        fun createService(okHttpClient: OkHttpClient, baseUrl: String): BeaconApiService {
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(MoshiConverterFactory.create())
                .build()
                .create(BeaconApiService::class.java)
        }
    }
}
