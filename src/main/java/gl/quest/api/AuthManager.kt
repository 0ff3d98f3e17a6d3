package gl.quest.api

import android.content.Context
import gl.quest.profile.UserSession
import gl.quest.util.AppUtils

object AuthManager {

    /**
     * Refreshes the session with the stored refresh token and reports the outcome through exactly
     * one of the two callbacks.
     */
    fun login(context: Context, success: ()->Unit, fail: ()->Unit) {
        val account = com.auth0.android.a_2(context)
        account.a(true)

        val auth: com.auth0.android.a.a_2 = com.auth0.android.a.a_2(account)

        auth
            .a(UserSession.refreshToken)
            .a(AuthCallback(fail, success))
    }

    /**
     * Adapts the two-callback result into the caller's success and fail lambdas, with no payload
     * passed on.
     */
    class AuthCallback(
            private val fail :() -> Unit,
            private val success:() -> Unit)
        : com.auth0.android.b.a_2<com.auth0.android.d.a_2, com.auth0.android.a.b_2> {
        override fun a(error: com.auth0.android.a.b_2) {
            AppUtils.instance.logMessage("onFailure ${error.message}")
            fail()
        }

        /**
         * The session token is stored with its "Bearer " prefix so the interceptor can send it as
         * the Authorization value unchanged.
         */
        override fun a(payload: com.auth0.android.d.a_2) {
            AppUtils.instance.logMessage("onSuccess")
            UserSession.token = "Bearer ${payload.c()}"
            success()
        }

    }
}
