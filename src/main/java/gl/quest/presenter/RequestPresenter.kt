/*
 * Runs RxJava request observables on the io scheduler and delivers their outcomes on the main
 * thread to overridable hooks keyed by ApiEndpoint. Values emitted by a request reach onNext,
 * which turns Response wrappers with an error status into failures, and thrown errors reach
 * onError, which separates HttpException from everything else. Subclasses override
 * onRequestSuccess and the two onRequestFailed overloads. An optional ActionCallback brackets each
 * request. Extending BaseObservable lets subclasses notify bound views.
 */
package gl.quest.presenter

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.databinding.BaseObservable
import android.support.v4.app.NotificationManagerCompat
import android.text.TextUtils
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import gl.quest.R
import gl.quest.api.ApiEndpoint
import gl.quest.api.AuthManager
import gl.quest.api.ErrorCode
import gl.quest.api.notifications.NotificationTokenManager
import gl.quest.api.sockets.ErrorResponse
import gl.quest.callback.ActionCallback
import gl.quest.prefs.AppPreferences
import gl.quest.profile.UserSession
import gl.quest.util.AppUtils
import gl.quest.view.activity.SplashActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response

abstract class RequestPresenter(val context: Context) : BaseObservable() {

    /**
     * Same as the overload below, without an ActionCallback.
     */
    protected fun sendRequest(request: Observable<*>, requestType: ApiEndpoint) {
        sendRequest(request, requestType, null)
    }

    /**
     * The callback's primary action runs synchronously on the caller's thread before subscribing.
     * Its secondary action runs when the stream ends, by error or by completion.
     */
    protected fun sendRequest(request: Observable<*>, requestType: ApiEndpoint, callback: ActionCallback?) {
        callback?.onPrimaryAction()
        // observeOn makes every callback below, and so every subclass hook, run on the Android
        // main thread.
        request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<Any>() {
                    override fun onError(e1: Throwable) {
                        if (e1 is HttpException) {
                            // Reads the HTTP error body as JSON. Any exception while reading or
                            // parsing, or a null result, falls back to a generic ErrorResponse, so
                            // the three-argument hook always gets a value.
                            val errorResponse = try {
                                val errorBody = (e1.response()!!.errorBody() as ResponseBody).string()
                                Gson().fromJson<ErrorResponse>(errorBody, object : TypeToken<ErrorResponse>() {}.type)
                            } catch (e: Exception) {
                                null
                            } ?: ErrorResponse("", "Error parsing ErrorResponse", "")
                            onRequestFailed(e1, requestType, errorResponse)
                        } else {
                            onRequestFailed(e1, requestType)
                        }

                        // Runs after the failure hook, so subclasses handle the failure before the
                        // caller's secondary action.
                        callback?.onSecondaryAction()
                    }

                    // Values that are not a Response, such as plain model objects, skip the status
                    // check and go straight to onRequestSuccess.
                    override fun onNext(o: Any) {
                        // responses with a code above 204 are handled as failures
                        if (o is Response<*>) {
                            // For example, 204 with no body still reaches onRequestSuccess, while
                            // a 304 or 404 takes this branch.
                            if (o.code() > 204) {
                                // string() consumes the body, so it is read once here and the
                                // result is reused for logging and parsing.
                                val stringBody = if (o.errorBody() != null) o.errorBody()!!.string() else null
                                AppUtils.logMessage("1 $o")
                                AppUtils.logMessage("2 $stringBody")
                                AppUtils.logMessage("3 ${o.body()}")
                                AppUtils.logMessage("4 ${o.message()}")
                                // For 401, shows an indeterminate progress dialog and starts
                                // AuthManager.login, and either lambda dismisses the dialog. The
                                // request is not retried, and the failure is still reported below.
                                if (o.code() == 401) {
                                    val progressDialog = ProgressDialog(context)
                                    progressDialog.setTitle(AppUtils.getString(R.string.sorry_please_try_again))
                                    progressDialog.isIndeterminate = true
                                    progressDialog.show()
                                    AuthManager.login(context, { progressDialog.dismiss() }, { progressDialog.dismiss() })
                                }
                                // An empty or missing error body skips parsing and reports a
                                // generic ErrorResponse.
                                if (!TextUtils.isEmpty(stringBody)) {
                                    val errorResponse = try {
                                        Gson().fromJson<ErrorResponse>(stringBody,
                                                object : TypeToken<ErrorResponse>() {}.type) as ErrorResponse
                                    } catch (e: Exception) {
                                        ErrorResponse("", "Error parsing ErrorResponse", "")
                                    }
                                    // Matches by substring, and the comparison with true makes a
                                    // null code count as no match.
                                    if (errorResponse.code?.contains(ErrorCode.PROFILE_DELETED.value) == true) {
                                        if (requestType != ApiEndpoint.VALIDATE_EMAIL) {
                                            // Clears the push token, stored flags and session, and
                                            // cancels shown notifications. It then restarts at
                                            // SplashActivity in a fresh task; NEW_TASK is needed
                                            // because context may not be an Activity.
                                            NotificationTokenManager.getInstance().removeDeviceToken()

                                            val preferences = AppPreferences(context)
                                            preferences.setHasToken(false)
                                            preferences.setRegistration(false)
                                            UserSession.logout()

                                            NotificationManagerCompat.from(context).cancelAll()

                                            Toast.makeText(context, AppUtils.getString(R.string.user_was_removed), Toast.LENGTH_SHORT).show()

                                            val i = Intent(context, SplashActivity::class.java)
                                            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                            context.startActivity(i)
                                        }
                                    }
                                    // The failure hook still runs after any logout, with a new
                                    // Throwable because no exception was thrown.
                                    onRequestFailed(Throwable(), requestType, errorResponse)
                                } else {
                                    onRequestFailed(Throwable(), requestType,
                                            ErrorResponse("", "Error parsing ErrorResponse", ""))
                                }
                                // Returning here keeps an error response from also reaching
                                // onRequestSuccess.
                                return
                            }
                        }

                        onRequestSuccess(o, requestType)
                    }

                    // Under RxJava's contract onComplete never follows onError, so the secondary
                    // action runs once per finished stream.
                    override fun onComplete() {
                        callback?.onSecondaryAction()
                    }
                })
    }

    /**
     * The base hooks only log; overrides that call super first keep that logging.
     */
    protected open fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        AppUtils.logMessage("onRequestSuccess [$requestType] - $response")
    }

    protected open fun onRequestFailed(e1: Throwable, requestType: ApiEndpoint) {
        AppUtils.logMessage("onRequestFailed [$requestType] - $e1")
    }

    protected open fun onRequestFailed(e1: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        AppUtils.logMessage("onRequestFailed [$requestType] - $e1; response: $response")
    }
}
