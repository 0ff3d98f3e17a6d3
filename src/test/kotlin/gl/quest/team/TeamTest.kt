/*
 * Drives the owner's side of a quest through real screens under Robolectric: building the team
 * from applicants, inviting people by search or from the card's member strip, dropping a member in
 * review, launching the quest, the member strip's overflow, and a join arriving while the team
 * builder is open. Each test seeds users, quests and interest directly into the store, taps
 * through screens, and checks the store. The owner reaches the builder through the card action,
 * FirstReviewTeamActivity and SelectTeamMembersActivity, which openTeamBuilder wraps, and finished
 * screens hand back results in reverse of their start order.
 */
package gl.quest.team

import android.content.DialogInterface
import android.content.Intent
import android.databinding.DataBindingUtil
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import gl.quest.AppDriver
import gl.quest.R
import gl.quest.databinding.InviteSearchBaseBinding
import gl.quest.databinding.OnboardingFragmentBinding
import gl.quest.feed.FeedDriver
import gl.quest.feed.FeedDriver.quest
import gl.quest.team.TeamDriver.applicant
import gl.quest.team.TeamDriver.click
import gl.quest.team.TeamDriver.next
import gl.quest.team.TeamDriver.openCard
import gl.quest.team.TeamDriver.returnResult
import gl.quest.team.TeamDriver.row
import gl.quest.team.TeamDriver.shown
import gl.quest.team.TeamDriver.user
import gl.quest.view.activity.PeopleActivity
import gl.quest.view.activity.QuestDetailsActivity
import gl.quest.view.activity.QuestLaunchedActivity
import gl.quest.view.activity.invite.InviteSearchActivity
import gl.quest.view.activity.invite.InviteSentActivity
import gl.quest.view.activity.invite.SelectSkillsForInviteActivity
import gl.quest.view.activity.reviewTeam.FirstReviewTeamActivity
import gl.quest.view.activity.reviewTeam.InviteMembersActivity
import gl.quest.view.activity.reviewTeam.ReviewTeamActivity
import gl.quest.view.activity.reviewTeam.RunQuestActivity
import gl.quest.view.activity.reviewTeam.SelectTeamMembersActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TeamTest {
    @Before fun reset() = AppDriver.reset()

    /**
     * Presses the positive button of the dialog shown last, so it has to follow straight after the
     * step that opens the confirmation.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    /** The owner's card: its team action, the first-team screen, the team builder. */
    private fun openTeamBuilder(owner: stub.quest.StubUser): SelectTeamMembersActivity {
        val (main, card) = openCard(owner)
        card.actionButton.performClick()
        val first = AppDriver.follow(main, FirstReviewTeamActivity::class.java)
        first.findViewById<View>(R.id.firstReviewTeamButton).performClick()
        return AppDriver.follow(first, SelectTeamMembersActivity::class.java)
    }

    @Test fun buildTheTeamInviteSomeoneAndRunTheQuest() {
        val bob = user("Bob Ray")
        val (ann, cid, dan) = listOf("Ann Lee", "Cid Fox", "Dan Ho").map { user(it, "carpentry") }
        // Dan is on another quest's team.
        val roof = quest(cid, "Fix a roof", "carpentry")
        applicant(roof, dan, "carpentry")
        roof.interested.getValue(dan.id).selectedTags += "carpentry"
        val shed = quest(bob, "Build a shed", "carpentry", "design")
        // Both apply for carpentry but have no selected tags yet, so neither is a team member
        // until ticked.
        applicant(shed, ann, "carpentry")
        applicant(shed, cid, "carpentry")
        val (main, card) = openCard(bob)
        card.actionButton.performClick()
        val first = AppDriver.follow(main, FirstReviewTeamActivity::class.java)
        first.findViewById<View>(R.id.firstReviewTeamButton).performClick()
        val builder = AppDriver.follow(first, SelectTeamMembersActivity::class.java)
        AppDriver.waitFor("the skills") { shown(builder, "#carpentry") }

        // The skill's applicants: both ticked into the team.
        click(builder, "#carpentry")
        val applicants = AppDriver.follow(builder, InviteMembersActivity::class.java)
        AppDriver.waitFor("the applicants") { shown(applicants, "Cid Fox") }
        listOf("Ann Lee", "Cid Fox").forEach { row(applicants, it).findViewById<CheckBox>(R.id.selectMembersInterestedCheckBox).performClick() }
        // Ticking a checkbox makes the applicant a member for that skill: selectedTags becomes
        // exactly ["carpentry"].
        AppDriver.waitFor("two members") { listOf(ann, cid).all { shed.interested.getValue(it.id).selectedTags == listOf("carpentry") } }

        // Anyone else is found by name and invited for the skill.
        applicants.findViewById<EditText>(R.id.inviteMemberEditText).setText("Dan")
        AppDriver.waitFor("the search") { shown(applicants, "Dan Ho") }
        click(applicants, "Dan Ho")
        // The pause lets the screen's delayed cursor move run before the invite is sent.
        TeamDriver.pause()
        DataBindingUtil.findBinding<OnboardingFragmentBinding>(applicants.findViewById(R.id.inviteMemberEditText))!!.emptyImage.performClick()
        val sent = next(applicants, InviteSentActivity::class.java)
        // The invite is stored under dan's id with the skill whose applicants screen sent it.
        assertEquals(listOf("carpentry"), shed.invited[dan.id])
        assertTrue(AppDriver.texts(sent).any { "Dan Ho" in it })
        // Found again, he shows what he is in and the skill he is invited for here.
        applicants.findViewById<EditText>(R.id.inviteMemberEditText).setText("Dan")
        // The whole text must match: the count comes from his roof membership, the skill from the
        // invite just sent.
        AppDriver.waitFor("Dan's quests") { shown(applicants, "Already in 1 quest.In this one carpentry.") }

        // The review: the team without Cid, then the launch with a kick-off message.
        click(builder, "Review")
        val review = AppDriver.follow(builder, ReviewTeamActivity::class.java)
        AppDriver.waitFor("the team") { shown(review, "Cid Fox") }
        row(review, "Cid Fox").findViewById<CheckBox>(R.id.reviewTeamMemberCheckBox).performClick()
        confirm()
        // Unticking asks for confirmation; only after confirm does his teamMember flag turn false.
        AppDriver.waitFor("Cid out") { !shed.interested.getValue(cid.id).teamMember }
        click(review, "Continue")
        val run = AppDriver.follow(review, RunQuestActivity::class.java)
        click(run, "Yes")
        click(run, "Launch")
        AppDriver.waitFor("the kick-off input") { run.findViewById<EditText>(R.id.onBoardingUserInputEditText) != null }
        val message = run.findViewById<EditText>(R.id.onBoardingUserInputEditText)
        message.setText("We start on Monday")
        // The send control is the last ImageButton under the message input's parent.
        TeamDriver.views(message.parent as View).last { it is ImageButton }.performClick()
        next(run, QuestLaunchedActivity::class.java)
        assertEquals("running", shed.status)
        assertEquals("We start on Monday", shed.kickoffMessage)

        // Results are handed back in reverse start order: run to review, review to builder,
        // builder to first, first to main.
        returnResult(review, run)
        returnResult(builder, review)
        returnResult(first, builder)
        returnResult(main, first)
        // Details are opened fresh with the quest's id in the "id" extra, so they must load the
        // running quest and its kick-off message.
        val details = AppDriver.launch(QuestDetailsActivity::class.java, Intent().putExtra("id", shed.id))
        AppDriver.waitFor("the running quest") { shown(details, "We start on Monday") }
    }

    @Test fun inviteAPersonForChosenSkills() {
        val bob = user("Bob Ray")
        val ann = user("Ann Lee", "design")
        val dan = user("Dan Ho", "design")
        val oliver = user("Oliver Wren", "design")
        // dan and oliver share the design skill but are outside the quest; ann applies for design
        // and so belongs to it.
        val shed = quest(bob, "Build a shed", "carpentry", "design")
        applicant(shed, ann, "design")
        val (main, card) = openCard(bob)

        // The owner's entry at the end of the card's member strip.
        val strip = TeamDriver.views(card.root.findViewById(R.id.mainMembersLay)).first { it is RecyclerView } as RecyclerView
        // Two items here; position 1, the last, is the entry that starts an invite.
        AppDriver.waitFor("the member strip") { strip.adapter?.itemCount == 2 }
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, hence
        // the scroll and idle before the click.
        strip.scrollToPosition(1)
        AppDriver.idle()
        strip.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val skills = AppDriver.follow(main, SelectSkillsForInviteActivity::class.java)
        // Done waits for a chosen skill.
        assertFalse(skills.findViewById<View>(R.id.selectSkillsForInviteDoneButton).isEnabled)
        click(skills, "#design")
        click(skills, "Done")
        val search = AppDriver.follow(skills, InviteSearchActivity::class.java)
        // People with the skills, but not those in the quest.
        AppDriver.waitFor("the people") { shown(search, "Dan Ho") && shown(search, "Oliver Wren") }
        // ann already applied, so the search leaves her out.
        assertTrue(!shown(search, "Ann Lee"))
        // A second pick with a shorter name takes the first one's place.
        click(search, "Oliver Wren")
        TeamDriver.pause()
        click(search, "Dan Ho")
        TeamDriver.pause()
        DataBindingUtil.findBinding<InviteSearchBaseBinding>(search.findViewById(R.id.inviteSearchEditText))!!.backImageView.performClick()
        val sent = next(search, InviteSentActivity::class.java)
        // Only the second pick is invited: dan gets ["design"] and oliver has no entry at all.
        assertEquals(listOf("design"), shed.invited[dan.id])
        assertFalse(oliver.id in shed.invited)
        assertTrue(AppDriver.texts(sent).any { "Dan Ho" in it })
    }

    @Test fun aBigTeamShowsEightFacesAndTheRestOnItsOwnScreen() {
        val bob = user("Bob Ray")
        val shed = quest(bob, "Build a shed", "carpentry")
        (1..8).map { user("Crew$it Member", "carpentry") }.forEach {
            applicant(shed, it, "carpentry")
            shed.interested.getValue(it.id).selectedTags += "carpentry"
        }
        val builder = openTeamBuilder(bob)
        val strip = builder.findViewById<RecyclerView>(R.id.selectTeamMembersRecyclerView)
        // The owner and seven members, then "+1" for the eighth.
        AppDriver.waitFor("the member strip") { strip.adapter?.itemCount == 9 }
        strip.scrollToPosition(8)
        AppDriver.idle()
        strip.findViewHolderForAdapterPosition(8)!!.itemView.performClick()
        val people = AppDriver.follow(builder, PeopleActivity::class.java)
        // The people screen lists all nine: the owner plus the eight members.
        assertEquals(9, people.findViewById<RecyclerView>(R.id.peopleRecyclerView).adapter!!.itemCount)
        assertTrue(shown(people, "Bob Ray"))
    }

    @Test fun someoneJoiningReachesTheOpenTeamBuilder() {
        val bob = user("Bob Ray")
        val shed = quest(bob, "Build a shed", "carpentry", "design")
        // The only applicant is for design, so the carpentry row starts with its no-applicants
        // text shown.
        applicant(shed, user("Cid Fox", "design"), "design")
        val builder = openTeamBuilder(bob)
        AppDriver.waitFor("the skills") { shown(builder, "#carpentry") }
        AppDriver.startLiveUpdates(bob)
        val carpentry = row(builder, "#carpentry")
        assertEquals(View.VISIBLE, carpentry.findViewById<View>(R.id.selectMembersNoInterestedTextView).visibility)

        // The join comes over the API from a new user, not through the UI, so only the live
        // updates can bring it to the open builder.
        assertEquals(200, FeedDriver.call(user("Ann Lee", "carpentry"), "POST", "quests/${shed.id}/join", """{"tags": ["carpentry"]}"""))
        AppDriver.waitFor("Ann counted for carpentry") {
            // The row is looked up again on every poll, since the list may rebind its rows; the
            // counter must be shown and read exactly "1".
            row(builder, "#carpentry").findViewById<TextView>(R.id.selectMembersInterestedCountTextView).let { it.isShown && it.text == "1" }
        }
    }
}
