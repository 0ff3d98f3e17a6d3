/*
 * Robolectric tests of log-in, session renewal, password reset and the offline screen, starting
 * either from splash or from a session kept by AppDriver.keepSignIn. Every test begins from
 * AppDriver.reset with one known user in the backend store. The push token set on
 * FirebaseInstanceId is cleared after each test. expireTokens clears the store's access tokens
 * under its lock, which leaves only the refresh path open. The tests then compare UserSession's
 * tokens with what the store resolves them to.
 */
package gl.quest.start

import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.iid.FirebaseInstanceId
import gl.quest.AppDriver
import gl.quest.R
import gl.quest.databinding.LoginBaseBinding
import gl.quest.databinding.ResetPasswordLayoutBinding
import gl.quest.prefs.AppPreferences
import gl.quest.profile.UserSession
import gl.quest.view.activity.LoginActivity
import gl.quest.view.activity.MainActivity
import gl.quest.view.activity.NoInternetActivity
import gl.quest.view.activity.ResetPasswordActivity
import gl.quest.view.activity.SplashActivity
import gl.quest.view.activity.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.quest.StubUser

/** Jobs 1 and 2 from the start: log in, the kept token, reset password, offline (the first start: StartApp). */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val store get() = AppDriver.backend.store
    /**
     * lateinit because the user can only be added after AppDriver.reset has run.
     */
    private lateinit var ann: StubUser

    @Before fun reset() {
        AppDriver.reset()
        ann = store.addUser("ann@example.com", "secret", "Ann Lee")
    }

    @After fun noPushToken() { FirebaseInstanceId.getInstance().token = null }

    private fun openLogin(): LoginActivity {
        val welcome = AppDriver.follow(AppDriver.launch(SplashActivity::class.java), WelcomeActivity::class.java)
        welcome.findViewById<View>(R.id.welcomeSignInTextView).performClick()
        return AppDriver.follow(welcome, LoginActivity::class.java)
    }

    private fun toast(text: String) = AppDriver.waitFor("toast '$text'") { ShadowToast.getTextOfLatestToast() == text }

    private fun expireTokens() = synchronized(store) { store.accessTokens.clear() }

    @Test fun logInWithEmailAndPasswordOpensTheFeed() {
        // A device token is set before log-in, and the sign-in should later send it to the
        // backend.
        FirebaseInstanceId.getInstance().token = "device-1"
        val login = openLogin()
        // The form is reached through its data binding, found from the toolbar view inside the
        // bound layout.
        val form = DataBindingUtil.findBinding<LoginBaseBinding>(login.findViewById(R.id.loginToolbar))!!
        form.usernameInput.setText("ann@example.com")
        form.passwordInput.setText("wrong")
        form.loginButton.performClick()
        toast(login.getString(R.string.wrong_email_or_password))
        // A failed log-in starts no screen and stores no token.
        assertNull(shadowOf(login).peekNextStartedActivity())
        assertFalse(AppPreferences(login).hasToken())

        form.passwordInput.setText("secret")
        form.loginButton.performClick()
        AppDriver.waitFor("the feed") { shadowOf(login).peekNextStartedActivity() != null }
        AppDriver.follow(login, MainActivity::class.java)
        assertTrue(AppPreferences(login).hasToken() && AppPreferences(login).isRegistration())
        // The session's access token resolves to the user, and its refresh token maps to the
        // user's id.
        assertEquals(ann, store.userForToken(UserSession.getToken()))
        assertEquals(ann.id, store.refreshTokens[UserSession.getRefreshToken()])
        // The device token syncs after the feed opens, so it has to be waited on.
        AppDriver.waitFor("the device token synced") { UserSession.getFirebaseToken() == "device-1" }
        assertEquals(setOf("device-1"), store.devices[ann.id])
    }

    @Test fun theNextStartRenewsTheKeptTokenAndSoDoesA401() {
        AppDriver.keepSignIn(ann)
        // The kept token is recorded so that renewal shows up as a different value.
        val kept = UserSession.getToken()
        expireTokens()
        val splash = AppDriver.launch(SplashActivity::class.java)
        // Splash renews the expired token before it starts the feed.
        AppDriver.waitFor("the feed") { shadowOf(splash).peekNextStartedActivity() != null }
        assertNotEquals(kept, UserSession.getToken())
        assertEquals(ann, store.userForToken(UserSession.getToken()))

        // The renewed token expires too: the feed's first calls get a 401, which renews it again.
        expireTokens()
        // Following starts the feed, whose first calls use the cleared token and get a 401.
        AppDriver.follow(splash, MainActivity::class.java)
        AppDriver.waitFor("a renewed token") { store.userForToken(UserSession.getToken()) == ann }
    }

    @Test fun resetPasswordSendsTheResetAndSaysSo() {
        val login = openLogin()
        val toolbar = login.findViewById<ViewGroup>(R.id.loginToolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
                .first { it is TextView && it.text == login.getString(R.string.reset_my_password) }.performClick()
        val reset = AppDriver.follow(login, ResetPasswordActivity::class.java)
        val form = DataBindingUtil.findBinding<ResetPasswordLayoutBinding>(reset.findViewById(R.id.resetPasswordToolbar))!!
        // Submit starts disabled while the field is empty.
        assertFalse(form.submitButton.isEnabled)
        // A blank address can be sent; the server refuses it and the app shows its message.
        form.passwordEditText.setText(" ")
        form.submitButton.performClick()
        toast("email is required")
        assertTrue(store.resetMails.isEmpty())

        form.passwordEditText.setText("ann@example.com")
        form.submitButton.performClick()
        toast(reset.getString(R.string.check_your_email))
        assertEquals(listOf("ann@example.com"), store.resetMails)
        // After the success message, the reset screen goes back to log-in.
        AppDriver.follow(reset, LoginActivity::class.java)
    }

    @Test fun offlineAtStartShowsNoInternetUntilTheNetworkIsBack() {
        AppDriver.keepSignIn(ann)
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The current network info is kept so it can be restored later.
        val network = connectivity.activeNetworkInfo
        // With no active network, splash starts NoInternetActivity for a result.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val splash = AppDriver.launch(SplashActivity::class.java)
        // The request is kept so the offline screen's result can be routed back to splash.
        val request = shadowOf(splash).peekNextStartedActivityForResult()!!
        val offline = AppDriver.follow(splash, NoInternetActivity::class.java)

        shadowOf(connectivity).setActiveNetworkInfo(network)
        // After the network is restored, the connectivity broadcast is what tells the offline
        // screen.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        AppDriver.waitFor("the offline screen to close") { offline.isFinishing }
        // The finished screen's result code is handed to splash through its shadow, and splash
        // then starts the feed.
        shadowOf(splash).receiveResult(request.intent, shadowOf(offline).resultCode, null)
        AppDriver.waitFor("the feed") { shadowOf(splash).peekNextStartedActivity() != null }
        AppDriver.follow(splash, MainActivity::class.java)
    }
}
