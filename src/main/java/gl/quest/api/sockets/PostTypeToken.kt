/*
 * Gson type token used to parse new post event JSON into Post.
 */
package gl.quest.api.sockets

import gl.quest.model.Post

class PostTypeToken : com.google.gson.reflect.TypeToken<Post>()
