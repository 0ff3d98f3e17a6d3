/*
 * Resets a TextView one second after its animation ends by clearing the animation, which undoes a
 * scale held by fillAfter; TagViews.pulseText installs it.
 */
package gl.quest.util

import android.os.Handler
import android.view.animation.Animation
import android.widget.TextView
import gl.quest.view.activity.BaseActivity

class ClearAnimationListener(private val activity: BaseActivity, private val textView: TextView) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        // Handler() binds to the calling thread's Looper; runOnUiThread then makes sure
        // clearAnimation runs on the UI thread.
        Handler().postDelayed({
            activity.runOnUiThread {
                textView.clearAnimation()
            }
        }, 1000)
    }
}
