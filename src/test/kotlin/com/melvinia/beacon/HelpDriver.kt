/*
 * Test helper that opens the help screens as a user would, starting from the app's Settings, and
 * answers the system screens those help screens start. reset must run first in every test.
 * openHelp signs a user in and returns the help home; openForm, attach and send then work on
 * screens reached from there. Each step waits for or follows the next started activity, so the
 * calls must come in screen order.
 */
package com.melvinia.beacon

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.gson.Gson
import com.melvinia.beacon.internal.SafeLazy
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.domain.config.BeaconConfigActivity
import com.melvinia.beacon.internal.domain.message.BeaconSendMessageActivity
import com.melvinia.beacon.internal.domain.send.ChooserActivity
import com.melvinia.beacon.internal.domain.suggestions.BeaconSuggestionsActivity
import com.melvinia.beacon.internal.domain.timeline.TimelineCache
import com.melvinia.beacon.ui.R
import gl.quest.AppDriver
import gl.quest.AppDriver.texts
import gl.quest.model.Profile
import gl.quest.profile.UserSession
import gl.quest.view.activity.SettingsActivity
import org.robolectric.Shadows.shadowOf
import stub.beacon.HelpBeacon
import stub.quest.StubUser
import stub.quest.profileJson
import java.io.File

/** Drives the help-desk SDK in tests, from the app's Settings screen. */
internal object HelpDriver {
    /**
     * Fresh stand-in state, and the SDK as a new process has it: the JVM keeps the SDK's singletons
     * (component, prefs, cached config) from test to test, while each test has a new app.
     */
    fun reset() {
        AppDriver.reset()
        // The Context constructor is fetched by reflection and made accessible so that the new
        // initializer can build fresh components.
        val create = BeaconComponent::class.java.getDeclaredConstructor(Context::class.java).apply { isAccessible = true }
        // Clearing the cached value makes the next access to BeaconComponent build a new
        // component.
        SafeLazy::class.java.getDeclaredField("cachedValue").apply { isAccessible = true }.set(BeaconComponent, null)
        // The new initializer builds from the given context's application context, which is the
        // current test's app.
        SafeLazy::class.java.getDeclaredField("initializer").apply { isAccessible = true }
                .set(BeaconComponent, { context: Context -> create.newInstance(context.applicationContext) })
        // The API client's data store and the timeline cache are dropped too, so no previous
        // test's data is served.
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
        // The user's profile JSON, without its "email" key, is turned into a Profile and saved in
        // place of the signed-in profile.
        if (!withEmail) UserSession.saveProfile(Gson().fromJson(Gson().toJson(AppDriver.backend.profileJson(user) - "email"), Profile::class.java))
        val settings = AppDriver.launch(SettingsActivity::class.java)
        // Tapping the support row starts the config screen.
        settings.findViewById<View>(gl.quest.R.id.supportRelativeLayout).performClick()
        val config = AppDriver.follow(settings, BeaconConfigActivity::class.java)
        // The config screen starts the help home by itself, so the wait ends once it has started
        // any activity.
        AppDriver.waitFor("the help home") { shadowOf(config).peekNextStartedActivity() != null }
        return AppDriver.follow(config, BeaconSuggestionsActivity::class.java)
    }

    /** The help home's "Get in touch"; with no chat on offer the chooser hands over to the form. */
    fun openForm(home: BeaconSuggestionsActivity): BeaconSendMessageActivity {
        AppDriver.waitFor("the help home") { texts(home).contains("Get in touch") }
        home.findViewById<View>(R.id.suggestion_get_in_touch).performClick()
        val chooser = AppDriver.follow(home, ChooserActivity::class.java)
        // The chooser decides by itself; the test only waits for the activity it starts.
        AppDriver.waitFor("the chooser's answer") { shadowOf(chooser).peekNextStartedActivity() != null }
        val form = AppDriver.follow(chooser, BeaconSendMessageActivity::class.java)
        // The form is returned only once it is shown, so callers can type into it at once.
        AppDriver.waitFor("the form") { form.findViewById<View>(R.id.beacon_message_form).isShown }
        return form
    }

    /** Taps the paper clip (form or reply) and answers the document picker with a file of the app's cache dir. */
    fun attach(screen: Activity, name: String, bytes: ByteArray = byteArrayOf(1, 2, 3)) {
        screen.findViewById<View>(R.id.beacon_message_attachment).performClick()
        // The pause gives the click time to start the picker before its intent is taken.
        AppDriver.idle()
        // Taking the intent removes it from the queue, so the next attach finds its own picker
        // intent.
        val pick = shadowOf(screen).nextStartedActivityForResult.intent
        val file = File(screen.cacheDir, name).apply { writeBytes(bytes) }
        // RESULT_OK with a file URI as data, as a document picker returns; the second idle lets
        // the screen handle the result.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        AppDriver.idle()
    }

    /**
     * The form and the reply screen use the same send id, so this works on both.
     */
    fun send(screen: Activity) = screen.findViewById<View>(R.id.beacon_message_send).performClick()
}
