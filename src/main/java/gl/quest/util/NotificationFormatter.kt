/*
 * Builds a MyProfileNotification from one Notification2. The server's type string selects a
 * localized message, an icon URL and a NotificationType value. The icon starts as the quest cover,
 * picked by screen density, and person-driven types swap it for the sender's avatar.
 * buildNotification keeps no state, so it can be called for each item in any order.
 */
package gl.quest.util

import android.content.Context
import android.text.SpannableStringBuilder
import gl.quest.R
import gl.quest.model.MyProfileNotification
import gl.quest.model2.Notification2

object NotificationFormatter {

    /**
     * Tags each NotificationType as driven by a person or by a quest.
     */
    enum class SenderGroup {
        PEOPLE, QUEST
    }

    /**
     * Each type string must equal the server's type value exactly, because buildNotification
     * compares them as plain strings; the like type is sent as "like". INVITATION has no branch
     * there, so it is handled like an unknown type.
     */
    enum class NotificationType(val type: String, val fromWho: SenderGroup) {
        INVITATION("invitation", SenderGroup.PEOPLE),
        MENTIONED("mentioned", SenderGroup.QUEST),
        QUEST_UPDATED("quest-updated", SenderGroup.QUEST),
        QUEST_REMOVED ("quest-removed", SenderGroup.PEOPLE),
        QUEST_INVITATION("quest-invitation", SenderGroup.PEOPLE),
        QUEST_INVITATION_ACCEPTED("quest-invitation-accepted", SenderGroup.PEOPLE),
        QUEST_INVITATION_REFUSED("quest-invitation-refused", SenderGroup.PEOPLE),
        QUEST_RUNNING_MEMBER("quest-running-member", SenderGroup.QUEST),
        QUEST_RUNNING_INTERESTED("quest-running-interested", SenderGroup.QUEST),
        QUEST_CLOSED("quest-closed", SenderGroup.QUEST),
        QUEST_NO_ACTIVITY("quest-no-activity", SenderGroup.QUEST),
        QUEST_DEADLINE_APPROACHING("quest-deadline-approaching", SenderGroup.QUEST),
        QUEST_JOINED("quest-joined", SenderGroup.QUEST),
        QUEST_MEMBER_ADDED("quest-member-added", SenderGroup.PEOPLE),
        QUEST_MEMBER_REMOVED("quest-member-removed", SenderGroup.PEOPLE),
        QUEST_MEMBER_LEFT("quest-member-left", SenderGroup.PEOPLE),
        LIKE_POST("like", SenderGroup.PEOPLE),
        NEW_POST("new-post", SenderGroup.QUEST);
    }

    /**
     * The parameter is nullable, but a null notification, id or updatedAt throws
     * NullPointerException at the !! below; quest, sender, post and every format argument may be
     * null.
     */
    fun buildNotification(context: Context, notification: Notification2?): MyProfileNotification {
        val quest = notification?.quest
        val sender = notification?.triggeredBy

        // Once this !! succeeds, the compiler treats notification as non-null, which is why later
        // lines drop the safe calls.
        val notificationId = notification?.id!!
        val postId = notification.post
        val questId: String
        var iconURL = ""
        // updatedAt is passed on as the raw string; no date parsing happens here.
        val dateString = notification.updatedAt!!
        var notificationTypePosition = NotificationType.LIKE_POST
        // By default is a like but just in case that there is not a type received
        var notificationString = ""

        // When there is a quest, its cover becomes the default icon and its id must be non-null;
        // without one, questId and the default icon are both empty.
        if (quest != null) {
            iconURL = AppUtils.pickStringByDensity(quest.coverUrl, quest.coverUrl2x)
            questId = quest.id!!
        } else {
            questId = ""
        }

        var boldedNotification = SpannableStringBuilder()

        // Plain string comparison against NotificationType.type; a type with no branch, such as
        // "invitation", keeps the defaults: LIKE_POST, empty text, and the quest cover or an empty
        // icon.
        when (notification.type) {
            NotificationType.MENTIONED.type -> {
                notificationString = context.getString(R.string.notification_mentioned_in_comment, quest?.title)
                notificationTypePosition = NotificationType.MENTIONED
            }
            // Invitation, acceptance and refusal each format the sender's name and then the quest
            // title, in that order.
            NotificationType.QUEST_INVITATION.type -> {
                notificationString = context.getString(R.string.notification_quest_invite, sender?.fullName, quest?.title)
                // The avatar replaces the quest cover only when profileImageUrl is set; otherwise
                // the icon becomes empty rather than the cover, and pickStringByDensity must
                // return non-null here or the !! throws.
                iconURL = if (sender?.profileImageUrl != null) AppUtils.pickStringByDensity(sender.profileImageUrl, sender.profileImageUrl2x)!! else ""
                notificationTypePosition = NotificationType.QUEST_INVITATION
            }
            NotificationType.QUEST_INVITATION_ACCEPTED.type -> {
                notificationString = context.getString(R.string.notification_accepted_invite, sender?.fullName, quest?.title)
                iconURL = if (sender?.profileImageUrl != null) AppUtils.pickStringByDensity(sender.profileImageUrl, sender.profileImageUrl2x)!! else ""
                notificationTypePosition = NotificationType.QUEST_INVITATION_ACCEPTED
            }
            NotificationType.QUEST_INVITATION_REFUSED.type -> {
                notificationString = context.getString(R.string.notification_refused_invite, sender?.fullName, quest?.title)
                iconURL = if (sender?.profileImageUrl != null) AppUtils.pickStringByDensity(sender.profileImageUrl, sender.profileImageUrl2x)!! else ""
                notificationTypePosition = NotificationType.QUEST_INVITATION_REFUSED
            }
            // Quest-driven updates keep the quest cover as the icon.
            NotificationType.QUEST_UPDATED.type -> {
                notificationString = context.getString(R.string.notification_quest_update, quest?.title)
                notificationTypePosition = NotificationType.QUEST_UPDATED
            }
            // Uses the sender's avatar even though the text names only the quest.
            NotificationType.QUEST_REMOVED.type -> {
                notificationString = context.getString(R.string.notification_quest_deleted, quest?.title)
                iconURL = if (sender?.profileImageUrl != null) AppUtils.pickStringByDensity(sender.profileImageUrl, sender.profileImageUrl2x)!! else ""
                notificationTypePosition = NotificationType.QUEST_REMOVED
            }
            // This branch and the next four quest-driven ones differ only in their string
            // resource; all of them keep the quest cover.
            NotificationType.QUEST_RUNNING_MEMBER.type -> {
                notificationString = context.getString(R.string.notification_quest_published_member, quest?.title)
                notificationTypePosition = NotificationType.QUEST_RUNNING_MEMBER
            }
            NotificationType.QUEST_RUNNING_INTERESTED.type -> {
                notificationString = context.getString(R.string.notification_quest_published_interested, quest?.title)
                notificationTypePosition = NotificationType.QUEST_RUNNING_INTERESTED
            }
            NotificationType.QUEST_CLOSED.type -> {
                notificationString = context.getString(R.string.notification_quest_closed, quest?.title)
                notificationTypePosition = NotificationType.QUEST_CLOSED
            }
            NotificationType.QUEST_NO_ACTIVITY.type -> {
                notificationString = context.getString(R.string.notification_quest_no_acitivy, quest?.title)
                notificationTypePosition = NotificationType.QUEST_NO_ACTIVITY
            }
            NotificationType.QUEST_DEADLINE_APPROACHING.type -> {
                notificationString = context.getString(R.string.notification_quest_deadline, quest?.title)
                notificationTypePosition = NotificationType.QUEST_DEADLINE_APPROACHING
            }
            NotificationType.QUEST_JOINED.type -> {
                // A grouped notification gets the group wording and keeps the quest cover; a
                // single one names the sender and shows their avatar.
                if (notification.isGrouped) {
                    notificationString = context.getString(R.string.notification_interested_group, quest?.title)
                } else {
                    notificationString = context.getString(R.string.notification_interested_individual, sender?.fullName, quest?.title)
                    iconURL = if (sender?.profileImageUrl != null) AppUtils.pickStringByDensity(sender.profileImageUrl, sender.profileImageUrl2x)!! else ""
                }
                notificationTypePosition = NotificationType.QUEST_JOINED
            }
            // Member added, removed and left all name the sender, show the avatar under the same
            // rule as invitations, and set their own type.
            NotificationType.QUEST_MEMBER_ADDED.type -> {
                notificationString = context.getString(R.string.notification_member_added, sender?.fullName, quest?.title)
                iconURL = if (sender?.profileImageUrl != null) AppUtils.pickStringByDensity(sender.profileImageUrl, sender.profileImageUrl2x)!! else ""
                notificationTypePosition = NotificationType.QUEST_MEMBER_ADDED
            }
            NotificationType.QUEST_MEMBER_REMOVED.type -> {
                notificationString = context.getString(R.string.notification_member_removed, sender?.fullName, quest?.title)
                iconURL = if (sender?.profileImageUrl != null) AppUtils.pickStringByDensity(sender.profileImageUrl, sender.profileImageUrl2x)!! else ""
                notificationTypePosition = NotificationType.QUEST_MEMBER_REMOVED
            }
            NotificationType.QUEST_MEMBER_LEFT.type -> {
                notificationString = context.getString(R.string.notification_member_left, sender?.fullName, quest?.title)
                iconURL = if (sender?.profileImageUrl != null) AppUtils.pickStringByDensity(sender.profileImageUrl, sender.profileImageUrl2x)!! else ""
                notificationTypePosition = NotificationType.QUEST_MEMBER_LEFT
            }
            // notificationTypePosition is not set here because LIKE_POST is already its starting
            // value.
            NotificationType.LIKE_POST.type -> {
                notificationString = context.getString(R.string.notification_post_liked, sender?.fullName, quest?.title)
                iconURL = if (sender?.profileImageUrl != null) AppUtils.pickStringByDensity(sender.profileImageUrl, sender.profileImageUrl2x)!! else ""
            }
            NotificationType.NEW_POST.type -> {
                // Both branches use the same text and differ only in the icon: a single
                // notification switches to the sender's avatar.
                if (notification.isGrouped) {
                    notificationString = context.getString(R.string.notification_new_comment, quest?.title)
                } else {
                    notificationString = context.getString(R.string.notification_new_comment, quest?.title)
                    iconURL = if (sender?.profileImageUrl != null) AppUtils.pickStringByDensity(sender.profileImageUrl, sender.profileImageUrl2x)!! else ""
                }
                notificationTypePosition = NotificationType.NEW_POST
            }
        }
        // The full text is passed as both arguments of AppUtils.boldMatch, and the empty builder
        // created earlier is discarded.
        boldedNotification = AppUtils.boldMatch(notificationString, notificationString)

        // The plain text goes out alongside the styled one, postId is passed through even when
        // null, and the icon is empty whenever neither a cover nor an avatar applied.
        return MyProfileNotification(notificationId, questId, iconURL, dateString, boldedNotification, true, notificationTypePosition, notificationString, postId)
    }
}
