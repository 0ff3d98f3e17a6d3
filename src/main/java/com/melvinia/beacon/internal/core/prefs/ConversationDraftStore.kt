/*
 * Stores one text draft per conversation as a single JSON object, mapping conversation id to text,
 * under one key in a separate SharedPreferences file. Every call loads and decodes the whole map,
 * and every write changes that map and encodes all of it again, so the last save replaces the
 * whole stored map.
 */
package com.melvinia.beacon.internal.core.prefs

import android.content.Context
import android.content.SharedPreferences

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class ConversationDraftStore(context: Context) {

    private val prefsName = "com.melvinia.beacon.prefs.draft"
    private val prefs: SharedPreferences =
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    /**
     * Removing an id that has no draft still rewrites the full map unchanged.
     */
    fun removeDraft(conversationId: String) {
        val draftMap = loadDrafts()
        draftMap.remove(conversationId)
        saveDrafts(draftMap)
    }

    fun saveDraft(conversationId: String, draft: String) {
        val draftMap = loadDrafts()
        draftMap[conversationId] = draft
        saveDrafts(draftMap)
    }

    /**
     * Unknown ids give an empty string, so callers cannot tell a missing draft from an empty one;
     * hasDraft treats both as false.
     */
    fun getDraft(conversationId: String): String {
        val draftMap = loadDrafts()
        return if (draftMap.containsKey(conversationId)) {
            draftMap[conversationId]!!
        } else {
            ""
        }
    }

    fun hasDraft(conversationId: String): Boolean {
        val draftMap = loadDrafts()
        return if (draftMap.containsKey(conversationId)) {
            draftMap[conversationId]!!.isNotEmpty()
        } else {
            false
        }
    }

    private fun loadDrafts(): MutableMap<String, String> {
        // The file name also serves as the only key inside the file.
        val json = prefs.getString(prefsName, "").orEmpty()
        if (json.isEmpty()) {
            return mutableMapOf()
        }

        val moshi = Moshi.Builder().build()

        val type = Types.newParameterizedType(
            MutableMap::class.java,
            String::class.java,
            String::class.java
        )

        val drafts = moshi.adapter<MutableMap<String, String>>(type).fromJson(json)

        return drafts!!
    }

    private fun saveDrafts(drafts: MutableMap<String, String>) {

        val moshi = Moshi.Builder().build()
        val type = Types.newParameterizedType(
            MutableMap::class.java,
            String::class.java,
            String::class.java
        )
        val json = moshi.adapter<Map<String, String>>(type).toJson(drafts)

        // apply makes the new map visible to the next loadDrafts at once, even before the disk
        // write finishes.
        prefs.edit().putString(prefsName, json).apply()
    }
}
