/*
 * Holds one shared, insertion-ordered set of timeline events. Adding an equal event again changes
 * nothing, and reads return at most the 15 newest.
 */
package com.melvinia.beacon.internal.domain.timeline

import com.melvinia.beacon.internal.model.TimelineEvent

internal object TimelineCache {

    private var events: MutableSet<TimelineEvent> = LinkedHashSet<TimelineEvent>()

    fun clear() = events.clear()

    fun add(activity: TimelineEvent) {
        events.add(activity)
    }

    fun getRecentEvents(): List<TimelineEvent> {
        val total: Int = events.size
        return when {
            // Example: with 20 events, drop(5) returns the last 15 in insertion order.
            total > 15 -> events.drop(total - 15)
            else -> events.toList()
        }
    }
}
