/*
 * Runs the member search for inviting people to a quest. start packs the quest id, skill list and
 * member id list into the intent, and onCreate unpacks them into the fields, builds a
 * UserInvitePresenter that calls back into this activity, binds it as the layout's view model and
 * shows a MemberSearchFragment. After that, presenter callbacks drive the screen: a query runs a
 * search in the fragment, and a removal opens the sent confirmation and closes this screen.
 * Members picked in the fragment reach the presenter through ItemSelectionHandler.
 */
package gl.quest.view.activity.invite

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.Toolbar
import android.text.Editable
import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.InviteSearchBaseBinding
import gl.quest.model.SearchItem
import gl.quest.presenter.UserInvitePresenter
import gl.quest.presenter.UserInvitePresenter.UserInviteListener
import gl.quest.view.activity.BaseActivity
import gl.quest.view.fragment.MemberSearchFragment

class InviteSearchActivity : BaseActivity(), UserInviteListener {

    companion object {
        /**
         * The extra keys used here must match the ones onCreate reads.
         */
        fun start(activity: Activity, questId: String, skills: ArrayList<String>, memberIds: ArrayList<String>) {
            val intent = Intent(activity, InviteSearchActivity::class.java)
            intent.putExtra("skills", skills)
            intent.putExtra("quest_id", questId)
            intent.putExtra("member_ids", memberIds)
            activity.startActivity(intent)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar) as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
    }

    override fun onInvited(query: String) {
        // If the fragment is no longer attached under its tag, it is put back into the container
        // before the query is forwarded.
        if(!hasFragment(searchFragmentTag)) {
            replaceFragment(R.id.inviteSearchSearchContainer, searchFragment, searchFragmentTag)
        }
        searchFragment?.searchMembers(query)
    }

    override fun onRemoved(name: String) {
        // Finishing here means going back from the confirmation does not return to this search.
        InviteSentActivity.start(this, name)
        finish()
    }

    /**
     * Readable from outside so ItemSelectionHandler can reach the presenter; it is assigned only
     * in onCreate.
     */
    var inviter: UserInvitePresenter? = null
        private set

    private val searchFragmentTag = "search_fragment"
    private var searchFragment: MemberSearchFragment? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<InviteSearchBaseBinding>(
                this, R.layout.activity_invite_search, BaseBindingAdapter())
        questId = intent.getStringExtra("quest_id")
        // The lists are filled before the presenter is built, because the presenter receives them.
        skills.addAll(intent.getStringArrayListExtra("skills"))
        memberIds.addAll(intent.getStringArrayListExtra("member_ids"))
        inviter = UserInvitePresenter(this, questId, skills, this)
        binding.setViewModel(inviter)
        // Each skill is followed by a comma, so ["kotlin","ui"] gives "kotlin,ui,", and this
        // string is handed to the fragment.
        skills.forEach { tag -> skillsText += "$tag," }

        searchFragment = MemberSearchFragment.newInstance(questId, skillsText, ItemSelectionHandler(this), memberIds)
        replaceFragment(R.id.inviteSearchSearchContainer, searchFragment, searchFragmentTag)
        setupToolbar()
        // This runs last, once the presenter is bound and the fragment is in place.
        inviter?.clearSearch()
    }

    /**
     * Passes a member chosen in the fragment to the presenter, then puts the search field's cursor
     * at the end.
     */
    class ItemSelectionHandler(val activity: InviteSearchActivity) : MemberSearchFragment.MemberSelectListener {
        override fun onMemberSelected(item: SearchItem) {
            activity.inviter?.selectItem(item)
            val editText = activity.findViewById(R.id.inviteSearchEditText) as AppCompatEditText
            val editable = editText.text
            // Move the cursor to the end once the text has been updated
            editable?.let {
                editText.postDelayed(CursorToEndRunnable(editable, this@ItemSelectionHandler), 100)
            }
        }
        /**
         * When it runs, it looks up the edit text again through the handler's activity rather than
         * keeping the view it was posted from.
         */
        class CursorToEndRunnable(val editable: Editable, val handler: ItemSelectionHandler) : Runnable {
            override fun run() {
                val editText = handler.activity.findViewById(R.id.inviteSearchEditText) as AppCompatEditText
                editText.setSelection(editText.length())
            }
        }
    }

    private val memberIds: ArrayList<String> = ArrayList()
    private val skills : ArrayList<String> = ArrayList()
    private var questId: String = ""
    private var skillsText: String = ""
}
