/*
 * QuestApiClient registers this as a network interceptor. A ProtocolException thrown while the
 * call runs therefore reaches Retrofit as a successful empty 204, not as an error.
 */
package gl.quest.api

import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import java.net.ProtocolException

// Answers a ProtocolException with an empty 204 response
object NoContentInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            chain.proceed(chain.request())
        } catch (e: ProtocolException) {
            // Response.Builder.build fails unless request, protocol, code and message are all set.
            // The zero-length body gives readers a non-null body to consume.
            Response.Builder()
                    .request(chain.request())
                    .code(204)
                    .message("No Content")
                    .body(ResponseBody.create(null, ByteArray(0)))
                    .protocol(Protocol.HTTP_1_1)
                    .build()
        }
    }
}
