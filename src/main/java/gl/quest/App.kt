/*
 * Application entry point: onCreate publishes the instance for static access, then starts crash
 * reporting, plants a logging tree, initialises the user session, registers a foreground tracker,
 * creates the notification channel and starts the beacon SDK. The analytics tracker is created on
 * first request and kept for the rest of the process. Token is a Gson-mapped holder of an
 * authorization string that is compared by value.
 */
package gl.quest

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import com.crashlytics.android.Crashlytics
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.google.gson.annotations.SerializedName
import com.melvinia.beacon.Beacon
import gl.quest.data.CrashlyticsTree
import gl.quest.profile.UserSession
import gl.quest.util.AppForegroundTracker
import io.fabric.sdk.android.Fabric
import timber.log.Timber

class App : MultiDexApplication() {
    private var analyticsTracker: Tracker? = null

    /** Property form of getTracker(), for callers that read app.tracker. */
    val tracker: Tracker @JvmName("tracker") get() = getTracker()

    companion object {
        // Null until onCreate runs; @JvmField exposes it to Java as a plain static field.
        @JvmField var instance: App? = null

        public fun getInstance(): App? = instance
    }

    /**
     * Synchronized so that concurrent first calls build only one tracker; later calls return the
     * cached one.
     */
    @Synchronized
    public fun getTracker(): Tracker {
        if (analyticsTracker == null) {
            val analytics = GoogleAnalytics.getInstance(this)
            analyticsTracker = analytics.newTracker(R.xml.global_tracker)
        }
        return analyticsTracker!!
    }

    @SuppressLint("InlinedApi", "WrongConstant")
    private fun createNotificationChannel2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val id: String = getString(R.string.notification_chanell)
            val channelName: CharSequence = getString(R.string.notification_chanell)
            val importance = NotificationManager.IMPORTANCE_DEFAULT

            // The channel id is the literal "0", and one string resource serves as both name and
            // description. Re-creating an existing channel on each launch only updates those
            // texts.
            val mChannel = NotificationChannel("0", channelName, importance)
            mChannel.setDescription(id)

            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
        }
    }

    private fun initLogging() {
        Timber.plant(CrashlyticsTree())
    }

    private fun initBeacon() {
        Beacon.Builder().withBeaconId(getString(R.string.beacon_id)).withLogsEnabled(false).build()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex is installed here, before onCreate runs, so classes in secondary dex files can
        // load on older platforms.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Set first so that code run by the initialisers below can already reach App.instance.
        instance = this

        Fabric.with(this, Crashlytics())

        initLogging()
        UserSession.init(this)

        registerActivityLifecycleCallbacks(AppForegroundTracker())

        createNotificationChannel2()
        initBeacon()
    }

    class Token(@SerializedName("authorization") private var authorization: String){
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Token) return false

            // Equality and hashCode both depend only on authorization, so equal tokens hash alike.
            if (authorization != other.authorization) return false

            return true
        }

        override fun hashCode(): Int {
            return authorization?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Toke(authorization=$authorization)"
        }
    }
}
