/*
 * Activity helpers for finishing with a result, reading a string extra, getting a view model,
 * navigating up, and launching the document picker or a viewer for a file. getViewModel asks the
 * component for this activity for a factory for the screen type and lets ViewModelProviders create
 * or reuse the instance. openFileSelector starts a picker whose result comes back under
 * requestDocument. openFileFromUri turns a local path into a content uri from the app's file
 * provider and lets the user choose an app to read it.
 */
package com.melvinia.beacon.internal.extensions

import android.app.Activity
import android.app.TaskStackBuilder
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.Uri
import android.support.v4.app.NavUtils
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.webkit.MimeTypeMap
import com.melvinia.beacon.internal.common.BeaconBaseActivity
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.common.BeaconFileProvider
import com.melvinia.beacon.internal.domain.ViewModelFactory
import com.melvinia.beacon.internal.store.BeaconViewModel
import java.io.File

internal fun Activity.finishWithResult(resultCode: Int) {
    // The result is set before finish so the calling activity receives it.
    setResult(resultCode)
    finish()
}

internal fun Activity.getIntentStringExtra(key: String): String = intent.getStringExtra(key)

private inline fun <reified T : BeaconViewModel> AppCompatActivity.getViewModel(screenType: ViewModelFactory.ScreenType): T {
    val factory = BeaconComponent.getValue(this).viewModelFactory(screenType)
    // The provider returns the instance already stored for this activity and class, and uses the
    // factory only when none exists yet.
    return ViewModelProviders.of(this, factory)[T::class.java]
}

internal fun Activity.handleUpFromSecondary() {
    // Throws when the manifest declares no parent for this activity.
    val upIntent: Intent = NavUtils.getParentActivityIntent(this) ?: throw IllegalStateException("No Parent Activity Intent")
    // When the parent belongs to another task, the back stack is rebuilt from the parent chain,
    // because there is no existing task to return to.
    if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
        TaskStackBuilder.create(this)
                .addNextIntentWithParentStack(upIntent)
                .startActivities()
    } else {
        // CLEAR_TOP reuses the existing parent and pops everything above it; finish then removes
        // this activity.
        startActivity(upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }
}

internal fun Activity.openFileSelector() {
    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
        // Only one document can be picked.
        putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        addCategory(Intent.CATEGORY_OPENABLE)
        type = "*/*"
    }
    startActivityForResult(intent, BeaconBaseActivity.requestDocument)
}

internal fun Activity.openFileFromUri(uri: Uri) {
    // The uri's path is read as a local file path, so a file-scheme uri is expected here.
    val file = File(uri.path)
    // The authority is the package name plus the suffix, and it must match the provider declared
    // for the app.
    val uriFromContext = FileProvider.getUriForFile(this, applicationContext.packageName + BeaconFileProvider.authoritySuffix, file)
    // For example, a uri ending in "report.pdf" gives "pdf" and then "application/pdf"; an unknown
    // extension gives a null mime.
    val extension = MimeTypeMap.getFileExtensionFromUrl(uriFromContext.toString())
    val mime = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(extension)
    val newIntent = Intent(Intent.ACTION_VIEW).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // A null or empty mime falls back to the wildcard type.
        val type = if (mime?.isNotEmpty() == true) mime else "*/*"
        setDataAndType(uriFromContext, type)
    }
    startActivity(Intent.createChooser(newIntent, "Select an application to open the file"))
}
