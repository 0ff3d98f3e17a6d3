/*
 * Runs the joining side of a quest end to end under Robolectric: joining from the feed card,
 * choosing skills, accepting or refusing an invitation, and leaving a team. Each test first calls
 * AppDriver.reset. It then seeds users, quests and the quest's interested and invited maps
 * straight into the backend store, taps through real screens, and checks both views and store. A
 * finished screen's result reaches its caller only through returnResult, so each flow keeps the
 * order: tap, follow or next, finish, returnResult, then look at the caller again.
 */
package gl.quest.team

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import gl.quest.AppDriver
import gl.quest.R
import gl.quest.feed.FeedDriver
import gl.quest.feed.FeedDriver.quest
import gl.quest.team.TeamDriver.applicant
import gl.quest.team.TeamDriver.click
import gl.quest.team.TeamDriver.next
import gl.quest.team.TeamDriver.openCard
import gl.quest.team.TeamDriver.returnResult
import gl.quest.team.TeamDriver.shown
import gl.quest.team.TeamDriver.user
import gl.quest.view.activity.JoinQuestActivity
import gl.quest.view.activity.JoinedToQuestActivity
import gl.quest.view.activity.NotificationsActivity
import gl.quest.view.activity.QuestAcceptedActivity
import gl.quest.view.activity.QuestDetailsActivity
import gl.quest.view.activity.QuestRefusedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class JoinQuestTest {
    @Before fun reset() = AppDriver.reset()

    /**
     * The user's single skill, carpentry, is one of the quest's two tags, so pressing Join with no
     * other tap should store exactly that tag as her helpWithTags.
     */
    @Test fun joinForOneSkillFromTheFeed() {
        val ann = user("Ann Lee", "carpentry")
        val shed = quest(user("Bob Ray"), "Build a shed", "carpentry", "design")
        val (main, card) = openCard(ann)
        assertEquals(View.VISIBLE, card.notJoinedContainer.visibility)

        card.notJoinedContainer.performClick()
        val join = AppDriver.follow(main, JoinQuestActivity::class.java)
        // The matching skill comes chosen.
        click(join, "Join")
        // next waits until the join screen has started its follow-up before following it, so the
        // join may complete after the tap rather than inside it.
        val joined = next(join, JoinedToQuestActivity::class.java)
        // getValue throws when the user has no entry in interested, so this line also fails if the
        // join never reached the store.
        assertEquals(listOf("carpentry"), shed.interested.getValue(ann.id).helpWithTags)
        assertTrue(AppDriver.texts(joined).any { "Bob Ray" in it })

        // Back on the card, the quest's own screen opens and shows the user among the interested.
        returnResult(main, join)
        val details = AppDriver.follow(main, QuestDetailsActivity::class.java)
        AppDriver.waitFor("the quest") { shown(details, "Build a shed") }
        val shownCard = TeamDriver.card(details)
        // Once the user is interested, the join offer is gone and the card's action reads Leave.
        assertEquals(View.GONE, shownCard.notJoinedContainer.visibility)
        assertEquals("Leave", shownCard.actionButton.text.toString())
    }

    /**
     * Join stays enabled only while at least one of the quest's skills is chosen; tapping the
     * preselected carpentry leaves none chosen.
     */
    @Test fun joiningWithNoSkillChosenIsNotOffered() {
        val ann = user("Ann Lee", "carpentry")
        val shed = quest(user("Bob Ray"), "Build a shed", "carpentry", "design")
        val (main, card) = openCard(ann)
        card.notJoinedContainer.performClick()
        val join = AppDriver.follow(main, JoinQuestActivity::class.java)
        val button = TeamDriver.views(join.window.decorView).first { it is Button && it.text == "Join" }
        assertTrue(button.isEnabled)

        click(join, "#carpentry")
        assertFalse("no skill chosen: no join", button.isEnabled)
        click(join, "#design")
        assertTrue("another skill of the quest will do", button.isEnabled)
        click(join, "Join")
        next(join, JoinedToQuestActivity::class.java)
        // Only design is stored: the saved list is the selection at the moment of Join, not the
        // skills the user has.
        assertEquals(listOf("design"), shed.interested.getValue(ann.id).helpWithTags)
    }

    @Test fun acceptAnInvitationFromItsNotification() {
        val ann = user("Ann Lee", "design")
        val bob = user("Bob Ray")
        val shed = quest(bob, "Build a shed", "carpentry", "design")
        // The invite is made over the API as the owner; the body names the user and the one tag
        // she is invited for, and 200 means the route accepted it.
        assertEquals(200, FeedDriver.call(bob, "POST", "quests/${shed.id}/invite", """{"userId": "${ann.id}", "tags": ["design"]}"""))
        val main = FeedDriver.openFeed(ann)
        AppDriver.waitFor("the bell") { main.findViewById<View>(R.id.mainNotificationsLay) != null }
        (main.findViewById<View>(R.id.mainNotificationsLay).parent as View).performClick()
        val notifications = AppDriver.follow(main, NotificationsActivity::class.java)
        val list = notifications.findViewById<RecyclerView>(R.id.notificationsRecyclerView)
        AppDriver.waitFor("the invitation") { list.childCount == 1 }

        // A valid invitation opens its quest.
        list.getChildAt(0).performClick()
        val details = next(notifications, QuestDetailsActivity::class.java)
        AppDriver.waitFor("the invitation on the quest") { shown(details, "Accept") }
        click(details, "Accept")
        val accept = AppDriver.follow(details, JoinQuestActivity::class.java)
        click(accept, "Join")
        val accepted = next(accept, QuestAcceptedActivity::class.java)
        assertTrue(AppDriver.texts(accepted).any { "Bob Ray" in it })
        // Accepting stores the tag as selectedTags, where a plain join fills helpWithTags, and it
        // clears the invitation, so invited ends empty.
        assertEquals(listOf("design"), shed.interested.getValue(ann.id).selectedTags)
        assertTrue(shed.invited.isEmpty())

        returnResult(details, accept)
        // Both conditions are polled together because details refresh only after the accept
        // screen's result arrives.
        AppDriver.waitFor("the quest as a member sees it") { !shown(details, "Accept") && shown(details, "Leave") }
    }

    @Test fun refuseAnInvitation() {
        val ann = user("Ann Lee", "design")
        val shed = quest(user("Bob Ray"), "Build a shed", "carpentry", "design")
        // The invitation goes straight into invited with no API call, so the card opens already
        // offering Refuse.
        shed.invited[ann.id] = mutableListOf("design")
        val (main, card) = openCard(ann)

        click(main, "Refuse")
        val refused = next(main, QuestRefusedActivity::class.java)
        assertTrue(shed.invited.isEmpty())
        assertTrue(AppDriver.texts(refused).any { "Bob Ray" in it })
        refused.findViewById<View>(R.id.questRefusedContinueButton).performClick()
        returnResult(main, refused)
        assertFalse(shown(main, "Accept"))
        assertEquals(View.VISIBLE, card.notJoinedContainer.visibility)
    }

    @Test fun leaveAQuestAsATeamMember() {
        val ann = user("Ann Lee", "design")
        val shed = quest(user("Bob Ray"), "Build a shed", "carpentry", "design")
        // applicant plus a selected tag makes the user a team member before the card opens.
        applicant(shed, ann, "design")
        shed.interested.getValue(ann.id).selectedTags += "design"
        val (_, card) = openCard(ann)

        card.actionButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.waitFor("the join offer again") { card.notJoinedContainer.visibility == View.VISIBLE }
        // Leaving removes the user's whole entry from interested, not just her selected tags.
        assertFalse(ann.id in shed.interested)
        assertFalse(card.actionButton.isShown && card.actionButton.text == "Leave")
    }
}
