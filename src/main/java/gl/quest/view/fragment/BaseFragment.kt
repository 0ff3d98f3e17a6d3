/*
 * Gives fragments helpers to add, replace, find and remove child fragments by tag through
 * childFragmentManager. Each change is committed as its own transaction.
 */
package gl.quest.view.fragment

import android.support.v4.app.Fragment

abstract class BaseFragment : Fragment() {

    fun addChildFragment(containerId: Int, fragment: Fragment, tag: String) {
        childFragmentManager.beginTransaction()
            .add(containerId, fragment, tag)
            .commit()
    }

    fun removeChildFragment(tag: String) {
        // Only a child that is currently visible is removed. A hidden child, or one whose tag
        // matches nothing, stays in place.
        if (isChildFragmentVisible(tag)) {
            childFragmentManager.findFragmentByTag(tag)?.let {
                childFragmentManager.beginTransaction()
                    .remove(it)
                    .commit()
            }
        }
    }

    fun findChildFragment(tag: String): Fragment? {
        return childFragmentManager.findFragmentByTag(tag)
    }

    fun replaceChildFragment(containerId: Int, fragment: Fragment, tag: String) {
        childFragmentManager.beginTransaction()
            .replace(containerId, fragment, tag)
            .commit()
    }

    fun isChildFragmentVisible(tag: String): Boolean {
        // Before this fragment is attached, the answer is false and the child manager is not
        // queried.
        if (!isAdded) {
            return false
        }

        val f = childFragmentManager.findFragmentByTag(tag)
        return (childFragmentManager != null && f != null && f.isVisible)
    }
}
