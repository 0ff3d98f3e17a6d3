package gl.quest.profile

import android.widget.Button
import gl.quest.AppDriver
import gl.quest.R
import gl.quest.custom.TagView
import gl.quest.feed.FeedDriver.quest
import gl.quest.profile.ProfileDriver.find
import gl.quest.view.activity.SkillDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.quest.StubTag

@RunWith(RobolectricTestRunner::class)
class OtherPeopleTest {
    private val store get() = AppDriver.backend.store

    @Before fun reset() = AppDriver.reset()

    @Test fun aSkillShowsItsQuestsAndPeopleAndGoesOnMyProfileAndOff() {
        val ann = store.addUser("ann@example.com", "secret", "Ann Lee")
        val bob = store.addUser("bob@example.com", "secret", "Bob Ray").apply { tags += StubTag("carpentry") }
        quest(bob, "Build a shed", "carpentry", "design")
        quest(bob, "Paint a fence", "design")

        val main = ProfileDriver.openFeed(ann)
        AppDriver.waitFor("the quest's skills") { find(main.window.decorView, TagView::class.java) { it.hashTag?.text == "carpentry" }.isNotEmpty() }
        find(main.window.decorView, TagView::class.java) { it.hashTag?.text == "carpentry" }.first().performClick()
        val skill = AppDriver.follow(main, SkillDetailsActivity::class.java)

        AppDriver.waitFor("the skill's quests and people") { AppDriver.texts(skill).containsAll(listOf("Build a shed", "Bob Ray")) }
        assertTrue("Paint a fence" !in AppDriver.texts(skill))

        fun button() = find(skill.window.decorView, Button::class.java).firstOrNull()
        assertEquals("Add to my profile", button()?.text)
        button()!!.performClick()
        AppDriver.waitFor("the skill on my profile") { button()?.text == "Remove from my profile" }
        assertEquals(listOf("carpentry"), ann.tags.map { it.name })
        println("SKILL " + AppDriver.texts(skill))
        assertTrue("Ann Lee" in AppDriver.texts(skill))

        button()!!.performClick()
        AppDriver.waitFor("the skill off my profile") { button()?.text == "Add to my profile" }
        assertEquals(emptyList<String>(), ann.tags.map { it.name })
        println("SKILL " + AppDriver.texts(skill))
    }
}
