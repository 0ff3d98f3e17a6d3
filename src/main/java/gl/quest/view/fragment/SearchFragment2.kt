/*
 * Shows search results in a vertical list with a divider between rows. Taps on rows go to
 * SearchPresenter.openItem. The adapter is built here around an empty list, and the presenter is a
 * public field that the code outside this fragment must set. Until it is set, taps do nothing.
 */
package gl.quest.view.fragment

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import gl.quest.R
import gl.quest.adapter.ItemListener
import gl.quest.adapter.SearchAdapter
import gl.quest.custom.DividerItemDecoration
import gl.quest.databinding.SearchFragmentBinding2
import gl.quest.model.SearchItem
import gl.quest.presenter.SearchPresenter
import gl.quest.util.AppUtils

class SearchFragment2 : BaseFragment() {

    private var adapter: SearchAdapter? = null

    /**
     * Set from outside, and only used to open the item a user taps.
     */
    var presenter: SearchPresenter? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView = inflater
                .inflate(R.layout.fragment_search, container, false)

        val binding = SearchFragmentBinding2.bind(rootView)

        val list = ArrayList<SearchItem>()

        // The adapter is handed an empty list that nothing in this fragment fills.
        adapter = SearchAdapter(list, object : ItemListener<SearchItem> {
            override fun onItemSelected(item: SearchItem) {
                presenter?.openItem(item)
            }
        })

        rootView.findViewById<RecyclerView>(R.id.searchRecyclerView).itemAnimator = DefaultItemAnimator()

        rootView.findViewById<RecyclerView>(R.id.searchRecyclerView).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        // Divider drawn between rows only, with setShowFirstAndLastDividers(false, true)
        // controlling the ends; setDividerSize(1000) is passed to the builder as given.
        rootView.findViewById<RecyclerView>(R.id.searchRecyclerView)
                .addItemDecoration(DividerItemDecoration.newBuilder()
                        .setContext(activity)
                        .setShowFirstAndLastDividers(false, true)
                        .setDivider(AppUtils.instance.getDrawable(R.drawable.list_divider))
                        .setDividerSize(1000)
                        .build())

        // The !! cannot fail here, because the adapter was assigned a few lines above in this same
        // method.
        rootView.findViewById<RecyclerView>(R.id.searchRecyclerView).adapter = adapter!!

        return rootView
    }

}
