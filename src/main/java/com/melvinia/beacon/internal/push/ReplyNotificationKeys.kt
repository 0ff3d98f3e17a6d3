/*
 * Builds and posts the notification for an incoming BeaconNotification, and holds the action,
 * extra and RemoteInput keys that BeaconPushReplyReceiver reads back. showNotification derives the
 * notification id from the conversation id and builds a notification that opens the conversation
 * screen. It adds an inline reply action on Android N and later, then posts the notification,
 * creating the channel first on Android O and later. Because the id comes from the conversation
 * id, a newer notification for the same conversation replaces the one already shown.
 */
package com.melvinia.beacon.internal.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.RemoteInput
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.core.model.BeaconNotification
import com.melvinia.beacon.internal.domain.conversation.BeaconConversationActivity
import com.melvinia.beacon.internal.extensions.fromHtml
import com.melvinia.beacon.internal.extensions.fromHtmlCompact
import com.melvinia.beacon.ui.R

internal class ReplyNotificationKeys {

    companion object {
        /**
         * RemoteInput stores the typed text under this key, and the receiver's getReplyText reads
         * it back through getReplyKey.
         */
        private var replyKey = "com.melvinia.beacon.NOTIFICATION_KEY_REPLY"
        /**
         * Set as the reply intent's action here and compared against intent.action in the
         * receiver.
         */
        private var replyAction = "com.melvinia.beacon.ACTION_REPLY"
        private var conversationIdExtra = "com.melvinia.beacon.EXTRA_CONVERSATION_ID"

        fun getReplyKey() = replyKey

        fun getReplyAction() = replyAction

        fun getConversationIdExtra() = conversationIdExtra

        /**
         * conversationId must parse as an Int, because toInt throws NumberFormatException
         * otherwise.
         */
        private fun createReplyAction(
            context: Context,
            conversationId: String,
            notificationId: Int
        ): NotificationCompat.Action {
            val replyActionTitle =
                context.getString(R.string.hs_beacon_notification_reply_action_label)

            val remoteInput: RemoteInput = RemoteInput.Builder(getReplyKey())
                .setLabel(replyActionTitle)
                .build()

            val replyNotificationIntent = Intent(context, BeaconPushReplyReceiver::class.java)
            replyNotificationIntent.action = getReplyAction()
            replyNotificationIntent.putExtra(getConversationIdExtra(), conversationId)
            // This literal must match notificationIdKey in BeaconPushReplyReceiver, which reads it
            // back.
            replyNotificationIntent.putExtra("android.intent.extra.NOTIFICATION_ID", notificationId)

            // The conversation id is the request code, so each conversation gets its own pending intent
            val notificationPendingIntent = PendingIntent.getBroadcast(
                context,
                conversationId.toInt(),
                replyNotificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )

            // Attaching the RemoteInput gives the action a text field, and sending it fires the
            // broadcast with the typed text added to the intent; FLAG_UPDATE_CURRENT above lets a
            // repost for the same conversation refresh the extras of the existing pending intent.
            return NotificationCompat.Action.Builder(
                R.drawable.hs_beacon_notif_action_reply,
                replyActionTitle,
                notificationPendingIntent
            )
                .addRemoteInput(remoteInput)
                .build()
        }

        private fun createNotificationBuilder(
            context: Context,
            beaconNotification: BeaconNotification,
            channelId: String
        ): NotificationCompat.Builder {
            // Tapping the body opens the conversation screen, and the FLAG_ONE_SHOT wrapping below
            // lets that pending intent fire only once.
            val contentIntent = BeaconConversationActivity.createIntent(context, beaconNotification)

            // The conversation id is the request code, so each conversation gets its own
            // PendingIntent slot.
            val notificationPendingIntent =
                PendingIntent.getActivity(context, beaconNotification.conversationId.toInt(), contentIntent, PendingIntent.FLAG_ONE_SHOT)
            val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val primaryColor =
                BeaconComponent.getValue(context).colors.primaryColor

            // The title uses the compact HTML conversion and the body the full one.
            val title = beaconNotification.title.fromHtmlCompact()
            val body = beaconNotification.body.fromHtml()

            // The builder is returned unbuilt so showNotification can still add the reply action;
            // setAutoCancel dismisses the notification when its content is tapped.
            return NotificationCompat.Builder(context, channelId)
                .setColor(primaryColor)
                .setSmallIcon(R.drawable.hs_beacon_ic_notification)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setContentIntent(notificationPendingIntent)
        }

        private fun postNotification(
            context: Context,
            channelId: String,
            channelName: String,
            id: Int,
            builder: NotificationCompat.Builder
        ) {

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Channels exist only on Android O and later; creating a channel with an id that
            // already exists is allowed and keeps the user's settings for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(
                    NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
                )
            }

            // Posting with an id that is already shown replaces that notification.
            notificationManager.notify(id, builder.build())
        }

        fun showNotification(
            context: Context,
            beaconNotification: BeaconNotification
        ) {
            // Example: conversation id "42" gives notification id 42 and request code 42 for both
            // pending intents.
            val id = beaconNotification.conversationId.toInt()
            val channelId = context.getString(R.string.hs_beacon_notification_channel_id)
            val channelName = context.getString(R.string.hs_beacon_notification_channel_name)

            val notificationBuilder =
                createNotificationBuilder(context, beaconNotification, channelId)

            // Inline replies are only supported from Android N onwards
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Passes the notification id so the receiver can repost its confirmation under the
                // same id.
                val replyAction = createReplyAction(context, beaconNotification.conversationId, id)
                notificationBuilder.addAction(replyAction)
            }

            postNotification(context, channelId, channelName, id, notificationBuilder)
        }
    }
}
