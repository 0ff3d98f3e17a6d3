/*
 * Lists SavedSearchModel entries in a RecyclerView using data binding with an AvatarImageLoader
 * component. It has no click handling and no mutators. Rows from item_saved_search only receive
 * their model as the savedSearch variable. The list passed in is shown as is, so changes to it
 * need the caller to notify the adapter.
 */
package gl.quest.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import gl.quest.BR
import gl.quest.R
import gl.quest.binder.AvatarImageLoader
import gl.quest.databinding.AbstractSavedSearchBinding
import gl.quest.model.SavedSearchModel

class SavedSearchAdapter2(private val items: ArrayList<SavedSearchModel>) :
    RecyclerView.Adapter<BindingViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val data: SavedSearchModel? = items[position]

        holder.binding.setVariable(BR.savedSearch, data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {

        val itemView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_saved_search, parent, false)
        AbstractSavedSearchBinding.bind(itemView, AvatarImageLoader())

        return BindingViewHolder(itemView)
    }
}
