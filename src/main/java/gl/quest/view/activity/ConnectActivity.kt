/*
 * Shows a profile's contact screen. The launching activity passes a Profile as the "profile"
 * extra, and onCreate binds the layout to a ProfileContactPresenter and hands it that profile.
 * Back navigation then reports RESULT_OK to the caller, which started this screen for a result
 * with request code 1.
 */
package gl.quest.view.activity

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.UserProfileBaseBinding
import gl.quest.model.Profile
import gl.quest.presenter.ProfileContactPresenter

class ConnectActivity : BaseActivity(), ProfileContactPresenter.ProfileListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<UserProfileBaseBinding>(
                this,
                R.layout.activity_user_connect,
                BaseBindingAdapter()
        )
        val presenter = ProfileContactPresenter(this, this)
        binding.setViewModel(presenter)

        setTransparentStatusBar()

        val profile = intent.getParcelableExtra<Profile>("profile")
        presenter.bind(profile)
    }

    /**
     * Any back press returns RESULT_OK, even if the user did nothing, so the caller's
     * onActivityResult for request code 1 sees success on every exit through back.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    companion object {

        fun launch(context: Activity, profile: Profile) {
            val intent = Intent(context, ConnectActivity::class.java)
            intent.putExtra("profile", profile)
            context.startActivityForResult(intent, 1)
        }
    }
}
