/*
 * Event posted by ConnectivityReceiver with the device's current online state.
 */
package gl.quest.data

data class InternetConnectionEvent(val isOnline: Boolean)
