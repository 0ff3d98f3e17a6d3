/*
 * Full-screen notice started by start with no extras; onCreate inflates it through data binding,
 * and its only button finishes the activity, returning to the screen beneath.
 */
package gl.quest.view.activity

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.ProfileCompletedBinding

/**
 * Shown once after registration, on top of the main screen; continue closes it.
 */
class ProfileCompletedActivity : BaseActivity() {

    companion object {
        fun start(context: Activity) {
            context.startActivity(Intent(context, ProfileCompletedActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The third argument is the binding component on which the layout's binding adapters are
        // looked up.
        val binding = DataBindingUtil.setContentView<ProfileCompletedBinding>(this, R.layout.activity_profile_completed, BaseBindingAdapter())
        binding.button1.setOnClickListener { finish() }
        setTransparentStatusBar()
    }
}
