/*
 * Sets a Beacon-Device-ID header on each outgoing request, reading the ID from the datastore on
 * every call. header() replaces any existing value of that name. A null chain throws instead of
 * proceeding.
 */
package com.melvinia.beacon.internal.core.api

import com.melvinia.beacon.BeaconDataStore
import okhttp3.Interceptor
import okhttp3.Response

internal class DeviceIdInterceptor(private val datastore: BeaconDataStore) : Interceptor {

    private val headerKey = "Beacon-Device-ID"

    override fun intercept(chain: Interceptor.Chain?): Response {
        if (chain == null) {
            throw RuntimeException("Interceptor.chain is null")
        }

        var request = chain.request()

        request = request.newBuilder()
            .header(headerKey, datastore.getDeviceId())
            .build()

        return chain.proceed(request)
    }
}
