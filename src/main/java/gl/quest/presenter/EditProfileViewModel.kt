/*
 * Backs the profile editing screen. bindProfile keeps the user's current values as originals and
 * also loads them into observable fields for data binding. The TextWatchers copy each edit into
 * those fields and raise a per-field flag when the text differs from the original. save turns the
 * raised flags into one update request, and onRequestSuccess chains an avatar upload after it when
 * an image was picked, so a full save runs update profile, upload avatar, then
 * listener.onProfileSaved. The skills list is shared state: the hashtag fragment reads it, and tag
 * submissions and LinkedIn imports replace it.
 */
package gl.quest.presenter

import android.Manifest
import android.content.Intent
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.graphics.BitmapFactory
import android.net.Uri
import android.support.transition.AutoTransition
import android.support.transition.TransitionManager
import android.support.v4.app.NotificationManagerCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import com.google.android.gms.analytics.HitBuilders
import gl.quest.App
import gl.quest.R
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.api.notifications.NotificationTokenManager
import gl.quest.api.sockets.ErrorResponse
import gl.quest.custom.TagView
import gl.quest.data.EventBus
import gl.quest.data.UpdateProfileImage
import gl.quest.model.HashTag
import gl.quest.model.Location
import gl.quest.model.Profile
import gl.quest.model.Tag
import gl.quest.onboarding.request.UpdateUserBody
import gl.quest.onboarding.request.ValidateEmailBody
import gl.quest.model2.ParseLIResponse
import gl.quest.prefs.AppPreferences
import gl.quest.profile.UserSession
import gl.quest.util.AppUtils
import gl.quest.util.ImageUtils
import gl.quest.view.activity.BaseActivity
import gl.quest.view.activity.LinkedInWebViewActivity
import gl.quest.view.activity.MainActivity
import gl.quest.view.activity.SplashActivity
import gl.quest.view.activity.UserLinkedinSkillsActivity
import gl.quest.view.fragment.a.HashTagsFragment
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.apmem.tools.layouts.FlowLayout
import retrofit2.HttpException
import java.io.File
import java.io.FileNotFoundException

/**
 * The host screen supplies the Listener, which receives photo, cancel, edit and skills events plus
 * the final onProfileSaved. The activity is used for permission checks, toasts, view lookups and
 * starting other screens.
 */
class EditProfileViewModel(
    val activity: BaseActivity,
    val listener: Listener
) : RequestPresenter(activity), HashTagsFragment.HashTagsHost {

    /**
     * Each read of this property builds a new listener. It calls onPhotoRequested only when
     * checkOrRequestPermissions returns true for both storage permissions; otherwise the tap does
     * nothing more here.
     */
    val pickImageClickListener: View.OnClickListener
        get() = View.OnClickListener {
            if (AppUtils.instance.checkOrRequestPermissions(
                    activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) listener.onPhotoRequested()
        }

    val linkedInClickListener: View.OnClickListener
        get() = View.OnClickListener {
            openLinkedInWebView()
        }

    /**
     * Set only by onImageSelected. Whether it is non-null after a profile update decides if an
     * avatar upload follows.
     */
    private var imageUri: Uri? = null
    /**
     * Original values stored by bindProfile. The watchers compare edited text against these
     * through the getters at the end of the class.
     */
    private var email: String? = null
    private var fullName: String? = null
    private var location: String? = null
    private var avatarUrl: String? = null
    private var phone: String? = null
    private var description: String? = null
    private var position: String? = null
    /**
     * Set to true by the watchers, onImageSelected, onTagsSubmitted and updateLinkedInSkills, and
     * cleared only through the setters at the end. save sends only the flagged fields.
     */
    private var nameChanged: Boolean = false
    private var locationChanged: Boolean = false
    private var emailChanged: Boolean = false
    private var descriptionChanged: Boolean = false
    private var isPhoneChanged: Boolean = false
    private var skillsChanged: Boolean = false
    private var imageChanged: Boolean = false
    private var positionChanged: Boolean = false
    /**
     * Nullable and read through getLoading; setLoading writes it and notifies binding.
     */
    private var isLoading: Boolean? = false

    /**
     * Shared skills list. selectedTags exposes it, onTagsSubmitted and updateLinkedInSkills
     * replace its contents, and save sends it when skillsChanged is set.
     */
    private var skills = ArrayList<Tag>()

    /**
     * The observables start as the empty string, so bound views show blank text until bindProfile
     * fills them.
     */
    private val emptyText: String = ""
    private val emailObservable = ObservableField(emptyText)
    private val fullNameObservable = ObservableField(emptyText)
    private val locationObservable = ObservableField(emptyText)
    private val avatarObservable = ObservableField(emptyText)
    private val phoneObservable = ObservableField(emptyText)
    private val descriptionObservable = ObservableField(emptyText)
    private var positionObservable = ObservableField(emptyText)

    private val loadingObservable = ObservableBoolean(false)

    fun getEmailObservable() = emailObservable
    fun getFullNameObservable() = fullNameObservable
    fun getLocationObservable() = locationObservable
    fun getAvatarObservable() = avatarObservable
    fun getPhoneObservable() = phoneObservable
    fun getDescriptionObservable() = descriptionObservable
    fun getLoading(): Boolean? = isLoading
    fun getPositionObservable() = positionObservable

    /**
     * Accepts up to 30 characters. A 31-character name shows the limit toast and leaves the
     * observable at its last accepted value, while the EditText still holds the longer text. The
     * flag is only ever set here, so changing the name and then typing the original back still
     * leaves nameChanged true.
     */
    fun getFullNameWatcher(): TextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            if (editable.toString().length <= 30) {
                getFullNameObservable().set(editable.toString())
                if (getFullNameObservable().get() != getFullName()) {
                    nameChanged = true
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.max_lenth_limit, 30), Toast.LENGTH_SHORT).show()
            }

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * Same 30-character rule as the name watcher, but the toast uses a fixed message instead of
     * the string resource.
     */
    fun getPositionWatcher(): TextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            if (editable.toString().length <= 30) {
                getPositionObservable().set(editable.toString())
                if (getPositionObservable().get() != getPosition()) {
                    positionChanged = true
                }
            } else {
                Toast.makeText(activity, "Max length is 30", Toast.LENGTH_SHORT).show()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * Phone input is capped at 18 characters; beyond that only the toast appears and the
     * observable keeps its previous value.
     */
    fun getPhoneWatcher(): TextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            if (editable.toString().length <= 18) {
                getPhoneObservable().set(editable.toString())
                if (getPhoneObservable().get() != getPhone()) {
                    isPhoneChanged = true
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.max_lenth_limit, 18), Toast.LENGTH_SHORT).show()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * Description is capped at 500 characters and follows the same set-then-compare pattern as the
     * other watchers.
     */
    fun getDescriptionWatcher(): TextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            if (editable.toString().length <= 500) {
                getDescriptionObservable().set(editable.toString())
                if (getDescriptionObservable().get() != getDescription()) {
                    descriptionChanged = true
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.max_lenth_limit, 500), Toast.LENGTH_SHORT).show()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * Location is capped at 20 characters and is compared with the location name stored by
     * bindProfile, which is "" when the bound name was empty.
     */
    fun getLocationWatcher(): TextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            if (editable.toString().length <= 20) {
                getLocationObservable().set(editable.toString())
                if (getLocationObservable().get() != getLocation()) {
                    locationChanged = true
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.max_lenth_limit, 20), Toast.LENGTH_SHORT).show()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * A back request is passed on as an edit request to the host.
     */
    override fun onBackRequested() {
        listener.onEditRequested()
    }

    /**
     * Unlike save's first check, this also counts an image-only change, so it reports true after
     * just picking a photo.
     */
    fun hasChanges(): Boolean {
        return (nameChanged || locationChanged || emailChanged || descriptionChanged
                || isPhoneChanged || skillsChanged || imageChanged || positionChanged)
    }

    /**
     * Sends one analytics event per raised flag among name, location, phone, skills and position;
     * description and image edits send no event here. In this class it runs from onRequestSuccess
     * after a profile update when no image is pending.
     */
    fun trackProfileChanges() {
        if (nameChanged) {
            Log.i("My Profile Changed", "name")
            App.getInstance()!!.tracker.send(
                HitBuilders.EventBuilder()
                    .setCategory("myProfile")
                    .setAction("edit")
                    .setLabel("name")
                    .build()
            )
        }
        if (locationChanged) {
            Log.i("My Profile Changed", "location")
            App.getInstance()!!.tracker.send(
                HitBuilders.EventBuilder()
                    .setCategory("myProfile")
                    .setAction("edit")
                    .setLabel("location")
                    .build()
            )
        }
        if (isPhoneChanged) {
            Log.i("My Profile Changed", "phone")
            App.getInstance()!!.tracker.send(
                HitBuilders.EventBuilder()
                    .setCategory("myProfile")
                    .setAction("edit")
                    .setLabel("phone")
                    .build()
            )
        }
        if (skillsChanged) {
            Log.i("My Profile Changed", "skills")
            App.getInstance()!!.tracker.send(
                HitBuilders.EventBuilder()
                    .setCategory("myProfile")
                    .setAction("edit")
                    .setLabel("skills")
                    .build()
            )
        }
        if (positionChanged) {
            Log.i("My Profile Changed", "position")
            App.getInstance()!!.tracker.send(
                HitBuilders.EventBuilder()
                    .setCategory("myProfile")
                    .setAction("edit")
                    .setLabel("position")
                    .build()
            )
        }
    }

    val cancelClickListener: View.OnClickListener
        get() = View.OnClickListener {
            listener.onCancelled()
        }

    /**
     * Sends the current email text to the reset endpoint. On success, onRequestSuccess shows the
     * check-your-email toast. The observable starts as "", so the non-null assertion holds.
     */
    fun getResetEmailClickListener(): View.OnClickListener = View.OnClickListener {
        val apiClient = QuestApiClient.getInstance()
        sendRequest(apiClient.resetEmail(ValidateEmailBody(emailObservable.get()!!)), ApiEndpoint.RESET_EMAIL)
    }

    /**
     * Removes the device token first, then clears the token and registration preferences, ends the
     * session and cancels shown notifications. Only after that does it start SplashActivity with
     * NEW_TASK and CLEAR_TASK, which discards the current back stack.
     */
    val logoutClickListener: View.OnClickListener
        get() = View.OnClickListener {
            NotificationTokenManager.getInstance().removeDeviceToken()
            val appPreferences = AppPreferences(activity)
            appPreferences.setHasToken(false)
            appPreferences.setRegistration(false)
            UserSession.logout()
            NotificationManagerCompat.from(context).cancelAll()
            val i = Intent(activity, SplashActivity::class.java)
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(i)

        }

    private fun openLinkedInWebView() {
        LinkedInWebViewActivity.start(activity, null)
    }

    /**
     * Splits the imported skills into those already present by name in skills (selected) and the
     * rest (other), then opens UserLinkedinSkillsActivity with both lists. With current tags Java
     * and Kotlin and imported Kotlin and SQL, selected is [Kotlin] and other is [SQL]. A null
     * intent does nothing, and a false success extra shows a toast.
     */
    fun handleLinkedInResult(data: Intent?) {
        val linkedInSkills = ArrayList<String>()
        val selectedSkills = ArrayList<String>()
        val otherSkills = ArrayList<String>()
        data?.let {
            if (it.getBooleanExtra("success", false)) {
                // When success is true, a "data" extra is required; a missing one throws here.
                val response = it.getParcelableExtra<ParseLIResponse>("data")!!
                response.skills?.forEach {
                    linkedInSkills.add(it)
                }
                AppUtils.instance.logMessage("All skills " + skills.toString())
                for (skill in linkedInSkills) {
                    AppUtils.instance.logMessage("li skill: $skill")
                    // Matching is exact string equality on Tag.name, so case or spacing
                    // differences put a skill in the other list.
                    if (skills.filter { it.name == skill }.isNotEmpty()) {
                        selectedSkills.add(skill)
                    } else {
                        otherSkills.add(skill)
                    }
                }
                AppUtils.instance.logMessage("selected: " + selectedSkills.toString())
                AppUtils.instance.logMessage("other: " + otherSkills.toString())
                UserLinkedinSkillsActivity.start(activity, selectedSkills, otherSkills)
            } else {
                Toast.makeText(activity, R.string.unable_to_fetch_linked, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun getEmptyText(): String {
        return emptyText
    }

    /**
     * Only records the URI and forwards it to the listener; the upload waits until save or the
     * profile update result.
     */
    fun onImageSelected(imageUri: Uri) {
        imageChanged = true
        this.imageUri = imageUri
        listener.onImageSelected(imageUri)
    }

    /**
     * If only the image changed, save skips the profile request and uploads the avatar directly.
     * Otherwise it builds one body with just the flagged fields, trimming every text field except
     * phone.
     */
    fun save() {
        if (!nameChanged && !locationChanged
            && !emailChanged && !isPhoneChanged
            && !skillsChanged && !descriptionChanged && !positionChanged
        ) {
            if (imageChanged) {
                // imageChanged is set only together with imageUri in onImageSelected, so the
                // assertion holds on this path.
                uploadAvatar(imageUri!!)
            }
            return
        }

        val body = UpdateUserBody()
        if (nameChanged) {
            body.setFullName(fullNameObservable.get()!!.trim())
        }
        if (locationChanged) {
            body.setLocation(UpdateUserBody.UpdateLocation(locationObservable.get()!!.trim()))

        }
        if (isPhoneChanged) {
            body.setPhone(phoneObservable.get())
        }
        if (descriptionChanged) {
            body.setShortDescription(descriptionObservable.get()!!.trim())
        }
        if (skillsChanged) {
            // Also raises the MainActivity refresh flag, so that screen reloads after a skills
            // edit.
            body.setTags(skills)
            MainActivity.setShouldRefresh(true)
        }
        if (positionChanged) {
            body.setPosition(positionObservable.get()!!.trim())
        }

        // The avatar, if any, is uploaded later from onRequestSuccess once this request succeeds.
        sendRequest(QuestApiClient.getInstance().updateProfile(body), ApiEndpoint.UPDATE_PROFILE)
    }

    /**
     * Returns the live list, not a copy, so the hashtag host sees later replacements made by
     * onTagsSubmitted and updateLinkedInSkills.
     */
    override val selectedTags: ArrayList<Tag>
        get() = skills

    /**
     * email and fullName must be non-null or the assertions throw. A null location or an empty
     * location name becomes "". The tags are appended to skills, not substituted for it, and then
     * rendered as hashtags.
     */
    fun bindProfile(
        email: String?,
        location: Location?,
        fullName: String?,
        tags: ArrayList<Tag>?,
        avatarUrl: String,
        phone: String?,
        description: String?,
        position: String?
    ) {
        val hashTags = ArrayList<HashTag>()
        this.email = email!!
        this.fullName = fullName!!
        this.location = if (TextUtils.isEmpty(location?.name)) "" else location?.name!!
        this.avatarUrl = avatarUrl
        this.phone = phone
        this.description = description
        this.position = position
        emailObservable.set(email)
        fullNameObservable.set(fullName)
        locationObservable.set(if (TextUtils.isEmpty(location?.name)) "" else location?.name!!)
        avatarObservable.set(avatarUrl)
        phoneObservable.set(phone)
        descriptionObservable.set(description)
        positionObservable.set(position)
        tags?.let { skills.addAll(it) }
        tags?.forEach {
            hashTags.add(HashTag(it.name))
        }
        showHashtags(hashTags)
    }

    /**
     * Both branches compress the image to JPEG bytes and send them as the multipart part named
     * "avatar". setLoading(true) runs inside the compression callback, just before the request.
     */
    fun uploadAvatar(imageUri: Uri) {
        // Google Photos content is read through the content resolver instead of a file path
        if (imageUri.toString().contains("content://com.google.android.apps.photos.content")) {
            try {
                // For this content-URI branch the bytes come from the content resolver stream, not
                // from a file path, and the part's filename is the fixed "image".
                val inputStream = App.getInstance()?.contentResolver!!.openInputStream(imageUri)
                if (inputStream != null) {
                    val image = BitmapFactory.decodeStream(inputStream)
                    ImageUtils.compressBitmapToJpeg(activity, image) { bytearr, _ ->
                        val body = MultipartBody.Part.createFormData(
                            "avatar", "image",
                            RequestBody.create(
                                MediaType.parse(activity.contentResolver.getType(imageUri)),
                                bytearr
                            )
                        )
                        setLoading(true)
                        sendRequest(
                            QuestApiClient.getInstance().uploadAvatar(body),
                            ApiEndpoint.UPLOAD_AVATAR
                        )
                    }
                }
            } catch (e: FileNotFoundException) {
                // A missing stream is only logged. Loading is never set, and the listener is not
                // told, so the screen stays as it was.
                e.printStackTrace()
            }

        } else {
            // Other URIs are resolved to a file path. The part is named after the file, and its
            // media type is null when the resolver reports no type.
            val imageFile = File(AppUtils.instance.getRealPathFromUri(activity, imageUri))
            ImageUtils.compressFileToJpeg(
                activity,
                imageFile.path,
                1024
            ) { bytearr, _ ->
                val requestBody =
                    RequestBody.create(activity.contentResolver.getType(imageUri)?.let { MediaType.parse(it) }, bytearr)
                val body = MultipartBody.Part.createFormData("avatar", imageFile.name, requestBody)
                setLoading(true)
                sendRequest(
                    QuestApiClient.getInstance().uploadAvatar(body),
                    ApiEndpoint.UPLOAD_AVATAR
                )
            }
        }
    }

    /**
     * Drives the save chain. A profile update either starts the avatar upload, when an image was
     * picked, or posts the current avatar, tracks changes and reports onProfileSaved. An avatar
     * upload stores the returned image URL, posts it, reports onProfileSaved and clears loading.
     */
    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        when (requestType) {
            ApiEndpoint.UPDATE_PROFILE ->
                if (imageUri != null) {
                    uploadAvatar(imageUri!!)
                } else {
                    EventBus.instance.post(UpdateProfileImage(avatarObservable.get()!!))
                    trackProfileChanges()
                    listener.onProfileSaved()
                }
            ApiEndpoint.UPLOAD_AVATAR -> {
                // The upload response is expected to be a Profile with a non-null profileImageUrl;
                // otherwise the cast or the assertion throws.
                val profile = response as Profile
                avatarObservable.set(profile.profileImageUrl!!)
                EventBus.instance.post(UpdateProfileImage(avatarObservable.get()!!))
                listener.onProfileSaved()
                setLoading(false)
            }
            ApiEndpoint.RESET_EMAIL -> {
                Toast.makeText(
                    activity,
                    AppUtils.instance.getString(R.string.check_your_email),
                    Toast.LENGTH_LONG
                )
                    .show()
            }
            else -> { }
        }
    }

    /**
     * For an HTTP 400, an empty name is reported first; only when a name is present and skills is
     * empty is the missing-skill message shown.
     */
    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        super.onRequestFailed(e, requestType, response)
        if (e is HttpException) {
            if (e.code() == 400) {
                if (fullNameObservable.get()!!.isEmpty()) {
                    Toast.makeText(context, R.string.user_should_have_name, Toast.LENGTH_SHORT).show()
                } else if (skills.size == 0) {
                    Toast.makeText(context, R.string.user_should_have_at_least_1_skill, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // The server message is shown for every failure, so a 400 can produce two toasts in a row.
        // Loading is then cleared.
        Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show()
        setLoading(false)
    }

    /**
     * The listener gets the submitted list before the shared list is replaced with its contents.
     */
    override fun onTagsSubmitted(skills: ArrayList<Tag>) {
        skillsChanged = true
        listener.onSkillsChanged(skills)
        this.skills.clear()
        this.skills.addAll(skills)
        AppUtils.instance.logMessage("skills: ${this.skills.size}")
    }

    /**
     * Works on a copy, then replaces skills. Every tag named in othersSkills is removed, and each
     * selectedSkills name is appended as a Tag with source "linkedin". With skills [A, B, C],
     * others [B] and selected [D], the result is [A, C, D].
     */
    fun updateLinkedInSkills(selectedSkills: ArrayList<String>?, othersSkills: ArrayList<String>?) {
        val modifiedSkills = ArrayList<Tag>()
        modifiedSkills.addAll(skills)
        othersSkills?.forEach {
            val skillsToRemove = modifiedSkills.filter { mSkill -> mSkill.name == it }
            if (skillsToRemove.isNotEmpty()) {
                modifiedSkills.removeAll(skillsToRemove)
                AppUtils.instance.logMessage("Skills removed: $it")
            }
        }
        selectedSkills?.let {
            modifiedSkills.addAll(it.map { Tag(it, "linkedin") })
            AppUtils.instance.logMessage("Skills added: $selectedSkills")
        }
        skillsChanged = true
        listener.onSkillsChanged(modifiedSkills)
        this.skills.clear()
        this.skills.addAll(modifiedSkills)
    }

    /**
     * Up to six tags are shown in full. For nine tags, the first six are added, then a highlighted
     * "+3" chip. Tapping it adds the remaining three and removes the chip. Exactly six tags take
     * the else branch, with no chip.
     */
    fun showHashtags(skillsTags: List<HashTag>) {
        if (skillsTags.size > 6) {
            for (i in 0..5) {
                val hashTag = skillsTags[i]
                val tagView = TagView(activity)
                tagView.bind(hashTag.text, hashTag.chosen)
                activity.findViewById<FlowLayout>(R.id.editProfileSkillsFlowLayout).addView(tagView)
            }
            val tagView = TagView(activity)
            tagView.highlighted = true
            tagView.bind("+${skillsTags.size - 6}", false)
            tagView.setOnClickListener {
                val transition = AutoTransition()
                for (i in 6 until skillsTags.size) {
                    val hashTag = skillsTags[i]
                    val tagView1 = TagView(activity)
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    tagView1.bind(hashTag.text, hashTag.chosen)
                    tagView1.layoutParams = layoutParams
                    AppUtils.instance.logMessage(hashTag.text.toString())
                    // The delayed transition is started before each addView, so each insertion
                    // into the flow layout is animated.
                    TransitionManager.beginDelayedTransition(
                        activity.findViewById<FlowLayout>(R.id.editProfileSkillsFlowLayout),
                        transition
                    )
                    activity.findViewById<FlowLayout>(R.id.editProfileSkillsFlowLayout)
                        .addView(tagView1)
                }
                // Removing the summary chip after expanding keeps a second tap from adding the
                // hidden tags twice.
                activity.findViewById<FlowLayout>(R.id.editProfileSkillsFlowLayout).removeView(tagView)
            }
            activity.findViewById<FlowLayout>(R.id.editProfileSkillsFlowLayout).addView(tagView)
        } else {
            for (hashTag in skillsTags) {
                val tagView = TagView(activity)
                tagView.bind(hashTag.text, hashTag.chosen)
                activity.findViewById<FlowLayout>(R.id.editProfileSkillsFlowLayout).addView(tagView)
            }
        }
    }

    fun getFullName(): String? {
        return fullName
    }

    fun getLocation(): String? {
        return location
    }

    fun getPhone(): String? {
        return phone
    }

    fun getDescription(): String? {
        return description
    }

    fun getPosition(): String? {
        return position
    }

    /**
     * Implemented by the hosting screen. onImageSelected and onSkillsChanged update its views, and
     * onProfileSaved runs once per completed save chain.
     */
    interface Listener {
        fun onImageSelected(imageUri: Uri)
        fun onSkillsChanged(skills: ArrayList<Tag>)
        fun onProfileSaved()
        fun onCancelled()
        fun onPhotoRequested()
        fun onEditRequested()
    }

    /**
     * Writes the nullable flag and notifies data binding so loading views update.
     */
    fun setLoading(loading: Boolean) {
        isLoading = loading
        // 89 is the binding id of the loading flag
        notifyPropertyChanged(89)
    }

    /**
     * These setters are the only way to clear the change flags, for example after a save, so that
     * save and hasChanges stop reporting old edits.
     */
    fun setNameChanged(state: Boolean) {
        nameChanged = state
    }

    fun setLocationChanged(state: Boolean) {
        locationChanged = state
    }

    fun setDescriptionChanged(state: Boolean) {
        descriptionChanged = state
    }

    fun setPhoneChanged(state: Boolean) {
        isPhoneChanged = state
    }

    fun setPositionChanged(state: Boolean) {
        positionChanged = state
    }
}
