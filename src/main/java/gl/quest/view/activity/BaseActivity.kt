/*
 * Base activity that other screens extend for fragment helpers, a progress dialog, status-bar
 * styling and event-bus reactions. The dialog is created in onCreate, so showProgress and
 * hideProgress do nothing before that. Between onStart and onStop, two event-bus subscriptions run
 * on the main thread. One opens the offline screen when the connection is lost, and the other
 * keeps the device notification token in step with the notification setting. Every
 * startActivityForResult call also stores its request code in the launched intent's extras.
 */
package gl.quest.view.activity

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import gl.quest.R
import gl.quest.api.notifications.NotificationTokenManager
import gl.quest.data.EventBus
import gl.quest.data.InternetConnectionEvent
import gl.quest.data.IsNotificationEnable
import gl.quest.prefs.AppPreferences
import gl.quest.profile.UserSession
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity() {
    /**
     * Null until onCreate, so the null-checked progress calls do nothing before then.
     */
    private var progressDialog: ProgressDialog? = null
    private var startSubscription: Disposable? = null
    private var notificationSubscription: Disposable? = null

    /**
     * Set when the offline screen is launched and reset in onStop, so a stopped and restarted
     * activity may open it again.
     */
    var noInternetShown = false
    /**
     * Extra key under which startActivityForResult stores the request code.
     */
    val requestCodeKey = "request_code"

    /**
     * A null fragment is ignored. commit() only schedules the transaction, so the new fragment
     * cannot yet be found by tag when this returns.
     */
    fun replaceFragment(id: Int, fragment: Fragment?, tag: String) {
        if (fragment != null) {
            supportFragmentManager.beginTransaction().replace(id, fragment, tag).commit()
        }
    }

    fun removeFragment(tag: String) {
        val f = supportFragmentManager.findFragmentByTag(tag)
        f?.let {
            supportFragmentManager.beginTransaction().remove(it).commit()
        }
    }

    /**
     * commitNow() runs the replacement before returning, unlike replaceFragment.
     */
    fun replaceFragmentNow(id: Int, fragment: Fragment, tag: String) = supportFragmentManager.beginTransaction().replace(id, fragment, tag).commitNow()

    /**
     * Returns true when a fragment with the tag existed and its removal was committed; the removal
     * itself runs later.
     */
    fun removeFragmentIfPresent(tag: String): Boolean {
        val f = supportFragmentManager.findFragmentByTag(tag)
        f?.let {
            supportFragmentManager.beginTransaction().remove(it).commit()
            return true
        }
        return false
    }

    fun hasFragment(tag: String) = supportFragmentManager.findFragmentByTag(tag) != null

    /**
     * commitNow makes the added fragment visible to hasFragment at once, so a second call right
     * after with the same tag adds nothing.
     */
    fun addFragmentIfAbsent(id: Int, fragment: Fragment, tag: String) {
        if (!hasFragment(tag)) {
            supportFragmentManager.beginTransaction().add(id, fragment, tag).commitNow()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    /**
     * The layout is set after show(), which replaces the dialog's default content. The background
     * is cleared so only the custom layout shows, and the back key cannot dismiss the dialog.
     */
    fun showProgress() {
        progressDialog?.show()
        progressDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        progressDialog?.setContentView(R.layout.layout_progress_dialog)
        progressDialog?.setCancelable(false)
    }

    open fun hideProgress() {
        progressDialog?.dismiss()
    }

    fun setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * On API 21 exactly, the bar gets the orange color. On every other level the decor flags are
     * overwritten, with the light-status-bar flag from API 23 and with 0 below it, which clears
     * any other system UI flags.
     */
    fun setupStatusBar() {
        val decorView = window.decorView
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.colorMainOrange)
        } else {
            val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0
            decorView.systemUiVisibility = flag
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        progressDialog = ProgressDialog(this)
    }

    override fun onStart() {
        super.onStart()
        startSubscription = EventBus.asObservable()
                .filter(NoInternetPredicate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    // Open the offline screen only once until the activity is stopped
                    if (!noInternetShown) {
                        noInternetShown = true
                        startActivity(Intent(this, NoInternetActivity::class.java))
                    }
                }

        // A sync runs when notifications are enabled, the session has no token and preferences
        // hold one. The token is removed when they are disabled and the session has one. Any other
        // combination does nothing.
        notificationSubscription = EventBus.asObservable()
                .filter(NotificationEnablePredicate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The cast holds because NotificationEnablePredicate passes only
                    // IsNotificationEnable events.
                    val event = it as IsNotificationEnable

                    if (event.isEnable && UserSession.firebaseToken.isEmpty() && AppPreferences(this).hasToken()) {
                        NotificationTokenManager.instance.syncDeviceToken()
                    } else {
                        if (!event.isEnable && UserSession.firebaseToken.isNotEmpty()) {
                            NotificationTokenManager.instance.removeDeviceToken()
                        }
                    }
                }
    }

    override fun onStop() {
        super.onStop()
        noInternetShown = false
        // Disposing here stops both reactions while the activity is not visible; onStart creates
        // fresh ones.
        startSubscription?.dispose()
        notificationSubscription?.dispose()
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        // The request code is written into the intent so the started activity can read which code
        // it was launched with.
        intent.putExtra(requestCodeKey, requestCode)
        super.startActivityForResult(intent, requestCode)
    }

    private class NoInternetPredicate : Predicate<Any> {
        override fun test(o: Any): Boolean {
            // Passes only connection events that report being offline.
            return o is InternetConnectionEvent && !o.isOnline
        }
    }

    private class NotificationEnablePredicate : Predicate<Any> {
        override fun test(o: Any): Boolean {
            return o is IsNotificationEnable
        }
    }
}
