/*
 * Edits a user's profile. launch flattens a Profile and a skill list into intent extras, and
 * onCreate reads them back into an EditProfileViewModel that the layout binds to. The view model
 * calls back through the Listener methods to open the skill chooser fragment, pick a photo or
 * finish after saving. Photos come from the camera, which writes to a MediaStore URI kept in
 * photoUri across recreation, or from the gallery, and both return through onActivityResult under
 * their own request codes. Back presses first close an invalid skill chooser, then ask about
 * unsaved changes before leaving.
 */
package gl.quest.view.activity

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import android.view.View
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.ActivityEditProfileBinding
import gl.quest.model.HashTag
import gl.quest.model.Location
import gl.quest.model.Profile
import gl.quest.model.Tag
import gl.quest.model.TagParcel
import gl.quest.presenter.EditProfileViewModel
import gl.quest.util.AppUtils
import gl.quest.util.TagViews
import gl.quest.view.fragment.a.DoneCallback
import gl.quest.view.fragment.a.HashTagsFragment
import kotlinx.android.synthetic.main.activity_edit_profile.*

class EditProfileActivity : BaseActivity(), EditProfileViewModel.Listener {

    // Set in onCreate and readable from outside. The chooser fragment and the save dialog use it
    // with !!, so they rely on onCreate having run.
    var presenter: EditProfileViewModel? = null
        private set

    // Content URI the camera writes its picture to. It is created in openCamera, saved in
    // onSaveInstanceState and restored in onCreate, so the camera result can still find it if the
    // activity was recreated while the camera app was open.
    private var photoUri: Uri? = null
    private val chooserFragmentTag = "chooser_fragment"
    private val photoUriKey = "photo_uri"
    // Request codes matched in onActivityResult. They must stay distinct from each other and from
    // 102 and 555, which are also checked there.
    private val requestCameraCode = 1
    private val requestGalleryCode = 2

    fun setupToolbar() {
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 0 is handled, and only when the first result is a grant. A denial or
        // an empty result, as from a cancelled request, leaves the screen unchanged, while a grant
        // opens the image source dialog.
        if (requestCode == 0 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPhotoRequested()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        photoUri = savedInstanceState?.getParcelable<Uri>(photoUriKey)

        val binding = DataBindingUtil.setContentView<ActivityEditProfileBinding>(
                this,
                R.layout.activity_edit_profile,
                BaseBindingAdapter()
        )

        val presenter = EditProfileViewModel(this, this)
        this.presenter = presenter

        val email = intent.getStringExtra(EMAIL)
        // The location arrives as the JSON string built by Gson in launch and is parsed back
        // through a TypeToken.
        val location = Gson().fromJson<Location>(
                intent.getStringExtra(LOCATION),
                object : TypeToken<Location>() {}.type
        )
        val fullName = intent.getStringExtra(FULL_NAME)
        val parcelableTags = intent.getParcelableArrayListExtra<TagParcel>(TAGS)
        // Each TagParcel is turned back into a Tag with the same name, source and matching values,
        // reversing the wrapping done in launch.
        val tags = parcelableTags.map { Tag(it.name, it.source, it.matching) } as ArrayList<Tag>
        val imageUrl = intent.getStringExtra(IMAGE_URL)
        val phone = intent.getStringExtra(PHONE)
        val desc = intent.getStringExtra(DESC)
        val position = intent.getStringExtra(POSITION)

        presenter.bindProfile(
                email,
                location,
                fullName,
                tags,
                imageUrl,
                phone,
                desc,
                position
        )

        binding.setViewModel(presenter)
        setupToolbar()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(photoUriKey, photoUri)
    }

    override fun onProfileSaved() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    // Opens the skill chooser. The pencil button is swapped for a progress bar, the skills panel
    // is shown and the keyboard hidden. A HashTagsFragment holding the view model then replaces
    // the container's content under chooserFragmentTag, so onBackPressed and onEditRequested can
    // find it again.
    override fun onCancelled() {
        editProfilePencilProgressBar.visibility = View.VISIBLE
        editProfilePencilImageButton.visibility = View.GONE
        editProfileSkillsMainLay.visibility = View.VISIBLE

        TagViews.hideKeyboard(this, editProfileSkillsMainLay)

        val chooserFragment = HashTagsFragment.create(
                presenter!!,
                callback = object : DoneCallback {
                    // Run by the fragment when it is done; it brings back the pencil button and
                    // hides the progress bar.
                    override fun clear() {
                        editProfilePencilImageButton.visibility = View.VISIBLE
                        editProfilePencilProgressBar.visibility = View.GONE
                    }
                })

        replaceFragment(R.id.editProfileSkillsContainer, chooserFragment, chooserFragmentTag)
    }

    override fun onPhotoRequested() {
        val options = arrayOf("Camera", "Gallery")
        AlertDialog.Builder(this).apply {
            setTitle(R.string.select_image)
            // Position 0 starts the camera and 1 the gallery, matching the order of options.
            setItems(options, { _, which ->
                when (which) {
                    0 -> openCamera()
                    1 -> openGallery()
                    else -> {
                    }
                }
            })
        }.show()
    }

    // Hides the skills panel and drops the chooser fragment only if it is attached.
    // onSkillsChanged also goes through here.
    override fun onEditRequested() {
        editProfileSkillsMainLay.visibility = View.GONE
        removeFragmentIfPresent(chooserFragmentTag)
    }

    override fun onImageSelected(selectedImageUri: Uri) {
        Glide.with(this)
                .load(selectedImageUri)
                .centerCrop()
                .into(editProfileIconImageView)
    }

    fun showUnsavedChangesDialog() {
        AlertDialog.Builder(this).apply {
            setTitle(getString(R.string.save_changes))
            setCancelable(true)
            // The positive button leaves without saving. The negative button asks the view model
            // to save instead.
            setPositiveButton(getString(R.string.close), { dialog, _ ->
                finish()
                dialog.dismiss()
            })
            setNegativeButton(R.string.save, { dialog, _ ->
                presenter!!.save()
                dialog.dismiss()
            })
        }.show()
    }

    override fun onBackPressed() {
        // With the chooser open, back only closes it when its selection is not valid; with a valid
        // selection the press does nothing here. Without the chooser, unsaved changes bring up the
        // dialog, and otherwise back works as usual.
        if (hasFragment(chooserFragmentTag)) {
            val fragment = supportFragmentManager.findFragmentByTag(chooserFragmentTag) as HashTagsFragment
            if (!fragment.isSelectionValid()) {
                removeFragment(chooserFragmentTag)
                editProfileSkillsMainLay.visibility = View.GONE
            }
        } else {
            if (presenter!!.hasChanges()) {
                showUnsavedChangesDialog()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onSkillsChanged(skills: ArrayList<Tag>) {
        onEditRequested()
        // Rebuilds the chips from the skill names once the chooser is closed.
        TagViews.addTagChips(this, editProfileSkillsFlowLayout, skills.map { HashTag(it.name) })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored entirely.
        if (resultCode == RESULT_OK) {
            if (requestCode == 102) {
                presenter?.handleLinkedInResult(data)
            } else if (requestCode == requestGalleryCode) {
                // A gallery pick returns the chosen image's URI as the intent data.
                presenter?.onImageSelected(data!!.data)
            } else if (requestCode == requestCameraCode) {
                // photoUri is set in openCamera and kept across recreation through the saved
                // instance state.
                presenter?.onImageSelected(photoUri!!)
            } else if (requestCode == 555) {
                // Extras carry the selected and the removed skills
                val skills = if (data!!.hasExtra("selected_skills")) data.getStringArrayListExtra("selected_skills") else null
                // Each list stays null when its extra is missing, and both are passed on as they
                // are.
                val removed = if (data.hasExtra("skills_to_remove")) data.getStringArrayListExtra("skills_to_remove") else null
                AppUtils.instance.logMessage("onActivityResult $skills; removed: $removed")
                presenter?.updateLinkedInSkills(skills, removed)
            }
            // Every OK result, including one with an unmatched request code, sets RESULT_OK for
            // the caller that launched this screen with code 100.
            setResult(RESULT_OK)
        }
    }

    private fun openCamera() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Runs only when some app can handle the capture intent. Otherwise nothing happens and
        // photoUri keeps its old value.
        if (cameraIntent.resolveActivity(packageManager) != null) {
            val values = ContentValues()
            // The title is the app name plus epoch seconds; for example, 1700000000123 ms gives a
            // name ending in _1700000000.jpg.
            values.put(MediaStore.Images.Media.TITLE, "${AppUtils.instance.getString(R.string.app_name)}_${System.currentTimeMillis()/1000}.jpg")
            // A MediaStore row is inserted first so the camera has a target URI. EXTRA_OUTPUT
            // makes the camera write there, which is why the camera branch of onActivityResult
            // reads photoUri rather than the returned data.
            photoUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            startActivityForResult(cameraIntent, requestCameraCode)
        }
    }

    private fun openGallery() {
        val galleryIntent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        ).apply {
            type = "image/*"
        }
        startActivityForResult(
                galleryIntent,
                requestGalleryCode
        )
    }

    companion object {

        /**
         * Flattens the profile into the extras that onCreate reads. Strings go in directly, the
         * location as JSON and the skills wrapped as TagParcel, and the screen is started for a
         * result with code 100.
         */
        fun launch(context: Activity, profile: Profile, skills: ArrayList<Tag>) {
            val intent = Intent(context, EditProfileActivity::class.java)


            intent.putExtra(EMAIL, profile.email)
            intent.putExtra(FULL_NAME, profile.fullName)
            intent.putExtra(POSITION, profile.position)

            val location = Gson().toJson(profile.location)
            intent.putExtra(LOCATION, location)

            val tags = skills.map { TagParcel(it) } as ArrayList<TagParcel>
            intent.putExtra(TAGS, tags)

            // Picks between the normal and the 2x image URL according to screen density.
            val imageUrl = AppUtils.instance.pickStringByDensity(profile.profileImageUrl, profile.profileImageUrl2x)
            intent.putExtra(IMAGE_URL, imageUrl)

            intent.putExtra(PHONE, profile.phone)
            intent.putExtra(DESC, profile.shortDescription)

            context.startActivityForResult(intent, 100)
        }
    }

}
