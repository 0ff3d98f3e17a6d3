/*
 * Lists the named steps of a quest creation flow; only the constants are declared, in this order,
 * with no data or logic attached.
 */
package gl.quest.presenter

enum class CreateQuestStep {
    START,
    START_NEW_OR_DRAFT,
    TITLE, TITLE_INPUT,
    DESCRIPTION, DESCRIPTION_INPUT, DESCRIPTION_SERVER_REQUEST,// description
    NO_SKILLS_FROM_SERVER, HAVE_SKILLS_FROM_SERVER,
    SKILLS, SKILLS_INPUT,// skills
    DATE_PICKER_TEXT, DATE_PICKER, DATE_PICKER_SELECTED, ANALYZE_TEXT
}
