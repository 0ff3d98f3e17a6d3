/*
 * Shows a list of QuestDetails as rows of the member-quests layout in a RecyclerView, with each
 * row's views driven by data binding. The ArrayList passed in is changed directly by addItems,
 * updateItem and removeItem, and each of these notifies the adapter afterwards. On bind, the
 * creator's status decides whether the deleted overlay shows. The item, a cover string chosen by
 * AppUtils and the PostCreator listener go into the binding, and row taps go to the listener set
 * through setOnItemClickListener.
 */
package gl.quest.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import gl.quest.BR
import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.ProfileQuestsMemberBinding
import gl.quest.model.ActivityStatus
import gl.quest.model.PostCreator
import gl.quest.model.QuestDetails
import gl.quest.util.AppUtils

class MemberQuestAdapter(private val items: ArrayList<QuestDetails>) : RecyclerView.Adapter<BindingViewHolder>() {
    private var itemClickListener: MemberItemClickListener<QuestDetails>? = null
    private var itemListener: ItemListener<PostCreator>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        return BindingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_profile_quests_member, parent, false).apply {
            ProfileQuestsMemberBinding.bind(this, BaseBindingAdapter())
        })
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val item = items[position]
        // Active hides the overlay and deleted shows it, while a null creator or status leaves the
        // recycled view as the previous bind left it.
        when (item.createdBy?.status) {
            ActivityStatus.active -> {
                holder.binding.root.findViewById<FrameLayout>(R.id.mainQuestDeletedLay).visibility = View.GONE
            }
            ActivityStatus.deleted -> {
                holder.binding.root.findViewById<FrameLayout>(R.id.mainQuestDeletedLay).visibility = View.VISIBLE
            }
            null -> {}
        }

        // Position and item are fixed when the row binds; with no listener set, taps are ignored.
        holder.binding.root.setOnClickListener {
            itemClickListener?.onItemClick(position, item)
        }
        // Numeric arguments are data binding variable ids
        holder.binding.setVariable(BR.listener, itemListener)
        holder.binding.setVariable(50, item)
        holder.binding.setVariable(6, AppUtils.instance.pickStringByDensity(item.cover, item.cover2x))
    }

    fun setOnItemClickListener(onItemClickListener: MemberItemClickListener<QuestDetails>) {
        this.itemClickListener = onItemClickListener
    }

    fun setItemListener(itemListener: ItemListener<PostCreator>?) {
        this.itemListener = itemListener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Uses a linear search for the first id match and overwrites title, cover, updatedAt and
     * status in that object, then refreshes only its row; if no id matches, nothing changes.
     */
    fun updateItem(updated: QuestDetails?) {
        var questDetails: QuestDetails? = null
        for (questDetail in items) {
            if (questDetail.id == updated?.id) {
                questDetails = questDetail
                break
            }
        }

        questDetails?.let {
            it.title = updated!!.title
            it.cover = updated.cover
            it.updatedAt = updated.updatedAt
            it.status = updated.status
            notifyItemChanged(items.indexOf(it))
        }
    }

    /**
     * Uses the index of the first matching id and then does a full refresh.
     */
    fun removeItem(questId: String) {
        val index = items.indexOfFirst { it.id == questId }
        items.removeAt(index)
        notifyDataSetChanged()
    }

    /**
     * New quests go after the existing ones, followed by a full refresh.
     */
    fun addItems(quests: List<QuestDetails>) {
        items.addAll(quests)
        notifyDataSetChanged()
    }

    interface MemberItemClickListener<T> {
        fun onItemClick(position: Int, item: T)
    }
}
