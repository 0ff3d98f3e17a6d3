/*
 * Edits and publishes a quest whose fields arrive as intent extras from Launcher.start, which
 * needs an Activity context and starts this screen with request code 101. onCreate binds the
 * layout to an EditQuestPresenter, which then calls back through EditQuestListener for publishing,
 * saving to draft, deletion, errors, tag changes, cover clicks and skill clicks. Every path that
 * finishes the screen sets a result first: RESULT_OK with "quest_saved_to_draft" and "published"
 * flags (plus a QuestParcel when something was saved), or code 10 with the quest id under
 * "delete". The presenter's isDateChanged flag decides whether leaving asks to save changes.
 */
package gl.quest.view.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.util.Log
import android.widget.FrameLayout
import com.google.android.gms.analytics.HitBuilders
import gl.quest.App
import gl.quest.R
import gl.quest.adapter.ItemListener
import gl.quest.binder.BaseBindingAdapter
import gl.quest.custom.AddMoreTagView
import gl.quest.custom.RemovableTagView
import gl.quest.databinding.AddQuestBaseBinding
import gl.quest.model.QuestParcel
import gl.quest.model.QuestResponse
import gl.quest.model.QuestUpdateResponse
import gl.quest.model.Tag
import gl.quest.model.TagParcel
import gl.quest.presenter.EditQuestPresenter
import gl.quest.util.AppUtils
import gl.quest.view.fragment.a.HashTagsFragment
import org.apmem.tools.layouts.FlowLayout

class QuestPublishActivity : BaseActivity(), EditQuestPresenter.EditQuestListener {

    companion object Launcher {
        fun start(context: Context, questId: String, title: String, about: String, date: String, tags: ArrayList<Tag>, recommended: String, cover: String?, fromUserList: Boolean) {
            val intent = Intent(context, QuestPublishActivity::class.java)
            intent.putExtra("quest_id", questId)
            intent.putExtra("title", title)
            intent.putExtra("about", about)
            intent.putExtra("date", date)
            // Tags are wrapped as TagParcel so the list can travel as a parcelable extra; onCreate
            // rebuilds Tag objects from each parcel's name and source.
            val tagParcels = ArrayList<TagParcel>(tags.map { t -> TagParcel(t) })
            intent.putExtra("tags", tagParcels)
            intent.putExtra("recom", recommended)
            intent.putExtra("from_user_list", fromUserList)
            // The cover is optional, which is why onCreate checks hasExtra before reading it.
            if (cover != null) {
                intent.putExtra("cover", cover)
            }
            (context as Activity).startActivityForResult(intent, 101)
        }
    }

    /**
     * Set only in onCreate, so it is null before then; callbacks use safe calls, while
     * onBackPressed and onSkillsClicked assert it is non-null.
     */
    var presenter: EditQuestPresenter? = null
        private set

    private val fragmentTag = "chooser_fragment"

    /**
     * OK does not close the screen here: it sets pendingUpdate and calls updateQuest, and the
     * screen closes later when onQuestUpdated arrives. Cancel runs the given action, which from
     * onBackPressed is goBack, so the screen closes without saving.
     */
    private fun showSaveChangesDialog(action: () -> Unit) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.save_changes)
        builder.setNeutralButton(R.string.ok, DialogInterface.OnClickListener { dialogInterface, i ->
            presenter?.pendingUpdate = true
            presenter?.updateQuest()
            dialogInterface.dismiss()
        })
        builder.setNegativeButton(R.string.cancel, CancelListener(action))
        builder.show()
    }

    /**
     * Dismisses the dialog before running the action, so the dialog is closed before the action
     * finishes the activity.
     */
    private class CancelListener(private val action: () -> Unit) : DialogInterface.OnClickListener {

        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            dialogInterface.dismiss()
            action()
        }

    }

    /**
     * Both flags false and no "quest" extra tell the caller nothing was saved or published.
     */
    private fun goBack() {
        val intent = Intent()
        intent.putExtra("quest_saved_to_draft", false)
        intent.putExtra("published", false)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Unlike goBack, the result carries the published quest as a QuestParcel and "published" true.
     */
    override fun onQuestPublished(quest: QuestResponse) {
        Log.i("Quest Publish Activity", "quest published")
        val app = App.getInstance()!!
        app.tracker.send(HitBuilders.EventBuilder()
                .setCategory("quest")
                .setAction("publish")
                .build())
        val intent = Intent()
        intent.putExtra("quest_saved_to_draft", false)
        intent.putExtra("quest", QuestParcel(quest))
        intent.putExtra("published", true)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onQuestUpdated(questUpdateResponse: QuestUpdateResponse) {
        // The update response is wrapped in a QuestResponse so the caller gets the same
        // QuestParcel type as on publish, flagged as saved to draft.
        val questResponse = QuestResponse(questUpdateResponse)
        val intent = Intent()
        intent.putExtra("quest_saved_to_draft", true)
        intent.putExtra("quest", QuestParcel(questResponse))
        intent.putExtra("published", false)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Rebuilds the flow layout from scratch on each call; every tag view gets a TagRemoveListener
     * sharing the same tags list, so removals change that list in place.
     */
    override fun onTagsChanged(tags: ArrayList<Tag>) {
        findViewById<FlowLayout>(R.id.publishQuestFlowLayout).removeAllViews()
        for (tag in tags) {
            val tagView = RemovableTagView(this)
            tagView.setText(tag.name)
            tagView.removeListener = TagRemoveListener(tag, this, tags)
            findViewById<FlowLayout>(R.id.publishQuestFlowLayout).addView(tagView)
        }
    }

    /**
     * Removing a tag counts as an edit, so it sets isDateChanged and leaving will ask to save.
     */
    private class TagRemoveListener(private val tag: Tag, private val activity: QuestPublishActivity, private val tags: ArrayList<Tag>) : ItemListener<RemovableTagView> {

        override fun onItemSelected(tagView: RemovableTagView) {
            activity.presenter?.isDateChanged = true
            // The found tag serves only as a presence check: if some tag's name equals the view's
            // text, the tag this listener was built with is removed from the list and its view
            // from the layout. With tags [a, b], tapping b's view finds b and removes b.
            val tag = tags.find { it.name == tagView.text }
            if (tag != null) {
                tags.remove(this.tag)
                activity.findViewById<FlowLayout>(R.id.publishQuestFlowLayout).removeView(tagView)
            }
        }

    }

    /**
     * The dialog is titled with the presenter's current title, and its only button just dismisses
     * it.
     */
    override fun onError(text: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(presenter?.title)
        builder.setMessage(text)
        builder.setPositiveButton(R.string.ok, DismissListener)
        builder.show()
    }

    /**
     * Holds no state, so one shared instance serves every error dialog.
     */
    private object DismissListener : DialogInterface.OnClickListener {

        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            dialogInterface.dismiss()
        }

    }

    override fun onCoverClicked() {
        // When the permissions are already held the picker opens at once; otherwise the permission
        // callback opens it later.
        if (AppUtils.checkOrRequestPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ImagePickerActivity.start(this, 1)
        }
    }

    /**
     * Runs the same back-press logic as the system button and always returns false.
     */
    fun handleBackPress(): Boolean {
        onBackPressed()
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 1000 is passed to the presenter as a picked cover.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            presenter?.onCoverPicked(data)
        }
        // A RESULT_OK from the screen this one started with request code 101 closes this screen
        // with the same deletion reply that onQuestDeleted gives.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            val intent = Intent()
            intent.putExtra("delete", presenter?.questId)
            setResult(10, intent)
            finish()
        }
    }

    /**
     * super.onBackPressed is never called, so the activity never finishes here without first
     * setting a result through goBack or the save dialog.
     */
    override fun onBackPressed() {
        AppUtils.logMessage("onBackPressed")
        // While the hashtag chooser is shown, back removes it only when its selection is not
        // valid; with a valid selection the press does nothing.
        if (hasFragment(fragmentTag)) {
            val fragment = supportFragmentManager.findFragmentByTag(fragmentTag) as HashTagsFragment
            if (!fragment.isSelectionValid()) {
                removeFragment(fragmentTag)
            }
        } else {
            if (presenter!!.isDateChanged) {
                showSaveChangesDialog(this::goBack)
            } else {
                goBack()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // BaseBindingAdapter is passed as the binding component, and the presenter becomes the
        // view model right after it is created.
        val binding = DataBindingUtil.setContentView(this, R.layout.activity_quest_publish, BaseBindingAdapter()) as AddQuestBaseBinding
        presenter = EditQuestPresenter(this, this)
        binding.setViewModel(presenter)

        var cover: String? = null
        if (intent.hasExtra("cover")) {
            cover = intent.getStringExtra("cover")
        }

        val parcelTags = intent.getParcelableArrayListExtra<TagParcel>("tags")
        // Turns the parcelled tags back into Tag objects before handing them to the presenter.
        val tags = ArrayList<Tag>(parcelTags.map { t -> Tag(t.name, t.source) })

        presenter?.bindQuest(intent.getStringExtra("quest_id"), intent.getStringExtra("title"), intent.getStringExtra("about"), intent.getStringExtra("date"), tags, cover)
        // With "from_user_list" true, isDateChanged starts true, so leaving asks to save even when
        // nothing was edited.
        presenter?.isDateChanged = intent.getBooleanExtra("from_user_list", false)
        setupToolbar()
        // The "add more" tag view is built in code and placed in its container rather than
        // declared in the layout.
        val addMoreTagView = AddMoreTagView(this, AppUtils.getString(R.string.add_more_tag))
        findViewById<FrameLayout>(R.id.publishQuestAddMoreLay).addView(addMoreTagView)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 0 is the permission request made from onCoverClicked; the image picker opens
        // only once the first permission is granted.
        if (requestCode == 0) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImagePickerActivity.start(this, 1)
            }
        }
    }

    override fun onSkillsClicked() {
        // The chooser is added under fragmentTag so onBackPressed and onHashTagsConfirmed can find
        // it.
        replaceFragment(R.id.publishQuestHashtagsContainer, HashTagsFragment.create(presenter!!), fragmentTag)
    }

    override fun onHashTagsConfirmed() {
        // Unlike a back press, confirming removes the chooser whatever its selection.
        removeFragmentIfPresent(fragmentTag)
    }

    fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // Enables the home/up button in the toolbar installed as the action bar.
        supportActionBar?.also {
            it.setDisplayShowHomeEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
        }
    }

    override fun onQuestDeleted() {
        // Uses custom result code 10 rather than RESULT_OK, with the quest id under "delete", so
        // the caller can tell a deletion apart from a save.
        val intent = Intent()
        intent.putExtra("delete", presenter?.questId)
        setResult(10, intent)
        finish()
    }

}
