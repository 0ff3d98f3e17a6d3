/*
 * Hosts the sign-up chat: OnBoardingPresenter drives the steps and calls back through
 * OnBoardingListener to post chat items into the adapter and to open or close input fragments.
 * Text inputs live in onBoardingContainer, tagged with their EditField name, so notifyInput can
 * remove them by field. The skills chooser lives in onBoardingTagsContainer under its own tag. The
 * adapter and presenter are created in onCreate before any callback uses them, and onDestroy
 * undoes the presenter's email-verification listener and service.
 */
package gl.quest.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import gl.quest.R
import gl.quest.adapter.OnboardingAdapter
import gl.quest.api.registration.EmailVerifiedCheckerBroadcastReceiver
import gl.quest.api.registration.EmailVerifiedCheckerService
import gl.quest.model.ItemType
import gl.quest.model.OnActionListener
import gl.quest.model.OnBoardingModel
import gl.quest.model.OnBoardingToolbarMode
import gl.quest.model.Tag
import gl.quest.presenter.AuthStep
import gl.quest.presenter.EditField
import gl.quest.presenter.OnBoardingPresenter
import gl.quest.presenter.TextInputPresenter
import gl.quest.profile.UserSession
import gl.quest.util.TagViews
import gl.quest.view.fragment.a.FragmentFactory
import gl.quest.view.fragment.a.HashTagsFragment
import kotlinx.android.synthetic.main.activity_on_boarding.*

/**
 * Sign-up chat: the presenter posts the conversation into the list, and each answer is typed into
 * an input fragment tagged with its field's name; skills are picked in the skills chooser.
 */
class OnBoardingActivity : BaseActivity(), OnBoardingPresenter.OnBoardingListener {

    companion object {
        fun start(context: Activity) {
            context.startActivity(Intent(context, OnBoardingActivity::class.java))
        }
    }

    // Set first in onCreate; every listener callback and input fragment uses it.
    lateinit var presenter: OnBoardingPresenter
    // Every listener callback below reads it, so it must be set before the presenter starts
    // posting.
    lateinit var adapter: OnboardingAdapter
    // The chat's first items, handed to the adapter in onCreate.
    private val events = ArrayList<OnBoardingModel>()
    // Used both to add the skills chooser and to find or remove it, so the chooser is told apart
    // from the text inputs.
    private val skillsFragmentTag = "skills_fragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_boarding)
        // The activity is both the context and the listener the presenter reports to.
        presenter = OnBoardingPresenter(this, this)

        // The chat opens with its own toolbar row (back to the welcome screen) and the logo.
        events.add(OnBoardingModel(ItemType.TOOLBAR, toolbarMode = OnBoardingToolbarMode(object : OnActionListener {
            override fun onAction() {
                onBackPressed()
            }
        }, true)))
        events.add(OnBoardingModel(ItemType.TITLE))
        // Built after the toolbar and title items are added, so the chat starts with them.
        adapter = OnboardingAdapter(events, presenter)
        onBoardingRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        onBoardingRecyclerView.itemAnimator = DefaultItemAnimator()
        onBoardingRecyclerView.adapter = adapter
        // Each new chat item scrolls the list to the end.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // Scrolls to the last item after any insertion, whatever position it was inserted
                // at.
                onBoardingRecyclerView.smoothScrollToPosition(adapter.itemCount - 1)
            }
        })

        // Runs last, after the adapter and observer exist, since the listener callbacks use the
        // adapter, a lateinit that throws if read before it is set.
        presenter.resumeOnboarding()
        setupStatusBar()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 102 is LinkedInWebViewActivity's request code; its reply carries "success" and "data".
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            presenter.onLinkedInResult(data)
        }
    }

    override fun onBackPressed() {
        // An open skills chooser gets back first; otherwise back returns to the welcome screen.
        if (hasFragment(skillsFragmentTag)) {
            // The chooser is removed only while its selection is not valid; with a valid
            // selection, back does nothing.
            if (!(supportFragmentManager.findFragmentByTag(skillsFragmentTag) as HashTagsFragment).isSelectionValid()) {
                removeFragment(skillsFragmentTag)
            }
        } else {
            // Leaving the chat opens the welcome screen and closes this one.
            WelcomeActivity.start(this)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter registered itself with the receiver and started the polling service.
        EmailVerifiedCheckerBroadcastReceiver.setListener(null)
        stopService(Intent(this, EmailVerifiedCheckerService::class.java))
    }

    // The tag is the field's name, which notifyInput later uses to remove this input.
    private fun showInput(type: EditField, fragment: FragmentFactory) {
        addFragmentIfAbsent(R.id.onBoardingContainer, fragment, type.name)
    }

    override fun showEmailChanged() {
        // The password prompt of the old email is posted again for the new one.
        adapter.removePasswordMessage()
    }

    override fun showAccountState() {
        // Removes the wrong-email dialog from the chat.
        adapter.removeWrongEmailDialog()
    }

    override fun onLoginDone() {
        // The chat is finished so back from the main screen does not return to sign-up.
        MainActivity.start(this)
        finish()
    }

    override fun showSkills(skills: ArrayList<Tag>) {
        // The adapter updates its skills item with the chosen skills.
        adapter.updateSkills(skills)
    }

    override fun onValueChanged(prevValue: String, newValue: String) {
        // The keyboard closes first, then the user's bubble text changes from prevValue to
        // newValue.
        TagViews.hideKeyboard(this, onBoardingRecyclerView)
        adapter.renameUserMessage(prevValue, newValue)
    }

    override fun notifyInput(inputType: EditField) {
        TagViews.hideKeyboard(this, onBoardingRecyclerView)
        // The skills chooser is removed by its own tag; every other input by its field's name.
        if (inputType == EditField.SKILLS) {
            removeFragmentIfPresent(skillsFragmentTag)
        } else {
            removeFragmentIfPresent(inputType.name)
        }
        // A position, typed or skipped, closes the skip button of the position dialog.
        if (inputType == EditField.POSITION) {
            adapter.confirmSingleDialog(getString(R.string.onboarding_skip_step))
        }
    }

    override fun showMessage(message: OnBoardingModel) {
        adapter.addItem(message)
    }

    override fun showMessages(vararg messages: OnBoardingModel?) {
        // Null messages are dropped, e.g. (a, null, b) adds [a, b].
        adapter.addItems(ArrayList(messages.filterNotNull()))
    }

    // Set on a repeated wrong password and cleared by the next successful login: the password
    // bubbles show the wrong-password text meanwhile.
    override fun setLoading(state: Boolean) {
        if (state) adapter.showPasswordError() else adapter.hidePasswordError()
    }

    override fun setPasswordField(state: Boolean) {
        // state is true for a new account, whose field asks for the sign-up password.
        showInput(EditField.PASSWORD, FragmentFactory.createWithOptions(EditField.PASSWORD, presenter, false, state))
    }

    override fun showUserName(userName: String) {
        // Prefilled with userName and the new-user hint.
        showInput(EditField.NAME, FragmentFactory.create(EditField.NAME, presenter, TextInputPresenter.HintType.NEW_USER, userName))
    }

    override fun showSkillChooser(position: Int) {
        // The chooser goes into its own container, separate from the text inputs; position is not
        // used here.
        addFragmentIfAbsent(R.id.onBoardingTagsContainer, HashTagsFragment.create(presenter), skillsFragmentTag)
    }

    override fun showEmail(email: String) {
        // Prefilled with email and the new-user hint.
        showInput(EditField.EMAIL, FragmentFactory.create(EditField.EMAIL, presenter, TextInputPresenter.HintType.NEW_USER, email))
    }

    override fun showPosition(position: String) {
        // Prefilled with position and the new-user hint.
        showInput(EditField.POSITION, FragmentFactory.create(EditField.POSITION, presenter, TextInputPresenter.HintType.NEW_USER, position))
    }

    override fun showVerificationEmail(email: String) {
        // The verification mail goes to this address, so it can no longer be edited.
        adapter.disableEmailEdit(email)
    }

    override fun clearSession() {
        // "Use another email": the account started here is dropped and the chat goes back to the
        // account step.
        UserSession.logout()
        // The account's chat items are removed before the presenter posts the account step again.
        adapter.removeAccountMessages()
        presenter.showStep(AuthStep.CREATE)
    }

    override fun showEmailInput() {
        // Unlike showEmail, no value is prefilled.
        showInput(EditField.EMAIL, FragmentFactory.createWithFocus(EditField.EMAIL, presenter, true))
    }

    override fun showPositionInput() {
        showInput(EditField.POSITION, FragmentFactory.createWithFocus(EditField.POSITION, presenter, true))
    }

    override fun showNameInput() {
        showInput(EditField.NAME, FragmentFactory.createWithFocus(EditField.NAME, presenter, true))
    }

    override fun showSkillsInput() {
        // Same chooser as showSkillChooser.
        showSkillChooser(0)
    }

    override fun showPasswordInput() {
        // A password asked again (after a failed login, or to edit it) uses the repeat hint.
        showInput(EditField.PASSWORD, FragmentFactory.createWithOptions(EditField.PASSWORD, presenter, true))
    }

    override fun showWelcomeMessages() {
        // Only scrolls to the newest item; nothing is added here.
        onBoardingRecyclerView.smoothScrollToPosition(adapter.itemCount - 1)
    }

    override fun onSkillsSelected() {
        // The skills dialog's buttons are done once skills are chosen, either way.
        adapter.confirmDialog(getString(R.string.onboarding_skills_second))
    }
}
