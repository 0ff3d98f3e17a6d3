/*
 * Gson type token used to parse quest-published event JSON into QuestDetails.
 */
package gl.quest.api.sockets

import gl.quest.model.QuestDetails

class QuestPublishedTypeToken : com.google.gson.reflect.TypeToken<QuestDetails>()
