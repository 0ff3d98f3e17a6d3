/*
 * Declares the Retrofit calls to the notifier server's devices endpoint: registering a push token,
 * replacing an old token with a new one, and unregistering a token. Each call sends JSON and emits
 * the raw response body as an RxJava Observable. Only the first two calls also send a User-Agent
 * header.
 */
package gl.quest.api.notifications

import gl.quest.onboarding.request.FirebaseRefreshToken
import gl.quest.onboarding.request.FireBaseToken
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT

interface NotificationApi {

    @POST("devices")
    @Headers("Content-Type: application/json")
    fun addDeviceToken(@Body firebaseToken: FireBaseToken, @Header("User-Agent") userAgent: String): Observable<ResponseBody>

    @PUT("devices")
    @Headers("Content-Type: application/json")
    fun refreshDeviceToken(@Body firebaseRefreshToken: FirebaseRefreshToken, @Header("User-Agent") userAgent: String): Observable<ResponseBody>

    @POST("devices/unregister")
    @Headers("Content-Type: application/json")
    fun removeDeviceToken(@Body firebaseToken: FireBaseToken): Observable<ResponseBody>
}
