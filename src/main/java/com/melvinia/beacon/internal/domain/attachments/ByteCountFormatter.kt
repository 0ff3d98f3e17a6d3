package com.melvinia.beacon.internal.domain.attachments

import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

internal object ByteCountFormatter {
    private var base: Long = 1024
    private val UNITS = arrayOf("B", "kB", "MB", "GB", "TB")

    fun format(bytes: Long): String {
        // Zero and negative counts short-circuit here, since log10 of them is undefined; e.g. 1536
        // bytes gives 1.5 kB.
        if (bytes <= 0) return "0"
        // index of the unit, i.e. the power of the base that fits into the byte count
        val digits = log10(bytes.toDouble()) / log10(base.toDouble())
        // Truncating the exponent picks the largest unit not above the count: 1536 / 1024^1 = 1.5.
        val value = bytes.toDouble() / base.toDouble().pow(digits.toInt())
        return DecimalFormat("#,##0.#").format(value) + " " + UNITS[digits.toInt()]
    }
}
