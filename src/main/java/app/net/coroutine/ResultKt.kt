/*
 * Returns the Success body or throws; a non-null e replaces the stored exception for both failure
 * kinds.
 */
package app.net.coroutine

fun <T> CallResult<T>.unwrap(e: Throwable? = null): T {
    return when(this) {
        is CallResult.Success -> body
        is CallResult.HttpError -> throw e ?: exception
        is CallResult.Error -> throw e ?: throwable
    }
}
