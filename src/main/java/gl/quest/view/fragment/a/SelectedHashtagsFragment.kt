/*
 * Shows the presenter's current hashtags as removable tags for confirmation, plus a button that
 * continues through the presenter. create shares the parent flow's presenter and sets the callback
 * handed to the tag views. onCreateView binds the presenter to the layout and builds the tag views
 * from the hashtag names.
 */
package gl.quest.view.fragment.a

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import gl.quest.R
import gl.quest.adapter.ItemFilter
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.SelectedHashtagsConfirmFragmentBinding
import gl.quest.model.Tag
import gl.quest.presenter.SkillPickerPresenter
import gl.quest.util.TagViews
import gl.quest.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_selected_hashtags_confirm.*
import kotlinx.android.synthetic.main.fragment_selected_hashtags_confirm.view.*

class SelectedHashtagsFragment : BaseFragment() {

    companion object Factory {
        fun create(viewModel: SkillPickerPresenter, listener: DoneCallback?) : SelectedHashtagsFragment {
            val fragment = SelectedHashtagsFragment()
            fragment.viewModel = viewModel
            fragment.confirmListener = listener
            return fragment
        }
    }

    var viewModel: SkillPickerPresenter? = null
    // Defaults to a callback whose clear does nothing; create replaces it, possibly with null.
    var confirmListener: DoneCallback? = object : DoneCallback {
        override fun clear() { }
    }

    // Returns the first Tag whose name equals item, or null when none does.
    fun findTag(list: ArrayList<Tag>, item: String): Tag? {
        return list.find {
            it.name == item
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_selected_hashtags_confirm, container, false)
        val binding = SelectedHashtagsConfirmFragmentBinding.bind(v, BaseBindingAdapter())
        binding.setViewModel(viewModel)
        // viewModel and its hashtags must be non-null here or !! throws. Only names are shown, and
        // accept maps them back to Tag objects.
        TagViews.addRemovableTags(context!!, v.confirmHashtagsFlowLayout, viewModel?.hashtags!!.map {
            it.name
        } as ArrayList<String>, object: ItemFilter<String> {
            override fun accept(item: String): Boolean {
                val tag =
                    findTag(
                        viewModel?.hashtags!!,
                        item
                    )
                val presenter = viewModel
                // Calls removeHashtag whenever a matching tag and a presenter exist, and returns
                // false only when that call returns false. An unknown name or a missing presenter
                // returns true without removing anything.
                return !(tag != null && presenter != null && !presenter.removeHashtag(
                    tag
                ))
            }

        }, confirmListener)
        v.confirmMoreButton.setOnClickListener {
            // Shows progress and hides the button at once, then asks the presenter to skip after
            // 300 ms; the Handler posts on the thread handling the click.
            confirmMoreProgressBar.visibility =
                View.VISIBLE
            confirmMoreButton.visibility =
                View.GONE
            Handler().postDelayed({
                viewModel?.onSkipClicked()
            }, 300L)
        }

        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
