/*
 * Shows each article as a card with a title, a close button, a web view holding the body and a
 * list of related articles. getView reuses recycled views through a ViewHolder kept in the view's
 * tag. bind wires the caller's callbacks and starts loading the body, handing over a loading
 * callback that swaps the spinner and the content. The caller stacks cards by inserting at index 0
 * and removing by position.
 */
package com.melvinia.beacon.internal.domain.article

import android.content.Context
import android.support.design.widget.FloatingActionButton
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.melvinia.beacon.internal.common.BeaconStringResolver
import com.melvinia.beacon.internal.core.model.BeaconArticle
import com.melvinia.beacon.internal.core.model.BeaconRelatedArticle
import com.melvinia.beacon.internal.extensions.applyBeaconColor
import com.melvinia.beacon.internal.extensions.bindPreviewText
import com.melvinia.beacon.internal.extensions.fadeIn
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.invisible
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.ui.R

internal class BeaconArticleAdapter(
    context: Context,
    resource: Int = 0,
    private val closeClick: (Int) -> Unit,
    private val linkClick: (String) -> Unit,
    private val retlatedArticleClick: (String) -> Unit,
    private val stringResolver: BeaconStringResolver
) : ArrayAdapter<BeaconArticle>(context, resource) {
    
    /**
     * Expects a non-empty adapter; with no items this throws instead of returning null.
     */
    fun getFirstArticle(): BeaconArticle {
        return getItem(0)!!
    }
    
    fun removeArticle(position: Int) {
        // Removal goes by equality, so with equal duplicates the first matching item goes, which
        // may not sit at position.
        remove(getItem(position))
    }

    fun addArticleToTop(article: BeaconArticle) {
        // Index 0 is the top card. ArrayAdapter notifies on change by default, so visible cards
        // rebind with their shifted positions.
        insert(article, 0)
    }
    
    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val holder: ViewHolder
        val view: View
        
        // A fresh view gets its holder stored in the tag. A recycled view is assumed to come from
        // this method, or the cast below fails.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.hs_beacon_view_article_card, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        
        val article = getItem(position)!!
        // The loading lambda captures this article so that the end of loading knows whether to
        // bring the related section back.
        holder.bind(
            article,
            closeClick,
            linkClick,
            retlatedArticleClick,
            { isLoading ->
                holder.updateLoadingState(isLoading, article.related.isNotEmpty())
            },
            position,
            stringResolver
        )
        
        return view
    }
    
    private class ViewHolder(view: View) {
        private val relatedTitle: TextView = view.findViewById(R.id.related_article_section_title)
        private val title: TextView = view.findViewById(R.id.article_title)
        private val closeButton: FloatingActionButton = view.findViewById(R.id.article_close)
        private val loadingIndicator: ProgressBar = view.findViewById(R.id.beacon_content_loading)
        private val articleView: BeaconArticleWebView = view.findViewById(R.id.article_view)
        private val relatedContainer: LinearLayout = view.findViewById(R.id.article_related_container)
        private val relatedDivider: View = view.findViewById(R.id.article_related_divider)
        /**
         * Tracks only the rows this holder added, so a rebind removes those and leaves any other
         * children of relatedContainer in place.
         */
        private val relatedRows = mutableListOf<View>()
        
        fun hideRelatedSection() {
            relatedContainer.hide()
            relatedDivider.hide()
        }

        private fun bindRelatedArticles(
            articleTitle: String,
            related: List<BeaconRelatedArticle>,
            onRelatedClick: (String) -> Unit
        ) {
            val inflater = LayoutInflater.from(relatedContainer.context)
            relatedTitle.text = articleTitle
            
            // Without clearing first, a recycled card would keep the previous article's related
            // rows.
            relatedRows.forEach { relatedContainer.removeView(it) }
            relatedRows.clear()
            
            related.forEach {
                val childLayout = inflater.inflate(
                    R.layout.hs_beacon_view_releated_article_item,
                    relatedContainer,
                    false
                )
                
                val title: TextView = childLayout.findViewById(R.id.related_article_title)
                val previewText: TextView = childLayout.findViewById(R.id.related_article_preview)
                
                title.text = it.name
                it.preview.bindPreviewText(previewText)
                
                // Inside the listener, it is the clicked view, not the related article, so the id
                // is read back from the tag.
                childLayout.tag = it.id
                childLayout.setOnClickListener {
                    onRelatedClick(it.tag as String)
                }
                
                relatedContainer.addView(childLayout)
                relatedRows.add(childLayout)
            }
        }
        
        fun bind(
            article: BeaconArticle,
            closeClick: (Int) -> Unit,
            linkClick: (String) -> Unit,
            relatedClick: (String) -> Unit,
            loading: (Boolean) -> Unit,
            position: Int,
            stringResolver: BeaconStringResolver
        ) {
            title.text = article.name
            // The position is captured at bind time and stays correct only until the next rebind.
            closeButton.setOnClickListener { closeClick(position) }
            // The web view gets the loading callback, which the adapter routes to
            // updateLoadingState.
            articleView.loadArticle(article, linkClick, loading)
            
            // A non-empty list fills the rows but does not make them visible. They appear only
            // when updateLoadingState reports that loading has finished.
            if (article.related.isEmpty()) {
                hideRelatedSection()
            } else {
                bindRelatedArticles(
                    stringResolver.relatedArticlesTitle,
                    article.related,
                    relatedClick
                )
            }
        }
        
        /**
         * While loading, the body and related section are hidden and a tinted spinner is shown.
         * Afterwards the body fades in, and the divider and related rows follow only if related
         * articles exist.
         */
        fun updateLoadingState(isLoading: Boolean, hasRelatedArticles: Boolean) {
            if (isLoading) {
                articleView.invisible()
                hideRelatedSection()
                loadingIndicator.show()
                loadingIndicator.applyBeaconColor()
            } else {
                articleView.fadeIn()
                loadingIndicator.hide()
                if (hasRelatedArticles) {
                    relatedDivider.fadeIn()
                    relatedContainer.fadeIn()
                }
            }
        }
    }
}
