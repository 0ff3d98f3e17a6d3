/*
 * Callback contract for flagging, matching, membership-checking and clearing items of type T.
 */
package gl.quest.adapter

interface MemberActionListener<T> {
    fun setFlag(item: T, state: Boolean)

    fun setOther(item: T, state: Boolean)

    fun matches(item1: T, item2: T, ignoreCase: Boolean): Boolean

    fun contains(item: T): Boolean

    fun clear()
}
