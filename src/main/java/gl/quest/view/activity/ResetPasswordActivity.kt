/*
 * Shows the reset-password screen through data binding and hands its events to a
 * ResetPasswordViewModel that can call back into this activity. Every exit runs the same method,
 * which opens the login screen and finishes this one: the toolbar's navigation icon, the back key
 * and the view model's onPasswordReset callback. So the user never steps back into this screen.
 */
package gl.quest.view.activity

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.View
import gl.quest.R
import gl.quest.binder.ViewBinder
import gl.quest.databinding.ResetPasswordLayoutBinding
import gl.quest.presenter.ResetPasswordViewModel
import kotlinx.android.synthetic.main.activity_reset_password.*

class ResetPasswordActivity : BaseActivity(), ResetPasswordViewModel.ResetPasswordListener {

    lateinit var viewModel: ResetPasswordViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The third argument is the DataBindingComponent, so the binding adapters in ViewBinder
        // serve this layout.
        val binding = DataBindingUtil.setContentView(this@ResetPasswordActivity,
                R.layout.activity_reset_password, ViewBinder()) as ResetPasswordLayoutBinding
        // Both arguments are this activity.
        viewModel = ResetPasswordViewModel(this, this@ResetPasswordActivity)
        binding.setViewModel(viewModel)

        setupToolbar()
    }

    private fun setupToolbar() {
        setSupportActionBar(resetPasswordToolbar)
        resetPasswordToolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@ResetPasswordActivity.onPasswordReset()
            }
        })
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_round_back_white)
    }

    override fun onPasswordReset() {
        LoginActivity.Launcher.start(this)
        finish()
    }

    override fun onBackPressed() {
        this.onPasswordReset()
    }

    companion object {
        fun start(context: Activity) {
            context.startActivity(Intent(context, ResetPasswordActivity::class.java))
        }
    }
}
