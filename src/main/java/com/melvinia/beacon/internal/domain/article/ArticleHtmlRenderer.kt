/*
 * Turns an article's HTML body into a complete page. Protocol-relative image sources are rewritten
 * to https and in-page anchors are made absolute against the article URL. The result is wrapped
 * between a fixed head, which loads a bundled stylesheet, and a matching footer.
 */
package com.melvinia.beacon.internal.domain.article

import com.melvinia.beacon.internal.core.model.BeaconArticle

internal class ArticleHtmlRenderer {
    
    fun render(article: BeaconArticle): String {
        val contents = forceHttps(article.text).replaceFragmentLinks(article.url)
        
        return "$htmlHead$contents$htmlFooter"
    }
    
    private fun forceHttps(contents: String): String {
        return contents.replace("""src="//""", """src="https://""")
    }
    
    // Points in-page anchor links at the article's own URL
    private fun String.replaceFragmentLinks(url: String): String {
        return this.replace("""<a href="#""", """<a href="$url#""")
    }
    
    companion object {
        private var htmlHead = """<!doctype html>
            <html>
            <head>
            <meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0'>
            <link rel='stylesheet' type='text/css' href='file:///android_res/raw/hs_beacon_article.css'>
            </head>
            <body>
                <div class="c-article-container">
                    <article id="fullArticle">"""
        
        private var htmlFooter = """</article>
            </div>
            </body>
            </html>"""
    }
}
