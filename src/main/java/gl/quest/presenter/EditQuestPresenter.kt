/*
 * Holds the editable state of an existing quest for a data-bound screen and drives its save and
 * publish request chains. bindQuest seeds the fields, and text watchers, the date picker, the
 * cover picker and the tag host then update them and raise isDateChanged. Submit sends an update
 * with pendingUpdate cleared, so success continues to a cover upload if a cover was picked, then
 * to publishing. onPublishConfirmed sets pendingUpdate, so the same update ends in onQuestUpdated
 * instead.
 */
package gl.quest.presenter

import android.app.DatePickerDialog
import android.content.Intent
import android.databinding.Bindable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import gl.quest.R
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.api.sockets.ErrorResponse
import gl.quest.model.ImagePickerModel
import gl.quest.model.QuestPublishResponse
import gl.quest.model.QuestResponse
import gl.quest.model.QuestUpdateResponse
import gl.quest.model.Tag
import gl.quest.onboarding.request.UpdateQuestBody
import gl.quest.util.AppUtils
import gl.quest.util.ImageUtils
import gl.quest.view.activity.BaseActivity
import gl.quest.view.activity.QuestDeleteActivity
import gl.quest.view.activity.QuestPublishedActivity
import gl.quest.view.fragment.a.HashTagsFragment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response

/**
 * Presenter for editing a quest; also acts as host for the hashtag picker, which reads and
 * replaces the tag list through selectedTags and onTagsSubmitted.
 */
class EditQuestPresenter(val activity: BaseActivity, val listener: EditQuestListener) : RequestPresenter(activity), HashTagsFragment.HashTagsHost {

    /**
     * Returns the presenter's own tags list, not a copy; onTagsSubmitted swaps in a new list.
     */
    override val selectedTags: ArrayList<Tag>
        get() = tags

    /**
     * A null intent throws. Photo mode, or a pick with no assets path, uses the uri as a file
     * path; otherwise the asset is turned into a file. The picked file wins over coverUrl when the
     * image reloads, and the next save or publish uploads it.
     */
    fun onCoverPicked(intent: Intent?) {
        isDateChanged = true
        val imagePickerModel = intent!!.getParcelableExtra<ImagePickerModel>("cover")
        val file = if (imagePickerModel.isPhotoMode)
            File(imagePickerModel.uri)
        else {
            if (imagePickerModel.assetsPath.isNullOrEmpty())
                File(imagePickerModel.uri)
            else
                AppUtils.getFileFromAssets(imagePickerModel.assetsPath!!)
        }
        coverFile = file
        loadCoverImage()
    }

    /**
     * Each endpoint returns a different type, so each branch casts the response to what its call
     * returns.
     */
    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        when (requestType) {
            ApiEndpoint.UPDATE_QUEST -> {
                quest = response as QuestUpdateResponse
                // Publish path: the updated quest is kept and the chain moves on to the cover
                // upload or straight to publishing, without notifying the listener yet.
                if (!pendingUpdate) {
                    publishOrUpdate()
                    return
                }
                // Save path: a new cover is uploaded before the update is reported; otherwise it
                // is reported at once.
                if (coverFile != null)
                    uploadCover()
                else
                    listener.onQuestUpdated(quest!!)
            }
            ApiEndpoint.UPLOAD_COVER -> {
                response as QuestUpdateResponse
                isLoading = false
                // On the save path the uploaded cover is copied into the stored quest before
                // reporting it; on the publish path the upload leads to publishing.
                if (pendingUpdate) {
                    quest?.cover = response.cover
                    listener.onQuestUpdated(quest!!)
                } else {
                    val call = QuestApiClient.instance.publishQuest(questId)
                    sendRequest(call, ApiEndpoint.PUBLISH_QUEST)
                }
            }
            ApiEndpoint.DELETE_QUEST -> {
                listener.onQuestDeleted()
                return
            }
            // The body of the raw Retrofit Response is cast to QuestPublishResponse and wrapped in
            // a QuestResponse; a null body throws.
            ApiEndpoint.PUBLISH_QUEST -> {
                isPublishing = false
                response as Response<*>
                AppUtils.logMessage("RequestType.PUBLISH_QUEST")
                QuestPublishedActivity.start(context)
                listener.onQuestPublished(QuestResponse(response.body()!! as QuestPublishResponse))
                return
            }
            else -> { }
        }
    }

    override fun onTagsSubmitted(skills: ArrayList<Tag>) {
        isDateChanged = true
        tags = skills
        listener.onTagsChanged(tags)
    }

    /**
     * Runs after a successful update on the publish path; with a picked cover, the UPLOAD_COVER
     * branch sends the publish request instead.
     */
    private fun publishOrUpdate() {
        if (coverFile != null)
            uploadCover()
        else {
            val call = QuestApiClient.instance.publishQuest(questId)
            sendRequest(call, ApiEndpoint.PUBLISH_QUEST)
        }
    }

    /**
     * Both busy flags are cleared for any failure. A failed update gets the fixed apply-date
     * message through the listener; other endpoints toast the server's message.
     */
    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        super.onRequestFailed(e, requestType, response)

        isLoading = false
        isPublishing = false

        when (requestType) {

            ApiEndpoint.UPDATE_QUEST -> listener.onError(AppUtils.getString(R.string.update_the_apply_date))
            else -> Toast.makeText(activity, response.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Set by onPublishConfirmed for the save path and cleared when submit starts the publish
     * path.
     */
    var pendingUpdate = false

    /**
     * The cover is compressed to JPEG with the argument 1024, then sent as a multipart part named
     * "cover" carrying the file name. The request goes out from the compression callback, which
     * reads coverFile again, so it must still be non-null then.
     */
    private fun uploadCover() {
        isLoading = true
        val coverPath = coverFile!!.path
        ImageUtils.compressFileToJpeg(activity, coverPath, 1024) { bytes, _ ->
            val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), bytes)
            val filePart = MultipartBody.Part.createFormData("cover", coverFile!!.name, requestBody)
            val call = QuestApiClient.instance.uploadCover(questId, filePart)
            sendRequest(call, ApiEndpoint.UPLOAD_COVER)
        }
    }

    // Bindable setters notify with the generated binding property ids
    @get:Bindable
    var coverFile: File? = null
        set(value) {
            field = value
            notifyPropertyChanged(14)
        }
    private var coverUrl: String? = null
    @get:Bindable
    var isLoading: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(46)
        }
    @get:Bindable
    var isPublishing: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(101)
        }


    /**
     * Raised by every edit path (title, description, date, tags, cover) and never reset in this
     * class.
     */
    @get:Bindable
    var isDateChanged = false
        set(value) {
            field = value
            notifyPropertyChanged(20)
        }

    /**
     * Set only by the date picker; until then updateQuest sends no date, while submit always sends
     * date.
     */
    var useDeadline = false
    private var quest: QuestUpdateResponse? = null

    val defaultText = ""
    @get:Bindable
    var title = defaultText
        set(value) {
            field = value
            notifyPropertyChanged(82)
        }
    @get:Bindable
    var dateText = defaultText
        set(value) {
            field = value
            notifyPropertyChanged(45)
        }
    @get:Bindable
    var about = defaultText
        set(value) {
            field = value
            notifyPropertyChanged(3)
        }
    var tags = arrayListOf<Tag>()
        private set
    var date = ""

    var questId: String = ""
        private set

    interface EditQuestListener {
        fun onQuestUpdated(quest: QuestUpdateResponse)
        fun onQuestPublished(quest: QuestResponse)
        fun onCoverClicked()
        fun onSkillsClicked()
        fun onHashTagsConfirmed()
        fun onTagsChanged(tags: ArrayList<Tag>)
        fun onError(message: String)
        fun onQuestDeleted()
    }

    /**
     * The stored date is parsed and shown as "Apply before" in MMM. dd, yyyy form, and the raw
     * string is kept for requests. The cover loads from coverFile if one is already picked, else
     * from coverUrl. isDateChanged is not raised here.
     */
    fun bindQuest(questId: String, title: String, about: String, date: String, tags: ArrayList<Tag>, coverUrl: String?) {
        this.title = title
        this.about = about
        this.dateText = "Apply before " + SimpleDateFormat("MMM. dd, yyyy").format(AppUtils.parseDate(date))
        this.date = date
        this.tags = tags
        this.questId = questId
        this.coverUrl = coverUrl
        listener.onTagsChanged(this.tags)
        loadCoverImage()
    }

    /**
     * Source order: picked file, remote URL, bundled default. The ImageView is looked up in the
     * activity on each call, so the layout must contain it.
     */
    private fun loadCoverImage() {
        (when {
            coverFile != null -> Glide.with(activity).load(coverFile)
            coverUrl != null -> Glide.with(activity).load(coverUrl)
            else -> Glide.with(activity).load(R.drawable.default_quest_bg)
        }).centerCrop().into(activity.findViewById<ImageView>(R.id.publishQuestQuestBackImageView))

    }

    /**
     * The callback's zero-based month matches Calendar.MONTH, and clear() zeroes the time fields,
     * so the ISO date falls at local midnight. The minimum is now plus 3600 × 1000 × 24 =
     * 86,400,000 ms, so only days from tomorrow on can be picked. The label here uses dd MMM. yyyy
     * form.
     */
    private fun showDatePicker() {

        val datePickerDialog = DatePickerDialog(activity, R.style.DialogTheme, { _, year, month, day ->
            val calendar = Calendar.getInstance()
            calendar.clear()
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.DAY_OF_MONTH, day)
            date = AppUtils.formatIsoDate(calendar.time)
            dateText = "Apply before " + SimpleDateFormat("dd MMM. yyyy").format(calendar.time)
            AppUtils.logMessage(dateText)
            isDateChanged = true
            useDeadline = true
        }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
        datePickerDialog.datePicker.minDate = System.currentTimeMillis() + (3600 * 1000 * 24)
        datePickerDialog.show()

    }

    /**
     * The title is reassigned on each change, but the flag is raised only when the text differs.
     */
    fun createTitleWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                if (title != editable.toString())
                    isDateChanged = true
                title = editable.toString()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
    }

    fun createAboutWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                if (about != editable.toString()) {
                    isDateChanged = true
                    about = editable.toString()
                    // At 500 characters or more only a toast is shown; the text is still stored.
                    if (editable.toString().length >= 500) {
                        Toast.makeText(context, AppUtils.getString(R.string.please_shorten_your_text_should_be_shown), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
    }

    fun createCoverClickListener(): View.OnClickListener {
        return View.OnClickListener {
            listener.onCoverClicked()
        }
    }

    /**
     * Save path: with pendingUpdate set, a successful update ends in onQuestUpdated, after any
     * cover upload, instead of publishing.
     */
    fun onPublishConfirmed() {
        pendingUpdate = true
        updateQuest()
    }

    fun createDateClickListener(): View.OnClickListener {
        return View.OnClickListener {
            showDatePicker()
        }
    }

    fun createSkillsClickListener(): View.OnClickListener {
        return View.OnClickListener {
            listener.onSkillsClicked()
        }
    }

    /**
     * Title, then description, then tags are checked, and the first empty one is toasted. If all
     * pass, the publish path starts and the update always carries date, even if no deadline was
     * picked.
     */
    fun createSubmitClickListener(): View.OnClickListener {
        return View.OnClickListener {
            when {
                title.trim().isEmpty() -> Toast.makeText(activity, AppUtils.getString(R.string.title_empty), Toast.LENGTH_SHORT).show()
                about.trim().isEmpty() -> Toast.makeText(activity, AppUtils.getString(R.string.desc_empty), Toast.LENGTH_SHORT).show()
                tags.isEmpty() -> Toast.makeText(activity, AppUtils.getString(R.string.skills_empty), Toast.LENGTH_SHORT).show()
                else -> {
                    isPublishing = true
                    pendingUpdate = false
                    // Newlines in the title become spaces, so "a\nb" is sent as "a b"; the
                    // description is sent unchanged.
                    sendRequest(QuestApiClient.instance.updateQuest(questId, UpdateQuestBody(title.replace("\n", " "), about, date, tags)), ApiEndpoint.UPDATE_QUEST)
                }
            }
        }
    }

    fun updateQuest() {
        // Same update as submit, except the date is sent only when useDeadline is set, otherwise
        // null.
        sendRequest(QuestApiClient.instance.updateQuest(questId, UpdateQuestBody(title.replace("\n", " "), about, if (useDeadline) date else null, tags)), ApiEndpoint.UPDATE_QUEST)
    }

    fun createDeleteClickListener(): View.OnClickListener {
        return View.OnClickListener {
            // Only opens the delete screen; no request is sent from here.
            QuestDeleteActivity.start(context, questId)
        }
    }

    override fun onBackRequested() {
        // Back from the hashtag picker counts as confirming the tags.
        listener.onHashTagsConfirmed()
    }

}
