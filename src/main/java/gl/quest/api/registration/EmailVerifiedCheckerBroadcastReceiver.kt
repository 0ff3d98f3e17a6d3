/*
 * Passes the email-verification result broadcast by EmailVerifiedCheckerService to one static
 * listener. onReceive reads the is_verified extra, which defaults to false when absent. When no
 * listener is set, or it was cleared with null, a new EmptyVerificationListener only logs the
 * call.
 */
package gl.quest.api.registration

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * BroadcastReceiver for notifying about verified email.
 */
class EmailVerifiedCheckerBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent) {
        val isVerified = intent.getBooleanExtra("is_verified", false)
        Log.d("EmailVerifiedService", "onReceive: $isVerified")
        getListener().onVerificationResult(isVerified)
    }

    interface VerificationListener {

        fun onVerificationResult(isVerified: Boolean)
    }

    class EmptyVerificationListener : VerificationListener {
        override fun onVerificationResult(isVerified: Boolean) {
            Log.d("EmailVerifiedService", "no listeners")
        }
    }

    companion object {
        /**
         * Held statically, so the listener stays referenced until it is replaced or set to null.
         */
        private var listener: VerificationListener? = null

        fun setListener(listener: VerificationListener?) { Companion.listener = listener }

        fun getListener(): VerificationListener {
            return listener ?: EmptyVerificationListener()
        }
    }
}
