/*
 * Callback contract through which adapters report a chosen item to callers.
 */
package gl.quest.adapter

interface ItemListener<T> {
    fun onItemSelected(item: T)
}
