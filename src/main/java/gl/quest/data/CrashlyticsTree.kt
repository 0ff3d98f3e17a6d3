package gl.quest.data

import com.crashlytics.android.Crashlytics
import g.a.a_2.a_3

/**
 * Crashlytics tree that sends data to crashlytics
 */
class CrashlyticsTree : a_3() {
    override fun a(priority: Int, tag: String?, message: String, t: Throwable?) {
        // The caller's tag is dropped and every message is logged under the fixed tag
        // "RemoteTree".
        Crashlytics.log(priority, "RemoteTree", message)
        // Only a non-null throwable is reported as an exception.
        t?.let { Crashlytics.logException(t) }
    }
}
