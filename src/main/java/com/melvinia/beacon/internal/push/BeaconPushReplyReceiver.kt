/*
 * Handles the inline-reply broadcast built by ReplyNotificationKeys. When the action matches, it
 * reads the typed text from RemoteInput, along with the conversation id and notification id
 * extras. It sends the reply through a SendReplyUseCase assembled from BeaconComponent, with the
 * send running on the IO dispatcher inside a coroutine started on Main. Only after the send
 * returns is the same notification id reposted with a short confirmation text, so the confirmation
 * takes the place of the notification the user replied from.
 */
package com.melvinia.beacon.internal.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.app.RemoteInput
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.domain.attachments.AttachmentUploaderUseCase
import com.melvinia.beacon.internal.domain.conversation.reply.SendReplyUseCase
import com.melvinia.beacon.ui.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BeaconPushReplyReceiver : BroadcastReceiver() {

    /**
     * Must equal the literal that ReplyNotificationKeys.createReplyAction stores the notification
     * id under; a missing extra falls back to 0.
     */
    private val notificationIdKey = "android.intent.extra.NOTIFICATION_ID"
    /**
     * Rebuilt on every matching broadcast before the coroutine reads it.
     */
    private lateinit var sendReplyUseCase: SendReplyUseCase

    override fun onReceive(context: Context, intent: Intent) {
        if (ReplyNotificationKeys.Companion.getReplyAction() == intent.action) {
            sendReplyUseCase = createSendReplyUseCase(context)

            val stringResolver = BeaconComponent.getValue(context).stringResolver
            // Two resolved strings joined by a single space form the confirmation body.
            val responseMessage = "${stringResolver.receivedText} ${stringResolver.waitingForAnswerText}"

            val replyText = getReplyText(intent)
            val notificationId = intent.getIntExtra(notificationIdKey, 0)
            val conversationId = intent.getStringExtra(ReplyNotificationKeys.Companion.getConversationIdExtra())
            // Same channel id that showNotification posts to, so the confirmation lands on the
            // channel created there.
            val channelId = context.getString(R.string.hs_beacon_notification_channel_id)

            // withContext suspends this coroutine until sendReply returns; if sendReply throws,
            // the lines after it never run and no confirmation is posted.
            GlobalScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    sendReplyUseCase
                        .sendReply(
                            conversationId,
                            replyText.toString(),
                            emptyList()
                        )
                }

                // Replace the original notification with a confirmation once the reply is sent
                val repliedNotification = NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.hs_beacon_ic_notification)
                    .setContentText(responseMessage)
                    .build()

                val notificationManager = NotificationManagerCompat.from(context)
                notificationManager.notify(notificationId, repliedNotification)
            }
        }
    }

    /**
     * A new use case is built per broadcast, and the uploader and the use case share the same api
     * instance.
     */
    private fun createSendReplyUseCase(context: Context): SendReplyUseCase {
        val beaconComponent = BeaconComponent.getValue(context)
        val attachmentUploaderUseCase =
            AttachmentUploaderUseCase(beaconComponent.api)

        return SendReplyUseCase(
            beaconComponent.api,
            attachmentUploaderUseCase,
            beaconComponent.dataStore,
            beaconComponent.dispatchers
        )
    }

    /**
     * Returns null when the intent carries no RemoteInput results or has no entry under the reply
     * key.
     */
    private fun getReplyText(intent: Intent): CharSequence? {
        val remoteInput = RemoteInput.getResultsFromIntent(intent)
        return remoteInput?.getCharSequence(ReplyNotificationKeys.getReplyKey())
    }
}
