/*
 * Checks that a web link to a quest opens its details. The system resolves the link to
 * MainActivity through the manifest, and MainActivity forwards to QuestDetailsActivity. The
 * details show the quest's title, description, tags and owner's name.
 */
package gl.quest.feed

import android.content.Intent
import android.net.Uri
import gl.quest.AppDriver
import gl.quest.feed.FeedDriver.quest
import gl.quest.view.activity.MainActivity
import gl.quest.view.activity.QuestDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class QuestDetailsTest {
    private val store get() = AppDriver.backend.store

    @Before fun reset() = AppDriver.reset()

    @Test fun aLinkToAQuestOpensItsDetails() {
        val ann = store.addUser("ann@example.com", "secret", "Ann Lee")
        val bob = store.addUser("bob@example.com", "secret", "Bob Ray")
        val shed = quest(bob, "Build a shed", "carpentry", "design")
        AppDriver.keepSignIn(ann)

        // The link opens the app's MainActivity (its intent filter), which opens the quest.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost/quests/${shed.id}/detail"))
        // resolveActivity goes through the app's declared intent filters, so this step checks the
        // manifest as well as the routing.
        val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)
        assertEquals(MainActivity::class.java.name, target?.activityInfo?.name)
        // The resolved component is set on the intent before launch, so the same intent, carrying
        // the quest's link as data, reaches MainActivity.
        val main = AppDriver.launch(MainActivity::class.java, link.setClassName(target!!.activityInfo.packageName, target.activityInfo.name))
        val details = AppDriver.follow(main, QuestDetailsActivity::class.java)

        AppDriver.waitFor("the quest") { "Build a shed" in AppDriver.texts(details) }
        // Each tag shows with a leading hash sign.
        assertTrue(AppDriver.texts(details).containsAll(listOf("About Build a shed", "#carpentry", "#design", "Bob Ray")))
    }
}
