package com.melvinia.beacon.internal

/**
 * A "collaborative singleton" (on par with by lazy): the value is created once,
 * from the argument of the first call, and then cached.
 */
open class SafeLazy<out T, in A>(creator: ((A) -> T)) {

    /**
     * Volatile so the unlocked fast-path read sees a value published by another thread.
     */
    @Volatile
    private var cachedValue: T? = null

    /**
     * Cleared after the first creation so the creator lambda and anything it captures can be
     * released.
     */
    private var initializer: (((A) -> T))? = creator

    fun getValue(sourceValue: A): T {
        val value = cachedValue
        if (value !== null) {
            return value
        }

        // Double-checked: re-reads under the lock so only the first caller's argument builds the
        // value; later arguments are ignored.
        return synchronized(this) {
            cachedValue ?: initializer!!(sourceValue).also {
                cachedValue = it
                initializer = null
            }
        }
    }
}
