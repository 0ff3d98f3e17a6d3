/*
 * Runs a chat-style screen for searching skills. SearchSkillsChatPresenter pushes messages into a
 * RecyclerView through addMessage, and attaches or removes input fragments through the other
 * listener methods. onCreate creates the presenter, builds the list, which starts with three SPACE
 * spacers, and only then starts the presenter. An adapter observer and a layout listener keep the
 * list scrolled to its end as messages arrive or the keyboard opens. Fragments are tagged with
 * EditField names, so each add or remove call finds an earlier one by that tag.
 */
package gl.quest.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.view.inputmethod.InputMethodManager

import gl.quest.R
import gl.quest.adapter.OnboardingAdapter
import gl.quest.custom.SpeedyLinearLayoutManager
import gl.quest.model.ItemType
import gl.quest.model.OnBoardingModel
import gl.quest.model.Tag
import gl.quest.presenter.EditField
import gl.quest.presenter.FieldInputCallback
import gl.quest.presenter.SearchSkillsChatPresenter
import gl.quest.presenter.TextInputPresenter
import gl.quest.util.TagViews
import gl.quest.view.fragment.a.FragmentFactory
import gl.quest.view.fragment.a.HashTagsFragment

import kotlinx.android.synthetic.main.activity_search_skills_help.*

class SearchSkillsHelpActivity: BaseActivity(), SearchSkillsChatPresenter.SearchSkillsListener {

    companion object {
        fun start(activity: Activity) {
            // The caller gets request code 101 back in its onActivityResult.
            activity.startActivityForResult(Intent(activity, SearchSkillsHelpActivity::class.java),
                                            101)
        }
    }

    // The observer reads this list at index adapter.itemCount - 1, so its size has to stay in step
    // with the adapter's item count.
    val items = ArrayList<OnBoardingModel>()
    lateinit var adapter: OnboardingAdapter
    private var presenter: SearchSkillsChatPresenter? = null
    var layoutManager: SpeedyLinearLayoutManager? = null
        private set
    // The keyboard-open scroll only runs while this is true, and updateSkills sets it back to
    // true.
    var autoScroll = true
        private set

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.searchSkillsHelpToolbar))
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_dark_gray_32dp)
    }

    private fun setupRecyclerView() {
        layoutManager = SpeedyLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = OnboardingAdapter(items)
        // The three spacers are inserted before the observer is registered, and the observer skips
        // scrolling whenever the last item is a SPACE.
        adapter.appendItems(arrayOf(OnBoardingModel(ItemType.SPACE),
                                 OnBoardingModel(ItemType.SPACE),
                                 OnBoardingModel(ItemType.SPACE)))
        layoutManager = SpeedyLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        searchSkillsHelpRecyclerView.itemAnimator = DefaultItemAnimator()
        searchSkillsHelpRecyclerView.layoutManager = layoutManager
        searchSkillsHelpRecyclerView.adapter = adapter

        adapter.registerAdapterDataObserver(object: RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                // For example, with the three spacers in place the count is 3 and the last item is
                // SPACE, so nothing scrolls. After the presenter adds a message the count is 4 and
                // the last item is not SPACE, so the list smooth-scrolls toward position 4.
                if (items[adapter.itemCount - 1].type!= ItemType.SPACE) {
                    layoutManager?.smoothScrollToPosition(searchSkillsHelpRecyclerView,
                                                          null,
                                                          adapter.itemCount)
                }
            }
        })

        // scroll to end on keyboard open
        searchSkillsHelpRecyclerView.addOnLayoutChangeListener {
            // A bottom edge that moved up means the view got shorter, such as when the soft
            // keyboard opens. The scroll is posted so that it runs after the current layout pass.
            _, _, _, _, bottom, _, _, _, oldBottom ->
            if (autoScroll && bottom < oldBottom) {
                searchSkillsHelpRecyclerView.post {
                    searchSkillsHelpRecyclerView
                            .smoothScrollToPosition(searchSkillsHelpRecyclerView.adapter!!.itemCount)
                }
            }
        }

        // dismiss keyboard on RecyclerView touch
        searchSkillsHelpRecyclerView.setOnTouchListener {
            // The lambda returns what hideSoftInputFromWindow returns. The touch therefore counts
            // as consumed only when a keyboard was actually hidden.
            v, _ -> val imm = getSystemService(
                Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v?.windowToken, 0)
        }
    }

    override fun addMessage(item: OnBoardingModel) {
        adapter.addItem(item)
    }

    override fun setInputType(inputType: EditField) {
        // Removes the fragment tagged with this field's name and then closes the keyboard.
        removeFragmentIfPresent(inputType.name)
        TagViews.hideKeyboard(this, searchSkillsHelpRecyclerView)
    }

    override fun updateSkills(selectedSkills: ArrayList<Tag>) {
        autoScroll = true
        adapter.updateSkills(selectedSkills)
    }

    override fun selectPage(position: Int) {
        // The position argument is not used. The presenter must implement
        // HashTagsFragment.HashTagsHost, or this cast throws.
        addFragmentIfAbsent(R.id.searchSkillsHelpTagsContainer,
                            HashTagsFragment.create(presenter!! as HashTagsFragment.HashTagsHost),
                            EditField.SKILLS.name)
    }

    override fun showInput() {
        addFragmentIfAbsent(R.id.searchSkillsHelpContainer,
                            FragmentFactory.create(EditField.ABOUT,
                                                   presenter!! as FieldInputCallback,
                                                   TextInputPresenter.HintType.SEARCH),
                            EditField.ABOUT.name)
    }

    // Shares the ABOUT tag with showInput, so only one of the two can be attached at a
    // time. The text is passed in to prefill it.
    override fun sendText(text: String) {
        // The presenter must implement FieldInputCallback, or this cast throws.
        addFragmentIfAbsent(R.id.searchSkillsHelpContainer,
                            FragmentFactory.create(EditField.ABOUT,
                                                   presenter!! as FieldInputCallback,
                                                   TextInputPresenter.HintType.SEARCH,
                                                   text),
                            EditField.ABOUT.name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_skills_help)
        presenter = SearchSkillsChatPresenter(this, this)
        setupRecyclerView()
        setupToolbar()
        // Starts only after the RecyclerView is set up, because the presenter pushes items through
        // addMessage into the adapter.
        presenter?.start()
        setupStatusBar()
    }

}
