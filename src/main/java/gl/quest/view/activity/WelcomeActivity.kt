/*
 * Entry screen offering sign-in or sign-up. Either choice starts its own flow and finishes this
 * activity, so pressing back does not return here.
 */
package gl.quest.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import gl.quest.R
import kotlinx.android.synthetic.main.activity_welcome.*

class WelcomeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        welcomeSignInTextView.setOnClickListener({ _ ->
            LoginActivity.Launcher.start(this)
            finish()
        })
        welcomeSignUpButton.setOnClickListener({ _ ->

            OnBoardingActivity.start(this)
            finish()
        })
    }

    companion object {
        fun start(context: Activity) {
            // Starts the welcome screen as a plain activity that returns no result.
            context.startActivity(Intent(context, WelcomeActivity::class.java))
        }
    }
}
