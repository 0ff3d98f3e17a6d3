/*
 * Binds each SearchItem and the shared click listener onto an item_search row, using
 * AvatarImageLoader as the binding component.
 */
package gl.quest.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import gl.quest.BR
import gl.quest.R
import gl.quest.binder.AvatarImageLoader
import gl.quest.databinding.ItemSearchBinding
import gl.quest.model.SearchItem

class SearchAdapter(
    private var items: ArrayList<SearchItem>,
    private val listener: ItemListener<SearchItem>
) : RecyclerView.Adapter<BindingViewHolder>() {
    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.binding.setVariable(BR.onItemClickListener, listener)
        holder.binding.setVariable(BR.data, items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_search, parent, false)
        // Binding with the component first matters: DataBindingUtil.bind in BindingViewHolder then
        // returns this existing binding instead of making a new one without the component.
        ItemSearchBinding.bind(view, AvatarImageLoader())
        return BindingViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
