/*
 * Adapter over a mixed list of SearchSaveTag and SearchSavePeople items, each drawn with its own
 * layout chosen by getItemViewType. A tag row is expanded by inserting its people directly after
 * it and collapsed by removing them, while the tag's isHiding flag records which state it is in.
 * Tag clicks go to the OnItemClickListener; swipes remove rows, and moves reposition people rows.
 */
package gl.quest.adapter

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.ItemSearchSavePeopleBinding
import gl.quest.databinding.ItemSearchSaveTagBinding
import gl.quest.model.SearchSavePeople
import gl.quest.model.SearchSaveTag
import gl.quest.util.SearchSaveTouchCallback

class SavedSearchAdapter(
    private var items: ArrayList<Any>
) : RecyclerView.Adapter<BindingViewHolder>(),
    SearchSaveTouchCallback.SwipeListener {

    private var listener: OnItemClickListener<SearchSaveTag>? = null
    interface OnItemClickListener<T> {
        fun onItemClick(position: Int, item: T)
    }

    private var touchHelper: ItemTouchHelper? = null

    fun getItems(): ArrayList<Any> {
        return items
    }

    fun setListener(onItemClickListener: OnItemClickListener<SearchSaveTag>) {
        this.listener = onItemClickListener
    }

    fun setTouchHelper(touchHelper: ItemTouchHelper) {
        this.touchHelper = touchHelper
    }

    fun addItems(quests: ArrayList<Any>) {
        this.items.addAll(quests)
        notifyDataSetChanged()
    }

    /**
     * Precondition: startPosition holds a SearchSaveTag. With startPosition 2 and three people,
     * they land at positions 3, 4 and 5.
     */
    fun addPeople(startPosition: Int, people: ArrayList<SearchSavePeople>) {
        this.items.addAll(startPosition + 1, people)
        (this.items[startPosition] as SearchSaveTag).isHiding = false
        notifyItemRangeInserted(startPosition + 1, people.size)
    }

    fun removePeople(startPosition: Int, people: ArrayList<SearchSavePeople>) {
        // removeAll drops the people by equality wherever they are, while the notification assumes
        // they sat right after the tag, where addPeople puts them.
        this.items.removeAll(people)
        (this.items[startPosition] as SearchSaveTag).isHiding = true
        notifyItemRangeRemoved(startPosition + 1, people.size)
    }

    /**
     * The click handler reports only SearchSaveTag items; clicks on people rows are ignored.
     */
    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val item = items[position]
        holder.binding.root.setOnClickListener {
            if (item is SearchSaveTag) listener?.onItemClick(position, item)
        }

        // Each item type is set on its own binding variable; items of any other type are left
        // unbound.
        if (item is SearchSavePeople) {
            holder.binding.setVariable(39, item)
        } else if(item is SearchSaveTag) {
            holder.binding.setVariable(69, item)
        } else {
            return
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        var view: View? = null
        // Only the PEOPLE and TAG view types inflate a layout, so every item must be one of those
        // two classes, or view!! throws.
        if (viewType == SearchSaveItemType.PEOPLE.type) {
            view = inflater.inflate(R.layout.item_search_save_people, parent, false)
            ItemSearchSavePeopleBinding.bind(view, BaseBindingAdapter())
        } else if (viewType == SearchSaveItemType.TAG.type) {
            view = inflater.inflate(R.layout.item_search_save_tag, parent, false)
            ItemSearchSaveTagBinding.bind(view, BaseBindingAdapter())
        }
        return BindingViewHolder(view!!)
    }

    override fun getItemViewType(position: Int): Int {
        return (
            if (items[position] is SearchSavePeople)
                SearchSaveItemType.PEOPLE
            else if(items[position] is SearchSaveTag)
                SearchSaveItemType.TAG
            else
                SearchSaveItemType.UNKNOWN
        ).type
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onSwiped(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        // The cast allows only people rows to be moved; the moved row is replaced by a new
        // SearchSavePeople built from item1's name alone.
        val item1 = items[fromPosition] as SearchSavePeople
        val item2 = SearchSavePeople(item1.name)
        items.removeAt(fromPosition)
        items.add(toPosition, item2)
        notifyItemMoved(fromPosition, toPosition)
    }
}
