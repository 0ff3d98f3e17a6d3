package com.melvinia.beacon.internal.domain.article

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.melvinia.beacon.internal.core.model.BeaconArticle
import com.melvinia.beacon.ui.R

/**
 * A WebView that displays a single article.
 */
internal class BeaconArticleWebView : WebView {
    /**
     * Used to cache the contents of the WebView for transition animations.
     */
    private var bitmap: Bitmap? = null
    /**
     * An offscreen canvas that the WebView is rendered to for caching.
     */
    private var canvas: Canvas? = null
    /**
     * Whether or not the WebView contents are being cached.
     */
    private var cacheEnabled = false
    /**
     * Whether or not this WebView has finished its content layout.
     */
    private var ready = false

    /**
     * Base URL used for the content loaded by `loadArticle()`.
     */
    private val baseUrl = context.getString(R.string.hs_beacon_docs_url)

    private val htmlRenderer = ArticleHtmlRenderer()

    /**
     * Link click listener for when the WebView attempts to load a URL.
     */
    private var linkClickListener: ((String) -> Unit) = {}

    private var loadingListener: ((Boolean) -> Unit) = {}

    val viewportWidth: Int = resources.getInteger(R.integer.hs_beacon_conversation_webview_viewport_px)

    /**
     * A runnable that, when posted, will disable the WebView cache.
     */
    private val invalidateRunnable = Runnable {
        cacheEnabled = false
        clearBitmapCache()
        invalidate()
    }

    internal constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupWebSettings(ArticleWebViewClient())
    }

    private fun clearBitmapCache() {
        if (null != bitmap) {
            bitmap = null
            canvas = null
        }
    }

    private fun applyTextZoom(
        resources: Resources,
        webSettings: WebSettings
    ) {
        val scaledDensity = resources.configuration.fontScale
        val desiredFontSize =
            resources.getInteger(R.integer.hs_beacon_conversation_desired_font_size_px)
        val unstyledFontSize =
            resources.getInteger(R.integer.hs_beacon_conversation_unstyled_font_size_px)
        // Scales the zoom by desired/unstyled font size and the user's font scale; 100 * 18 / 12 *
        // 1.0 gives 150. The integer division happens before the float multiply.
        webSettings.textZoom =
            (webSettings.textZoom * desiredFontSize / unstyledFontSize * scaledDensity).toInt()
    }

    fun loadArticle(
        article: BeaconArticle,
        linkClickListener: (String) -> Unit,
        loadingListener: (Boolean) -> Unit
    ) {
        this.linkClickListener = linkClickListener
        this.loadingListener = loadingListener
        val html = htmlRenderer.render(article)
        // Relative links and resources in the article resolve against baseUrl.
        loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null)
    }

    override fun destroy() {
        clearBitmapCache()
        // Removing the pending runnable keeps it from running on a destroyed view.
        removeCallbacks(invalidateRunnable)
        super.destroy()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // We need both of these conditions to be true for the cache to be  valid.
        if (!cacheEnabled || !ready || width <= 0 || height <= 0) {
            return
        }

        if (null == bitmap) {
            try {
                // RGB_565 uses 2 bytes per pixel, so a 1080x1920 view needs about 4 MB.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
                this.canvas = Canvas(bitmap!!)
            } catch (e: OutOfMemoryError) {
                bitmap = null
                this.canvas = null
                cacheEnabled = false
            }
        }

        if (null == bitmap) {
            return
        }

        val scrollX = this.scrollX
        val scrollY = this.scrollY

        this.canvas!!.save()
        // The WebView draws in content coordinates, so the offscreen canvas is shifted by the
        // scroll offset and the bitmap is drawn back at that offset.
        this.canvas!!.translate(-scrollX.toFloat(), -scrollY.toFloat())

        super.onDraw(this.canvas)

        this.canvas!!.restore()
        canvas.drawBitmap(bitmap!!, scrollX.toFloat(), scrollY.toFloat(), null)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            // This means we're using pinch-to-zoom, we won't tolerate any interception
            requestDisallowInterceptTouchEvent(true)
        }
        return super.onTouchEvent(event)
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebSettings(webClient: WebViewClient) {
        val webSettings = settings
        webSettings.javaScriptEnabled = true

        // Enable web support for file APIs
        webSettings.setAppCacheEnabled(true)
        webSettings.databaseEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.blockNetworkImage = false
        webSettings.allowFileAccess = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING

        // Mixed content handling depends on the API level.
        if (Build.VERSION.SDK_INT in 21..22) {
            @SuppressLint("NewApi")
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        } else if (Build.VERSION.SDK_INT >= 23) {
            @SuppressLint("NewApi")
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        val resources = resources
        applyTextZoom(resources, webSettings)

        setWebViewClient(webClient)
    }

    inner class ArticleWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Every navigation goes to the listener and returns true, so the WebView itself never
            // follows a link.
            linkClickListener.invoke(url)
            return true
        }

        @TargetApi(21)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            request?.url?.let {
                linkClickListener.invoke(it.toString())
            }!!
            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            loadingListener.invoke(true)
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String) {
            loadingListener.invoke(false)
            super.onPageFinished(view, url)
        }
    }

}
