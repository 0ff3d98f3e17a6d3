package stub.quest

import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOChannelInitializer
import com.corundumstudio.socketio.SocketIOServer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.netty.buffer.Unpooled
import io.netty.channel.ChannelFutureListener
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInboundHandlerAdapter
import io.netty.channel.ChannelPipeline
import io.netty.handler.codec.http.DefaultFullHttpResponse
import io.netty.handler.codec.http.FullHttpRequest
import io.netty.handler.codec.http.HttpHeaderNames
import io.netty.handler.codec.http.HttpResponseStatus
import io.netty.handler.codec.http.HttpVersion
import io.netty.handler.codec.http.QueryStringDecoder
import io.netty.handler.codec.http.multipart.FileUpload
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder
import io.netty.handler.codec.http.multipart.InterfaceHttpData
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the servers the Quest app talks to, on this machine (loopback), state in memory:
 * the quest backend's REST endpoints and Socket.IO events (one port, as the app uses one base URL
 * for both), the notifier's device endpoints under /notifier/, and the sign-in service behind the
 * Auth0 SDK under /auth0/. The app's settings (string resources) point at [DEFAULT_PORT].
 * Route groups live in files beside this one and are installed in [installRoutes].
 */
class QuestBackend(val port: Int = DEFAULT_PORT) {
    val gson: Gson = GsonBuilder().serializeNulls().create()
    val store = Store()
    /** The help-desk API stand-in, served under /helpdesk/ on this server. */
    val helpDesk = stub.beacon.HelpDeskBackend(this)
    private val routes = mutableListOf<Route>()
    private lateinit var socketServer: SocketIOServer
    /** Socket.IO session id -> user id, after the client's `authorization` event. */
    private val socketUsers = ConcurrentHashMap<java.util.UUID, String>()

    init {
        installRoutes()
    }

    private fun installRoutes() {
        authRoutes()
        profileRoutes()
        signUpRoutes()
        notifierRoutes()
        helpDesk.install()
        feedRoutes()
        notificationRoutes()
        questRoutes()
        userRoutes()
        postRoutes()
        searchRoutes()
        teamRoutes()
        peopleSearchRoutes()
        route("GET", "files/{id}") { call -> store.files[call.params["id"]] ?: throw ApiError(404, "NOT_FOUND", "no such file") }
    }

    fun route(method: String, pattern: String, handler: (Call) -> Any?) {
        routes += Route(method, pattern.trim('/').split('/'), handler)
    }

    fun start(): QuestBackend {
        val config = Configuration()
        config.hostname = "localhost"
        config.port = port
        config.isAllowCustomRequests = true
        config.maxHttpContentLength = 32 * 1024 * 1024
        // The REST replies close their connections, so the port may still hold TIME_WAIT sockets from a previous run.
        config.socketConfig.isReuseAddress = true
        socketServer = SocketIOServer(config)
        socketServer.setPipelineFactory(object : SocketIOChannelInitializer() {
            override fun addSocketioHandlers(pipeline: ChannelPipeline) {
                super.addSocketioHandlers(pipeline)
                pipeline.addBefore(WRONG_URL_HANDLER, "rest", RestHandler())
            }
        })
        socketServer.addEventListener("authorization", Map::class.java) { client, data, _ ->
            val user = store.userForToken(data["authorization"]?.toString())
            if (user == null) {
                client.sendEvent("unauthorized", "invalid token")
            } else {
                socketUsers[client.sessionId] = user.id
                client.joinRoom(user.id)
                client.sendEvent("authorized", "ok")
            }
        }
        socketServer.addDisconnectListener { socketUsers.remove(it.sessionId) }
        socketServer.start()
        return this
    }

    fun stop() = socketServer.stop()

    /** Whether a socket of this user has sent its `authorization` (it gets the user's events from then on). */
    fun isConnected(userId: String) = socketUsers.containsValue(userId)

    /** Sends a Socket.IO event with one JSON argument, to one user's sockets or to every signed-in one. */
    fun emit(event: String, data: Any?, toUserId: String? = null) {
        if (!::socketServer.isInitialized) return
        val payload = gson.fromJson(gson.toJson(data), Any::class.java) ?: emptyMap<String, Any>()
        val target = if (toUserId == null) socketServer.broadcastOperations else socketServer.getRoomOperations(toUserId)
        target.sendEvent(event, payload)
    }

    /** Base URL of this server as the app's settings name it. */
    fun url(path: String) = "http://localhost:$port/" + path.trimStart('/')

    class Route(val method: String, val segments: List<String>, val handler: (Call) -> Any?)

    /** One request: path parameters, query, JSON body or multipart parts, and the signed-in user. */
    inner class Call(val method: String, val params: Map<String, String>, val query: Map<String, String>,
                     val headers: Map<String, String>, val json: JsonElement?, val parts: Map<String, Part>) {
        val user: StubUser? by lazy { store.userForToken(headers["authorization"]) }
        fun requireUser(): StubUser = (user ?: throw ApiError(401, "TOKEN_MISSING", "not signed in"))
                .also { if (it.status == "deleted") throw ApiError(403, "PROFILE_DELETED", "profile deleted") }
        fun body(): JsonObject = json?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        fun str(name: String): String? = body().get(name)?.takeUnless { it.isJsonNull }?.asString
        fun int(name: String, default: Int) = query[name]?.toIntOrNull() ?: default
    }

    class Part(val name: String, val fileName: String?, val contentType: String?, val bytes: ByteArray) {
        val text get() = String(bytes, Charsets.UTF_8)
    }

    /** A reply with a status and no JSON body (the app reads only the code). */
    class Status(val code: Int)

    /** Bytes served as they are (uploaded files). */
    class Raw(val contentType: String, val bytes: ByteArray)

    /** A reply whose [body] goes out as any other, with response [headers] (e.g. a created resource's id). */
    class WithHeaders(val headers: Map<String, String>, val body: Any?)

    private class Reply(val status: Int, val type: String, val bytes: ByteArray, val headers: Map<String, String> = emptyMap())

    private inner class RestHandler : ChannelInboundHandlerAdapter() {
        override fun channelRead(ctx: ChannelHandlerContext, msg: Any) {
            if (msg !is FullHttpRequest || msg.uri().startsWith("/socket.io")) {
                ctx.fireChannelRead(msg)
                return
            }
            try {
                val reply = handle(msg)
                val response = DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.valueOf(reply.status),
                        Unpooled.wrappedBuffer(reply.bytes))
                response.headers().set(HttpHeaderNames.CONTENT_TYPE, reply.type)
                response.headers().set(HttpHeaderNames.CONTENT_LENGTH, reply.bytes.size)
                reply.headers.forEach { (name, value) -> response.headers().set(name, value) }
                ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE)
            } finally {
                msg.release()
            }
        }
    }

    private fun handle(request: FullHttpRequest): Reply {
        val decoder = QueryStringDecoder(request.uri())
        val segments = decoder.path().trim('/').split('/')
        val method = request.method().name()
        val headers = request.headers().associate { it.key.toLowerCase() to it.value }
        val query = decoder.parameters().mapValues { it.value.first() }
        val contentType = headers["content-type"] ?: ""
        var json: JsonElement? = null
        val parts = mutableMapOf<String, Part>()
        if (contentType.startsWith("multipart/")) {
            val post = HttpPostRequestDecoder(request)
            try {
                for (data in post.bodyHttpDatas) {
                    if (data is FileUpload) {
                        parts[data.name] = Part(data.name, data.filename, data.contentType, data.get())
                    } else if (data.httpDataType == InterfaceHttpData.HttpDataType.Attribute) {
                        val attribute = data as io.netty.handler.codec.http.multipart.Attribute
                        parts[data.name] = Part(data.name, null, null, attribute.get())
                    }
                }
            } finally {
                post.destroy()
            }
        } else if (request.content().readableBytes() > 0) {
            val text = request.content().toString(Charsets.UTF_8)
            json = try { JsonParser().parse(text) } catch (e: Exception) { null }
        }
        for (route in routes) {
            if (route.method != method || route.segments.size != segments.size) continue
            val params = mutableMapOf<String, String>()
            val matches = route.segments.indices.all { i ->
                val pattern = route.segments[i]
                if (pattern.startsWith("{")) { params[pattern.trim('{', '}')] = segments[i]; true } else pattern == segments[i]
            }
            if (!matches) continue
            return try {
                synchronized(store) {
                    val result = route.handler(Call(method, params, query, headers, json, parts))
                    val extra = (result as? WithHeaders)?.headers ?: emptyMap()
                    when (val body = if (result is WithHeaders) result.body else result) {
                        is Status -> Reply(body.code, "text/plain", ByteArray(0), extra)
                        is Raw -> Reply(200, body.contentType, body.bytes, extra)
                        null, Unit -> Reply(200, "application/json", "{}".toByteArray(), extra)
                        else -> Reply(200, "application/json", gson.toJson(body).toByteArray(), extra)
                    }
                }
            } catch (e: ApiError) {
                Reply(e.status, "application/json",
                        gson.toJson(e.body ?: mapOf("code" to e.code, "message" to e.message, "stack" to "")).toByteArray())
            }
        }
        return Reply(404, "application/json", gson.toJson(mapOf("code" to "NOT_FOUND", "message" to "no route")).toByteArray())
    }

    companion object {
        /** The port the app's settings (res/values/settings.xml) name. */
        const val DEFAULT_PORT = 8481

        @Volatile private var running: QuestBackend? = null
        private var stopper: Runnable? = null

        /**
         * The one stand-in of this process, started on first use; tests call [Store.reset] between them.
         * Each Robolectric sandbox (another @Config) loads this class anew, so the sandbox whose copy holds
         * the port is marked in the system properties, and a copy that finds another's there stops it first.
         */
        @JvmStatic
        @Synchronized
        fun shared(): QuestBackend {
            val props = System.getProperties()
            running?.let { if (props["stub.quest.backend"] === stopper) return it }
            (props["stub.quest.backend"] as? Runnable)?.run()
            val backend = QuestBackend().start()
            stopper = Runnable { backend.stop() }
            props["stub.quest.backend"] = stopper
            running = backend
            return backend
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val backend = QuestBackend(args.firstOrNull()?.toInt() ?: DEFAULT_PORT).start()
            println("Quest stand-in listening on ${backend.url("")}")
            Thread.currentThread().join()
        }
    }
}

/** An error reply: the backend's `{code, message, stack}`, or [body] where a service answers in its own shape. */
class ApiError(val status: Int, val code: String, message: String, val body: Any? = null) : RuntimeException(message)
