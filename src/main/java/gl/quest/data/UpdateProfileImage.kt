package gl.quest.data

/**
 * Holder for a new profile image
 * @param[imageUrl] Url of the new profile image.
 */
data class UpdateProfileImage(val imageUrl: String)
