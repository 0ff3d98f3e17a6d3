/*
 * Copies each outgoing request, sets its Authorization header to whatever UserSession.getToken
 * returns at that moment, and sends the copy on down the OkHttp chain.
 */
package gl.quest.api

import gl.quest.profile.UserSession
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val builder = chain.request().newBuilder()

        // Attach the session token to every request
        builder.header("Authorization", UserSession.getToken())
        return chain.proceed(builder.build())

    }
}
