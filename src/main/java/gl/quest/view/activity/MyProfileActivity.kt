/*
 * Profile screen driven by ProfilePresenter2, which builds its view pager and opens the edit and
 * settings screens. When the screen is opened from a notification that carries a quest id, it
 * marks the notification read and opens that quest's details. Successful results from child
 * screens either refresh the profile or rebuild it, and in both cases flag MainActivity to reload
 * its quests. While started, the screen listens on the EventBus and finishes itself when a
 * FinishQuestEvent arrives.
 */
package gl.quest.view.activity

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem

import com.google.android.gms.analytics.HitBuilders

import gl.quest.App
import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.data.FinishQuestEvent
import gl.quest.data.EventBus
import gl.quest.databinding.ProfileBinding
import gl.quest.presenter.ProfilePresenter2
import gl.quest.util.AppUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate

import kotlinx.android.synthetic.main.activity_my_profile.*

class MyProfileActivity : BaseActivity() {
  // Bus subscription created in onStart; it is disposed on the next onStart and in onDestroy.
  private var subscription: Disposable? = null
  private var presenter: ProfilePresenter2? = null

  // The notification branch runs only for false, so rebuilding after a result never reopens quest
  // details. isNewProfile is true only on the request-code-10 result path.
  private fun loadProfile(isNewProfile: Boolean) {
    presenter!!.setupViewPager(isNewProfile)
    setupToolbar()
    if(!isNewProfile && intent.hasExtra("questId")) {
      presenter!!.markNotificationRead(intent.getStringExtra("notificationId"))
      Log.i("Profile Activity", "open accros notification")
      App.instance!!.tracker.send(HitBuilders.EventBuilder().setCategory("notification").setAction("open").build())
      QuestDetailsActivity.start(this, intent.getStringExtra("questId"))
    }
  }

  fun setupToolbar() {
    setSupportActionBar(toolbar)
    // MainActivity is asked to refresh only when the intent carries requestCodeKey with the value
    // 100; in every case the screen then finishes.
    toolbar.setNavigationOnClickListener { _ ->
      if (intent.hasExtra(requestCodeKey) && intent.getIntExtra(requestCodeKey, -1) == 100) {
        MainActivity.setShouldRefresh(true)
      }
      finish()
    }
    collapsing_toolbar.title = ""
    supportActionBar?.setDisplayShowHomeEnabled(true)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.setHomeButtonEnabled(true)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    AppUtils.logMessage("requestCode: $requestCode")
    // Only RESULT_OK results act. Request code 10 rebuilds the pager through loadProfile(true),
    // and any other code refreshes the profile.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode != 10) {
        presenter!!.refreshProfile()
      } else {
        loadProfile(true)
      }
      MainActivity.setShouldRefresh(true)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val profileBinding = DataBindingUtil.setContentView<ProfileBinding>(this, R.layout.activity_my_profile, BaseBindingAdapter())
    presenter = ProfilePresenter2(this)
    profileBinding.setViewModel(presenter)
    loadProfile(false)
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.profile_menu, menu)
    return super.onCreateOptionsMenu(menu)
  }

  override fun onDestroy() {
    super.onDestroy()
    subscription?.dispose()
  }

  // After the presenter acts, the item is still passed to super, and its result is returned.
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.profileEdit -> {
        presenter?.openEditProfile()
      }
      R.id.profileSettings -> {
        presenter?.openSettings()
      }
    }
    return super.onOptionsItemSelected(item)
  }

  companion object Launcher {
    /**
     * Started for a result with request code 100. FLAG_ACTIVITY_CLEAR_TOP reuses an existing
     * instance in the task instead of stacking a new one.
     */
    fun start(activity: Activity) {
      val intent = Intent(activity, MyProfileActivity::class.java)
      intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
      activity.startActivityForResult(intent, 100)
    }
  }

  override fun onStart() {
    super.onStart()
    // Close the screen when a finish event arrives on the bus
    subscription?.dispose()
    subscription = EventBus.asObservable().filter(NotificationFilter.filter).observeOn(AndroidSchedulers.mainThread()).subscribe { finish() }
  }

  // Lets through only FinishQuestEvent objects, so other bus traffic never closes this screen.
  class NotificationFilter : Predicate<Any> {
    /**
     * A single shared instance serves as the filter in onStart.
     */
    companion object {
      val filter = NotificationFilter()
    }

    override fun test(t: Any): Boolean = t is FinishQuestEvent
  }

}
