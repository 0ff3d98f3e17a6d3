/*
 * Search actions: Search asks for a given result page, and InitialSearch gives only the query.
 */
package com.melvinia.beacon.internal.store

internal sealed class SearchAction : Action() {
    data class Search(val query: String, val page: Int) : SearchAction()

    /**
     * No page is given, unlike Search.
     */
    data class InitialSearch(val query: String) : SearchAction() {
        /**
         * Prints just the query, e.g. InitialSearch(query=help).
         */
        override fun toString(): String {
            return "InitialSearch(query=$query)"
        }
    }
}
