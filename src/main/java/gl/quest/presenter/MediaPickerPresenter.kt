/*
 * Builds the picker list from gallery paths, bundled asset names and one camera entry, hands the
 * new adapter to the listener, and tracks selections according to the mode. loadMedia sets the
 * mode and has to run before getClickListener's listener is used, or the default mode 1 applies.
 * In mode 1 a tap on the camera entry asks for the camera, and any other tap swaps the single
 * selection. In mode 2 taps gather items into selectedItems. The confirm click then passes on the
 * single selection or the collected list.
 */
package gl.quest.presenter

import android.provider.MediaStore
import android.view.View
import gl.quest.adapter.ImagePickerAdapter
import gl.quest.adapter.ItemListener
import gl.quest.model.ImagePickerModel
import gl.quest.util.AppUtils
import gl.quest.util.TagViews
import gl.quest.view.activity.BaseActivity

class MediaPickerPresenter(private val activity: BaseActivity, val pickerListener: MediaPickerListener) : RequestPresenter(activity) {

    /**
     * Holds the mode 1 choice; it stays null until a non-camera item is tapped.
     */
    var selectedItem: ImagePickerModel? = null
    // 1: single cover selection, 2: multiple selection
    var mode = 1
        private set
    /**
     * Only mode 2 adds to this list, and nothing here removes from it.
     */
    val selectedItems: ArrayList<ImagePickerModel>

    init {
        this.selectedItems = ArrayList()
    }

    /**
     * Reads only the DATA column and reverses the provider's default order, so the last row
     * returned is listed first.
     */
    private fun queryImages(): ArrayList<String> {
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val imagePaths = ArrayList<String>()
        val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
        val cursor = activity.contentResolver.query(uri, projection, null, null, null)
        val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        while (cursor.moveToNext()) {
            imagePaths.add(cursor.getString(dataColumn))
        }
        cursor.close()
        imagePaths.reverse()
        return imagePaths
    }

    fun loadMedia(adapterMode: Int) {
        this.mode = adapterMode
        val imageList = queryImages()
        val data = ArrayList<ImagePickerModel>()
        for (path in imageList) {
            data.add(ImagePickerModel(path, false))
        }
        // Each asset is inserted at index 0, and then the camera entry goes in front of them. For
        // example, assets [a, b] and paths [p1] give [camera, b, a, p1]. Asset entries have an
        // empty path and carry the name in the third argument.
        for (url in AppUtils.getImageAssetNames()) {
            data.add(0, ImagePickerModel("", false, url))
        }
        data.add(0, ImagePickerModel("", false, photoMode = true))

        val adapterListener = object : ItemListener<ImagePickerModel> {
            override fun onItemSelected(item: ImagePickerModel) {
                // The mode passed to this call is captured, so later calls with another mode do
                // not change this adapter's behaviour; values other than 1 and 2 ignore taps.
                when (adapterMode) {
                    1 -> {
                        if (item.isPhotoMode) {
                            pickerListener.onCameraRequested()
                        } else {
                            // The listener gets the previous selection, which is null on the first
                            // pick, along with the new one before the field is updated.
                            pickerListener.onItemSwapped(selectedItem, item)
                            selectedItem = item
                        }
                    }
                    2 -> {
                        pickerListener.onItemSelected(item)
                        // Tapping an already selected item again does not add it a second time.
                        if (!selectedItems.contains(item)) {
                            selectedItems.add(item)
                        }
                    }
                }
            }
        }
        val adapter = ImagePickerAdapter(data, adapterListener)
        pickerListener.onAdapterReady(adapter)
    }

    /**
     * Both modes show the same snackbar when nothing is selected. In mode 1 the current selection
     * is passed to onItemRemoved, and in mode 2 the whole list goes to onItemsLoaded.
     */
    fun getClickListener(): View.OnClickListener {
        return View.OnClickListener { view ->
            when (mode) {
                1 -> {
                    if (selectedItem == null) {
                        TagViews.showSnackbar(view, "Cover is not selected!")
                    } else {
                        pickerListener.onItemRemoved(selectedItem!!)
                    }
                }
                2 -> {
                    if (selectedItems.isEmpty()) {
                        TagViews.showSnackbar(view, "Cover is not selected!")
                    } else {
                        pickerListener.onItemsLoaded(selectedItems)
                    }
                }
            }
        }
    }

    interface MediaPickerListener {
        fun onItemsLoaded(items: ArrayList<ImagePickerModel>)
        fun onAdapterReady(adapter: ImagePickerAdapter)
        fun onItemSelected(imagePickerModel: ImagePickerModel)
        fun onItemSwapped(oldItem: ImagePickerModel?, newItem: ImagePickerModel)
        fun onItemRemoved(imagePickerModel: ImagePickerModel)
        fun onCameraRequested()
    }
}
