/*
 * Shows ReviewListModel entries, each one a skill with its users. Position 0 uses the "no users"
 * layout unless allowNoUsers is set, and every other row uses the tag layout. For a tag row,
 * bindItem counts the users by their assignedToSkill and teamMember flags. Those counts choose
 * what the row shows: a strip of team avatars, a count of unassigned users, or a "none" text.
 * Glide loads the avatars and RoundedAvatarTarget makes them circular. updateItems replaces the
 * whole list and redraws every row.
 */
package gl.quest.adapter

import android.graphics.Bitmap
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.ItemSelectMembersNoUsersBinding
import gl.quest.databinding.ItemSelectMembersTagBinding
import gl.quest.model2.ReviewListModel
import gl.quest.util.AppUtils

class SelectMembersAdapter(private val allowNoUsers: Boolean, private val items: ArrayList<ReviewListModel>, val listener: ItemListener<ReviewListModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes shared by getItemViewType and createBindingViewHolder.
     */
    private val tagViewType = 0
    private val noUsersViewType = 1

    fun createBindingViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        // A plain View is the default, so the holder always gets a non-null view even for a code
        // that matches neither branch.
        var view = View(parent.context)
        if (viewType == tagViewType) {
            view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_select_members_tag, parent, false)
            ItemSelectMembersTagBinding.bind(view, BaseBindingAdapter())
        } else if (viewType == noUsersViewType) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_select_members_no_users, parent, false)
            ItemSelectMembersNoUsersBinding.bind(view, BaseBindingAdapter())
        }
        return BindingViewHolder(view)
    }

    fun bindItem(holder: BindingViewHolder, position: Int) {
        val item = items[position]
        AppUtils.instance.logMessage("SelectTeam: ${item.skill}")
        // A row with a null or empty skill is hidden but keeps its space. Position 0 is always
        // shown, whatever its skill.
        holder.binding.root.visibility = if (item.skill.isNullOrEmpty() && position != 0) View.INVISIBLE else View.VISIBLE
        // the numbers are the generated binding variable ids
        if (getItemViewType(position) == noUsersViewType) {
            holder.binding.setVariable(90, item)
        } else if (getItemViewType(position) == tagViewType) {
            holder.binding.root.setOnClickListener { listener.onItemSelected(item) }
            // Example: users flagged (assigned, team), (assigned, not team) and (not assigned)
            // give noInterestedUsersCount 1 and teamUsersCount 1. The avatar strip then shows and
            // the count and "none" sections are hidden. The assigned non-team user falls in
            // neither count.
            val noInterestedUsersCount = item.users.count { !it.assignedToSkill }
            val teamUsersCount = item.users.count { it.assignedToSkill && it.teamMember }
            holder.binding.root.findViewById<View>(R.id.selectMembersTeamLay).visibility =
                    if (teamUsersCount > 0) View.VISIBLE else View.GONE
            val teamLay = holder.binding.root.findViewById<LinearLayout>(R.id.selectMembersTeamUsersLay)
            if (teamUsersCount > 0) {
                // A recycled holder still holds the avatars of its previous row, so they are
                // removed before the new ones are added.
                teamLay.removeAllViews()
                item.users.forEach {
                    if (it.assignedToSkill && it.teamMember) {
                        // The view is inflated with no parent, so its size is set here to a square
                        // of 20 dp on each side.
                        val imageView = LayoutInflater.from(teamLay.context).inflate(R.layout.tag_cirleimageview, null) as ImageView
                        imageView.layoutParams = ViewGroup.LayoutParams(
                                AppUtils.instance.dpToPx(20f).toInt(),
                                AppUtils.instance.dpToPx(20f).toInt()
                        )
                        // Loads the image as a bitmap, with a default-avatar placeholder, so that
                        // RoundedAvatarTarget receives a Bitmap to round.
                        Glide.with(imageView.context)
                                .asBitmap()
                                .load(
                                        AppUtils.instance.pickStringByDensity(
                                                it.user.profileImageUrl,
                                                it.user.profileImageUrl2x
                                        )

                                )
                                .placeholder(R.drawable.ic_user_default_avatar)
                                .centerCrop()
                                .into(RoundedAvatarTarget(imageView, imageView))
                        teamLay.addView(imageView)
                    }
                }
            }
            // The unassigned count is shown only when no team members are present; team avatars
            // take priority over it.
            if (teamUsersCount == 0 && noInterestedUsersCount > 0) {
                holder.binding.root.findViewById<View>(R.id.selectMembersInterestedLay).visibility = View.VISIBLE
                (holder.binding.root.findViewById(R.id.selectMembersInterestedCountTextView) as TextView).text =
                        noInterestedUsersCount.toString()
            } else {
                holder.binding.root.findViewById<View>(R.id.selectMembersInterestedLay).visibility = View.GONE
            }
            // The "none" text appears only when both counts are zero, so at most one of the three
            // sections shows at a time.
            holder.binding.root.findViewById<View>(R.id.selectMembersNoInterestedTextView).visibility = if ((noInterestedUsersCount + teamUsersCount) == 0) View.VISIBLE else View.GONE
            holder.binding.setVariable(84, "#" + item.skill)

        }
    }

    /**
     * The list is refilled in place rather than replaced, since the adapter keeps this same list
     * reference.
     */
    fun updateItems(newUsers: ArrayList<ReviewListModel>) {
        items.clear()
        items.addAll(newUsers)
        notifyDataSetChanged()
    }

    /**
     * super.setResource first draws the plain bitmap, and the circular drawable then replaces it
     * on imageView; the only call here passes the same view for both arguments.
     */
    class RoundedAvatarTarget(private val imageView: ImageView, target: ImageView) : BitmapImageViewTarget(target) {
        override fun setResource(resource: Bitmap?) {
            super.setResource(resource)
            val roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(imageView.context.resources, resource)
            roundedBitmapDrawable.isCircular = true
            imageView.setImageDrawable(roundedBitmapDrawable)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The type depends only on the position and allowNoUsers, never on the item's content.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && !allowNoUsers) {
            noUsersViewType
        } else tagViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as BindingViewHolder, position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createBindingViewHolder(viewGroup, viewType)
    }
}
