/*
 * Runs an onboarding screen where the user picks skills, either from a skill tree shown as tabbed
 * pages or from a hashtag search, and records each choice in the SkillPickerPresenter held in
 * viewModel. onCreateView inflates and binds the layout, wires the search box to a
 * PostSearchFragment child, then builds the tabs and pages. Every page shares one listener whose
 * callbacks add or remove Tag objects in the presenter and restyle the tab whose title matches.
 * Tab styling assumes the TabLayout's first child holds one LinearLayout per tab, with the title
 * TextView at index 1.
 */
package gl.quest.view.fragment.a

import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v4.widget.TextViewCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import gl.quest.R
import gl.quest.adapter.MemberActionListener
import gl.quest.adapter.tabs.TitledFragmentPagerAdapter
import gl.quest.binder.BaseBindingAdapter
import gl.quest.custom.SkillAnimator
import gl.quest.databinding.OnboardingSkillsChooserBinding
import gl.quest.model.HashTag
import gl.quest.model.SearchItem
import gl.quest.model.SearchItemType
import gl.quest.model.Tag
import gl.quest.presenter.SkillPickerPresenter
import gl.quest.util.AppUtils
import gl.quest.util.TagViews
import gl.quest.view.activity.BaseActivity
import gl.quest.view.fragment.BaseFragment
import gl.quest.view.fragment.PostSearchFragment
import kotlinx.android.synthetic.main.fragment_onboarding_skills_chooser.*
import kotlinx.android.synthetic.main.fragment_onboarding_skills_chooser.view.*

class OnboardingSkillsChooserFragment : BaseFragment() {

    // The chip currently on screen or animating; null when none is shown, or once a chip's
    // animation end listener has cleared it.
    var skillChipView: View? = null
    var viewModel: SkillPickerPresenter? = null
    var searchFragment: PostSearchFragment? = null
    // Key used to replace, find and remove the search child fragment.
    val searchFragmentTag = "search_fragment"
    private var pagerAdapter: TitledFragmentPagerAdapter? = null
    // Root view set in onCreateView; the tab helpers read it, so calling them before onCreateView
    // throws UninitializedPropertyAccessException.
    lateinit var viewF: View

    // Shared by every page built in setupAdapter; each callback turns a HashTag choice change into
    // presenter calls and tab title styling.
    private val listener = object : MemberActionListener<HashTag> {
        // Only restyles the tab on deselection; the presenter is left untouched.
        override fun setOther(item: HashTag, chosen: Boolean) {
            if (!chosen) {
                resetTabText(item.text)
            }
        }

        override fun clear() {
            viewModel?.refreshCount()
        }

        // Deselecting removes a Tag built with "" and true; selecting adds a "tree" Tag and
        // highlights the tab only when addHashtag reports true.
        override fun setFlag(item: HashTag, chosen: Boolean) {
            if (!chosen) {
                viewModel?.removeHashtag(Tag(item.text, "", true))
                resetTabText(item.text)
            } else {
                val result = viewModel?.addHashtag(Tag(item.text, "tree"))
                if (result!!) {
                    AppUtils.logMessage("CATEGORY: " + item.text)
                    highlightTabText(item.text)
                }
            }
        }

        // Toggles by the item's current flag: an unchosen item is added and true is returned
        // whatever addHashtag reports; a chosen item is removed, returning the removal result, or
        // false with no presenter.
        override fun contains(item: HashTag): Boolean {
            return if (!item.chosen) {
                viewModel?.addHashtag(Tag(item.text, "tree"))
                true
            } else {
                viewModel?.removeHashtag(Tag(item.text, "tree")) ?: false
            }
        }

        // First updates item1 like setFlag, except that it adds with "" and true and highlights
        // without checking the result, then toggles item like contains, but through applyTag so a
        // chip animation plays.
        override fun matches(item1: HashTag, item: HashTag, chosen: Boolean): Boolean {
            if (!chosen) {
                viewModel?.removeHashtag(Tag(item1.text, "", true))
                resetTabText(item1.text)
            } else {
                viewModel?.addHashtag(Tag(item1.text, "", true))
                highlightTabText(item1.text)
            }
            return if (!item.chosen) {
                applyTag(Tag(item.text, "tree"))
                true
            } else {
                viewModel?.removeHashtag(Tag(item.text, "tree")) ?: false
            }
        }
    }

    // Builds one page per skill group in two passes: the first clears every chosen flag so stale
    // state from an earlier build cannot survive, the second marks only what the presenter
    // currently holds.
    private fun setupAdapter(viewPager: ViewPager) {
        val fm = childFragmentManager
        pagerAdapter = TitledFragmentPagerAdapter(fm)
        viewModel?.skillTree?.tags?.forEach{group ->
            group.subtags.forEach { subtag ->
                subtag.chosenLikeTag = false
                subtag.lowLevels.forEach { hashTag ->
                    hashTag.chosen = false
                }
            }
        }

        viewModel?.skillTree?.tags?.forEach { group ->
            val hashtags = viewModel?.hashtags
            // With no chosen hashtags this loop never runs, so all flags stay false from the first
            // pass.
            hashtags?.forEach { chosenTag ->
                group.subtags.forEach { subtag ->
                    val limit = hashtags
                        .filter { h -> h.name == subtag.name }

                    // Computed from the whole hashtag list, not from chosenTag, so it gives the
                    // same result on every outer iteration.
                    subtag.chosenLikeTag = !limit.isEmpty()

                    // Example: if the presenter holds a Tag named "Kotlin", every low-level
                    // HashTag whose text is "Kotlin" becomes chosen.
                    subtag.lowLevels.forEach { hashTag ->
                        if(!hashTag.chosen && chosenTag.name.equals(hashTag.text)) hashTag.chosen = true }
                }
            }

            // The page title is the group name; highlightTabText, resetTabText and refreshTabs
            // compare hashtag names against these titles.
            pagerAdapter!!.addFragment(NamedFragment.create(group.subtags, listener, group.name), group.name)
        }


        // Set only after all pages are added, so the pager and the tabs later created from it see
        // the full list.
        viewPager.adapter = pagerAdapter
    }

    // Shows the chip whatever addHashtag reports.
    private fun applyTag(hashtag: Tag) {
        viewModel?.addHashtag(hashtag)
        showSkillChip(hashtag.name)
    }

    // If a previous chip is still shown, it is sent into the count bubble and removed at once, and
    // refreshCount runs when that animation ends; a new "#tag" chip is then inflated, placed
    // left-aligned and vertically centred in onBoardingTagsBtnsLay, and animated with start2.
    private fun showSkillChip(tag: String) {
        if(onBoardingTagsBtnsLay != null && skillChipView != null) {
            val textView = skillChipView!!.findViewById<View>(R.id.onBoardingTagsChosenSkillTextView) as TextView
            val animator = SkillAnimator(skillChipView!!, onBoardingCountSkillsLay,
                null, onBoardingCountSkillsLay)

            animator.setListener2 { ->
                    AppUtils.logMessage("onEnd 1")
                    viewModel?.refreshCount()
                }
            animator.animateCountBubble()

            onBoardingTagsBtnsLay
                .removeView(skillChipView)
            skillChipView = null
        }

        skillChipView = LayoutInflater.from(context).inflate(R.layout.layout_onboarding_anim_skill, null, false)
        val textView = skillChipView!!.findViewById<View>(R.id.onBoardingTagsChosenSkillTextView) as TextView
        textView.text = "#$tag"
        val relativeParams = android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT)
        relativeParams.addRule(android.widget.RelativeLayout.ALIGN_PARENT_LEFT, android.widget.RelativeLayout.TRUE)
        relativeParams.addRule(android.widget.RelativeLayout.CENTER_VERTICAL, android.widget.RelativeLayout.TRUE)

        onBoardingTagsBtnsLay
            .addView(skillChipView, relativeParams)

        // Guards the end listener so refreshCount and the field clearing happen at most once, even
        // if the listener fires again.
        var active = true
        val animator = SkillAnimator(skillChipView!!, onBoardingCountSkillsLay,
            textView, onBoardingCountSkillsLay)

        animator.setListener2 { ->
            if(active) {
                viewModel?.refreshCount()
                active = false
                // Clearing the field stops the next showSkillChip call from animating and removing
                // this chip again.
                this@OnboardingSkillsChooserFragment.skillChipView = null
            }
        }
        animator.start2()
    }


    // Checks every tab title for an exact match; tabs already orange are skipped, so a title
    // pulses only on its first highlight.
    private fun highlightTabText(search: String) {
        for(index in 0 until viewF.onBoardingTagsTabLayout.tabCount) {
            val tab = viewF.onBoardingTagsTabLayout.getTabAt(index)
            val view = viewF.onBoardingTagsTabLayout.getChildAt(0) as ViewGroup
            val tabView = view.getChildAt(tab!!.position) as LinearLayout

            val singleTab = tabView.getChildAt(1) as TextView
            if (search.equals(singleTab.text) &&
                singleTab.currentTextColor != AppUtils.getColor(R.color.colorEditOrange)
            ) {
                singleTab.setTypeface(singleTab.typeface, Typeface.BOLD)
                singleTab.setTextColor(AppUtils.getColor(R.color.colorEditOrange))
                TagViews.pulseText(activity as BaseActivity, singleTab)

            }
        }
    }

    // Restores the normal text colour on matching titles, whatever their current colour, while
    // keeping the bold typeface.
    private fun resetTabText(search: String) {
        for(index in 0 until viewF.onBoardingTagsTabLayout.tabCount) {
            val tab = viewF.onBoardingTagsTabLayout.getTabAt(index)
            val view = viewF.onBoardingTagsTabLayout.getChildAt(0) as ViewGroup
            val tabView = view.getChildAt(tab!!.position) as LinearLayout

            val singleTab = tabView.getChildAt(1) as TextView

            if (search.equals(singleTab.text)) {
                singleTab.setTypeface(singleTab.typeface, Typeface.BOLD)
                singleTab.setTextColor(AppUtils.getColor(R.color.colorOnBoardingTextColor))
            }
        }
    }

    private fun setupTabs() {
        val viewPager = viewF.onBoardingTagsViewPager
        // The adapter must be set before setupWithViewPager, because the tabs are created from the
        // adapter's page titles.
        setupAdapter(viewPager)

        val tabLayout = viewF.onBoardingTagsTabLayout
        tabLayout.setupWithViewPager(viewF.onBoardingTagsViewPager)

        viewF.onBoardingTagsTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            // refreshTabs first restores every title to its chosen or normal style, then the
            // selected tab is bolded on top of that.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val view = viewF.onBoardingTagsTabLayout.getChildAt(0) as ViewGroup
                val tabView = view.getChildAt(tab.position) as LinearLayout

                refreshTabs()
                val singleTab = tabView.getChildAt(1) as TextView
                TextViewCompat.setTextAppearance(singleTab, R.style.TextViewFontStyleBold)
            }
        })
        // Tab child views exist only after layout, so the first tab is bolded as the initial
        // selection in a posted runnable.
        viewF.onBoardingTagsTabLayout.post {
            refreshTabs()
            val view = viewF.onBoardingTagsTabLayout.getChildAt(0) as ViewGroup
            val tabView = view.getChildAt(0) as LinearLayout
                    val singleTab = tabView.getChildAt(1) as TextView
                    TextViewCompat.setTextAppearance(singleTab, R.style.TextViewFontStyleBold)
        }

    }

    // A title is bold and orange when any presenter hashtag has the same name; otherwise it gets
    // the normal appearance.
    private fun refreshTabs() {
        for(index in 0 until viewF.onBoardingTagsTabLayout.tabCount) {
            val tab = viewF.onBoardingTagsTabLayout.getTabAt(index)
            val view = viewF.onBoardingTagsTabLayout.getChildAt(0) as ViewGroup
            val tabView = view.getChildAt(tab!!.position) as LinearLayout

            val singleTab = tabView.getChildAt(1) as TextView
            val limit: List<Tag> =
                viewModel?.hashtags!!.filter { h -> h.name == singleTab.text }

            if (!limit.isEmpty()) {
                TextViewCompat.setTextAppearance(singleTab, R.style.TextViewFontStyleBold)
                singleTab.setTextColor(AppUtils.getColor(R.color.colorEditOrange))
            } else{
                TextViewCompat.setTextAppearance(singleTab, R.style.TextViewFontStyleNormal)
            }
        }
    }

    // On a pick, closes the search child, clears the field, hides the keyboard, and applies a
    // "search" Tag when the picked text is non-empty.
    private fun createSearchFragment() {
        searchFragment = PostSearchFragment.newInstance(SearchItemType.HASHTAG,
            object : PostSearchFragment.PostItemSelectListener {
                override fun onItemSelected(text: SearchItem) {
                    removeChildFragment(searchFragmentTag)
                    viewF.onBoardingSkillSearchContainer.visibility = View.GONE
                    // Clearing the field fires afterTextChanged, which does nothing for empty
                    // text.
                    viewF.onBoardingTagChooserEditText.setText("")
                    TagViews.hideKeyboard(
                        activity as BaseActivity,
                        viewF.onBoardingTagChooserEditText
                    )

                    if(!TextUtils.isEmpty(text.text)) applyTag(Tag(text.text!!, "search"))
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        viewF = inflater.inflate(R.layout.fragment_onboarding_skills_chooser, container, false)
        val binding = OnboardingSkillsChooserBinding.bind(viewF, BaseBindingAdapter())
        binding.setSkillsChooser(viewModel)

        // Opens the search child only when the field is empty and the search child is not already
        // shown; returning false leaves the touch unconsumed, so the EditText still handles it.
        viewF.onBoardingTagChooserEditText.setOnTouchListener{ _, _ ->
            val text = viewF.onBoardingTagChooserEditText.text!!
            if (text.isEmpty()) {
                if (!isChildFragmentVisible(searchFragmentTag)) {
                    onBoardingSkillSearchContainer.visibility =
                        View.VISIBLE

                    // searchFragment is created at the end of onCreateView, so it exists before
                    // any touch reaches this listener.
                    replaceChildFragment(
                        R.id.onBoardingSkillSearchContainer,
                        searchFragment!!,
                        searchFragmentTag
                    )
                }
            }
            false
        }

        viewF.onBoardingTagChooserEditText.addTextChangedListener(object: TextWatcher {
            // Strips every '#' before searching, so "#kot" searches "kot" and a lone "#" searches
            // nothing; queries go out only while the search child is visible.
            override fun afterTextChanged(text: Editable?) {
                var newText = viewF.onBoardingTagChooserEditText.text.toString()

                if (newText.contains("#")) {
                    newText = newText.replace("#", "")
                }

                if (!TextUtils.isEmpty(newText)) {
                    if (isChildFragmentVisible(searchFragmentTag)) searchFragment?.searchItems(newText)
                }
            }

            override fun beforeTextChanged(inputText: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(inputText: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Tabs read viewModel immediately, so the presenter must already be set through
        // Factory.create.
        setupTabs()
        createSearchFragment()

        return viewF
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * Hands over the presenter by field assignment, so it is in place as soon as create
         * returns.
         */
        fun create(viewModel: SkillPickerPresenter): OnboardingSkillsChooserFragment {
            val fragment = OnboardingSkillsChooserFragment()
            fragment.viewModel = viewModel
            return fragment
        }
    }

    // Closes the search child and hides the keyboard if it is visible; returns true only in that
    // case.
    fun openSearch(): Boolean {
        if (isChildFragmentVisible(searchFragmentTag)) {
            removeChildFragment(searchFragmentTag)
            TagViews.hideKeyboard(this.activity as BaseActivity, viewF)
            return true
        }
        return false
    }
}
