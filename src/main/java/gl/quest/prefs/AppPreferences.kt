/*
 * Stores app-flow state in a private SharedPreferences file: the sign-up, registration,
 * invite-screen, token-presence and draft-quest flags, an integer stage, some profile strings and
 * a tag list. Every setter writes one key with apply(), and every getter reads the stored key with
 * a default, so separate instances see the same values. setHasToken(false) is the one call that
 * touches several keys: it resets the stage, the draft flag and the registration flag before it
 * writes the token flag.
 */
package gl.quest.prefs

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import gl.quest.model.Tag

class AppPreferences(private var context: Context) {

    /**
     * Stored values are looked up by these exact strings, so renaming a key makes earlier data
     * read back as its default.
     */
    private val prefNameKey = "app_pref"
    private val signUpKey = "is_sign_up"
    private val tokenKey = "user_have_token"
    private val inviteShownKey = "is_invite_screen_shown"
    private val registrationKey = "is_registration"
    private val stageKey = "stage"
    private val draftQuestKey = "is_user_draft_quest"
    private val emailKey = "email"
    private val nameKey = "name"
    private val positionKey = "position"
    private val skillsKey = "skills"

    /**
     * Getters read from SharedPreferences, not this field, so a new instance starts from stored
     * values, not from this default.
     */
    private var draftQuest = false

    /**
     * Android returns one shared SharedPreferences object per file name within a process, so
     * writes made through one instance are visible to the others.
     */
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(prefNameKey, Context.MODE_PRIVATE)

    /**
     * Reads -3 when nothing is stored, which is the same value setHasToken(false) writes, so a
     * reset and a fresh install look alike.
     */
    var stage: Int
        get() = sharedPreferences.getInt(stageKey, -3)
        set(value) = sharedPreferences.edit().putInt(stageKey, value).apply()

    var name: String
        get() = sharedPreferences.getString(nameKey, "") ?: ""
        set(value) = sharedPreferences.edit().putString(nameKey, value).apply()

    var email: String
        get() = sharedPreferences.getString(emailKey, "") ?: ""
        set(value) = sharedPreferences.edit().putString(emailKey, value).apply()

    var position: String
        get() = sharedPreferences.getString(positionKey, "") ?: ""
        set(value) = sharedPreferences.edit().putString(positionKey, value).apply()

    // Stored as a JSON array string. An empty list is stored as "[]", which reads back as an empty
    // list; a missing key reads as a fresh empty list instead of passing an empty string to Gson.
    var tags: ArrayList<Tag>
        get() {
            val string = sharedPreferences.getString(skillsKey, "")
            // TextUtils.isEmpty treats both null and "" as empty, so a missing key never reaches
            // Gson.
            if (TextUtils.isEmpty(string)) {
                return arrayListOf()
            }
            // The TypeToken subclass keeps the generic type, so Gson builds Tag objects and not a
            // list of untyped maps.
            return Gson().fromJson(string, TagListTypeToken().type)
        }
        set(value) = sharedPreferences.edit().putString(skillsKey, Gson().toJson(value)).apply()

    fun setSignUp(value: Boolean) {
        sharedPreferences.edit().putBoolean(signUpKey, value).apply()
    }

    fun setRegistration(value: Boolean) {
        sharedPreferences.edit().putBoolean(registrationKey, value).apply()
    }

    fun setInviteScreenShown(value: Boolean) {
        sharedPreferences.edit().putBoolean(inviteShownKey, value).apply()
    }

    fun setDraftQuest(value: Boolean) {
        draftQuest = value
        sharedPreferences.edit().putBoolean(draftQuestKey, value).apply()
    }

    fun setHasToken(value: Boolean) {
        // Without a token the stage, draft and registration state are reset
        if (!value) {
            stage = -3
            setDraftQuest(false)
            setRegistration(false)
        }
        // The token flag is written after the resets, and each write is its own apply(); passing
        // true leaves the stage, draft and registration values as they were.
        sharedPreferences.edit().putBoolean(tokenKey, value).apply()
    }

    fun isDraftQuest(): Boolean {
        return sharedPreferences.getBoolean(draftQuestKey, false)
    }

    fun hasToken(): Boolean {
        return sharedPreferences.getBoolean(tokenKey, false)
    }

    fun isInviteScreenShown(): Boolean {
        return sharedPreferences.getBoolean(inviteShownKey, false)
    }

    fun isSignUp(): Boolean {
        return sharedPreferences.getBoolean(signUpKey, false)
    }

    fun isRegistration(): Boolean {
        return sharedPreferences.getBoolean(registrationKey, false)
    }

    /**
     * Reads the same key with the same default as isDraftQuest(), so both always return the same
     * value.
     */
    fun isDraftQuestStored(): Boolean {
        return sharedPreferences.getBoolean(draftQuestKey, false)
    }

    /**
     * Anonymous-style subclass that captures ArrayList<Tag> for Gson's reflection on read.
     */
    class TagListTypeToken: TypeToken<ArrayList<Tag>>()
}
