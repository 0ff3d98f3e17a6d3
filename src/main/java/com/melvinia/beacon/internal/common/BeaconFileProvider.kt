/*
 * Subclasses FileProvider so files can be shared by content URI under an authority ending in
 * authoritySuffix.
 */
package com.melvinia.beacon.internal.common

import android.support.v4.content.FileProvider

internal class BeaconFileProvider : FileProvider() {
    companion object {
        val authoritySuffix: String
            get(){
                return ".hs.beacon.attachmentsProvider"
            }
    }

}
