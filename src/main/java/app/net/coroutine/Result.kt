/*
 * Outcome of awaitResult: a non-null body with the raw OkHttp response, a non-2xx reply with its
 * raw response, or any other failure.
 */
package app.net.coroutine

import okhttp3.Response
import retrofit2.HttpException

sealed class CallResult<out T> {
    class Success<out T : Any>(val body: T, val raw: Response) : CallResult<T>()
    class HttpError(val exception: HttpException, val raw: Response) : CallResult<Nothing>()
    class Error(val throwable: Throwable) : CallResult<Nothing>()
}
