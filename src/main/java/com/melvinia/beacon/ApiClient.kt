/*
 * Holds the preferences store that BeaconComponent assigns and routes the public user calls to it.
 * Before the store is assigned, identify parks its arguments in pendingUser and saveEmail does
 * nothing.
 */
package com.melvinia.beacon

/**
 * Static user calls of the SDK. The preferences are reached once the SDK's component exists; an
 * identify call made before then is kept and written when it is created.
 */
object ApiClient {

    internal var dataStore: BeaconDataStore? = null
        set(value) {
            // The field is set before pendingUser is replayed, so identify finds a store and
            // writes the pair instead of parking it again.
            field = value
            pendingUser?.let { (email, name) -> identify(email, name) }
            pendingUser = null
        }

    /**
     * Holds just the latest identify made before the store exists, because each such call
     * overwrites the pair.
     */
    private var pendingUser: Pair<String, String>? = null

    /**
     * Identifies the user by email (and name), so the SDK shows their conversations.
     */
    @JvmStatic
    @JvmOverloads
    fun identify(email: String, name: String = "") {
        val store = dataStore
        if (store == null) {
            pendingUser = email to name
        } else {
            // setUserName writes the EMAIL key and setSessionToken the NAME key.
            store.setUserName(email)
            store.setSessionToken(name)
        }
    }

    /**
     * Remembers the email typed into the contact form.
     */
    @JvmStatic
    fun saveEmail(email: String) {
        dataStore?.setUserName(email)
    }

    /**
     * True while no store is assigned or while isAuthenticated does not return true.
     */
    @JvmStatic
    fun isEmailRequired(): Boolean = dataStore?.isAuthenticated() != true
}
