/*
 * Declares a predicate contract: accept reports whether an item passes.
 */
package gl.quest.adapter

interface ItemFilter<T> {
    fun accept(item: T): Boolean
}
