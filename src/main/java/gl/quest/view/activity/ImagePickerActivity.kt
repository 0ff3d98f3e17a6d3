/*
 * Lets the user pick media from a grid or take a new camera photo, then returns the choice to the
 * caller under the "cover" extra and finishes. MediaPickerPresenter loads items for the requested
 * mode and calls back through MediaPickerListener. onAdapterReady installs the grid adapter, which
 * the selection and swap callbacks then cast and update. A camera capture is written to a
 * MediaStore Uri held in pendingPhotoUri. That Uri survives recreation through the saved state and
 * is read back when the camera result arrives.
 */
package gl.quest.view.activity

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import gl.quest.R
import gl.quest.adapter.ImagePickerAdapter
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.ToolbarBinding
import gl.quest.model.ImagePickerModel
import gl.quest.presenter.MediaPickerPresenter
import gl.quest.util.AppUtils
import kotlinx.android.synthetic.main.activity_image_picker.*

class ImagePickerActivity : BaseActivity(), MediaPickerPresenter.MediaPickerListener {

    // Request code for the camera intent, checked in onActivityResult to tell its result apart
    // from any other.
    private val requestCode = 1
    // MediaStore Uri created for the photo in progress; it stays null until onCameraRequested
    // inserts a row.
    private var pendingPhotoUri: Uri? = null

    companion object {
        /**
         * The code argument becomes the "mode" extra, not the request code, so the caller always
         * gets its result under request code 1000.
         */
        fun start(context: Activity, code: Int) {
            val intent = Intent(context, ImagePickerActivity::class.java)
            intent.putExtra("mode", code)
            context.startActivityForResult(intent, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Uri is restored before the presenter is built, so a camera result delivered after
        // recreation still finds it.
        pendingPhotoUri = savedInstanceState?.getParcelable<Uri>("pending_photo_uri")

        val binding: ToolbarBinding = DataBindingUtil.setContentView(this, R.layout.activity_image_picker, BaseBindingAdapter())
        val media = MediaPickerPresenter(this, this)
        binding.setModel(media)
        // Without a "mode" extra the presenter loads mode 1.
        media.loadMedia(intent.getIntExtra("mode", 1))
        setupToolbar()
        setupStatusBar()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("pending_photo_uri", pendingPhotoUri)
    }

    fun setupToolbar() {
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onSupportNavigateUp() }
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    override fun onAdapterReady(adapter: ImagePickerAdapter) {
        // Two columns, scrolling vertically.
        pickerRecyclerView.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        pickerRecyclerView.itemAnimator = DefaultItemAnimator()
        pickerRecyclerView.adapter = adapter
    }

    // Relies on onAdapterReady having installed an ImagePickerAdapter first; otherwise the cast
    // throws.
    override fun onItemSelected(item: ImagePickerModel) {
        (pickerRecyclerView.adapter as ImagePickerAdapter).setSelectedItem(item)
    }

    // Same precondition as onItemSelected: the grid adapter must already be set.
    override fun onItemSwapped(oldItem: ImagePickerModel?, newItem: ImagePickerModel) {
        (pickerRecyclerView.adapter as ImagePickerAdapter).replaceSelectedItem(oldItem, newItem)
    }

    override fun onCameraRequested() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            val values = ContentValues()
            // A launch at 1234567 ms gives a title ending in "_1234.jpg", since the time is cut to
            // whole seconds.
            values.put(MediaStore.Images.Media.TITLE,
                    AppUtils.getString(R.string.app_name) + "_" + System.currentTimeMillis() / 1000 + ".jpg")
            // The camera app writes the full-size image to this row through EXTRA_OUTPUT, so the
            // result intent need not carry image data.
            pendingPhotoUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, pendingPhotoUri)
            startActivityForResult(takePictureIntent, requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled capture matches neither condition, so the picker stays open and nothing is
        // returned.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            // pendingPhotoUri is kept across recreation through the saved instance state.
            val imagePickerModel = ImagePickerModel(uri = AppUtils.getFilePathFromUri(this, pendingPhotoUri!!), photoMode = true)
            val intent = Intent()
            intent.putExtra("cover", imagePickerModel)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    // Sends back a single item under "cover", unlike onItemsLoaded, which sends a
    // list of strings under the same key.
    override fun onItemRemoved(item: ImagePickerModel) {
        val intent = Intent()
        intent.putExtra("cover", item)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // Each item is reduced to its uri, which may be null, and all of them are returned together in
    // one list.
    override fun onItemsLoaded(selectedItems: ArrayList<ImagePickerModel>) {
        val arrayList = ArrayList<String?>()
        for (item in selectedItems) {
            arrayList.add(item.uri)
        }
        val intent = Intent()
        intent.putExtra("cover", arrayList)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

}
