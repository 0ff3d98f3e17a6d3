/*
 * Builds the search screen. A data-bound SearchPresenter drives the input, and two lists below it
 * show recent search strings and saved searches built from fixed values in setupSearchViews. The
 * presenter calls back through SearchListener; some callbacks hide the hint views, and others
 * clear the text and drop the result fragment. That fragment is tracked by a tag, so both
 * dismissFragment and the back key can remove it. A result for request code 101 appends the chosen
 * skills to the search field.
 */
package gl.quest.view.activity

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import gl.quest.R
import gl.quest.adapter.ItemListener
import gl.quest.adapter.RecentSearchAdapter
import gl.quest.adapter.SavedSearchAdapter2
import gl.quest.binder.AvatarImageLoader
import gl.quest.custom.DividerItemDecoration
import gl.quest.databinding.SearchBinding
import gl.quest.model.SavedSearchModel
import gl.quest.model.SearchItem
import gl.quest.presenter.SearchPresenter
import gl.quest.util.AppUtils
import gl.quest.view.fragment.SearchFragment2
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity: BaseActivity(), SearchPresenter.SearchListener {

    private var presenter: SearchPresenter? = null
    // Tag under which the result fragment is found and removed; dismissFragment and onBackPressed
    // both depend on it.
    private val fragmentTag = "search_fragment"

    private var searchFragment: SearchFragment2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // AvatarImageLoader is passed as the DataBindingComponent for this layout's binding
        // adapters.
        val binding = DataBindingUtil.setContentView(this, R.layout.activity_search, AvatarImageLoader()) as SearchBinding
        presenter = SearchPresenter(this, this)
        binding.setViewModel(presenter)
        presenter?.reset()

        setupSearchViews()

    }

    private fun setupSearchViews() {
        // mutate() gives this field its own drawable state, so the SRC_ATOP tint does not spread
        // to other views that share the same background drawable.
        searchEditText.background.mutate().setColorFilter(resources.getColor(R.color.colorQuestPostText), PorterDuff.Mode.SRC_ATOP)

        val recentSearches = arrayListOf<String>("Jordan Sample", "Jordan Sample", "UX, Design, Photoshop, Illustrator, Markle", "UX, Design, Photoshop, Illustrator")
        // Tapping a recent entry copies its text into the search field; duplicate strings in the
        // list each show as a separate row.
        val adapter = RecentSearchAdapter(recentSearches, object : ItemListener<String>{
            override fun onItemSelected(item: String) {
                searchEditText.setText(item)
            }

        })
        searchRecentRecyclerView.layoutManager = LinearLayoutManager(this@SearchActivity)
        searchRecentRecyclerView.itemAnimator = DefaultItemAnimator()
        searchRecentRecyclerView.adapter = adapter

        val saveSearches = arrayListOf(SavedSearchModel("Untitled list", 75),
                SavedSearchModel("Secret project", 25),
                SavedSearchModel("Northwind Brief", 75))
        val savedAdapter = SavedSearchAdapter2(saveSearches)
        searchSavedRecyclerView.layoutManager = LinearLayoutManager(this@SearchActivity)
        searchSavedRecyclerView.itemAnimator = DefaultItemAnimator()
        // Dividers are drawn before the first row and after the last, inset, with the size value
        // passed as given.
        searchSavedRecyclerView.addItemDecoration(DividerItemDecoration.newBuilder()
                .setContext(this@SearchActivity)
                .setShowFirstAndLastDividers(true, true)
                .setInset(true)
                .setDivider(AppUtils.instance.getDrawable(R.drawable.list_divider))
                .setDividerSize(1000).build())
        searchSavedRecyclerView.adapter = savedAdapter
    }

    companion object {

    }

    override fun setClearVisible(visible: Boolean) {
        searchMrQImageView.visibility = if (visible) View.GONE else View.VISIBLE
    }

    override fun showLoading() {

    }

    override fun showSuggestions() {
        // Clears the query and removes any open result fragment.
        searchEditText.text?.clear()
        dismissFragment()
    }

    // The reference is dropped even when no fragment was attached, so searchFragment is null after
    // every call.
    private fun dismissFragment() {
        removeFragmentIfPresent(fragmentTag)
        searchFragment = null
    }

    override fun clearResults() {
        // The hint box and its pointer triangle are hidden together.
        searchHintLay.visibility = View.GONE
        searchHintTriangleView.visibility = View.GONE
    }

    override fun showUserResults(searchViewArray: ArrayList<SearchItem>) {
    }

    override fun showSkillTotal(searchViewArray: ArrayList<SearchItem>, total: Int) {
    }

    override fun showRoleTotal(searchViewArray: ArrayList<SearchItem>, total: Int) {
    }

    override fun showNameTotal(searchViewArray: ArrayList<SearchItem>, total: Int) {
    }

    override fun showRoleResults(searchViewArray: ArrayList<SearchItem>) {
    }

    override fun hideLoading() {

    }

    override fun showTagResults(searchViewArray: ArrayList<SearchItem>) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 101 is handled. The extra "skills" is read as
        // a string list and appended through the search field's addSkills.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            val selectedSkills: ArrayList<String> = data?.getStringArrayListExtra("skills") as ArrayList<String>
            searchEditText.addSkills(selectedSkills)
            // Moves the cursor to the end so typing continues after the added skills.
            searchEditText.text?.let {
                searchEditText.setSelection(it.length)
            }
        }
    }

    override fun onBackPressed() {
        // Back first closes the result fragment if one is shown; the default back handling runs
        // only when nothing was removed.
        if (!removeFragmentIfPresent(fragmentTag)) {
            super.onBackPressed()
        }
    }

}
