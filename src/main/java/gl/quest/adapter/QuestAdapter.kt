/*
 * Shows QuestDetails rows in a single layout. Each bind sets a root click that forwards the row to
 * the optional item-click callback. It also puts the quest and a creator label into the binding.
 * The label is "Me" when the creator's id matches UserSession.profile.id, and otherwise it is the
 * creator's short name.
 */
package gl.quest.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import gl.quest.BR
import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.ItemSkillDetailQuestBinding
import gl.quest.model.PostCreator
import gl.quest.model.QuestDetails
import gl.quest.profile.UserSession

class QuestAdapter(private val items: ArrayList<QuestDetails>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called, and rows clicked before then do nothing.
     */
    private var onItemClickListener: OnItemClickListener<QuestDetails>? = null

    interface OnItemClickListener<T> {
        fun onItemClick(position: Int, item: T)
    }

    private val postCreatorListener: ItemListener<PostCreator>? = null

    fun createBindingViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_skill_detail_quest, parent, false)
        ItemSkillDetailQuestBinding.bind(view, BaseBindingAdapter())
        return BindingViewHolder(view)
    }

    fun bindItem(holder: BindingViewHolder, position: Int) {
        val quest = items[position]
        // The click closure keeps the position and quest from this bind; a rebind replaces it with
        // fresh values.
        holder.binding.root.setOnClickListener {
            onItemClickListener?.onItemClick(position, quest)
        }
        // the numbers are the generated binding variable ids
        holder.binding.setVariable(BR.listener, this.postCreatorListener)
        holder.binding.setVariable(50, quest)
        // Kotlin's null-aware equals is used, so with no creator the label is "Me" only if the
        // profile id is null too; otherwise the other branch gives null.
        holder.binding.setVariable(92, if (quest.createdBy?.id.equals(UserSession.profile.id)) {
            "Me"
        } else {
            quest.createdBy?.shortName
        })
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener<QuestDetails>) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Items are added only while the list is empty, so only the first non-empty call fills the
     * list and later calls change nothing.
     */
    fun addQuests(items: List<QuestDetails>) {
        if (this.items.isEmpty()) {
            this.items.addAll(items)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as BindingViewHolder, position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createBindingViewHolder(viewGroup, viewType)
    }
}
