/*
 * Walks the notification list reached from the feed's bell. It covers how the rows read, what
 * tapping a row opens, seen marking for one row and for all, and what happens with a deleted
 * quest, post, invitation or account. openNotifications is the shared entry point, and list and
 * latestDialogMessage read the screen afterwards. Notifications come either from REST calls made
 * as another user or straight from notify on the backend.
 */
package gl.quest.notifications

import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import gl.quest.AppDriver
import gl.quest.R
import gl.quest.feed.FeedDriver.call
import gl.quest.feed.FeedDriver.openFeed
import gl.quest.feed.FeedDriver.quest
import gl.quest.view.activity.MainActivity
import gl.quest.view.activity.NotificationsActivity
import gl.quest.view.activity.QuestDetailsActivity
import gl.quest.view.activity.SplashActivity
import gl.quest.view.activity.WelcomeActivity
import gl.quest.profile.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.quest.StubInterest
import stub.quest.StubNetwork
import stub.quest.StubPost
import stub.quest.notify

/** The notification list, reached from the feed's bell. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val store get() = AppDriver.backend.store

    @Before fun reset() = AppDriver.reset()

    /**
     * Waits for the bell, opens the list, then waits until it shows exactly rows children. Any
     * other count keeps waiting, so callers must know how many rows their seeded data makes.
     */
    private fun openNotifications(main: MainActivity, rows: Int): NotificationsActivity {
        AppDriver.waitFor("the bell") { main.findViewById<View>(R.id.mainNotificationsLay) != null }
        (main.findViewById<View>(R.id.mainNotificationsLay).parent as View).performClick()
        val screen = AppDriver.follow(main, NotificationsActivity::class.java)
        AppDriver.waitFor("$rows notifications") { list(screen).childCount == rows }
        return screen
    }

    private fun list(screen: NotificationsActivity) = screen.findViewById<RecyclerView>(R.id.notificationsRecyclerView)

    /**
     * The message text of the newest dialog, or null when there is none or it is not an
     * AlertDialog.
     */
    private fun latestDialogMessage() =
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test fun aLikeByAnotherUserGivesTheOwnerANotificationThatOpensTheQuest() {
        val ann = store.addUser("ann@example.com", "secret", "Ann Lee")
        val bob = store.addUser("bob@example.com", "secret", "Bob Ray")
        val shed = quest(ann, "Build a shed", "design")
        val post = StubPost(store.newId(), shed.id, ann.id, "Wood is here").also { store.posts[it.id] = it }
        val main = openFeed(ann)
        AppDriver.waitFor("the bell") { main.findViewById<View>(R.id.mainNotificationsTextView) != null }
        AppDriver.startLiveUpdates(ann)

        // The like is made over REST by another user, so the owner's notification arrives only
        // through live updates.
        assertEquals(200, call(bob, "POST", "posts/${post.id}/like"))
        val badge = main.findViewById<TextView>(R.id.mainNotificationsTextView)
        AppDriver.waitFor("the bell counting the like") { badge.isShown && badge.text == "1" }

        val screen = openNotifications(main, 1)
        // Only texts that mention the liker are kept, so the row's other labels do not affect the
        // check.
        assertEquals(listOf("Bob Ray liked your post in Build a shed"), AppDriver.texts(screen).filter { "Bob Ray" in it })
        list(screen).getChildAt(0).performClick()
        AppDriver.waitFor("its quest opened") { shadowOf(screen).peekNextStartedActivity() != null }
        val details = AppDriver.follow(screen, QuestDetailsActivity::class.java)
        AppDriver.waitFor("the quest") { "Build a shed" in AppDriver.texts(details) }
    }

    @Test fun openingANewNotificationMarksItSeenThenOpensItsQuestAndMarkAllSeesTheRest() {
        val ann = store.addUser("ann@example.com", "secret", "Ann Lee")
        val bob = store.addUser("bob@example.com", "secret", "Bob Ray")
        val shed = quest(ann, "Build a shed", "design")
        // notify returns the stored notification, so its seenAt can be read after the app marks
        // it.
        val joined = AppDriver.backend.notify(ann.id, "quest-joined", shed, by = bob)
        val left = AppDriver.backend.notify(ann.id, "quest-member-left", shed, by = bob)
        val screen = openNotifications(openFeed(ann), 2)

        // Newest first: the join is the second row.
        list(screen).getChildAt(1).performClick()
        AppDriver.waitFor("its quest opened") { shadowOf(screen).peekNextStartedActivity() != null }
        AppDriver.follow(screen, QuestDetailsActivity::class.java)
        // Opening the row marked only that notification seen; the other one stays unseen until
        // mark-all.
        assertNotNull(joined.seenAt)
        assertNull(left.seenAt)

        screen.findViewById<View>(R.id.notificationsMarkLay).performClick()
        AppDriver.waitFor("all marked seen") { left.seenAt != null && !screen.presenter!!.allRead }
    }

    @Test fun aSecondJoinGroupsTheFirstAndADeletedQuestSaysSoAndNoLongerOpens() {
        val ann = store.addUser("ann@example.com", "secret", "Ann Lee")
        val bob = store.addUser("bob@example.com", "secret", "Bob Ray")
        val cid = store.addUser("cid@example.com", "secret", "Cid Fox")
        // An embedded user's network comes as its id.
        store.networks["n1"] = StubNetwork("n1", "Acme Works").apply { members += cid.id }
        val shed = quest(ann, "Build a shed", "design")
        // The other user's quest lists the signed-in user as interested with design, so deleting
        // it notifies them.
        val fence = quest(bob, "Paint a fence", "design").apply { interested[ann.id] = StubInterest(ann.id, mutableListOf("design")) }
        // Two joins on the owner's quest are expected to read as one grouped row, which leaves two
        // rows in all.
        listOf(bob, cid).forEach { assertEquals(200, call(it, "POST", "quests/${shed.id}/join", """{"tags": ["design"]}""")) }
        assertEquals(200, call(bob, "DELETE", "quests/${fence.id}"))
        val screen = openNotifications(openFeed(ann), 2)

        // The deletion is the newest and comes first; the two joins read as a single row.
        assertEquals(listOf("Paint a fence was deleted", "New people want to help with Build a shed"),
                AppDriver.texts(list(screen)).filter { "Paint" in it || "shed" in it })
        list(screen).getChildAt(0).performClick()
        AppDriver.waitFor("its quest opened") { shadowOf(screen).peekNextStartedActivity() != null }
        val details = AppDriver.follow(screen, QuestDetailsActivity::class.java)
        // The deleted quest's row still opens the details screen, which then reports the quest as
        // not found in a toast.
        AppDriver.waitFor("the quest not found") { ShadowToast.showedToast("quest ${fence.id} not found") }
        // The details screen stays open after the toast.
        assertTrue(details.window.decorView.isShown)
    }

    @Test fun aNotificationOfADeletedPostOrOfAWithdrawnInvitationSaysSo() {
        val ann = store.addUser("ann@example.com", "secret", "Ann Lee")
        val bob = store.addUser("bob@example.com", "secret", "Bob Ray")
        val shed = quest(bob, "Build a shed", "design")
        // The post is stored already marked deleted, so the like notification points at a post
        // that no longer shows.
        val gone = StubPost(store.newId(), shed.id, ann.id, "Gone").also { it.status = "deleted"; store.posts[it.id] = it }
        AppDriver.backend.notify(ann.id, "like", shed, gone, bob)
        // This invitation exists only as a notification and not on the quest; the app is expected
        // to report it as invalid.
        AppDriver.backend.notify(ann.id, "quest-invitation", shed, by = bob)
        val screen = openNotifications(openFeed(ann), 2)

        // Newest first: row 0 is the invitation and row 1 is the like.
        list(screen).getChildAt(0).performClick()
        AppDriver.waitFor("the invitation dialog") { latestDialogMessage() == screen.getString(R.string.invitation_invalid) }
        (ShadowDialog.getLatestDialog() as AlertDialog).dismiss()
        list(screen).getChildAt(1).performClick()
        AppDriver.waitFor("the deleted-post dialog") { latestDialogMessage() == screen.getString(R.string.post_has_been_deleted) }
    }

    @Test fun whenTheAccountHasBeenDeletedTheAppSignsOutAndStartsAgain() {
        val ann = store.addUser("ann@example.com", "secret", "Ann Lee")
        // Deleted on the backend; the sign-in service still signs her in.
        ann.status = "deleted"
        val main = openFeed(ann)
        // With the account deleted, the app is expected to restart at the splash screen, which
        // then goes on to the welcome screen.
        AppDriver.waitFor("the restart") { shadowOf(main).peekNextStartedActivity() != null }
        val splash = AppDriver.follow(main, SplashActivity::class.java)
        assertTrue(ShadowToast.showedToast(main.getString(R.string.user_was_removed)))
        // Signing out leaves the stored token empty.
        assertEquals("", UserSession.getToken())
        AppDriver.follow(splash, WelcomeActivity::class.java)
    }
}
