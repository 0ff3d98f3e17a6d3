/*
 * Copies the two known cookies from an OkHttp response's Set-Cookie headers into the datastore;
 * all other cookies are ignored.
 */
package com.melvinia.beacon.internal.common.cookie

import com.melvinia.beacon.internal.core.api.datastore.CookieDatastore
import okhttp3.Response

internal class CookieSyncer(private val cookieDatastore: CookieDatastore) {

    fun syncCookies(response: Response) {
        val sessionCookies = response.headers("Set-Cookie")

        for (cookie in sessionCookies) {
            // Attributes after the first ';' are dropped, so "a=1; Path=/" gives key a and value
            // 1.
            val keyValue = cookie.split(";")[0].split("=")
            val key = keyValue[0]
            val value = keyValue[1]

            if (key == "beacon_docs_session_id") {
                cookieDatastore.setCookie(value)
            }

            if (key == "beacon_docs_visit") {
                cookieDatastore.saveCookie(value)
            }
        }
    }
}
