/*
 * Lists SearchItem candidates for a quest in a RecyclerView via data binding. Rows come from
 * item_quest_members_search. On bind the item is always set, but the click listener is handed to
 * the binding only for items not yet invited. clear and replaceItems both change the owned list
 * and refresh the whole view.
 */
package gl.quest.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import gl.quest.BR
import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.AbstractQuestMembersSearchBinding
import gl.quest.model.SearchItem

class QuestMemberSearchAdapter(
    private val items: ArrayList<SearchItem>,
    private val onItemClickListener: ItemListener<SearchItem>
) : RecyclerView.Adapter<BindingViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val item: SearchItem = items[position]

        holder.binding.setVariable(BR.data, item)
        // Only uninvited items receive the listener here; for invited ones this call leaves the
        // binding's listener variable untouched.
        if (!item.isInvited) {
            holder.binding.setVariable(BR.onItemClickListener, onItemClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {

        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_quest_members_search, parent, false)
        AbstractQuestMembersSearchBinding.bind(itemView, BaseBindingAdapter())

        return BindingViewHolder(itemView)
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun replaceItems(items: List<SearchItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}
