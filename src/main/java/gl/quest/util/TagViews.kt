/*
 * Fills a FlowLayout with tag chips built from strings, HashTag or SubHeadTag lists, wiring clicks
 * to toggle chip state and notify optional listeners, and also holds small view helpers for dp
 * conversion, snackbars, hiding the keyboard and pulsing text. The add methods append to the
 * layout; addTagChips always empties it first, and addHashtagGroups does so only when clear is
 * true. pulseText leaves cleanup to ClearAnimationListener, which clears the held scale a second
 * after the pulse ends.
 */
package gl.quest.util

import android.content.Context
import android.support.design.widget.Snackbar
import android.support.transition.AutoTransition
import android.support.transition.TransitionManager
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import gl.quest.App
import gl.quest.adapter.ItemFilter
import gl.quest.adapter.ItemListener
import gl.quest.adapter.MemberActionListener
import gl.quest.custom.ExpandableTagLayout
import gl.quest.custom.RemovableTagView
import gl.quest.custom.SelectableTagView
import gl.quest.custom.TagView
import gl.quest.model.HashTag
import gl.quest.model.SubHeadTag
import gl.quest.view.activity.BaseActivity
import gl.quest.view.fragment.a.DoneCallback
import org.apmem.tools.layouts.FlowLayout

object TagViews {
    /** The object itself, for callers that reach it as TagViews.instance. */
    val instance: TagViews get() = this

    /**
     * Every chip shows its string, stores it as tag, and shares one RemoveMatchingListener, so a
     * chip is removed only if lstr accepts its text.
     */
    fun addRemovableTags(context: Context, flowLayout: FlowLayout, hashtags: ArrayList<String>, lstr: ItemFilter<String>, callback: DoneCallback?) {
        val removeListener = RemoveMatchingListener(lstr, flowLayout)
        hashtags.forEach {
            RemovableTagView(context).apply {
                setText(it); tag = it; this.removeListener = removeListener
            }.also { flowLayout.addView(it) }
        }
        // Runs once, after all chips are added, and is skipped when callback is null.
        callback?.clear()
    }

    // Shows the first six tags and a "+N" tag that adds the rest when clicked.
    fun addTagChips(context: Context, flowLayout: FlowLayout, hashtags: List<HashTag>) {
        val limit = 6
        flowLayout.removeAllViews()
        // Nine tags give six chips plus "+3"; six or fewer take the else branch, with no extra
        // chip.
        if (hashtags.size > limit) {
            (0..5).map { hashtags[it] }.forEach {
                TagView(context).apply { bind(it.text, it.chosen) }.also { flowLayout.addView(it) }
            }
            // The extra chip is highlighted and unchosen, and its label counts the hidden tags.
            TagView(context).apply {
                highlighted = true
                bind("+" + (hashtags.size - limit), false)
            }.also { moreTag ->
                moreTag.setOnClickListener {
                    val transition = AutoTransition()
                    // A click appends the hidden tags in order from index limit, all using one
                    // shared AutoTransition, then removes the extra chip so it works only once.
                    hashtags.subList(limit, hashtags.size).forEach { hashTag ->
                        TagView(context).apply { bind(hashTag.text, hashTag.chosen) }
                                .also {
                                    AppUtils.logMessage(hashTag.text.toString())
                                    // Must come before addView so the layout change is animated.
                                    TransitionManager.beginDelayedTransition(flowLayout, transition)
                                    flowLayout.addView(it)
                                }
                    }
                    flowLayout.removeView(moreTag)
                }
            }.also {
                flowLayout.addView(it)
            }
        } else
            hashtags.forEach {
                TagView(context).apply { bind(it.text, it.chosen) }
                        .also { flowLayout.addView(it) }
            }
    }

    /**
     * Each SubHeadTag becomes an ExpandableTagLayout bound to its name and lowLevels; toggleState
     * keeps the SubHeadTag, and tag keeps a HashTag built from its name and chosenLikeTag, with
     * empty strings for the other two fields.
     */
    fun addHashtagGroups(context: Context, flowLayout: FlowLayout,
                         hashtags: List<SubHeadTag>, listener: MemberActionListener<HashTag>? = null, checkable: Boolean = false,
                         clear: Boolean = false) {
        if (clear) flowLayout.removeAllViews()
        hashtags.forEach {
            ExpandableTagLayout(context, checkable, listener).apply {
                bind(it.name, it.lowLevels)
                toggleState = it
                tag = HashTag(it.name, "", it.chosenLikeTag, "")
            }
                    .also {
                        // refresh runs after bind and both fields are set, before the view joins
                        // the layout.
                        it.refresh()
                        flowLayout.addView(it)
                    }
        }
    }

    fun addSelectableTags(context: Context, flowLayout: FlowLayout,
                          hashtags: List<HashTag>, listener: ItemListener<Boolean>? = null) {
        hashtags.forEach {
            SelectableTagView(context, true).apply {
                tag = it
                setText(it.text)
                setOnClickListener {
                    // The flag flips before toggle and the listener, so the listener receives the
                    // new chosen value.
                    tag.chosen = !tag.chosen
                    toggle()
                    listener?.onItemSelected(tag.chosen)
                }
            }
                    .also {
                        flowLayout.addView(it)
                    }
        }
    }

    fun addTextTags(context: Context, flowLayout: FlowLayout,
                    hashtags: List<String>, listener: ItemListener<String>? = null,
                    checkable: Boolean = false) {
        // Unlike addSelectableTags, no model is kept: the listener gets the chip's text before
        // toggle, and checkable goes to the view instead of a fixed true.
        hashtags.forEach {
            SelectableTagView(context, checkable).apply {
                setText(it)
                setOnClickListener {
                    listener?.onItemSelected(text)
                    toggle()

                }
            }
                    .also {
                        flowLayout.addView(it)
                    }
        }
    }

    /**
     * Scales by screen density and truncates; 10dp at density 2.75 gives 27.5, which becomes 27.
     */
    fun dpToPx(dp: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
            App.getInstance()?.resources?.displayMetrics).toInt()

    fun showSnackbar(view: View, text: String) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show()
    }

    fun hideKeyboard(activity: BaseActivity, view: View) {
        val inputManager = activity.getSystemService(
                Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the window that view is attached to; flags 0 asks for no special hide behaviour.
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)

    }

    fun pulseText(activity: BaseActivity, textView: TextView) {
        // Grows to 104% in both axes around a pivot at half the view's width and 45% of its
        // height.
        ScaleAnimation(1f, 1.04f, 1f, 1.04f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.45f).apply {
            duration = 1000
            // Keeps the view at 104% after the one-second run, until ClearAnimationListener clears
            // it a second later.
            fillAfter = true
            interpolator = AccelerateInterpolator()
            setAnimationListener(ClearAnimationListener(activity, textView))
        }.also {
            textView.animation = it
            textView.startAnimation(it)
        }

    }
}
