/*
 * Implements ChatStorage over a private SharedPreferences file and a default Moshi instance, and
 * keeps the key names for a chat token and a chat id.
 */
package com.melvinia.beacon.internal.domain.chat

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.Moshi

internal class PrefsChatStorage(context: Context) : ChatStorage {

    private val prefsName = "com.melvinia.beacon.chat_prefs"
    private val chatTokenKey = "com.melvinia.beacon.CHAT_TOKEN"
    private val chatIdKey = "com.melvinia.beacon.CHAT_ID"

    /**
     * The preferences file is opened at construction, so the Context passed in must already be
     * usable.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    private val moshi: Moshi = Moshi.Builder()
        .build()
}
