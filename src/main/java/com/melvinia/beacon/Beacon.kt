/*
 * The Builder collects the id and the logs flag, and build publishes the result in the companion's
 * settings. BeaconComponent reads it from there, and logsEnabled falls back to it.
 */
package com.melvinia.beacon

/**
 * Entry point of the SDK, set up once from the app's Application.onCreate. The beacon id and the
 * logs flag are written to the SDK's preferences when the SDK's screens first open.
 */
class Beacon private constructor(
    internal val beaconId: String,
    internal val logsEnabled: Boolean
) {

    class Builder {
        private var beaconId = ""
        private var logsEnabled = false

        fun withBeaconId(beaconId: String): Builder = apply { this.beaconId = beaconId }

        fun withLogsEnabled(logsEnabled: Boolean): Builder = apply { this.logsEnabled = logsEnabled }

        /**
         * Each build replaces settings, so the last built instance wins. Unset values default to
         * an empty id and logs off.
         */
        fun build(): Beacon = Beacon(beaconId, logsEnabled).also { settings = it }
    }

    companion object {
        /**
         * The last built settings; null until the Builder has run.
         */
        internal var settings: Beacon? = null

        /**
         * The stored preference wins. If that read gives null, the Builder's flag is used, and
         * false if no Builder has run.
         */
        @JvmStatic
        fun logsEnabled(): Boolean = ApiClient.dataStore?.isChatEnabled() ?: settings?.logsEnabled ?: false

        /**
         * An identified user need not type an email address in the contact form.
         */
        @JvmStatic
        fun isEmailOptional(): Boolean = !ApiClient.isEmailRequired()
    }
}
