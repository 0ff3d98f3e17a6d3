/*
 * Checks the data binding layer with Robolectric. Every layout whose XML carries binding tags must
 * inflate through DataBindingUtil, with a BaseBindingAdapter as the binding component. A quest row
 * must show the values set on it. CommentEditText must turn picked suggestions into stored tokens.
 * A fresh BaseActivity before each test is the context and the host that bound views are attached
 * to.
 */
package gl.quest.binding

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.google.gson.Gson
import gl.quest.AppDriver
import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.custom.CommentEditText
import gl.quest.databinding.QuestItemBinding
import gl.quest.model.Post
import gl.quest.model.QuestDetails
import gl.quest.view.activity.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The data binding layer: layouts through DataBindingUtil and the mapper, values reaching the views. */
@RunWith(RobolectricTestRunner::class)
class BindingTest {
    private lateinit var activity: BaseActivity
    /**
     * A getter, so it always inflates from the current test's activity.
     */
    private val inflater get() = LayoutInflater.from(activity)

    @Before fun setUp() {
        activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
    }

    /** Inflated as the screens do, and shown: bindings rebind on the next frame only while attached. */
    private fun <T : ViewDataBinding> inflate(layout: Int): T =
            DataBindingUtil.inflate<T>(inflater, layout, FrameLayout(activity), false, BaseBindingAdapter())!!
                    .also { activity.setContentView(it.root) }

    /** The mapper knows each processed layout, and each bound view has the class of its binding's slot. */
    @Test fun everyBoundLayoutInflatesIntoItsBinding() {
        // A layout counts as bound when its XML holds a "layout/<name>_0" tag; the path is
        // relative to the directory the tests run in.
        val bound = File("src/main/res/layout").listFiles()!!.map { it.name.removeSuffix(".xml") to it.readText() }
                .filter { (name, xml) -> "\"layout/${name}_0\"" in xml }.map { it.first }
        // Guards against a wrong or empty directory, which would otherwise let the test pass with
        // nothing checked.
        assertTrue(bound.size > 80)
        // Failures are gathered rather than thrown one by one, so a single run reports every
        // broken layout.
        val failed = bound.mapNotNull { name ->
            val id = activity.resources.getIdentifier(name, "layout", activity.packageName)
            try {
                assertNotNull(DataBindingUtil.inflate<ViewDataBinding>(inflater, id, FrameLayout(activity), false, BaseBindingAdapter()))
                null
            } catch (e: Throwable) {
                "$name: $e"
            }
        }
        // The joined list is the assertion message, one failing layout per line.
        assertTrue(failed.joinToString("\n"), failed.isEmpty())
    }

    /** The deadline goes through the component's BaseBindingAdapter.setOpenUntil. */
    @Test fun bindingWithAComponentFormatsThroughIt() {
        val binding = inflate<QuestItemBinding>(R.layout.item_profile_quests_member)
        val quest = Gson().fromJson("""{"id":"q1","title":"Build a shed","deadline":"2030-01-05T10:00:00.000Z",
            "status":"published","createdBy":{"id":"u1","fullName":"Ann Lee"},"updates":{"newPosts":12}}""", QuestDetails::class.java)
        // As MemberQuestAdapter binds its rows: variable 50 is the quest.
        assertTrue(binding.setVariable(50, quest))
        // Lets the pending rebind run, which happens on the next frame while the root is attached.
        AppDriver.idle()
        val texts = AppDriver.texts(binding.root)
        // For example, "Ann Lee" shows as "Ann L.", 12 new posts as "9+", and the deadline as
        // "Open until Jan 05, 2030".
        assertTrue(texts.toString(), texts.containsAll(listOf("Build a shed", "Ann L.", "Open until Jan 05, 2030", "9+")))
    }

    @Test fun commentEditTextTurnsPickedSuggestionsIntoStoredTokens() {
        val edit = CommentEditText(activity)
        val calls = mutableListOf<String>()
        edit.setCallback(object : CommentEditText.Callback {
            override fun onRefreshRequested() { calls += "end" }
            override fun onHashtagTriggered() { calls += "#" }
            override fun onPersonTriggered() { calls += "@" }
            override fun onSuggestionSelected(type: CommentEditText.Type?, text: String?) { calls += "$type:$text" }
        })
        // Typing a trailing "#" triggers the hashtag callback; "des" typed after it is the text
        // reported when the tag is picked.
        edit.setText("Need #")
        edit.setSelection(edit.length())
        edit.text!!.append("des")
        edit.insertSpan(CommentEditText.Type.TAG, "design", null)
        edit.setSuggestionType(CommentEditText.Type.USER)
        edit.insertSpan(CommentEditText.Type.USER, "Bob Ray", "u2")
        assertEquals("Need #design @Bob Ray ", edit.text.toString())
        // Stored form: a tag becomes #[name] and a person @[id], while the shown text keeps # or @
        // with the name.
        assertEquals("Need #[design] @[u2] ", edit.formattedText)
        // In order: "#" from the typed hash, "TAG:des" with the text typed after it, "end" after
        // the insert, then "@" and "USER:" with nothing typed, and "end" again.
        assertEquals(listOf("#", "TAG:des", "end", "@", "USER:", "end"), calls)

        // An edited span falls back to plain text; a stored post reads back into spans.
        edit.text!!.insert(edit.text!!.indexOf("design") + 3, "X")
        // Only the edited tag loses its brackets; the untouched person still stores as @[u2].
        assertEquals("Need #desXign @[u2] ", edit.formattedText)
        edit.setPost(Gson().fromJson("""{"id":"p1","message":"Hi @[u2], see #[kotlin] and @[u9]","likes":[],"tags":[],
            "mentionedUsers":[{"id":"u2","fullName":"Bob Ray"}],"createdBy":{"id":"u1"}}""", Post::class.java))
        // @[u2] is shown by its name from mentionedUsers; @[u9] has no entry there and stays as
        // written; #[kotlin] shows as #kotlin.
        assertEquals("Hi @Bob Ray, see #kotlin and @[u9]", edit.text.toString())
        assertEquals("Hi @[u2], see #[kotlin] and @[u9]", edit.formattedText)
    }
}
