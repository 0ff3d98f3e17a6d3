/*
 * Gson type token used to parse profile event JSON into Profile.
 */
package gl.quest.api.sockets

import gl.quest.model.Profile

class ProfileTypeToken : com.google.gson.reflect.TypeToken<Profile>()
