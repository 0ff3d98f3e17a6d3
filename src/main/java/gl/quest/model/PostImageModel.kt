package gl.quest.model

/**
 * Model class for an image that can be picked for a post
 *
 * @param[path] Path of the image
 * @param[chosen] Whether image is selected or not.
 */
data class PostImageModel(val path: String, var chosen: Boolean = false)
