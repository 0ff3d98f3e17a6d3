/*
 * Adapter for selectable member rows: each bind sets the ReviewListUser on the row's binding,
 * writes a quest-count line and a hashtag skill line, and wires two click targets. The avatar
 * reports the member to userListener; the checkbox flips assignedToSkill, redraws the row and then
 * reports to listener. The list passed to the constructor is the same one that setMembers clears
 * and refills.
 */
package gl.quest.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import de.hdodenhof.circleimageview.CircleImageView
import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.ItemSelectMembersInterestedBinding
import gl.quest.model2.ReviewListUser
import gl.quest.util.AppUtils

class MembersAdapter(
    private val items: ArrayList<ReviewListUser>,
    private val listener: ItemListener<ReviewListUser>,
    private val userListener: ItemListener<ReviewListUser>
) : RecyclerView.Adapter<BindingViewHolder>() {

    public fun getListener(): ItemListener<ReviewListUser> {
        return listener
    }

    public fun getUserListener(): ItemListener<ReviewListUser> {
        return userListener
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val member = items[position]
        holder.binding.setVariable(103, member)

        // The count line is written only when the member is in at least one quest.
        if (member.user.memberInQuestsCount > 0) {
            val inQuestsTextView: TextView = holder.binding.root.findViewById(R.id.selectMembersInQuestsTextView)
            val text = if (member.user.memberInQuestsCount == 1) {
                "Already in ${member.user.memberInQuestsCount} quest."
            } else {
                "Already in ${member.user.memberInQuestsCount} quests."
            }
            // The singular or plural fragment is passed as the match; for a count of 3 the text is
            // "Already in 3 quests." with match "3 quests".
            inQuestsTextView.text = AppUtils.boldMatch(text, "${member.user.memberInQuestsCount}" + if(member.user.memberInQuestsCount == 1) " quest" else " quests")
        }

        val selectMembersInterestedSkill: TextView = holder.binding.root.findViewById(R.id.selectMembersInterestedSkillsTextView)
        val build = StringBuilder()

        // Each tag gets a leading # and a trailing space, so tags a and b give "#a #b ".
        for (skill in member.otherSelectedTags) {
            build.append("#$skill ")
        }

        selectMembersInterestedSkill.text = build

        val userImage: CircleImageView = holder.binding.root.findViewById(R.id.selectMembersInterestedUserImageView)

        userImage.setOnClickListener {
            userListener.onItemSelected(member)
        }

        val checkbox: CheckBox = holder.binding.root.findViewById(R.id.selectMembersInterestedCheckBox)

        // assignedToSkill is flipped before listener is called, so the listener sees the new
        // value.
        checkbox.setOnClickListener {
            member.assignedToSkill = !member.assignedToSkill
            notifyItemChanged(position)
            listener.onItemSelected(member)
        }
    }

    fun notifyMemberChanged(member: ReviewListUser) {
        notifyItemChanged(items.indexOf(member))
    }

    /**
     * Replaces the contents in place and redraws the whole list.
     */
    fun setMembers(list: List<ReviewListUser>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_select_members_interested, parent, false)
        ItemSelectMembersInterestedBinding.bind(view, BaseBindingAdapter())
        return BindingViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
