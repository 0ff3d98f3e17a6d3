/*
 * Holds a beacon's colour as a string and its powered-by flag.
 */
package com.melvinia.beacon.internal.core.model

internal data class Display(
    val color: String,
    val showPoweredBy: Boolean
)
