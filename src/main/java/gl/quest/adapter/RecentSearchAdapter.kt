/*
 * Lists recent search strings in a RecyclerView. Each row from item_search_recent shows its text
 * through the item binding variable. A click on the row root calls listener with the string at
 * that row's position. items and listener are public vals, so callers can edit the list directly
 * but must then notify the adapter.
 */
package gl.quest.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import gl.quest.BR
import gl.quest.R
import gl.quest.binder.AvatarImageLoader
import gl.quest.databinding.ItemSearchRecentBinding

class RecentSearchAdapter(
    val items: ArrayList<String>,
    val listener: ItemListener<String>
) : RecyclerView.Adapter<BindingViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.binding.setVariable(BR.item, items[position])
        holder.binding.root.setOnClickListener {
            listener.onItemSelected(items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {

        val itemView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_search_recent, parent, false)
        ItemSearchRecentBinding.bind(itemView, AvatarImageLoader())

        return BindingViewHolder(itemView)
    }
}
