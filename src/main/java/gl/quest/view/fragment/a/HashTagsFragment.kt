/*
 * Runs a two-step skill picker inside one container, with a chooser child and a selected-tags
 * confirmation child sharing one SkillPickerPresenter. onCreateView creates the presenter with
 * this fragment as its listener, builds both children and calls loadSkillTree. The presenter then
 * calls back through SkillPickerListener methods such as onLoaded, onSelectionsSaved and
 * onContinue, which swap the children by their string tags. The final list goes to the
 * HashTagsHost through onTagsSubmitted. Skipping either asks for confirmation or asks the host to
 * go back.
 */
package gl.quest.view.fragment.a

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.FragmentHashtagsFlowChooserBinding
import gl.quest.model.Tag
import gl.quest.presenter.SkillPickerPresenter
import gl.quest.presenter.SkillPickerPresenter.SkillPickerListener
import gl.quest.util.AppUtils
import gl.quest.util.TagViews
import gl.quest.view.activity.BaseActivity
import gl.quest.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_hashtags_flow_chooser.*

class HashTagsFragment : BaseFragment(), SkillPickerListener {

    // Host side: supplies earlier selected tags and receives either the submitted list or a back
    // request.
    interface HashTagsHost {
        val selectedTags: ArrayList<Tag>?
        fun onTagsSubmitted(tags: ArrayList<Tag>)
        fun onBackRequested()
    }

    companion object {
        fun create(
            listener: HashTagsHost,
            multiSelect: Boolean = false,
            confirmRequired: Boolean = false,
            callback: DoneCallback? = null
        ): HashTagsFragment {
            val fragment = HashTagsFragment()
            fragment.callback = listener
            fragment.multiSelect = multiSelect
            fragment.confirmRequired = confirmRequired
            fragment.confirmListener = callback
            return fragment
        }
    }

    // Child fragment tags used by addChildFragment, removeChildFragment and isChildFragmentVisible
    // to find which step is showing.
    private val chooserTag = "chooser_fragment"
    private val selectedTag = "selected_fragment"

    private var chooserFragment: OnboardingSkillsChooserFragment? = null
    private var selectedFragment: SelectedHashtagsFragment? = null

    private var viewModel: SkillPickerPresenter? = null
    private var confirmListener: DoneCallback? = null
    var callback: HashTagsHost? = null
    var multiSelect = false
    var confirmRequired = false
    // Needs viewModel already set, so it runs after the presenter is created in onCreateView;
    // otherwise !! throws.
    private fun createFragments() {
        chooserFragment = OnboardingSkillsChooserFragment
            .create(viewModel!!)
        selectedFragment = SelectedHashtagsFragment
            .create(viewModel!!, confirmListener)
    }

    private fun updateSelection() {
        // callback and its selectedTags must be non-null or !! throws. An empty list opens the
        // chooser, and a non-empty one goes to the presenter along with multiSelect.
        if (callback?.selectedTags!!.isEmpty()) {
            onTagsFound()
        } else {
            viewModel!!.addHashtags(callback?.selectedTags!!, multiSelect)
        }
    }

    override fun onSelectionsSaved() {
        removeChildFragment(chooserTag)
        addChildFragment(R.id.hashtagsFlowChooserContainer, selectedFragment!!, selectedTag)
    }

    override fun onTagsFound() {
        addChildFragment(R.id.hashtagsFlowChooserContainer, chooserFragment!!, chooserTag)
    }

    override fun onContinue() {
        // With no hashtags on the presenter a toast is shown and the current child stays.
        // Otherwise the confirmation child is removed before the list goes to the host.
        if (viewModel?.hashtags!!.isEmpty()) {
            Toast.makeText(activity, AppUtils.getString(R.string.no_skills_selected), Toast.LENGTH_LONG).show()
        } else {
            removeChildFragment(selectedTag)
            callback?.onTagsSubmitted(viewModel?.hashtags!!)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_hashtags_flow_chooser, container, false)
        val binding = FragmentHashtagsFlowChooserBinding.bindWithComponent(v, BaseBindingAdapter())
        // The presenter must exist before createFragments and loadSkillTree, which both read it.
        viewModel = SkillPickerPresenter(activity as BaseActivity, this)
        binding.setModel(viewModel)
        createFragments()
        viewModel!!.loadSkillTree()
        return v
    }

    override fun onRefresh() {
        // The synthetic container lookup can be null when no view exists, so the keyboard is
        // hidden only when it is found.
        hashtagsFlowChooserContainer?.let {
            TagViews.hideKeyboard(activity as BaseActivity, it)
        }
    }

    override fun onSkip() {
        // Confirming runs onContinue, so an empty selection still only shows the toast; cancel
        // just dismisses the dialog.
        if (confirmRequired) {
            AlertDialog.Builder(activity!!)
                .setMessage(getString(R.string.confirm_skills))
                .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                    onContinue()
                }.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog?.cancel()
                }.show()
        } else {
            callback?.onBackRequested()
        }
    }

    override fun onBack() {
        removeChildFragment(selectedTag)
        // A new chooser is built on the same presenter instead of reusing the removed instance.
        chooserFragment = OnboardingSkillsChooserFragment
            .create(viewModel!!)
        addChildFragment(R.id.hashtagsFlowChooserContainer, chooserFragment!!, chooserTag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLoaded() {
        updateSelection()
    }

    fun isSelectionValid() : Boolean {
        // While the chooser shows, the result is whatever openSearch returns. Otherwise onSkip
        // runs and the result is confirmRequired: true when the dialog was shown, false after
        // onBackRequested was sent.
        return if (isChildFragmentVisible(chooserTag)) {
            chooserFragment?.openSearch()!!
        } else {
            onSkip()
            confirmRequired
        }
    }
}
