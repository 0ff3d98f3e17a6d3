/*
 * The current page and the page count.
 */
package com.melvinia.beacon.internal.model

/**
 * Page numbers start at 1.
 */
internal data class BeaconPaging(
    val page: Int,
    val pages: Int
) {
    /**
     * Page 2 of 3 gives true and page 3 of 3 gives false; with pages 0, any page from 0 up gives
     * false.
     */
    fun hasMore() = page < pages
}
