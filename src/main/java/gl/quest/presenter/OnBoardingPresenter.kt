/*
 * Runs the sign-up and login flow as a chat: each AuthStep given to showStep posts message models
 * to the listener, mostly through delayed Handler posts, and many steps start the next step once
 * their messages are due. Typed answers come in through onFieldInput, chosen tags through
 * onTagsSubmitted, and API results through onRequestSuccess and onRequestFailed, and each of these
 * picks the next step. Auth0 sign-up and login store the session tokens, while a polling service
 * reports e-mail verification back through onVerificationResult. Progress is saved as an integer
 * stage in AppPreferences, and resumeOnboarding rebuilds the chat from it. accountState must be
 * filled by a VALIDATE_EMAIL response before any password is handled, because both the password
 * branch and a successful login dereference it with !!.
 */
package gl.quest.presenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.BaseCallback
import com.auth0.android.result.Credentials
import com.google.android.gms.analytics.HitBuilders

import gl.quest.App
import gl.quest.R
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.api.notifications.NotificationTokenManager
import gl.quest.api.registration.EmailVerifiedCheckerBroadcastReceiver
import gl.quest.api.registration.EmailVerifiedCheckerService
import gl.quest.api.sockets.ErrorResponse
import gl.quest.model.Profile
import gl.quest.model.OnBoardingModel
import gl.quest.model.OnBoardingUserText
import gl.quest.model.OnBoardingDialogMode
import gl.quest.model.OnBoardingTextMode
import gl.quest.model.OnBoardingSkillsMode
import gl.quest.model.OnCloseListener
import gl.quest.model.OnDialogClickListener
import gl.quest.model.OnTermsListener
import gl.quest.model.DialogAlignment
import gl.quest.model.InputType
import gl.quest.model.ItemType
import gl.quest.model.Tag
import gl.quest.model2.ParseLIResponse
import gl.quest.model2.ValidateEmailResponse
import gl.quest.onboarding.request.UpdateUserBody
import gl.quest.onboarding.request.ValidateEmailBody
import gl.quest.prefs.AppPreferences
import gl.quest.profile.UserSession
import gl.quest.util.AppUtils
import gl.quest.view.activity.BaseActivity
import gl.quest.view.activity.LinkedInWebViewActivity
import gl.quest.view.activity.MainActivity
import gl.quest.view.fragment.a.HashTagsFragment.HashTagsHost

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

import timber.log.Timber

import java.util.ArrayList

/**
 * The activity provides the Context for preferences and Auth0, and it shows toasts and starts
 * activities and services. The listener is the view that renders every message model and input
 * field. The class is the callback target for three things: typed fields, the hashtag picker and
 * the e-mail verification receiver.
 */
class OnBoardingPresenter(private val activity: BaseActivity, private val listener: OnBoardingListener) : RequestPresenter(activity), FieldInputCallback, HashTagsHost,
        EmailVerifiedCheckerBroadcastReceiver.VerificationListener {

    /**
     * View contract. The presenter only calls these methods and reads nothing back, so the view
     * decides how each model or input request is drawn.
     */
    interface OnBoardingListener {
        fun showEmailChanged()
        fun showAccountState()
        fun onLoginDone()
        fun showSkills(skills: ArrayList<Tag>)
        fun onValueChanged(prevValue: String, newValue: String)
        fun notifyInput(inputType: EditField)
        fun showMessage(message: OnBoardingModel)
        fun showMessages(vararg messages: OnBoardingModel?)
        fun setLoading(state: Boolean)
        /**
         * The default false is used when accountState is not yet known; see
         * SHOW_USER_INPUT_PASSWORD.
         */
        fun setPasswordField(state: Boolean = false)
        fun showUserName(userName: String)
        fun showSkillChooser(position: Int)
        fun showEmail(email: String)
        fun showPosition(position: String)
        fun showVerificationEmail(email: String)
        fun clearSession()
        fun showEmailInput()
        fun showPositionInput()
        fun showNameInput()
        fun showSkillsInput()
        fun showPasswordInput()
        fun showWelcomeMessages()
        fun onSkillsSelected()
    }

    /**
     * Persists stage, email, name, tags and position, so resumeOnboarding and the add*Messages
     * helpers can rebuild the chat after a restart. The password is not written to storage
     * anywhere in this class.
     */
    val storage: AppPreferences = AppPreferences(activity)
    /**
     * For userName, email and position, an empty value marks the first answer. onFieldInput moves
     * the chat forward on the first answer and treats later answers as edits, which only notify
     * the view.
     */
    var userName: String = ""
    var email: String = ""
    /**
     * A non-empty password before a new one is entered means this entry is a retry, and the
     * password branch of onFieldInput uses that to decide between starting a login step and
     * calling loginWithAuth0 directly.
     */
    var password: String = ""
    var about: String = ""
    /**
     * The same list instance is filled in place by onTagsSubmitted and onLinkedInResult, and
     * selectedTags hands out this reference. The FINISH dialog refuses to finish while it is
     * empty.
     */
    var skills: ArrayList<Tag> = arrayListOf()
        private set
    var position: String = ""
        private set
    private var linkedInResult: ParseLIResponse? = null
    /**
     * Set only by a successful VALIDATE_EMAIL response. It carries the registered and auth0Created
     * flags that steer the password branch and the outcome of a successful login.
     */
    var accountState: ValidateEmailResponse? = null
        private set
    /**
     * Becomes true after the first successful login. From then on, closing a password bubble no
     * longer reopens the password input.
     */
    var passwordNeeded: Boolean = false
    /**
     * Makes the skip button of the position dialog act once: the first click posts FINISH, and
     * later clicks do nothing.
     */
    var positionAnswered: Boolean = false
    /**
     * While true, checkEmailVerified returns without a request. It is set on reaching the name
     * step or on replaying the password messages, and it is cleared by the start-over button of
     * the verification dialog.
     */
    var nameStepShown: Boolean = false
    /**
     * Set when an e-mail is entered again. Once it is set, every later VALIDATE_EMAIL success also
     * calls showEmailChanged.
     */
    private var emailChanged: Boolean = false
    /**
     * Starts true. The first failed login switches it to false and shows the reset-password offer,
     * and later failures only take the shorter LOGIN_WRONG_PASSWORD_UPDATE_TEXT path. A successful
     * login calls setLoading(false) only after this has become false.
     */
    var signUpMode: Boolean = true

    /**
     * Replays the user's e-mail bubble straight away, with no delay, using the e-mail from
     * storage. It also assigns that e-mail to the field, and validateEmail in resumeOnboarding
     * depends on this. The last argument is true only when stage is 0 or lower.
     */
    private fun addEmailMessages() {
        email = storage.email
        listener.showMessages(
                OnBoardingModel(ItemType.USER_MESSAGE,
                        userMode = OnBoardingUserText(email, InputType.NORMAL, object: OnCloseListener {
                            override fun onClose() {
                                // Closing the bubble reopens the e-mail input with the current
                                // value, and onFieldInput then treats the next entry as an edit.
                                listener.showEmail(email)
                            }
                        }, storage.stage < 1)),
                OnBoardingModel(ItemType.SPACE))
    }

    /**
     * Replays the password prompt, a masked bubble showing the literal placeholder text, and the
     * name prompt. Setting nameStepShown here keeps checkEmailVerified from firing after a resume
     * at stage 1 or later.
     */
    private fun addPasswordMessages() {
        nameStepShown = true

        listener.showMessages(
                OnBoardingModel(ItemType.APP_MESSAGE,
                        textMode = OnBoardingTextMode(AppUtils.instance.getString(R.string.onboarding_create_acc_password), DialogAlignment.ALL, passwordHint = true)),
                OnBoardingModel(ItemType.USER_MESSAGE,
                        userMode = OnBoardingUserText("password", InputType.PASSWORD, object: OnCloseListener {
                            override fun onClose() {
                                // Before a successful login, closing the bubble lets the user type
                                // the password again. After a successful login it does nothing.
                                if (!passwordNeeded) listener.showPasswordInput()
                            }
                        }, false)),
                OnBoardingModel(ItemType.APP_MESSAGE,
                        textMode = OnBoardingTextMode(AppUtils.instance.getString(R.string.onboarding_create_acc_name), DialogAlignment.ALL)))
    }

    /**
     * Replays the name bubble and the dialog that offers two ways to pick skills. The dialog title
     * puts the stored name, after a space, between two string resources.
     */
    private fun addSkillsMessages() {
        userName = storage.name

        listener.showMessages(
                OnBoardingModel(ItemType.USER_MESSAGE,
                        userMode = OnBoardingUserText(userName, InputType.NORMAL, object: OnCloseListener {
                            override fun onClose() {
                                listener.showUserName(userName)
                            }
                        })),
                OnBoardingModel(ItemType.DIALOG,
                        dialogMode = OnBoardingDialogMode(AppUtils.instance.getString(R.string.onboarding_skills_title_first) + " " + storage.name + AppUtils.instance.getString(R.string.onboarding_skills_title_second),
                                AppUtils.instance.getString(R.string.onboarding_skills_first),
                                AppUtils.instance.getString(R.string.onboarding_skills_second),
                                object: OnDialogClickListener {
                                    override fun onFirstClick() {
                                        // Opens the LinkedIn web view. onLinkedInResult processes
                                        // the intent it returns.
                                        startLinkedInActivity()
                                    }

                                    override fun onSecondClick() {
                                        // Opens the manual skill chooser. Its result comes back
                                        // through onTagsSubmitted.
                                        showStep(AuthStep.SHOW_USER_CHOOSER_SKILLS)
                                    }
                                },
                                type = DialogAlignment.ALL,
                                gradients = true)))
    }

    /**
     * Replays the chosen skills, a fixed praise line and the position dialog, and reloads skills
     * from storage first. The cast of the mapped names to ArrayList relies on the standard
     * library's map building an ArrayList.
     */
    private fun addPositionMessages() {
        skills = storage.tags

        listener.showMessages(
                OnBoardingModel(ItemType.SPACE),
                OnBoardingModel(ItemType.USER_SKILLS,
                        skillsMode = OnBoardingSkillsMode(AppUtils.instance.getString(R.string.onboarding_skills_selected),
                        skills.map { it.name } as ArrayList<String>, object: OnCloseListener {
                    override fun onClose() {
                        listener.showSkillsInput()
                    }
                }, DialogAlignment.ALL, true)),
                OnBoardingModel(ItemType.SPACE),
                OnBoardingModel(ItemType.APP_MESSAGE,
                        textMode = OnBoardingTextMode("That's great " + userName + ".\n" +
                                "You are so talented ! ⚡️", DialogAlignment.ALL)),
                OnBoardingModel(ItemType.SPACE),
                OnBoardingModel(ItemType.SINGLE_DIALOG,
                        dialogMode = OnBoardingDialogMode(AppUtils.instance.getString(R.string.onboarding_create_acc_position), AppUtils.instance.getString(R.string.onboarding_skip_step), "",
                                object: OnDialogClickListener {
                                    override fun onFirstClick() {
                                        // The guard makes the skip act once, even though the
                                        // dialog stays on screen.
                                        if (!positionAnswered) {
                                            listener.notifyInput(EditField.POSITION)
                                            AppUtils.instance.hideKeyboard(activity)
                                            showStep(AuthStep.FINISH)
                                            positionAnswered = true
                                        }
                                    }

                                    override fun onSecondClick() { }
                                }, DialogAlignment.ALL, inline = true, gradients = true)))
    }

    /**
     * Replays the stored position as a user bubble. Closing the bubble reopens the position input
     * with that value.
     */
    private fun addUserPositionMessages() {
        position = storage.position

        listener.showMessages(
                OnBoardingModel(ItemType.USER_MESSAGE,
                        userMode = OnBoardingUserText(position, InputType.NORMAL, object: OnCloseListener {
                            override fun onClose() {
                                listener.showPosition(position)
                            }
                        })))
    }

    /**
     * Called only for a resume at stage -1, with showCallback true. Here the privacy and terms
     * callbacks open the web pages and onDismiss moves to CREATE, whereas the live LEGAL step uses
     * onPrivacyClick as the accept action and onDismiss to open the privacy page.
     */
    private fun addPrivacyMessages(showCallback: Boolean) {
        listener.showMessage(OnBoardingModel(ItemType.THREE_BTN_DIALOG,
                dialogMode = OnBoardingDialogMode(AppUtils.instance.getString(R.string.privacy_user_consent),
                        AppUtils.instance.getString(R.string.privacy),
                        AppUtils.instance.getString(R.string.terms_conditions),
                        object: OnDialogClickListener {
                            override fun onFirstClick() { }

                            override fun onSecondClick() { }
                        },
                        DialogAlignment.ALL,
                        showCallback = showCallback,
                        buttonTitle = AppUtils.instance.getString(R.string.accept),
                        termsListener = object : OnTermsListener {
                            override fun onPrivacyClick() {
                                // The page URL is the base URL resource with the path appended, so
                                // the resource has to end with a slash.
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.web_base_url) + "privacy"))
                                activity.startActivity(intent)
                            }

                            override fun onTermsClick() {
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.web_base_url) + "terms"))
                                activity.startActivity(intent)
                            }

                            override fun onDismiss() {
                                showStep(AuthStep.CREATE)
                            }
                        })))
    }

    /**
     * Shows the same two greetings as the WELCOME step, but at once rather than on timers, plus
     * the WELCOME item with isSaveState set.
     */
    private fun addWelcomeMessages() {
        listener.showMessages(OnBoardingModel(type = ItemType.APP_MESSAGE,
                textMode = OnBoardingTextMode(AppUtils.instance.getString(R.string.onboarding_welcome_first), DialogAlignment.TOP)),
                OnBoardingModel(type = ItemType.APP_MESSAGE,
                        textMode = OnBoardingTextMode(AppUtils.instance.getString(R.string.onboarding_welcome_second), DialogAlignment.BOTTOM)),
                OnBoardingModel(type = ItemType.SPACE),
                OnBoardingModel(type = ItemType.WELCOME, isSaveState = true))
    }

    /**
     * Shows the same five prompts as the CREATE step, at once, followed by a spacer.
     */
    private fun addCreateAccountMessages() {
        listener.showMessages(OnBoardingModel(type = ItemType.APP_MESSAGE,
                textMode = OnBoardingTextMode(AppUtils.instance.getString(R.string.onboarding_create_acc_first), DialogAlignment.ALL, gradients = true)),
                OnBoardingModel(type = ItemType.APP_MESSAGE,
                        textMode = OnBoardingTextMode(AppUtils.instance.getString(R.string.onboarding_create_acc_second), DialogAlignment.ALL, gradients = true)),
                OnBoardingModel(type = ItemType.APP_MESSAGE,
                        textMode = OnBoardingTextMode(AppUtils.instance.getString(R.string.onboarding_create_acc_third), DialogAlignment.ALL, gradients = true)),
                OnBoardingModel(type = ItemType.APP_MESSAGE,
                        textMode = OnBoardingTextMode(AppUtils.instance.getString(R.string.onboarding_create_acc_fourth), DialogAlignment.ALL, gradients = true)),
                OnBoardingModel(type = ItemType.APP_MESSAGE,
                        textMode = OnBoardingTextMode(AppUtils.instance.getString(R.string.onboarding_create_acc_fifth), DialogAlignment.ALL)),
                OnBoardingModel(type = ItemType.SPACE))
    }

    /**
     * runStepActions runs first and handles the LOGIN_* steps, which have no branch in the when
     * below. Any step that neither when names, such as FINISH_ABOUT_INPUT, does nothing. Steps
     * that post later work through Handler() must be shown on a thread with a Looper, which is why
     * the Auth0 callbacks switch to the UI thread before calling here.
     */
    fun showStep(type: AuthStep) {
        runStepActions(type)

        when (type) {
            AuthStep.WELCOME -> {
                // Three messages go out at 900, 1800 and 2700 ms, and BUBBLES is also started at
                // 2700 ms.
                showStepWithMessages(AuthStep.BUBBLES,
                        OnBoardingModel(type = ItemType.APP_MESSAGE,
                                textMode = OnBoardingTextMode(AppUtils.instance.getString(R.string.onboarding_welcome_first), DialogAlignment.TOP)),
                        OnBoardingModel(type = ItemType.APP_MESSAGE,
                                textMode = OnBoardingTextMode(AppUtils.instance.getString(R.string.onboarding_welcome_second), DialogAlignment.BOTTOM)),
                        OnBoardingModel(type = ItemType.SPACE))
            }
            AuthStep.BUBBLES -> {
                // Posts the WELCOME item at 900 ms and a spacer at 1800 ms. No further step is
                // chained.
                postMessagesDelayed(OnBoardingModel(type = ItemType.WELCOME),
                        OnBoardingModel(type = ItemType.SPACE))
            }
            AuthStep.LEGAL -> {
                // The greetings are drawn by the view itself through showWelcomeMessages. The
                // consent dialog follows after 900 ms.
                listener.showWelcomeMessages()
                postMessagesDelayed(OnBoardingModel(ItemType.THREE_BTN_DIALOG,
                        dialogMode = OnBoardingDialogMode(AppUtils.instance.getString(R.string.privacy_user_consent),
                                AppUtils.instance.getString(R.string.privacy),
                                AppUtils.instance.getString(R.string.terms_conditions),
                                object: OnDialogClickListener {
                                    override fun onFirstClick() { }

                                    override fun onSecondClick() { }
                                },
                                DialogAlignment.ALL,
                                buttonTitle = AppUtils.instance.getString(R.string.accept),
                                termsListener = object : OnTermsListener {
                                    override fun onPrivacyClick() {
                                        // In this dialog onPrivacyClick is the accept action. It
                                        // records stage -2, so a restart replays only the
                                        // greetings, and then starts CREATE.
                                        storage.stage = -2
                                        showStep(AuthStep.CREATE)
                                    }

                                    override fun onTermsClick() {
                                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.web_base_url) + "terms"))
                                        activity.startActivity(intent)
                                    }

                                    override fun onDismiss() {
                                        // In this dialog the dismiss callback opens the privacy
                                        // page rather than moving the chat forward.
                                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.web_base_url) + "privacy"))
                                        activity.startActivity(intent)
                                    }
                                })),
                        OnBoardingModel(type = ItemType.SPACE))
            }
            AuthStep.CREATE -> {
                // Six messages are posted at 900 to 5400 ms, and the e-mail input opens at 5400 ms
                // together with the last one.
                showStepWithMessages(AuthStep.SHOW_USER_INPUT_EMAIL,
                        OnBoardingModel(type = ItemType.APP_MESSAGE,
                                textMode = OnBoardingTextMode(AppUtils.instance.getString(R.string.onboarding_create_acc_first), DialogAlignment.ALL, gradients = true)),
                        OnBoardingModel(type = ItemType.APP_MESSAGE,
                                textMode = OnBoardingTextMode(AppUtils.instance.getString(R.string.onboarding_create_acc_second), DialogAlignment.ALL, gradients = true)),
                        OnBoardingModel(type = ItemType.APP_MESSAGE,
                                textMode = OnBoardingTextMode(AppUtils.instance.getString(R.string.onboarding_create_acc_third), DialogAlignment.ALL, gradients = true)),
                        OnBoardingModel(type = ItemType.APP_MESSAGE,
                                textMode = OnBoardingTextMode(AppUtils.instance.getString(R.string.onboarding_create_acc_fourth), DialogAlignment.ALL, gradients = true)),
                        OnBoardingModel(type = ItemType.APP_MESSAGE,
                                textMode = OnBoardingTextMode(AppUtils.instance.getString(R.string.onboarding_create_acc_fifth), DialogAlignment.ALL)),
                        OnBoardingModel(type = ItemType.SPACE))
            }
            AuthStep.SHOW_USER_INPUT_EMAIL -> {
                // Stage -1 means the e-mail is still awaited, so a restart replays up to the
                // e-mail prompt.
                storage.stage = -1
                listener.showEmailInput()
            }
            AuthStep.CHECK_EMAIL -> {
                // The bubble is posted after 900 ms, but validateEmail below is sent at once, so
                // the server answer and the next step can arrive before the bubble appears.
                postMessagesDelayed(
                        OnBoardingModel(type = ItemType.USER_MESSAGE,
                                userMode = OnBoardingUserText(email, InputType.NORMAL, object: OnCloseListener {
                                    override fun onClose() {
                                        listener.showEmail(email)
                                    }
                                })),
                        OnBoardingModel(type = ItemType.SPACE))

                validateEmail()
            }

            AuthStep.FORBIDDEN_EMAIL -> {
                // Reached when the VALIDATE_EMAIL request fails. The input is not reopened here.
                postMessagesDelayed(OnBoardingModel(type = ItemType.APP_MESSAGE,
                        textMode = OnBoardingTextMode(AppUtils.instance.getString(R.string.onboarding_wrong_email), DialogAlignment.ALL)),
                        OnBoardingModel(type = ItemType.SPACE))
            }

            AuthStep.PASSWORD -> {
                // Taken for an address with neither a registered account nor an Auth0 account. The
                // prompt appears at 900 ms, SHOW_USER_INPUT_PASSWORD follows at the same time, and
                // showVerificationEmail is called at once.
                showStepWithMessages(AuthStep.SHOW_USER_INPUT_PASSWORD,
                        OnBoardingModel(type = ItemType.APP_MESSAGE,
                                textMode = OnBoardingTextMode(AppUtils.instance.getString(R.string.onboarding_create_new_acc_password), DialogAlignment.ALL, passwordHint = true)))
                listener.showVerificationEmail(email)
            }

            AuthStep.SHOW_USER_INPUT_PASSWORD -> {
                // Stage 0 stores the e-mail, so a restart can validate the same address again and
                // get back to the password step.
                storage.stage = 0
                storage.email = email
                // If there is no accountState, the default false is passed. Otherwise the value is
                // the negation of registered, so an existing account gives false and a new one
                // gives true.
                accountState?.registered?.let { registered ->
                    listener.setPasswordField(!registered)
                } ?: listener.setPasswordField()
            }

            AuthStep.END_AUTH_INPUT -> {
                // Used when an Auth0 account exists but is not registered. It echoes the masked
                // password after 900 ms while loginWithAuth0 runs.
                postMessagesDelayed(OnBoardingModel(type = ItemType.USER_MESSAGE,
                        userMode = OnBoardingUserText(password, InputType.PASSWORD, object: OnCloseListener {
                            override fun onClose() {
                                if (!passwordNeeded) listener.showPasswordInput()
                            }
                        }, false)))
            }

            AuthStep.END_AUTH_VERIFY -> {
                // Used for a brand-new Auth0 sign-up. The masked password bubble appears at 900
                // ms, and the verification dialog step starts at the same time, while
                // signUpWithAuth0 runs in parallel.
                showStepWithMessages(AuthStep.VERIFIED_DIALOG_BUBBLE, OnBoardingModel(type = ItemType.USER_MESSAGE,
                        userMode = OnBoardingUserText(password, InputType.PASSWORD, object: OnCloseListener {
                            override fun onClose() { }
                        }, false)))
            }

            AuthStep.VERIFIED_DIALOG_BUBBLE -> {
                // While the dialog waits, the service polls the profile and reports through the
                // receiver to onVerificationResult.
                EmailVerifiedCheckerBroadcastReceiver.setListener(this)
                activity.startService(Intent(activity, EmailVerifiedCheckerService::class.java))
                postMessagesDelayed(OnBoardingModel(type = ItemType.THREE_BTN_DIALOG,
                        dialogMode = OnBoardingDialogMode(AppUtils.instance.getString(R.string.onboarding_verified_title),
                                AppUtils.instance.getString(R.string.onboarding_verified_first),
                                AppUtils.instance.getString(R.string.onboarding_verified_second),
                                object: OnDialogClickListener {
                                    override fun onFirstClick() { }
                                    override fun onSecondClick() { }
                                },
                                DialogAlignment.ALL,
                                gradients = true,
                                buttonTitle = AppUtils.instance.getString(R.string.onboarding_verified_third),
                                termsListener = object : OnTermsListener {
                                    override fun onPrivacyClick() {
                                        // Start over: blanking the fields makes the next e-mail,
                                        // name and password entries take the first-answer branches
                                        // in onFieldInput. Resetting nameStepShown re-enables
                                        // checkEmailVerified.
                                        userName = ""
                                        email = ""
                                        password = ""
                                        about = ""
                                        nameStepShown = false
                                        listener.clearSession()
                                    }

                                    override fun onTermsClick() {
                                        // Sends the RESEND_EMAIL request. Its success shows a
                                        // toast in onRequestSuccess.
                                        resendVerificationEmail()
                                    }

                                    override fun onDismiss() {
                                        // Checks on demand whether the e-mail is verified, in
                                        // addition to what the service reports.
                                        checkEmailVerified()
                                    }
                                },
                                highlightButton = true)),
                OnBoardingModel(type = ItemType.SPACE))
            }

            AuthStep.ERROR_WITH_SIGN_UP -> {
                // Shows one fixed error line after 1500 ms. The user is given no input to retry.
                postMessageDelayed(OnBoardingModel(type = ItemType.APP_MESSAGE,
                        textMode = OnBoardingTextMode("Something went wrong", DialogAlignment.ALL, gradients = false)))
            }

            AuthStep.NAME -> {
                // Setting this flag first stops checkEmailVerified from starting a second NAME
                // step if more verification results arrive.
                nameStepShown = true

                Handler().postDelayed({
                    listener.showVerificationEmail(email)
                }, 750)

                // Stage 1 means the name is awaited. The prompt appears at 900 ms, and the name
                // input opens at the same time.
                storage.stage = 1
                showStepWithMessages(AuthStep.SHOW_USER_INPUT_NAME,
                        OnBoardingModel(type = ItemType.APP_MESSAGE,
                        textMode = OnBoardingTextMode(AppUtils.instance.getString(R.string.onboarding_create_acc_name), DialogAlignment.ALL)))
            }

            AuthStep.SHOW_USER_INPUT_NAME -> {
                listener.showNameInput()
            }

            AuthStep.USER_INPUT_NAME_FINISHED -> {
                // Stage 2 means the skills are awaited. The name bubble appears at 900 ms, and the
                // skill-approach dialog step starts then and adds its own 900 ms delay.
                storage.stage = 2
                showStepWithMessages(AuthStep.USER_SKILLS_SELECT_APPROACHES,
                        OnBoardingModel(type = ItemType.USER_MESSAGE,
                                userMode = OnBoardingUserText(userName, InputType.NORMAL, object: OnCloseListener {
                                    override fun onClose() {
                                        listener.showUserName(userName)
                                    }
                                })))
            }

            AuthStep.USER_SKILLS_SELECT_APPROACHES -> {
                postMessagesDelayed(
                        OnBoardingModel(type = ItemType.DIALOG, dialogMode = OnBoardingDialogMode(AppUtils.instance.getString(R.string.onboarding_skills_title_first) + " " + storage.name + AppUtils.instance.getString(R.string.onboarding_skills_title_second),
                                AppUtils.instance.getString(R.string.onboarding_skills_first),
                                AppUtils.instance.getString(R.string.onboarding_skills_second),
                                object: OnDialogClickListener {
                                    override fun onFirstClick() {
                                        startLinkedInActivity()
                                    }

                                    override fun onSecondClick() {
                                        showStep(AuthStep.SHOW_USER_CHOOSER_SKILLS)
                                    }
                                },
                                DialogAlignment.ALL,
                                gradients = true)),
                        OnBoardingModel(type = ItemType.SPACE))
            }

            AuthStep.SHOW_USER_CHOOSER_SKILLS -> {
                // Opens the chooser at index 0. The submitted tags return through onTagsSubmitted.
                listener.showSkillChooser(0)
            }

            AuthStep.USER_SKILLS_SELECTED -> {
                // Stage 3 means the position is awaited. The skills bubble, spacer, message and
                // spacer arrive at 900 to 3600 ms, and POSITION starts at 3600 ms.
                storage.stage = 3
                listener.onSkillsSelected()

                showStepWithMessages(AuthStep.POSITION,
                        OnBoardingModel(type = ItemType.USER_SKILLS,
                                skillsMode = OnBoardingSkillsMode(AppUtils.instance.getString(R.string.onboarding_skills_selected),
                                        skills.map { it.name } as ArrayList<String>, object: OnCloseListener {
                            override fun onClose() {
                                listener.showSkillsInput()
                            }
                        }, DialogAlignment.ALL, true)),
                        OnBoardingModel(type = ItemType.SPACE),
                        OnBoardingModel(type = ItemType.APP_MESSAGE,
                        textMode = OnBoardingTextMode(AppUtils.instance.getString(R.string.onboarding_before_finish), DialogAlignment.ALL)),
                        OnBoardingModel(type = ItemType.SPACE))
            }

            AuthStep.POSITION -> {
                // The dialog appears at 900 ms and the spacer at 1800 ms, and the position input
                // opens at 1800 ms. The dialog's button skips the position.
                showStepWithMessages(AuthStep.SHOW_USER_INPUT_POSITION,
                        OnBoardingModel(type = ItemType.SINGLE_DIALOG, dialogMode = OnBoardingDialogMode(AppUtils.instance.getString(R.string.onboarding_create_acc_position), AppUtils.instance.getString(R.string.onboarding_skip_step), "",
                                object: OnDialogClickListener {
                                    override fun onFirstClick() {
                                        if (!positionAnswered) {
                                            // Skip: the view is told that the position field is
                                            // done, the keyboard is hidden and FINISH is posted,
                                            // and the guard keeps this to one time.
                                            listener.notifyInput(EditField.POSITION)
                                            AppUtils.instance.hideKeyboard(activity)
                                            showStep(AuthStep.FINISH)
                                            positionAnswered = true
                                        }
                                    }

                                    override fun onSecondClick() { }
                                },
                                DialogAlignment.ALL,
                                inline = true,
                                gradients = true)),
                        OnBoardingModel(type = ItemType.SPACE))
            }

            AuthStep.SHOW_USER_INPUT_POSITION -> {
                listener.showPositionInput()
            }

            AuthStep.USER_INPUT_POSITION_FINISHED -> {
                // Stage 4 means only the final confirmation is left. The position bubble appears
                // at 900 ms, and FINISH starts at 1800 ms.
                storage.stage = 4
                showStepWithMessages(AuthStep.FINISH,
                        OnBoardingModel(type = ItemType.USER_MESSAGE,
                        userMode = OnBoardingUserText(position, InputType.NORMAL, object: OnCloseListener {
                            override fun onClose() {
                                listener.showPosition(position)
                            }
                        })),
                        OnBoardingModel(type = ItemType.SPACE))
            }

            AuthStep.FINISH -> {
                // The final dialog appears at 1800 ms, after a spacer. Its button finishes only
                // when at least one skill is chosen; otherwise it shows a toast and the dialog
                // stays.
                postMessagesDelayed(
                        OnBoardingModel(type = ItemType.SPACE),
                        OnBoardingModel(type = ItemType.SINGLE_DIALOG,
                        dialogMode = OnBoardingDialogMode(AppUtils.instance.getString(R.string.onboarding_finish), AppUtils.instance.getString(R.string.onboarding_lets_start), "",
                                object: OnDialogClickListener {
                                    override fun onFirstClick() {
                                        if (skills.isNotEmpty()) {
                                            // The token and registration flags are set before the
                                            // update is sent. The screen is left only when
                                            // UPDATE_PROFILE succeeds, so if the update fails the
                                            // user stays here with a toast.
                                            AppPreferences(activity as Context).setHasToken(true)
                                            storage.setRegistration(true)

                                            sendProfileUpdate()
                                        } else {
                                            Toast.makeText(activity, "Please select skills.", Toast.LENGTH_SHORT).show()
                                        }
                                    }

                                    override fun onSecondClick() { }
                                },
                                DialogAlignment.ALL,
                                gradients = true)),
                        OnBoardingModel(type = ItemType.SPACE))
            }

            else -> { }
        }
    }

    /**
     * Handles the login-side steps. It runs before the when in showStep, and no step is handled by
     * both.
     */
    fun runStepActions(event: AuthStep) {
        when (event) {
            AuthStep.LOGIN_RUN_AUTH -> {
                // Echoes the masked password after 900 ms and starts the Auth0 login at once. The
                // login's result decides the next step.
                postMessagesDelayed(OnBoardingModel(type = ItemType.USER_MESSAGE,
                userMode = OnBoardingUserText(password, InputType.PASSWORD, object: OnCloseListener {
                    override fun onClose() {
                        listener.showPasswordInput()
                    }
                }, false)))

                loginWithAuth0()
            }

            AuthStep.LOGIN_DONE -> {
                // Marks the account as registered, registers the device's push token, and lets the
                // view leave the login flow.
                storage.setRegistration(true)
                NotificationTokenManager.instance.syncDeviceToken()
                listener.onLoginDone()
            }

            AuthStep.LOGIN_WRONG_PASSWORD -> {
                // Shown only on the first failed login, through signUpMode. The reset offer
                // appears at 900 ms, and LOGIN_WRONG_PASSWORD_UPDATE_TEXT then sets the loading
                // state.
                showStepWithMessages(AuthStep.LOGIN_WRONG_PASSWORD_UPDATE_TEXT, OnBoardingModel(type = ItemType.SINGLE_DIALOG,
                        dialogMode = OnBoardingDialogMode(AppUtils.instance.getString(R.string.would_you_like_to_reset_your_password), AppUtils.instance.getString(R.string.reset_my_password), "",
                                object: OnDialogClickListener {
                                    // Asks the server to send a reset mail for the current e-mail.
                                    // Its success shows a toast.
                                    override fun onFirstClick() { sendRequest(QuestApiClient.getInstance().resetEmail(ValidateEmailBody(email)), ApiEndpoint.RESET_EMAIL) }
                                    override fun onSecondClick() { } }, DialogAlignment.ALL, gradients = true)),
                        OnBoardingModel(type = ItemType.SPACE))
            }

            AuthStep.LOGIN_WRONG_PASSWORD_UPDATE_TEXT -> {
                // Loading stays on until a later successful login calls setLoading(false).
                listener.setLoading(true)
            }

            AuthStep.LOGIN_INPUT_PASSWORD -> {
                // Taken for an existing account. The prompt appears at 900 ms, and the password
                // field opens at the same time.
                showStepWithMessages(AuthStep.SHOW_USER_INPUT_PASSWORD,
                        OnBoardingModel(type = ItemType.APP_MESSAGE,
                        textMode = OnBoardingTextMode(AppUtils.instance.getString(R.string.onboarding_create_acc_password), DialogAlignment.ALL, passwordHint = true)))
            }

            else -> { }
        }
    }

    /**
     * Shows one message after a fixed 1500 ms.
     */
    private fun postMessageDelayed(message: OnBoardingModel) {
        Handler().postDelayed({
            listener.showMessage(message)
        }, 1500)
    }

    /**
     * Message i is posted at 900 * (i + 1) ms, so three messages land at 900, 1800 and 2700 ms.
     * Each post creates a Handler on the calling thread's Looper.
     */
    private fun postMessagesDelayed(vararg messages: OnBoardingModel) {
        messages.indices.forEach {
            Handler().postDelayed({
                listener.showMessage(messages[it])
            }, 900L * (it + 1))
        }
    }

    // Posts the messages 900 ms apart and moves on to the next step after the last one.
    private fun showStepWithMessages(nextStep: AuthStep, vararg messages: OnBoardingModel) {
        messages.indices.forEach {
            Handler().postDelayed({
                listener.showMessage(messages[it])
            }, 900L * (it + 1))
        }

        // The next step starts at 900 * size ms, together with the last message. With no messages
        // its delay is 0, so it runs at the next turn of the looper.
        Handler().postDelayed({
            showStep(nextStep)
        }, 900L * messages.size)
    }

    /**
     * Gets each finished field from the view and decides what comes next from whether the field
     * was empty before. The listener is notified for every field type after the branch.
     */
    override fun onFieldInput(inputType: EditField, message: String) {
        when (inputType) {
            EditField.EMAIL -> {
                val emailEmpty = email.isEmpty()
                val prevEmail = email

                email = message

                // First e-mail: CHECK_EMAIL echoes it and validates it. Edit: the view swaps the
                // old value for the new one and the address is validated again without a new
                // bubble, and the response then also calls showEmailChanged.
                if (emailEmpty) {
                    showStep(AuthStep.CHECK_EMAIL)
                    Log.i("OnBoarding", "email")
                    App.instance!!.tracker.send(HitBuilders.EventBuilder().setCategory("onboarding").setAction("username").setLabel("email").build())
                } else {
                    emailChanged = true
                    listener.onValueChanged(prevEmail, email)
                    validateEmail()
                }
            }

            EditField.PASSWORD -> {
                val wrongPassword = password.isNotEmpty()
                password = message

                // accountState must already be set by VALIDATE_EMAIL, because the !! throws
                // otherwise.
                accountState!!.let { accountState ->
                    if (accountState.registered) {
                        if (wrongPassword) {
                            loginWithAuth0()
                        } else {
                            showStep(AuthStep.LOGIN_RUN_AUTH)
                        }
                    } else {
                        // Not registered and no Auth0 account: show the verification flow and
                        // create the Auth0 user. Not registered but the Auth0 account exists: echo
                        // the password, on the first try only, and log in.
                        if (!accountState.auth0Created) {
                            showStep(AuthStep.END_AUTH_VERIFY)
                            signUpWithAuth0()
                        } else {
                            if (!wrongPassword) showStep(AuthStep.END_AUTH_INPUT)
                            loginWithAuth0()
                        }
                    }
                }

                Log.i("OnBoarding", "password")
                App.instance!!.tracker.send(HitBuilders.EventBuilder().setCategory("onboarding").setAction("username").setLabel("password").build())
            }

            EditField.NAME -> {
                val nameEmpty = userName.isEmpty()
                val prevName = userName
                userName = message
                // The name is saved before branching, so an edit is kept for a restart as well.
                storage.name = userName

                if (nameEmpty) {
                    // Only the first name moves the chat to the skills step. A later edit only
                    // updates the view.
                    showStep(AuthStep.USER_INPUT_NAME_FINISHED)
                    Log.i("OnBoarding", "name")
                    App.instance!!.tracker.send(HitBuilders.EventBuilder().setCategory("onboarding").setAction("username").setLabel("name").build())
                } else {
                    listener.onValueChanged(prevName, userName)
                }
            }

            EditField.ABOUT -> {
                about = message
                // FINISH_ABOUT_INPUT has no branch in showStep or runStepActions, so only the
                // notifyInput below takes effect.
                showStep(AuthStep.FINISH_ABOUT_INPUT)
            }

            EditField.POSITION -> {
                val positionEmpty = position.isEmpty()
                val prevPosition = position
                position = message
                // As with the name, the position is saved to storage on every entry, and only the
                // first entry moves the chat on.
                storage.position = position

                if (positionEmpty) {
                    showStep(AuthStep.USER_INPUT_POSITION_FINISHED)
                    Log.i("OnBoarding", "position")
                    App.instance!!.tracker.send(HitBuilders.EventBuilder().setCategory("onboarding").setAction("position").setLabel("position").build())
                } else {
                    listener.onValueChanged(prevPosition, position)
                }
            }

            else -> { }
        }

        listener.notifyInput(inputType)

        // The log line hides the password value and prints every other field as it was typed.
        AppUtils.instance.logMessage("inputType: " + inputType.name + ", message: " + (if (inputType == EditField.PASSWORD) "***" else message))
    }

    /**
     * The base class handles the response first. Each endpoint then decides the next step or the
     * feedback shown.
     */
    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)

        when (requestType) {
            // Both the creation of a user and a profile fetch lead to the name step.
            ApiEndpoint.CREATE_USER, ApiEndpoint.GET_PROFILE -> showStep(AuthStep.NAME)

            ApiEndpoint.RESEND_EMAIL -> Toast.makeText(activity, AppUtils.instance.getString(R.string.verification_email_has_sent), Toast.LENGTH_SHORT).show()

            ApiEndpoint.RESET_EMAIL -> Toast.makeText(activity, AppUtils.instance.getString(R.string.check_your_email), Toast.LENGTH_LONG).show()

            ApiEndpoint.VALIDATE_EMAIL -> {
                // Uses !! on the body, so a successful response without a body throws here.
                val account = (response as Response<*>).body()!!

                (account as ValidateEmailResponse).let { accountState ->
                    this.accountState = accountState
                    listener.showAccountState()

                    if (emailChanged) listener.showEmailChanged()

                    // If either flag is set, an account already exists and the user is asked for
                    // the login password. If neither is set, the new-account path is taken. For
                    // example, registered false with auth0Created true leads to
                    // LOGIN_INPUT_PASSWORD.
                    showStep(if (accountState.registered || accountState.auth0Created) AuthStep.LOGIN_INPUT_PASSWORD else AuthStep.PASSWORD)
                }
            }

            ApiEndpoint.UPDATE_PROFILE -> {
                storage.setRegistration(true)
                // A finished sign-up shows the first-run tour once on the main screen.
                storage.setSignUp(true)
                // Opens the main screen and then finishes this activity, which ends the onboarding
                // for this session.
                MainActivity.start(activity, true)
                Log.i("OnBoarding", "complete")
                App.instance!!.tracker.send(HitBuilders.EventBuilder().setCategory("onboarding").setAction("finish").build())
                activity.finish()
            }

            ApiEndpoint.GET_USER -> {
                // The profile request that a successful login sends for a registered account ends
                // here. The profile is saved before LOGIN_DONE, so the next screen can read it
                // from the session.
                var profile = (response as Response<*>).body()!!

                UserSession.saveProfile(profile as Profile)
                showStep(AuthStep.LOGIN_DONE)
            }

            else -> { }
        }
    }

    /**
     * The base class handles the failure first. A failed e-mail validation moves the chat to
     * FORBIDDEN_EMAIL without a toast, and a failed profile fetch is only logged. Creation and
     * update failures show fixed text, and every other endpoint shows the server's message.
     */
    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        super.onRequestFailed(e, requestType, response)

        var exceptionMsg: String = ""

        when (requestType) {
            ApiEndpoint.VALIDATE_EMAIL -> {
                showStep(AuthStep.FORBIDDEN_EMAIL)
                return
            }

            ApiEndpoint.CREATE_USER -> {
                exceptionMsg = "Problem with CREATE_USER request"
            }

            ApiEndpoint.UPDATE_PROFILE -> {
                exceptionMsg = "Problem with UPDATE_USER request"
            }

            ApiEndpoint.GET_PROFILE -> {
                AppUtils.instance.logMessage("here: " + response)
                return
            }

            else -> {
                exceptionMsg = response.message
            }
        }

        Toast.makeText(activity, exceptionMsg, Toast.LENGTH_SHORT).show()
    }

    override fun onTagsSubmitted(skills: ArrayList<Tag>) {
        // The first submission, made while the list is empty, moves the chat to the position step.
        // Later submissions only redraw the chosen skills.
        val empty = this.skills.isEmpty()
        // The list is filled in place instead of replaced, so the reference returned by
        // selectedTags stays current.
        this.skills.clear()
        this.skills.addAll(skills)
        storage.tags = this.skills

        listener.notifyInput(EditField.SKILLS)

        if (empty) showStep(AuthStep.USER_SKILLS_SELECTED)
        else listener.showSkills(this.skills)
    }

    /**
     * Returns the live list, not a copy, so the picker sees later changes.
     */
    override val selectedTags: ArrayList<Tag> get() = skills

    override fun onBackRequested() {
        // Going back from the picker is reported to the view as the skills field finishing.
        listener.notifyInput(EditField.SKILLS)
    }

    /**
     * Sets the token flag on a fresh preferences instance and stores the access token with a
     * Bearer prefix. The !! calls throw if Auth0 returns no access or refresh token, and the
     * refresh token is only issued because the login asks for offline_access.
     */
    private fun saveAuthPayload(payload: Credentials) {
        AppPreferences(activity).setHasToken(true)
        UserSession.setToken("Bearer " + payload.accessToken!!)
        UserSession.setRefreshToken(payload.refreshToken!!)
    }

    /**
     * Creates the Auth0 user for the current e-mail and password on the configured connection and
     * audience. Sign-up does not keep its own tokens; on success it logs in with offline_access to
     * get an access and refresh token, then registers the device's push token. A failed sign-up
     * shows ERROR_WITH_SIGN_UP.
     */
    private fun signUpWithAuth0() {
        val auth0 = Auth0(activity as Context)
        auth0.setOIDCConformant(true)
        val authentication = AuthenticationAPIClient(auth0)

        AppUtils.instance.logMessage("SIGN UP")

        authentication.signUp(email, password, activity.getString(R.string.com_auth0_connection)).setAudience(activity.getString(R.string.com_auth0_audience))
                .start(object : BaseCallback<Credentials, AuthenticationException> {
                    override fun onFailure(error: AuthenticationException) {
                        activity.runOnUiThread {
                            AppUtils.instance.logMessage("sign up onFailure " + error.description)
                            showStep(AuthStep.ERROR_WITH_SIGN_UP)
                        }
                    }

                    override fun onSuccess(payload: Credentials) {
                        activity.runOnUiThread {
                            AppUtils.instance.logMessage("Auth0. Sign up success")
                            authentication.login(email, password, activity.getString(R.string.com_auth0_connection))
                                    .setScope("offline_access")
                                    .setAudience(activity.getString(R.string.com_auth0_audience))
                                    .start(object : BaseCallback<Credentials, AuthenticationException> {
                                        // A failed follow-up login is only logged, and no step is
                                        // shown for it.
                                        override fun onFailure(error: AuthenticationException) {
                                            activity.runOnUiThread {
                                                AppUtils.instance.logMessage("Log in failed - " + error.description)
                                            }
                                        }

                                        override fun onSuccess(payload: Credentials) {
                                            // This callback does not switch to the UI thread and
                                            // touches only the session and the push token, not the
                                            // view.
                                            UserSession.setToken("Bearer " + payload.accessToken!!)
                                            UserSession.setRefreshToken(payload.refreshToken!!)
                                            NotificationTokenManager.instance.syncDeviceToken()
                                        }
                                    })
                        }
                    }
                })
    }

    /**
     * Logs in with the current e-mail and password, asking for offline_access so a refresh token
     * is returned. The failure callback hops to the UI thread before showing steps, and the
     * success callback stores tokens on the callback thread and hops to the UI thread only for
     * view work.
     */
    private fun loginWithAuth0() {
        val auth0 = Auth0(activity as Context)
        auth0.setOIDCConformant(true)
        val authentication = AuthenticationAPIClient(auth0)

        AppUtils.instance.logMessage("email: " + email)

        authentication.login(email, password, activity.getString(R.string.com_auth0_connection))
                .setScope("offline_access")
                .setAudience(activity.getString(R.string.com_auth0_audience))
                .start(object : BaseCallback<Credentials, AuthenticationException> {
                    override fun onFailure(error: AuthenticationException) {
                        activity.runOnUiThread {
                            // The first failure shows the reset-password offer and clears
                            // signUpMode. Later failures only set the loading state. In both cases
                            // the password input reopens and a toast reports the wrong password.
                            if (signUpMode) {
                                signUpMode = false
                                showStep(AuthStep.LOGIN_WRONG_PASSWORD)
                            } else {
                                showStep(AuthStep.LOGIN_WRONG_PASSWORD_UPDATE_TEXT)
                            }

                            listener.showPasswordInput()

                            Toast.makeText(activity, R.string.wrong_password, Toast.LENGTH_LONG).show()
                            // Timber.d with no planted tree would log nothing, and this check
                            // skips building the message in that case.
                            if (Timber.treeCount() > 0) {
                                Timber.d(null as Throwable?, "Login failed: " + error.description)
                            }
                        }
                    }

                    override fun onSuccess(payload: Credentials) {
                        saveAuthPayload(payload)

                        // Loading was switched on by an earlier failed attempt, which also cleared
                        // signUpMode, so only then is it switched off again.
                        if (!signUpMode) {
                            activity.runOnUiThread {
                                listener.setLoading(false)
                            }
                        }

                        // A registered account fetches its profile, and its response leads to
                        // LOGIN_DONE. An unregistered account shows the verification dialog, and
                        // that dialog also starts the polling service.
                        accountState!!.let { state ->
                            if (state.registered) {
                                sendRequest(QuestApiClient.getInstance().getProfile(), ApiEndpoint.GET_USER)
                            } else {
                                activity.runOnUiThread {
                                    showStep(AuthStep.VERIFIED_DIALOG_BUBBLE)
                                }
                            }
                        }

                        // From now on, closing a password bubble does not reopen the password
                        // input.
                        passwordNeeded = true
                    }
                })
    }

    /**
     * Sends the name and skills, and sends the position only when one was entered, so a skipped
     * position is left out of the body.
     */
    private fun sendProfileUpdate() {
        val body = UpdateUserBody()
        body.setFullName(userName)

        body.setTags(skills)

        if (position.isNotEmpty()) {
            body.setPosition(position)
        }

        sendRequest(QuestApiClient.getInstance().updateProfile(body), ApiEndpoint.UPDATE_PROFILE)
    }

    /**
     * The response is handled by the VALIDATE_EMAIL branches of onRequestSuccess and
     * onRequestFailed.
     */
    private fun validateEmail() { sendRequest(QuestApiClient.getInstance().validateEmail(ValidateEmailBody(email)), ApiEndpoint.VALIDATE_EMAIL) }

    private fun startLinkedInActivity() { LinkedInWebViewActivity.start(activity as Context, null) }

    /**
     * A null intent is ignored, and a result without the success flag shows a toast. On success
     * the LinkedIn skills are added to any skills already chosen, tagged with the source
     * "linkedin", then saved and tracked, and the chat moves to USER_SKILLS_SELECTED.
     */
    fun onLinkedInResult(data: Intent?) {
        if (data != null) {
            if (data!!.getBooleanExtra("success", false)) {
                linkedInResult = data!!.getParcelableExtra<ParseLIResponse>("data")!!

                linkedInResult!!.skills?.let {
                    for (skill in it) {
                        skills.add(Tag(skill, "linkedin"))
                    }
                }

                storage.tags = skills
                App.instance!!.tracker.send(HitBuilders.EventBuilder().setCategory("onboarding").setAction("skills").setLabel("LI").build())
                showStep(AuthStep.USER_SKILLS_SELECTED)
            } else {
                Toast.makeText(activity, R.string.unable_to_fetch_linked, Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Rebuilds the conversation up to the stored onboarding stage.
    fun resumeOnboarding() {
        // Stages map to replays: -3 starts the animated welcome, and -2 shows only the greetings.
        // -1 adds consent and prompts and opens the e-mail input, 0 adds the e-mail and validates
        // it again, 1 adds the password and opens the name input, 2 adds the skills dialog, 3
        // opens the position input, and 4 shows FINISH. Any other value shows nothing.
        when (storage.stage) {
            -3 -> showStep(AuthStep.WELCOME)
            -2 -> {
                addWelcomeMessages()
            }

            -1 -> {
                addWelcomeMessages()
                // Unlike the live LEGAL step, this replay puts the consent dialog with its
                // callbacks enabled between the greetings and the account prompts.
                addPrivacyMessages(true)
                addCreateAccountMessages()
                showStep(AuthStep.SHOW_USER_INPUT_EMAIL)
            }

            0 -> {
                addWelcomeMessages()
                addCreateAccountMessages()
                addEmailMessages()

                // Uses the e-mail that addEmailMessages just loaded from storage, so the order
                // matters. The validation response then brings up the password step as in the live
                // flow.
                validateEmail()
            }

            1 -> {
                addWelcomeMessages()
                addCreateAccountMessages()
                addEmailMessages()
                addPasswordMessages()

                // Skips the verification dialog, because reaching stage 1 means the name was
                // already asked for.
                showStep(AuthStep.SHOW_USER_INPUT_NAME)
            }

            2 -> {
                addWelcomeMessages()
                addCreateAccountMessages()
                addEmailMessages()
                addPasswordMessages()
                // Ends on the skill-approach dialog and waits for the user to pick LinkedIn or the
                // chooser.
                addSkillsMessages()
            }

            3 -> {
                addWelcomeMessages()
                addCreateAccountMessages()
                addEmailMessages()
                addPasswordMessages()
                addSkillsMessages()
                addPositionMessages()

                // Opens the position input directly, without a timed step.
                listener.showPositionInput()
            }

            4 -> {
                addWelcomeMessages()
                addCreateAccountMessages()
                addEmailMessages()
                addPasswordMessages()
                addSkillsMessages()
                addPositionMessages()
                addUserPositionMessages()

                // Shows the final confirmation again after the replayed position bubble.
                showStep(AuthStep.FINISH)
            }
        }
    }

    fun startLegal() {
        // Entry point for the consent step, which shows the greetings and the consent dialog.
        showStep(AuthStep.LEGAL)
    }

    fun resendVerificationEmail() {
        // Success shows a toast. A failure goes through onRequestFailed and shows the server's
        // message.
        sendRequest(QuestApiClient.getInstance().resendEmail(), ApiEndpoint.RESEND_EMAIL)
    }

    /**
     * Does nothing once the name step is shown or the session is already verified. Otherwise it
     * fetches the profile on the io scheduler and handles it on the main thread. A verified
     * profile is saved, and the chat goes to NAME if the saved profile has no full name, or to the
     * skills choice if it has one. Any other successful answer shows the check-your-inbox toast.
     */
    fun checkEmailVerified() {
        if (!nameStepShown && !UserSession.isVerified()) {
            QuestApiClient.getInstance().getProfile()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : DisposableObserver<Any>() {
                        override fun onNext(response: Any) {
                            if (response is Response<*>) {
                                if (response.isSuccessful) {
                                    val profile = response.body()!! as Profile

                                    AppUtils.instance.logMessage("if (o.isSuccessful) {: " + profile + ": " + profile.isVerified)

                                    // A null flag is logged and then falls through to the same
                                    // inbox toast as an unverified profile.
                                    if (profile.isVerified != null) {
                                        if (profile.isVerified!!) {
                                            UserSession.saveProfile(profile)
                                            UserSession.setVerified(profile.isVerified!!)
                                            AppUtils.instance.logMessage("INSIDE")
                                            if (TextUtils.isEmpty(UserSession.getProfile().fullName)) {
                                                AppUtils.instance.logMessage("INSIDE NAME")
                                                showStep(AuthStep.NAME)
                                            } else {
                                                AppUtils.instance.logMessage("INSIDE SKILLS")
                                                showStep(AuthStep.USER_SKILLS_SELECT_APPROACHES)
                                            }

                                            // Returning here skips the inbox toast below.
                                            return
                                        }
                                    } else {
                                        AppUtils.instance.logMessage("VERIFY IS NULL")
                                    }

                                    Toast.makeText(activity, "Please check your inbox and verify your email.", Toast.LENGTH_SHORT).show()
                                } else {
                                    // An unsuccessful HTTP answer is only logged, and the user
                                    // gets no toast.
                                    Log.d("EmailVerifiedService", "Not successful")
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            (e as java.lang.Throwable).printStackTrace()
                        }

                        override fun onComplete() { }
                    })
        }
    }

    // The service's poll reports here; a verified e-mail ends the polling and moves the chat on.
    override fun onVerificationResult(isVerified: Boolean) {
        // A false result is ignored and the service keeps polling. A true result stops the service
        // and fetches the profile again through checkEmailVerified, which moves the chat on.
        if (isVerified) {
            activity.stopService(Intent(activity, EmailVerifiedCheckerService::class.java))
            checkEmailVerified()
        }
    }

    fun getActivity(): BaseActivity { return activity }

    fun getListener(): OnBoardingListener { return listener }
}
