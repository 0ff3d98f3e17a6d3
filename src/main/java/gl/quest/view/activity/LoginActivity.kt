/*
 * Shows the login screen through data binding, with a LoginPresenter as its view model, and acts
 * as that presenter's LoginListener. A successful login records registration in AppPreferences and
 * opens MainActivity, while a cancelled login opens ResetPasswordActivity. The toolbar's back
 * arrow and the system back button both return to WelcomeActivity, and each of these exits
 * finishes this activity.
 */
package gl.quest.view.activity

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.support.v7.widget.Toolbar
import android.os.Bundle
import android.view.View
import gl.quest.R
import gl.quest.binder.ViewBinder
import gl.quest.databinding.LoginBaseBinding
import gl.quest.presenter.LoginPresenter
import gl.quest.prefs.AppPreferences

class LoginActivity : BaseActivity(), LoginPresenter.LoginListener {

    companion object Launcher {
        fun start (context: Activity) {
            val intent = Intent (context, LoginActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun setupToolbar (){
        val toolbar = findViewById<Toolbar>(R.id.loginToolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                WelcomeActivity.start(this@LoginActivity)
                finish()
            }
        })
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_round_back_white)
    }

    /**
     * Created in onCreate with this activity as both arguments, then bound to the layout as its
     * view model.
     */
    lateinit var viewodel : LoginPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewBinder is passed as the binding component used by the activity_login layout.
        val loginBinding = DataBindingUtil.setContentView<LoginBaseBinding>(this, R.layout.activity_login, ViewBinder())

        viewodel = LoginPresenter(this, this)

        loginBinding.setViewModel(viewodel)

        setupToolbar()
    }

    override fun onLoginSuccess() {
        // Registration is saved before MainActivity opens, and this activity then finishes.
        AppPreferences(this).setRegistration(true)
        MainActivity.start(this, false)
        finish()
    }

    override fun onLoginCancelled() {

        ResetPasswordActivity.start(this)
        finish()
    }

    override fun onBackPressed() {
        WelcomeActivity.start(this)
        finish()
    }
}
