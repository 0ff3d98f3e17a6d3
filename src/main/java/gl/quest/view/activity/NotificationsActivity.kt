/*
 * Lists the user's notifications. NotificationPresenter loads them in pages, and this activity
 * turns each Notification2 into a MyProfileNotification through NotificationFormatter and appends
 * it to the adapter. A scroll listener requests the next page and slides the mark bar in and out.
 * Tapping an item goes to presenter.openNotification, and the presenter reports back through the
 * listener callbacks below, such as onNotificationOpened, onNotFound or onInvitationMissing.
 */
package gl.quest.view.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import gl.quest.R
import gl.quest.adapter.NotificationAdapter
import gl.quest.adapter.ItemListener
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.QuestListBinding
import gl.quest.model.MyProfileNotification
import gl.quest.model2.Notification2
import gl.quest.presenter.NotificationPresenter
import gl.quest.util.AppUtils
import gl.quest.util.NotificationFormatter
import kotlinx.android.synthetic.main.activity_my_notifications.*

class NotificationsActivity : BaseActivity(), NotificationPresenter.NotificationListener {

    var presenter: NotificationPresenter? = null
        private set
    private var adapter: NotificationAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<QuestListBinding>(this,R.layout.activity_my_notifications, BaseBindingAdapter())

        // The presenter is created and refreshNotifications is called before setupRecyclerView
        // builds the adapter.
        presenter = NotificationPresenter(this, this)
        binding.setViewModel(presenter)
        presenter?.refreshNotifications()
        setResult(Activity.RESULT_OK)
        setupToolbar()
        setupRecyclerView()
    }

    fun setupToolbar() {
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    private fun setupRecyclerView() {
        // The adapter starts empty and is filled only by onNotificationsLoaded.
        val list = ArrayList<MyProfileNotification>()
        adapter = NotificationAdapter(list, object : ItemListener<MyProfileNotification> {
            override fun onItemSelected(item: MyProfileNotification) {
                presenter?.openNotification(item)
            }
        })
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        notificationsRecyclerView.itemAnimator = DefaultItemAnimator()
        notificationsRecyclerView.layoutManager = layoutManager

        notificationsRecyclerView.adapter = adapter
        // These captured locals are state that only this scroll listener shares. scrolled sums
        // movement toward the next toggle, and markShown tracks the bar.
        var scrolled = 0
        var markShown = true
        // slides the mark bar away on scroll down and back on scroll up, and loads the next page near the end
        notificationsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()
                // The threshold is checked before the current dy is added. With dy of 8 on each
                // callback, scrolled goes 8, 16, 24, and the fourth callback hides the bar and
                // resets scrolled to 0.
                if (markShown && scrolled > 20) {
                    notificationsMarkLay.animate()
                            .translationY(-notificationsMarkLay.height.toFloat())
                            .setInterpolator(AccelerateInterpolator(2f)).start()
                    scrolled = 0
                    markShown = false
                } else if (!markShown && scrolled < -20) {
                    notificationsMarkLay.animate()
                            .translationY(0f)
                            .setInterpolator(DecelerateInterpolator(2f)).start()
                    scrolled = 0
                    markShown = true
                }
                // Only movement that heads toward the next toggle is summed. Scrolling the other
                // way leaves scrolled unchanged rather than resetting it.
                if (markShown && dy > 0 || !markShown && dy < 0) {
                    scrolled += dy
                }
                // A new page is fetched at offset totalItemCount only when all of these hold: no
                // load is running, fewer items than unreadCount are loaded, the last item is
                // visible, and at least 50 are loaded. For example, with 50 loaded, the first
                // visible at 42 and 8 visible, 42 + 8 >= 50 triggers fetchNotifications(50).
                if(!presenter?.loading!!){
                    if (totalItemCount < presenter?.unreadCount!!) {
                        if (visibleItemCount + pastVisibleItems >= totalItemCount &&
                                pastVisibleItems >= 0 && totalItemCount>=50) {
                            presenter?.fetchNotifications(totalItemCount)
                        }
                    }
                }
            }
        })

    }

    override fun onNotificationOpened(notification: MyProfileNotification?) {
        // Invitations do not open quest details; every other type opens QuestDetailsActivity for
        // its questId.
        if(notification!!.type!=NotificationFormatter.NotificationType.INVITATION){
            QuestDetailsActivity.start(this,notification.questId)
        }
    }

    override fun onNotificationsLoaded(notifications: List<Notification2>) {
        if (!notifications.isEmpty()) {
            val notificationArrayList = ArrayList<MyProfileNotification>()
            for (notification in notifications) {
                // Notifications with a null type are skipped.
                if(notification.type!=null){
                    AppUtils.logMessage("type: "+notification.createdAt)
                    val notificationEntry = NotificationFormatter.buildNotification(this, notification)
                    // An entry counts as new when seenAt is null or empty.
                    notificationEntry.isNew=TextUtils.isEmpty(notification.seenAt)
                    notificationArrayList.add(notificationEntry)

                }
            }
            adapter?.addNotifications(notificationArrayList)
        } else {
            // An empty batch shows the no-items view only when the adapter holds nothing, so an
            // empty later page keeps the list as it is.
            if (adapter?.itemCount==0) {
                notificationsNoItems.visibility=View.VISIBLE
                notificationsRecyclerView.visibility= View.GONE
            }
        }
    }

    override fun onNotificationRead(notification: MyProfileNotification?) {
        // Only entries still flagged new are passed to markAsRead.
        if (notification != null && notification.isNew) {
            adapter?.markAsRead(notification)

        }
    }

    override fun setLoadingState(loading: Boolean) {
        if(loading){
            showProgress()
        }
        else{
            hideProgress()
        }
    }

    override fun hideLoadingLayout() {
        notificationsLoadingLayout.visibility = View.GONE
    }

    override fun onAllMarked() {
        adapter?.markAllRead()
    }

    override fun isAllRead(): Boolean {
         // Returns the adapter's isUnread() result, or false when there is no adapter.
         return adapter?.isUnread() ?: false
    }

    override fun onNotFound() {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setMessage(getString(R.string.post_has_been_deleted))
        dialogBuilder.setCancelable(false)
        // The dialog cannot be cancelled, so only OK dismisses it.
        dialogBuilder.setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        dialogBuilder.show()
    }

    override fun onInvitationMissing() {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setMessage(getString(R.string.invitation_invalid))
        dialogBuilder.setCancelable(false)
        dialogBuilder.setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        dialogBuilder.show()
    }

    companion object{
        fun start(activity: Activity) {
            // The caller receives request code 1212 in onActivityResult.
            activity.startActivityForResult(Intent(activity, NotificationsActivity::class.java),1212)
        }
    }
}
