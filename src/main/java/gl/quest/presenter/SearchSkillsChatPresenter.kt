/*
 * Drives a scripted skills chat: start posts setup messages and then shows input, and a typed
 * message is echoed as a user bubble and sent for text analysis. Returned names become suggested
 * tags, and moveToState shows either a no-skills dialog or a skills card followed by a finish
 * dialog with a search button. Tags submitted from the hashtag screen replace the list, showing
 * the card the first time and only refreshing it afterwards. Every chat message is posted through
 * Handler delays, so steps appear one by one rather than at call time.
 */
package gl.quest.presenter

import android.os.Handler
import gl.quest.R
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.api.sockets.ErrorResponse
import gl.quest.model.DialogAlignment
import gl.quest.model.InputType
import gl.quest.model.ItemType
import gl.quest.model.OnBoardingDialogMode
import gl.quest.model.OnBoardingModel
import gl.quest.model.OnBoardingSkillsMode
import gl.quest.model.OnBoardingTextMode
import gl.quest.model.OnBoardingUserText
import gl.quest.model.OnCloseListener
import gl.quest.model.OnDialogClickListener
import gl.quest.model.Tag
import gl.quest.onboarding.request.AnalyzeTextRequest
import gl.quest.model2.AnalyzedTextResponse
import gl.quest.util.AppUtils
import gl.quest.view.activity.BaseActivity
import gl.quest.view.activity.SearchSaveActivity
import gl.quest.view.fragment.a.HashTagsFragment.HashTagsHost
import retrofit2.Response

class SearchSkillsChatPresenter(val activity: BaseActivity, val listener: SearchSkillsListener) : RequestPresenter(activity), FieldInputCallback, HashTagsHost {

    interface SearchSkillsListener {
        fun addMessage(model: OnBoardingModel)
        fun setInputType(inputType: EditField)
        fun updateSkills(skills: ArrayList<Tag>)
        fun selectPage(index: Int)
        fun sendText(text: String)
        fun showInput()
    }

    var lastMessage = ""
        private set

    val skills = ArrayList<Tag>()
    /**
     * Returns the skills list itself, so the hashtag host shares the same list the presenter
     * edits.
     */
    override val selectedTags: ArrayList<Tag> get() = skills

    private fun showMessagesThen(state: ChatState, vararg messages: OnBoardingModel) {
        for (index in messages.indices) {
            // Message i appears after (i + 1) * 1400 ms, e.g. three messages at 1400, 2800 and
            // 4200 ms; Handler() binds to the calling thread's looper, so this must run on a
            // looper thread such as main.
            Handler().postDelayed({ listener.addMessage(messages[index]) }, ((index + 1) * 1400).toLong())
        }

        // Scheduled for messages.size * 1400 ms, the same time as the last message and posted
        // after it, so it runs just after it; e.g. SETUP's three items end at 4200 ms and then
        // USER_INPUT shows the input.
        Handler().postDelayed({ moveToState(state) }, ((messages.size - 1 + 1) * 1400).toLong())
    }

    /**
     * Same timing as showMessagesThen but leaves the chat in its current state.
     */
    private fun showMessages(vararg messages: OnBoardingModel) {
        for (index in messages.indices) {
            Handler().postDelayed({ listener.addMessage(messages[index]) }, ((index + 1) * 1400).toLong())
        }
    }

    fun moveToState(event: ChatState) {
        when (event) {
            ChatState.SETUP -> {
                var messages = arrayOf(
                    OnBoardingModel(type = ItemType.APP_MESSAGE, textMode = OnBoardingTextMode(text = AppUtils.getString(R.string.no_problem), type = DialogAlignment.TOP)),
                    OnBoardingModel(type = ItemType.APP_MESSAGE, textMode = OnBoardingTextMode(text = AppUtils.getString(R.string.search_skills_help_setup_bot), type = DialogAlignment.BOTTOM)),

                    OnBoardingModel(type = ItemType.SPACE))

                showMessagesThen(ChatState.USER_INPUT, *messages)
            }
            ChatState.USER_INPUT -> {
                listener.showInput()
            }
            ChatState.USER_TEXT -> {
                var messages = arrayOf(
                    OnBoardingModel(type = ItemType.USER_MESSAGE, userMode = OnBoardingUserText(text = lastMessage, type = InputType.NORMAL, listener = object : OnCloseListener {
                        override fun onClose() {
                            listener.sendText(lastMessage)
                        }
                    }, editable = false)),
                    OnBoardingModel(type = ItemType.SPACE))

                showMessages(*messages)
            }
            ChatState.NO_SKILLS_FROM_SERVER -> {
                // One button switches to page 0; the second button has empty text and its handler
                // does nothing.
                var messages = arrayOf(
                    OnBoardingModel(type = ItemType.SINGLE_DIALOG, dialogMode = OnBoardingDialogMode(
                        title = AppUtils.getString(R.string.new_quest_chat_desc_server_response_all_nothing),
                        fBtnText = AppUtils.getString(R.string.new_quest_chat_desc_server_response_all_nothing_manually),
                        sBtnText = "",
                        listener = object : OnDialogClickListener {
                            override fun onFirstClick() {
                                listener.selectPage(0)
                            }

                            override fun onSecondClick() {

                            }
                        },
                        type = DialogAlignment.ALL,
                        moreTimeClickable = true)),

                    OnBoardingModel(type = ItemType.SPACE))

                showMessages(*messages)
            }
            ChatState.HAS_SKILLS_FROM_SERVER -> {
                // The card lists skill names as they are now; FINISH follows 1400 ms after it.
                var messages = arrayOf(
                    OnBoardingModel(type = ItemType.USER_SKILLS, skillsMode = OnBoardingSkillsMode(
                        AppUtils.getString(R.string.new_quest_skills_title),
                        skills.map({it.name}) as ArrayList<String>,
                        object : OnCloseListener {
                            override fun onClose() {
                                AppUtils.logMessage("UPDATE SKILLS")
                                listener.selectPage(0)
                            }
                        }, DialogAlignment.ALL, true)))

                showMessagesThen(ChatState.FINISH, *messages)
            }
            ChatState.FINISH -> {
                var messages = arrayOf(
                    OnBoardingModel(type = ItemType.SINGLE_DIALOG, dialogMode = OnBoardingDialogMode(
                        title = AppUtils.getString(R.string.search_skills_help_finish),
                        fBtnText = AppUtils.getString(R.string.search),
                        sBtnText = "",
                        listener = object : OnDialogClickListener {
                            override fun onFirstClick() {
                                AppUtils.hideKeyboard(activity)
                                SearchSaveActivity.start(activity)
                            }

                            override fun onSecondClick() {

                            }
                        },
                        type = DialogAlignment.ALL)))

                showMessages(*messages)
            }
        }
    }

    override fun onFieldInput(inputType: EditField, message: String) {
        // The user bubble appears 1400 ms later while the request goes out at once; its result
        // arrives in onRequestSuccess or onRequestFailed.
        listener.setInputType(inputType)
        lastMessage = message
        moveToState(ChatState.USER_TEXT)

        sendRequest(QuestApiClient.getInstance().analyzeTest(AnalyzeTextRequest(text = lastMessage)), ApiEndpoint.ANALYZE_TEXT)
    }

    // SKILLS UPDATED
    override fun onTagsSubmitted(skills: ArrayList<Tag>) {
        // Checked before replacing the list: with no prior skills the card and finish dialog are
        // shown, otherwise only the existing card is refreshed.
        val hadSkills = this.skills.isNotEmpty()
        this.skills.clear()
        this.skills.addAll(skills)
        listener.setInputType(EditField.SKILLS)

        if (!hadSkills) {
            moveToState(ChatState.HAS_SKILLS_FROM_SERVER)
        } else {
            listener.updateSkills(this.skills)
        }
    }

    // ANALYZE REQUEST RESPONSE
    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)

        // Every success is handled as an analysis result without checking requestType.
        response as Response<List<AnalyzedTextResponse>>

        if (response.isSuccessful) {
            // Suggested tags are appended, not replaced, so repeated analyses accumulate; a null
            // name throws. An unsuccessful HTTP response adds nothing and falls through to the
            // choice below.
            skills.addAll(response.body()!!.map({ Tag(name = it.name!!, source = "suggested") }))
        }

        // No skills from this or earlier calls gives the no-skills dialog; any skill gives the
        // card and then finish.
        moveToState(if (skills.isEmpty()) ChatState.NO_SKILLS_FROM_SERVER else ChatState.HAS_SKILLS_FROM_SERVER)
    }

    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        // A failure only reaches the base handler; the chat stays where it was.
        super.onRequestFailed(e, requestType, response)
    }

    override fun onBackRequested() {
        // Going back returns the input field to skill entry.
        listener.setInputType(EditField.SKILLS)
    }

    fun start() {
        moveToState(ChatState.SETUP)
    }
}
