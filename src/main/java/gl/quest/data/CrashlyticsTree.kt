package gl.quest.data

import com.crashlytics.android.Crashlytics
import timber.log.Timber

/**
 * Crashlytics tree that sends data to crashlytics
 */
class CrashlyticsTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // The caller's tag is dropped and every message is logged under the fixed tag
        // "RemoteTree".
        Crashlytics.log(priority, "RemoteTree", message)
        // Only a non-null throwable is reported as an exception.
        t?.let { Crashlytics.logException(t) }
    }
}
