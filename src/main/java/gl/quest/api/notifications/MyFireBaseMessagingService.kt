/*
 * Handles incoming push messages and new push tokens. Messages with a "twi_action" key go to the
 * help-desk SDK. Other messages carry an action, a questId and a notificationId in their data map.
 * A show_notification action posts a custom-layout notification that opens MyProfileActivity with
 * both ids as extras, and a remove_notification action cancels it. Both branches use the
 * notificationId string's hash as the Android notification id, so a show and a later remove for
 * the same id pair up. A new token is handed to the help-desk data store and then synced with the
 * notifier server through NotificationTokenManager.
 */
package gl.quest.api.notifications

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import android.widget.RemoteViews
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.core.model.BeaconNotification
import com.melvinia.beacon.internal.push.ReplyNotificationKeys
import gl.quest.R
import gl.quest.view.activity.MyProfileActivity

class MyFireBaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // A help-desk reply ("twi_" keys) is shown by the help-desk SDK, with an inline reply.
        if (remoteMessage.data.containsKey("twi_action")) {
            ReplyNotificationKeys.showNotification(applicationContext, BeaconNotification.from(remoteMessage.data))
            return
        }
        val notificationManager = NotificationManagerCompat.from(applicationContext)
        // Either value is null when its key is missing from the data map. Both the show and the
        // remove branch assert notificationId with !!, so a message with either action but no
        // notificationId throws.
        val questId = remoteMessage.data["questId"]
        val notificationId = remoteMessage.data["notificationId"]

        val intent = Intent(this, MyProfileActivity::class.java)
                .putExtra("questId", questId)
                .putExtra("notificationId", notificationId)

        // The request code is the notification id's hash, so each notification keeps its own
        // pending intent and extras; FLAG_CANCEL_CURRENT replaces only a repeat of the same one.
        val pendingIntent = PendingIntent.getActivity(this, notificationId.hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT)

        // Only these two action values do anything. A missing or different action falls through
        // with no effect, and the pending intent built above goes unused.
        when (remoteMessage.data["action"]) {
            "show_notification" -> {
                // The builder depends on the platform level: API 26 and above uses the fixed
                // channel id "0", and lower levels use the channel string from resources.
                val notificationBuilder: NotificationCompat.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationCompat.Builder(this).setChannelId("0")
                } else {
                    NotificationCompat.Builder(this, applicationContext.getString(R.string.notification_chanell))
                }
                // The collapsed view is the push_notification layout, showing the avatar icon and
                // the message's "body" value as its title text.
                val notificationLayout = RemoteViews(packageName, R.layout.push_notification)
                notificationLayout.setImageViewResource(R.id.notificationIconQuestImageView, R.drawable.ic_q_avatar)
                notificationLayout.setTextViewText(R.id.pushNotificationTitle, remoteMessage.data["body"])
                notificationBuilder
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.ic_q_avatar)
                        .setCustomContentView(notificationLayout)
                        .setAutoCancel(true)
                        .setSound(Uri.parse("android.resource://${applicationContext.packageName}/${R.raw.notification}"))

                val notification = notificationBuilder.build()
                // The notification id is the Kotlin hashCode of the id string, e.g. "42" gives
                // 52*31+50 = 1662. The remove branch hashes the same string, so it cancels exactly
                // this notification.
                notificationManager.notify(notificationId!!.hashCode(), notification)
            }
            "remove_notification" -> {
                notificationManager.cancel(notificationId!!.hashCode())
            }
        }
    }

    override fun onNewToken(s: String) {
        super.onNewToken(s)
        // The help-desk SDK registers it when the user writes in (setEmail stores its push token).
        BeaconComponent.getValue(applicationContext).dataStore.setEmail(s)
        // syncDeviceToken reads the current token from FirebaseInstanceId rather than using s. It
        // then registers or replaces that token on the notifier server, depending on the token
        // stored in UserSession.
        NotificationTokenManager.getInstance().syncDeviceToken()
    }
}
