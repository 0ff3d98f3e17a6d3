/*
 * Carries one beacon's display, docs, messaging and label settings, and layers local overrides on
 * top of them. withOverrides hands the current instance to applyLocalOverrides, which builds a
 * copy where each non-null override replaces the matching value and a null keeps the existing one.
 * Chat goes through isChatEnabled, so the feature flag can veto it. The contact form goes through
 * applyLocalContactFormOverrides, where a supplied name also hides the name field. isValid treats
 * any id other than INVALID_BEACON_ID as usable.
 */
package com.melvinia.beacon.internal.core.model

import com.melvinia.beacon.internal.core.util.FeatureToggle
import com.melvinia.beacon.model.BeaconConfigOverrides

internal data class BeaconConfig(
    val id: String,
    val name: String,
    val display: Display = defaultDisplay(),
    val docsEnabled: Boolean = false,
    val messagingEnabled: Boolean = false,
    val messaging: BeaconMessaging = invalidBeaconMessaging(),
    val labels: Labels = invalidLabels()
) {

    fun withOverrides(
        featureFlags: FeatureToggle,
        configOverrides: BeaconConfigOverrides,
        name: String
    ): BeaconConfig {
        // Returns a new copy, and this instance is left unchanged.
        return applyLocalOverrides(featureFlags, configOverrides, name, this)
    }

    private fun applyLocalOverrides(
        featureFlags: FeatureToggle,
        configOverrides: BeaconConfigOverrides,
        name: String,
        config: BeaconConfig
    ): BeaconConfig {
        // id, name, labels, showPoweredBy, expectedResponseTime and authType are carried over as
        // they are and cannot be overridden here.
        return config.copy(
            display = Display(
                color = configOverrides.color ?: config.display.color,
                showPoweredBy = config.display.showPoweredBy
            ),
            docsEnabled = configOverrides.docsEnabled ?: config.docsEnabled,
            messagingEnabled = configOverrides.messagingEnabled ?: config.messagingEnabled,
            messaging = BeaconMessaging(
                expectedResponseTime = config.messaging.expectedResponseTime,
                authType = config.messaging.authType,
                chatEnabled = isChatEnabled(featureFlags, configOverrides, config),
                contactForm = applyLocalContactFormOverrides(
                    configOverrides.contactForm, config.messaging.contactForm, name
                )
            )
        )
    }

    /**
     * Local overrides can only take effect when the feature flag allows chat;
     * otherwise chat stays disabled.
     */
    private fun isChatEnabled(
        featureFlags: FeatureToggle,
        configOverrides: BeaconConfigOverrides,
        config: BeaconConfig
    ): Boolean {
        return when (featureFlags.isChatEnabled) {
            false -> false
            // With the flag on, a null override falls back to the existing value, so override null
            // and config true gives true.
            true -> configOverrides.chatEnabled ?: config.messaging.chatEnabled
        }
    }

    private fun applyLocalContactFormOverrides(
        localOverrides: BeaconContactForm?,
        contactFormFromApi: BeaconContactForm,
        name: String
    ): BeaconContactForm {
        // A non-empty name always hides the name field; only an empty name lets the override, then
        // the existing value, decide.
        val showName =
            if (name.isNotEmpty()) false else localOverrides?.showName ?: contactFormFromApi.showName

        // Copying keeps the existing form's name field.
        return contactFormFromApi.copy(
            showName = showName,
            showSubject = localOverrides?.showSubject ?: contactFormFromApi.showSubject,
            allowAttachments = localOverrides?.allowAttachments ?: contactFormFromApi.allowAttachments,
            customFieldsEnabled = localOverrides?.customFieldsEnabled ?: contactFormFromApi.customFieldsEnabled,
            showGetInTouch = localOverrides?.showGetInTouch ?: contactFormFromApi.showGetInTouch
        )
    }

    val isValid: Boolean
        get() = INVALID_BEACON_ID != id
}
