/*
 * Drives the signed-in user's own profile end to end against the in-process backend store,
 * covering the tabs, editing, the avatar, LinkedIn skill import and settings. Each test seeds
 * users, quests and posts straight into `store`, opens screens through the drivers and then acts
 * on views, menu items or started intents. It checks both what the screens show and what the store
 * holds afterwards. Screens that start other screens are chained with `AppDriver.follow`, and
 * results travel back with `returnResult`. `reset` runs before every test, so no test sees
 * another's users or files.
 */
package gl.quest.profile

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import gl.quest.AppDriver
import gl.quest.R
import gl.quest.create.Ui
import gl.quest.feed.FeedDriver
import gl.quest.feed.FeedDriver.quest
import gl.quest.prefs.AppPreferences
import gl.quest.profile.ProfileDriver.find
import gl.quest.profile.ProfileDriver.returnResult
import gl.quest.profile.ProfileDriver.tap
import gl.quest.view.activity.EditProfileActivity
import gl.quest.view.activity.LinkedInWebViewActivity
import gl.quest.view.activity.MyProfileActivity
import gl.quest.view.activity.NewNewQuestActivity
import gl.quest.view.activity.QuestDetailsActivity
import gl.quest.view.activity.SettingsActivity
import gl.quest.view.activity.SplashActivity
import gl.quest.view.activity.UserLinkedinSkillsActivity
import gl.quest.view.activity.WelcomeActivity
import gl.quest.view.fragment.MyQuestsFragment
import gl.quest.view.fragment.ProfileMembersFragment
import gl.quest.view.fragment.ProfileQuestsFragment
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.quest.StubInterest
import stub.quest.StubNetwork
import stub.quest.StubPost
import stub.quest.StubTag
import java.io.File

/** My profile from the feed's avatar: my quests' tabs, editing, the avatar, LinkedIn import, settings and sign-out. */
@RunWith(RobolectricTestRunner::class)
class MyProfileTest {
    /**
     * A getter rather than a stored value, so each access reads the backend's store as it stands
     * after the latest `AppDriver.reset`.
     */
    private val store get() = AppDriver.backend.store
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test so that stored users, mails, files and preferences start out empty.
     */
    @Before fun reset() = AppDriver.reset()

    @Test fun theTabsListMyQuestsThoseIAmOnTheTeamOfAndThoseIOfferedHelpFor() {
        val ann = store.addUser("ann@example.com", "secret", "Ann Lee")
        val bob = store.addUser("bob@example.com", "secret", "Bob Ray")
        val draft = quest(ann, "Half a shed", status = "drafted").apply { deadline = null }
        val shed = quest(ann, "Build a shed", "carpentry")
        // The interest has a selected tag, and the Member tab asserts this quest, so a selected
        // interest puts `ann` on the team.
        quest(bob, "Dig a garden", "digging").interested[ann.id] = StubInterest(ann.id, mutableListOf("digging")).apply { selectedTags += "digging" }
        // The interest on the fence has no selected tag, so the fence lands in the Interested tab
        // and never in the Member tab.
        val fence = quest(bob, "Paint a fence", "design").apply { interested[ann.id] = StubInterest(ann.id, mutableListOf("design")) }
        // The other user asks to join `ann`'s published shed, which gives the shed one new join
        // request, shown as the "1" asserted below.
        assertEquals(200, FeedDriver.call(bob, "POST", "quests/${shed.id}/join", """{"tags": ["carpentry"]}"""))

        val profile = ProfileDriver.openMyProfile(ann)
        // Since Ann last read the fence's posts, Bob wrote two and she one.
        synchronized(store) {
            // The lock is held while posts go in, so anyone reading the store under the same lock
            // never sees a partial set. Two posts are by the other user and one is `ann`'s own.
            listOf(bob, bob, ann).forEach { StubPost(store.newId(), fence.id, it.id, "News").also { p -> store.posts[p.id] = p } }
        }
        val mine = page(profile, MyQuestsFragment::class.java)
        // Bob is new on the shed until Ann opens its team review.
        AppDriver.waitFor("my quests") { AppDriver.texts(mine).containsAll(listOf("Half a shed", "Build a shed", "1")) }
        // The draft shows its status though nobody new asked to join.
        assertTrue(app.getString(R.string.draft) in AppDriver.texts(mine))
        // The tab is found by its label on the whole window, because the tabs sit outside the
        // fragments' views.
        tap(profile.window.decorView, "Member")
        val member = page(profile, ProfileQuestsFragment::class.java)
        AppDriver.waitFor("the quests I am on the team of") { "Dig a garden" in AppDriver.texts(member) }
        assertFalse("Paint a fence" in AppDriver.texts(member))
        tap(profile.window.decorView, "Interested")
        AppDriver.waitFor("the quests I offered help for and their new posts") {
            // The badge reads "2" rather than "3", so `ann`'s own post is left out of the new-post
            // count.
            AppDriver.texts(page(profile, ProfileMembersFragment::class.java)).containsAll(listOf("Paint a fence", "2"))
        }

        // An unfinished draft goes on in the create chat, a published quest opens its details.
        tap(mine, "Half a shed")
        // `nextStartedActivity` removes the intent it returns, so each tap must be followed by
        // exactly one read, in the same order as the taps.
        shadowOf(profile).nextStartedActivity.let {
            assertEquals(NewNewQuestActivity::class.java.name, it.component!!.className)
            assertEquals(draft.id, it.getStringExtra("quest_id"))
        }
        tap(mine, "Build a shed")
        shadowOf(profile).nextStartedActivity.let {
            assertEquals(QuestDetailsActivity::class.java.name, it.component!!.className)
            assertEquals(shed.id, it.getStringExtra("id"))
        }

        // Opening the team review on the server is what clears the shed's new-join count.
        assertEquals(200, FeedDriver.call(ann, "GET", "quests/${shed.id}/team-review"))
        // A freshly opened profile is needed because the first one still shows the count it loaded
        // earlier.
        val again = page(ProfileDriver.openMyProfile(ann), MyQuestsFragment::class.java)
        AppDriver.waitFor("my quests again") { "Build a shed" in AppDriver.texts(again) }
        // The "1" is gone, which shows that the count was cleared on the server and not hidden on
        // the device.
        assertFalse("1" in AppDriver.texts(again))
    }

    @Test fun anEditedNameAndSkillAreSavedAndShown() {
        val ann = store.addUser("ann@example.com", "secret", "Ann Lee")
        val profile = ProfileDriver.openMyProfile(ann)
        val edit = openEdit(profile)

        name(edit).setText("Ann Lee-Smith")
        // The pencil button opens the skill picker that `Ui.pickSkill` then drives.
        edit.findViewById<View>(R.id.editProfilePencilImageButton).performClick()
        Ui.pickSkill(edit, "#Graphic Design", "#Illustration")
        // The test waits for the chosen skill to show before saving, so the save includes it.
        AppDriver.waitFor("the chosen skill") { AppDriver.texts(edit.findViewById<View>(R.id.editProfileSkillsFlowLayout)).isNotEmpty() }
        tap(edit.window.decorView, "Save")

        AppDriver.waitFor("the profile saved") { edit.isFinishing }
        // The new name is checked on the stored user, which proves the server saved it and not
        // just the screen.
        assertEquals("Ann Lee-Smith", ann.fullName)
        assertEquals(listOf("Design", "Illustration"), ann.tags.map { it.name })
        // Passes the edit screen's result back to the profile, and only then does the profile show
        // the new name.
        returnResult(edit, profile)
        AppDriver.waitFor("the new name on my profile") { "Ann Lee-Smith" in AppDriver.texts(profile) }
    }

    @Test fun anOverLongOrEmptyNameIsRefusedLeavingUnsavedAsksFirstAndAResetMailCanBeSent() {
        val ann = store.addUser("ann@example.com", "secret", "Ann Lee")
        val edit = openEdit(ProfileDriver.openMyProfile(ann))
        // The reset link needs no save. It only records a mail for the user's address in
        // `store.resetMails`.
        tap(edit.window.decorView, app.getString(R.string.reset_my_password))
        AppDriver.waitFor("the reset mail") { synchronized(store) { store.resetMails == listOf("ann@example.com") } }

        // 31 characters is one over the limit of 30, so the toast text is built from
        // `max_lenth_limit` formatted with 30.
        name(edit).setText("A".repeat(31))
        assertEquals(app.getString(R.string.max_lenth_limit, 30), ShadowToast.getTextOfLatestToast())
        // The server refuses an empty name; the screen says why, then shows the server's message.
        name(edit).setText("")
        tap(edit.window.decorView, "Save")
        AppDriver.waitFor("the refusal") { ShadowToast.showedToast(app.getString(R.string.user_should_have_name)) }
        // The latest toast is the server's own message, and it came after the local message that
        // the wait saw.
        assertEquals("The name cannot be empty", ShadowToast.getTextOfLatestToast())
        name(edit).setText("Ann Lee-Smith")
        // With an unsaved name change, going back opens a confirm dialog instead of closing.
        edit.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).let {
            assertEquals(app.getString(R.string.close), it.getButton(AlertDialog.BUTTON_POSITIVE).text)
            // The positive button, labelled with `R.string.close`, leaves without saving.
            it.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        AppDriver.waitFor("the edit closed") { edit.isFinishing }
        // The stored name is still the original, so leaving through the dialog discards the edit.
        assertEquals("Ann Lee", ann.fullName)
    }

    @Test fun aPictureFromTheGalleryBecomesMyAvatar() {
        // The temporary file holds the decoded PNG bytes, and this file is what the avatar picker
        // will read.
        val photo = File.createTempFile("photo", ".png").apply { writeBytes(Base64.decode(PNG, Base64.DEFAULT)) }
        // The path must be set before the provider is registered and queried, because
        // `Gallery.query` returns whatever `path` holds at that moment.
        Gallery.path = photo.path
        // Registering under the media store authority makes content URIs such as the one returned
        // below resolve to `Gallery`.
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        // The picker needs storage permissions, and without them the pick would not start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val ann = store.addUser("ann@example.com", "secret", "Ann Lee")
        val profile = ProfileDriver.openMyProfile(ann)
        val edit = openEdit(profile)

        (edit.findViewById<View>(R.id.editProfileIconImageView).parent as View).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, 1, 1) }
        val pick = shadowOf(edit).nextStartedActivity
        assertEquals(Intent.ACTION_PICK, pick.action)
        // `Gallery` ignores the URI, so the appended id only needs to form a valid image URI. Any
        // id reads back the one file.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")))
        tap(edit.window.decorView, "Save")

        AppDriver.waitFor("the avatar uploaded") { edit.isFinishing }
        // The last path segment of the stored user's image URL is the key of the uploaded file in
        // `store.files`.
        val file = store.files[ann.imageUrl!!.substringAfterLast('/')]!!
        // The bytes start with the JPEG start-of-image marker, so the app uploads a JPEG
        // re-encoding of the PNG it picked.
        assertEquals(listOf(0xFF, 0xD8), file.bytes.take(2).map { it.toInt() and 0xFF })
    }

    @Test fun skillsImportedFromLinkedInPagesAreConfirmedAndSaved() {
        // `ann` already has Kotlin, and the LinkedIn list below includes it. That is why Kotlin
        // counts as matching and Welding as other.
        val ann = store.addUser("ann@example.com", "secret", "Ann Lee").apply { tags += StubTag("Kotlin"); tags += StubTag("SEO") }
        store.linkedIn["ann-lee"] = listOf("Kotlin", "Welding")
        val profile = ProfileDriver.openMyProfile(ann)
        val edit = openEdit(profile)
        tap(edit.window.decorView, "Import skills from LinkedIn")
        val web = AppDriver.follow(edit, LinkedInWebViewActivity::class.java)
        val webView = web.findViewById<WebView>(R.id.webView)
        val browser = shadowOf(webView)
        assertTrue(browser.lastLoadedUrl.startsWith(AppDriver.backend.url("linkedin/uas/login")))

        // Robolectric's web view loads no pages: the test fetches each page the app asks for from the
        // LinkedIn stand-in and hands its HTML to the app's bridge, as the page's script would.
        fun show(url: String) {
            browser.webViewClient.onPageFinished(webView, url)
            // `use` closes the response after its body is read into a string.
            val html = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body()!!.string() }
            (browser.getJavascriptInterface("HTMLOUT") as LinkedInWebViewActivity.HtmlJsInterface).showHTML(html)
        }
        show(AppDriver.backend.url("linkedin/public-profile/settings/"))
        // After it gets the settings page, the app moves on to the skills page of the profile
        // found there.
        AppDriver.waitFor("the skills page asked for") { browser.lastLoadedUrl.endsWith("localhost:8481/linkedin/in/ann-lee/detail/skills/") }
        // Its first load is a redirect the app skips.
        browser.webViewClient.onPageFinished(webView, AppDriver.backend.url("linkedin/in/ann-lee/detail/skills/"))
        show(AppDriver.backend.url("linkedin/in/ann-lee/detail/skills/"))
        AppDriver.waitFor("the import done") { web.isFinishing }
        // The web screen's result, the imported skills, goes back to the edit screen, which then
        // starts the confirm screen.
        returnResult(web, edit)

        val confirm = AppDriver.follow(edit, UserLinkedinSkillsActivity::class.java)
        assertEquals(listOf("#Kotlin"), AppDriver.texts(confirm.findViewById<View>(R.id.linkedinSkillsMatchingFlowLayout)))
        assertEquals(listOf("#Welding"), AppDriver.texts(confirm.findViewById<View>(R.id.linkedinSkillsOtherFlowLayout)))
        // Only Welding is picked from the other list. Kotlin is already on the profile.
        tap(confirm.findViewById<View>(R.id.linkedinSkillsOtherFlowLayout), "#Welding")
        tap(confirm.window.decorView, "Add")
        returnResult(confirm, edit)
        tap(edit.window.decorView, "Save")

        AppDriver.waitFor("the profile saved") { edit.isFinishing }
        // The new skill is added after the existing ones, and SEO stays even though LinkedIn does
        // not list it.
        assertEquals(listOf("Kotlin", "SEO", "Welding"), ann.tags.map { it.name })
        // Only a skill added by the import is marked with the "linkedin" source.
        assertEquals("linkedin", ann.tags.last().source)
    }

    @Test fun settingsShowTheVersionOpenTermsAndPrivacyAndSignOutLandsOnWelcomeAtTheNextStart() {
        val ann = store.addUser("ann@example.com", "secret", "Ann Lee")
        // `ann` is a member of this network, so settings show it as the network she is signed
        // into.
        store.networks["n1"] = StubNetwork("n1", "Acme Works", "acme.example").apply { members += ann.id }
        val profile = ProfileDriver.openMyProfile(ann)
        shadowOf(profile).clickMenuItem(R.id.profileSettings)
        val settings = AppDriver.follow(profile, SettingsActivity::class.java)
        assertTrue(AppDriver.texts(settings).any { it.startsWith("Version 1.2.19") })
        assertTrue("Signed into network: Acme Works" in AppDriver.texts(settings))

        settings.findViewById<View>(R.id.termsRelativeLayout).performClick()
        // The terms and privacy links are both built from `web_base_url`, with a path added to it.
        assertEquals(app.getString(R.string.web_base_url) + "terms", shadowOf(settings).nextStartedActivity.dataString)
        settings.findViewById<View>(R.id.privacyPoliceRelativeLayout).performClick()
        assertEquals(app.getString(R.string.web_base_url) + "privacy", shadowOf(settings).nextStartedActivity.dataString)

        settings.findViewById<View>(R.id.signOutButton).performClick()
        // Signing out restarts from the splash screen and clears the stored token.
        assertEquals(SplashActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        assertFalse(AppPreferences(app).hasToken())
        val splash = AppDriver.launch(SplashActivity::class.java)
        // The splash decides where to go later rather than at once, so the test waits for it to
        // start something.
        AppDriver.waitFor("the start") { shadowOf(splash).peekNextStartedActivity() != null }
        // With no token left, the next start goes to welcome and not to the feed.
        assertEquals(WelcomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    /**
     * `single()` throws unless the name layout holds exactly one `EditText`.
     */
    private fun name(edit: EditProfileActivity) = find(edit.findViewById<View>(R.id.editProfileNameLay), EditText::class.java).single()

    /**
     * The first fragment of the given type is used, and `view!!` throws if that fragment has no
     * view yet.
     */
    private fun page(profile: MyProfileActivity, type: Class<out Fragment>): View =
            profile.supportFragmentManager.fragments.first { type.isInstance(it) }.view!!

    /** The toolbar's edit item, once the profile has come (the screen hands it over). */
    private fun openEdit(profile: MyProfileActivity): EditProfileActivity {
        shadowOf(profile).clickMenuItem(R.id.profileEdit)
        return AppDriver.follow(profile, EditProfileActivity::class.java)
    }

    /** The device's media store as the avatar picker reads it: one image at [path]. */
    class Gallery : ContentProvider() {
        /**
         * Returning true marks the provider as ready, and no setup is needed.
         */
        override fun onCreate() = true
        /**
         * Every query ignores its URI, projection, selection and order and returns one row, with
         * `path` in the DATA column.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
                MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(path)) }
        override fun getType(uri: Uri) = "image/png"
        /**
         * Writes are never stored: insert returns null, and update and delete report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

        companion object {
            /**
             * This is shared across all `Gallery` instances, so the test must set it before the
             * picker queries.
             */
            var path = ""
        }
    }

    /**
     * `PNG` is decoded with `Base64.DEFAULT` to make the gallery's image file.
     */
    companion object {
        /** A 2x2 green PNG. */
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGPQWGADRAwQCgAcLgQRBcjnrgAAAABJRU5ErkJggg=="
    }
}
