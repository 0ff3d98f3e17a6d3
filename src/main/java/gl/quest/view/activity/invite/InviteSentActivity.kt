/*
 * Shows a confirmation that an invitation will be sent to someone. The name comes from the extra
 * set by start and is placed into a string resource. Tapping the continue button closes the
 * screen.
 */
package gl.quest.view.activity.invite

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import gl.quest.R
import gl.quest.custom.AutoResizeTextView
import gl.quest.view.activity.BaseActivity

class InviteSentActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity, name: String) {
            val intent = Intent(activity, InviteSentActivity::class.java)
            intent.putExtra("name", name)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_invite_sent)
        val subtitle = findViewById<AutoResizeTextView>(R.id.invitationSentSubTitleTextView)
        // The name extra fills the format argument of the resource string.
        subtitle.text = getString(R.string.we_will_send_invintation, intent.getStringExtra("name"))

        findViewById<View>(R.id.invitationSentContinueButton)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // This only closes the screen, and the search screen below has already
                        // finished itself.
                        finish()
                    }
                })
    }
}
