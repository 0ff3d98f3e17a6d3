/*
 * Checks whether a Retrofit HTTP failure carries status 404.
 */
package com.melvinia.beacon.internal.extensions

import retrofit2.HttpException

internal fun HttpException.is404(): Boolean = code() == 404
