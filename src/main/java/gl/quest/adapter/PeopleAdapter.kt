/*
 * Shows a list of Profile objects in a RecyclerView using data binding. Each row is inflated from
 * item_people and bound once, when it is created. Each bind then pushes the profile and the shared
 * listener into the binding as variables, so the layout decides how the listener is used.
 */
package gl.quest.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import gl.quest.BR
import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.PeopleBinding
import gl.quest.model.Profile

/**
 * Adapter for listing profiles in a recycler view
 */
class PeopleAdapter(
    private val items: ArrayList<Profile>,
    private val listener: ItemListener<Profile>
) : RecyclerView.Adapter<BindingViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {

        val profile: Profile = items[position]

        holder.binding.setVariable(BR.user, profile)
        holder.binding.setVariable(BR.listener, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {

        val itemView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_people, parent, false)
        // Binds the new view with a BaseBindingAdapter component so that the holder can reach the
        // binding.
        PeopleBinding.bind(itemView, BaseBindingAdapter())

        return BindingViewHolder(itemView)
    }
}
