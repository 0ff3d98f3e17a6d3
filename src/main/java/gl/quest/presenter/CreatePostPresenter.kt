/*
 * Drives a post-composing screen for one quest: bindable flags and the caption feed the layout, a
 * grid lets the user choose gallery or captured images, and submitting sends a multipart
 * create-post request. initAdapter has to run first, because every image step goes through the
 * adapter and is skipped or fails while it is null. A submit click reads the caption from
 * CreatePostListener, sets the loading flag and calls submitPost. The RequestPresenter success and
 * failure callbacks then clear that flag and report back through the same listener. Gallery paths
 * are read from MediaStore only when the picker is opened.
 */
package gl.quest.presenter

import android.databinding.Bindable
import android.provider.MediaStore
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.android.gms.analytics.HitBuilders
import gl.quest.App
import gl.quest.R
import gl.quest.adapter.ItemListener
import gl.quest.adapter.PostImageAdapter
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.api.sockets.ErrorResponse
import gl.quest.model.CreatePostResponse
import gl.quest.model.PostFileType
import gl.quest.model.PostImageModel
import gl.quest.onboarding.request.CreatePostBody
import gl.quest.util.AppUtils
import gl.quest.util.TagViews
import gl.quest.view.activity.BaseActivity
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * questId is fixed per instance, so every post this presenter sends goes to the same quest.
 */
class CreatePostPresenter(val rootView: View, val activity: BaseActivity, val listener: CreatePostListener, private val questId: String) : RequestPresenter(activity) {

    // Setters notify data binding with the generated property ids.
    @get:Bindable
    var isPublic: Boolean = true
        set(isPublic) {
            field = isPublic
            notifyPropertyChanged(23)
        }

    @get:Bindable
    var isImagesLoading: Boolean = false
        set(imagesLoading) {
            field = imagesLoading
            notifyPropertyChanged(67)
        }

    @get:Bindable
    var isHasImages: Boolean = false
        set(showRecycler) {
            field = showRecycler
            notifyPropertyChanged(36)
        }

    @get:Bindable
    var isPickerOpen: Boolean = false
        set(pickerOpen) {
            field = pickerOpen
            notifyPropertyChanged(97)
        }

    @get:Bindable
    var caption: String = ""
        set(caption) {
            field = caption
            notifyPropertyChanged(93)
        }

    /**
     * Holds the paths copied from the adapter selection at submit time; nothing else reads it.
     */
    private val images = ArrayList<String>()
    var adapter: PostImageAdapter? = null
        private set

    /**
     * A null list adds nothing, and the loop does nothing while the adapter is null; paths are
     * appended in list order.
     */
    private fun addImagesToAdapter(imageList: ArrayList<String>?) {
        if (imageList != null) {
            for (path in imageList) {
                adapter?.addItem(PostImageModel(path))
            }
        }
    }

    /**
     * Reports the current value first and only then inverts it, so the listener sees the value
     * from before the toggle; consecutive calls alternate true and false.
     */
    private fun notifyListener(dispatch: Boolean) {
        listener.onPublishChanged(isPublic, dispatch)
        isPublic = !isPublic
    }

    private fun resetLoading(loading: Boolean) {
        isImagesLoading = loading
    }

    /**
     * Starts empty; items arrive later through addImagesToAdapter or addImagePath.
     */
    private fun createAdapter(): PostImageAdapter {
        val data = ArrayList<PostImageModel>()
        val listener = object : ItemListener<PostImageModel> {
            override fun onItemSelected(item: PostImageModel) {
                adapter?.selectItem(item)
                // Recomputed after each selection change, so deselecting the last image turns the
                // submit path back to text only.
                isHasImages = !adapter!!.selectedImages.isEmpty()
            }
        }
        val adapter = PostImageAdapter(data, listener)

        rootView.findViewById<RecyclerView>(R.id.postImagesRecyclerView).itemAnimator = DefaultItemAnimator()
        // A span count of 2 with horizontal orientation gives two rows that scroll sideways.
        rootView.findViewById<RecyclerView>(R.id.postImagesRecyclerView).layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(R.id.postImagesRecyclerView).adapter = adapter
        return adapter
    }

    private fun submitPost() {
        val body = CreatePostBody(caption)
        // Posts the caption as the description part; when images are selected, only the first
        // selected path is uploaded, in a part named "file0" and typed image/jpeg.
        AppUtils.logMessage("CREATEPOST: " + body)
        // Builds the multipart part that uploads one image file
        val createImagePart = { index: Int, filePath: String ->
            val file = File(filePath)
            val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
            MultipartBody.Part.createFormData("file" + index, file.name, requestFile)
        }
        // Reads the adapter's current selection, which createAdapter's item listener keeps in step
        // with isHasImages.
        val selectedImages = adapter?.selectedImages
        // The images list is refilled from the current selection on each submit.
        images.clear()
        images.addAll(selectedImages!!)

        // The branch depends on isHasImages, not on the list size, so it relies on that flag
        // matching the adapter selection.
        val call = if (isHasImages) {
            val descriptionPart = body.toRequestBody()
            QuestApiClient.getInstance().createPost(questId, descriptionPart, createImagePart(0, images[0]))
        } else {
            QuestApiClient.getInstance().createPost(questId, body.toRequestBody(), null)
        }

        // The request's outcome comes back through onRequestSuccess or one of the onRequestFailed
        // overloads.
        sendRequest(call, ApiEndpoint.CREATE_POST)
    }

    /**
     * Only the DATA column is read, even though the projection also asks for the bucket name. No
     * sort order is passed, so the provider default decides the order, and the list is then
     * reversed. For example, rows p1, p2, p3 come back as p3, p2, p1.
     */
    private fun queryGalleryImages(): ArrayList<String> {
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

    /**
     * Sends one analytics event: label "text" when the response carries a message, otherwise label
     * "image" when the first returned file is an image. The listener is notified in both cases.
     */
    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        val apiResponse = response as CreatePostResponse
        if (!apiResponse.message.isNullOrEmpty()) {
            Log.i("Comment", "post text")
            App.instance!!.tracker!!.send(HitBuilders.EventBuilder().setCategory("main").setAction("comment").setLabel("text").build())
        } else if (apiResponse.files!![0].type == PostFileType.IMAGE) {
            Log.i("Comment", "post image")
            App.instance!!.tracker!!.send(HitBuilders.EventBuilder().setCategory("main").setAction("comment").setLabel("image").build())
        }
        listener.onPostSubmitted()
        resetLoading(false)
    }

    override fun onRequestFailed(error: Throwable, requestType: ApiEndpoint) {
        super.onRequestFailed(error, requestType)
        resetLoading(false)
    }

    /**
     * This overload carries a parsed server error, so its message is shown to the user as a toast.
     */
    override fun onRequestFailed(error: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        super.onRequestFailed(error, requestType, response)
        resetLoading(false)
        Toast.makeText(activity, response.message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The new image goes in at position 0 with the second constructor flag set, and the has-images
     * flag is raised at once. The scroll is posted so that it runs after the current layout pass
     * has handled the insert.
     */
    fun addImagePath(path: String) {
        adapter?.addItemFirst(PostImageModel(path, true))
        isHasImages = true
        rootView.findViewById<RecyclerView>(R.id.postImagesRecyclerView).post { rootView.findViewById<RecyclerView>(R.id.postImagesRecyclerView).smoothScrollToPosition(0) }
    }

    fun initAdapter() {
        adapter = createAdapter()
    }

    /**
     * The text is trimmed first, so a caption made only of spaces counts as empty. With no caption
     * and no images, a click does nothing.
     */
    fun submitClickListener(): View.OnClickListener {
        return View.OnClickListener { view ->
            caption = listener.getText().trim()
            if (!TextUtils.isEmpty(caption) || isHasImages) {
                TagViews.hideKeyboard(activity, view)
                resetLoading(true)
                submitPost()
            }
        }
    }

    /**
     * Goes through notifyListener, so each click reports the current public flag with dispatch
     * false and then flips it.
     */
    fun cancelClickListener(): View.OnClickListener {
        return View.OnClickListener { p -> notifyListener(false) }
    }

    /**
     * The gallery is queried only while the adapter holds no items, so repeated opens do not
     * duplicate paths. The picker is toggled only when the storage-permission check returns true.
     */
    fun galleryClickListener(): View.OnClickListener {
        return View.OnClickListener {
            if (AppUtils.checkOrRequestPermissions(activity, *arrayOf("android.permission.READ_EXTERNAL_STORAGE"))) {
                val items = adapter?.getAllItems()
                if (items != null && items.isEmpty()) {
                    addImagesToAdapter(queryGalleryImages())
                }
                isPickerOpen = !isPickerOpen
                TagViews.hideKeyboard(activity, rootView)
            }
        }
    }

    /**
     * The capture is requested only when the write-storage permission check returns true.
     */
    fun cameraClickListener(): View.OnClickListener {
        return View.OnClickListener {
            if (AppUtils.checkOrRequestPermissions(activity, *arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))) {
                listener.onCaptureRequested()
            }
        }
    }

    fun videoClickListener(): View.OnClickListener {
        return View.OnClickListener { listener.onPickRequested() }
    }

    /**
     * This listener forwards to onPostCancelled.
     */
    fun locationClickListener(): View.OnClickListener {
        return View.OnClickListener { listener.onPostCancelled() }
    }

    fun hidePicker() {
        isPickerOpen = false
    }

    /**
     * Unlike galleryClickListener, this adds the gallery paths whether or not the adapter already
     * has items.
     */
    fun openPicker() {
        addImagesToAdapter(queryGalleryImages())
        isPickerOpen = !isPickerOpen
        TagViews.hideKeyboard(activity, rootView)
    }

    /**
     * Implemented by the host screen, which supplies the caption text and receives the publish,
     * submit, capture and pick events.
     */
    interface CreatePostListener {
        fun onPublishChanged(isPublic: Boolean, dispatch: Boolean)
        fun onPostSubmitted()
        fun onPostCancelled()
        fun onPickRequested()
        fun getText(): String
        fun onCaptureRequested()
    }

}
