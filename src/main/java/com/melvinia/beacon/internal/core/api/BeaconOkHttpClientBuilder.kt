/*
 * Collects optional client settings through chained with* calls, each of which stores its argument
 * and returns the same builder, so calling one twice keeps only the last value. build() then
 * assembles a fresh OkHttpClient from whatever is set at that moment. Timeouts are always applied;
 * the newer-TLS extension only runs below Lollipop, logging only when enabled, and the cache and
 * each interceptor only when non-null. Interceptors are registered as user agent, then device ID,
 * then cookie, and OkHttp runs application interceptors in that order on each request.
 */
package com.melvinia.beacon.internal.core.api

import android.content.Context
import android.os.Build
import com.melvinia.beacon.internal.core.api.datastore.CookieInterceptor
import com.melvinia.beacon.internal.core.extensions.addLoggingInterceptors
import com.melvinia.beacon.internal.core.extensions.defaultTimeouts
import com.melvinia.beacon.internal.core.extensions.enableSupportForNewerTLS
import okhttp3.Cache
import okhttp3.OkHttpClient

internal class BeaconOkHttpClientBuilder {

    private val cacheSize = 10 * 1024 * 1024L // 10 MiB
    private var logsEnabled: Boolean = false
    private var debugTimeouts: Boolean = false
    private var cache: Cache? = null
    private var userAgentInterceptor: UserAgentInterceptor? = null
    private var deviceIdInterceptor: DeviceIdInterceptor? = null
    private var cookieInterceptor: CookieInterceptor? = null


    fun withDebugTimeouts(debugTimeouts: Boolean): BeaconOkHttpClientBuilder {
        this.debugTimeouts = debugTimeouts
        return this
    }

    fun withLogsEnabled(logsEnabled: Boolean): BeaconOkHttpClientBuilder {
        this.logsEnabled = logsEnabled
        return this
    }

    fun withCache(cache: Cache?): BeaconOkHttpClientBuilder {
        this.cache = cache
        return this
    }

    fun withUserAgentInterceptor(
        userAgentInterceptor: UserAgentInterceptor
    ): BeaconOkHttpClientBuilder {
        this.userAgentInterceptor = userAgentInterceptor
        return this
    }


    fun withDeviceIdInterceptor(
        interceptor: DeviceIdInterceptor
    ): BeaconOkHttpClientBuilder {
        this.deviceIdInterceptor = interceptor
        return this
    }


    fun withCookieInterceptor(
        cookieInterceptor: CookieInterceptor
    ):BeaconOkHttpClientBuilder {
        this.cookieInterceptor = cookieInterceptor
        return this
    }


    private fun createCache(context: Context): Cache {
        return Cache(context.cacheDir, cacheSize)
    }

    private fun createOkHttpClient(): OkHttpClient {

        val okHttpBuilder =
            OkHttpClient.Builder()
                .defaultTimeouts(debugTimeouts)

        // Only devices older than Lollipop get enableSupportForNewerTLS; newer ones keep OkHttp's
        // default TLS setup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            okHttpBuilder.enableSupportForNewerTLS()
        }

        if (logsEnabled) {
            okHttpBuilder.addLoggingInterceptors()
        }

        cache?.let {
            okHttpBuilder.cache(it)
        }

        // Each interceptor receives the request as already rewritten by the ones added before it,
        // so changing this order changes which headers earlier interceptors can see.
        userAgentInterceptor?.let {
            okHttpBuilder.addInterceptor(it)
        }

        deviceIdInterceptor?.let {
            okHttpBuilder.addInterceptor(it)
        }

        cookieInterceptor?.let {
            okHttpBuilder.addInterceptor(it)
        }


        return okHttpBuilder.build()
    }


    /**
     * May be called more than once; each call builds a new client, and with* changes made in
     * between affect only later builds.
     */
    fun build(): OkHttpClient {
        return createOkHttpClient()
    }


}
