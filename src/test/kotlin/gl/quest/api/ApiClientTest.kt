/*
 * Runs QuestApiClient.instance against QuestBackend. One test checks that the token kept in
 * UserSession is sent until logout. The other feeds the client's HTTP client a hand-written raw
 * reply from a local socket. The @Before clears the store and the session, as both are shared
 * between tests.
 */
package gl.quest.api

import gl.quest.profile.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.quest.QuestBackend
import java.net.ServerSocket
import kotlin.concurrent.thread

/** The app's API client as the app builds it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val backend = QuestBackend.shared()

    @Before
    fun reset() {
        backend.store.reset()
        UserSession.logout()
    }

    @Test
    fun sendsTheKeptTokenUntilSignOut() {
        val user = backend.store.addUser("ann@example.com", "secret", "Ann Lee")
        UserSession.setToken("Bearer " + backend.store.issueTokens(user).first)

        val response = QuestApiClient.instance.getProfile().blockingFirst()
        assertEquals(200, response.code())
        val profile = response.body()!!
        assertEquals("Ann Lee", profile.fullName)

        UserSession.logout()
        // After logout the same client instance gets 401, so the token is taken from the session
        // per request.
        assertEquals(401, QuestApiClient.instance.getProfile().blockingFirst().code())
    }

    @Test
    fun aNoContentReplyWithABodyBecomesAnEmpty204() {
        // Port 0 lets the system pick a free port; use closes the server socket once the call is
        // done.
        ServerSocket(0).use { server ->
            thread {
                // The request is read once and ignored; the same reply is written whatever was
                // asked.
                server.accept().use { socket ->
                    socket.getInputStream().read(ByteArray(4096))
                    // The reply declares 204 yet carries a 5-byte body, which OkHttp on its own
                    // refuses; the app's client is expected to turn it into an empty 204.
                    socket.getOutputStream().write("HTTP/1.1 204 No Content\r\nContent-Length: 5\r\n\r\nhello".toByteArray())
                }
            }
            val request = okhttp3.Request.Builder().url("http://localhost:${server.localPort}/posts/1/like")
                    .post(okhttp3.RequestBody.create(null, ByteArray(0))).build()
            QuestApiClient.instance.getHttpClient().newCall(request).execute().use { response ->
                assertEquals(204, response.code())
                // Passes with no body at all or with one of zero or unknown (-1) length.
                assertTrue(response.body() == null || response.body()!!.contentLength() <= 0L)
            }
        }
    }
}
