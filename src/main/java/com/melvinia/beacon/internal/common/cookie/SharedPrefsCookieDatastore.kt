/*
 * Keeps the docs session ID and the visit ID under separate keys in private SharedPreferences, and
 * joins them into one Cookie header value for outgoing requests.
 */
package com.melvinia.beacon.internal.common.cookie

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.melvinia.beacon.internal.core.api.datastore.CookieDatastore

internal class SharedPrefsCookieDatastore(
    context: Context
) : CookieDatastore {

    private val prefsName = "com.melvinia.beacon.cookie_prefs"
    private val sessionIdKey = "com.melvinia.beacon.DOCS_SESSION_ID"
    private val visitKey = "com.melvinia.beacon.DOCS_VISIT"

    private val prefs: SharedPreferences =
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    @SuppressLint("CommitPrefEdits")
    override fun setCookie(value: String) {
        prefs
            .edit()
            .putString(sessionIdKey, value)
            .apply()
    }

    @SuppressLint("CommitPrefEdits")
    override fun saveCookie(value: String) {
        prefs
            .edit()
            .putString(visitKey, value)
            .apply()
    }

    /**
     * A missing key yields an empty string, which hasCookie treats as unset.
     */
    fun getSessionId() = prefs.getString(sessionIdKey, "").orEmpty()

    fun getVisitId() = prefs.getString(visitKey, "").orEmpty()

    override fun hasCookie(): Boolean = getVisitId().isNotEmpty() || getSessionId().isNotEmpty()

    /**
     * Both pairs are always written, even when one is empty, for example
     * beacon_docs_session_id=;beacon_docs_visit=v1.
     */
    override fun getCookie(): String {
        return "beacon_docs_session_id=${getSessionId()};beacon_docs_visit=${getVisitId()}"
    }
}
