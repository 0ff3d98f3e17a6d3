/*
 * String keys naming profile fields, shared as top-level constants across this package.
 */
package gl.quest.view.activity

// All profile keys

val EMAIL = "email"
val FULL_NAME = "fullname"
val POSITION = "POSITION"
val LOCATION = "location"
val TAGS = "tags"
val IMAGE_URL = "image_url"
val PHONE = "phone"
val DESC = "desc"
