/*
 * Checks that changes another user makes over the REST API reach a feed that is already open. The
 * changes are a newly published quest, an edited quest, a deleted quest, a new notification and a
 * profile change. Each test opens the feed and waits for its first load before starting live
 * updates. Anything that shows up afterwards can therefore only have come through them.
 */
package gl.quest.feed

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.widget.TextView
import gl.quest.AppDriver
import gl.quest.R
import gl.quest.feed.FeedDriver.call
import gl.quest.feed.FeedDriver.openFeed
import gl.quest.feed.FeedDriver.quest
import gl.quest.feed.FeedDriver.titles
import gl.quest.profile.UserSession
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Changes made by others through the stand-in's REST API reach the open feed over the socket. */
@RunWith(RobolectricTestRunner::class)
class LiveUpdatesTest {
    private val store get() = AppDriver.backend.store

    @Before fun reset() = AppDriver.reset()

    @Test fun aQuestPublishedByAnotherUserReachesTheOpenFeed() {
        val ann = store.addUser("ann@example.com", "secret", "Ann Lee")
        val bob = store.addUser("bob@example.com", "secret", "Bob Ray")
        quest(bob, "Old quest", "design")
        val main = openFeed(ann)
        AppDriver.waitFor("the feed") { titles(main) == listOf("Old quest") }
        AppDriver.startLiveUpdates(ann)
        // The app starts the service again on each return to the foreground; events still come once.
        AppDriver.liveUpdates!!.startCommand(0, 2)

        // The quest is stored as a draft, so publishing it is the change that has to travel.
        val draft = quest(bob, "New quest", "kotlin", status = "drafted")
        assertEquals(200, call(bob, "POST", "quests/${draft.id}/publish"))
        // Newest first puts the just-published quest ahead of the old one.
        AppDriver.waitFor("the new quest first in the feed") { titles(main) == listOf("New quest", "Old quest") }
    }

    @Test fun anEditedQuestChangesInTheFeedAndADeletedOneLeavesIt() {
        val ann = store.addUser("ann@example.com", "secret", "Ann Lee")
        val bob = store.addUser("bob@example.com", "secret", "Bob Ray")
        val kept = quest(bob, "Kept", "design")
        val gone = quest(bob, "Gone", "design")
        val main = openFeed(ann)
        AppDriver.waitFor("the feed") { titles(main) == listOf("Gone", "Kept") }
        AppDriver.startLiveUpdates(ann)

        assertEquals(200, call(bob, "PUT", "quests/${kept.id}", """{"title": "Kept and renamed"}"""))
        AppDriver.waitFor("the new title on its card") { "Kept and renamed" in AppDriver.texts(main) }

        // The quest on screen goes after the user has read why.
        assertEquals(200, call(bob, "DELETE", "quests/${gone.id}"))
        // The dialog is polled for; the deleted quest stays in the list until the positive button
        // is pressed.
        AppDriver.waitFor("the deleted-quest dialog") { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.waitFor("the feed without it") { titles(main) == listOf("Kept") }
    }

    @Test fun aNewNotificationReachesTheOpenFeedsBellAndAProfileChangedElsewhereTheSession() {
        val ann = store.addUser("ann@example.com", "secret", "Ann Lee")
        val bob = store.addUser("bob@example.com", "secret", "Bob Ray")
        val shed = quest(bob, "Build a shed", "design")
        val main = openFeed(ann)
        // The bell is waited for as well, because the badge is looked up once afterwards and then
        // only read.
        AppDriver.waitFor("the feed and its bell") { titles(main).size == 1 && main.findViewById<TextView>(R.id.mainNotificationsTextView) != null }
        AppDriver.startLiveUpdates(ann)

        assertEquals(200, call(bob, "POST", "quests/${shed.id}/invite", """{"userId": "${ann.id}", "tags": ["design"]}"""))
        val badge = main.findViewById<TextView>(R.id.mainNotificationsTextView)
        // The same badge view is polled for both visibility and text; a count of 1 comes from the
        // single invitation.
        AppDriver.waitFor("the bell counting the invitation") { badge.isShown && badge.text == "1" }

        // The signed-in user changes their own profile from another device, and UserSession takes
        // the new name without the screen being reopened.
        assertEquals(200, call(ann, "PUT", "profile", """{"fullName": "Ann Lee-Smith"}"""))
        AppDriver.waitFor("the new name in the session") { UserSession.profile.fullName == "Ann Lee-Smith" }
    }
}
