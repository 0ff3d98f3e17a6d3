/*
 * Storage contract for a single cookie string that CookieInterceptor reads before each request.
 */
package com.melvinia.beacon.internal.core.api.datastore

interface CookieDatastore {
    fun setCookie(cookie: String)
    fun saveCookie(cookie: String)
    fun hasCookie(): Boolean
    fun getCookie(): String?
}
