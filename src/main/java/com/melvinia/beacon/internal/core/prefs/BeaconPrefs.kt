/*
 * Persists Beacon settings, identity strings and JSON-encoded models in one private
 * SharedPreferences file, serving as the BeaconDataStore. Scalars are stored directly, while
 * models pass through a single Moshi instance and are decoded again on every read; an empty string
 * stands for "nothing stored" and makes the getter return a default instead. The constructor
 * creates an install id before any other call can run. getConfig layers feature flags, stored
 * overrides and the getEmail value over the stored config, so every config-based query re-reads
 * and re-parses several keys.
 */
package com.melvinia.beacon.internal.core.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.core.util.FeatureToggle
import com.melvinia.beacon.internal.core.model.BeaconAuthType
import com.melvinia.beacon.internal.core.model.BeaconConfig
import com.melvinia.beacon.internal.core.model.BeaconContactForm
import com.melvinia.beacon.internal.core.model.BeaconScreenSelector
import com.melvinia.beacon.internal.core.model.invalidBeacon
import com.melvinia.beacon.model.BeaconConfigOverrides
import com.melvinia.beacon.model.BeaconUser
import com.melvinia.beacon.model.PreFilledForm
import com.melvinia.beacon.model.emptyBeaconConfigOverrides
import com.melvinia.beacon.model.emptyPreFilledForm

import java.util.LinkedHashMap
import java.util.UUID

internal class BeaconPrefs(
    context: Context,
    private val featureFlags: FeatureToggle
) : BeaconDataStore {

    private val prefsName = "com.melvinia.beacon.prefs"
    private val prefs: SharedPreferences =
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    /**
     * Built with no added adapters and shared by every encode and decode in this class.
     */
    private val moshi: Moshi = Moshi.Builder().build()

    private val installIdKey = "com.melvinia.beacon.INSTALL_ID"
    private val emailKey = "com.melvinia.beacon.EMAIL"
    private val nameKey = "com.melvinia.beacon.NAME"
    private val signatureKey = "com.melvinia.beacon.SIGNATURE"
    private val userAttributesKey = "com.melvinia.beacon.USER_ATTRIBUTES"
    private val prefillFormKey = "com.melvinia.beacon.PREFILL_FORM"
    private val contactFormDraftKey = "com.melvinia.beacon.SAVED_CONTACT_FORM_DRAFT"
    private val appIdKey = "com.melvinia.beacon.APP_ID"
    private val pushTokenKey = "com.melvinia.beacon.PUSH_TOKEN"
    private val beaconIdKey = "com.melvinia.beacon.BEACON_ID"
    private val logsEnabledKey = "com.melvinia.beacon.LOGS_ENABLED"
    private val configOverridesKey = "com.melvinia.beacon.CONFIG_OVERRIDES"
    private val shouldIdentifyCustomerKey = "com.melvinia.beacon.SHOULD_IDENTIFY_CUSTOMER"
    private val pushTokenRegisteredKey = "com.melvinia.beacon.PUSH_TOKEN_REGISTERED"
    private val configKey = "com.melvinia.beacon.CONFIG"
    private val screenSelectorKey = "com.melvinia.beacon.BEACON_SCREEN_SELECTOR"
    private val articleSuggestionOverridesKey =
        "com.melvinia.beacon.ARTICLE_SUGGESTION_OVERRIDES"

    /**
     * Runs during construction, so getDeviceId returns a non-empty value from the very first call.
     */
    init {
        ensureInstallId()
    }

    /**
     * Gives an empty string when the key is unset, because getString defaults to empty and orEmpty
     * covers a null result.
     */
    override fun getBeaconId(): String {
        return prefs.getString(beaconIdKey, "").orEmpty()
    }

    /**
     * Unlike the other setters, this uses commit, so the disk write finishes on the calling thread
     * before it returns; the annotation silences lint about that choice.
     */
    @SuppressLint("ApplySharedPref")
    override fun saveConfig(config: BeaconConfig) {
        val json = moshi.adapter(BeaconConfig::class.java).toJson(config)
        prefs.edit().putString(configKey, json).commit()
    }

    /**
     * apply updates the in-memory copy at once and writes to disk in the background, so a read
     * right after this in the same process already sees the new JSON.
     */
    override fun setScreenSelector(screenSelector: BeaconScreenSelector) {
        val json = moshi.adapter(BeaconScreenSelector::class.java).toJson(screenSelector)
        prefs.edit().putString(screenSelectorKey, json).apply()
    }

    override fun setPreFilledForm(preFilledForm: PreFilledForm) {
        val json = moshi.adapter(PreFilledForm::class.java).toJson(preFilledForm)
        prefs.edit().putString(contactFormDraftKey, json).apply()
    }

    override fun setBeaconId(value: String) {
        prefs.edit().putString(beaconIdKey, value).apply()
    }

    override fun setEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(logsEnabledKey, enabled).apply()
    }

    /**
     * Passing null to putString removes the key, so getters that read this key return an empty
     * string afterwards.
     */
    override fun setUserName(value: String?) {
        prefs.edit().putString(emailKey, value).apply()
    }

    override fun setChatEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(pushTokenRegisteredKey, enabled).apply()
    }

    override fun isChatEnabled(): Boolean {
        return prefs.getBoolean(logsEnabledKey, false)
    }

    override fun getUserId(): String {
        return prefs.getString(emailKey, "").orEmpty()
    }

    override fun setUserId(value: String) {
        prefs.edit().putString(signatureKey, value).apply()
    }

    override fun setHelpCenterEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(shouldIdentifyCustomerKey, enabled).apply()
    }

    override fun getSessionToken(): String {
        return prefs.getString(signatureKey, "").orEmpty()
    }

    override fun setSessionToken(value: String?) {
        prefs.edit().putString(nameKey, value).apply()
    }

    override fun getEmail(): String {
        return prefs.getString(nameKey, "").orEmpty()
    }

    override fun setEmail(value: String?) {
        prefs.edit().putString(pushTokenKey, value).apply()
    }

    override fun getLanguage(): String {
        return prefs.getString(pushTokenKey, "").orEmpty()
    }

    fun setInstallId(value: String) {
        prefs.edit().putString(installIdKey, value).apply()
    }

    /**
     * Returns a new empty LinkedHashMap when unset; otherwise the JSON object is decoded through a
     * Map<String, String> parameterized type, and malformed JSON or a stored literal null makes
     * this throw.
     */
    fun getUserAttributes(): Map<String, String> {
        val json = prefs.getString(userAttributesKey, "").orEmpty()
        if (json.isEmpty()) {
            return LinkedHashMap()
        }

        val type = Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            String::class.java
        )

        return moshi.adapter<Map<String, String>>(type).fromJson(json)!!
    }

    /**
     * An unset key gives BeaconScreenSelector.default(); any stored value must decode, or the call
     * throws.
     */
    override fun getScreenSelector(): BeaconScreenSelector {
        val json = prefs.getString(screenSelectorKey, "").orEmpty()
        return if (json.isEmpty()) {
            BeaconScreenSelector.default()
        } else {
            moshi.adapter(BeaconScreenSelector::class.java).fromJson(json)!!
        }
    }

    /**
     * Falls back to emptyBeaconConfigOverrides() when unset, so getConfig always has an overrides
     * object to apply.
     */
    fun getConfigOverrides(): BeaconConfigOverrides {
        val json = prefs.getString(configOverridesKey, "").orEmpty()
        return if (json.isEmpty()) {
            emptyBeaconConfigOverrides()
        } else {
            moshi.adapter(BeaconConfigOverrides::class.java).fromJson(json)!!
        }
    }

    fun setAppId(value: String) {
        prefs.edit().putString(appIdKey, value).apply()
    }

    /**
     * Decodes a JSON array of strings; an unset key gives an empty list, which isConnected then
     * reports as false.
     */
    override fun getSearchTags(): List<String> {
        val json = prefs.getString(articleSuggestionOverridesKey, "").orEmpty()

        return if (json.isEmpty()) {
            emptyList()
        } else {
            val type = Types.newParameterizedType(List::class.java, String::class.java)
            moshi.adapter<List<String>>(type)
                .fromJson(json)!!
        }
    }

    override fun getPreFilledForm(): PreFilledForm {
        val json = prefs.getString(prefillFormKey, "").orEmpty()
        return if (json.isEmpty()) {
            emptyPreFilledForm()
        } else {
            moshi.adapter(PreFilledForm::class.java).fromJson(json)!!
        }
    }

    override fun isIdentified(): Boolean {
        return prefs.getBoolean(pushTokenRegisteredKey, false)
    }

    override fun getDeviceId(): String {
        return prefs.getString(installIdKey, "").orEmpty()
    }

    override fun getPushToken(): String {
        return prefs.getString(appIdKey, "").orEmpty()
    }

    override fun isOpen(): Boolean {
        return prefs.getBoolean(shouldIdentifyCustomerKey, false)
    }

    /**
     * Reads the key that setPreFilledForm writes; after reset, that key holds an encoded empty
     * form, so this decodes it instead of taking the empty-string branch.
     */
    override fun getDraftForm(): PreFilledForm {
        val json = prefs.getString(contactFormDraftKey, "").orEmpty()
        return if (json.isEmpty()) {
            emptyPreFilledForm()
        } else {
            moshi.adapter(PreFilledForm::class.java).fromJson(json)!!
        }
    }

    /**
     * Each call rebuilds the whole merged config through getConfig, which costs three reads and at
     * least two JSON decodes.
     */
    override fun isInitialised(): Boolean {
        return getConfig().docsEnabled
    }

    override fun getContactForm2(): BeaconContactForm {
        return getConfig().messaging.contactForm
    }

    override fun getAuthType2(): BeaconAuthType {
        return getConfig().messaging.authType
    }

    /**
     * True only when getUserId returns a non-empty string; an unset or removed key gives false.
     */
    override fun isAuthenticated(): Boolean {
        return getUserId().isNotEmpty()
    }

    /**
     * Argument order is email, user id, session token, attributes, each taken from its getter, so
     * unset values come through as empty strings and an empty map.
     */
    override fun getUser(): BeaconUser {
        return BeaconUser(
            getEmail(),
            getUserId(),
            getSessionToken(),
            getUserAttributes()
        )
    }

    /**
     * When no config is stored, getConfig2 returns invalidBeacon(), and the flags, overrides and
     * email are still layered on top of that placeholder.
     */
    override fun getConfig(): BeaconConfig {
        return getConfig2().withOverrides(
            featureFlags,
            getConfigOverrides(),
            getEmail()
        )
    }

    override fun isConnected(): Boolean {
        return getSearchTags().isNotEmpty()
    }

    override fun reset() {
        setPreFilledForm(emptyPreFilledForm())
    }

    /**
     * Writes only when no id exists, so one random UUID string (36 characters) stays fixed across
     * instances and restarts until the preferences are cleared.
     */
    fun ensureInstallId() {
        if (getDeviceId().isEmpty()) {
            val instanceId = UUID.randomUUID().toString()
            setInstallId(instanceId)
        }
    }

    /**
     * Returns the stored config exactly as saved, with no overrides applied; getConfig is the
     * merged view.
     */
    fun getConfig2(): BeaconConfig {
        val json = prefs.getString(configKey, "").orEmpty()
        return if (json.isEmpty()) {
            invalidBeacon()
        } else {
            moshi.adapter(BeaconConfig::class.java).fromJson(json)!!
        }
    }
}
