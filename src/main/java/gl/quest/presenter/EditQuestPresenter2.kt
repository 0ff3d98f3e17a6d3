/*
 * Loads one quest by id, fills the bindable edit properties from the response, and keeps copies of
 * the loaded values as baselines. Text watchers, the date picker and tag submissions then update
 * the edited values and raise `changed`. saveQuest sends the update only when something changed,
 * and uploads a picked cover only when one is set. The flags uploadPending and closeOnSaved
 * arrange for whichever of the two responses comes last to close the screen. loadQuest must run
 * first, since it sets the questId used by every later request.
 */
package gl.quest.presenter

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.android.gms.analytics.HitBuilders
import gl.quest.App
import gl.quest.BR
import gl.quest.R
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.api.sockets.ErrorResponse
import gl.quest.model.ImagePickerModel
import gl.quest.model.QuestDetails
import gl.quest.model.QuestUpdateResponse
import gl.quest.model.Tag
import gl.quest.onboarding.request.UpdateQuestBody
import gl.quest.util.AppUtils
import gl.quest.util.ImageUtils
import gl.quest.view.activity.BaseActivity
import gl.quest.view.activity.QuestDeleteActivity
import gl.quest.view.fragment.a.HashTagsFragment
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

class EditQuestPresenter2(val activity: BaseActivity, val listener: EditQuestListener) : RequestPresenter(activity), HashTagsFragment.HashTagsHost {

    val title = ""
    /**
     * Holds the description as loaded. descriptionWatcher compares against it, so it works as the
     * original value even though it has no "original" prefix.
     */
    var description = ""
    // The live list is handed to the tag picker, so the host's changes affect this presenter's
    // selection directly.
    override val selectedTags = ArrayList<Tag>()
    /**
     * This is the ISO deadline that saveQuest sends. It starts as the loaded quest's deadline and
     * is replaced whenever a date is picked.
     */
    var deadline = ""
    // needs notify Change
    var editedTitle: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.editedTitle)
        }
    var editedDescription: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.editedDescription)
        }
    var deadlineLabel: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.deadlineLabel)
        }
        get() {
            return field
        }
    var uploading: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.uploading)
        }
    /**
     * Raised while the update request is in flight. Only the update success and failure branches
     * lower it.
     */
    private var updating = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.updating)
        }
    private var coverUrl = ""
    var originalTitle = ""
    var originalDeadline = ""
    /**
     * A separate list from selectedTags, so later tag edits leave this baseline untouched.
     */
    private val originalSkills = ArrayList<Tag>()
    var questId = ""
    /**
     * A non-null value means saveQuest will upload this file and loadCoverImage will show it
     * instead of the remote URL.
     */
    private var coverFile: File? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.coverPicked)
        }
    var coverPicked = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.changed)
        }
    /**
     * Within these methods this flag only ever becomes true. Restoring a field to its loaded value
     * does not lower it.
     */
    var changed = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.changed)
        }
    /**
     * Set when a cover upload starts and cleared by its success. If the update succeeds while this
     * is still raised, the update leaves closing to the upload.
     */
    private var uploadPending = false
    /**
     * Set when an update is sent and cleared by its success. Example with both requests: if the
     * update returns first it clears this flag and does not close, so the upload response closes.
     * If the upload returns first it sees this flag still true and waits, and the update then
     * closes.
     */
    private  var closeOnSaved = false
    var creatorName = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.creatorName)
        }
    private var creatorImage = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.creatorImage)
        }
    private var displayCoverUrl = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.displayCoverUrl)
        }

    /**
     * Builds the dialog on today's date. Only a chosen date writes deadline and deadlineLabel.
     */
    @SuppressLint("SimpleDateFormat")
    private fun showDatePicker() {

        val datePickerDialog = DatePickerDialog(activity, R.style.DialogTheme, DatePickerDialog.OnDateSetListener { view, mYear, mMonth, mDay ->
            // formatted ISO date to send it to back
            val c = Calendar.getInstance()
            // Clearing zeroes the time fields, so the due date is midnight in the default time
            // zone.
            c.clear()
            // DatePicker months are zero-based, like Calendar.MONTH, so the value is passed
            // through unchanged.
            c.set(Calendar.MONTH, mMonth)
            c.set(Calendar.YEAR, mYear)
            c.set(Calendar.DAY_OF_MONTH, mDay)
            val dueDate = c.time
            deadline = AppUtils.formatIsoDate(dueDate)

            // set label with pretty format
            val label = SimpleDateFormat("dd MMM. yyyy")
            // The pattern gives a two-digit day, a short month name with a trailing dot, and a
            // four-digit year.
            val dueDatePretty = label.format(dueDate)
            deadlineLabel = "Apply before $dueDatePretty"
            if (originalDeadline != deadlineLabel) changed = true
            AppUtils.logMessage(deadlineLabel)
        }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH))

        // Adds 86,400,000 ms, so the earliest date the user can pick is one day after now.
        datePickerDialog.datePicker.minDate = System.currentTimeMillis() + (1000 * 60 * 60 * 24)

        datePickerDialog.show()
    }

    /**
     * Handles all three request types: the loaded quest fills the form, and the update and upload
     * responses each decide whether to close the screen.
     */
    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)

        when (requestType) {
            ApiEndpoint.GET_QUEST -> {
                // The view values are set before the baselines, but the baselines come from the
                // same response, so a freshly loaded form does not count as changed.
                response as QuestDetails

                // set view properties
                editedTitle = response.title
                editedDescription = response.description
                // addAll appends to the list, so the tags are added to whatever the list already
                // holds.
                selectedTags.addAll(response.tags)
                deadline = response.deadline
                displayCoverUrl = AppUtils.pickStringByDensity(response.cover, response.cover2x)
                deadlineLabel = context.getString(R.string.open_until, AppUtils.formatLongDate(response.deadline))
                // Requires a creator with a short name; a null creator or name throws here.
                creatorName = response.createdBy?.shortName!!
                creatorImage = AppUtils.pickStringByDensity(response.createdBy?.profileImageUrl, response.createdBy?.profileImageUrl2x)

                // Must follow the displayCoverUrl assignment, because loadCoverImage reads that
                // URL when no local file is picked.
                loadCoverImage()
                listener.onTagsChanged(selectedTags)

                // store original values
                originalTitle = response.title
                description = response.description
                coverUrl = AppUtils.pickStringByDensity(response.cover, response.cover2x)
                originalDeadline = response.deadline
                // Copies the elements into the separate baseline list that onTagsSubmitted
                // compares against.
                originalSkills.addAll(response.tags)
            }
            ApiEndpoint.UPDATE_QUEST -> {
                response as QuestUpdateResponse
                Log.i("Update Quest","update quest ")
                val t = App.instance!!.tracker
                // Build and send an Event.
                t.send(HitBuilders.EventBuilder()
                        .setCategory("quest")
                        .setAction("edit")
                        .setLabel(if (originalTitle != editedTitle) "title" else null)
                        .setLabel(if (description != editedDescription) "description" else null)
                        .setLabel(if (originalSkills.size != selectedTags.size) "skills" else null)
                        .setLabel(if (originalDeadline != deadlineLabel) "kickoffDate" else null)
                        .build())
                // Clearing closeOnSaved tells a pending cover upload that it is now the last
                // response and should close the screen.
                updating = false
                closeOnSaved = false
                // With no cover upload started, this response is the last one, so it sets
                // RESULT_OK and closes.
                if (!uploadPending) {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
            }
            ApiEndpoint.UPLOAD_COVER -> {
                uploading = false
                uploadPending = false
                // If an update is still outstanding, closing is left to its success branch.
                if (!closeOnSaved) {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
                // Resets the picked cover so that a later save does not upload it again.
                coverPicked = false
                coverFile = null
            }
            else -> { }
        }
    }

    /**
     * Every failure shows the server message. Each branch then lowers only its own progress flag.
     */
    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        super.onRequestFailed(e, requestType)

        Toast.makeText(activity, response.message, Toast.LENGTH_SHORT).show()
        when (requestType) {
            ApiEndpoint.UPDATE_QUEST -> {
                updating = false
                // Only an update failure is reported to the listener, and it always uses the
                // apply-date message.
                listener.onError(AppUtils.getString(R.string.update_the_apply_date))
            }
            ApiEndpoint.UPLOAD_COVER -> {
                uploading = false
            }
            else -> { }
        }
    }

    /**
     * Validates the tags, then independently starts the update and/or the cover upload. If nothing
     * changed and no cover was picked, nothing is sent.
     */
    fun saveQuest() {
        // An empty tag selection blocks both requests, including the cover upload.
        if (selectedTags.isEmpty()) {
            Toast.makeText(activity, AppUtils.getString(R.string.edit_quest_no_tags_selected), Toast.LENGTH_LONG).show()
            return
        }

        // The body carries the edited title, the edited description, the ISO deadline and the live
        // tag list.
        if (changed) {
            val questApiClient = QuestApiClient.getInstance()
            sendRequest(questApiClient.updateQuest(questId, UpdateQuestBody(editedTitle,
                    editedDescription, deadline,
                    selectedTags)), ApiEndpoint.UPDATE_QUEST)
            updating = true
            // Set only after the update is sent; the update success branch clears it again.
            closeOnSaved = true
        }
            coverFile?.let { file ->
                val uriFile = Uri.fromFile(file)
                // Compression is asynchronous. uploadPending is raised before it starts, so a quick
                // update response leaves finishing to the UPLOAD_COVER branch.
                uploadPending = true
                // The callback ignores both of its arguments and uploads the original `file` as a
                // JPEG part named "cover".
                ImageUtils.compressFileToJpeg(activity, uriFile.path, 1024) { _, _ ->
                    val coverPart = MultipartBody.Part.createFormData("cover",
                            file.name,
                            RequestBody.create(MediaType.parse("image/jpeg"),
                                    file))
                    // Raised inside the callback, so uploading becomes true only after compression
                    // finishes.
                    uploading = true
                    sendRequest(QuestApiClient.getInstance().uploadCover(questId, coverPart), ApiEndpoint.UPLOAD_COVER)
                }

            }

    }

    /**
     * Stores the id first, because saveQuest, the upload and deleteQuest all read questId.
     */
    fun loadQuest(questId: String) {
        this.questId = questId
        sendRequest(QuestApiClient.getInstance().getQuest(questId), ApiEndpoint.GET_QUEST)
    }

    /**
     * Hands the current questId to the delete screen; before loadQuest runs, that id is empty.
     */
    fun deleteQuest(){
            QuestDeleteActivity.start(activity, questId)
    }

    /**
     * Each property read builds a new listener instance.
     */
    val imagePickerClickListener: View.OnClickListener
        get() = View.OnClickListener {
            // When the check returns false, nothing opens on this tap, so the user has to tap
            // again once access is granted.
            if (AppUtils.checkOrRequestPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                listener.openImagePicker()
            }
        }

    val dateClickListener: View.OnClickListener
        get() = View.OnClickListener {
            showDatePicker()
        }

    val tagsClickListener: View.OnClickListener
        get() = View.OnClickListener {
            listener.openTagPicker()
        }

    val saveClickListener: View.OnClickListener
        get() = View.OnClickListener {
            saveQuest()
        }

    /**
     * A null intent throws. The file comes from the picked uri in photo mode or when there is no
     * assets path; otherwise it is taken from the assets path.
     */
    fun onCoverPicked(data: Intent?) {
        val model = data!!.getParcelableExtra<ImagePickerModel>("cover")
        val file: File = when {
            model.isPhotoMode -> File(model.uri)
            model.assetsPath.isNullOrEmpty() -> File(model.uri)
            else -> AppUtils.getFileFromAssets(model.assetsPath!!)
        }

        // Set before loadCoverImage so the preview shows the local file straight away.
        coverFile = file
        coverPicked = true
        loadCoverImage()
    }

    /**
     * Only afterTextChanged does any work. The other two callbacks are empty.
     */
    val titleWatcher: TextWatcher
        get() = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // The limit of 80 is inclusive. Typing an 81st character keeps the last accepted
                // text in editedTitle and shows a toast instead.
                if (editable.toString().length <= 80) {
                    editedTitle = editable.toString()
                    // Compared against originalTitle, so an edit that still matches the loaded
                    // title does not raise changed.
                    if (originalTitle != editedTitle) changed = true
                } else
                    Toast.makeText(activity, "Title too long", Toast.LENGTH_SHORT).show()

            }
        }

    val descriptionWatcher: TextWatcher
        get() = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // Same rule as the title, with a limit of 500: longer text is not stored, and the
                // previous value stays.
                if (editable.toString().length <= 500) {
                    editedDescription = editable.toString()
                    if (description != editedDescription) changed = true
                } else
                    Toast.makeText(activity, "Description too long", Toast.LENGTH_SHORT).show()

            }
        }

    /**
     * A picked local file takes priority. Only the remote URL gets the default placeholder.
     */
    private fun loadCoverImage() {
        // get local image compared to remote to show it inmediatelly
        val request = coverFile?.let {
            Glide.with(activity).load(it)
                    .centerCrop()
        } ?: Glide.with(activity).load(displayCoverUrl)
                .centerCrop()
                .placeholder(R.drawable.default_quest_bg)

        // Requires the activity's layout to contain this image view.
        request.into(activity.findViewById<ImageView>(R.id.editQuestQuestBackImageView))
    }

    /**
     * Called by the tag picker host. It replaces the selection and notifies the listener before
     * the comparison.
     */
    override fun onTagsSubmitted(skills: ArrayList<Tag>) {
        // clear plus addAll keeps the same list instance, so the reference shared with the picker
        // stays valid.
        selectedTags.clear()
        selectedTags.addAll(skills)
        listener.onTagsChanged(selectedTags)
        listener.onTagsUpdated()
        // ArrayList equality compares element by element in order, so the same tags in a different
        // order still count as a change.
        if (originalSkills != selectedTags)
            changed = true
    }

    /**
     * Going back only refreshes the listener. The selection is left as it is.
     */
    override fun onBackRequested() {
        listener.onTagsUpdated()
    }

    /**
     * The host activity implements these callbacks for picking an image, picking tags and
     * reporting errors.
     */
    interface EditQuestListener{
        fun openImagePicker()
        fun onTagsChanged(tags: ArrayList<Tag>)
        fun onError(string: String)
        fun onTagsUpdated()
        fun openTagPicker()
    }

}
