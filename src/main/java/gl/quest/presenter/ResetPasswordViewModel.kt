/*
 * Sends a password-reset request for the email held in an observable field and reports the
 * outcome. Success on RESET_EMAIL shows a long toast and calls onPasswordReset; failure shows the
 * server's message.
 */
package gl.quest.presenter

import android.databinding.ObservableField
import android.widget.Toast
import gl.quest.R
import gl.quest.api.ApiEndpoint
import gl.quest.api.ApiEndpoint.RESET_EMAIL
import gl.quest.api.QuestApiClient
import gl.quest.api.sockets.ErrorResponse
import gl.quest.onboarding.request.ValidateEmailBody
import gl.quest.util.AppUtils
import gl.quest.view.activity.BaseActivity

class ResetPasswordViewModel(private val activity: BaseActivity, private val listener : ResetPasswordListener) : RequestPresenter(activity) {
    private val email = ObservableField<String?>("")

    /**
     * Successes for any other endpoint get only the base class handling.
     */
    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        when (requestType) {
            RESET_EMAIL -> {
                Toast.makeText(activity, AppUtils.getString(R.string.check_your_email), Toast.LENGTH_LONG).show()
                listener?.onPasswordReset()
            }
            else ->{}
        }
    }

    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint, errorResponse: ErrorResponse) {
        super.onRequestFailed(e, requestType, errorResponse)
        Toast.makeText(context, errorResponse.message, Toast.LENGTH_SHORT).show()
    }

    fun getEmail(): ObservableField<String?> {
        return email
    }

    /**
     * Asserts the field is non-null, so a null value throws before any request. Any other string
     * is sent as it is, without trimming or checks.
     */
    fun resetPassword() {
        val resetEmail = ValidateEmailBody(email.get()!!)
        sendRequest(QuestApiClient.getInstance().resetEmail(resetEmail), RESET_EMAIL)
    }

    interface ResetPasswordListener {
        fun onPasswordReset()
    }
}
