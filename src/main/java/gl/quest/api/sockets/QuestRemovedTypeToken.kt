/*
 * Gson type token used to parse quest-removed event JSON into QuestDetails.
 */
package gl.quest.api.sockets

import gl.quest.model.QuestDetails

class QuestRemovedTypeToken : com.google.gson.reflect.TypeToken<QuestDetails>()
