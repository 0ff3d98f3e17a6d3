/*
 * Wraps a socket.io client connection to the API server and turns its JSON events into typed calls
 * on one SocketListener. connect() only builds the Socket from the configured base URL. open()
 * then attaches every handler and starts the connection, and close() disconnects it, so connect()
 * must run before open() for anything to happen. Each time the socket connects, it emits an
 * authorization event carrying the current session token. Each data event is logged, parsed with
 * Gson through a TypeToken subclass from this package, and forwarded to the listener given at
 * construction.
 */
package gl.quest.api.sockets

import com.google.gson.Gson
import gl.quest.App
import gl.quest.R
import gl.quest.model.Post
import gl.quest.model.PostPayload
import gl.quest.model.Profile
import gl.quest.model.QuestDetails
import gl.quest.model.ShortPostResponse
import gl.quest.model.SocketNotification
import gl.quest.profile.UserSession
import gl.quest.util.AppUtils
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import io.socket.engineio.client.transports.Polling
import io.socket.engineio.client.transports.WebSocket
import org.json.JSONObject

class QuestSocket(listener: SocketListener) {

    /**
     * Null until connect() runs. Every other method reaches it through ?., so calls made before
     * connect() do nothing.
     */
    public var socket: Socket? = null
        private set

    /**
     * Read once when the object is built. connect() passes it to IO.socket as the server URL.
     */
    private val apiUrl = AppUtils.getString(R.string.api_base_url)

    /**
     * These strings must equal the event names the server uses. The quest-joined and
     * quest-member-left names are never registered with socket.on and are only compared with a
     * notification's type field.
     */
    private val authorizedEvent = "authorized"
    private val unauthorizedEvent = "unauthorized"
    private val authorizationEvent = "authorization"
    private val postEvent = "post"
    private val postUpdatedEvent = "post-updated"
    private val postDeletedEvent = "post-deleted"
    private val notificationEvent = "notification"
    private val notificationCountUpdatedEvent = "notification_count_updated"
    private val profileEvent = "profile"
    private val questJoinedEvent = "quest-joined"
    private val questMemberLeftEvent = "quest-member-left"
    private val questPublishedEvent = "quest-published"
    private val questRemovedEvent = "quest-removed"
    private val questUpdatedEvent = "quest-updated"

    /**
     * Fixed for the object's life, since the setter is private and only the init block assigns it.
     */
    var listener: SocketListener
        private set

    init {
        this.listener = listener
    }

    /**
     * Receives the parsed events, with one call per event, made from inside the socket handlers.
     */
    interface SocketListener {

        fun onPostCreated(post: Post)
        fun onPostUpdated(post: Post)
        fun onPostDeleted(shortPostResponse: ShortPostResponse)

        fun onQuestPublished(questDetails: QuestDetails)
        fun onQuestRemoved(questDetails: QuestDetails)
        fun onQuestUpdated(questDetails: QuestDetails)

        fun onProfileUpdated(profile: Profile)

        fun onNotificationReceived(notification: SocketNotification)
        /**
         * Called instead of onNotificationReceived when a notification's type is quest-joined or
         * quest-member-left.
         */
        fun onNotificationsCleared()
        /**
         * Carries no data, because the count event's payload is only logged.
         */
        fun onNotificationCountUpdated()

    }


    /**
     * Builds the Socket only on the first call; later calls keep the existing one and its options.
     * The socket is not connected yet, and open() does that.
     */
    fun connect() {
        if (socket == null) {
            AppUtils.logMessage("socket creating")
            val opts = IO.Options()
            // WebSocket is listed first, so the client tries it before long polling.
            opts.transports = arrayOf(WebSocket.NAME, Polling.NAME)
            socket = IO.socket(apiUrl, opts)
        }
    }

    /**
     * Every data handler reads only args[0], so it expects the JSON payload as the first argument.
     * An event with no arguments makes args[0] throw inside the handler.
     */
    private fun registerQuestListeners() {
        socket?.on(questPublishedEvent, object : Emitter.Listener {
            override fun call(vararg args: Any) {
                AppUtils.logMessage(questPublishedEvent)
                AppUtils.logMessage(args[0].toString())
                // toString() on the received object yields the JSON text that Gson parses into the
                // token's type, here QuestDetails.
                val questResponse = Gson().fromJson<QuestDetails>(args[0].toString(), QuestPublishedTypeToken().type)
                listener.onQuestPublished(questResponse)
            }
        })
        socket?.on(questRemovedEvent, object : Emitter.Listener {
            override fun call(vararg args: Any) {
                AppUtils.logMessage(questRemovedEvent)
                AppUtils.logMessage(args[0].toString())
                val questResponse = Gson().fromJson<QuestDetails>(args[0].toString(), QuestRemovedTypeToken().type)
                listener.onQuestRemoved(questResponse)
            }
        })
        socket?.on(questUpdatedEvent, object : Emitter.Listener {
            override fun call(vararg args: Any) {
                AppUtils.logMessage(questUpdatedEvent)
                AppUtils.logMessage(args[0].toString())
                val questResponse = Gson().fromJson<QuestDetails>(args[0].toString(), QuestUpdatedTypeToken().type)
                listener.onQuestUpdated(questResponse)
            }
        })
    }

    private fun registerPostListeners() {
        socket?.on(postEvent, object : Emitter.Listener {
            override fun call(vararg args: Any) {
                AppUtils.logMessage(postEvent)
                AppUtils.logMessage(args[0].toString())
                val post = Gson().fromJson<Post>(args[0].toString(), PostTypeToken().type)
                listener.onPostCreated(post)
            }
        })
        socket?.on(postUpdatedEvent, object : Emitter.Listener {
            override fun call(vararg args: Any) {
                AppUtils.logMessage(postUpdatedEvent)
                AppUtils.logMessage(args[0].toString())
                val postPayload = Gson().fromJson<PostPayload>(args[0].toString(), PostUpdatedTypeToken().type)
                // The update arrives as a PostPayload, and toRequest() converts it into the Post
                // that onPostUpdated takes.
                listener.onPostUpdated(postPayload.toRequest())
            }
        })
        socket?.on(postDeletedEvent, object : Emitter.Listener {
            override fun call(vararg args: Any) {
                AppUtils.logMessage(postDeletedEvent)
                AppUtils.logMessage(args[0].toString())
                val short = Gson().fromJson<ShortPostResponse>(args[0].toString(), PostDeletedTypeToken().type)
                listener.onPostDeleted(short)
            }
        })
    }

    private fun registerNotificationListeners() {
        socket?.on(notificationEvent, object : Emitter.Listener {
            override fun call(vararg args: Any) {
                AppUtils.logMessage(notificationEvent)
                AppUtils.logMessage(args[0].toString())
                val notification = Gson().fromJson<SocketNotification>(args[0].toString(), NotificationTypeToken().type)
                // Membership changes are reported as cleared notifications instead of being passed on
                if (notification.type == questJoinedEvent || notification.type == questMemberLeftEvent) {
                    listener.onNotificationsCleared()
                } else {
                    listener.onNotificationReceived(notification)
                }
            }
        })
        // The payload in args[0] is logged but not passed on, and the listener only learns that
        // the count changed.
        socket?.on(notificationCountUpdatedEvent, object : Emitter.Listener {
            override fun call(vararg args: Any) {
                AppUtils.logMessage(notificationCountUpdatedEvent)
                AppUtils.logMessage(args[0].toString())
                listener.onNotificationCountUpdated()
            }
        })
    }

    private fun registerProfileListeners() {
        socket?.on(profileEvent, object : Emitter.Listener {
            override fun call(vararg args: Any) {
                AppUtils.logMessage(profileEvent)
                AppUtils.logMessage(args[0].toString())
                val profile = Gson().fromJson<Profile>(args[0].toString(), ProfileTypeToken().type)
                listener.onProfileUpdated(profile)
            }
        })
    }

    /**
     * Authorization results are only logged, and no listener method reports them.
     */
    private fun registerAuthListeners() {
        socket?.on(authorizedEvent, object : Emitter.Listener {
            override fun call(vararg args: Any) {
                AppUtils.logMessage(authorizedEvent)
            }
        })
        socket?.on(unauthorizedEvent, object : Emitter.Listener {
            override fun call(vararg args: Any) {
                AppUtils.logMessage(unauthorizedEvent)
            }
        })
    }

    private fun registerConnectionListeners() {
        // Runs on every connection, including reconnects, so the token is sent again each time. It
        // is read from UserSession at that moment, not when the handler is registered.
        socket?.on("connect", object : Emitter.Listener {
            override fun call(vararg args: Any) {
                AppUtils.logMessage(authorizationEvent)
                // Gson serializes App.Token to a JSON string, which is parsed into a JSONObject so
                // emit sends a JSON object rather than a string.
                socket?.emit(authorizationEvent, JSONObject(Gson().toJson(App.Token(UserSession.getToken()))))
            }
        })
        // Errors and disconnects are only logged, and the listener is never told about them.
        socket?.on("error", ErrorLogger)
        socket?.on("disconnect", DisconnectLogger)
        socket?.on("connect_error", ConnectErrorLogger)
    }

    private object ErrorLogger : Emitter.Listener {
        override fun call(vararg args: Any) {
            // Assumes the error arrives as the first argument.
            AppUtils.logMessage("error " + args[0])
        }
    }

    private object DisconnectLogger : Emitter.Listener {
        override fun call(vararg args: Any) {
            AppUtils.logMessage("disconnect")
        }
    }

    private object ConnectErrorLogger : Emitter.Listener {
        override fun call(vararg args: Any) {
            AppUtils.logMessage("connect_error")
        }
    }

    /**
     * Handlers are attached before socket.connect(), so the first connect event already finds its
     * handler and sends authorization. socket.io's on adds handlers rather than replacing them, so
     * calling open() again on the same socket adds a second copy of each handler.
     */
    fun open() {
        registerConnectionListeners()
        registerAuthListeners()
        registerNotificationListeners()
        registerPostListeners()
        registerProfileListeners()
        registerQuestListeners()
        socket?.connect()
    }

    /**
     * Keeps the Socket object and its handlers, so connect() will not rebuild it, and a later
     * open() calls connect() on the same object.
     */
    fun close() {
        socket?.disconnect()
    }
}
