/*
 * Tracks whether any activity of the app is resumed by counting lifecycle callbacks, and ties the
 * notification service and a connectivity-change receiver to that state. A resume that leaves
 * resumes ahead of pauses starts the service and registers the receiver. A pause that brings the
 * two counts level stops the service and unregisters the receiver.
 */
package gl.quest.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;

import gl.quest.api.sockets.NotificationService;
import gl.quest.data.ConnectivityReceiver;

/**
 * Counts activity lifecycle events to start the notification service and the
 * connectivity receiver while the application is in the foreground.
 */
public class AppForegroundTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Both counters only grow, and the foreground test compares them, so a single resumed activity
     * gives 1 > 0.
     */
    private int resumedCount;
    private int pausedCount;

    private int stoppedCount;
    private int startedCount;

    /**
     * The same receiver and filter instances are used for every register and unregister call.
     */
    private ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    private IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
        // ignore
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stoppedCount++;
        Log.w("test", "application is visible: " + (startedCount > stoppedCount));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount++;

        if (isApplicationInForeground()) {
            Log.w("test", "isApplicationInForeground: " + (resumedCount > pausedCount));

            Intent intent = new Intent(activity, NotificationService.class);
            activity.startService(intent);

            activity.registerReceiver(connectivityReceiver, connectivityFilter);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pausedCount++;

        // Moving from activity A to activity B pauses A first. Pauses reach 1, equal to resumes at
        // 1, so the service stops and the receiver is unregistered. Then B's resume makes resumes
        // 2 > 1, which starts both again.
        if (!isApplicationInForeground()) {
            Log.w("test", "!isApplicationInForeground: " + (resumedCount > pausedCount));

            Intent intent = new Intent(activity, NotificationService.class);
            activity.stopService(intent);

            activity.unregisterReceiver(connectivityReceiver);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // ignore
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // ignore
    }

    public boolean isApplicationInForeground() {
        return resumedCount > pausedCount;
    }
}
