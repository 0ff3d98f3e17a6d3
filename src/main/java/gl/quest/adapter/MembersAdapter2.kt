/*
 * Shows a list of MainMember items in a RecyclerView, one item_main_members row each, with the
 * member set on the row's data binding. The adapter reads the ArrayList it was given, so a caller
 * changes that list and then calls refresh to redraw every row. Row taps go to the listener set
 * through setOnItemClickListener, if one is set.
 */
package gl.quest.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.ItemMainMembersBinding
import gl.quest.model.MainMember

class MembersAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private var members: ArrayList<MainMember>;
    private var itemClickListener: MembersAdapter2.MemberClickListener<MainMember>? = null

    constructor(items: ArrayList<MainMember>) {
        this.members = items;
    }

    fun setOnItemClickListener(onItemClickListener: MemberClickListener<MainMember>) {
        itemClickListener = onItemClickListener
    }

    interface MemberClickListener<in T> {
        fun onItemClick(position: Int, item: T)
    }

    fun createBindingViewHolder(parent: ViewGroup, i: Int): BindingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_main_members, parent, false)
        ItemMainMembersBinding.bind(view, BaseBindingAdapter())
        return BindingViewHolder(view)
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * The click listener captures p and the member at bind time, so it reports that position even
     * if the list changes later without a rebind.
     */
    fun bindItem(baseHolder: BindingViewHolder, p: Int) {
        val member: MainMember = members.get(p)
        baseHolder.binding.root.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                itemClickListener?.onItemClick(p, member)
            }
        })
        baseHolder.binding.setVariable(34, member);
    }

    override fun getItemCount(): Int {
        return members.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createBindingViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as BindingViewHolder, position)
    }
}
