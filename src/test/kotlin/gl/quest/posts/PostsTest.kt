/*
 * Exercises the posts section of a quest's card in the feed from the user's side. It covers
 * composing with skill and mention suggestions, a photo from the gallery or the camera, paging,
 * likes, editing and deleting one's own post, and posts that arrive or leave through live updates.
 * Every test starts from reset, which seeds one quest with its owner and a second user. openCard
 * then reaches that quest's QuestFragment through the feed pager. The helpers find the card's
 * child fragments and rows, and Gallery is the media provider the composer reads photos from.
 */
package gl.quest.posts

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.database.MatrixCursor
import android.databinding.DataBindingUtil
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayout
import android.support.v7.widget.RecyclerView
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import gl.quest.AppDriver
import gl.quest.AppDriver.texts
import gl.quest.R
import gl.quest.adapter.tabs.TitledFragmentPagerAdapter
import gl.quest.databinding.CreatePostBinding
import gl.quest.feed.FeedDriver.call
import gl.quest.feed.FeedDriver.openFeed
import gl.quest.feed.FeedDriver.pager
import gl.quest.feed.FeedDriver.quest
import gl.quest.feed.FeedDriver.titles
import gl.quest.view.activity.ImageActivity
import gl.quest.view.activity.MainActivity
import gl.quest.view.fragment.EditPostFragment
import gl.quest.view.fragment.PostSearchFragment
import gl.quest.view.fragment.QuestFragment
import gl.quest.view.fragment.SearchFragment
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.quest.StubInterest
import stub.quest.StubPost
import stub.quest.StubQuest
import stub.quest.StubUser
import java.io.File

/** A quest's posts on its card in the feed: read, write, edit, delete, like, and live updates. */
@RunWith(RobolectricTestRunner::class)
class PostsTest {
    /**
     * The fields below are set again in reset before every test, and store reads the current
     * backend on each access.
     */
    private val store get() = AppDriver.backend.store
    private lateinit var ann: StubUser
    private lateinit var bob: StubUser
    private lateinit var shed: StubQuest

    /** Ann owns "Build a shed", Bob is on its team. */
    @Before fun reset() {
        AppDriver.reset()
        ann = store.addUser("ann@example.com", "secret", "Ann Lee")
        bob = store.addUser("bob@example.com", "secret", "Bob Ray")
        shed = quest(ann, "Build a shed", "carpentry")
        shed.interested[bob.id] = StubInterest(bob.id, mutableListOf("carpentry")).apply { selectedTags += "carpentry" }
    }

    @Test fun theOwnerWritesAPostWithASkillAMentionAndAPhotoAndReadsItBack() {
        val photo = gallery()
        // The read permission is granted before the card opens, because the composer's gallery
        // reads from the Gallery provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val card = openCard(ann)

        val composer = openComposer(card)
        val edit = composer.editText!!
        val send = find(composer.view!!, ImageButton::class.java)

        // A blank post is not sent (sending shows the progress at once).
        edit.setText("   ")
        send.performClick()
        assertFalse(composer.presenter!!.isImagesLoading)

        edit.setText("Need ")
        edit.setSelection(edit.length())
        // Each pick replaces the typed fragment with its display text. The field ends as Need, the
        // tag, for, the user's full name, then now.
        suggest(card, edit, "#", "carp", "carpentry")
        edit.append("for ")
        suggest(card, edit, "@", "Bo", "Bob Ray")
        edit.append("now")

        // The gallery opens below the text; the first photo is picked.
        DataBindingUtil.getBinding<CreatePostBinding>(composer.view!!)!!.photoImageView.performClick()
        val images = composer.view!!.findViewById<RecyclerView>(R.id.postImagesRecyclerView)
        // The gallery shows exactly one item, because Gallery answers every query with one row.
        AppDriver.waitFor("the gallery") { images.childCount == 1 }
        images.getChildAt(0).performClick()
        send.performClick()

        // The list shows the display form. The store keeps a tag as its name in #[...] and a
        // mention as the user's id in @[...], as the assertions below check.
        AppDriver.waitFor("the post in the list") { "Need #carpentry for @Bob Ray now" in texts(card.postFragment.view!!) }
        val post = store.posts.values.single()
        assertEquals("Need #[carpentry] for @[${bob.id}] now", post.message)
        assertEquals(listOf("carpentry"), post.tags)
        assertEquals(listOf(bob.id), post.mentionedUsers)
        // The uploaded file, downloaded from the URL the backend gave it, has the same bytes as
        // the gallery photo.
        assertArrayEquals(photo.readBytes(), download(post.files.single().url))
        // Sending removes the composer fragment from the card.
        assertTrue(card.findChildFragment(card.postFragmentTag) == null)

        // The skill and the mention stand out; the photo opens full screen.
        val row = row(card, "Ann Lee")
        val text = row.findViewById<TextView>(R.id.mainCommentTextView).text as android.text.Spanned
        // Each colored span covers exactly one tag or one mention, read back as the text it spans.
        assertEquals(listOf("#carpentry", "@Bob Ray"), text.getSpans(0, text.length, ForegroundColorSpan::class.java)
                .map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })
        row.findViewById<GridLayout>(R.id.mainCommentImagesGridLayout).getChildAt(0).performClick()
        // Tapping the first image in the row's grid opens ImageActivity, which carries that file's
        // URL.
        val full = AppDriver.follow(card.activity!!, ImageActivity::class.java)
        assertEquals(post.files.single().url, full.intent.getStringExtra("imageUrl"))
    }

    @Test fun aPhotoFromTheCameraGoesWithThePost() {
        val photo = gallery()
        val app = RuntimeEnvironment.getApplication()
        // The camera path needs write permission. It also needs an activity that resolves the
        // capture intent, so that the app finds a camera to start.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        shadowOf(app.packageManager).addResolveInfoForIntent(camera, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "camera"; name = "camera.Shoot" }
        })
        val card = openCard(ann)
        val composer = openComposer(card)

        composer.view!!.findViewById<ViewGroup>(R.id.test).getChildAt(1).performClick() // the camera, beside the gallery
        // nextStartedActivityForResult takes the request the app made, so the result can be
        // returned for that same intent.
        val shot = shadowOf(card.activity!!).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.action)
        // The result carries no data, so the photo comes from the Gallery provider, and its bytes
        // are compared with the gallery file below.
        shadowOf(card.activity!!).receiveResult(shot, Activity.RESULT_OK, null)
        find(composer.view!!, ImageButton::class.java).performClick()

        // The wait needs both conditions: the backend holds the post and the card shows one row.
        AppDriver.waitFor("the post") { store.posts.isNotEmpty() && rows(card).size == 1 }
        assertArrayEquals(photo.readBytes(), download(store.posts.values.single().files.single().url))
    }

    @Test fun postsComeSevenAPageAndMoreAtTheBottomOfTheCard() {
        (1..9).forEach { addPost(bob, "Post $it") }
        val card = openCard(ann)
        // Nine posts and seven on the first page, with Post 9, the newest, on top.
        AppDriver.waitFor("the first page") { rows(card).size == 7 }
        assertTrue("Post 9" in texts(rows(card).first()))

        val scroll = card.view!!.findViewById<NestedScrollView>(R.id.mainScrollView)
        // Scrolling by the content's full height reaches the bottom, which loads the remaining 2
        // for 9 rows.
        scroll.scrollTo(0, scroll.getChildAt(0).height)
        AppDriver.waitFor("the next page") { rows(card).size == 9 }
        assertTrue("Post 1" in texts(rows(card).last()))
    }

    @Test fun likesAreCountedAndAPostDeletedMeanwhileLeavesWithTheAppsMessage() {
        val news = addPost(bob, "Walls are up")
        val gone = addPost(bob, "Old news")
        val card = openCard(ann)
        AppDriver.waitFor("the posts") { rows(card).size == 2 }

        likeTap(row(card, "Walls are up"))
        // One like reads as 1 with the singular label; after the unlike, the row reads 0 with the
        // plural.
        AppDriver.waitFor("the like") { texts(row(card, "Walls are up")).containsAll(listOf("1", "like")) }
        // The backend records the like under the viewer's id.
        assertEquals(listOf(ann.id), news.likes)
        likeTap(row(card, "Walls are up"))
        AppDriver.waitFor("the unlike") { texts(row(card, "Walls are up")).containsAll(listOf("0", "likes")) }
        assertTrue(news.likes.isEmpty())

        // Bob deletes a post while Ann still sees it.
        assertEquals(200, call(bob, "DELETE", "posts/${gone.id}"))
        // Liking a post already deleted on the backend makes the card drop it and show the app's
        // toast.
        likeTap(row(card, "Old news"))
        AppDriver.waitFor("the post to go") { rows(card).size == 1 }
        assertEquals("Comment was deleted.", ShadowToast.getTextOfLatestToast())
    }

    @Test fun theAuthorEditsAndDeletesTheirOwnPost() {
        // The stored message keeps the tag as #[carpentry], while the card and the editor show
        // #carpentry.
        val mine = addPost(ann, "Wood bought for #[carpentry]", "carpentry")
        val card = openCard(ann)
        AppDriver.startLiveUpdates(ann)
        AppDriver.waitFor("the post") { rows(card).size == 1 }

        // Menu item 0 is Edit and item 1 is Delete.
        menu(card, "Wood bought for #carpentry", 0)
        AppDriver.waitFor("the editor") { (card.findChildFragment(card.editPostFragmentTag) as? EditPostFragment)?.view != null }
        val editor = card.findChildFragment(card.editPostFragmentTag) as EditPostFragment
        assertEquals("Wood bought for #carpentry", editor.getEditText()!!.text.toString())
        editor.getEditText()!!.append(" and nails")
        // Save is found among the editor's buttons by its label.
        find(editor.view!!, Button::class.java, "Save").performClick()
        AppDriver.waitFor("the edited post") { "Wood bought for #carpentry and nails" in texts(card.postFragment.view!!) }
        assertEquals("Wood bought for #[carpentry] and nails", mine.message)

        menu(card, "Wood bought for #carpentry and nails", 1)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.waitFor("the post to go") { rows(card).isEmpty() }
        // The confirmed delete leaves the post in the store with its status set to deleted.
        assertEquals("deleted", mine.status)
    }

    @Test fun aPostWrittenElsewhereReachesTheOpenFeedAndLeavesItWhenDeleted() {
        // The card is opened as the second user, and live updates start after it. A post written
        // by the owner can therefore only arrive through them.
        val card = openCard(bob)
        AppDriver.startLiveUpdates(bob)
        // An adapter on the posts list means the first load has finished, even when it has no
        // rows.
        AppDriver.waitFor("the empty list") { card.postFragment.adapter != null }

        val id = write(ann, "Roof next #[carpentry]")
        AppDriver.waitFor("the new post") { "Roof next #carpentry" in texts(card.postFragment.view!!) }
        assertEquals(200, call(ann, "DELETE", "posts/$id"))
        AppDriver.waitFor("the post to go") { rows(card).isEmpty() }
    }

    // --- helpers ---

    private fun addPost(author: StubUser, message: String, vararg tags: String) =
            StubPost(store.newId(), shed.id, author.id, message).also { it.tags += tags; store.posts[it.id] = it }

    /** A photo in the device's gallery. */
    private fun gallery(): File {
        // Four bytes are enough, because only their round trip through upload and download is
        // checked.
        val photo = File.createTempFile("shed", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)); deleteOnExit() }
        // Created under the authority media so that MediaStore queries reach it; the path set here
        // is what every query returns.
        Robolectric.buildContentProvider(Gallery::class.java).create("media").get().photo = photo.path
        return photo
    }

    /** Taps "Write a post…" on the card. */
    private fun openComposer(card: QuestFragment): SearchFragment {
        // The composer opens as a child fragment of the card under postFragmentTag.
        card.view!!.findViewById<View>(R.id.mainCreatorMessageTxt).performClick()
        AppDriver.waitFor("the composer") { (card.findChildFragment(card.postFragmentTag) as? SearchFragment)?.view != null }
        return card.findChildFragment(card.postFragmentTag) as SearchFragment
    }

    /** The app from its start, signed in as [user], at the quest's card in the feed. */
    private fun openCard(user: StubUser): QuestFragment {
        val main: MainActivity = openFeed(user)
        AppDriver.waitFor("the feed") { titles(main) == listOf("Build a shed") }
        // The card is taken from the adapter at index 0, which is the only quest in the feed.
        val card = (pager(main).adapter as TitledFragmentPagerAdapter).getItem(0) as QuestFragment
        // Both the card's view and its posts fragment's view must exist before any row can be
        // read.
        AppDriver.waitFor("the posts list") { card.view != null && card.postFragment.view != null }
        return card
    }

    private fun rows(card: QuestFragment): List<View> {
        val list = card.postFragment.view!!.findViewById<RecyclerView>(R.id.postsRecyclerView)
        // Rows are the RecyclerView's current children, in display order.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Throws if no row shows the text.
     */
    private fun row(card: QuestFragment, text: String) = rows(card).first { text in texts(it) }

    /**
     * Time of the last like tap, shared by the likeTap calls within one test.
     */
    private var lastTap = 0L

    /** Taps like, a second after the last tap (the app ignores a tap that follows within a second). */
    private fun likeTap(row: View) {
        // Sleeps only for what remains of the second. With a tap 300 ms ago it sleeps 700 ms; the
        // first call sleeps 0, because lastTap starts at 0.
        Thread.sleep(maxOf(0, lastTap + 1000 - System.currentTimeMillis()))
        row.findViewById<View>(R.id.mainCommentLikeLay).performClick()
        lastTap = System.currentTimeMillis()  // after the app's own clock reading
    }

    /** Opens a post's menu (Edit, Delete) and picks [item]. */
    private fun menu(card: QuestFragment, text: String, item: Int) {
        row(card, text).findViewById<View>(R.id.mainCommentMore).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // performItemClick picks the item by its position; no row view is needed, so the view is
        // null.
        dialog.listView.performItemClick(null, item, 0)
        AppDriver.idle()
    }

    /** Types [trigger] and [typed], waits for [pick] among the suggestions and picks it. */
    private fun suggest(card: QuestFragment, edit: TextView, trigger: String, typed: String, pick: String) {
        // Typing the trigger alone opens the suggestion fragment under searchFragmentTag.
        edit.append(trigger)
        AppDriver.waitFor("suggestions after $trigger") { (card.findChildFragment(card.searchFragmentTag) as? PostSearchFragment)?.view != null }
        val search = card.findChildFragment(card.searchFragmentTag)!!.view!!
        val list = search.findViewById<RecyclerView>(R.id.searchItemsPostRecyclerView)
        // The list fills at once (a first search), then follows the typing.
        AppDriver.waitFor("the first suggestions") { list.childCount > 0 || search.findViewById<View>(R.id.searchItemsEmptyTextView).visibility == View.VISIBLE }
        // The search text is typed only now, so the wait below sees results for it and not for the
        // bare trigger.
        edit.append(typed)
        AppDriver.waitFor("suggestion $pick") { (0 until list.childCount).any { texts(list.getChildAt(it)).contains(pick) } }
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(pick) }.performClick()
        // Picking a suggestion closes the list. Waiting for that keeps the next append out of the
        // search.
        AppDriver.waitFor("the suggestions to close") { card.findChildFragment(card.searchFragmentTag) == null }
    }

    /**
     * Searches in depth-first order, so the outermost, earliest match wins; a null text matches
     * any view of the type.
     */
    private fun <T : View> find(root: View, type: Class<T>, text: String? = null): T = all(root).filterIsInstance(type)
            .first { text == null || (it as? TextView)?.text?.toString() == text }

    private fun all(view: View): List<View> = listOf(view) +
            if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    /** A post [user] writes from their own device (multipart, as the app sends it); gives its id. */
    private fun write(user: StubUser, message: String): String {
        // The request carries only the message part, with no files.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("message", message).build()
        val request = Request.Builder().url(AppDriver.backend.url("quests/${shed.id}/posts"))
                .header("Authorization", "Bearer " + store.issueTokens(user).first).post(body).build()
        OkHttpClient().newCall(request).execute().use { assertEquals(200, it.code()) }
        // The id is read from the last of the store's posts.
        return store.posts.values.last().id
    }

    /**
     * Fetches without authorization and returns the whole body; the !! throws when there is no
     * body.
     */
    private fun download(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body()!!.bytes() }
}

/** The device's photo gallery (MediaStore): one photo on disk, which is also what the camera takes. */
class Gallery : ContentProvider() {
    /**
     * Path of the single photo on disk, set by gallery() after the provider is created.
     */
    var photo = ""
    override fun onCreate() = true
    /**
     * Every query, whatever its arguments, returns one row holding the photo path and the bucket
     * name Camera.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME)).apply { addRow(arrayOf(photo, "Camera")) }
    override fun getType(uri: Uri): String? = null
    /**
     * Insert stores nothing and returns the given URI with 1 appended.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = Uri.withAppendedPath(uri, "1")
    /**
     * Delete and update change nothing and report zero rows.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
