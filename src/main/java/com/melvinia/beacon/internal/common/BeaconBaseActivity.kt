/*
 * Base activity for beacon screens: it finds the toolbar and root view, colors the toolbar and
 * status bar from BeaconComponent, and closes a stack of these screens together. Subclasses call
 * setupToolbarOnly or setupWithHomeNavigation once their layout is set; both run initToolbar,
 * which installs the action bar, applies colors and then calls setupContent. Closing works as a
 * chain: finishWithResult ends with RESULT_CLOSE, and onActivityResult in the activity below
 * repeats it.
 */
package com.melvinia.beacon.internal.common

import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.View
import com.melvinia.beacon.internal.extensions.tint
import com.melvinia.beacon.internal.extensions.tintItems
import com.melvinia.beacon.ui.R

internal abstract class BeaconBaseActivity : AppCompatActivity() {

    /**
     * Resolved on first read and then cached, so it must first be read after the layout holding
     * R.id.toolbar is set.
     */
    private val toolbarLazy: Toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    private val rootLazy: View by lazy { findViewById<View>(R.id.beacon_root) }
    /**
     * Colors and the resolver come from BeaconComponent once per activity instance, and later
     * reads reuse the cached value.
     */
    private val primaryTextColorLazy: Int by lazy {
        BeaconComponent.getValue(this).colors.textColor
    }
    private val primaryColorLazy: Int by lazy {
        BeaconComponent.getValue(this).colors.primaryColor
    }
    private val primaryColorDarkLazy: Int by lazy {
        BeaconComponent.getValue(this).colors.primaryColorDark
    }
    private val stringResolverLazy: BeaconStringResolver by lazy {
        BeaconComponent.getValue(this).stringResolver
    }

    abstract fun setupContent()

    val toolbar: Toolbar
        get() = toolbarLazy

    val root: View
        get() = rootLazy

    val primaryTextColor: Int
        get() = primaryTextColorLazy

    val primaryColor: Int
        get() = primaryColorLazy

    val primaryColorDark: Int
        get() = primaryColorDarkLazy

    val stringResolver: BeaconStringResolver
        get() = stringResolverLazy

    fun finishWithResult() {
        setResult(RESULT_CLOSE)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The requestCode is ignored: any child that finishes with RESULT_CLOSE makes this
        // activity finish the same way, passing the close back through every screen below it.
        if (resultCode == RESULT_CLOSE) {
            setResult(RESULT_CLOSE)
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // A null menu skips tintItems; otherwise its items get the toolbar text color used for the
        // title.
        menu?.tintItems(primaryTextColor)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The action bar is installed before setupContent runs, so subclass setup can already use
     * supportActionBar.
     */
    private fun initToolbar() {
        setSupportActionBar(toolbar)

        applyColors()

        setupContent()
    }

    private fun applyColors() {
        toolbar.setTitleTextColor(primaryTextColor)
        toolbar.setBackgroundColor(primaryColor)

        window.statusBarColor = primaryColorDark
    }

    /**
     * Tints the back icon and uses it as the navigation and home-as-up icon
     */
    private fun applyNavigationIcon() {
        // If the drawable cannot be loaded, neither icon is changed.
        AppCompatResources.getDrawable(this, R.drawable.hs_beacon_ic_back)?.let { drawable ->
            drawable.tint(primaryTextColor)
            toolbar.navigationIcon = drawable
            supportActionBar?.setHomeAsUpIndicator(drawable)
        }
    }

    /**
     * Sets up the toolbar without enabling home navigation
     */
    fun setupToolbarOnly() {
        initToolbar()
    }

    /**
     * Sets up the toolbar and enables home navigation with proper styling.
     */
    fun setupWithHomeNavigation() {
        initToolbar()
        applyNavigationIcon()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Enables home navigation with proper styling
     */
    fun setupHomeNavigation() {
        // Unlike setupWithHomeNavigation, this skips applyColors and setupContent.
        setSupportActionBar(toolbar)
        applyNavigationIcon()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Disables home navigation and hides back button
     */
    fun hideHomeNavigation() {
        // Does nothing if no support action bar has been set.
        supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(false)
            actionBar.setHomeButtonEnabled(false)
        }
    }

    companion object {
        val requestAttachment = 1003
        val requestPickImage = 1004
        val requestCamera = 1005
        val requestConfirm = 1009
        val requestDocument = 1010
        val requestFile = 2002
        val requestChooser = 1011
        val requestArticle = 1012
        val requestConversations = 1013
        val requestSendMessage = 1014

        /**
         * The article screen closes with this result when its article could not be shown.
         */
        val resultArticleSent = 1015

        private val RESULT_CANCEL = 1002
        /**
         * 2001 differs from the platform's RESULT_OK (-1) and RESULT_CANCELED (0), so a plain back
         * press returns RESULT_CANCELED and leaves the activity below open.
         */
        private val RESULT_CLOSE = 2001
    }

}
