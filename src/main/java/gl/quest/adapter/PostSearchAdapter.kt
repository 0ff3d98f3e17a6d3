/*
 * Lists SearchItem results in a RecyclerView through data binding. Rows come from item_post_search
 * and are bound with a MentionImageLoader component. Each bind sets the item and the shared click
 * listener as binding variables. The backing list is owned here and is swapped wholesale by
 * replaceItems.
 */
package gl.quest.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import gl.quest.BR
import gl.quest.R
import gl.quest.binder.MentionImageLoader
import gl.quest.databinding.PostSearchBinding
import gl.quest.model.SearchItem

class PostSearchAdapter(
    private val items: ArrayList<SearchItem>,
    private val onItemClickListener: ItemListener<SearchItem>
) : RecyclerView.Adapter<BindingViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val data: SearchItem = items[position]
        holder.binding.setVariable(BR.data, data)
        holder.binding.setVariable(BR.onItemClickListener, onItemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {

        val itemView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_post_search, parent, false)
        PostSearchBinding.bind(itemView, MentionImageLoader())

        return BindingViewHolder(itemView)
    }

    /**
     * Empties the list before copying, so no earlier results remain; passing an empty list clears
     * the view.
     */
    fun replaceItems(items: List<SearchItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}
