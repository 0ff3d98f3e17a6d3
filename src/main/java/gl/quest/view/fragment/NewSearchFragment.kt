/*
 * Shows search results in a vertical RecyclerView and asks the presenter for the next page as the
 * user scrolls near the end. newInstance stores a SearchPresenter and SearchType before any view
 * exists, and onCreateView then builds the adapter, the paging listener and the hint text from
 * that type. The presenter sends data back through showResults, which replaces the rows and may
 * set the total that limits paging, and through appendItems for later pages. Tapping a row is
 * passed to the presenter's openItem.
 */
package gl.quest.view.fragment

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import gl.quest.R
import gl.quest.adapter.ItemListener
import gl.quest.adapter.SearchAdapter2
import gl.quest.custom.DividerItemDecoration
import gl.quest.model.SearchItem
import gl.quest.onboarding.request.SearchType
import gl.quest.presenter.SearchPresenter
import gl.quest.util.AppUtils

class NewSearchFragment : BaseFragment()
{
    private var adapter: SearchAdapter2? = null
    var searchListener: SearchPresenter? = null
    /**
     * Total result count from the last showResults call that supplied one; paging stops once the
     * loaded rows reach it, so while it is 0 no page is ever requested.
     */
    var maxItems = 0
        private set
    var searchType = SearchType.USER_BY_TAG

    companion object SearchFragmentFactory
    {
        // Both fields must be set here before the view is created, because setUpRecyclerView reads
        // searchType to build the adapter and the hint text.
        fun newInstance(presenter: SearchPresenter?, type: SearchType): NewSearchFragment
        {
            val frag = NewSearchFragment()
            frag.searchListener = presenter
            frag.searchType = type
            return frag
        }
    }

    private fun setUpRecyclerView(view: View)
    {
        // The adapter starts empty; rows arrive later through showResults or appendItems.
        val values = ArrayList<SearchItem>()
        val itemRowListener = object : ItemListener<SearchItem>
        {
            override fun onItemSelected(item: SearchItem)
            {
                searchListener?.openItem(item)
            }
        }

        adapter = SearchAdapter2(values, itemRowListener, searchType)
        // The scroll listener reads this same instance to measure visible and loaded positions.
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        view.findViewById<RecyclerView>(R.id.searchRecyclerView).itemAnimator = DefaultItemAnimator()
        view.findViewById<RecyclerView>(R.id.searchRecyclerView).layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.searchRecyclerView).addItemDecoration(DividerItemDecoration.newBuilder()
                .setContext(activity)
                .setShowFirstAndLastDividers(false, true)
                .setInset(true)
                .setDivider(AppUtils.getDrawable(R.drawable.list_divider))
                .setDividerSize(1000)
                .build())
        view.findViewById<RecyclerView>(R.id.searchRecyclerView).adapter = adapter

        view.findViewById<RecyclerView>(R.id.searchRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener()
        {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
            {
                super.onScrolled(recyclerView, dx, dy)
                // Example: with 20 rows loaded, 8 on screen and the first visible at position 12,
                // 8 + 12 = 20 >= 20, so if maxItems is 50 and the presenter is neither loading nor
                // searching, a page at offset 20 is requested. Lists under 9 rows never page, and
                // a first position of -1 (nothing laid out) is excluded.
                val itemCount = layoutManager.childCount
                val totalCount = layoutManager.itemCount
                val pastItemCount = layoutManager.findFirstVisibleItemPosition()
                // Requests the next page once the end of the loaded list becomes visible
                if (!searchListener?.isLoading!! && (totalCount < maxItems && (itemCount + pastItemCount) >= totalCount && pastItemCount >= 0 && totalCount >= 9))
                {
                    if (!searchListener?.isSearching!!)
                    {
                        // The loaded row count is the offset of the next page, so it must match
                        // how many rows the adapter holds.
                        searchListener?.requestPage(searchType, totalCount)
                    }
                }
            }
        })

        // For any other search type the else branch returns from the method, leaving the layout's
        // own text.
        view.findViewById<TextView>(R.id.searchNoItemsTextView).setText(when (searchType)
                                                                        {
                                                                            SearchType.USER_BY_TAG -> R.string.type_and_easily_find_people_with_specific_skill
                                                                            SearchType.USER -> R.string.type_and_easily_find_people_by_their_name
                                                                            SearchType.ROLE -> R.string.type_and_easily_find_people_by_their_role
                                                                            else -> return
                                                                        })
    }

    /**
     * Picks the empty-state text: the nobody-found message when the presenter holds a non-empty
     * query, otherwise the type's hint. Nothing changes if the presenter, its query or the view is
     * null.
     */
    private fun updateEmptyView()
    {
        searchListener?.query?.let { query ->
            if (query.isNotEmpty())
            {
                view?.findViewById<TextView>(R.id.searchNoItemsTextView)?.setText(getString(R.string.nobody_found))
            }
            else
            {
                val resource = when (searchType)
                {
                    SearchType.USER_BY_TAG -> R.string.type_and_easily_find_people_with_specific_skill
                    SearchType.USER -> R.string.type_and_easily_find_people_by_their_name
                    SearchType.ROLE -> R.string.type_and_easily_find_people_by_their_role
                    else -> return
                }
                view?.findViewById<TextView>(R.id.searchNoItemsTextView)?.apply {
                    setText(resource)
                }
            }
        }
    }

    /**
     * Adds a page at the end without touching maxItems or the empty view.
     */
    fun appendItems(searchViewArray: ArrayList<SearchItem>)
    {
        adapter?.appendItems(searchViewArray)
    }

    /**
     * Replaces the whole list; passing no maxCount keeps the current paging limit. Example: an
     * empty list with query "x" shows the empty layout with the nobody-found text.
     */
    fun showResults(searchViewArray: ArrayList<SearchItem>, maxCount: Int? = null)
    {
        maxCount?.let {
            maxItems = maxCount
        }

        updateEmptyView()
        view?.findViewById<LinearLayout>(R.id.searchNoItemsLay)?.apply {
            visibility = if (searchViewArray.isEmpty())
                View.VISIBLE
            else
                View.GONE
        }
        adapter?.replaceItems(searchViewArray)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val rootView = inflater.inflate(R.layout.fragment_new_search, container, false)

        // Works on the inflated root, since the fragment's view property is not yet set while
        // onCreateView runs.
        setUpRecyclerView(rootView)

        return rootView
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
    }
}
