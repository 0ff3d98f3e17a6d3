/*
 * Attaches the stored cookie as a Cookie header when the datastore reports one and otherwise
 * forwards the request untouched. The datastore is queried on every request, so a newly saved
 * cookie applies to the next call. A null chain throws.
 */
package com.melvinia.beacon.internal.core.api.datastore

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class CookieInterceptor(private val cookieDatastore: CookieDatastore) : Interceptor {

    private val cookieHeaderName = "Cookie"

    override fun intercept(chain: Interceptor.Chain?): Response {
        if (chain == null) {
            throw RuntimeException("Interceptor.chain is null")
        }

        val originalRequest = chain.request()

        val newRequest: Request
        // hasCookie() is checked first so getCookie() is only read when a cookie exists; header()
        // then replaces any Cookie header the request already carries.
        newRequest = if (cookieDatastore.hasCookie()) {
            originalRequest.newBuilder()
                .header(cookieHeaderName, cookieDatastore.getCookie())
                .build()
        } else {
            originalRequest
        }

        return chain.proceed(newRequest)
    }
}
