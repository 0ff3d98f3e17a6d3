package gl.quest.view.activity

// All profile keys

val email = "email"
val fullName = "fullname"
/**
 * Unlike the other keys, this value is upper case.
 */
val position = "POSITION"
val location = "location"
val tags = "tags"
val imageUrl = "image_url"
val phone = "phone"
val desc = "desc"
