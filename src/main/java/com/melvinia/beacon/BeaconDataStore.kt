/*
 * Declares the storage contract for the SDK's state: the fetched BeaconConfig, user details,
 * session and push tokens, the device id, feature flags, and the prefilled and draft forms.
 * Setters write single values and getters read them back. How they are stored is left to the
 * implementation. BeaconInternalRepository saves fetched configs through saveConfig and reads
 * every config back through getConfig.
 */
package com.melvinia.beacon

import com.melvinia.beacon.internal.core.model.BeaconAuthType
import com.melvinia.beacon.internal.core.model.BeaconConfig
import com.melvinia.beacon.internal.core.model.BeaconContactForm
import com.melvinia.beacon.internal.core.model.BeaconScreenSelector
import com.melvinia.beacon.model.BeaconUser
import com.melvinia.beacon.model.PreFilledForm
import java.io.IOException

internal interface BeaconDataStore {

    fun saveConfig(config: BeaconConfig)
    fun setScreenSelector(selector: BeaconScreenSelector)
    fun setPreFilledForm(form: PreFilledForm)
    fun setBeaconId(id: String)
    fun setEnabled(enabled: Boolean)
    fun setUserName(name: String?)
    fun setChatEnabled(enabled: Boolean)
    fun isChatEnabled(): Boolean
    fun getUserId(): String
    fun setUserId(id: String)
    fun setHelpCenterEnabled(enabled: Boolean)
    fun getSessionToken(): String
    /**
     * The setter takes null but getSessionToken returns a non-null String, so the implementation
     * decides what an absent token reads back as. setEmail and setUserName work the same way.
     */
    fun setSessionToken(token: String?)
    fun getEmail(): String
    fun setEmail(email: String?)
    fun getLanguage(): String
    @Throws(IOException::class)
    fun getScreenSelector(): BeaconScreenSelector
    @Throws(IOException::class)
    fun getSearchTags(): List<String>
    @Throws(IOException::class)
    fun getPreFilledForm(): PreFilledForm
    fun isIdentified(): Boolean
    fun getPushToken(): String
    fun getDeviceId(): String
    fun isOpen(): Boolean
    @Throws(IOException::class)
    fun getDraftForm(): PreFilledForm
    fun isInitialised(): Boolean
    fun getContactForm2(): BeaconContactForm
    fun getAuthType2(): BeaconAuthType
    fun isAuthenticated(): Boolean
    @Throws(IOException::class)
    fun getUser(): BeaconUser
    fun getConfig(): BeaconConfig
    @Throws(IOException::class)
    fun isConnected(): Boolean
    fun reset()
    fun getBeaconId(): String

}
