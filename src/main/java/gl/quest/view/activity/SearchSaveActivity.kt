/*
 * Shows saved searches as a list of tags whose people rows expand and collapse in place, loaded by
 * a SampleListPresenter. Items given to onListLoaded are added to the adapter. setupRecyclerView
 * must run before loading, because it creates the adapter that onListLoaded fills and ties it to
 * an ItemTouchHelper driven by SearchSaveTouchCallback.
 */
package gl.quest.view.activity

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.helper.ItemTouchHelper
import gl.quest.R
import gl.quest.adapter.SavedSearchAdapter
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.RecyclerToolbarBinding
import gl.quest.model.SearchSavePeople
import gl.quest.model.SearchSaveTag
import gl.quest.presenter.SampleListPresenter
import gl.quest.util.SearchSaveTouchCallback
import kotlinx.android.synthetic.main.activity_search_save.*

class SearchSaveActivity: BaseActivity(), SampleListPresenter.SampleListListener {

    private var presenter: SampleListPresenter? = null

    var adapter: SavedSearchAdapter

    private val items = ArrayList<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView(this, R.layout.activity_search_save, BaseBindingAdapter()) as RecyclerToolbarBinding
        presenter = SampleListPresenter(this, this)
        binding.setViewModel(presenter!!)
        setupToolbar()
        setupRecyclerView()
        presenter?.loadSampleData()
    }

    init {
        adapter = SavedSearchAdapter(items)
    }

    companion object {
        fun start(context: Activity) {
            context.startActivity(Intent(context, SearchSaveActivity::class.java))
        }
    }

    override fun onListLoaded(items: ArrayList<Any>) {
        adapter.addItems(items)
    }

    fun setupToolbar(){
        toolbar.setNavigationOnClickListener { finish() }
    }

    fun setupRecyclerView(){

        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        adapter = SavedSearchAdapter(ArrayList())

        val callback = SearchSaveTouchCallback(adapter)
        val touchHelper = ItemTouchHelper(callback)

        searchSaveRecyclerView.layoutManager = manager
        // With no item animator, inserted and removed people rows appear and vanish without
        // animation.
        searchSaveRecyclerView.itemAnimator = null
        searchSaveRecyclerView.adapter = adapter

        // The adapter receives the same helper that is attached to the list below.
        adapter.setTouchHelper(touchHelper);

        touchHelper.attachToRecyclerView(searchSaveRecyclerView)

        adapter.setListener(object : SavedSearchAdapter.OnItemClickListener<SearchSaveTag> {
          override fun onItemClick(position: Int, item: SearchSaveTag) {
            // The position argument is not used; the index comes from searching the adapter's
            // items, which returns the first equal entry.
            val index = adapter.getItems().indexOf(item)
            //if it's collapsed, expand it. Else, collapse it.
            if(adapter.getItems().size != index+1 && adapter.getItems()[index+1] !is SearchSaveTag){
                if(adapter.getItems()[index+1] is SearchSavePeople){
                    adapter.removePeople(index, (adapter.getItems()[index] as SearchSaveTag).people)
                }
            }else{
                adapter.addPeople(index, (adapter.getItems()[index] as SearchSaveTag).people)
            }
          }
        })
    }


}
