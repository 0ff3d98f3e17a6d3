/*
 * Lists search results of one SearchItemType for a post, with HASHTAG as the default type. Text
 * passed to searchItems goes to SearchViewModel.setSearchText, and results come back through the
 * SearchListener callback onResultsLoaded. That callback replaces the adapter rows and shows the
 * empty message only for an empty list. Taps on rows go to the PostItemSelectListener. The view
 * model and adapter are created in onCreateView, so searchItems called before then has no effect.
 */
package gl.quest.view.fragment

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import gl.quest.R
import gl.quest.adapter.ItemListener
import gl.quest.adapter.PostSearchAdapter
import gl.quest.databinding.SearchPostItemsFragmentBinding
import gl.quest.model.SearchItem
import gl.quest.model.SearchItemType
import gl.quest.presenter.SearchViewModel
import gl.quest.presenter.SearchViewModel.SearchListener
import gl.quest.view.activity.BaseActivity

class PostSearchFragment : BaseFragment(), SearchListener {

    var listener: PostItemSelectListener? = null
    private var presenter: SearchViewModel? = null
    private var adapter: PostSearchAdapter? =null
    private var rootView: View? = null
    /**
     * Set by newInstance and read once in onCreateView to set the view model's search type.
     */
    var itemType: SearchItemType = SearchItemType.HASHTAG

    companion object {
        fun newInstance(type: SearchItemType, listener: PostItemSelectListener) : PostSearchFragment {
            val fragment = PostSearchFragment()
            fragment.listener = listener
            fragment.itemType = type
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_search_post_items, container, false)

        val binding = SearchPostItemsFragmentBinding.bind(rootView!!)

        // The host activity is cast to BaseActivity, which throws ClassCastException for any other
        // host.
        presenter = SearchViewModel(this.activity as BaseActivity, this)

        setupRecyclerView(rootView!!)

        // Called after setupRecyclerView, so if setting the type leads to onResultsLoaded, the
        // adapter already exists.
        presenter?.setSearchType(itemType)

        return rootView
    }

    private fun setupRecyclerView(view: View) {
        var list = ArrayList<SearchItem>()
        adapter = PostSearchAdapter(list, object : ItemListener<SearchItem> {

            override fun onItemSelected(item: SearchItem) {
                // With a null listener, taps do nothing.
                listener?.onItemSelected(item)
            }
        })
        view.findViewById<RecyclerView>(R.id.searchItemsPostRecyclerView).itemAnimator = DefaultItemAnimator()
        view.findViewById<RecyclerView>(R.id.searchItemsPostRecyclerView).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        view.findViewById<RecyclerView>(R.id.searchItemsPostRecyclerView).adapter = adapter
    }

    override fun onResultsLoaded(items: List<SearchItem>) {
        adapter?.replaceItems(items)
        // An empty list shows the empty text, and any other list hides it.
        rootView?.findViewById<TextView>(R.id.searchItemsEmptyTextView)?.visibility = if(items.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * The presenter is null until onCreateView, so text sent earlier is dropped.
     */
    fun searchItems(text: String) {
        presenter?.setSearchText(text)
    }

   interface PostItemSelectListener {
        fun onItemSelected(item: SearchItem)
    }

}
