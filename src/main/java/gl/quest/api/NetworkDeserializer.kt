/*
 * Gson adapter for Network. JSON objects are parsed normally, and null or non-object input becomes
 * a Network of empty strings with a null last field, so callers never get a null Network from it.
 */
package gl.quest.api

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import gl.quest.model.Network
import java.lang.reflect.Type

class NetworkDeserializer: JsonDeserializer<Network> {
    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext?): Network {
        if (json != null && json.isJsonObject) {
            // A fresh Gson without this adapter does the parsing, so the nested call can't recurse
            // back into deserialize.
            return Gson().fromJson(json, Network::class.java)
        }

        // Fallback when the network field is missing or not an object
        return Network("", "", "", "", "", null)
    }
}
