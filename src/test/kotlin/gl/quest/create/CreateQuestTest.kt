/*
 * Walks the quest creation chat end to end with Robolectric and the shared backend. Each test
 * signs in ahead of time and opens NewNewQuestActivity, from the feed or with a quest_id. It
 * answers the chat's prompts through the input field, the skill tree and the date picker. The
 * input is recognised by its n/max counter, so each step waits for the prompt with the right
 * limit. Activity results are handed on by hand with receiveResult, and Gallery answers the image
 * picker's media store queries from a static path list set before it is registered.
 */
package gl.quest.create

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageButton
import gl.quest.AppDriver
import gl.quest.create.Ui.click
import gl.quest.create.Ui.dialogButton
import gl.quest.create.Ui.pickSkill
import gl.quest.create.Ui.shown
import gl.quest.create.Ui.views
import gl.quest.R
import gl.quest.model.ImagePickerModel
import gl.quest.view.activity.ImagePickerActivity
import gl.quest.view.activity.MainActivity
import gl.quest.view.activity.NewNewQuestActivity
import gl.quest.view.activity.QuestPublishActivity
import gl.quest.view.activity.QuestPublishedActivity
import gl.quest.view.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.quest.StubQuest
import stub.quest.StubTag
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CreateQuestTest {
    /**
     * A getter, so after AppDriver.reset it reads the store as it is now.
     */
    private val store get() = AppDriver.backend.store

    /**
     * Runs before each test, because the backend and session are shared.
     */
    @Before fun reset() = AppDriver.reset()

    @Test fun createInChatAndPublishWithCover() {
        val (main, chat) = openAdd()
        val title = input(chat, 80)
        // 100 characters go in and the field keeps 80.
        title.setText("x".repeat(100))
        assertEquals("the title is cut at 80", 80, title.text.length)
        // An empty send is tried first and must not create a quest.
        send(chat, 80, "")
        AppDriver.idle()
        assertEquals("an empty title is refused", 0, store.quests.size)

        send(chat, 80, "Garden planner")
        send(chat, 500, "An Android app that plans a garden.")
        // analyze-text suggests Android (from the text); Illustration is picked in the tree.
        pickSkill(chat, "#Graphic Design", "#Illustration")

        // Ten days ahead, past the tomorrow minimum that deadlineBeforeTomorrowIsRefused checks.
        val deadline = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 10) }
        pickDeadline(chat, deadline)
        AppDriver.waitFor("done dialog") { shown(chat, "Publish") }
        click(chat, "Publish")

        // peek rather than next, so that follow can still take the intent off the queue.
        AppDriver.waitFor("publish screen") { shadowOf(chat).peekNextStartedActivity() != null }
        val review = AppDriver.follow(chat, QuestPublishActivity::class.java)
        // single fails if the chat created more than one quest.
        val quest = store.quests.values.single()
        // Picking a skill also tags its group (the tab is marked by it).
        assertEquals(listOf("Android", "Design", "Illustration"), quest.tags.map { it.name })
        // Until the review screen publishes, the quest stays a draft.
        assertEquals("drafted", quest.status)

        // A cover from the gallery.
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "garden.png").apply {
            writeBytes(android.util.Base64.decode(PNG, 0))
        }
        // The picker will list this one path, read through Gallery.
        mediaStore(photo.path)
        // Storage permissions are granted before the picker opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(review, "Change cover")
        val picker = AppDriver.follow(review, ImagePickerActivity::class.java)
        val grid = picker.findViewById<RecyclerView>(R.id.pickerRecyclerView)
        grid.findViewHolderForAdapterPosition(grid.adapter!!.itemCount - 1)!!.itemView.performClick() // after the camera and bundled images
        click(picker, "Done")
        // The picker's result reaches the review screen by hand, together with the intent that
        // started it.
        shadowOf(review).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        click(review, "Publish")
        AppDriver.waitFor("published") { review.isFinishing }
        val published = AppDriver.follow(review, QuestPublishedActivity::class.java)
        assertTrue("Quest published" in AppDriver.texts(published))
        assertEquals("published", quest.status)
        // The cover url is built from the key of the one stored file, so exactly one upload must
        // have happened.
        assertEquals(AppDriver.backend.url("files/" + store.files.keys.single()), quest.coverUrl)

        // The chat passes the result on to the feed, which reloads and shows the quest.
        shadowOf(chat).receiveResult(review.intent, shadowOf(review).resultCode, shadowOf(review).resultIntent)
        // The chat passes on its own result, so the feed gets it only after the chat has received
        // the review's.
        shadowOf(main).receiveResult(chat.intent, shadowOf(chat).resultCode, shadowOf(chat).resultIntent)
        AppDriver.waitFor("quest in the feed") { AppDriver.texts(main).contains("Garden planner") }
    }

    @Test fun keepDraftThenContinueAndDeleteIt() {
        val (main, chat) = openAdd()
        send(chat, 80, "Bird count")
        // Waiting for the 500 prompt confirms the title was accepted before leaving.
        input(chat, 500)
        chat.onBackPressed()
        dialogButton(DialogInterface.BUTTON_NEUTRAL) // "Save": kept as a draft
        AppDriver.waitFor("draft kept") { chat.isFinishing }
        val quest = store.quests.values.single()
        assertEquals("drafted", quest.status)

        // "add" again offers the unfinished draft, and continues it where it stopped.
        shadowOf(main).clickMenuItem(R.id.mainAdd)
        val again = AppDriver.follow(main, NewNewQuestActivity::class.java)
        AppDriver.waitFor("draft offered") { shown(again, "Continue the draft") }
        click(again, "Continue the draft")
        send(again, 500, "Counting birds in the park.")
        // The description lands in the same draft rather than a new quest, which the size check
        // confirms.
        AppDriver.waitFor("description saved") { quest.description == "Counting birds in the park." }
        assertEquals(1, store.quests.size)

        again.onBackPressed()
        dialogButton(DialogInterface.BUTTON_POSITIVE) // "Delete"
        AppDriver.waitFor("draft deleted") { again.isFinishing }
        // Deleting marks the quest "deleted"; it stays in the store.
        assertEquals("deleted", quest.status)
    }

    @Test fun deadlineBeforeTomorrowIsRefused() {
        val user = store.addUser("ann@example.com", "secret", "Ann Lee")
        AppDriver.keepSignIn(user)
        // The draft goes straight into the store with a title, description and skill but no
        // deadline, so the chat opens on the deadline step.
        val quest = StubQuest(store.newId(), user.id, "Bird count").apply {
            description = "Counting birds in the park."
            tags += StubTag("Illustration")
            store.quests[id] = this
        }
        // As "my quests" opens a draft that lacks its deadline.
        val chat = AppDriver.launch(NewNewQuestActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), NewNewQuestActivity::class.java).putExtra("quest_id", quest.id))
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        // Yesterday is picked; the chat is expected to show tomorrow instead, in MM/dd/yyyy form.
        pickDeadline(chat, yesterday)
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        AppDriver.waitFor("deadline in the chat") { shown(chat, SimpleDateFormat("MM/dd/yyyy").format(tomorrow.time)) }
    }

    @Test fun aKeptDeadlineConfirmedUnchangedStays() {
        val user = store.addUser("ann@example.com", "secret", "Ann Lee")
        AppDriver.keepSignIn(user)
        val inTenDays = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 10) }
        val quest = StubQuest(store.newId(), user.id, "Bird count").apply {
            description = "Counting birds in the park."
            tags += StubTag("Illustration")
            // Stored as noon UTC on the day ten days ahead.
            deadline = SimpleDateFormat("yyyy-MM-dd'T'12:00:00.000'Z'").format(inTenDays.time)
            store.quests[id] = this
        }
        val chat = AppDriver.launch(NewNewQuestActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), NewNewQuestActivity::class.java).putExtra("quest_id", quest.id))
        // Tapping the kept deadline opens the picker on that day; confirming it unchanged keeps it.
        val kept = SimpleDateFormat("dd.MM.yyyy").format(inTenDays.time)
        // The kept deadline shows as dd.MM.yyyy; once confirmed it shows as MM/dd/yyyy.
        AppDriver.waitFor("the kept deadline") { shown(chat, kept) }
        click(chat, kept)
        AppDriver.waitFor("date picker") { chat.findViewById<View>(R.id.onBoardingDP) != null }
        // Confirms without changing the date the picker opened on.
        chat.findViewById<View>(R.id.onBoardingDPButton).performClick()
        AppDriver.waitFor("deadline in the chat") { shown(chat, SimpleDateFormat("MM/dd/yyyy").format(inTenDays.time)) }
    }

    @Test fun cameraShotIsPickedAsCover() {
        // No images, so the camera item is at position 0 of the grid.
        mediaStore()
        // Registers a camera activity so the capture intent resolves.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } })
        val picker = AppDriver.launch(ImagePickerActivity::class.java)
        picker.findViewById<RecyclerView>(R.id.pickerRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val capture = shadowOf(picker).nextStartedActivity
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // The camera returns an empty intent; the path checked next is the row Gallery.insert
        // added.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, Intent())
        assertEquals("/sdcard/DCIM/shot.jpg", shadowOf(picker).resultIntent.getParcelableExtra<ImagePickerModel>("cover")!!.uri)
    }

    /** Signs in, starts the app and opens "add" from the feed's toolbar. */
    private fun openAdd(): Pair<MainActivity, NewNewQuestActivity> {
        val user = store.addUser("ann@example.com", "secret", "Ann Lee")
        AppDriver.keepSignIn(user)
        val splash = AppDriver.launch(SplashActivity::class.java)
        // The splash starts the next screen once it has handled the kept sign-in.
        AppDriver.waitFor("main") { shadowOf(splash).peekNextStartedActivity() != null }
        val main = AppDriver.follow(splash, MainActivity::class.java)
        shadowOf(main).clickMenuItem(R.id.mainAdd)
        return main to AppDriver.follow(main, NewNewQuestActivity::class.java)
    }

    /** The chat's input field once it asks for text of at most [max] characters (its counter shows n/max). */
    private fun input(chat: Activity, max: Int): EditText {
        // The counter ends in "/max", for example "/80" for the title and "/500" for the
        // description.
        AppDriver.waitFor("input for $max") { AppDriver.texts(chat).any { it.endsWith("/$max") } }
        return chat.findViewById(R.id.onBoardingUserInputEditText)
    }

    /** Types into the chat and taps its send button. */
    private fun send(chat: Activity, max: Int, text: String) {
        val field = input(chat, max)
        field.setText(text)
        // The send button is taken as the last ImageButton among the field's siblings.
        views(field.parent as View).last { it is ImageButton }.performClick()
    }

    private fun pickDeadline(chat: Activity, day: Calendar) {
        AppDriver.waitFor("date picker") { chat.findViewById<View>(R.id.onBoardingDP) != null }
        // Calendar months are zero-based, as updateDate expects, so they pass through unchanged.
        chat.findViewById<DatePicker>(R.id.onBoardingDP).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        chat.findViewById<View>(R.id.onBoardingDPButton).performClick()
    }

    private fun mediaStore(vararg images: String) {
        // Set before the provider is registered; paths lives in the companion, so every provider
        // instance reads it.
        Gallery.paths = images.toList()
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
    }

    /** The device's media store, as far as the picker uses it: images with their file paths; a new row is a camera shot. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        /**
         * A uri ending in a number returns the path at that index; any other uri returns all paths
         * in order.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
                MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply {
                    (uri.lastPathSegment?.toIntOrNull()?.let { listOf(paths[it]) } ?: paths).forEach { addRow(arrayOf(it)) }
                }
        /**
         * The new row's id is the old list size, so it indexes the added path; with no images the
         * id is 0 and paths[0] is the shot.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri =
                ContentUris.withAppendedId(uri, paths.size.toLong()).also { paths = paths + "/sdcard/DCIM/shot.jpg" }
        override fun getType(uri: Uri): String? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

        companion object {
            var paths = listOf<String>()
        }
    }

    companion object {
        /** A 2x2 green PNG. */
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGPQWGADRAwQCgAcLgQRBcjnrgAAAABJRU5ErkJggg=="
    }
}
