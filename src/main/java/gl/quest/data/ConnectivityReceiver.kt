/*
 * On every broadcast it receives, posts to EventBus the current connectivity state as an
 * InternetConnectionEvent, then whether the app's notifications are enabled as an
 * IsNotificationEnable event.
 */
package gl.quest.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.support.v4.app.NotificationManagerCompat

class ConnectivityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, arg1: Intent) {
        EventBus.post(InternetConnectionEvent(isConnected(context)))
        EventBus.post(IsNotificationEnable(NotificationManagerCompat.from(context).areNotificationsEnabled()))
    }

    private fun isConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val networkInfo = connectivityManager.activeNetworkInfo
        // No active network counts as offline, while a network that is still connecting already
        // counts as connected.
        return networkInfo != null && networkInfo.isConnectedOrConnecting
    }
}
