/*
 * Builds a search screen with three tabs: skill, name and role. Each tab is a NewSearchFragment
 * that shares the activity's one SearchPresenter. Pressing the keyboard's search key starts all
 * three searches at once. The presenter then calls this activity back as its listener, and each
 * show* callback sends its results to the fragment at the matching tab index. Index 0 is
 * USER_BY_TAG, 1 is USER and 2 is ROLE. The fragment list, the titles, onPageSelected and the
 * callbacks all rely on that same order.
 */
package gl.quest.view.activity

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.view.inputmethod.EditorInfo

import gl.quest.R
import gl.quest.adapter.tabs.SimpleFragmentPagerAdapter
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.NewSearchBinding
import gl.quest.model.SearchItem
import gl.quest.onboarding.request.SearchType
import gl.quest.presenter.SearchPresenter
import gl.quest.util.TagViews
import gl.quest.view.fragment.NewSearchFragment
import kotlinx.android.synthetic.main.activity_new_search.*

class NewSearchActivity : BaseActivity(), SearchPresenter.SearchListener {

    // Created in onCreate before setupViews, because each fragment receives this presenter in
    // newInstance.
    var presenter: SearchPresenter? = null
        private set
    // Holds the fragment list that the result callbacks index into by tab position.
    private var pagerAdapter: SimpleFragmentPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<NewSearchBinding>(this, R.layout.activity_new_search, BaseBindingAdapter())
        // Must run before setupViews, or the fragments would be built with a null presenter.
        presenter = SearchPresenter(this, this)
        binding.setViewModel(presenter)
        // Set up front and not changed anywhere in this class, so the caller always gets RESULT_OK
        // when the screen finishes.
        setResult(Activity.RESULT_OK)
        setupViews()
    }

    private fun setupViews() {

        // The order of this list sets each tab's index, which the callbacks below hardcode.
        val fragments = arrayListOf<Fragment>(NewSearchFragment.newInstance(presenter, SearchType.USER_BY_TAG),
                NewSearchFragment.newInstance(presenter, SearchType.USER),
                NewSearchFragment.newInstance(presenter, SearchType.ROLE))

        // Parallel to the fragment list, so each title labels the fragment at the same index.
        val titles = arrayListOf(getString(R.string.by_skill), getString(R.string.by_name), getString(R.string.by_role))
        pagerAdapter = SimpleFragmentPagerAdapter(supportFragmentManager, fragments, titles)
        searchViewPager.adapter = pagerAdapter
        // With three pages, a limit of 2 keeps every page alive, so hidden tabs can still receive
        // results.
        searchViewPager.offscreenPageLimit = 2
        // mutate() stops the color filter from tinting other views that share this background
        // drawable.
        searchEditText.background.mutate().setColorFilter(
                resources.getColor(R.color.colorQuestPostText),
                PorterDuff.Mode.SRC_ATOP)
        // Returns true for every editor action, so all of them are consumed. Only
        // IME_ACTION_SEARCH hides the keyboard and runs the three searches.
        searchEditText.setOnEditorActionListener({ _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                TagViews.hideKeyboard(this@NewSearchActivity, searchEditText)
                presenter?.searchSkills()
                presenter?.searchNames()
                presenter?.searchRoles()
            }
            true
        })
        searchTabLayout.setupWithViewPager(searchViewPager)
        searchViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the presenter's searchType and the input hint in step with the selected tab.
            override fun onPageSelected(position: Int) {
                val hintRes : Int
                // Any position outside 0..2 returns early and leaves both the type and the hint
                // unchanged.
                when(position){
                    0->{
                        presenter?.searchType = SearchType.USER_BY_TAG
                        hintRes=R.string.search_by_skill
                    }
                    1->{
                        presenter?.searchType = SearchType.USER
                        hintRes=R.string.search_by_name
                    }
                    2->{
                        presenter?.searchType = SearchType.ROLE
                        hintRes=R.string.search_by_role
                    }
                    else ->return
                }
                searchEditText.hint=getString(hintRes)
            }

        })
    }

    override fun clearResults() {
    }

    // Adds a batch to the skill tab through appendItems. showSkillTotal instead passes its list
    // and total to showResults.
    override fun showTagResults(searchViewArray: ArrayList<SearchItem>) {
        (pagerAdapter?.fragments?.get(0) as NewSearchFragment).appendItems(searchViewArray)
    }

    override fun showSkillTotal(searchViewArray: ArrayList<SearchItem>, total: Int) {
        (pagerAdapter?.fragments?.get(0) as NewSearchFragment).showResults(searchViewArray,total)
    }

    override fun showUserResults(searchViewArray: ArrayList<SearchItem>) {
        (pagerAdapter?.fragments?.get(1) as NewSearchFragment).appendItems(searchViewArray)
    }

    override fun showNameTotal(searchViewArray: ArrayList<SearchItem>, total: Int) {
        (pagerAdapter?.fragments?.get(1) as NewSearchFragment).showResults(searchViewArray,total)
    }

    override fun setClearVisible(visible: Boolean) {

    }

    override fun showRoleResults(searchViewArray: ArrayList<SearchItem>) {
        (pagerAdapter?.fragments?.get(2) as NewSearchFragment).appendItems(searchViewArray)
    }

    override fun showRoleTotal(searchViewArray: ArrayList<SearchItem>, total: Int) {
        (pagerAdapter?.fragments?.get(2) as NewSearchFragment).showResults(searchViewArray,total)
    }

    // Hides the whole pager while loading, so no tab is visible until hideLoading.
    override fun showLoading() {
        searchProgressBar.visibility = View.VISIBLE
        searchViewPager.visibility = View.GONE

    }

    override fun hideLoading() {
        searchProgressBar.visibility = View.GONE
        searchViewPager.visibility = View.VISIBLE
    }

    // Empties the input and gives every tab an empty list.
    override fun showSuggestions() {
        searchEditText.text?.clear()
        (pagerAdapter?.fragments?.get(0) as NewSearchFragment).showResults(ArrayList())
        (pagerAdapter?.fragments?.get(1) as NewSearchFragment).showResults(ArrayList())
        (pagerAdapter?.fragments?.get(2) as NewSearchFragment).showResults(ArrayList())
    }

    companion object{
        /**
         * Opens the screen with request code 1213, which the caller receives in onActivityResult.
         */
        fun start(context: Activity){
            context.startActivityForResult(Intent(context,NewSearchActivity::class.java),1213)
        }
    }
}
