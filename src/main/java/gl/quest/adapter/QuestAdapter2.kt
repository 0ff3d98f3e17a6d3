/*
 * Binds QuestDetails rows into one of two layouts, chosen for the whole adapter by isUserQuest.
 * User-quest rows also get an owner label, either "Me" or the creator's short name, and a row of
 * tag views built in code from otherUserMetadata.helpWithTags. The backing ArrayList is changed in
 * place by clearItems, addItems, updateItem, removeItem and updateImageUrl, and each of these
 * notifies the adapter. Row taps go to the listener from setOnItemClickListener, and the
 * ItemListener goes into the binding.
 */
package gl.quest.adapter

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import gl.quest.BR
import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.ItemUserQuestsBinding
import gl.quest.databinding.ProfileQuestsBinding
import gl.quest.model.QuestDetails
import gl.quest.profile.UserSession
import gl.quest.util.AppUtils

class QuestAdapter2(
        private val items: ArrayList<QuestDetails>,
        private val isUserQuest: Boolean = false
) : RecyclerView.Adapter<BindingViewHolder>() {
    private var itemClickListener: OnItemClickListener<QuestDetails>? = null
    private var itemListener: ItemListener<QuestDetails>? = null

    /**
     * viewType is ignored: every row uses the layout picked by isUserQuest, which cannot change
     * after construction.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        return if (isUserQuest) {
            BindingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_quests, parent, false).apply {
                ItemUserQuestsBinding.bind(this, BaseBindingAdapter())
            })
        } else {
            BindingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_profile_quests, parent, false).apply {
                ProfileQuestsBinding.bind(this, BaseBindingAdapter())
            })
        }
    }

    fun clearItems() {
        items.removeAll(items)
        notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val item = items[position]

        // The tap target is the rootQuestLay view rather than the binding root, and the lambda
        // captures position and item as they were at bind time.
        holder.binding.root.findViewById<RelativeLayout>(R.id.rootQuestLay).setOnClickListener {
            itemClickListener?.onItemClick(position, item)
        }
        // Numeric arguments are data binding variable ids
        if (isUserQuest) {
            AppUtils.instance.logMessage("item.createdBy?.id.equals(UserRepository.get().id): ${item.createdBy?.id.equals(UserSession.profile.id)}")
            // The label is "Me" when the creator's id matches the signed-in profile in
            // UserSession; otherwise it is the creator's shortName.
            holder.binding.setVariable(92, if (item.createdBy?.id.equals(UserSession.profile.id)) "Me" else item.createdBy?.shortName)
        }
        holder.binding.setVariable(50, item)
        holder.binding.setVariable(6, AppUtils.instance.pickStringByDensity(item.cover, item.cover2x))
        holder.binding.setVariable(BR.listener, itemListener)
        if (isUserQuest) {
            // Recycled rows keep the tag views from their last item, so the layout is cleared
            // first; otherwise an item without tags would still show old ones.
            holder.binding.root.findViewById<LinearLayout>(R.id.questTagsLay).removeAllViews()
        }
        if (isUserQuest && item.otherUserMetadata?.helpWithTags != null) {
            val tagsLayout = holder.binding.root.findViewById<LinearLayout>(R.id.questTagsLay)
            tagsLayout.removeAllViews()
            tagsLayout.gravity = Gravity.RIGHT
            // This shows at most two named tags, then a count. For tags [a,b,c,d,e], i=0 adds
            // "#a", i=1 adds "#b", and at i=2 remaining is 5-2=3, so "+3" is added and the loop
            // stops. With three tags the third shows as "+1", and with two the loop ends before
            // i=2.
            for (i in 0 until item.otherUserMetadata?.helpWithTags?.size!!) {
                val tag = item.otherUserMetadata?.helpWithTags!![i]
                // Inflating with a null parent discards the layout_* attributes from the XML, so
                // the layout params are built in code below.
                val textView = LayoutInflater.from(tagsLayout.context).inflate(R.layout.tag_user_quest, null) as TextView

                val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Sets a 5dp start margin, converted to pixels by AppUtils.dpToPx.
                layoutParams.marginStart = AppUtils.instance.dpToPx(5f).toInt()
                layoutParams.gravity = Gravity.RIGHT
                textView.layoutParams = layoutParams

                if (i == 2) {
                    val remaining = item.otherUserMetadata?.helpWithTags?.size!! - i
                    if (remaining > 0) {
                        textView.text = "+$remaining"
                        tagsLayout.addView(textView)
                        break
                    }
                }

                textView.text = "#$tag"
                tagsLayout.addView(textView)
            }
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener<QuestDetails>) {
        this.itemClickListener = onItemClickListener
    }

    fun setItemListener(itemListener: ItemListener<QuestDetails>?) {
        this.itemListener = itemListener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Finds the first item with a matching id and copies title, description, cover, updatedAt,
     * status, deadline and tags into it, logging both the match and the update, then refreshes
     * that row.
     */
    fun updateItem(updated: QuestDetails?) {
        var questDetails: QuestDetails? = null
        for (questDetail in items) {
            if (questDetail.id == updated?.id) {
                questDetails = questDetail
                AppUtils.instance.logMessage("ITEM FOUND")
                break
            }
        }

        questDetails?.let {
            AppUtils.instance.logMessage("ITEM UPDATED")
            it.title = updated!!.title
            it.description = updated.description
            it.cover = updated.cover
            it.updatedAt = updated.updatedAt
            it.status = updated.status
            it.deadline = updated.deadline
            it.tags = updated.tags
            notifyItemChanged(items.indexOf(it))
        }
    }

    /**
     * Collects every item with the given id and passes the last of them to remove, followed by a
     * full refresh.
     */
    fun removeItem(questId: String) {
        val list = items.filter { it.id == questId }
        items.remove(list.last())
        notifyDataSetChanged()
    }

    fun addItems(quests: List<QuestDetails>) {
        items.addAll(quests)
        notifyDataSetChanged()
    }

    /**
     * Writes the same URL into the creator of every item and notifies each row on its own, so
     * three items cause three notifyItemChanged calls.
     */
    fun updateImageUrl(imageUrl: String) {
        items.forEach {
            it.createdBy!!.profileImageUrl = imageUrl
            notifyItemChanged(items.indexOf(it))
        }
    }

    interface OnItemClickListener<T> {
        fun onItemClick(position: Int, item: T)
    }
}
