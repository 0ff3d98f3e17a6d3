/*
 * Keeps the signed-in user's profile and auth tokens in a private SharedPreferences file and
 * exposes them through a process-wide singleton. init(context) must run before any other member,
 * because every call goes through the lateinit userPref, and using it earlier throws
 * UninitializedPropertyAccessException. saveProfile breaks a Profile into one key per field, with
 * the location, the network and the tag list stored as Gson JSON strings, and getProfile rebuilds
 * a Profile from those keys, falling back to defaults for missing ones. The token and
 * verified-flag functions hand off directly to UserPreferences, and logout empties the whole file.
 */
package gl.quest.profile

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import gl.quest.model.Location
import gl.quest.model.Network
import gl.quest.model.Profile
import gl.quest.model.Tag
import gl.quest.util.AppUtils

object UserSession {

    private lateinit var userPref: UserPreferences

    /**
     * Calling init again builds a new wrapper over the same file name, so values stored earlier
     * are still read back.
     */
    fun init(context: Context) {
        userPref = UserPreferences(context)
    }

    /**
     * Thin key-value wrapper: each setter writes one key with apply(), which updates the in-memory
     * copy at once and writes to disk in the background, and each getter returns the stored value
     * or a fixed default.
     */
    class UserPreferences(context: Context) {
        /**
         * Data is found by these exact strings, so changing any of them makes values saved under
         * the old name read back as defaults.
         */
        private val prefNameKey = "user_rep"
        private val verifiedKey = "verified"
        private val tokenKey = "token"
        private val refreshTokenKey = "refresh_token"
        private val firebaseTokenKey = "firebase_token"
        private val idKey = "ID"
        private val emailKey = "email"
        private val fullNameKey = "full_name"
        private val positionKey = "position"
        private val locationKey = "locaiton"
        private val phoneKey = "phone"
        private val descKey = "desc"
        private val tagsKey = "tags"
        private val profileImgKey = "profile_img"
        private val profileImg2xKey = "profile_img_2x"
        private val updatedAtKey = "updated_at"
        private val createdAtKey = "created_at"
        private val postCountKey = "post_count"
        private val memberCountKey = "member_count"
        private val interestedCountKey = "interested_count"
        private val likesCountKey = "likes_count"
        private val registeredKey = "is_registered"
        private val isVerifiedKey = "is_verified"
        private val linkedinUrlKey = "linkedin_url"
        private val networkKey = "network"

        private val sharedPreferences: SharedPreferences =
            context.getSharedPreferences(prefNameKey, Context.MODE_PRIVATE)

        fun clearAll() {
            // Removes every key in this file, tokens included; AppPreferences uses a different
            // file name, so its flags are left alone.
            sharedPreferences.edit().clear().apply()
        }

        fun setTagList(interestList: ArrayList<Tag>) {
            // An empty list is written as "[]", which getTagList parses back to an empty list
            // rather than falling back to its default.
            sharedPreferences.edit().putString(tagsKey, Gson().toJson(interestList, TagListTypeToken().type)).apply()
        }

        fun setId(id: String) {
            sharedPreferences.edit().putString(idKey, id).apply()
        }

        fun setRegistered(isRegistered: Boolean) {
            sharedPreferences.edit().putBoolean(registeredKey, isRegistered).apply()
        }

        fun setPostCount(count: Int) {
            sharedPreferences.edit().putInt(postCountKey, count).apply()
        }

        fun setLocation(location: Location?) {
            // Gson writes a null location as the text "null", and getLocation parses that back to
            // null.
            sharedPreferences.edit().putString(locationKey, Gson().toJson(location)).apply()
        }

        fun setNetwork(network: Network?) {
            sharedPreferences.edit().putString(networkKey, Gson().toJson(network)).apply()
        }

        fun getId(): String {
            return sharedPreferences.getString(idKey, "") ?: ""
        }

        fun setEmail(email: String) {
            sharedPreferences.edit().putString(emailKey, email).apply()
        }

        fun setVerifiedStatus(isVerified: Boolean) {
            sharedPreferences.edit().putBoolean(isVerifiedKey, isVerified).apply()
        }

        fun setMemberCount(count: Int) {
            sharedPreferences.edit().putInt(memberCountKey, count).apply()
        }

        fun getEmail(): String {
            return sharedPreferences.getString(emailKey, "") ?: ""
        }

        fun setFullName(name: String) {
            sharedPreferences.edit().putString(fullNameKey, name).apply()
        }

        fun setVerified(isVerified: Boolean) {
            // Logs the flag value itself, whereas the three token setters log only a fixed message
            // and not the token.
            AppUtils.instance.logMessage("save VERIFIED: $isVerified")
            sharedPreferences.edit().putBoolean(verifiedKey, isVerified).apply()
        }

        fun setInterestedCount(count: Int) {
            sharedPreferences.edit().putInt(interestedCountKey, count).apply()
        }

        fun getFullName(): String {
            return sharedPreferences.getString(fullNameKey, "") ?: ""
        }

        fun setProfileImg(url: String) {
            sharedPreferences.edit().putString(profileImgKey, url).apply()
        }

        fun setLikesCount(count: Int) {
            sharedPreferences.edit().putInt(likesCountKey, count).apply()
        }

        fun getPosition(): String {
            return sharedPreferences.getString(positionKey, "") ?: ""
        }

        fun setProfileImg2x(url: String) {
            sharedPreferences.edit().putString(profileImg2xKey, url).apply()
        }

        fun getLocation(): Location? {
            // A missing key gives "", and Gson returns null for empty input, so this returns null
            // both when no location was saved and when a null one was saved.
            return Gson().fromJson(sharedPreferences.getString(locationKey, ""), LocationTypeToken().type)
        }

        fun setPhone(phone: String) {
            sharedPreferences.edit().putString(phoneKey, phone).apply()
        }

        fun getTagList(): ArrayList<Tag> {
            val string = sharedPreferences.getString(tagsKey, "")
            return if (!TextUtils.isEmpty(string)) {
                // A separate but equivalent token to the one setTagList uses; both describe
                // ArrayList<Tag>.
                Gson().fromJson(string, TagListReadTypeToken().type)
            } else {
                arrayListOf()
            }
        }

        fun setDesc(desc: String) {
            sharedPreferences.edit().putString(descKey, desc).apply()
        }

        fun getProfileImg(): String {
            return sharedPreferences.getString(profileImgKey, "") ?: ""
        }

        fun setUpdatedAt(date: String) {
            sharedPreferences.edit().putString(updatedAtKey, date).apply()
        }

        fun getProfileImg2x(): String {
            return sharedPreferences.getString(profileImg2xKey, "") ?: ""
        }

        fun setCreatedAt(date: String) {
            sharedPreferences.edit().putString(createdAtKey, date).apply()
        }

        fun getPhone(): String {
            return sharedPreferences.getString(phoneKey, "") ?: ""
        }

        fun setToken(token: String) {
            AppUtils.instance.logMessage("save token")
            sharedPreferences.edit().putString(tokenKey, token).apply()
        }

        fun getDesc(): String {
            return sharedPreferences.getString(descKey, "") ?: ""
        }

        fun setRefreshToken(refreshToken: String) {
            AppUtils.instance.logMessage("save refreshToken")
            sharedPreferences.edit().putString(refreshTokenKey, refreshToken).apply()
        }

        fun getUpdatedAt(): String {
            return sharedPreferences.getString(updatedAtKey, "") ?: ""
        }

        fun setFirebaseToken(fireBaseToken: String) {
            AppUtils.instance.logMessage("save fireBaseToken")
            sharedPreferences.edit().putString(firebaseTokenKey, fireBaseToken).apply()
        }

        fun getCreatedAt(): String {
            return sharedPreferences.getString(createdAtKey, "") ?: ""
        }

        fun setLinkedinUrl(url: String) {
            sharedPreferences.edit().putString(linkedinUrlKey, url).apply()
        }

        fun getPostCount(): Int {
            // The counts default to 0 when no value is stored, for example after logout().
            return sharedPreferences.getInt(postCountKey, 0)
        }

        fun getMemberCount(): Int {
            return sharedPreferences.getInt(memberCountKey, 0)
        }

        fun getInterestedCount(): Int {
            return sharedPreferences.getInt(interestedCountKey, 0)
        }

        fun getLikesCount(): Int {
            return sharedPreferences.getInt(likesCountKey, 0)
        }

        fun isRegistered(): Boolean {
            return sharedPreferences.getBoolean(registeredKey, false)
        }

        fun isVerifiedStatus(): Boolean {
            // Backed by isVerifiedKey, which saveProfile fills from the profile; getProfile
            // reports this flag and not the one isVerified() reads.
            return sharedPreferences.getBoolean(isVerifiedKey, false)
        }

        fun isVerified(): Boolean {
            // Backed by verifiedKey, which only setVerified writes; it is independent of the
            // profile's own verified field.
            return sharedPreferences.getBoolean(verifiedKey, false)
        }

        fun getToken(): String {
            return sharedPreferences.getString(tokenKey, "") ?: ""
        }

        fun getRefreshToken(): String {
            return sharedPreferences.getString(refreshTokenKey, "") ?: ""
        }

        fun getFirebaseToken(): String {
            return sharedPreferences.getString(firebaseTokenKey, "") ?: ""
        }

        fun getLinkedinUrl(): String {
            return sharedPreferences.getString(linkedinUrlKey, "") ?: ""
        }

        fun getNetwork(): Network? {
            return Gson().fromJson(sharedPreferences.getString(networkKey, ""), NetworkTypeToken().type)
        }

        class TagListTypeToken : TypeToken<ArrayList<Tag>>()
        class TagListReadTypeToken : TypeToken<ArrayList<Tag>>()
        class LocationTypeToken : TypeToken<Location>()
        class NetworkTypeToken : TypeToken<Network>()
    }

    fun saveProfile(profile: Profile) {
        // Each setter applies on its own, so if a later !! throws on a null field, the fields set
        // before it are already stored; for example, a null id leaves the new email, name, images
        // and tags saved.
        userPref.apply {
            setEmail(profile.email!!)
            setLocation(profile.location)
            setFullName(profile.fullName!!)
            // Null or empty optional strings are stored as "", which matches the "" default their
            // getters return.
            setProfileImg(if (TextUtils.isEmpty(profile.profileImageUrl)) "" else profile.profileImageUrl!!)
            setProfileImg2x(if (TextUtils.isEmpty(profile.profileImageUrl2x)) "" else profile.profileImageUrl2x!!)
            // The cast throws ClassCastException if the profile's tags are not an ArrayList.
            setTagList(profile.tags as ArrayList<Tag>)
            setId(profile.id!!)
            setPhone(if (TextUtils.isEmpty(profile.phone)) "" else profile.phone!!)
            setDesc(if (TextUtils.isEmpty(profile.shortDescription)) "" else profile.shortDescription!!)
            setCreatedAt(profile.createdAt!!)
            setUpdatedAt(profile.updatedAt!!)
            setPostCount(profile.postsCount!!)
            setLikesCount(profile.likesCount!!)
            setRegistered(profile.isRegistered!!)
            setVerifiedStatus(profile.isVerified!!)
            setMemberCount(profile.memberInQuestsCount)
            setInterestedCount(profile.interestedInQuestsCount)
            setLinkedinUrl(if (TextUtils.isEmpty(profile.linkedinProfileUrl)) "" else profile.linkedinProfileUrl!!)
            // Only a network with a name is stored
            if (profile.network != null && !profile.network?.name.isNullOrEmpty()) {
                // When this is skipped, whatever network was stored before stays in place and
                // getProfile still returns it.
                setNetwork(profile.network)
            }
        }
    }

    fun setFirebaseToken(token: String) {
        userPref.setFirebaseToken(token)
    }

    fun setVerified(isVerified: Boolean) {
        userPref.setVerified(isVerified)
    }

    fun isVerified(): Boolean {
        return userPref.isVerified()
    }

    fun getFirebaseToken(): String {
        return userPref.getFirebaseToken()
    }

    fun setToken(token: String) {
        userPref.setToken(token)
    }

    fun getToken(): String {
        return userPref.getToken()
    }

    fun setRefreshToken(refreshToken: String) {
        userPref.setRefreshToken(refreshToken)
    }

    fun getRefreshToken(): String {
        return userPref.getRefreshToken()
    }

    fun getProfileImageUrl(): String {
        val url = userPref.getProfileImg()
        val url2x = userPref.getProfileImg2x()

        // Both URLs are "" when unset; choosing between them is left to AppUtils.
        return AppUtils.instance.pickStringByDensity(url, url2x)
    }

    fun getProfile(): Profile {
        // Missing keys come back as "" for strings, 0 for counts, false for flags, an empty tag
        // list, and null for location and network, so this never throws on an empty store.
        return Profile(
            id = userPref.getId(),
            profileImageUrl = userPref.getProfileImg(),
            profileImageUrl2x = userPref.getProfileImg2x(),
            email = userPref.getEmail(),
            fullName = userPref.getFullName(),
            tags = userPref.getTagList(),
            location = userPref.getLocation(),
            phone = userPref.getPhone(),
            shortDescription = userPref.getDesc(),
            updatedAt = userPref.getUpdatedAt(),
            createdAt = userPref.getCreatedAt(),
            postsCount = userPref.getPostCount(),
            likesCount = userPref.getLikesCount(),
            isRegistered = userPref.isRegistered(),
            isVerified = userPref.isVerifiedStatus(),
            memberInQuestsCount = userPref.getMemberCount(),
            interestedInQuestsCount = userPref.getInterestedCount(),
            linkedinProfileUrl = userPref.getLinkedinUrl(),
            position = userPref.getPosition(),
            network = userPref.getNetwork())
    }

    /** Property forms of getProfile() and getFirebaseToken(). */
    val profile: Profile
        @JvmName("profile") get() = getProfile()
    val firebaseToken: String
        @JvmName("firebaseToken") get() = getFirebaseToken()

    fun logout() {
        // clearAll then removes verifiedKey along with everything else, so after logout
        // isVerified() is false and getToken() returns "".
        setVerified(false)
        userPref.clearAll()
    }
}
