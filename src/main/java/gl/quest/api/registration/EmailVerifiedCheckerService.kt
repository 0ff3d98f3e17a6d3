/*
 * Polls the user's profile while the service runs and broadcasts whether the email is verified.
 * onStartCommand runs the first check. Each Response, successful or not, and each error posts
 * pollRunnable on the handler to check again after pollIntervalMs (10 seconds). The loop continues
 * until onDestroy removes the pending runnable and disposes the current request. Every successful
 * profile is saved to UserSession before its status is broadcast to
 * EmailVerifiedCheckerBroadcastReceiver.
 */
package gl.quest.api.registration

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.util.Log
import gl.quest.api.QuestApiClient
import gl.quest.model.Profile
import gl.quest.profile.UserSession
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class EmailVerifiedCheckerService : Service() {

    val pollIntervalMs: Long = 10000L

    /**
     * Created when the service object is constructed, which happens on the main thread, so the
     * posted polls run there.
     */
    val handler = Handler()

    val pollRunnable = Runnable { checkEmailVerified() }

    private var profileRequest: Disposable? = null


    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("EmailVerifiedService", "onCreate")
    }

    override fun onDestroy() {
        // Stops further polling once the service is destroyed, including a request in flight.
        handler.removeCallbacks(pollRunnable)
        profileRequest?.dispose()
        Log.d("EmailVerifiedService", "onDestroy")
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        checkEmailVerified()
        // START_STICKY makes the system recreate a killed service and call onStartCommand again,
        // which restarts the polling loop.
        return Service.START_STICKY
    }

    private fun checkEmailVerified() {
        profileRequest = QuestApiClient.getInstance().getProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<Any>() {
                    override fun onComplete() {

                    }

                    override fun onNext(o: Any) {
                        // An emission that is not a Response schedules no further poll, so this
                        // chain of checks ends there.
                        if (o is Response<*>) {
                            if (o.isSuccessful) {
                                val profile = o.body()!! as Profile
                                UserSession.saveProfile(profile)
                                if (profile.isVerified!!) {
                                    // A verified result does not stop polling. The service keeps
                                    // broadcasting true every interval until it is stopped.
                                    handler.postDelayed(pollRunnable, pollIntervalMs)
                                    Log.d("EmailVerifiedService", "email is verified")
                                    sendVerificationStatus(true)
                                } else {
                                    Log.d("EmailVerifiedService", "email is not verified")
                                    sendVerificationStatus(false)
                                    handler.postDelayed(pollRunnable, pollIntervalMs)
                                }
                            } else {
                                handler.postDelayed(pollRunnable, pollIntervalMs)
                                Log.d("EmailVerifiedService", "Not successful")
                            }
                        }
                    }

                    // A network error schedules another poll after the usual interval.
                    override fun onError(e: Throwable) {
                        (e as java.lang.Throwable).printStackTrace()
                        handler.postDelayed(pollRunnable, pollIntervalMs)
                    }
                })
    }

    private fun sendVerificationStatus(isVerified: Boolean) {
        // The explicit intent names the receiver class, so the broadcast reaches only
        // EmailVerifiedCheckerBroadcastReceiver in this app.
        val intent = Intent(this, EmailVerifiedCheckerBroadcastReceiver::class.java)
        intent.putExtra("is_verified", isVerified)
        sendBroadcast(intent)
    }
}
