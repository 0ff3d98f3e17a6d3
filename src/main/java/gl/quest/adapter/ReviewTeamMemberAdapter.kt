/*
 * Shows quest members for review and lets each one be toggled or opened. On bind every member is
 * marked checked, and its tags are joined into a skills string. The first row's checkbox is
 * disabled and hidden. Checkbox clicks flip checked and report to listener, while avatar clicks
 * report to userListener except on row 0. removeMember and toggleMember find the member by
 * equality in the owned list and notify only that row.
 */
package gl.quest.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import de.hdodenhof.circleimageview.CircleImageView
import gl.quest.BR
import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.AbstractReviewTeamMemberBinding
import gl.quest.model2.QuestMembersResponse
import gl.quest.util.AppUtils

class ReviewTeamMemberAdapter(
    private val items: ArrayList<QuestMembersResponse>,
    val listener: ItemListener<QuestMembersResponse>,
    val userListener: ItemListener<QuestMembersResponse>
) : RecyclerView.Adapter<BindingViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {

        // The view is inflated with a null parent, so layout params declared on the XML root are
        // not applied to the row.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_review_team_member, null)
        AbstractReviewTeamMemberBinding.bind(view, BaseBindingAdapter())

        return BindingViewHolder(view)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val data: QuestMembersResponse = items[position]
        data.checked = true
        holder.binding.setVariable(BR.user, data)

        // The skills text view is shown only when there are tags; otherwise GONE removes it from
        // the layout.
        if(data.selectedTags.isNotEmpty()) {
            val stringBuilder: StringBuilder = StringBuilder()
            // Prefixes each tag with a hash and separates the tags with commas, e.g. tags a and b
            // give "#a, #b"; the last tag gets no trailing comma.
            for(i in 0 until data.selectedTags.size) {
                stringBuilder.append(if(i != data.selectedTags.size-1) "#${data.selectedTags[i]}, " else "#${data.selectedTags[i]}")
            }

            holder.binding.setVariable(BR.skills, stringBuilder.toString())
            holder.binding.root.findViewById<TextView>(R.id.reviewTeamMemberSkillsTextView).visibility = View.VISIBLE
        } else {
            holder.binding.root.findViewById<TextView>(R.id.reviewTeamMemberSkillsTextView).visibility = View.GONE
        }

        // The first member cannot be deselected
        if(position == 0) {
            holder.binding.root.findViewById<CheckBox>(R.id.reviewTeamMemberCheckBox).isEnabled = false
            holder.binding.root.findViewById<CheckBox>(R.id.reviewTeamMemberCheckBox).visibility = View.INVISIBLE
        }

            // The first row's avatar tap does nothing; for other rows the check uses the position
            // captured at bind time.
            holder.binding.root.findViewById<CircleImageView>(R.id.reviewTeamMemberIconImageView).setOnClickListener {
                if(position != 0)
                userListener.onItemSelected(data)
            }
            // Flips checked before reporting, so listener receives the member with its new state.
            holder.binding.root.findViewById<CheckBox>(R.id.reviewTeamMemberCheckBox).setOnClickListener {
                data.checked = !data.checked
                listener.onItemSelected(data)
            }
    }

    /**
     * The member must be in the list: indexOf returns -1 otherwise, and removeAt throws. Notifying
     * only that row lets the removal animate.
     */
    fun removeMember(member: QuestMembersResponse) {
        val pos: Int = items.indexOf(member)
        items.removeAt(pos)
        AppUtils.logMessage("pos: $pos")
        notifyItemRemoved(pos)
    }

    /**
     * Flips checked in place, then asks for that member's row to be rebound.
     */
    fun toggleMember(member: QuestMembersResponse) {
        member.checked = !member.checked
        val pos: Int = items.indexOf(member)
        notifyItemChanged(pos)
    }
}
