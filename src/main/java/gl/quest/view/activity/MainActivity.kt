/*
 * Main screen that shows the user's quests through a MainQuestPresenter, which the activity also
 * serves as callback target for. onCreate binds the layout to the presenter, then opens
 * onboarding, profile-completed or quest-detail screens based on stored prefs and intent extras,
 * and handles view deep links. Each onResume reloads the avatar and registers a listener that
 * forwards socket events to the presenter. Each onPause clears that listener and raises the shared
 * shouldRefresh flag, so the following resume reloads the quest list. The toolbar menu holds a
 * notification badge whose count is stored on the activity so it can be applied once the menu is
 * built.
 */
package gl.quest.view.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import com.google.android.gms.analytics.HitBuilders

import gl.quest.App
import gl.quest.R
import gl.quest.adapter.tabs.TitledFragmentPagerAdapter
import gl.quest.api.sockets.NotificationBroadcastReceiver
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.ProfileBaseBinding
import gl.quest.model.ShortPostResponse
import gl.quest.model.Post
import gl.quest.model.QuestParcel
import gl.quest.model.QuestDetails
import gl.quest.prefs.AppPreferences
import gl.quest.presenter.MainQuestPresenter
import gl.quest.profile.UserSession
import gl.quest.util.AppUtils
import gl.quest.view.fragment.QuestFragment

import kotlinx.android.synthetic.main.activity_main.*

import timber.log.Timber

class MainActivity : BaseActivity(), MainQuestPresenter.QuestCallbacks {
  /**
   * Created in onCreate; every other use goes through a safe call because it is null until then.
   */
  private var presenter: MainQuestPresenter? = null
  private var appPrefs: AppPreferences? = null

  private var notificationsText: TextView? = null

  private var notificationsLayout: View? = null

  companion object Launcher {

    /**
     * afterReg is read back in onCreate, where true opens ProfileCompletedActivity on top of this
     * screen.
     */
    fun start(context: Context, afterReg: Boolean = false) {
      val intent = Intent(context, MainActivity::class.java)
      intent.putExtra("after_registration", afterReg)
      context.startActivity(intent)
    }

    // When set, the quest list is reloaded on the next resume
    private var shouldRefresh = false

    /**
     * Lets other screens, such as MyProfileActivity, ask for a quest reload on this activity's
     * next onResume.
     */
    fun setShouldRefresh(value: Boolean) {
      shouldRefresh = value
    }
  }

  /**
   * Runs from both onCreate and onNewIntent. It acts only when the action equals the view action
   * string resource, data is present, and the URL contains both "quests/" and "/detail".
   */
  private fun handleIntent(intent: Intent) {
    val appLinkAction = intent.action
    val appLinkData = intent.data
    // Logging is skipped when no Timber tree is planted.
    if (Timber.treeCount() > 0) Timber.d(null as Throwable?, "action: $appLinkAction")
    if (Timber.treeCount() > 0) Timber.d(null as Throwable?, "data: $appLinkData")
    if (appLinkAction != null && appLinkAction == AppUtils.getString(R.string.android_intent_action_view)
        && appLinkData != null) {
      val data = appLinkData.toString()
      if (data.contains("quests/") && data.contains("/detail")) {
        openQuestDetail(data)
      }
    }
  }

  private fun openQuestDetail(questDetails: String) {
    // The id is the text between the two markers. For example, ".../quests/abc123/detail" gives
    // "abc123", whose length of 6 passes the check. An id of five characters or fewer opens
    // nothing.
    val questDetailUrl = questDetails.substringAfter("quests/").substringBefore("/detail")
    if (questDetailUrl.length > 5) {
      QuestDetailsActivity.start(this, questDetailUrl)
    }
  }

  /**
   * Runs on every resume. It reloads the presenter, loads the profile image with a default-avatar
   * placeholder, and re-registers the notification listener that onPause cleared.
   */
  private fun loadAvatar() {
    presenter?.reload()

    Glide.with(this)
        .load(UserSession.getProfileImageUrl())
        .centerCrop()
        .placeholder(R.drawable.ic_user_default_avatar)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(mainIconImageView)

    registerNotificationReceiver()
  }
  private fun setupToolbar() {
    setSupportActionBar(toolbar)
  }

  private fun registerNotificationReceiver() {
    // Each callback reads the presenter at call time, and quest events wrap the incoming
    // QuestParcel in a QuestDetails before passing it on.
    NotificationBroadcastReceiver.setNotificationListener(
        object : NotificationBroadcastReceiver.NotificationListener {
          override fun onQuestRemoved(quest: QuestParcel) {
            getPresenter()?.deleteQuest(QuestDetails(quest))
          }

          override fun onQuestUpdated(quest: QuestParcel) {
            getPresenter()?.refreshQuest(QuestDetails(quest))
          }

          override fun onPostDeleted(post: ShortPostResponse) {
            getPresenter()?.updateQuestState(post)
          }

          override fun onPostUpdated(post: Post) {

          }

          override fun onNotification() {
            getPresenter()?.requestNotificationsCount()
          }

          override fun onQuestCreated(quest: QuestParcel) {
            getPresenter()?.addQuest(QuestDetails(quest))
            // A created quest means the list has an item, so the empty view is hidden.
            setEmpty(false)
          }

          override fun onPostCreated(post: Post) {
            getPresenter()?.updateQuest(post)
          }
        })
  }

  private fun unregisterNotificationReceiver() {
    NotificationBroadcastReceiver.setNotificationListener(null)
  }

  /**
   * The dialog cannot be cancelled, so the user can leave it only through OK. The message depends
   * on removeQuestFromList.
   */
  override fun confirmDelete(quest: QuestDetails, removeQuestFromList: Boolean, deleteQuest: () -> Unit) {
    AlertDialog.Builder(this)
        .apply {
          setTitle(quest.title)
          setMessage(if (removeQuestFromList) getString(R.string.quest_has_been_deleted) else getString(R.string.quest_is_running))
          setCancelable(false)
          setPositiveButton(R.string.ok, DeleteQuestListener(deleteQuest))
        }
        .show()
  }

  /**
   * OK runs the presenter's deleteQuest lambda first and dismisses the dialog afterwards.
   */
  private class DeleteQuestListener(private val deleteQuest: () -> Unit) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
      deleteQuest()
      dialog.dismiss()
    }
  }

  override fun setEmpty(isVisible: Boolean) {
    mainNoItems.visibility = if(isVisible) View.VISIBLE else View.GONE
  }

  /**
   * The count is stored before the views are touched, because the badge views stay null until
   * onCreateOptionsMenu runs. A count of zero or less hides the badge. For example, 150 shows
   * "99+" and 42 shows "42".
   */
  override fun setNotificationCount(count: Int) {
    notificationCount = count
    notificationsLayout?.visibility =
        if (count > 0) View.VISIBLE
        else View.GONE
    notificationsText?.text = (if (count > 99) "99+" else count.toString())
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // With RESULT_OK, each listed request code reloads quests, and 1212 also refreshes the
    // notification count; other codes are ignored. With RESULT_CANCELED, only 101 triggers a
    // reload.
    if (resultCode == Activity.RESULT_OK)
      when (requestCode) {
        13 -> presenter?.reloadQuests()
        100 -> presenter?.reloadQuests()
        101 -> presenter?.reloadQuests()
        1212 -> {
          presenter?.requestNotificationsCount()
          presenter?.reloadQuests()
        }
        1213 -> presenter?.reloadQuests()
      } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 101) {
      presenter?.reloadQuests()
    }
  }

  /**
   * Back first closes the current page's search and then its post. Default back handling runs only
   * when neither is visible or the pager is empty. The casts require the adapter to be a
   * TitledFragmentPagerAdapter and its fragments QuestFragments.
   */
  override fun onBackPressed() {
    mainViewPager.adapter?.let {
      if (it.count > 0) {
        val adapter = mainViewPager.adapter as TitledFragmentPagerAdapter
        val fragment = adapter.fragments[mainViewPager.currentItem] as QuestFragment
        if (fragment.isSearchVisible()) {
          fragment.closeSearch()
          return
        } else if (fragment.isPostVisible()) {
          fragment.closePost()
          return
        }
      }
    }
    super.onBackPressed()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(null)
    appPrefs = AppPreferences(this)
    val mainBinding = DataBindingUtil.setContentView<ProfileBaseBinding>(this, R.layout.activity_main, BaseBindingAdapter())
    presenter = MainQuestPresenter(this, this)
    mainBinding.setViewModel(presenter)
    // The sign-up flag is cleared right after onboarding starts, so onboarding is shown only once.
    if (appPrefs!!.isSignUp()) {
      OnBoardActivity.start(this)
      appPrefs?.setSignUp(false)
    }
    setupToolbar()
    if (intent.getBooleanExtra("after_registration", false)) {
      ProfileCompletedActivity.start(this)
    }
    // An "id" extra opens that quest's details directly.
    if (intent.getStringExtra("id") != null) {
      QuestDetailsActivity.start(this, intent.getStringExtra("id"))
    }
    if (intent != null) {
      handleIntent(intent)
    }
    // The notification count is requested last, after the binding and any screens launched from the intent.
    presenter?.refreshNotifications()
  }

  /**
   * Binds the badge views inside the notifications action view and applies any count that arrived
   * before the menu existed. A tap opens the notifications screen and sends an analytics event.
   */
  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.main_menu, menu)
    val notificationItem = menu?.findItem(R.id.mainNotifications)
    val view = notificationItem?.actionView
    notificationsLayout = view?.findViewById(R.id.mainNotificationsLay)
    notificationsText = view?.findViewById(R.id.mainNotificationsTextView)
    setNotificationCount(notificationCount)
    view?.setOnClickListener {
      NotificationsActivity.start(this)
      Log.i("MainActivity", "go to notifications")
      App.instance!!.tracker.send(HitBuilders.EventBuilder().setCategory("main").setAction("notifications").build())
    }
    // Kept so expand and collapse can change item visibility; until the menu
    // exists those calls do nothing.
    optionsMenu = menu
    return true
  }

  private var optionsMenu: Menu? = null

  /** The last count asked for; a reply that comes before the menu shows once the menu exists. */
  private var notificationCount = 0

  /**
   * Deep links that arrive while the activity already exists are handled here as well.
   */
  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    AppUtils.logMessage("onNewIntent")
    if (intent != null) {
      handleIntent(intent)
    }
  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    // Unhandled items return false so that default handling can proceed.
    return when (item?.itemId) {
      R.id.mainSearch -> {
        NewSearchActivity.start(this)
        Log.i("MainActivity", "go to searchActivity")
        App.instance!!.tracker.send(HitBuilders.EventBuilder().setCategory("main").setAction("search").build())
        true
      }
      R.id.mainAdd -> {
        NewNewQuestActivity.start(this)
        Log.i("MainActivity", "new Quest")
        App.instance!!.tracker.send(HitBuilders.EventBuilder().setCategory("main").setAction("createNew").build())
        true
      }
      else -> false
    }
  }

  /**
   * The listener is cleared so socket events are not sent to a paused screen. The current page is
   * handed to the presenter, and the raised flag makes the next resume reload quests.
   */
  override fun onPause() {
    super.onPause()
    unregisterNotificationReceiver()
    shouldRefresh = true
    presenter?.setPendingPage(mainViewPager.currentItem)
  }

  override fun onResume() {
    super.onResume()
    loadAvatar()
    // The flag is cleared before reloading, so a single pause causes only one reload.
    if (shouldRefresh) {
      shouldRefresh = false
      presenter?.reloadQuests()
    }
  }

  /**
   * Used by the notification listener to reach the presenter.
   */
  fun getPresenter(): MainQuestPresenter? {
    return presenter
  }

  /**
   * Hides all three toolbar items; collapse shows them again. Both calls do nothing until
   * optionsMenu is set.
   */
  override fun expand() {
    optionsMenu?.findItem(R.id.mainSearch)?.isVisible = false
    optionsMenu?.findItem(R.id.mainAdd)?.isVisible = false
    optionsMenu?.findItem(R.id.mainNotifications)?.isVisible = false
  }

  override fun collapse() {
    optionsMenu?.findItem(R.id.mainSearch)?.isVisible = true
    optionsMenu?.findItem(R.id.mainAdd)?.isVisible = true
    optionsMenu?.findItem(R.id.mainNotifications)?.isVisible = true
  }

  /**
   * The progress bar stays visible until onQuestsLoaded hides it.
   */
  override fun onReloadStarted() {
    mainProgressBar.visibility = View.VISIBLE
  }

  override fun onQuestsLoaded() {
    mainProgressBar.visibility = View.GONE
  }
}
