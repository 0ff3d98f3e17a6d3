/*
 * Runs the login screen: the view binds to the email and password fields and takes its click
 * listeners from this presenter. A login click sends the trimmed email and the password to Auth0
 * with the offline_access scope, which asks for a refresh token. On success, the tokens go to
 * preferences and UserSession, then a GET_USER request is sent through the RequestPresenter base.
 * When that response arrives, the profile is saved, the device notification token is synced and
 * the listener is told login succeeded.
 */
package gl.quest.presenter

import android.databinding.ObservableField
import android.view.View
import android.widget.Toast
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.BaseCallback
import com.auth0.android.result.Credentials
import gl.quest.R
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.api.notifications.NotificationTokenManager
import gl.quest.api.sockets.ErrorResponse
import gl.quest.model.InputType
import gl.quest.model.Profile
import gl.quest.prefs.AppPreferences
import gl.quest.profile.UserSession
import gl.quest.util.AppUtils
import gl.quest.util.TagViews
import gl.quest.view.activity.BaseActivity
import retrofit2.Response
import timber.log.Timber

class LoginPresenter(val activity: BaseActivity, val listener: LoginListener) : RequestPresenter(activity) {

    /**
     * Preferences instance used only on the GET_USER success path, where it marks registration.
     */
    private val progressDialog: AppPreferences = AppPreferences(activity)

    val email = ObservableField<String>("")
    val password = ObservableField<String>("")
    var showPassword = true
        set(showPassword) {
            field = showPassword
            // Tells data-binding observers the property changed. This runs on every assignment,
            // even when the value is the same.
            notifyPropertyChanged(2)
        }
    val inputType: InputType = InputType.PASSWORD
    var loading: Boolean = false
    var submitEnabled: Boolean = true

    /**
     * The access token is stored with a "Bearer " prefix, while the refresh token is stored as is.
     * The !! throws if Auth0 returned either token as null.
     */
    private fun storeCredentials(credentials: Credentials) {
        val prefs = AppPreferences(activity)
        prefs.setHasToken(true)
        prefs.setRegistration(true)
        UserSession.setToken("Bearer " + credentials.accessToken!!)
        UserSession.setRefreshToken(credentials.refreshToken!!)
    }

    /**
     * After the base handling, only UPDATE_PROFILE and CREATE_USER show a toast and GET_PROFILE is
     * only logged. A failed GET_USER, the request sent by login, gets nothing beyond the base
     * handling here.
     */
    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        super.onRequestFailed(e, requestType, response)
        when (requestType) {
            ApiEndpoint.UPDATE_PROFILE -> Toast.makeText(activity, "Problem with UPDATE_USER request", Toast.LENGTH_SHORT).show()
            ApiEndpoint.CREATE_USER -> Toast.makeText(activity, "Problem with CREATE_USER request", Toast.LENGTH_SHORT).show()
            ApiEndpoint.GET_PROFILE -> AppUtils.logMessage("here: " + response)
            else -> {}
        }
    }

    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        when (requestType) {
            ApiEndpoint.GET_USER -> {
                // Throws if the body is null or isn't a Profile.
                UserSession.saveProfile((response as Response<*>).body()!! as Profile)
                progressDialog.setRegistration(true)
                NotificationTokenManager.getInstance().syncDeviceToken()
                listener.onLoginSuccess()
            }
            else -> {
            }
        }
    }

    fun getLoginClickListener(): View.OnClickListener {
        return View.OnClickListener { v ->
            TagViews.hideKeyboard(activity, v)
            val auth0 = Auth0(activity)
            auth0.setOIDCConformant(true)
            val authentication = AuthenticationAPIClient(auth0)

            // Logs only when a Timber tree is planted.
            if (Timber.treeCount() > 0) {
                Timber.d("email (login): " + email.get())
            }

            // The connection name and audience come from string resources. Only the email is
            // trimmed.
            authentication.login(email.get().toString().trim(), password.get().toString(), activity.getString(R.string.com_auth0_connection))
                    .setScope("offline_access") // offline_access requests a refresh token
                    .setAudience(activity.getString(R.string.com_auth0_audience))
                    .start(object : BaseCallback<Credentials, AuthenticationException> {
                        override fun onSuccess(payload: Credentials) {
                            storeCredentials(payload)
                            sendRequest(QuestApiClient.getInstance().getProfile(), ApiEndpoint.GET_USER)
                            // A plain var, so setting it sends no binding notification.
                            loading = true
                        }

                        override fun onFailure(error: AuthenticationException) {
                            // Switches to the UI thread because toasts must be shown there.
                            activity.runOnUiThread {
                                // Nothing in this class sets submitEnabled back to true.
                                if (submitEnabled) {
                                    submitEnabled = false
                                }
                                Toast.makeText(activity, R.string.wrong_email_or_password, Toast.LENGTH_LONG).show()
                                if (Timber.treeCount() > 0) {
                                    Timber.d("Login failed: " + error.description)
                                }
                            }
                        }
                    })
        }
    }

    fun getPasswordToggleListener(): View.OnClickListener {
        // Flips the flag through its setter, so observers are notified.
        return View.OnClickListener { v -> showPassword = !showPassword }
    }

    interface LoginListener {
        fun onLoginSuccess()
        /**
         * Declared for callers, but this class never invokes it.
         */
        fun onLoginCancelled()
    }
}
