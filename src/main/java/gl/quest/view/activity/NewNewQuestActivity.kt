/*
 * Runs the quest-creation screen as a chat-like list driven by NewQuestPresenter. The presenter
 * calls back through ViewListener to open input fragments (title, description, deadline, skills)
 * in the containers, or to append and rewrite messages in the RecyclerView's OnboardingAdapter.
 * The isAutoScroll flag decides whether the list jumps to its end when it shrinks: new-input
 * callbacks set it, title and description edits clear it. The activity ends with RESULT_OK
 * (forwarded from the publish step), code 10 with a "delete" extra, or RESULT_CANCELED after an
 * edit.
 */
package gl.quest.view.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.InputMethodManager
import gl.quest.R
import gl.quest.adapter.OnboardingAdapter
import gl.quest.custom.SpeedyLinearLayoutManager
import gl.quest.model.ItemType
import gl.quest.model.OnBoardingModel
import gl.quest.model.QuestParcel
import gl.quest.model.Tag
import gl.quest.presenter.EditField
import gl.quest.presenter.NewQuestPresenter
import gl.quest.presenter.TextInputPresenter
import gl.quest.util.AppUtils
import gl.quest.util.TagViews
import gl.quest.view.fragment.a.DeadlineFragment
import gl.quest.view.fragment.a.FragmentFactory
import gl.quest.view.fragment.a.HashTagsFragment
import kotlinx.android.synthetic.main.activity_new_new_quest.*

class NewNewQuestActivity : BaseActivity(), NewQuestPresenter.ViewListener {

    companion object {
        /**
         * The context is cast to Activity, so any other Context throws here. Request code 101
         * means the outcome arrives in the caller's onActivityResult.
         */
        fun start(context: Context){
            (context as Activity).startActivityForResult(Intent(context, NewNewQuestActivity::class.java),
                101)
        }
    }

    private fun setupToolbar(){
        setSupportActionBar(newQuestToolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_round_back)
    }

    // With scroll plus enter-always, the toolbar scrolls off as the list moves up and comes back
    // on any downward scroll. requestLayout makes the new flags take effect.
    private fun enableToolbarScroll(){
        val params = newQuestToolbar.layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        newQuestToolbar.requestLayout()
    }

    // Zero flags pin the toolbar. The drag callback returning false also stops the user from
    // dragging the app bar itself while the skills chooser is open.
    private fun disableToolbarScroll(){
        val params = newQuestToolbar.layoutParams as AppBarLayout.LayoutParams
        AppUtils.instance.logMessage("params: ${params.scrollFlags}")
        params.scrollFlags = 0
        val appBarParams = (newQuestAppBar.layoutParams as CoordinatorLayout.LayoutParams)
        (appBarParams.behavior as AppBarLayout.Behavior).setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return false
            }
        })
    }

    lateinit var adapter: OnboardingAdapter

    // Replaced in onTitleInput by a stack-from-end instance, so callers must read it fresh rather
    // than keep a reference.
    var layoutManager: SpeedyLinearLayoutManager? = null
        private set

    lateinit var viewModel: NewQuestPresenter

    // Stays null when the launching intent has no "quest_id" extra.
    private var questId: String? = null

    // Tags used to look up, add and remove each input fragment, so adding an already present tag
    // is skipped by addFragmentIfAbsent.
    private val titleFragmentTag = "title_fragment"
    private val descFragmentTag = "desc_fragment"
    private val recomFragmentTag = "recom_fragment"
    private val searchFragmentTag = "search_fragment"
    private val skillsFragmentTag = "skills_fragment"
    val datepickerFragmentTag = "datepicker_fragment"

    // The index read by the insert observer comes from the adapter's count, so it assumes this
    // list is at least as long as the adapter.
    val events = ArrayList<OnBoardingModel>()

    private fun setupRecycler(){
        adapter = OnboardingAdapter(events)
        layoutManager = SpeedyLinearLayoutManager(this, RecyclerView.VERTICAL, false)

        newQuestRecyclerView.itemAnimator = DefaultItemAnimator()

        newQuestRecyclerView.layoutManager = layoutManager

        newQuestRecyclerView.adapter = adapter


        // After each insert, scroll toward the end unless the last item is a SPACE filler.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver(){
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                if(events[adapter.itemCount-1].type != ItemType.SPACE) {
                    layoutManager?.smoothScrollToPosition(newQuestRecyclerView, null, adapter.itemCount)
                }
            }
        })

        newQuestRecyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // The list got shorter (e.g. the keyboard opened): keep the last item visible
                if(isAutoScroll && bottom<oldBottom) {
                    // Posted so the scroll runs after the current layout pass has finished.
                    newQuestRecyclerView.post {
                        newQuestRecyclerView.smoothScrollToPosition(newQuestRecyclerView.adapter!!.itemCount)
                    }
                }
            }
        })

        // The Boolean from hideSoftInputFromWindow becomes the listener's result, so when it is
        // true this touch counts as consumed.
        newQuestRecyclerView.setOnTouchListener { view, motionEvent ->
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view?.windowToken, 0)
        }
    }

    // While the skills chooser is open, back only asks HashTagsFragment to validate its selection
    // and never leaves the activity.
    override fun onBackPressed() {
        if(hasFragment(skillsFragmentTag)){
            (supportFragmentManager.findFragmentByTag(skillsFragmentTag) as HashTagsFragment).isSelectionValid()
        } else {
            // Offers the draft dialog only when a title exists and the presenter is still waiting
            // for input. Otherwise the default back runs.
            if (viewModel.getTitle().isNotEmpty() && viewModel.isWaitingForInput())
                showDraftDialog()
            else super.onBackPressed()
        }
    }

    // Save marks the quest as being edited and submits with false. Delete goes through the
    // presenter, whose deletion ends in onQuestDeleted. Cancel only closes the dialog and keeps
    // the screen open.
    private fun showDraftDialog(){
        val deleteDraft = AlertDialog.Builder(this)
        deleteDraft.setTitle(R.string.draft)
        deleteDraft.setMessage(R.string.do_you_want_to_keep_quest)
        deleteDraft.setNeutralButton("Save", DialogInterface.OnClickListener { dialogInterface, _ ->
            viewModel.setEditingQuest(true)
            viewModel.submitQuest(false)
            dialogInterface.dismiss()
        })
        deleteDraft.setPositiveButton("Delete", DialogInterface.OnClickListener { dialogInterface, _ ->
            viewModel.deleteQuest()
            dialogInterface.dismiss()
        })
        deleteDraft.setNegativeButton("Cancel", DialogInterface.OnClickListener { dialogInterface, _ ->
            dialogInterface.dismiss()
        })
        deleteDraft.show()
    }

    // stampDate is null for a new deadline and the current date when editing. The picker is
    // removed before the date reaches the presenter, so the next step sees no leftover fragment.
    private fun showDeadlinePicker(stampDate: String?){
        isAutoScroll = true
        addFragmentIfAbsent(R.id.newQuestContainer,
            DeadlineFragment.create(object : DeadlineFragment.Callback {
                override fun onDateSelected(deadline: String) {
                    removeFragmentIfPresent(datepickerFragmentTag)
                    viewModel.onFieldInput(EditField.DATE, deadline)
                }
            }, stampDate), datepickerFragmentTag)
    }

    // Read by the layout-change listener. False during title and description edits, so the
    // keyboard opening doesn't scroll the list away from the message being edited.
    var isAutoScroll = true
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_new_quest)
        if(intent.hasExtra("quest_id"))
            questId = intent.getStringExtra("quest_id")
        // The presenter is created with this activity as its listener and started before the
        // toolbar and list are set up.
        viewModel = NewQuestPresenter(this, this)
        viewModel.startWithDraft(questId)
        setupToolbar()
        setupRecycler()
        setupStatusBar()
    }

    // Same result shape as finishWithDelete. The quest id comes from the presenter.
    override fun onQuestDeleted() {
        val intent = Intent()
        intent.putExtra("delete", viewModel.getQuestId())
        setResult(10, intent)
        finish()
    }


    // A fresh manager with stackFromEnd keeps a short list anchored at the bottom like a chat.
    // notifyDataSetChanged rebinds every row under it.
    override fun onTitleInput() {
        layoutManager = SpeedyLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        layoutManager?.stackFromEnd = true
        newQuestRecyclerView.layoutManager = layoutManager
        adapter.notifyDataSetChanged()
        addFragmentIfAbsent(R.id.newQuestContainer,
                FragmentFactory.create(EditField.NAME, viewModel, TextInputPresenter.HintType.NEW_QUEST), titleFragmentTag)
    }

    override fun onDescriptionInput() {
        addFragmentIfAbsent(R.id.newQuestContainer, FragmentFactory.create(EditField.ABOUT, viewModel, TextInputPresenter.HintType.NEW_QUEST), descFragmentTag)
    }

    override fun onDatePicker() {
        showDeadlinePicker(null)
    }

    override fun onQuestEdited() {
        finishCancelled()
    }

    fun finishCancelled(){
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onUserSkillsChooser(parentId: Int, isRecommended: Boolean) {
        // isRecommended is passed on as multiSelect; the toolbar is pinned while the chooser is
        // open and re-enabled when SKILLS input finishes.
        addFragmentIfAbsent(R.id.newQuestTagsContainer, HashTagsFragment.create(viewModel, isRecommended), skillsFragmentTag)
        // Forces the list to its end so the chooser's context stays visible.
        isAutoScroll = true
        newQuestRecyclerView.smoothScrollToPosition(newQuestRecyclerView.adapter!!.itemCount)
        disableToolbarScroll()
    }

    // Only appends to the backing list. Nothing here notifies the adapter.
    override fun addMessages(vararg items: OnBoardingModel){
        events.addAll(items)
    }

    // The parameter shadows the events field, so the adapter receives the caller's list. The app
    // bar collapses with animation first.
    override fun showMessages(events: ArrayList<OnBoardingModel>) {
        isAutoScroll = true
        newQuestAppBar.setExpanded(false, true)
        adapter.addItems(events)
    }

    override fun setLoading(loading: Boolean) {
        newQuestProgressBar.visibility = if(loading) View.VISIBLE else View.GONE
    }

    override fun onTitleEdit(title: String?) {
        isAutoScroll = false
        addFragmentIfAbsent(R.id.newQuestContainer, FragmentFactory.create(EditField.NAME, viewModel, TextInputPresenter.HintType.NEW_QUEST, title), titleFragmentTag)
    }

    override fun onDescriptionEdit(message: String?) {
        isAutoScroll = false
        addFragmentIfAbsent(R.id.newQuestContainer, FragmentFactory.create(EditField.ABOUT, viewModel, TextInputPresenter.HintType.NEW_QUEST, message), descFragmentTag)
    }

    override fun onDateEdit(stampDate: String?) {
        isAutoScroll = false
        showDeadlinePicker(stampDate)
    }

    // Always returns false after running the back handling.
    fun goBack(): Boolean {
        onBackPressed()
        return false
    }

    override fun addMessage(message: OnBoardingModel){
        newQuestAppBar.setExpanded(false, true)
        adapter.addItem(message)
    }

    // Called when a field's input ends, to remove that field's fragment. RECOMMENDED also drops
    // the search fragment if it exists. SKILLS restores the toolbar scrolling that
    // onUserSkillsChooser turned off.
    override fun setInputType(name: EditField) {
        when(name){
            EditField.NAME -> removeFragment(titleFragmentTag)
            EditField.ABOUT -> {
                TagViews.hideKeyboard(this, newQuestRecyclerView)
                removeFragment(descFragmentTag)
            }
            EditField.RECOMMENDED -> {
                TagViews.hideKeyboard(this, newQuestRecyclerView)
                removeFragment(recomFragmentTag)
                removeFragmentIfPresent(searchFragmentTag)
            }
            EditField.SKILLS -> {
                enableToolbarScroll()
                removeFragmentIfPresent(skillsFragmentTag)
            }
            else -> {}
        }
    }

    // Rewrites an earlier user message in place instead of adding a new one, and hides the
    // keyboard first.
    override fun notifyFieldChanged(oldMessage: String, message: String, event: Int) {
        isAutoScroll = true
        TagViews.hideKeyboard(this, newQuestRecyclerView)
        adapter.renameUserMessage(oldMessage, message, event)
    }

    override fun showSkills(selectedSkills: ArrayList<Tag>) {
        isAutoScroll = true
        adapter.updateSkills(selectedSkills)
    }

    override fun saveQuest(questId: String?, title: String, about: String, date: String, skills: ArrayList<Tag>, recommended: String, network: String?) {
        // questId!! throws if the presenter passes a null id.
        QuestPublishActivity.start(this, questId!!, title, about, date, skills, recommended, network, true)
    }

    // Result code 10 with the quest id under "delete" tells the caller the quest is gone.
    fun finishWithDelete(id: String){
        val intent = Intent()
        intent.putExtra("delete", id)
        setResult(10, intent)
        finish()
    }

    override fun showError(text: String){
        adapter.confirmSingleDialog(text)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_OK rebuilds a fresh intent carrying only quest_saved_to_draft, quest and
        // published, then finishes with RESULT_OK.
        if(resultCode == Activity.RESULT_OK){
            // A null data intent throws here through !!. A missing flag falls back to false.
            val saveToDraft = if(data?.hasExtra("quest_saved_to_draft")!!) data.getBooleanExtra("quest_saved_to_draft", false) else false
            val quest = data.getParcelableExtra<QuestParcel>("quest")
            val intent = Intent()
            intent.putExtra("quest_saved_to_draft", saveToDraft)
            // The quest extra is copied only when present, so the caller sees it absent rather
            // than null.
            if(data.hasExtra("quest"))
                intent.putExtra("quest", quest)
            AppUtils.instance.logMessage("NewNewQuest: ${quest?.tags}")
            AppUtils.instance.logMessage("flag1: ${data.getBooleanExtra("published", false)}")
            intent.putExtra("published", data.getBooleanExtra("published", false))

            setResult(RESULT_OK, intent)
            finish()
        } else if(resultCode == 10){
            // Passes the deleted quest's id up unchanged. A missing id throws through !!.
            finishWithDelete(data?.getStringExtra("delete")!!)
        }
    }

}
