/*
 * Holds one Parcelable in a process-wide enum singleton; each put replaces the previous value, and
 * get returns null until something is put.
 */
package gl.quest.data

import android.os.Parcelable

enum class BundleStore {
    INSTANCE;

    private var bundle : Parcelable? = null

    companion object {
        fun getParcel(): Parcelable? {
            return INSTANCE.bundle
        }

        fun putParcel(bundle: Parcelable?){
            INSTANCE.bundle = bundle;
        }
    }
}
