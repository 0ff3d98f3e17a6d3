/*
 * Builds the settings screen, which shows a version label and the current network name. Sign out
 * clears the stored token, the registration flag and the session, then restarts the app at
 * SplashActivity. The terms and privacy rows open web pages, and the help row opens
 * BeaconActivity.
 */
package gl.quest.view.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.NotificationManagerCompat

import com.melvinia.beacon.ApiClient
import com.melvinia.beacon.ui.BeaconActivity

import gl.quest.R
import gl.quest.api.notifications.NotificationTokenManager
import gl.quest.prefs.AppPreferences
import gl.quest.profile.UserSession
import gl.quest.util.AppUtils

import java.util.Date

import timber.log.Timber

import kotlinx.android.synthetic.main.activity_settings.*

class SettingsActivity : BaseActivity(){

    companion object {
        fun launch(context: Activity) {
            val intent = Intent(context, SettingsActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun signOutUser() {
        // The device token is removed before the preferences and session are cleared.
        // SplashActivity sends users to the welcome screen when either preference flag is false.
        NotificationTokenManager.getInstance().removeDeviceToken()
        AppPreferences(this).apply {
            setHasToken(false)
            setRegistration(false)
            UserSession.logout()
        }

        NotificationManagerCompat.from(applicationContext).cancelAll()

        val intent = Intent(this, SplashActivity::class.java)
        // Clearing the task means Back cannot return to a signed-in screen.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private fun openTermsPage() {
        // The path is appended directly to web_base_url, so the base URL needs its trailing slash.
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.web_base_url) + "terms"))
        startActivity(browserIntent)
    }

    private fun openHelpAndFeedback2() {
        val profile = UserSession.profile

        // The identify call is made only when an email is present, and a missing full name is sent
        // as an empty string.
        profile.email?.let { ApiClient
                    .identify(it, profile.fullName.orEmpty()) }

        if (Timber.treeCount() > 0) {
            Timber
                    .d(null as Throwable?, "openHelpAndFeedback(): ${profile.email}, ${profile.fullName}")
        }
        BeaconActivity.open(this)
    }

    private fun openPrivacyPage() {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.web_base_url) + "privacy"))
        startActivity(browserIntent)
    }

    fun setupToolbar() {
        toolbar.setNavigationOnClickListener { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        // The date is built from a fixed epoch-millisecond value, formatted first as an ISO string
        // and then as a short date.
        versionTextView.text = "Version 1.2.19.1387 \n updated" +
                               " ${AppUtils.formatShortDate(
                                       AppUtils.formatIsoDate(Date(1555337722123L)))}"
        val network = UserSession.profile.network
        // When there is no network, network?.name.toString() gives "null". The label then reads
        // "Signed into network: null", with "null" shown in bold.
        networkTextView.text =
                AppUtils.boldMatch("Signed into network: ${network?.name}", network?.name.toString())

        setupToolbar()
        signOutButton.setOnClickListener { signOutUser() }
        termsRelativeLayout.setOnClickListener { openTermsPage() }
        supportRelativeLayout.setOnClickListener { openHelpAndFeedback2() }
        privacyPoliceRelativeLayout.setOnClickListener { openPrivacyPage() }
    }



}
