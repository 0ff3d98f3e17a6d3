/*
 * Payloads of the docs endpoints as Moshi reads them: a full article, search results with paging,
 * suggestions, and a push token wrapper. Search results are Parcelable so they can travel in a
 * Bundle.
 */
package com.melvinia.beacon.internal.core.model

import android.os.Parcel
import android.os.Parcelable
import com.melvinia.beacon.internal.model.BeaconPaging

/**
 * text holds the article's HTML; linkedArticleIds maps a link URL to the id of the article it
 * points to.
 */
internal data class BeaconArticle(
    val id: String,
    val name: String,
    val text: String,
    val url: String,
    val related: List<BeaconRelatedArticle>,
    val linkedArticleIds: Map<String, String>?
)

internal data class BeaconRelatedArticle(
    val id: String,
    val name: String,
    val preview: String
)

internal data class BeaconArticleSearch(
    val id: String,
    val name: String,
    val preview: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written as id, name, preview. createFromParcel must read them back in this same order,
        // or the fields swap.
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(preview)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BeaconArticleSearch> {
            // Throws NullPointerException if any of the three strings reads back as null.
            override fun createFromParcel(source: Parcel) =
                BeaconArticleSearch(source.readString()!!, source.readString()!!, source.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<BeaconArticleSearch>(size)
        }
    }
}

internal data class BeaconArticleSearchApi(
    val items: List<BeaconArticleSearch>,
    val paging: BeaconPaging
)

/**
 * A suggestion is either an article (opened by id) or a link (opened by url).
 */
internal data class BeaconArticleSuggestion(
    val isLink: Boolean,
    val suggestion: BeaconSuggestionArticle
) {
    companion object {
        /**
         * Builds a non-link suggestion from a full article: it keeps the id, name and url and
         * leaves text empty.
         */
        fun fromArticle(article: BeaconArticle) = BeaconArticleSuggestion(
            false,
            BeaconSuggestionArticle(article.id, article.name, "", article.url)
        )
    }
}

internal data class BeaconSuggestionArticle(
    val id: String,
    val name: String,
    val text: String,
    val url: String
)

internal data class BeaconArticlesSuggestionsApi(
    val items: List<BeaconArticleSuggestion>
)

internal data class BeaconPushToken(
    val token: String
)
