/*
 * Drives screens by what they show. views flattens a view tree depth-first with the root first.
 * shown, click and pickSkill search that list for a text, then climb or step to the view that
 * takes the tap. pickSkill calls AppDriver.waitFor before each step that depends on a screen
 * change.
 */
package gl.quest.create

import android.app.Activity
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import gl.quest.AppDriver
import gl.quest.R
import org.robolectric.shadows.ShadowDialog

/** Finds and taps views by what they show, as a user does. */
object Ui {
    fun views(root: View): List<View> =
            listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    fun views(activity: Activity) = views(activity.window.decorView)

    fun shown(activity: Activity, text: String) = AppDriver.texts(activity).contains(text)

    /** Taps the shown text as a finger would: on the innermost clickable view that holds it. */
    fun click(activity: Activity, text: String) {
        // last picks the deepest match in depth-first order, so a nested label wins over an outer
        // view with the same text. It throws when no such text is shown.
        var view = views(activity).last { it is TextView && it.text.toString() == text && it.isShown }
        // Climbs the parents until one is clickable; the cast throws if the root is passed without
        // finding one.
        while (!view.isClickable) view = view.parent as View
        view.performClick()
    }

    fun dialogButton(which: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()

    /** In the skill tree (HashTagsFragment): opens [group] unless it is open, picks [skill] and adds the selection. */
    fun pickSkill(activity: Activity, group: String, skill: String) {
        AppDriver.waitFor("skill tree") { shown(activity, group) }
        // The group's expand icon is reached through the group label's parent. It is tapped only
        // when the skill is not yet shown, so an open group is left as it is.
        if (!shown(activity, skill)) (views(activity).first { it is TextView && it.text == group }.parent as View).findViewById<View>(R.id.tagsImageView).performClick()
        click(activity, skill)
        // The first ImageButton under the bottom button bar adds the selection, and the confirm
        // step follows.
        views(activity.findViewById<View>(R.id.onBoardingBtnsLay)).first { it is ImageButton }.performClick()
        AppDriver.waitFor("confirm") { shown(activity, "Confirm") }
        click(activity, "Confirm")
    }
}
