/*
 * Profile screen for another user, opened through start with a user id. onCreate binds the layout
 * to a ProfilePresenter, which loads the profile for the "id" extra and calls back through
 * onContact. A contact tap from the menu, limited to one per second, goes to the presenter, and
 * onContact then blurs the content. A RESULT_OK result from a later activity removes the blur.
 * While the screen is started, skill add and remove events from the event bus update the tag
 * selection in the presenter.
 */
package gl.quest.view.activity

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.os.SystemClock
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import com.google.android.gms.analytics.HitBuilders
import gl.quest.App
import gl.quest.R
import gl.quest.api.ApiEndpoint
import gl.quest.binder.BaseBindingAdapter
import gl.quest.data.EventBus
import gl.quest.data.UpdatePeopleSkillDetails
import gl.quest.databinding.AbstractUserProfileBinding
import gl.quest.presenter.ProfilePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import jp.wasabeef.blurry.Blurry
import kotlinx.android.synthetic.main.activity_user_profile.*

class UserProfileActivity : BaseActivity(), ProfilePresenter.ProfileListener {
    var presenter: ProfilePresenter? = null
        private set
    // Elapsed-realtime of the last accepted contact tap; ignored taps leave it unchanged.
    private var lastConnectClickTime: Long = 0
    private var subscription: Disposable? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result, whatever its request code, clears the blur that onContact applied.
        if (resultCode == Activity.RESULT_OK) {
            Blurry.delete(findViewById<ViewGroup>(R.id.content))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<AbstractUserProfileBinding>(this, R.layout.activity_user_profile, BaseBindingAdapter())
        presenter = ProfilePresenter(this, this)
        binding.setProfileViewModel(presenter)
        presenter?.loadProfile(intent.getStringExtra("id"))
        setupToolbar()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.user_profile_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        subscription?.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.userConnect) {
            // Ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - lastConnectClickTime < 1000) {
                return false
            }
            lastConnectClickTime = SystemClock.elapsedRealtime()
            presenter?.contact()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()

        // Subscribed in onStart; any earlier subscription is disposed before it is replaced,
        // and the last one is disposed in onDestroy.
        subscription?.dispose()
        subscription = EventBus.asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if(it is UpdatePeopleSkillDetails) {
                        // The tag is marked selected only for an ADD_SKILL event; any other
                        // endpoint deselects it.
                        presenter?.setTagSelected(it.tagName, it.enum == ApiEndpoint.ADD_SKILL)
                    }
                }
    }

    override fun onContact() {
        // Blurs the content view with radius 25 on a half-size sample.
        Blurry.with(this).radius(25).sampling(2).onto(findViewById<ViewGroup>(R.id.content))
    }

    fun setupToolbar() {
        // Setting RESULT_OK up front means the caller receives OK whenever this screen finishes,
        // unless a later setResult changes it.
        setResult(Activity.RESULT_OK)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener({ _ ->
            finish()
        })
        collapsing_toolbar.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    companion object {
        fun start(context: Activity, id: String) {
            val intent = Intent(context, UserProfileActivity::class.java)

            intent.putExtra("id", id)
            // Uses request code 13; when the caller is a BaseActivity, its override also stores
            // the code under request_code. An analytics event is sent afterwards, and App.instance
            // must be set or !! throws.
            context.startActivityForResult(intent, 13)
            App.instance!!.tracker.send(HitBuilders.EventBuilder().setCategory("otherProfile").setAction("show").build())
        }
    }
}
