/*
 * Supplies onboarding pages to a pager by inflating one data-bound layout per entry and filling
 * its count, title and subtitle. Each page's root view is added to the container and also returned
 * as its key, so isViewFromObject matches by equality and destroyItem removes that same view.
 */
package gl.quest.adapter.tabs

import android.databinding.DataBindingUtil
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.TitleSubtitleBinding
import gl.quest.util.AppUtils

/**
 * Each entry holds ((title string id, subtitle string id), count), and the list size is the page
 * count.
 */
class OnboardingPagerAdapter(private val layouts: ArrayList<Pair<Pair<Int, Int>, Int>>) : PagerAdapter() {

    private var inflater: LayoutInflater? = null

    override fun getCount() = layouts.size

    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        inflater = LayoutInflater.from(container.context)
        // Inflated unattached and added by hand below, so the returned root is the view the pager
        // tracks.
        val binding = DataBindingUtil.inflate<TitleSubtitleBinding>(
                inflater!!,
                R.layout.item_onboarding_welcome_item,
                container,
                false,
                BaseBindingAdapter())
        binding.setCount(layouts[position].second)
        binding.setTitle(AppUtils.getString(layouts[position].first.first))
        binding.setSubtitle(AppUtils.getString(layouts[position].first.second))
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
