/*
 * Lists profile notifications in a RecyclerView and tracks whether any are still new. hasUnread is
 * recomputed from isNew in addNotifications and markAsRead and is cleared by markAllRead. bindItem
 * reads it to give row 0 a 50 dp top margin while it is true. Until one of those methods runs,
 * isUnread reports false even if the constructor's list holds new items. The same listener is
 * handed to every row's binding.
 */
package gl.quest.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import gl.quest.BR
import gl.quest.R
import gl.quest.binder.PlaceholderBinder
import gl.quest.databinding.ProfileNotificationBinding
import gl.quest.model.MyProfileNotification
import gl.quest.util.AppUtils

class NotificationAdapter(items: ArrayList<MyProfileNotification>, private var listener: ItemListener<MyProfileNotification>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var hasUnread: Boolean = false
    private var notifications: ArrayList<MyProfileNotification> = items

    fun createBindingViewHolder(parent: ViewGroup, i: Int): BindingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_profile_notification, parent, false)
        ProfileNotificationBinding.bind(view, PlaceholderBinder())
        return BindingViewHolder(view)
    }

    fun bindItem(holder: BindingViewHolder, i: Int) {
        val notification = notifications[i]
        val layoutParams: RelativeLayout.LayoutParams
        // A new LayoutParams is set on every bind, so a recycled row that had the margin loses it
        // when bound at any other position.
        if (i == 0 && hasUnread) {
            layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.topMargin = AppUtils.instance.dpToPx(50f).toInt()
        } else {
            layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        }

        holder.binding.root.layoutParams = layoutParams
        val timeTextView = holder.binding.root.findViewById<TextView>(R.id.notificationTimeTextView)
        // New notifications show their time in bold; the rest use the normal style.
        timeTextView.setTextAppearance(timeTextView.context, if (notification.isNew) R.style.TextViewFontStyleBold else R.style.TextViewFontStyleNormal)

        holder.binding.setVariable(BR.listener, listener)
        holder.binding.setVariable(55, notification)
    }

    /**
     * Clears the flag on the object itself, redraws its row, then rescans all items to update
     * hasUnread.
     */
    fun markAsRead(notification: MyProfileNotification?) {
        notification?.isNew = false
        val pos = notifications.indexOfFirst({ it == notification })
        notifyItemChanged(pos)
        hasUnread = notifications.count({ it.isNew }) > 0
    }

    /**
     * notifyDataSetChanged also rebinds row 0, whose top margin depends on the hasUnread value
     * just recomputed.
     */
    fun addNotifications(itemsT: ArrayList<MyProfileNotification>) {
        notifications.addAll(itemsT)
        hasUnread = notifications.count({ it.isNew }) > 0
        notifyDataSetChanged()
    }

    fun isUnread(): Boolean {
        return hasUnread
    }

    /**
     * Clears isNew on each item and redraws all rows. Since hasUnread is now false, row 0 loses
     * its margin on rebind.
     */
    fun markAllRead() {
        hasUnread = false
        for (notification in notifications) {
            notification.isNew = false
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return notifications.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createBindingViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as BindingViewHolder, position)
    }
}
