/*
 * Shows SearchItem results in the new-search row layout, passing the click listener and each item
 * into the binding. The SearchType fixed at construction decides, for every row, whether the span
 * text view shows and whether the name text is set directly. replaceItems swaps in a whole new
 * result set with a full refresh, while appendItems adds results at the end and notifies only the
 * inserted range.
 */
package gl.quest.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import gl.quest.BR
import gl.quest.R
import gl.quest.binder.AvatarImageLoader
import gl.quest.databinding.ItemNewSearchBinding
import gl.quest.model.SearchItem
import gl.quest.onboarding.request.SearchType

class SearchAdapter2(
        private val items: ArrayList<SearchItem>,
        private val listener: ItemListener<SearchItem>,
        private val type: SearchType
) : RecyclerView.Adapter<BindingViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        return BindingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_new_search, parent, false).apply {
            // The binding gets AvatarImageLoader as its binding component instead of
            // BaseBindingAdapter.
            ItemNewSearchBinding.bind(this, AvatarImageLoader())
        })
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        // Numeric arguments are data binding variable ids
        holder.binding.setVariable(BR.onItemClickListener, listener)
        holder.binding.setVariable(BR.data, items[position])

        // USER_BY_TAG and ROLE show the span view, and USER hides it and writes the item's text
        // into the name view. Any other type leaves both views as the last bind left them.
        when (type) {
            SearchType.USER_BY_TAG, SearchType.ROLE -> {
                holder.binding.root.findViewById<TextView>(R.id.searchSpanTextView).visibility = View.VISIBLE
            }
            SearchType.USER -> {
                holder.binding.root.findViewById<TextView>(R.id.searchSpanTextView).visibility = View.GONE
                holder.binding.root.findViewById<TextView>(R.id.searchNameTextView).text = items[position].text
            }
            else -> {}
        }
    }

    /**
     * Clearing first means the list then holds only the new results.
     */
    fun replaceItems(searchViewArray: ArrayList<SearchItem>) {
        items.clear()
        items.addAll(searchViewArray)
        notifyDataSetChanged()
    }

    /**
     * With 10 items, appending 5 calls notifyItemRangeInserted(10, 5), so only the new rows bind
     * and existing rows stay where they are.
     */
    fun appendItems(searchViewArray: ArrayList<SearchItem>) {
        val startIndex = items.size
        items.addAll(searchViewArray)
        notifyItemRangeInserted(startIndex, searchViewArray.size)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
