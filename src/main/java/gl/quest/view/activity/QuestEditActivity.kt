package gl.quest.view.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import gl.quest.R
import gl.quest.adapter.ItemListener
import gl.quest.binder.BaseBindingAdapter
import gl.quest.custom.AddMoreTagView
import gl.quest.custom.RemovableTagView
import gl.quest.databinding.EditQuestBaseBinding
import gl.quest.model.Tag
import gl.quest.presenter.EditQuestPresenter2
import gl.quest.util.AppUtils
import gl.quest.view.fragment.a.HashTagsFragment
import org.apmem.tools.layouts.FlowLayout

/**
 * Edits an existing quest whose id comes in the "quest_id" extra. The EditQuestPresenter2 bound to
 * the layout loads and saves the quest, and this activity carries out its callbacks: redrawing tag
 * chips, showing errors, and opening the image or tag picker. The tag picker is a HashTagsFragment
 * kept under fragmentTag, and back presses deal with it first. Unsaved edits or a running upload
 * trigger a save prompt. A confirmed deletion that returns with request 101 ends the screen with
 * result code 2 and the id under "delete".
 */
class QuestEditActivity : BaseActivity(), EditQuestPresenter2.EditQuestListener {
    var presenter: EditQuestPresenter2? = null
        private set
    private val fragmentTag = "chooser_fragment"


    /**
     * Clears the flow layout and rebuilds one removable chip per tag, so calling it again never
     * duplicates chips.
     */
    override fun onTagsChanged(hashtags: ArrayList<Tag>) {
        this.findViewById<FlowLayout>(R.id.editQuestFlowLayout).removeAllViews()
        for (hashtag in hashtags) {
            val removableTagView = RemovableTagView(this)
            removableTagView.setText(hashtag.name)
            removableTagView.removeListener = object : ItemListener<RemovableTagView> {
                override fun onItemSelected(item: RemovableTagView) {
                    presenter?.changed = true
                    // Only the first tag whose name equals the chip text is removed, so with
                    // duplicate names one chip press drops one entry.
                    var toRemove: Tag? = null
                    for (tag in hashtags) {
                        if (tag.name == item.text) {
                            toRemove = tag
                            break
                        }
                    }
                    if (toRemove != null) {
                        // Removes from the same list passed to this callback, not from a copy made
                        // here.
                        hashtags.remove(toRemove)
                    }
                    this@QuestEditActivity.findViewById<FlowLayout>(R.id.editQuestFlowLayout).removeView(item)
                }
            }
            findViewById<FlowLayout>(R.id.editQuestFlowLayout).addView(removableTagView)
        }
    }

    override fun onError(text: String) {
        val builder = android.support.v7.app.AlertDialog.Builder(this)
        builder.setTitle(presenter?.editedTitle)
        builder.setMessage(text)
        builder.setPositiveButton(R.string.ok, DismissClickListener)
        builder.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Image picker result; ImagePickerActivity.start always uses request code 1000.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                presenter?.onCoverPicked(data)
            }
        }

        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                val data = Intent()
                // The local data hides the parameter. The id is read from this activity's own
                // launch intent, not from the returned one.
                val deletedQuestId = intent.getStringExtra("quest_id")
                data.putExtra("delete", deletedQuestId)
                setResult(2, data)
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // With the tag picker open, back removes it only when isSelectionValid() is false;
        // otherwise this press does nothing.
        if (hasFragment(fragmentTag)) {
            val hashTagFragment = supportFragmentManager.findFragmentByTag(fragmentTag) as HashTagsFragment
            if (!hashTagFragment.isSelectionValid()) {
                removeFragment(fragmentTag)
            }
        } else if (presenter!!.changed || presenter!!.uploading) {
            showSaveChangesDialog()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<EditQuestBaseBinding>(this, R.layout.activity_quest_edit, BaseBindingAdapter())
        presenter = EditQuestPresenter2(this, this)
        binding.setViewModel(presenter)
        findViewById<Button>(R.id.deleteQuestButton).setOnClickListener { presenter?.deleteQuest() }
        findViewById<View>(R.id.editQuestTopLay).setOnClickListener(presenter!!.imagePickerClickListener)
        presenter?.loadQuest(intent.getStringExtra("quest_id"))
        setupToolbar()
        addAddMoreTag()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 0 is the permission request. The picker opens only on a grant, and a denial
        // is ignored.
        if (requestCode == 0) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImagePicker()
            }
        }
    }

    override fun openImagePicker() {
        ImagePickerActivity.start(this, 1)
    }

    override fun openTagPicker() {
        // Replaced under fragmentTag so hasFragment, onBackPressed and onTagsUpdated can find and
        // remove it.
        replaceFragment(R.id.editQuestHashtagsContainer, HashTagsFragment.create(presenter!!, true), fragmentTag)
    }

    override fun onTagsUpdated() {
        removeFragment(fragmentTag)
    }

    fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // Routing through onBackPressed gives the up arrow the same picker and unsaved-changes
        // checks as the back key.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    fun addAddMoreTag() {
        val addMoreTagView = AddMoreTagView(this, AppUtils.instance.getString(R.string.add_more_tag))
        findViewById<FrameLayout>(R.id.editQuestAddMoreLay).addView(addMoreTagView)
    }

    /**
     * Not cancelable, so the user must choose: "close" finishes and drops the edits, "save" asks
     * the presenter to save.
     */
    fun showSaveChangesDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.save_changes))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.close)) { dialog, which ->
            finish()
            dialog.dismiss()
        }
        builder.setNegativeButton(R.string.save) { dialog, which ->
            presenter!!.saveQuest()
            dialog.dismiss()
        }
        builder.show()
    }

    companion object {

        fun start(context: Activity, questId: String) {
            val starter = Intent(context, QuestEditActivity::class.java)
            starter.putExtra("quest_id", questId)
            // Request code 1 is one of the codes QuestDetailsActivity treats as a change on
            // RESULT_OK, which makes it reload the quest.
            context.startActivityForResult(starter, 1)
        }
    }
}
