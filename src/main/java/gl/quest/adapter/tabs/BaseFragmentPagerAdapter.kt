/*
 * Gives each page a stable id from its title and, before a page is attached, drops a stored
 * fragment that isn't the one getItem now returns.
 */
package gl.quest.adapter.tabs

import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

/**
 * FragmentPagerAdapter whose pages are known by getFragmentTitle rather than by position, so
 * pages can be inserted in front and a list rebuilt with new fragments shows the new ones.
 */
abstract class BaseFragmentPagerAdapter(private val fm: FragmentManager) : FragmentPagerAdapter(fm) {

    abstract fun getFragmentTitle(position: Int): String

    /**
     * Equal titles give equal ids and share one fragment tag; a String's hashCode is the same on
     * every run.
     */
    override fun getItemId(position: Int) = getFragmentTitle(position).hashCode().toLong()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The manager may still hold an older fragment under this page's tag; the current one
        // replaces it.
        val stored = fm.findFragmentByTag("android:switcher:${container.id}:${getItemId(position)}")
        // getItem runs here and again inside super, so it must return one instance per page. The
        // immediate commit lets super's lookup miss the removed fragment and add the new one.
        if (stored != null && stored !== getItem(position)) {
            fm.beginTransaction().remove(stored).commitNowAllowingStateLoss()
        }
        return super.instantiateItem(container, position)
    }
}
