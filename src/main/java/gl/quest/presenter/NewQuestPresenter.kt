/*
 * Drives a chat-style wizard that builds a quest one field at a time (title, description, skills,
 * deadline) and keeps a server-side draft of it in sync. Each CreateQuestStep passed to showStep
 * either posts bot and user chat bubbles on a timer and then chains to the next step, or hands
 * control to the view to collect input. User input comes back through onFieldInput and
 * onTagsSubmitted, which store the value and advance the flow the first time a field is filled.
 * Server replies arrive in onRequestSuccess and onRequestFailed, keyed by ApiEndpoint, and either
 * record the quest id or move the flow on. All of this shares the mutable fields title,
 * description, stampDate, skills and questId, so the order of these calls matters.
 */
package gl.quest.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.google.android.gms.analytics.HitBuilders
import gl.quest.App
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
import gl.quest.model.QuestParcel
import gl.quest.model.QuestResponse
import gl.quest.model.QuestUpdateResponse
import gl.quest.model.Tag
import gl.quest.onboarding.request.AnalyzeTextRequest
import gl.quest.onboarding.request.CreateQuestBody
import gl.quest.onboarding.request.UpdateQuestBody
import gl.quest.model2.AnalyzedTextResponse
import gl.quest.model2.QuestsResponse
import gl.quest.prefs.AppPreferences
import gl.quest.util.AppUtils
import gl.quest.view.activity.BaseActivity
import gl.quest.view.fragment.a.HashTagsFragment
import retrofit2.Response
import java.text.SimpleDateFormat

/**
 * Presenter for the quest-creation screen; as a HashTagsFragment host it also receives the skills
 * the user picks.
 */
class NewQuestPresenter(private val activity: BaseActivity, val listener: ViewListener) : RequestPresenter(activity), FieldInputCallback,
    HashTagsFragment.HashTagsHost {
    /**
     * Set once text analysis returns no skills; a later first skills pick then also shows an error
     * hint.
     */
    private var noSkillsFromServer   : Boolean             = false
    /**
     * When true, a final save reports back to the calling screen or finishes it, instead of going
     * through ViewListener.saveQuest.
     */
    private var editingQuest         : Boolean             = false
    /**
     * Id of the server quest being built. Null until a create call succeeds or a quest is loaded;
     * while null, submitQuest creates rather than updates and text analysis cannot run.
     */
    private var questId              : String?              = null
    /**
     * Id of an existing quest with no deadline, found by the GET_MY_DRAFTED reply and offered for
     * resuming in the START_NEW_OR_DRAFT dialog.
     */
    private var draftQuestId         : String?              = null
    /**
     * Last quest loaded or returned by a final update; the UPDATE_QUEST branch dereferences it
     * with !! when editing.
     */
    private var currentQuest         : QuestResponse?       = null
    /**
     * Raised by several steps and by the edit taps on rebuilt chat bubbles; this class only writes
     * it, and callers read it through isWaitingForInput.
     */
    private var waitingForInput      : Boolean             = false
    private var title                : String              = ""
    private var description          : String              = ""
    /**
     * Deadline as shown in the chat bubble. stampDate holds the raw value that is sent to the
     * server.
     */
    private var formattedDate        : String              = ""
    val skills : ArrayList<Tag> = ArrayList()
    /**
     * Returns the same list object as skills, not a copy, so the tags fragment and this presenter
     * always see one shared list.
     */
    override val selectedTags: ArrayList<Tag> get() = skills
    private var stampDate: String = ""
    private val appPrefs = AppPreferences(activity)
    /**
     * True until the skills bubble has been shown once. onTagsSubmitted uses it to tell a first
     * confirmation of server-suggested skills apart from a later edit.
     */
    private var firstSkillsPending: Boolean = true

    /**
     * Callbacks the screen implements: chat rendering, the input prompts for each field, and the
     * save, edit and delete results.
     */
    interface ViewListener {
        fun setInputType(type: EditField)
        fun addMessage(message: OnBoardingModel)
        fun addMessages(vararg messages: OnBoardingModel)
        fun showMessages(message: ArrayList<OnBoardingModel>)
        fun onUserSkillsChooser(mode : Int, removingMode : Boolean = false)
        fun notifyFieldChanged(old: String, new: String, fieldId : Int)
        fun saveQuest(id: String?, title: String, description: String, deadline: String, skills: ArrayList<Tag>, remoteImage : String, coverUrl : String?)
        fun onTitleEdit(title: String?)
        fun onDescriptionEdit(description: String?)
        fun onDateEdit(date: String?)
        fun onTitleInput()
        fun onDescriptionInput()
        fun onDatePicker()
        fun onQuestDeleted()
        fun onQuestEdited()
        fun showError(message: String)
        fun showSkills(skills : ArrayList<Tag>)
        fun setLoading(loading: Boolean)
    }

    /**
     * Entry point. With an id, it loads that quest and rebuilds its chat. Without one, it shows a
     * loading state and fetches the user's drafts, and the GET_MY_DRAFTED reply then picks the
     * first step.
     */
    fun startWithDraft(questId: String?) {
        if(questId != null) {
            loadQuest(questId)
        } else {
            listener.setLoading(true)
            sendRequest(QuestApiClient.getInstance().getMyDraftedQuests(), ApiEndpoint.GET_MY_DRAFTED)
        }
        // The START greeting is added right away, independent of the request above, but only when
        // the draft preference is not yet set.
        if(!appPrefs.isDraftQuestStored()) {
            showStep(CreateQuestStep.START)
            waitingForInput = true
        }
    }

    /**
     * Central state machine. Text steps queue their bubbles through sendMessagesThenStep, which
     * calls back into showStep with the next step after the last bubble. Input steps call the
     * matching ViewListener prompt and wait for onFieldInput or onTagsSubmitted. Steps that are
     * not listed do nothing.
     */
    fun showStep(type : CreateQuestStep) {
        when(type) {
            CreateQuestStep.START -> {
                listener.addMessages(
                    OnBoardingModel(ItemType.SPACE),
                    OnBoardingModel(ItemType.SPACE),
                    OnBoardingModel(ItemType.SPACE),
                    OnBoardingModel(
                        ItemType.APP_MESSAGE,
                        textMode = OnBoardingTextMode(
                            AppUtils.getString(R.string.new_quest_chat_start_top),
                            type = DialogAlignment.TOP
                        )
                    ),
                    OnBoardingModel(
                        ItemType.APP_MESSAGE,
                        textMode = OnBoardingTextMode(
                            AppUtils.getString(R.string.new_quest_chat_start_bot),
                            type = DialogAlignment.BOTTOM
                        )
                    )
                )
            }
            // Posted at once, with no delay, because the draft-lookup reply picks this step only
            // when a quest without a deadline exists.
            CreateQuestStep.START_NEW_OR_DRAFT -> {
                listener.addMessage(OnBoardingModel(ItemType.SPACE))
                listener.addMessage(OnBoardingModel(ItemType.SPACE))
                listener.addMessage(
                    OnBoardingModel(
                        ItemType.DIALOG,
                        dialogMode = OnBoardingDialogMode(
                            AppUtils.getString(R.string.new_quest_new_or_draft_title),
                            AppUtils.getString(R.string.new_quest_new_button),
                            AppUtils.getString(R.string.new_quest_draft_button),
                            object : OnDialogClickListener {
                                override fun onFirstClick() {
                                    showStep(CreateQuestStep.TITLE)
                                }

                                override fun onSecondClick() {
                                    // Does nothing when no draft id was recorded; otherwise the
                                    // GET_QUEST reply rebuilds the chat through showQuestChat.
                                    draftQuestId?.let {
                                        loadQuest(it)
                                    }
                                }
                            },
                            DialogAlignment.ALL,
                            singleButton = false
                        )
                    )
                )
                listener.addMessage(OnBoardingModel(ItemType.SPACE))
            }
            // Four bubbles at 1.4 s spacing, so TITLE_INPUT opens the title prompt 5.6 s after
            // this step starts.
            CreateQuestStep.TITLE -> {
                sendMessagesThenStep(CreateQuestStep.TITLE_INPUT,
                    OnBoardingModel(ItemType.SPACE),
                    OnBoardingModel(
                        ItemType.APP_MESSAGE,
                        textMode = OnBoardingTextMode(
                            AppUtils.getString(R.string.new_quest_chat_title_top) + " \uD83D\uDCAA",
                            type = DialogAlignment.TOP
                        )
                    ),
                    OnBoardingModel(
                        ItemType.APP_MESSAGE,
                        textMode = OnBoardingTextMode(
                            AppUtils.getString(R.string.new_quest_chat_title_top_2nd_exp),
                            type = DialogAlignment.BOTTOM
                        )
                    ),
                    OnBoardingModel(ItemType.SPACE)
                )
            }
            CreateQuestStep.TITLE_INPUT -> {
                listener.onTitleInput()
            }
            // Reached on the first title entry. Saving with update=true creates the quest, or
            // updates it once questId is known. The IN_FLOW reply only records the id, so this
            // runs in the background while the chat goes on.
            CreateQuestStep.DESCRIPTION -> {
                waitingForInput = true
                submitQuest(true)
                sendMessagesThenStep(CreateQuestStep.DESCRIPTION_INPUT,
                    OnBoardingModel(
                        ItemType.USER_MESSAGE,
                        userMode = OnBoardingUserText(
                            title,
                            InputType.NORMAL,
                            object : OnCloseListener {
                                override fun onClose() {
                                    listener.onTitleEdit(title)
                                }
                            })
                    ),
                    OnBoardingModel(ItemType.SPACE),
                    OnBoardingModel(
                        ItemType.APP_MESSAGE,
                        textMode = OnBoardingTextMode(
                            AppUtils.getString(R.string.new_quest_chat_desc_top),
                            type = DialogAlignment.TOP
                        )
                    ),
                    OnBoardingModel(
                        ItemType.APP_MESSAGE,
                        textMode = OnBoardingTextMode(
                            AppUtils.getString(R.string.new_quest_chat_desc_bot),
                            type = DialogAlignment.BOTTOM
                        )
                    ),
                    OnBoardingModel(ItemType.SPACE)
                )
            }
            CreateQuestStep.DESCRIPTION_INPUT -> {
                listener.onDescriptionInput()
            }
            // Reached on the first description entry. It saves the title and description so the
            // server quest is up to date before ANALYZE_TEXT, which needs questId and runs 5.6 s
            // later, after the four bubbles.
            CreateQuestStep.DESCRIPTION_SERVER_REQUEST -> {
                waitingForInput = true
                submitQuest(true)
                var analyseText = OnBoardingTextMode(
                    AppUtils.getString(R.string.new_quest_chat_desc_response_bot_that_works),
                    type = DialogAlignment.TOP
                )
                // Both branches post the same user bubble and "that works" reply. Only the
                // alignment and the closing explanation text differ, depending on whether a draft
                // has been stored before.
                if(appPrefs.isDraftQuestStored()) {
                     analyseText = OnBoardingTextMode(
                        AppUtils.getString(R.string.new_quest_chat_desc_response_bot_that_works),
                        type = DialogAlignment.ALL
                    )
                    sendMessagesThenStep(CreateQuestStep.ANALYZE_TEXT,
                        OnBoardingModel(
                            ItemType.USER_MESSAGE,
                            userMode = OnBoardingUserText(
                                description,
                                InputType.NORMAL,
                                object : OnCloseListener {
                                    override fun onClose() {
                                        listener.onDescriptionEdit(description)
                                    }
                                })
                        ),
                        OnBoardingModel(ItemType.SPACE),
                        OnBoardingModel(
                            ItemType.APP_MESSAGE,
                            textMode = analyseText
                        ),
                        OnBoardingModel(
                            ItemType.APP_MESSAGE,
                            textMode = OnBoardingTextMode(
                                AppUtils.getString(R.string.new_quest_chat_desc_response_bot_2nd_exp),
                                type = DialogAlignment.ALL
                            )
                        ),
                        OnBoardingModel(ItemType.SPACE)
                    )
                } else {
                    sendMessagesThenStep(CreateQuestStep.ANALYZE_TEXT,
                        OnBoardingModel(
                            ItemType.USER_MESSAGE,
                            userMode = OnBoardingUserText(
                                description,
                                InputType.NORMAL,
                                object : OnCloseListener {
                                    override fun onClose() {
                                        listener.onDescriptionEdit(description)
                                    }
                                })
                        ),
                        OnBoardingModel(ItemType.SPACE),
                        OnBoardingModel(
                            ItemType.APP_MESSAGE,
                            textMode = analyseText
                        ),
                        OnBoardingModel(
                            ItemType.APP_MESSAGE,
                            textMode = OnBoardingTextMode(
                                AppUtils.getString(R.string.new_quest_chat_desc_response_bot),
                                type = DialogAlignment.BOTTOM
                            )
                        ),
                        OnBoardingModel(ItemType.SPACE)
                    )
                }
            }
            // Asks the server to suggest skills from the title and description. The reply goes to
            // the ANALYZE_TEXT branch of onRequestSuccess, or to onRequestFailed, which also falls
            // back to NO_SKILLS_FROM_SERVER.
            CreateQuestStep.ANALYZE_TEXT -> {
                if (questId != null) {
                    sendRequest(
                        QuestApiClient.getInstance()
                            .analyzeQuestText(
                                questId!!, AnalyzeTextRequest(
                                    title = title,
                                    text = description
                                )
                            ), ApiEndpoint.ANALYZE_TEXT
                    )
                } else {
                    // Shown when no create or update reply has set questId yet, for example when
                    // the create call is still pending or has failed.
                    Toast.makeText(
                        activity,
                        "Something went wrong, please try again.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            // The server suggested skills, so the chooser opens at once in removing mode, letting
            // the user drop the ones that don't fit.
            CreateQuestStep.HAVE_SKILLS_FROM_SERVER -> {
                listener.onUserSkillsChooser(0, true)
            }
            // A single-button dialog. Its only action opens the same chooser as
            // HAVE_SKILLS_FROM_SERVER, so the user can add skills by hand. The second callback is
            // never offered because singleButton is true.
            CreateQuestStep.NO_SKILLS_FROM_SERVER -> {
                sendMessagesDelayed(OnBoardingModel(
                    ItemType.SINGLE_DIALOG,
                    dialogMode = OnBoardingDialogMode(
                        AppUtils.getString(R.string.new_quest_chat_desc_server_response_all_nothing),
                        AppUtils.getString(R.string.new_quest_chat_desc_server_response_all_nothing_manually),
                        "",
                        listener = object : OnDialogClickListener {
                            override fun onFirstClick() {
                                listener.onUserSkillsChooser(0, true)
                            }

                            override fun onSecondClick() { /*skip*/
                            }
                        },
                        DialogAlignment.ALL,
                        singleButton = true
                    )
                ),
                    OnBoardingModel(ItemType.SPACE)
                )
            }
            // Reached on the first non-empty skills submit. It echoes the chosen skills as an
            // editable bubble and then moves on to the deadline prompt text.
            CreateQuestStep.SKILLS -> {
                waitingForInput = true
                Log.i("New Quest ", "Skills")
                // Analytics event marking that the skills step of quest creation was reached.
                App.getInstance()!!.tracker.send(
                    HitBuilders.EventBuilder()
                        .setCategory("quest")
                        .setAction("create")
                        .setLabel("skills").build()
                )
                sendMessagesThenStep(CreateQuestStep.DATE_PICKER_TEXT,
                    OnBoardingModel(
                        ItemType.USER_SKILLS,
                        skillsMode = OnBoardingSkillsMode(
                            AppUtils.getString(R.string.new_quest_skills_title),
                            skills.map { it.name } as ArrayList<String>,
                            object : OnCloseListener {
                                override fun onClose() {
                                    listener.onUserSkillsChooser(0)
                                }
                            },
                            type = DialogAlignment.ALL, isUpdating = true)
                    ),
                    OnBoardingModel(ItemType.SPACE)
                    )
            }
            // Returning users (draft flag set) get two bubbles and new users get three, so
            // DATE_PICKER opens after 4.2 s or 5.6 s, counting the spacer.
            CreateQuestStep.DATE_PICKER_TEXT -> {
                if (appPrefs.isDraftQuestStored()) {
                    sendMessagesThenStep(CreateQuestStep.DATE_PICKER,
                        OnBoardingModel(
                            ItemType.APP_MESSAGE,
                            textMode = OnBoardingTextMode(
                                AppUtils.getString(R.string.new_quest_chat_almost_finished),
                                type = DialogAlignment.TOP
                            )
                        ),
                        OnBoardingModel(
                            ItemType.APP_MESSAGE,
                            textMode = OnBoardingTextMode(
                                AppUtils.getString(R.string.new_quest_chat_skills_response_bot_2nd_exp),
                                type = DialogAlignment.BOTTOM
                            )
                        ),
                        OnBoardingModel(ItemType.SPACE)
                    )
                } else {
                    sendMessagesThenStep(CreateQuestStep.DATE_PICKER,
                        OnBoardingModel(
                            ItemType.APP_MESSAGE,
                            textMode = OnBoardingTextMode(
                                AppUtils.getString(R.string.new_quest_title_skills_done),
                                type = DialogAlignment.TOP
                            )
                        ),
                        OnBoardingModel(
                            ItemType.APP_MESSAGE,
                            textMode = OnBoardingTextMode(
                                AppUtils.getString(R.string.new_quest_chat_almost_finished),
                                type = DialogAlignment.BOTTOM
                            )
                        ),
                        OnBoardingModel(
                            ItemType.APP_MESSAGE,
                            textMode = OnBoardingTextMode(
                                AppUtils.getString(R.string.new_quest_chat_skills_response_bot_2nd_exp),
                                type = DialogAlignment.ALL
                            )
                        ),
                        OnBoardingModel(ItemType.SPACE)
                    )
                }

            }
            CreateQuestStep.DATE_PICKER -> {
                listener.onDatePicker()
            }
            // Runs after the first deadline pick. It echoes the date and offers a Done dialog
            // whose button makes the final save, submitQuest(false). That save ends in saveQuest,
            // or in returning to the caller when editing.
            CreateQuestStep.DATE_PICKER_SELECTED -> {
                waitingForInput = true
                // Both branches fill this array; only the dialog title and the extra spacer before
                // it differ.
                var chat : Array<OnBoardingModel> = arrayOf()

                if (appPrefs.isDraftQuestStored()) {
                    chat = arrayOf(
                        OnBoardingModel(
                            ItemType.USER_MESSAGE,
                            userMode = OnBoardingUserText(
                                formattedDate,
                                InputType.NORMAL,
                                object : OnCloseListener {
                                    // Reopens the date picker with the raw stampDate, not the
                                    // display string.
                                    override fun onClose() {
                                        listener.onDateEdit(stampDate)
                                    }
                                })
                        ),
                        OnBoardingModel(ItemType.SPACE),
                        OnBoardingModel(
                            ItemType.APP_MESSAGE,
                            textMode = OnBoardingTextMode(
                                AppUtils.getString(R.string.new_quest_chat_done) + "  \uD83D\uDE4C",
                                type = DialogAlignment.TOP
                            )
                        ),
                            OnBoardingModel(ItemType.SPACE),
                            OnBoardingModel(
                                ItemType.SINGLE_DIALOG,
                                dialogMode = OnBoardingDialogMode(
                                    AppUtils.getString(R.string.new_quest_chat_done_dialog_title_2nd_exp),
                                    AppUtils.getString(R.string.new_quest_chat_done_dialog_button),
                                    "",
                                    listener = object : OnDialogClickListener {
                                        override fun onFirstClick() {
                                            submitQuest(false)
                                        }

                                        override fun onSecondClick() { /*skip*/
                                        }
                                    },
                                    DialogAlignment.BOTTOM,
                                    singleButton = true)
                            ),
                        OnBoardingModel(ItemType.SPACE)
                    )
                } else {
                    chat = arrayOf(
                        OnBoardingModel(
                            ItemType.USER_MESSAGE,
                            userMode = OnBoardingUserText(
                                formattedDate,
                                InputType.NORMAL,
                                object : OnCloseListener {
                                    override fun onClose() {
                                        listener.onDateEdit(stampDate)
                                    }
                                })
                        ),
                        OnBoardingModel(ItemType.SPACE),
                        OnBoardingModel(
                            ItemType.APP_MESSAGE,
                            textMode = OnBoardingTextMode(
                                AppUtils.getString(R.string.new_quest_chat_done) + "  \uD83D\uDE4C",
                                type = DialogAlignment.TOP
                            )
                        ),
                        OnBoardingModel(
                            ItemType.SINGLE_DIALOG,
                            dialogMode = OnBoardingDialogMode(
                                AppUtils.getString(R.string.new_quest_chat_done_dialog_title),
                                AppUtils.getString(R.string.new_quest_chat_done_dialog_button),
                                "",
                                listener = object : OnDialogClickListener {
                                    override fun onFirstClick() {
                                        submitQuest(false)
                                    }

                                    override fun onSecondClick() { /*skip*/
                                    }
                                },
                                DialogAlignment.BOTTOM,
                                singleButton = true
                            )
                        ),
                        OnBoardingModel(ItemType.SPACE)
                    )
                }
                // No follow-up step is queued: the flow continues only when the Done button is
                // tapped.
                sendMessagesDelayed(*chat)
            }
            else -> { }
        }
    }

    // Posts each message 1.4 s after the previous one, then moves on to the given step
    private fun sendMessagesThenStep(step: CreateQuestStep, vararg messages: OnBoardingModel) {
        // Message n is posted after (n+1)*1400 ms, counting from 0. With three messages they land
        // at 1.4, 2.8 and 4.2 s.
        for ((count, i) in messages.withIndex()) {
            val handler = Handler()
            // Each runnable reads messages[count] from the vararg array, so the bubbles are added
            // in their given order.
            handler.postDelayed(Runnable {
                listener.addMessage(messages[count])
            }, ((count + 1) * 1400).toLong())
        }
        // The next step's delay, messages.size*1400 ms, is the same as the last message's. It is
        // posted afterwards, so on this thread's looper it runs right after that bubble; with zero
        // messages it runs at once.
        val handler = Handler()
        handler.postDelayed(Runnable {
            showStep(step)
        }, ((messages.size - 1 + 1) * 1400).toLong())
    }

    /**
     * Same timing as sendMessagesThenStep, but no step follows, so the flow then waits on the
     * listeners attached to the bubbles.
     */
    private fun sendMessagesDelayed(vararg messages: OnBoardingModel) {
        for ((count, i) in messages.withIndex()) {
            val handler = Handler()
            handler.postDelayed(Runnable {
                listener.addMessage(messages[count])
            }, ((count + 1) * 1400).toLong())
        }
    }

    /**
     * Receives the text the user typed or picked for one field. An empty stored value means this
     * is the field's first entry, which advances the wizard; otherwise the entry is an edit,
     * reported through notifyFieldChanged with ids 1 = title, 2 = description, 3 = date.
     */
    @SuppressLint("SimpleDateFormat")
    override fun onFieldInput(inputType: EditField, message: String) {
        // The view is told which field was just filled before any bubble or step is added.
        listener.setInputType(inputType)
        when(inputType) {
            EditField.NAME -> {
                val skip = title.isNotEmpty()
                val old = title
                // The new value is stored before DESCRIPTION runs, because that step echoes and
                // saves the title field.
                title = message
                if(skip) {
                    listener.notifyFieldChanged(old, title, 1)
                } else {
                    showStep(CreateQuestStep.DESCRIPTION)
                    Log.i("New Quest ", "Title")
                    val mTracker = App.getInstance()!!.tracker
                    mTracker.send(HitBuilders.EventBuilder()
                        .setCategory("quest")
                        .setAction("create")
                        .setLabel("title")
                        .build())

                }
            }
            EditField.ABOUT -> {
                val skip = description.isNotEmpty()
                val old = description
                // Stored first, so that DESCRIPTION_SERVER_REQUEST echoes the new description and
                // sends it to the server.
                description = message
                if (skip) {
                    listener.notifyFieldChanged(old, description, 2)
                } else {
                    showStep(CreateQuestStep.DESCRIPTION_SERVER_REQUEST)
                    Log.i("New Quest ", "Description")

                    val mTracker = App.getInstance()!!.tracker
                    mTracker.send(HitBuilders.EventBuilder()
                        .setCategory("quest")
                        .setAction("create")
                        .setLabel("description")
                        .build())
                }
            }
            EditField.DATE -> {
                val skip = formattedDate.isNotEmpty()
                val old = formattedDate
                // The chat shows the deadline as two-digit month, two-digit day and four-digit
                // year separated by slashes. The untouched input goes into stampDate, which is
                // what gets saved and what the date editor reopens with.
                val format = SimpleDateFormat("MM/dd/yyyy")
                // Whatever AppUtils.parseDate returns for this input is formatted here; what it
                // does with input it cannot read is not handled in this method.
                val formattedDateString = format.format(AppUtils.parseDate(message)).toString()
                formattedDate = formattedDateString
                stampDate = message

                if (skip) {
                    listener.notifyFieldChanged(old, formattedDate, 3)
                } else {
                    showStep(CreateQuestStep.DATE_PICKER_SELECTED)
                    Log.i("New Quest ", "Date")
                    val mTracker = App.getInstance()!!.tracker
                    mTracker.send(HitBuilders.EventBuilder()
                        .setCategory("quest")
                        .setAction("create")
                        .setLabel("date")
                        .build())
                }
            }
            else -> {}
        }
    }

    /**
     * Going back from the tags fragment only puts the view back into skills input mode; nothing
     * stored changes.
     */
    override fun onBackRequested() {
        listener.setInputType(EditField.SKILLS)
    }

    /**
     * Handles the tags fragment's result. An empty pick changes nothing. Otherwise the shared list
     * is replaced, and one of three paths runs, chosen by what the list held before.
     */
    override fun onTagsSubmitted(skills: ArrayList<Tag>) {
        if(skills.isEmpty()) {
            listener.setInputType(EditField.SKILLS)
            return
        }
        // Measured before the list is replaced, so it reflects the old contents. Empty means no
        // skills were ever held, for example when analysis returned none.
        val skip = this.skills.isEmpty()
        this.skills.clear()
        this.skills.addAll(skills)
            listener.setInputType(EditField.SKILLS)
         // First pick when nothing was suggested: SKILLS echoes the pick and chains to the
         // deadline text.
         if(skip) {
             if(noSkillsFromServer) {
                 listener.showError(AppUtils.getString(R.string.new_quest_chat_desc_server_response_all_nothing_manually))
             }
            this.showStep(CreateQuestStep.SKILLS)
             firstSkillsPending = false
        } else if (firstSkillsPending) {
             firstSkillsPending = false
             sendMessagesThenStep(CreateQuestStep.DATE_PICKER_TEXT,
                 OnBoardingModel(
                     ItemType.USER_SKILLS,
                     skillsMode = OnBoardingSkillsMode(
                         AppUtils.getString(R.string.new_quest_skills_title),
                         this.skills.map { it.name } as ArrayList<String>,
                         object : OnCloseListener {
                             override fun onClose() {
                                 listener.onUserSkillsChooser(0)
                             }
                         },
                         type = DialogAlignment.ALL, isUpdating = true)
                 )
                 )
        } else {
            AppUtils.logMessage("ON_GET_SKILLS_1 $skills")
            AppUtils.logMessage("ON_GET_SKILLS_2 ${this.skills}")
             listener.showSkills(this.skills)
        }
    }

    /**
     * Has to be set before the final save for the UPDATE_QUEST and CREATE_QUEST branches to choose
     * the editing path.
     */
    fun setEditingQuest(editing: Boolean) {
        this.editingQuest = editing
    }

    /**
     * Routes each successful reply by the endpoint it was sent with. The base class handles it
     * first; then each branch casts the response to the type that endpoint returns.
     */
    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        when(requestType) {
            // Background create from the flow: it sets the draft flag and records the id, so later
            // saves become updates and text analysis can run.
            ApiEndpoint.CREATE_QUEST_IN_FLOW -> {
                val data = response as QuestUpdateResponse
                appPrefs.setDraftQuest(true)
                questId = data.id
            }
            // Final save of a quest that had no id. Outside editing mode the view receives the
            // local field values along with the server's id and cover.
            ApiEndpoint.CREATE_QUEST -> {
                val data = response as QuestUpdateResponse
                appPrefs.setDraftQuest(true)
                AppUtils.logMessage("CREATE appPref.isUserDraftQuest: ${appPrefs.isDraftQuest()}")
                if(!editingQuest) {
                    listener.saveQuest(data.id, title, description, stampDate, skills, "", data.cover)
                } else {
                    listener.onQuestEdited()
                }
            }
            // A loaded quest is kept and replayed into the chat, which resumes at the first
            // missing field.
            ApiEndpoint.GET_QUEST -> {
                val data = response as QuestResponse
                currentQuest = data

                showQuestChat(data)
            }
            ApiEndpoint.DELETE_QUEST -> {
                listener.onQuestDeleted()
            }
            // Background update from the flow; the same bookkeeping as CREATE_QUEST_IN_FLOW.
            ApiEndpoint.UPDATE_QUEST_IN_FLOW -> {
                val data = response as QuestUpdateResponse
                appPrefs.setDraftQuest(true)
                questId = data.id
            }
            // Final save of an existing quest. currentQuest is rebuilt from the reply before
            // either path reads it.
            ApiEndpoint.UPDATE_QUEST -> {
                val data = response as QuestUpdateResponse
                currentQuest = QuestResponse(data)

                appPrefs.setDraftQuest(true)
                AppUtils.logMessage("UPDATE appPref.isUserDraftQuest: ${appPrefs.isDraftQuest()}")
                // When editing, the quest object is overwritten with the local fields, returned to
                // the calling activity as a parcel with a saved-to-draft flag, and this screen is
                // closed.
                if (editingQuest) {
                    currentQuest?.title = title
                    currentQuest?.description = description
                    currentQuest?.tags = skills
                    currentQuest?.deadline = stampDate
                    val intent = Intent()
                    intent.putExtra("quest_saved_to_draft", true)
                    intent.putExtra("quest", QuestParcel(currentQuest!!))
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                } else {
                    // Skipped entirely if questId is still null.
                    questId?.let { listener.saveQuest(it, title, description, stampDate, skills, "", currentQuest?.cover) }
                }
            }
            // Unlike the other branches, this reply is a raw Retrofit Response. Only a successful
            // HTTP result adds names, each tagged "suggested", and they are added to any skills
            // already held. Then the next step depends only on whether the list is empty.
            ApiEndpoint.ANALYZE_TEXT -> {
                val resp = response as Response<List<AnalyzedTextResponse>>
                if (resp.isSuccessful) {
                    skills.addAll(resp.body()!!.map { Tag(it.name!!, "suggested") })
                }
                if (skills.isEmpty()) {
                    showStep(CreateQuestStep.NO_SKILLS_FROM_SERVER)
                    // Set after showStep, but that step only queues delayed bubbles, so the flag
                    // is in place before the user can submit skills.
                    noSkillsFromServer = true
                } else {
                    showStep(CreateQuestStep.HAVE_SKILLS_FROM_SERVER)
                }
            }
            // Chooses the opening step from the user's drafts: TITLE when there are none, or when
            // none of them lacks a deadline, and otherwise the new-or-draft choice.
            ApiEndpoint.GET_MY_DRAFTED -> {
                val response = response as QuestsResponse
                var step = CreateQuestStep.TITLE
                if(response.metadata!!.totalCount > 0) {
                    for(i in response.quests!!.indices) {
                        // The first quest in list order with an empty or null deadline is the one
                        // offered for resuming; any others are ignored.
                        if(TextUtils.isEmpty(response.quests!![i].deadline)) {
                            draftQuestId = response.quests!![i].id
                            break
                        }
                    }
                    step = if(draftQuestId != null) CreateQuestStep.START_NEW_OR_DRAFT else CreateQuestStep.TITLE
                }
                showStep(step)
                // Loading is cleared only after the step is queued; failures clear it in
                // onRequestFailed instead.
                listener.setLoading(false)
            }
            else -> { }
        }

    }

    /**
     * Any failure clears the loading state. A failed text analysis falls back to manual skill
     * entry, and every other endpoint shows the server's message as a short toast.
     */
    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        super.onRequestFailed(e, requestType, response)
        listener.setLoading(false)
        when (requestType) {
            ApiEndpoint.ANALYZE_TEXT -> {
                showStep(CreateQuestStep.NO_SKILLS_FROM_SERVER)
            }
            else -> {
                Toast.makeText(activity, response.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Rebuilds the chat of a loaded quest in one showMessages call, without delays. It goes field
     * by field, copying each value into this presenter, and returns at the first missing field
     * after adding a welcome-back bubble and opening that field's input. The title is always taken
     * as present.
     */
    fun showQuestChat(quest: QuestResponse) {
        val chat: MutableList<OnBoardingModel> = mutableListOf()
        // Recorded first, so that later saves update this quest instead of creating a new one.
        questId = quest.id
        // add title

        this.title = quest.title
        chat.add(
            OnBoardingModel(
                ItemType.APP_MESSAGE,
                textMode = OnBoardingTextMode(
                    AppUtils.getString(R.string.new_quest_chat_title_top_2nd_exp),
                    type = DialogAlignment.ALL
                )
            )
        )
        chat.add(OnBoardingModel(ItemType.SPACE))
        chat.add(
            OnBoardingModel(
                ItemType.USER_MESSAGE,
                userMode = OnBoardingUserText(
                    this.title,
                    InputType.NORMAL,
                    object : OnCloseListener {
                        override fun onClose() {
                            // Every edit tap on a replayed bubble sets waitingForInput before
                            // opening the editor.
                            setWaitingForInput(true)
                            listener.onTitleEdit(this@NewQuestPresenter.title)
                        }
                    })
            )
        )
        chat.add(OnBoardingModel(ItemType.SPACE))

        // Add description
        chat.add(
            OnBoardingModel(
                ItemType.APP_MESSAGE,
                textMode = OnBoardingTextMode(
                    AppUtils.getString(R.string.new_quest_chat_desc_top),
                    type = DialogAlignment.TOP,
                    imageStart = true,
                    image = R.drawable.ic_writing_hand
                )
            )
        )
        chat.add(
            OnBoardingModel(
                ItemType.APP_MESSAGE,
                textMode = OnBoardingTextMode(
                    AppUtils.getString(R.string.new_quest_chat_desc_bot),
                    type = DialogAlignment.BOTTOM,
                )
            )
        )
        chat.add(OnBoardingModel(ItemType.SPACE))


        // A quest with no description resumes at the description prompt, with only the title
        // filled in.
        if(quest.description == null) {
            chat.add(
                OnBoardingModel(
                    ItemType.APP_MESSAGE,
                    textMode = OnBoardingTextMode(
                        AppUtils.getString(R.string.welcome_back),
                        type = DialogAlignment.ALL,
                        shouldType = false
                    )
                )
            )
            chat.add(OnBoardingModel(ItemType.SPACE))
            listener.showMessages(ArrayList(chat))
            // Goes straight to the prompt, skipping the DESCRIPTION step, which would post bubbles
            // and save the title again.
            showStep(CreateQuestStep.DESCRIPTION_INPUT)
            AppUtils.logMessage("NO DESCRIPTION ADDED")
            return
        }

        // Non-null here, because the null case returned above.
        this.description = quest.description!!

        chat.add(
            OnBoardingModel(
                ItemType.USER_MESSAGE,
                userMode = OnBoardingUserText(
                    this.description,
                    InputType.NORMAL,
                    object : OnCloseListener {
                        override fun onClose() {
                            setWaitingForInput(true)
                            listener.onDescriptionEdit(this@NewQuestPresenter.description)
                        }
                    })
            )
        )
        chat.add(OnBoardingModel(ItemType.SPACE))
        chat.add(
            OnBoardingModel(
                ItemType.APP_MESSAGE,
                textMode = OnBoardingTextMode(
                    AppUtils.getString(R.string.new_quest_chat_desc_response_bot_2nd_exp),
                    type = DialogAlignment.ALL,
                    shouldType = true
                )
            )
        )
        chat.add(OnBoardingModel(ItemType.SPACE))
        AppUtils.logMessage("DESCRIPTION ADDED")

        // Add skills

        if(quest.tags.isEmpty()) {
            // A quest with a description but no tags resumes by requesting skill suggestions,
            // which works because questId was set at the top.
            chat.add(
                OnBoardingModel(
                    ItemType.APP_MESSAGE,
                    textMode = OnBoardingTextMode(
                        AppUtils.getString(R.string.welcome_back),
                        type = DialogAlignment.ALL,
                        shouldType = false
                    )
                )
            )
            chat.add(OnBoardingModel(ItemType.SPACE))
            listener.showMessages(ArrayList(chat))
            showStep(CreateQuestStep.ANALYZE_TEXT)
            AppUtils.logMessage("NO SKILLS ADDED GO ANALYZE")
            return
        }
        // Added to whatever the shared list already holds, and the bubble below shows this list.
        skills.addAll(quest.tags)
        // Cleared so that the next tags submit counts as an edit and goes to showSkills.
        firstSkillsPending = false
        val msg = OnBoardingModel(
            ItemType.USER_SKILLS,
            skillsMode = OnBoardingSkillsMode(AppUtils.getString(R.string.new_quest_skills_title),
                skills.map { it.name } as ArrayList<String>,
                object : OnCloseListener {
                    override fun onClose() {
                        setWaitingForInput(true)
                        listener.onUserSkillsChooser(0)
                    }
                },
                 type = DialogAlignment.ALL, isUpdating = true
            ))
        chat.add(msg)
        chat.add(OnBoardingModel(
            ItemType.APP_MESSAGE,
            textMode = OnBoardingTextMode(
                AppUtils.getString(R.string.new_quest_chat_skills_response_bot_2nd_exp),
                type = DialogAlignment.ALL,
                shouldType = true,
            )
        ))

        chat.add(OnBoardingModel(ItemType.SPACE))
        AppUtils.logMessage("SKILLS ADDED")


        //Add deadline
        if(quest.deadline == null) {
            chat.add(
                OnBoardingModel(
                    ItemType.APP_MESSAGE,
                    textMode = OnBoardingTextMode(
                        AppUtils.getString(R.string.welcome_back),
                        type = DialogAlignment.ALL,
                        shouldType = false
                    )
                )
            )
            chat.add(OnBoardingModel(ItemType.SPACE))
            listener.showMessages(ArrayList(chat))
            // Missing deadline: the picker opens directly, and the pick comes back through
            // onFieldInput as a first entry, which then shows the Done dialog.
            listener.onDatePicker()
            AppUtils.logMessage("NO DEADLINE ADDED")
            return
        }
        // Non-null here. Unlike onFieldInput, this path shows the date as day.month.year with
        // dots.
        stampDate = quest.deadline!!
        val format = SimpleDateFormat("dd.MM.yyyy")
        formattedDate = format.format(AppUtils.parseDate(stampDate))
        chat.add(OnBoardingModel(
            ItemType.USER_MESSAGE,
            userMode = OnBoardingUserText(formattedDate, InputType.NORMAL, object : OnCloseListener {
                override fun onClose() {
                    setWaitingForInput(true)
                    listener.onDateEdit(stampDate)
                }
            })
        ))
        chat.add(OnBoardingModel(ItemType.SPACE))
        chat.add(OnBoardingModel(
            ItemType.SINGLE_DIALOG,
            dialogMode = OnBoardingDialogMode(
                AppUtils.getString(R.string.new_quest_chat_done_dialog_title_2nd_exp),
                AppUtils.getString(R.string.new_quest_chat_done_dialog_button),
                "",
                listener = object : OnDialogClickListener {
                    override fun onFirstClick() {
                        submitQuest(false)
                    }

                    override fun onSecondClick() { /*skip*/
                    }
                },
                DialogAlignment.ALL,
                singleButton = true
            )
        ))
        chat.add(OnBoardingModel(ItemType.SPACE))
        AppUtils.logMessage("DEADLINE ADDED")

        // On a complete quest the welcome-back bubble comes after the Done dialog, as the last
        // message.
        chat.add(
            OnBoardingModel(
                ItemType.APP_MESSAGE,
                textMode = OnBoardingTextMode(
                    AppUtils.getString(R.string.welcome_back),
                    type = DialogAlignment.ALL,
                    shouldType = false
                )
            )
        )

        listener.showMessages(ArrayList(chat))
    }

    /**
     * Null until a create reply arrives or a quest is loaded.
     */
    fun getQuestId() : String? {
        return this.questId
    }

    /**
     * Non-null only after the draft lookup found a quest without a deadline.
     */
    fun getDraftQuestId() : String? {
        return this.draftQuestId
    }

    fun getTitle() : String {
        return this.title
    }

    fun getDescription() : String {
        return this.description
    }

    fun getStampDate() : String {
        return this.stampDate
    }

    /**
     * Only stores the flag; no step reads it in this class.
     */
    fun setWaitingForInput(waitingForInput: Boolean) {
        this.waitingForInput = waitingForInput
    }

    fun isWaitingForInput() : Boolean {
        return this.waitingForInput
    }

    /**
     * The reply is handled in the GET_QUEST branch of onRequestSuccess, which replays the quest
     * into the chat.
     */
    fun loadQuest(questId: String) {
        sendRequest(QuestApiClient.getInstance().getDraftQuest(questId), ApiEndpoint.GET_QUEST)
    }

    /**
     * Creates the quest while questId is null and updates it afterwards. update=true picks the
     * IN_FLOW endpoints, whose replies only record the id. false picks the final endpoints, which
     * save, report an edit, or finish the screen.
     */
    fun submitQuest(update: Boolean) {
        val apiClient = QuestApiClient.getInstance()
        // Local copy so that the null check below smart-casts; otherwise the mutable field would
        // need !!.
        val questId = questId
        // Empty fields are sent as null, so a save made right after the title entry carries only
        // the title. An empty stampDate likewise becomes a null deadline.
        val description: String? = if (description.isEmpty()) null else description
        val deadline: String? = if (stampDate.isEmpty()) null else stampDate
        val tags: ArrayList<Tag>? = if (skills.isEmpty()) null else skills
        if (questId != null) {
            sendRequest(apiClient.updateQuest(questId,
                UpdateQuestBody(
                    title = title,
                    description = description,
                    deadline = deadline,
                    tags = tags
                )
            ), if(update) ApiEndpoint.UPDATE_QUEST_IN_FLOW else ApiEndpoint.UPDATE_QUEST)
        } else {
            sendRequest(apiClient.createQuest(
                CreateQuestBody(
                    title = title,
                    description = description,
                    deadline = deadline,
                    tags = tags
                )
            ), if(update) ApiEndpoint.CREATE_QUEST_IN_FLOW else ApiEndpoint.CREATE_QUEST)
        }
    }

    /**
     * Does nothing while the quest has no server id; on success the view is told through
     * onQuestDeleted.
     */
    fun deleteQuest() {
        if (questId != null) {
            sendRequest(QuestApiClient.getInstance().deleteQuest(questId!!), ApiEndpoint.DELETE_QUEST)
        }
    }


}
