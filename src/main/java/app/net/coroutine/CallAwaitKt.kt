/*
 * Turns a Retrofit Call into a suspending call: the request is enqueued, the coroutine suspends,
 * and Retrofit's callback resumes it. await hands back the Response for any HTTP status and throws
 * only on transport failure, while awaitResult folds every outcome into a CallResult. Both
 * register bindCancel after enqueueing, so cancelling the coroutine also cancels the HTTP request.
 */
package app.net.coroutine

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun <T> Call<T>.await(): Response<T> {
    return suspendCancellableCoroutine { continuation ->
        enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                // Cancelling the call through bindCancel makes Retrofit report a failure; the
                // coroutine has already ended with CancellationException, so that failure is
                // dropped here.
                if (continuation.isCancelled) return
                continuation.resumeWithException(t)
            }

            override fun onResponse(call: Call<T>?, response: Response<T>) {
                // Resumes with non-2xx responses too, so callers must check isSuccessful
                // themselves.
                continuation.resume(response)
            }
        })

        bindCancel(this, continuation)
    }
}

suspend fun <T> Call<T>.awaitResult(): CallResult<T> {
    return suspendCancellableCoroutine { continuation ->
        enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                if (continuation.isCancelled) return
                continuation.resume(CallResult.Error(t))
            }

            override fun onResponse(call: Call<T>?, response: Response<T>) {
                val result = try {
                    if (response.isSuccessful) {
                        val body = response.body()

                        // A successful reply without a body, such as a 204, becomes Error rather
                        // than Success, because Success needs a non-null body.
                        if (body == null)
                            CallResult.Error(NullPointerException("Response body is null"))
                        else
                            CallResult.Success(body, response.raw())
                    } else {
                        CallResult.HttpError(
                            HttpException(
                                response
                            ), response.raw())
                    }
                } catch (throwable: Throwable) {
                    // If building the result throws, the coroutine fails with that exception, and
                    // the return keeps it from being resumed a second time.
                    continuation.resumeWithException(throwable)
                    return
                }

                continuation.resume(result)
            }
        })

        bindCancel(this, continuation)
    }
}

// Cancels the HTTP call when the coroutine is cancelled.
private fun bindCancel(call: Call<*>, continuation: CancellableContinuation<*>) {
    // Exceptions from cancel are swallowed because a cancellation handler is not allowed to throw.
    continuation.invokeOnCancellation { try { call.cancel() } catch (ex: Throwable) {} }
}
