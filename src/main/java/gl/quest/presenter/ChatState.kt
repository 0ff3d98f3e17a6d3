/*
 * Steps of the skills chat that SearchSkillsChatPresenter.moveToState switches on.
 */
package gl.quest.presenter

enum class ChatState {
    SETUP,
    USER_INPUT,
    USER_TEXT,
    FINISH,
    NO_SKILLS_FROM_SERVER,
    HAS_SKILLS_FROM_SERVER
}
