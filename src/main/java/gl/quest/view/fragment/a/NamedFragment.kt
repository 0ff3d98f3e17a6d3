/*
 * Shows one category's tag groups and turns every tag action inside it into a category-level
 * signal for an outer listener. create fills in the subhead tags, the category name and the
 * listener. onCreateView passes the tags to TagViews.addHashtagGroups with a wrapping
 * MemberActionListener. The wrapper records picked tag texts in selectedNames and forwards each
 * call with HashTag(categoryName) in place of the tapped item. It also passes whether any name in
 * the category is still picked.
 */
package gl.quest.view.fragment.a

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import gl.quest.R
import gl.quest.adapter.MemberActionListener
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.OnboardingHashtagsBinding
import gl.quest.model.HashTag
import gl.quest.model.SubHeadTag
import gl.quest.util.TagViews
import gl.quest.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_onboarding_hashtags.view.*

class NamedFragment() : BaseFragment() {

    companion object Factory {
        fun create(
            tags: List<SubHeadTag>,
            listener: MemberActionListener<HashTag>,
            name: String
        ): NamedFragment {
            val fragment = NamedFragment()
            fragment.tags.addAll(tags)
            fragment.categoryName = name
            fragment.listener = listener
            return fragment
        }
    }

    // Set only through create; reading either lateinit field before then throws
    // UninitializedPropertyAccessException.
    lateinit var categoryName: String
    lateinit var listener: MemberActionListener<HashTag>
    private var rootView: View? = null
    val tags = ArrayList<SubHeadTag>()
    // Texts of picked tags; toggleTag adds a name only when absent, so each appears at most once.
    var selectedNames = ArrayList<String>()

    // removes the name if present, otherwise adds it unless removeOnly is set
    private fun toggleTag(
        name: String,
        removeOnly: Boolean
    ) {
        if (selectedNames.contains(name)) {
            selectedNames.removeAll { it == name }
        } else if (!removeOnly) {
            selectedNames.add(name)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_onboarding_hashtags, container, false)
        OnboardingHashtagsBinding.bind(rootView!!, BaseBindingAdapter())
        TagViews.addHashtagGroups(context!!, rootView!!.onBoardingFragmentHashTagsFlowLayout, tags,
            object: MemberActionListener<HashTag> {
                override fun clear() {
                    listener.clear()
                }

                override fun setFlag(item: HashTag, selected: Boolean) {
                    // The incoming selected flag is ignored and list membership alone decides.
                    // Example: with an empty list, setFlag on "x" adds it and reports true; a
                    // second setFlag on "x" removes it and reports false.
                    toggleTag(item.text, false)
                    listener.setFlag(HashTag(categoryName), selectedNames.isNotEmpty())

                }

                override fun contains(item: HashTag): Boolean {
                    return if (listener == null) true else listener.contains(item)
                }

                override fun matches(
                    item1: HashTag,
                    item: HashTag,
                    selected: Boolean
                ): Boolean {
                    return if (listener == null) true else {
                        // Toggles the same way as setFlag, but also passes the original item
                        // through next to the category tag.
                        toggleTag(
                            item.text,
                            false
                        )
                        listener.matches(HashTag(categoryName), item, selectedNames.isNotEmpty())
                    }
                }

                override fun setOther(item: HashTag, selected: Boolean) {
                    // removeOnly is true, so an unpicked tag stays unpicked; reports false once
                    // the last picked name is removed.
                    toggleTag(item.text, true)
                    listener.setOther(HashTag(categoryName), selectedNames.isNotEmpty())
                }
            }, true)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
