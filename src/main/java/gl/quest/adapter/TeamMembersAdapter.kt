/*
 * Adapter for team member rows: each row binds its ReviewTeamMemberModel, and a click reaches the
 * listener only for items flagged isMore.
 */
package gl.quest.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.ItemSelectTeamMembersBinding
import gl.quest.model.ReviewTeamMemberModel

class TeamMembersAdapter(
    private var items: ArrayList<ReviewTeamMemberModel>,
    private val listener: ItemListener<ReviewTeamMemberModel>
) : RecyclerView.Adapter<BindingViewHolder>() {

    public fun getListener(): ItemListener<ReviewTeamMemberModel> {
        return listener
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val item = items[position]
        holder.binding.setVariable(11, item)
        holder.binding.root.setOnClickListener {
            if(item.isMore)
                listener.onItemSelected(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_select_team_members, parent, false)
        // Bound with BaseBindingAdapter before the holder is built, so the holder reuses this
        // binding.
        ItemSelectTeamMembersBinding.bind(view, BaseBindingAdapter())
        return BindingViewHolder(view)
    }

    /**
     * Replaces the contents in place without notifying, so callers must call a notify method
     * afterwards for the list to redraw.
     */
    fun setItems(body: ArrayList<ReviewTeamMemberModel>) {
        items.clear()
        items.addAll(body)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
