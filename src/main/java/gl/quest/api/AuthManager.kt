/*
 * Renews the session through Auth0. login builds an OIDC-conformant client, asks it to renew using
 * the refresh token held in UserSession, and hands the outcome to AuthCallback. On success the new
 * access token is stored before success runs; on failure the error message is logged and fail
 * runs.
 */
package gl.quest.api

import android.content.Context
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.BaseCallback
import com.auth0.android.result.Credentials
import gl.quest.profile.UserSession
import gl.quest.util.AppUtils

object AuthManager {

    fun login(context: Context, success: ()->Unit, fail: ()->Unit) {
        val account = Auth0(context)
        account.setOIDCConformant(true)

        val auth: AuthenticationAPIClient = AuthenticationAPIClient(account)

        // AuthCallback takes fail first and success second, the reverse of login's own parameters.
        auth
            .renewAuth(UserSession.getRefreshToken())
            .start(AuthCallback(fail, success))
    }

    class AuthCallback(
            private val fail :() -> Unit,
            private val success:() -> Unit)
        : BaseCallback<Credentials, AuthenticationException> {
        override fun onFailure(error: AuthenticationException) {
            AppUtils.instance.logMessage("onFailure ${error.message}")
            fail()
        }

        override fun onSuccess(payload: Credentials) {
            AppUtils.instance.logMessage("onSuccess")
            // The Bearer prefix is stored with the token, so AuthInterceptor can send the stored
            // value unchanged.
            UserSession.setToken("Bearer ${payload.accessToken}")
            success()
        }

    }
}
