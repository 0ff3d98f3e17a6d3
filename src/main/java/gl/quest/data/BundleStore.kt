package gl.quest.data

import android.os.Parcelable

/**
 * Single holder for one Parcelable. Each set replaces the previous value, and null clears it.
 */
enum class BundleStore {
    INSTANCE;

    private var bundle : Parcelable? = null

    companion object {
        fun getBundle(): Parcelable? {
            return INSTANCE.bundle
        }

        fun setBundle(bundle: Parcelable?){
            INSTANCE.bundle = bundle;
        }
    }
}
