/*
 * Keeps the device's push token registered with the notifier server. A lazily created singleton
 * builds a Retrofit client for the notifier base URL, with body logging, AuthInterceptor and a
 * fallback for protocol errors. syncDeviceToken compares the token stored in UserSession with
 * Firebase's current token and either registers the current one or asks the server to replace the
 * stored one. removeDeviceToken unregisters the stored token. The stored token changes only inside
 * the result consumers, so UserSession reflects the server's answer, not the moment a request is
 * sent.
 */
package gl.quest.api.notifications

import android.os.Build
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.iid.FirebaseInstanceId
import gl.quest.App
import gl.quest.R
import gl.quest.api.AuthInterceptor
import gl.quest.onboarding.request.FirebaseRefreshToken
import gl.quest.onboarding.request.FireBaseToken
import gl.quest.profile.UserSession
import gl.quest.util.AppUtils
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.net.ProtocolException
import java.util.concurrent.TimeUnit

class NotificationTokenManager private constructor() {

    private val notificationApi: NotificationApi
    private val baseUrl = AppUtils.getString(R.string.notifier_base_url)

    init {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

        val client = OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(AuthInterceptor())
                .addNetworkInterceptor(ProtocolFallbackInterceptor)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build()

        val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

        notificationApi = retrofit.create(NotificationApi::class.java)
    }

    fun syncDeviceToken() {

        val firebaseTokenProfile = UserSession.getFirebaseToken()
        // If Firebase has no token yet, the method returns without sending anything.
        val firebaseTokenUpdated: String = FirebaseInstanceId.getInstance().token?: return

        // With an empty session token, no device call is made and the stored push token stays as
        // it is.
        if(UserSession.getToken().isEmpty()) {
            return
        }

        // Example: stored "A" and current "B" takes the refresh branch with old "A" and new "B".
        // On success "B" is stored. A later sync with current "B" then matches, so the token is
        // posted again through the register call.
        if (firebaseTokenProfile.isEmpty() || firebaseTokenProfile == firebaseTokenUpdated) {
            notificationApi.addDeviceToken(FireBaseToken(firebaseTokenUpdated), "Quest/1387 (Linux; U; Android ${Build.VERSION.RELEASE})")
                    .subscribeOn(Schedulers.io())
                    .subscribe(AddTokenSuccess(firebaseTokenUpdated), AddTokenError(firebaseTokenUpdated))

        } else if (firebaseTokenProfile != firebaseTokenUpdated) {
            notificationApi.refreshDeviceToken(FirebaseRefreshToken(UserSession.getFirebaseToken(), firebaseTokenUpdated), "Quest/1387 (Linux; U; Android ${Build.VERSION.RELEASE})")
                    .subscribeOn(Schedulers.io())
                    .subscribe(RefreshTokenSuccess(firebaseTokenUpdated), RefreshTokenError(firebaseTokenUpdated))
            // The analytics event is sent each time a refresh starts, whatever the result. The !!
            // throws if App has no instance.
            App.getInstance()!!.getTracker().send(HitBuilders.EventBuilder()
                    .setCategory("FireBaseToken")
                    .setAction("refreshToken")
                    .build()
            )
        }
    }

    fun removeDeviceToken() {
        notificationApi.removeDeviceToken(FireBaseToken(UserSession.getFirebaseToken()))
                .subscribeOn(Schedulers.io())
                .subscribe(RemoveTokenSuccess, RemoveTokenError)
    }

    object ProtocolFallbackInterceptor: Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            return try {
                chain.proceed(chain.request())
            } catch (e: ProtocolException) {
                // The synthesized 200 has an empty body and is built from the original request.
                Response.Builder().request(chain.request()).code(200).message("OK").body(ResponseBody.create(null, ByteArray(0))).protocol(Protocol.HTTP_1_1).build()
            }
        }
    }

    /**
     * The consumer stores the token it was built with. The response body is not read.
     */
    class AddTokenSuccess(private val newToken: String) : Consumer<ResponseBody> {
        @Throws(Exception::class)
        override fun accept(responseBody: ResponseBody) {
            UserSession.setFirebaseToken(newToken)
        }
    }

    class AddTokenError(private val newToken: String) : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            // A 409 is handled like success and stores the token. Any other error leaves the
            // stored token unchanged, so the next sync sends the same request again.
            if(throwable is HttpException && throwable.code() == 409) {
                UserSession.setFirebaseToken(newToken)
            }
        }
    }

    class RefreshTokenSuccess(private val newToken: String) : Consumer<ResponseBody> {
        @Throws(Exception::class)
        override fun accept(responseBody: ResponseBody) {
            UserSession.setFirebaseToken(newToken)
        }
    }

    class RefreshTokenError(private val newToken: String) : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            // Same rule as for registering: on a non-409 error the old token stays stored, so the
            // next sync retries the replacement.
            if(throwable is HttpException && throwable.code() == 409) {
                UserSession.setFirebaseToken(newToken)
            }
        }
    }

    object RemoveTokenSuccess : Consumer<ResponseBody> {
        @Throws(Exception::class)
        override fun accept(responseBody: ResponseBody) {
            // Clearing the stored token makes the next syncDeviceToken take the register branch.
            UserSession.setFirebaseToken("")
        }
    }

    object RemoveTokenError : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            // The stored token is kept after a failed unregister. Only a log line records the
            // failure.
            AppUtils.logMessage("Firebase Token has not been removed")
        }
    }

    companion object {
        private var manager: NotificationTokenManager? = null

        private val isInitialized: Boolean
            get() = manager != null

        private fun setInstance(notificationTokenManager: NotificationTokenManager) {
            manager = notificationTokenManager
        }

        /**
         * Creates the manager on the first call and returns that same object afterwards.
         */
        fun getInstance(): NotificationTokenManager {
            if (!isInitialized) {
                setInstance(NotificationTokenManager())
            }
            return manager!!
        }

        /** The same instance, for callers that read it as a property. */
        val instance: NotificationTokenManager
            /**
             * With this JvmName, Java callers can reach the same object through instance().
             */
            @JvmName("instance") get() = getInstance()
    }
}
