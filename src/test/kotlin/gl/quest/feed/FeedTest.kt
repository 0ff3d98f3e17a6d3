/*
 * Checks the feed as a signed-in user sees it: which quests are listed and in what order, paging,
 * seen marking, the empty state with the unseen-notification badge, and where each toolbar control
 * leads. Each test seeds the backend store through AppDriver and FeedDriver, then opens the feed
 * from the splash screen. Loading is asynchronous, so results are polled with waitFor. reset runs
 * before every test so that store contents never carry over.
 */
package gl.quest.feed

import android.view.View
import android.widget.TextView
import gl.quest.AppDriver
import gl.quest.R
import gl.quest.feed.FeedDriver.openFeed
import gl.quest.feed.FeedDriver.quest
import gl.quest.feed.FeedDriver.titles
import gl.quest.view.activity.MyProfileActivity
import gl.quest.view.activity.NewNewQuestActivity
import gl.quest.view.activity.NewSearchActivity
import gl.quest.view.activity.NotificationsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.quest.StubNotification

@RunWith(RobolectricTestRunner::class)
class FeedTest {
    private val store get() = AppDriver.backend.store

    @Before fun reset() = AppDriver.reset()

    /**
     * Seven published quests and five on the first page: Quest 7 down to Quest 3. Swiping to page
     * index 4, the last one, loads the remaining two, for seven in all. The drafted and running
     * quests are never listed.
     */
    @Test fun theFeedShowsThePublishedQuestsNewestFirstAndLoadsMoreAtTheLastPage() {
        val ann = store.addUser("ann@example.com", "secret", "Ann Lee")
        val bob = store.addUser("bob@example.com", "secret", "Bob Ray")
        // first is kept so that its seenBy can be checked at the end; it is the oldest, so it
        // shows last.
        val first = quest(bob, "Quest 1", "design")
        (2..7).forEach { quest(bob, "Quest $it", "design") }
        quest(bob, "A draft", "design", status = "drafted")
        quest(bob, "Running", "design", status = "running")

        val main = openFeed(ann)
        AppDriver.waitFor("the first page") { titles(main).isNotEmpty() }
        assertEquals(listOf("Quest 7", "Quest 6", "Quest 5", "Quest 4", "Quest 3"), titles(main))
        assertTrue(AppDriver.texts(main).containsAll(listOf("Quest 7", "About Quest 7", "Bob Ray")))

        FeedDriver.swipe(main, 4)
        AppDriver.waitFor("the next page") { titles(main).size == 7 }
        assertEquals(listOf("Quest 7", "Quest 6", "Quest 5", "Quest 4", "Quest 3", "Quest 2", "Quest 1"), titles(main))

        // A card that stays in view for two seconds is marked seen.
        FeedDriver.swipe(main, 6)
        // Page index 6 holds Quest 1. The wait passes once the app has reported that card as seen
        // to the backend.
        AppDriver.waitFor("the last quest marked seen") { ann.id in first.seenBy }
    }

    @Test fun withNoQuestsTheFeedSaysSoAndTheBellCountsUnseenNotifications() {
        val ann = store.addUser("ann@example.com", "secret", "Ann Lee")
        // Two notifications have no seenAt and one has a seenAt, so the expected unseen count is
        // 2.
        listOf(null, null, "2020-01-01T00:00:00.000Z").forEach { seen ->
            StubNotification(store.newId(), "quest-joined", ann.id, null, null, null).also {
                it.seenAt = seen
                store.notifications[it.id] = it
            }
        }

        val main = openFeed(ann)
        AppDriver.waitFor("the empty feed") { main.findViewById<View>(R.id.mainNoItems).visibility == View.VISIBLE }
        // The count that the start asks for shows once the bell exists, whichever comes first.
        AppDriver.waitFor("the badge") {
            // The badge view may not exist yet, so a missing view counts as not yet shown.
            main.findViewById<TextView>(R.id.mainNotificationsTextView)?.let { it.isShown && it.text == "2" } ?: false
        }
    }

    @Test fun theToolbarOpensProfileSearchNewQuestAndNotifications() {
        val main = openFeed(store.addUser("ann@example.com", "secret", "Ann Lee"))
        // nextStartedActivity takes the intent off the queue, so each check sees only the screen
        // opened by the tap just before it.
        fun opened() = shadowOf(main).nextStartedActivity.component!!.className

        main.findViewById<View>(R.id.mainIconImageView).performClick()
        assertEquals(MyProfileActivity::class.java.name, opened())
        shadowOf(main).clickMenuItem(R.id.mainSearch)
        assertEquals(NewSearchActivity::class.java.name, opened())
        shadowOf(main).clickMenuItem(R.id.mainAdd)
        assertEquals(NewNewQuestActivity::class.java.name, opened())
        (main.findViewById<View>(R.id.mainNotificationsLay).parent as View).performClick()
        assertEquals(NotificationsActivity::class.java.name, opened())
    }
}
