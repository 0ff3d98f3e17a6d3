/*
 * Lists User objects with a position-aware click callback. Rows come from
 * item_people_skill_details. Each bind sets the user variable and a root click handler that passes
 * the bound position and user to the listener, if one is set. addUser, addUsers and removeUser
 * change the list and then refresh every row.
 */
package gl.quest.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import gl.quest.BR
import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.PeopleSkillDetailsBinding
import gl.quest.model.User

/**
 * Adapter for listing users in a recycler view
 */
class UserAdapter(val items: ArrayList<User>) : RecyclerView.Adapter<BindingViewHolder>() {
    /**
     * Null until setOnItemClickListener is called; clicks before that do nothing.
     */
    private var clickListener: PositionClickListener<User>? = null

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val user: User = items[position]
        holder.binding.root.setOnClickListener {
            clickListener?.onItemClick(position, user)
        }
        holder.binding.setVariable(BR.user, user)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {

        val itemView: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_people_skill_details, parent, false)
        PeopleSkillDetailsBinding.bind(itemView, BaseBindingAdapter())

        return BindingViewHolder(itemView)
    }

    fun setOnItemClickListener(onItemClickListener: PositionClickListener<User>) {
        clickListener = onItemClickListener
    }

    /**
     * Skips a user already present by equals, yet still refreshes the view.
     */
    fun addUser(user: User) {
        if (!items.contains(user)) {
            items.add(user)
        }
        notifyDataSetChanged()
    }

    /**
     * Unlike addUser, this does not check for duplicates.
     */
    fun addUsers(user: List<User>) {
        items.addAll(user)
        notifyDataSetChanged()
    }

    fun removeUser(user: User) {
        // Matches by userId and removes the last match; throws NoSuchElementException when no item
        // has that userId.
        items.remove(items.filter { u -> u.userId == user.userId }.last())
        notifyDataSetChanged()
    }

    interface PositionClickListener<T> {

        fun onItemClick(position: Int, item: T)

    }


}
