/*
 * Event posted by ConnectivityReceiver telling whether the app's notifications are enabled.
 */
package gl.quest.data

data class IsNotificationEnable(val isEnable: Boolean)
