package gl.quest.model

/**
 * One avatar in a quest's member strip. The "more" entry carries its display text (e.g. "+3") in
 * image instead of an image url; suggested entries stand for people who could be invited.
 */
class MainMember(
  val name: String?,
  val image: String?,
  val isMe: Boolean = false,
  val isSuggest: Boolean = false,
  val isInvite: Boolean = false,
  val isMore: Boolean = false
)
