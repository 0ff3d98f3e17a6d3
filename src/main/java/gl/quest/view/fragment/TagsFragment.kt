/*
 * Draws one TagView per HashTag into a flow layout, and opens SkillDetailsActivity with a tag's
 * text when that tag is tapped. The views are indexed by text, so setTagSelected can later toggle
 * a tag's check mark without rebuilding the layout.
 */
package gl.quest.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import gl.quest.R
import gl.quest.adapter.ItemListener
import gl.quest.custom.TagView
import gl.quest.model.HashTag
import gl.quest.view.activity.SkillDetailsActivity
import kotlinx.android.synthetic.main.fragment_tags.view.*

class TagsFragment : BaseFragment() {
	// Keyed by tag text, so when a text repeats only its last view is kept, and setTagSelected
	// reaches only that view.
	private val tagViews = hashMapOf<String, TagView>()
	var tags: List<HashTag> = arrayListOf()

	val tagClickListener = object : ItemListener<HashTag> {
		override fun onItemSelected(item: HashTag) {
			SkillDetailsActivity.start(context!!, item.text)
		}
	}

	companion object {
		fun newInstance(list: List<HashTag>): TagsFragment {
			val fragment = TagsFragment()
			fragment.tags = list

			return fragment
		}
	}

	private fun renderTags(view: View, tags: List<HashTag>) {
		for (tag in tags) {
			val tagView: TagView = TagView(activity, tag)
			tagView.bind(tag.text, tag.chosen)

			tagView.setOnClickListener(View.OnClickListener {
				tagClickListener.onItemSelected(tagView.hashTag)
			})

        	view.tagsFlowLayout.addView(tagView)
			tagView.setOnClickListener {
				tagClickListener.onItemSelected(tagView.hashTag)
			}
			tagViews[tag.text] = tagView
		}
	}

	// Does nothing for an unknown name, or before onCreateView has filled the map.
	fun setTagSelected(tagName: String, selected: Boolean) {
		val tv = tagViews[tagName]
		tv?.setCheckVisible(selected)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.fragment_tags, container, false)
		renderTags(view, tags)

		return view
	}
}
