/*
 * Wraps two skill-name lists as toggleable tags: matched names start chosen and other names start
 * unchosen. Both lists go to the listener once, when the presenter is built. Done compares the
 * final choices with these starting states and returns only the differences as intent extras. Both
 * Done and Cancel close the activity.
 */
package gl.quest.presenter

import android.app.Activity
import android.content.Intent
import android.databinding.Bindable
import android.view.View
import gl.quest.BR
import gl.quest.model.HashTag
import gl.quest.util.AppUtils
import gl.quest.view.activity.BaseActivity
import java.util.ArrayList

class SkillPickerPresenter2(val activity: BaseActivity, private val listener: SkillPickerListener,
                            private var matched: ArrayList<String>, private var other:ArrayList<String>) :
        RequestPresenter(activity) {

    /**
     * These lists are built in init and exposed by reference, so toggles made through the listener
     * or the getters are what Done reads.
     */
    private val matchedSkills = ArrayList<HashTag>()
    private val otherSkills = ArrayList<HashTag>()

    /**
     * Reflects only the starting matched list; it is not recomputed after toggles.
     */
    @Bindable var empty: Boolean = false
        set (value) {
            field = value
            notifyPropertyChanged(BR.empty)
        }

    val matchedSkillList: ArrayList<HashTag>
        get() = matchedSkills

    val otherSkillList: ArrayList<HashTag>
        get() = otherSkills

    /**
     * Converts each name into a HashTag whose initial chosen flag records the list it came from.
     */
    init {
        matchedSkills.addAll(matched.map { HashTag(it, chosen = true) })
        otherSkills.addAll(other.map { HashTag(it, chosen = false) })
        // Runs before empty is set, so the listener sees the lists but not yet the flag.
        listener.onSkillsLoaded(matchedSkills, otherSkills)
        empty = matchedSkills.isEmpty()
    }

    /**
     * Example: matched [a, b] and other [c]. If the user unchecks b and checks c, the result
     * carries selected_skills [c] and skills_to_remove [b].
     */
    val doneClickListener: View.OnClickListener
        get() = View.OnClickListener {
            // These are the matched skills the user unchecked.
            val newUnmatched: MutableList<String> = matchedSkills
                    .filter { !it.chosen }
                    .map { it.text }.toMutableList()

            // These are the other skills the user checked.
            val newMatched = ArrayList(otherSkills.filter { it.chosen }
                    .map { it.text })

            // When nothing differs, no result is set, but the activity still finishes.
            if (newMatched.isNotEmpty() || newUnmatched.isNotEmpty()) {
                AppUtils.logMessage("onDone")
                val intent = Intent()
                if (newMatched.isNotEmpty())
                    intent.putExtra("selected_skills", newMatched)
                if (newUnmatched.isNotEmpty())
                    // Copied into an ArrayList so the Serializable putExtra overload applies.
                    intent.putExtra("skills_to_remove", ArrayList(newUnmatched))
                activity.setResult(Activity.RESULT_OK, intent)
            }
            activity.finish()
        }

    /**
     * Closes without setting a result.
     */
    val cancelClickListener: View.OnClickListener
        get() = View.OnClickListener { activity.finish() }

    /**
     * Receives the matched and other tag lists once, from init.
     */
    interface SkillPickerListener {
        fun onSkillsLoaded(utils: ArrayList<HashTag>, neww: ArrayList<HashTag>)
    }
}
