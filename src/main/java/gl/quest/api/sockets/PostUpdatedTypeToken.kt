/*
 * Gson type token used to parse post-updated event JSON into PostPayload.
 */
package gl.quest.api.sockets

import gl.quest.model.PostPayload

class PostUpdatedTypeToken : com.google.gson.reflect.TypeToken<PostPayload>()
