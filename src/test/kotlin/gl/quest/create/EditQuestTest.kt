/*
 * Checks an owner's edit, delete and finish flows reached from a quest's details, and the refusal
 * of an edit to someone else's quest. Each test adds Ann and makes quests through
 * FeedDriver.quest. It then opens the feed and reaches the details through my profile and my
 * quests with openDetails. Results go back by hand through returnResult, and comeBack replays
 * pause and resume for a screen left underneath. Outcomes are read straight from the quest objects
 * in the store.
 */
package gl.quest.create

import android.app.Activity
import android.app.Instrumentation
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import gl.quest.AppDriver
import gl.quest.R
import gl.quest.create.Ui.click
import gl.quest.create.Ui.pickSkill
import gl.quest.create.Ui.shown
import gl.quest.create.Ui.views
import gl.quest.custom.RemovableTagView
import gl.quest.feed.FeedDriver.openFeed
import gl.quest.feed.FeedDriver.quest
import gl.quest.feed.FeedDriver.titles
import gl.quest.view.activity.MainActivity
import gl.quest.view.activity.MyProfileActivity
import gl.quest.view.activity.QuestDeleteActivity
import gl.quest.view.activity.QuestDeletedActivity
import gl.quest.view.activity.QuestDetailsActivity
import gl.quest.view.activity.QuestEditActivity
import gl.quest.view.activity.QuestFinishActivity
import gl.quest.view.activity.QuestFinishedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stub.quest.StubUser

/** The owner edits, deletes and finishes a quest from its details (feed -> my profile -> my quests). */
@RunWith(RobolectricTestRunner::class)
class EditQuestTest {
    /**
     * A getter, so it reads the store after AppDriver.reset.
     */
    private val store get() = AppDriver.backend.store
    private lateinit var ann: StubUser

    @Before fun reset() {
        AppDriver.reset()
        // Ann is added anew because reset cleared the store.
        ann = store.addUser("ann@example.com", "secret", "Ann Lee")
    }

    @Test fun editTitleAndSkillsThenLeaveAndSave() {
        val quest = quest(ann, "Bird count", "Illustration", "Logo")
        val details = openDetails(openFeed(ann), "Bird count")
        val edit = openEdit(details)
        (views(edit).first { it is EditText && it.hint == "Title" } as EditText).setText("Bird census")
        // A skill goes by its remove icon; another is picked in the tree, after the ones kept.
        (views(edit).first { it is RemovableTagView && it.text == "Logo" } as ViewGroup).getChildAt(2).performClick()
        click(edit, "+ Add more")
        pickSkill(edit, "#Graphic Design", "#Typography")
        AppDriver.waitFor("the picked skill in the form") { shown(edit, "#Typography") }

        // Leaving with unsaved changes asks first; "Save" saves.
        edit.onBackPressed()
        // Here the negative button carries "Save".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppDriver.waitFor("saved") { edit.isFinishing }
        assertEquals("Bird census", quest.title)
        // Logo is gone; Design, the group of the picked skill, and Typography follow the kept
        // Illustration.
        assertEquals(listOf("Illustration", "Design", "Typography"), quest.tags.map { it.name })
        returnResult(edit, details)
        AppDriver.waitFor("the new title on the details") { shown(details, "Bird census") }
    }

    @Test fun deleteClosesTheDetailsAndTheQuestLeavesTheFeed() {
        val quest = quest(ann, "Bird count", "Illustration")
        val main = openFeed(ann)
        val details = openDetails(main, "Bird count")
        assertEquals(listOf("Bird count"), titles(main))
        val edit = openEdit(details)
        click(edit, "Delete quest")
        val confirm = AppDriver.follow(edit, QuestDeleteActivity::class.java)
        click(confirm, "Delete")
        AppDriver.waitFor("deleted") { confirm.isFinishing }
        assertEquals("deleted", quest.status)
        val deleted = AppDriver.follow(confirm, QuestDeletedActivity::class.java)
        returnResult(confirm, edit)
        // Once it has the confirm screen's result, the edit screen holds result code 2.
        assertEquals(2, shadowOf(edit).resultCode)
        click(deleted, "Continue")
        // The Continue button on the deleted screen ends with the details closed.
        AppDriver.waitFor("the details close") { details.isFinishing }

        // No result reaches the feed here; pausing and resuming it is what brings back the
        // up-to-date list.
        comeBack(main)
        AppDriver.waitFor("the feed without it") { titles(main).isEmpty() }
    }

    @Test fun finishClosesTheQuest() {
        val quest = quest(ann, "Bird count", "Illustration", status = "running")
        val main = openFeed(ann)
        val details = openDetails(main, "Bird count")
        AppDriver.waitFor("the finish action") { shown(details, "Finish the quest") }
        click(details, "Finish the quest")
        val finish = AppDriver.follow(details, QuestFinishActivity::class.java)
        click(finish, "Finish")
        // Finishing closes both the finish screen and the details.
        AppDriver.waitFor("finished") { finish.isFinishing && details.isFinishing }
        assertEquals("closed", quest.status)
        AppDriver.follow(finish, QuestFinishedActivity::class.java)

        // Its details show it completed, with no action left.
        val again = openDetails(main, "Bird count")
        // The details are opened afresh from the feed, so they show the stored state.
        AppDriver.waitFor("the quest completed") { shown(again, "Completed") }
        assertFalse(shown(again, "Finish the quest"))
    }

    @Test fun someoneElsesQuestIsRefused() {
        val bob = store.addUser("bob@example.com", "secret", "Bob Ray")
        val quest = quest(bob, "Build a shed", "Logo")
        // Signed in as Ann after Bob's quest exists.
        AppDriver.keepSignIn(ann)
        // Its details offer no edit button; the edit screen opened for it all the same is refused on save.
        val edit = AppDriver.launch(QuestEditActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), QuestEditActivity::class.java).putExtra("quest_id", quest.id))
        AppDriver.waitFor("the form") { shown(edit, "#Logo") }
        (views(edit).first { it is EditText && it.hint == "Title" } as EditText).setText("Ann's shed")
        click(edit, "Save")
        // The save is refused with this toast text and the stored title is unchanged.
        AppDriver.waitFor("refused") { ShadowToast.getTextOfLatestToast() == "not the quest's owner" }
        assertEquals("Build a shed", quest.title)
    }

    /** From the feed: my profile, my quests, the quest. */
    private fun openDetails(main: MainActivity, title: String): QuestDetailsActivity {
        main.findViewById<android.view.View>(R.id.mainIconImageView).performClick()
        val profile = AppDriver.follow(main, MyProfileActivity::class.java)
        AppDriver.waitFor("my quests") { shown(profile, title) }
        click(profile, title)
        val details = AppDriver.follow(profile, QuestDetailsActivity::class.java)
        AppDriver.waitFor("the details") { shown(details, "About $title") }
        return details
    }

    /** The details' edit button (in its toolbar, for the owner). */
    private fun openEdit(details: QuestDetailsActivity): QuestEditActivity {
        // The edit button is the toolbar ImageButton with no content description, which sets it
        // apart from the others there.
        views(details.findViewById<Toolbar>(R.id.toolbar)).first { it is ImageButton && it.contentDescription == null }.performClick()
        val edit = AppDriver.follow(details, QuestEditActivity::class.java)
        AppDriver.waitFor("the quest in the form") { shown(edit, "#Illustration") }
        return edit
    }

    private fun returnResult(from: Activity, to: Activity) =
            shadowOf(to).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)

    /** The user is back on [activity] after the screens on top of it closed. */
    private fun comeBack(activity: Activity) = Instrumentation().run {
        // Instrumentation drives the lifecycle calls directly, with no other activity involved.
        callActivityOnPause(activity)
        callActivityOnResume(activity)
    }
}
