/*
 * Robolectric tests of the on-boarding chat from the splash screen onward. openChat gets past the
 * welcome tour and the terms. send then types into whichever chat field is showing and taps its
 * send button, while the backend store records the users the chat creates or signs in. The chat
 * shows one input at a time, as a fragment tagged with the EditField name, so each step waits for
 * that field or a dialog text before acting. signUpToTheSkills takes a new user through email,
 * password, verification and name. The tests continue with pickSkills or a LinkedIn result, then
 * finish, and assert on the stored user and the app's preferences.
 */
package gl.quest.signup

import android.app.Activity
import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import gl.quest.AppDriver
import gl.quest.R
import gl.quest.api.registration.EmailVerifiedCheckerService
import gl.quest.model2.ParseLIResponse
import gl.quest.prefs.AppPreferences
import gl.quest.presenter.EditField
import gl.quest.profile.UserSession
import gl.quest.view.activity.LinkedInWebViewActivity
import gl.quest.view.activity.MainActivity
import gl.quest.view.activity.OnBoardActivity
import gl.quest.view.activity.OnBoardingActivity
import gl.quest.view.activity.ProfileCompletedActivity
import gl.quest.view.activity.SplashActivity
import gl.quest.view.activity.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.quest.verificationLink
import java.net.URL
import java.time.Duration

/** Job 3 from the start: the on-boarding chat signs up a new user, or logs a known one in. */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {
    private val store get() = AppDriver.backend.store
    /**
     * Expected texts are read through the application's resources, so they follow the app's own
     * strings.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun reset() = AppDriver.reset()

    @Test fun signUpThroughTheChatToTheFeed() {
        val chat = signUpToTheSkills()
        pickSkills(chat)
        send(chat, EditField.POSITION, "Designer")
        val main = finish(chat)
        // The first-run tour once, and the profile-completed screen; each opens with its text.
        val started = List(2) { shadowOf(main).nextStartedActivity }.associateBy { it.component!!.className }
        // Each started intent is launched on its own, so its screen's text can be read.
        val tour = AppDriver.launch(OnBoardActivity::class.java, started.getValue(OnBoardActivity::class.java.name))
        assertTrue("Find a quest" in AppDriver.texts(tour))
        val completed = AppDriver.launch(ProfileCompletedActivity::class.java, started.getValue(ProfileCompletedActivity::class.java.name))
        assertTrue("Your profile is complete" in AppDriver.texts(completed))
        // The sign-up flag is cleared once the chat completes.
        assertFalse(AppPreferences(app).isSignUp())
        val bob = store.userByEmail("bob@example.com")!!
        assertTrue(bob.registered)
        // The expected order is name, then position, then skills: Design came with its group, and
        // Illustration was chosen.
        assertEquals(listOf("Bob Stone", "Designer", "Design", "Illustration"), listOf(bob.fullName, bob.position) + bob.tags.map { it.name })
    }

    @Test fun aRestartResumesTheChatAtItsStage() {
        signUpToTheSkills()
        // The app starts again: the chat replays what was answered and waits at the skills.
        val chat = openChat(acceptTerms = false)
        AppDriver.waitFor("the skills dialog") { shown(chat, app.getString(R.string.onboarding_skills_second)) }
        // The first argument is the assertion message, which prints every text if the name is
        // missing.
        assertTrue(AppDriver.texts(chat).toString(), shown(chat, "Bob Stone"))
        assertFalse(shown(chat, app.getString(R.string.accept)))
        // Skills from LinkedIn: its screen answers with the skills it read from the profile.
        click(chat, app.getString(R.string.onboarding_skills_first))
        // The LinkedIn screen is started for a result. Its request intent is kept so the answer
        // can be routed back with receiveResult.
        val linkedIn = shadowOf(chat).nextStartedActivityForResult
        // The same start also appears on the plain started-activities list, where its class is
        // checked.
        assertEquals(LinkedInWebViewActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
        // The answer carries success and a ParseLIResponse with two skills. The chat takes these
        // as the user's skills, which the end of the test checks.
        shadowOf(chat).receiveResult(linkedIn.intent, Activity.RESULT_OK,
                Intent().putExtra("success", true).putExtra("data", ParseLIResponse(listOf("Kotlin", "SEO"))))
        // Skipping the position leaves it out of the profile.
        AppDriver.waitFor("the position dialog") { shown(chat, app.getString(R.string.onboarding_skip_step)) }
        click(chat, app.getString(R.string.onboarding_skip_step))
        finish(chat)
        val bob = store.userByEmail("bob@example.com")!!
        assertEquals("Bob Stone", bob.fullName)
        // A skipped position is stored as null.
        assertNull(bob.position)
        // The skills are only LinkedIn's two, in its order.
        assertEquals(listOf("Kotlin", "SEO"), bob.tags.map { it.name })
    }

    @Test fun aKnownEmailLogsInAndAWrongPasswordOffersTheResetMail() {
        store.addUser("ann@example.com", "secret", "Ann Lee")
        val chat = openChat()
        send(chat, EditField.EMAIL, "ann@example.com")
        // The log-in hint differs from the sign-up one, so this wait shows the chat recognised the
        // address as known.
        send(chat, EditField.PASSWORD, "wrong1", R.string.type_your_password)
        AppDriver.waitFor("the reset offer") { shown(chat, app.getString(R.string.reset_my_password)) }
        // A wrong password is reported both by a toast and by the reset offer.
        assertEquals(app.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast())
        click(chat, app.getString(R.string.reset_my_password))
        // resetMails is read under the store's lock, the same lock the backend holds while
        // answering.
        AppDriver.waitFor("the reset mail") { synchronized(store) { store.resetMails == listOf("ann@example.com") } }

        // After the reset offer, the prompt asks for the password again, and the right one logs
        // in.
        send(chat, EditField.PASSWORD, "secret", R.string.type_your_password_again)
        AppDriver.waitFor("the feed") { shadowOf(chat).peekNextStartedActivity() != null }
        AppDriver.follow(chat, MainActivity::class.java)
        assertEquals("Ann Lee", UserSession.getProfile().fullName)
        // Logging in through the chat also sets the registration flag.
        assertTrue(AppPreferences(app).isRegistration())
    }

    @Test fun anInvalidEmailIsRefused() {
        val chat = openChat()
        // The field refuses what is not an address; the stand-in refuses an address it cannot use.
        send(chat, EditField.EMAIL, "bob@example")
        AppDriver.waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Email is not valid." }
        // The refused text was not added to the chat's message list.
        assertFalse(AppDriver.texts(chat.findViewById<View>(R.id.onBoardingRecyclerView)).contains("bob@example"))
        // This address passes the field's check, but the backend refuses it and the chat shows its
        // wrong-email message.
        send(chat, EditField.EMAIL, "bob@example.c0m")
        AppDriver.waitFor("the refusal") { shown(chat, app.getString(R.string.onboarding_wrong_email)) }
        // No user was created for the refused address.
        assertNull(store.userByEmail("bob@example.c0m"))
    }

    /** A new address and password, the mail sent again and its link followed, then the name: the chat asks for skills. */
    private fun signUpToTheSkills(): OnBoardingActivity {
        val chat = openChat()
        send(chat, EditField.EMAIL, "bob@example.com")
        // The sign-up password prompt shows the chat took the address as new.
        send(chat, EditField.PASSWORD, "secret1", R.string.type_your_password_again_sign_up)
        // After the password, the account exists but is not verified, and the chat asks for
        // verification.
        AppDriver.waitFor("the verify dialog") { shown(chat, app.getString(R.string.onboarding_verified_third)) }
        val bob = store.userByEmail("bob@example.com")!!
        assertFalse(bob.verified)
        // The first mailed link is kept so the test can show that asking again sends a different
        // one.
        val mailed = AppDriver.backend.verificationLink(bob.email)
        click(chat, app.getString(R.string.onboarding_verified_second))
        AppDriver.waitFor("the mail sent again") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.verification_email_has_sent) }
        assertNotEquals(mailed, AppDriver.backend.verificationLink(bob.email))
        // The service polls the profile; following the mailed link verifies the account.
        Robolectric.buildService(EmailVerifiedCheckerService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        // Reading the current link sends a request to the backend, which verifies the account and
        // answers with this text.
        assertEquals("Your e-mail is verified.", URL(AppDriver.backend.verificationLink(bob.email)).readText())
        AppDriver.waitFor("the name field") {
            // Each poll advances the main looper by one second, so the app's delayed work runs
            // until the name field appears.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); field(chat, EditField.NAME) != null }
        send(chat, EditField.NAME, "Bob Stone")
        AppDriver.waitFor("the skills dialog") { shown(chat, app.getString(R.string.onboarding_skills_second)) }
        return chat
    }

    private fun openChat(acceptTerms: Boolean = true): OnBoardingActivity {
        // Splash leads to Welcome when no session is kept, and its sign-up button opens the chat.
        val welcome = AppDriver.follow(AppDriver.launch(SplashActivity::class.java), WelcomeActivity::class.java)
        welcome.findViewById<View>(R.id.welcomeSignUpButton).performClick()
        val chat = AppDriver.follow(welcome, OnBoardingActivity::class.java)
        if (acceptTerms) {
            // The tour's last page leads on to the terms.
            AppDriver.waitFor("welcome pages") { chat.findViewById<ViewPager>(R.id.onBoardingViewPager) != null }
            // The tour jumps straight to its last page instead of swiping.
            chat.findViewById<ViewPager>(R.id.onBoardingViewPager).currentItem = 3
            AppDriver.waitFor("terms") { shown(chat, app.getString(R.string.accept)) }
            click(chat, app.getString(R.string.privacy))
            // The privacy link starts a view of the web base URL plus "privacy". Reading it here
            // also removes it from the started list before later checks.
            assertEquals(app.getString(R.string.web_base_url) + "privacy", shadowOf(chat).nextStartedActivity.dataString)
            click(chat, app.getString(R.string.accept))
        }
        return chat
    }

    /** The skill tree: a group opened, one skill chosen (its tab's group comes with it), then saved and confirmed. */
    private fun pickSkills(chat: OnBoardingActivity) {
        click(chat, app.getString(R.string.onboarding_skills_second))
        AppDriver.waitFor("the skill tree") { shown(chat, "#Graphic Design") }
        (views(chat.window.decorView).first { it is TextView && it.text == "#Graphic Design" }.parent as View).findViewById<View>(R.id.tagsImageView).performClick()
        click(chat, "#Illustration")
        // The first ImageButton in the chat's button row saves the choice, and the chat then asks
        // for confirmation.
        views(chat.findViewById<View>(R.id.onBoardingBtnsLay)).first { it is ImageButton }.performClick()
        AppDriver.waitFor("the chosen skills") { shown(chat, "Confirm") }
        click(chat, "Confirm")
    }

    /** Taps the finishing button; the chat opens the feed. */
    private fun finish(chat: OnBoardingActivity): MainActivity {
        AppDriver.waitFor("the finish") { shown(chat, app.getString(R.string.onboarding_lets_start)) }
        click(chat, app.getString(R.string.onboarding_lets_start))
        // peek waits for the feed's start without consuming it, so follow can still take it.
        AppDriver.waitFor("the feed") { shadowOf(chat).peekNextStartedActivity() != null }
        // Registration is marked by the time the feed starts.
        assertTrue(AppPreferences(app).isRegistration())
        return AppDriver.follow(chat, MainActivity::class.java)
    }

    /**
     * Returns null while the fragment for that step is absent or has no view yet, which callers
     * poll for.
     */
    private fun field(chat: OnBoardingActivity, type: EditField) =
            chat.supportFragmentManager.findFragmentByTag(type.name)?.view?.findViewById<EditText>(R.id.onBoardingUserInputEditText)

    /** Types into the chat's [type] field once it shows (asking with [hintRes], where given), and taps send. */
    private fun send(chat: OnBoardingActivity, type: EditField, text: String, hintRes: Int? = null) {
        // Waits until the field exists and, when hintRes is given, shows that hint, so the text
        // goes to the intended prompt of a field type asked more than once.
        AppDriver.waitFor("the ${type.name} field") { field(chat, type)?.let { hintRes == null || it.hint == app.getString(hintRes) } == true }
        val field = field(chat, type)!!
        field.setText(text)
        // The stand-in answers under the store's lock: held through the tap, the reply is handled after the
        // tap's own posted work (the field's removal), as over a real network, not before it.
        synchronized(store) { views(field.parent as View).last { it is ImageButton }.performClick() }
    }

    private fun views(root: View): List<View> =
            listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /**
     * Matches any text in the activity exactly.
     */
    private fun shown(chat: OnBoardingActivity, text: String) = AppDriver.texts(chat).contains(text)

    private fun click(chat: OnBoardingActivity, text: String) {
        // last picks the final shown match, so when a chat replays a text, the latest bubble is
        // tapped.
        var view = views(chat.window.decorView).last { it is TextView && it.text.toString() == text && it.isShown }
        while (!view.isClickable) view = view.parent as View
        view.performClick()
    }
}
