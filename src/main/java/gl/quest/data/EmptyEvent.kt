package gl.quest.data

/**
 * Dummy event
 */
class EmptyEvent
