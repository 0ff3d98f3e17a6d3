/*
 * Formats a timestamp string as a short relative age, and adds two small Int checks. The string is
 * parsed as an ISO local date-time, treated as UTC, and compared with the current UTC clock.
 */
package com.melvinia.beacon.internal.extensions

import org.threeten.bp.Clock
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit.DAYS
import org.threeten.bp.temporal.ChronoUnit.HOURS
import org.threeten.bp.temporal.ChronoUnit.MINUTES
import org.threeten.bp.temporal.ChronoUnit.YEARS

private const val SHORT_DATE_PATTERN = "MMM d"

private const val SHORT_YEAR_DATE_PATTERN = "MMM d YY"

private val shortDateFormatter = DateTimeFormatter.ofPattern(SHORT_DATE_PATTERN)

private val shortYearDateFormatter = DateTimeFormatter.ofPattern(SHORT_YEAR_DATE_PATTERN)

/**
 * Input without a time part, or with an offset, fails to parse and throws.
 */
internal fun String.relativeTime(justNowText: String): String =
    this.let {
        val instant: ZonedDateTime = ZonedDateTime.of(
            LocalDateTime.parse(it),
            ZoneOffset.UTC
        )
        val now = ZonedDateTime.now(Clock.systemUTC())

        // A gap of a full year or more uses the short date with year, and more than 7 whole days
        // uses the short date. Otherwise the largest unit is used: 3 days 5 hours gives "3d", 90
        // minutes gives "1h", and under a minute gives justNowText. A timestamp in the future also
        // falls through to justNowText.
        when {
            YEARS.between(instant, now) > 0 -> instant.format(shortYearDateFormatter)
            DAYS.between(instant, now) > 7 -> instant.format(shortDateFormatter)
            else -> {
                val daysAgo = DAYS.between(instant, now)
                val hoursAgo = HOURS.between(instant, now)
                val minutesAgo = MINUTES.between(instant, now)
                when {
                    daysAgo > 0 -> "${daysAgo}d"
                    hoursAgo > 0 -> "${hoursAgo}h"
                    minutesAgo > 0 -> "${minutesAgo}m"
                    else -> justNowText
                }
            }
        }
    }

internal fun Int.isMoreThanOne() = this > 1

internal fun Int.isZero() = this == 0
