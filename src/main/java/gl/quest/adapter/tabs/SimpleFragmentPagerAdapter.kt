/*
 * Serves a fixed list of fragments to a pager, with titles from a parallel list; saveState returns
 * null, so the adapter saves no state of its own.
 */
package gl.quest.adapter.tabs

import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class SimpleFragmentPagerAdapter(
        fm: FragmentManager,
        val fragments: ArrayList<Fragment>,
        private val titles: ArrayList<String>
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int) = fragments[position]
    /**
     * Titles must be empty or at least as long as fragments, otherwise indexing throws.
     */
    override fun getPageTitle(position: Int) = if (titles.isNotEmpty()) titles[position] else ""
    override fun getCount() = fragments.size
    override fun saveState(): Parcelable? = null

}
