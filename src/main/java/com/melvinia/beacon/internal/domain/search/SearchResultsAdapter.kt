/*
 * Shows article search results in a paginated list that starts with `PaginatedAdapter` and gives
 * it the click callback and `false`. This subclass supplies the row layout and the holder that
 * fills each row. Each holder looks up its title and preview views once, when it is created. On
 * bind, it sets the article name and the preview text, and installs a click listener that passes
 * the bound article to the callback.
 */
package com.melvinia.beacon.internal.domain.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melvinia.beacon.internal.common.adapter.PaginatedAdapter
import com.melvinia.beacon.internal.core.model.BeaconArticleSearch
import com.melvinia.beacon.internal.extensions.bindPreviewText
import com.melvinia.beacon.ui.R

/**
 * Displays a list of article search results. The given [Function] gets
 * invoked when an article is clicked.
 */
internal class SearchResultsAdapter(
    itemClick: (item: BeaconArticleSearch) -> Unit
) : PaginatedAdapter<BeaconArticleSearch>(itemClick, false) {

    override fun getItemLayout(): Int {
        return R.layout.hs_beacon_view_search_item
    }

    override fun createViewHolder(parent: ViewGroup): ItemViewHolder<BeaconArticleSearch> {
        // Passing `parent` with `attachToRoot` false gives the row the parent's layout params
        // without adding it to the parent.
        val view = LayoutInflater.from(parent.context).inflate(getItemLayout(), parent, false)
        return SearchItemViewHolder(view)
    }

    class SearchItemViewHolder(
        private val view: View
    ) : ItemViewHolder<BeaconArticleSearch>(view) {

        /**
         * The child views are found once per holder, so rebinding a reused row does not search the
         * view hierarchy again.
         */
        private val titleView: TextView = view.findViewById(R.id.article_title)
        private val previewView: TextView = view.findViewById(R.id.article_preview)

        override fun bind(articleSearch: BeaconArticleSearch, itemClick: (item: BeaconArticleSearch) -> Unit) {
            titleView.text = articleSearch.name
            articleSearch.preview.bindPreviewText(previewView)

            // The listener is replaced on every bind, so a reused row reports the article it
            // currently shows.
            view.setOnClickListener {
                itemClick.invoke(articleSearch)
            }
        }
    }
}
