/*
 * Robolectric tests that drive the app against the stub backend held by AppDriver, checking how
 * one user sees other people. The tests seed users, tags and quests straight into the backend
 * store. They then open screens through FeedDriver and ProfileDriver, wait on the texts those
 * screens show, and follow the activities each tap starts. The tests cover a skill page, another
 * person's profile and the Connect screen. AppDriver is reset before each test, so no seeded data
 * carries over between tests.
 */
package gl.quest.profile

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.TextView
import gl.quest.AppDriver
import gl.quest.R
import gl.quest.custom.TagView
import gl.quest.feed.FeedDriver
import gl.quest.feed.FeedDriver.quest
import gl.quest.model.Profile
import gl.quest.profile.ProfileDriver.find
import gl.quest.profile.ProfileDriver.tap
import gl.quest.view.activity.ConnectActivity
import gl.quest.view.activity.UserProfileActivity
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.quest.StubInterest
import stub.quest.StubTag
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OtherPeopleTest {
    /**
     * A getter rather than a stored value, so each use reads whatever backend AppDriver holds at
     * that moment, including after the reset below.
     */
    private val store get() = AppDriver.backend.store

    /**
     * Runs before every test, so users, quests and sign-ins from one test never reach the next.
     */
    @Before fun reset() = AppDriver.reset()

    @Test fun aSkillShowsItsQuestsAndPeopleAndGoesOnMyProfileAndOff() {
        // A profile keeps at least one skill.
        val ann = store.addUser("ann@example.com", "secret", "Ann Lee").apply { tags += StubTag("welding") }
        val bob = store.addUser("bob@example.com", "secret", "Bob Ray").apply { tags += StubTag("carpentry") }
        // Only this quest carries carpentry; the one below has design alone, so it must stay off
        // the carpentry skill page.
        quest(bob, "Build a shed", "carpentry", "design")
        quest(bob, "Paint a fence", "design")

        val skill = ProfileDriver.openSkill(FeedDriver.openFeed(ann), "carpentry")
        AppDriver.waitFor("the skill's quests and people") { AppDriver.texts(skill).containsAll(listOf("Build a shed", "Bob Ray")) }
        assertTrue("Paint a fence" !in AppDriver.texts(skill))

        // Looks the button up afresh on each call, so each wait sees the button the screen holds
        // after the last change rather than a reference taken earlier.
        fun button() = find(skill.window.decorView, Button::class.java).firstOrNull()
        assertEquals("Add to my profile", button()?.text)
        button()!!.performClick()
        AppDriver.waitFor("the skill on my profile") { button()?.text == "Remove from my profile" }
        // The added skill goes after Ann's existing one, giving welding then carpentry.
        assertEquals(listOf("welding", "carpentry"), ann.tags.map { it.name })
        assertTrue("Ann Lee" in AppDriver.texts(skill))

        button()!!.performClick()
        AppDriver.waitFor("the skill off my profile") { button()?.text == "Add to my profile" }
        assertEquals(listOf("welding"), ann.tags.map { it.name })
    }

    @Test fun aPersonWithTheSkillShowsTheirProfileAndQuestsAndConnectCallsAndMails() {
        val ann = store.addUser("ann@example.com", "secret", "Ann Lee")
        val bob = store.addUser("bob@example.com", "secret", "Bob Ray").apply {
            tags += StubTag("carpentry"); tags += StubTag("design")
            phone = "+44 113 496 0000"; location = "Leeds"; position = "Carpenter"; shortDescription = "Builds sheds"
        }
        // More than a page of ten, then Ann's quest that Bob offered carpentry for.
        (1..12).forEach { quest(bob, "Shed $it", "carpentry") }
        // Keyed by Bob's id, this interest records that Bob offered carpentry on Ann's quest, so
        // her quest joins his list: 12 sheds plus this one make 13.
        quest(ann, "Fix a roof", "carpentry").interested[bob.id] = StubInterest(bob.id, mutableListOf("carpentry"))
        // Bob imported his LinkedIn skills on his device, which sent his settings page to the parser.
        store.linkedIn["bob-ray"] = listOf("carpentry")
        // Fetches the stub's settings page as a string; use closes the response once the body is
        // read.
        val page = OkHttpClient().newCall(Request.Builder().url(AppDriver.backend.url("linkedin/public-profile/settings")).build()).execute().use { it.body()!!.string() }
        // Posts that page as a multipart form file part named settings_page, and the stub must
        // answer 200.
        assertEquals(200, FeedDriver.call(bob, "POST", "parse-li-skills-url", body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("settings_page", "settings.html", RequestBody.create(MediaType.parse("text/html"), page)).build()))

        val skill = ProfileDriver.openSkill(FeedDriver.openFeed(ann), "carpentry")
        AppDriver.waitFor("the skill's people") { "Bob Ray" in AppDriver.texts(skill) }
        tap(skill.window.decorView, "Bob Ray")
        val profile = AppDriver.follow(skill, UserProfileActivity::class.java)

        AppDriver.waitFor("Bob's profile") { AppDriver.texts(profile).containsAll(listOf("Bob Ray", "Leeds", "Carpenter", "Builds sheds")) }
        assertEquals(listOf("carpentry", "design"), find(profile.window.decorView, TagView::class.java).map { it.hashTag?.text })
        // Text and icons on the dark header are light.
        val header = find(profile.window.decorView, TextView::class.java) { it.text in listOf("Bob Ray", "Leeds", "Carpenter") }
        // The toolbar's title is the fourth: the loaded name.
        assertEquals("Bob Ray", profile.findViewById<Toolbar>(R.id.toolbar).title)
        // A luminance above 0.5 counts as light; all four matched views must pass.
        assertEquals(4, header.count { Color.luminance(it.currentTextColor) > 0.5f })
        // Reads the toolbar theme's control colour, which tints its icons; if the attribute is
        // absent, getColor falls back to 0, whose luminance is 0, and the check fails.
        val icons = profile.findViewById<Toolbar>(R.id.toolbar).context.obtainStyledAttributes(intArrayOf(R.attr.colorControlNormal))
        assertTrue(Color.luminance(icons.getColor(0, 0)) > 0.5f)

        tap(profile.window.decorView, "Quests")
        val quests = profile.findViewById<RecyclerView>(R.id.userQuestsRecyclerView)
        // 13 items can only be reached after a second page loads on top of the first ten.
        AppDriver.waitFor("both pages of Bob's quests") { quests.adapter?.itemCount == 13 }
        // Ann's own quest, with the skill Bob offers there.
        assertTrue(AppDriver.texts(quests.getChildAt(0)).containsAll(listOf("Fix a roof", "Me", "#carpentry")))

        // Connect ignores a tap within a second of the last one (the first counts from the device's start).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Opens Connect from the profile's menu item; the idle second above lets this tap count.
        shadowOf(profile).clickMenuItem(R.id.userConnect)
        val connect = AppDriver.follow(profile, ConnectActivity::class.java)
        AppDriver.waitFor("Connect's choices") { AppDriver.texts(connect).containsAll(listOf("Call Bob", "Email Bob", "View Bob on LinkedIn")) }
        tap(connect.window.decorView, "Call Bob")
        // nextStartedActivity returns the intent the tap started, so each check reads the newest
        // launch.
        shadowOf(connect).nextStartedActivity.let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            // The number follows "tel:" and a space, and keeps its own spaces exactly as stored.
            assertEquals("tel: +44 113 496 0000", it.data.toString())
        }
        tap(connect.window.decorView, "Email Bob")
        shadowOf(connect).nextStartedActivity.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("mailto:bob@example.com", it.data.toString())
        }
        tap(connect.window.decorView, "View Bob on LinkedIn")
        // The link combines the stub backend's address with the id the parse call stored for Bob.
        assertEquals("https://localhost:8481/linkedin/in/bob-ray", shadowOf(connect).nextStartedActivity.dataString)
    }

    @Test fun connectNamesAPersonByTheFirstWordOfANameThatIsEmptyOrStartsWithASpace() {
        // Connect is launched directly here, so Ann's sign-in is kept first.
        AppDriver.keepSignIn(store.addUser("ann@example.com", "secret", "Ann Lee"))
        fun connect(name: String) = AppDriver.texts(AppDriver.launch(ConnectActivity::class.java,
                Intent().putExtra("profile", Profile().apply { fullName = name })))
        // The leading space is passed over, so the first word is Cy, not empty.
        assertTrue("Email Cy" in connect(" Cy Ng"))
        // With no name at all, the label keeps its trailing space and nothing follows it.
        assertTrue("Email " in connect(""))
    }
}
