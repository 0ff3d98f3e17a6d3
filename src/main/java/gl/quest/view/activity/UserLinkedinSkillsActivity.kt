/*
 * Lets the user pick skills from two groups. The caller starts it for a result and passes two
 * string lists, selected and other. These go to SkillPickerPresenter2, which is bound as the
 * layout's view model and reports back through onSkillsLoaded. Each reported list is then drawn as
 * selectable tags in its own flow layout.
 */
package gl.quest.view.activity

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle

import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.LinkedinSkillsBaseBinding
import gl.quest.model.HashTag
import gl.quest.presenter.SkillPickerPresenter2
import gl.quest.presenter.SkillPickerPresenter2.SkillPickerListener
import gl.quest.util.TagViews

import kotlinx.android.synthetic.main.activity_linkedin_skills.*

class UserLinkedinSkillsActivity: BaseActivity(), SkillPickerListener {

    companion object {
        fun start(activity: Activity,
                  selected: ArrayList<String>,
                  other: ArrayList<String>) {
            val intent = Intent(activity, UserLinkedinSkillsActivity::class.java)
            intent.putExtra("selected_skills", selected)
            // This key, with its double underscore, has to match the one read in onCreate exactly.
            intent.putExtra("other__skills", other)
            // The caller gets request code 555 back in its onActivityResult.
            activity.startActivityForResult(intent, 555)
        }
    }

    override fun onSkillsLoaded(matched: ArrayList<HashTag>,
                            other: ArrayList<HashTag>) {
        // Matched skills and the remaining skills go to separate flow layouts.
        TagViews.addSelectableTags(this, linkedinSkillsMatchingFlowLayout, matched)
        TagViews.addSelectableTags(this, linkedinSkillsOtherFlowLayout, other)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil
                .setContentView<LinkedinSkillsBaseBinding>(this, R.layout.activity_linkedin_skills,
                                              BaseBindingAdapter())
        // Android returns null for either list when its extra is missing, and that null is passed
        // to the presenter as is.
        val selected = intent.getStringArrayListExtra("selected_skills")
        val other = intent.getStringArrayListExtra("other__skills")
        val viewModel = SkillPickerPresenter2(this, this, selected, other)
        binding.setViewModel(viewModel)

    }


}
