package com.melvinia.beacon

import android.content.Context
import android.view.View
import com.google.gson.Gson
import com.melvinia.beacon.internal.SafeLazy
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.domain.config.BeaconConfigActivity
import com.melvinia.beacon.internal.domain.suggestions.BeaconSuggestionsActivity
import com.melvinia.beacon.internal.domain.timeline.TimelineCache
import gl.quest.AppDriver
import gl.quest.model.Profile
import gl.quest.profile.UserSession
import gl.quest.view.activity.SettingsActivity
import org.robolectric.Shadows.shadowOf
import stub.beacon.HelpBeacon
import stub.quest.StubUser
import stub.quest.profileJson

/** Drives the help-desk SDK in tests, from the app's Settings screen. */
internal object HelpDriver {
    /**
     * Fresh stand-in state, and the SDK as a new process has it: the JVM keeps the SDK's singletons
     * (component, prefs, cached config) from test to test, while each test has a new app.
     */
    fun reset() {
        AppDriver.reset()
        val create = BeaconComponent::class.java.getDeclaredConstructor(Context::class.java).apply { isAccessible = true }
        SafeLazy::class.java.getDeclaredField("cachedValue").apply { isAccessible = true }.set(BeaconComponent, null)
        SafeLazy::class.java.getDeclaredField("initializer").apply { isAccessible = true }
                .set(BeaconComponent, { context: Context -> create.newInstance(context.applicationContext) })
        ApiClient.dataStore = null
        TimelineCache.clear()
    }

    /** The beacon that the app's setting names, on the stand-in. */
    fun addBeacon(): HelpBeacon = AppDriver.backend.helpDesk.addBeacon(
            org.robolectric.RuntimeEnvironment.getApplication().getString(gl.quest.R.string.beacon_id), "Quest help")

    /**
     * A signed-in [user] taps Help in the app's Settings; the config screen hands over to the help home.
     * A profile without an e-mail ([withEmail] false) leaves the user unidentified to the SDK.
     */
    fun openHelp(user: StubUser, withEmail: Boolean = true): BeaconSuggestionsActivity {
        AppDriver.keepSignIn(user)
        val profile = AppDriver.backend.profileJson(user).let { if (withEmail) it else it - "email" }
        UserSession.saveProfile(Gson().fromJson(Gson().toJson(profile), Profile::class.java))
        val settings = AppDriver.launch(SettingsActivity::class.java)
        settings.findViewById<View>(gl.quest.R.id.supportRelativeLayout).performClick()
        val config = AppDriver.follow(settings, BeaconConfigActivity::class.java)
        AppDriver.waitFor("the help home") { shadowOf(config).peekNextStartedActivity() != null }
        return AppDriver.follow(config, BeaconSuggestionsActivity::class.java)
    }
}
