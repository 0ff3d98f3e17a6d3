/*
 * Sets the User-Agent header on every request, overwriting any value a caller or OkHttp would
 * supply. The string is built once per interceptor from the app label, a fixed version text and
 * the device brand, model and Android release. A null chain throws.
 */
package com.melvinia.beacon.internal.core.api

import android.app.Application
import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

internal class UserAgentInterceptor(app: Application) : Interceptor {

    private val userAgentKey = "User-Agent"
    /**
     * Evaluated at construction, e.g. "<app label> Android/0.3.1 (<brand>; <model>; Android
     * <release>)".
     */
    private val userAgentName =
        "${app.applicationInfo.loadLabel(app.packageManager)} Android/0.3.1 (${Build.BRAND}; ${Build.MODEL}; Android ${Build.VERSION.RELEASE})"

    override fun intercept(chain: Interceptor.Chain?): Response {
        if (chain == null) {
            throw RuntimeException("Interceptor.chain is null")
        }

        var request = chain.request()

        request = request.newBuilder()
            .header(userAgentKey, userAgentName)
            .build()

        return chain.proceed(request)
    }
}
