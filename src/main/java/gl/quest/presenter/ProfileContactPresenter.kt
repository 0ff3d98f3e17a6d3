/*
 * Presents a contact profile for data binding: bind copies a Profile's name, company, action
 * labels and availability flags into bindable properties whose setters notify the layout, and
 * keeps the Profile for the click listeners. Those listeners read the stored Profile, so bind must
 * run before any of them fires or the lateinit field throws. Phone and LinkedIn clicks are gated
 * by the flags bind computed, email falls back to a toast, and close ends the activity with
 * RESULT_OK.
 */
package gl.quest.presenter

import android.app.Activity
import android.content.Intent
import android.databinding.Bindable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import gl.quest.R
import gl.quest.model.Profile
import gl.quest.util.AppUtils
import gl.quest.view.activity.BaseActivity

class ProfileContactPresenter(val activity: BaseActivity, private val listener: ProfileListener) : RequestPresenter(activity) {

    /**
     * Set only by bind and read by the phone, email and website listeners.
     */
    private lateinit var profile: Profile

    // the numbers passed to notifyPropertyChanged() are the data binding property ids
    @get:Bindable
    var name: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(92)
        }

    @get:Bindable
    var company: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(100)
        }

    @get:Bindable
    var location: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(94)
        }

    @get:Bindable
    var callLabel: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(1)
        }

    @get:Bindable
    var emailLabel: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(38)
        }

    @get:Bindable
    var linkedInLabel: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(53)
        }

    @get:Bindable
    var hasPhone = false
        set(value) {
            field = value
            notifyPropertyChanged(78)
        }

    @get:Bindable
    var hasUrl = true
        set(value) {
            field = value
            notifyPropertyChanged(98)
        }

    @get:Bindable
    var hasCompany = false
        set(value) {
            field = value
            notifyPropertyChanged(80)
        }

    interface ProfileListener

    /**
     * Trims, splits on single spaces and returns the first piece, e.g. " Jane Doe " gives "Jane";
     * a one-word or empty string comes back trimmed.
     */
    private fun String.getFirstWord(): String {
        val split = this.trim().split(' ')
        if (split.size > 1) {
            return split[0].trim()
        }
        return this.trim()
    }

    fun bind(profile: Profile) {
        this.profile = profile

        // Falls back to "UserName" when the profile has no full name, so the labels below still
        // get a first word.
        name = profile.fullName ?: "UserName"
        var firstName = name.getFirstWord()
        callLabel = activity.getString(R.string.call_to, firstName)
        emailLabel = activity.getString(R.string.send_email, firstName)
        // Only the LinkedIn label loses a trailing 's', e.g. "Chris" becomes "Chri" there while
        // the call and email labels keep "Chris".
        if (firstName.endsWith('s')) {
            firstName = firstName.substring(0, firstName.length - 1)
        }
        linkedInLabel = activity.getString(R.string.view_linkedin, firstName)
        location = AppUtils.pickStringByDensity(profile.profileImageUrl, profile.profileImageUrl2x)

        with(profile) {
            // hasPhone is only ever set to true here, so a null or blank phone leaves whatever
            // value it already had.
            if (phone != null && phone!!.trim().isNotEmpty()) {
                hasPhone = true
            }
        }

        with(profile) {
            // Company text comes from the profile's location name and is shown only when that name
            // has non-blank text.
            if (location?.name != null && location!!.name!!.trim().isNotEmpty()) {
                hasCompany = true
                company = location!!.name!!
            }
        }

        hasUrl = !TextUtils.isEmpty(profile.linkedinProfileUrl)
    }

    val phoneClickListener: View.OnClickListener
        get() = View.OnClickListener {
            if (hasPhone) {
                val number = profile.phone
                if (number != null) {
                    AppUtils.dialPhone(activity, number)
                }
            }
        }

    val emailClickListener: View.OnClickListener
        get() = View.OnClickListener {
            val email = profile.email
            if (email != null) {
                AppUtils.sendEmail(activity, email)
            } else {
                Toast.makeText(activity, activity.getString(R.string.no_email_found), Toast.LENGTH_SHORT).show()
            }
        }

    val websiteClickListener: View.OnClickListener
        get() = View.OnClickListener {
            if (hasUrl) {
                if (!profile.linkedinProfileUrl!!.startsWith("http://") && !profile.linkedinProfileUrl!!.startsWith("https://")) {
                    profile.linkedinProfileUrl = "https://" + profile.linkedinProfileUrl!!
                }

                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(profile.linkedinProfileUrl))
                activity.startActivity(browserIntent)
            }
        }

    val closeClickListener: View.OnClickListener
        get() = View.OnClickListener {
            // Reports RESULT_OK to the calling activity before closing this screen.
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
}
