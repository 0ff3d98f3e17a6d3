/*
 * Pages over mutable parallel lists of fragments and titles that can grow at either end.
 * getItemPosition reports each fragment's current index, so the pager can relocate pages after the
 * lists change.
 */
package gl.quest.adapter.tabs

import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter
import gl.quest.view.fragment.NewSearchFragment
import gl.quest.view.fragment.QuestFragment
import gl.quest.view.fragment.a.NamedFragment

class TitledFragmentPagerAdapter(
        fm: FragmentManager,
        val fragments: ArrayList<Fragment> = ArrayList(),
        val titles: ArrayList<String> = ArrayList()
) : BaseFragmentPagerAdapter(fm) {

    override fun getItem(position: Int) = fragments[position]

    // Title taken from the fragment's content, falling back to its class name
    override fun getFragmentTitle(position: Int): String =
            fragments[position].let { f ->
                when (f) {
                    is QuestFragment -> f.quest!!.id
                    is NewSearchFragment -> f.searchType.type
                    is NamedFragment -> f.categoryName
                    else -> f::class.java.name
                }
            }

    override fun getCount() = fragments.size

    override fun getPageTitle(position: Int) = if (titles.isNotEmpty()) titles[position] else ""

    override fun saveState(): Parcelable? = null

    /**
     * Example: with [A, B], prependFragment(C) makes A report 1 instead of 0; a fragment no longer
     * in the list reports POSITION_NONE, so the pager drops it.
     */
    override fun getItemPosition(`object`: Any) = fragments.indexOf(`object`).let { if (it < 0) PagerAdapter.POSITION_NONE else it }

    /**
     * Appends to both lists together, so fragments and titles stay index-aligned.
     */
    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    /**
     * Inserts at index 0 in both lists, which shifts every existing page one position to the
     * right.
     */
    fun prependFragment(fragment: Fragment, title: String) {
        fragments.add(0, fragment)
        titles.add(0, title)
    }

}
