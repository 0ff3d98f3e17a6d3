/*
 * Holds an attachment uri together with its source DocumentFileCompat.
 */
package com.melvinia.beacon.internal.extensions

import android.net.Uri
import com.melvinia.beacon.internal.documentfile.DocumentFileCompat

internal data class HandledAttachment(val originalUri: Uri, val docFile: DocumentFileCompat)
