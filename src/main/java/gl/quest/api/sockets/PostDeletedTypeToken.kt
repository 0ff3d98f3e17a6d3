/*
 * Gson type token used to parse post-deleted event JSON into ShortPostResponse.
 */
package gl.quest.api.sockets

import gl.quest.model.ShortPostResponse

class PostDeletedTypeToken : com.google.gson.reflect.TypeToken<ShortPostResponse>()
