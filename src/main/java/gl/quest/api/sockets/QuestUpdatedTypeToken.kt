/*
 * Gson type token used to parse quest-updated event JSON into QuestDetails.
 */
package gl.quest.api.sockets

import gl.quest.model.QuestDetails

class QuestUpdatedTypeToken : com.google.gson.reflect.TypeToken<QuestDetails>()
