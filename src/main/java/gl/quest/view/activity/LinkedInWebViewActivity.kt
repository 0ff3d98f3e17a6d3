/*
 * Drives a WebView through a LinkedIn sign-in and collects the user's skills from their pages.
 * After clearing cookies it loads the login page, and once navigation reaches the feed it jumps to
 * the public-profile settings page. When the settings or skills page finishes loading, injected
 * JavaScript hands the page HTML to HtmlJsInterface, which routes it through parseListener to
 * uploadHtml. The settings reply supplies the skills URL to load next, and the skills reply ends
 * the flow through returnResult. currentUrl and redirected are the shared state that decide which
 * finished page, if any, gets parsed.
 */
package gl.quest.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.support.v7.app.AppCompatActivity
import gl.quest.App
import gl.quest.R
import gl.quest.api.QuestApiClient
import gl.quest.model2.ParseLIResponse
import gl.quest.model2.ParseLIURLResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_linkedin.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.io.FileWriter

/**
 * Started for a result through Launcher.start; it always finishes with RESULT_OK, and the
 * "success" extra tells the caller whether "data" holds a ParseLIResponse.
 */
class LinkedInWebViewActivity : AppCompatActivity() {

    private val loginUrl by lazy { getString(R.string.linkedin_base_url) + "uas/login?trk=uno-reg-guest-home-mobile-join" }
    private val settingsUrl by lazy { getString(R.string.linkedin_base_url) + "public-profile/settings/" }
    /**
     * These paths are matched with contains() against full URLs; settingsPath and skillsPath also
     * double as the markers stored in currentUrl.
     */
    private val feedPath = "/feed"
    private val settingsPath = "/public-profile/settings"
    private val authwallPath = "/authwall"
    private val skillsPath = "/detail/skills"
    /**
     * Holds a path marker, not a URL: onPageFinished sets it to settingsPath, skillsPath or empty,
     * and showHTML reads it to tell which page the HTML came from, so empty means nothing is
     * parsed.
     */
    private var currentUrl = ""
    /**
     * Turns true on the first finished load of a skills URL, so only a later finished load of that
     * page is parsed.
     */
    private var redirected = false

    /**
     * Maps each ParseCommand to the matching PageType, so the JavaScript bridge never calls
     * uploadHtml directly.
     */
    val parseListener = object : LinkedInWebViewActivity.HtmlParseListener {
        override fun parse(command: LinkedInWebViewActivity.ParseCommand, html: String) {
            val tmp = when(command) {
                LinkedInWebViewActivity.ParseCommand.PARSE_FROM_SETTING -> PageType.SETTINGS
                LinkedInWebViewActivity.ParseCommand.PARSE_FROM_SKILLS -> PageType.SKILLS
            }
            uploadHtml(tmp, html)
        }
    }

    /**
     * Starts each run signed out so the login page is shown; API 22 and up use the async remove
     * plus flush, and older versions go through CookieSyncManager.
     */
    private fun clearCookies(context: Context) {
        if(Build.VERSION.SDK_INT >= 22) {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        }
        else {
            val cookieSyncMngr = CookieSyncManager.createInstance(context)
            cookieSyncMngr.startSync()
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            cookieSyncMngr.stopSync()
            cookieSyncMngr.sync()
        }
    }

    /**
     * Writes the HTML to a temp file named from the current millisecond time in the app cache,
     * then posts it as one multipart part.
     */
    private fun uploadHtml(type: PageType, html: String) {
        val id = System.currentTimeMillis()
        val file = File.createTempFile(id.toString(), "", App.getInstance()?.cacheDir)
        val fw = FileWriter(file)
        fw.write(html)
        fw.flush()
        fw.close()
        val requestBody = RequestBody.create(MediaType.parse("html/*"), file)

        // The form field name tells the server which page the file holds.
        val descrption = when(type) {
            PageType.SETTINGS -> "settings_page"
            PageType.SKILLS -> "skills_page"
        }

        val part = MultipartBody.Part.createFormData(
            descrption,
            file.getName(),
            requestBody)

        // Settings HTML goes to parseLinkedInUrl and skills HTML to parseLinkedIn; the common
        // Observable<out Any> type lets one observer handle both, with onNext casting by type.
        val observable: Observable<out Any> = when(type){
            PageType.SETTINGS -> QuestApiClient.getInstance().parseLinkedInUrl(part)
            PageType.SKILLS -> QuestApiClient.getInstance().parseLinkedIn(part)
        }

        // The request runs on the io scheduler, but results arrive on the main thread because
        // onNext loads the WebView and may finish the activity.
        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: DisposableObserver<Any>() {

                override fun onNext(o: Any) {
                    when(type) {
                        PageType.SETTINGS -> {
                            val resp: ParseLIURLResponse = o as ParseLIURLResponse
                            val skillsUrl = if(resp.skillsUrl!!.contains("https://"))resp.skillsUrl!! else "https://" + resp.skillsUrl
                            webView.loadUrl(skillsUrl)
                        }
                        PageType.SKILLS -> {
                            // The skills reply is read as a list of strings and wrapped in a
                            // ParseLIResponse.
                            returnResult(ParseLIResponse((o as List<String>).toMutableList()))
                        }
                    }
                }

                override fun onComplete() {}

                // A failure of either upload ends the activity with success set to false.
                override fun onError(e: Throwable) {
                    returnResult(null)
                }
            })
    }

    enum class PageType {
        SETTINGS,
        SKILLS
    }

    interface HtmlParseListener {
        fun parse(command: ParseCommand, html: String)
    }

    enum class ParseCommand {
        PARSE_FROM_SETTING,
        PARSE_FROM_SKILLS
    }

    inner class HtmlJsInterface(private val context: Context) {
        @JavascriptInterface
        fun showHTML(html: String) {
            // Any other value of currentUrl, such as feedPath or empty, drops the HTML.
            when(currentUrl) {
                settingsPath -> {
                    parseListener.parse(LinkedInWebViewActivity.ParseCommand.PARSE_FROM_SETTING, html)
                }
                skillsPath -> {
                    parseListener.parse(LinkedInWebViewActivity.ParseCommand.PARSE_FROM_SKILLS, html)
                }
            }
        }
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    private fun setupWebView(url: String) {
        // Clears history and cache and turns caching off so each page is fetched fresh; JavaScript
        // must be enabled for the injected HTML capture to run.
        webView.clearHistory()
        webView.clearCache(true)
        webView.settings.setBuiltInZoomControls(true)
        webView.settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        webView.settings.setJavaScriptEnabled(true)
        webView.settings.setSupportZoom(true)
        webView.settings.setUseWideViewPort(true)
        webView.settings.setLoadWithOverviewMode(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setInitialScale(1)
        // The name "HTMLOUT" must match window.HTMLOUT in the script injected from onPageFinished.
        webView.addJavascriptInterface(HtmlJsInterface(this), "HTMLOUT")
        webView.setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Any authwall URL sends the user back to login, and the return skips showing the
                // loading overlay.
                if(url!!.contains(authwallPath)) { webView.loadUrl(loginUrl); return;}
                // Reaching the feed means sign-in is done, so navigation moves straight on to the
                // settings page.
                if(url!!.contains(feedPath))
                {
                    currentUrl = feedPath
                    webView.loadUrl(settingsUrl)
                    return
                }
                // The overlay stays visible over the settings and skills pages, because
                // onPageFinished hides it only for other pages.
                webViewLoadingLayout.visibility = View.VISIBLE
            }
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The first load of the skills page is skipped; only the second one is parsed
                currentUrl = if(url!!.contains(settingsPath)) {
                    settingsPath
                } else if(url!!.contains(skillsPath)) {
                    if(redirected) {
                        skillsPath
                    }
                    else {
                        redirected = true
                        ""
                    }
                } else {
                    // Pages that are neither settings nor skills hide the overlay and return
                    // before any script is injected.
                    webViewLoadingLayout.visibility = View.GONE
                    return
                }
                // Hands the page's HTML to HtmlJsInterface.showHTML
                view?.loadUrl("javascript:window.HTMLOUT.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');")
            }
        })

        webView.loadUrl(url)
    }

    /**
     * Each skill string is passed through Html.fromHtml to turn markup and entities into plain
     * text, e.g. "R&amp;D" becomes "R&D"; the list is edited in place before it goes into the
     * intent.
     */
    fun returnResult(response: ParseLIResponse?) {
        val intent = Intent()
        val success = response != null
        if(success) {
            val skills = response!!.skills!! as MutableList<String>
            for (i in 0 until skills.size) {
                skills[i] = Html.fromHtml(String(skills[i].toByteArray(charset("UTF-8")), Charsets.UTF_8)).toString()
            }
        }
        intent.putExtra("success", success)
        if(success) {
            intent.putExtra("data", response)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The context is cast to Activity, so callers must pass one; the result returns to that
     * activity under request code 102.
     */
    companion object Launcher {
        fun start(context: Context, url: String?) {
            (context as Activity).startActivityForResult(Intent(context, LinkedInWebViewActivity::class.java).also { intent ->
                intent.putExtra("publicProfileUrl", url)
            }, 102)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_linkedin)
        // Cookies are cleared before the first load so the flow starts from a signed-out login
        // page.
        clearCookies(this)
        setupWebView(loginUrl)
    }

}
