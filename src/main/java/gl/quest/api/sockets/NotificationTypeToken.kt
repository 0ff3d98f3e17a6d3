/*
 * Gson type token used to parse notification event JSON into SocketNotification.
 */
package gl.quest.api.sockets

import gl.quest.model.SocketNotification

class NotificationTypeToken : com.google.gson.reflect.TypeToken<SocketNotification>()
