/*
 * Finds users to invite to a quest and lists them, passing a tapped row to the listener only if
 * that user is not yet invited. newInstance stores the quest id, the tags, the member ids to leave
 * out and the listener, and onCreateView builds the adapter and list. The host then calls
 * searchMembers with the current text. An empty query asks for users suggested for the tags, and
 * any other text runs an invite search for the quest. Both branches turn replies into SearchItem
 * rows, each with its name match in bold and, when the user is in other quests, a bolded "Already
 * in N quests." line. Calls made before onCreateView reach a null adapter and rootView, so their
 * results go nowhere.
 */
package gl.quest.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import gl.quest.R
import gl.quest.adapter.ItemListener
import gl.quest.adapter.QuestMemberSearchAdapter
import gl.quest.api.QuestApiClient
import gl.quest.model.SearchItem
import gl.quest.model.SearchItemType
import gl.quest.model2.SearchResponse
import gl.quest.model2.SearchTagsForInvite
import gl.quest.onboarding.request.SearchBody
import gl.quest.onboarding.request.SearchType
import gl.quest.profile.UserSession
import gl.quest.util.AppUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MemberSearchFragment : BaseFragment() {

    // Never hands out null: without a listener, selections are ignored
    var listener: MemberSelectListener? = null
        get() = if (field == null) NoOpMemberSelectListener() else field
    /**
     * Sent as the third SearchBody argument in the text-search branch.
     */
    var questId: String = ""
    /**
     * Sent to getUsersForInvite in the empty-query branch.
     */
    var tagsToInvite: String = ""

    var rootView: View? =null

    /**
     * Only the empty-query branch filters against these ids; the text-search branch excludes
     * people by the flags in the response instead.
     */
    private val memberIds = ArrayList<String>()

    /**
     * Null until onCreateView runs, so searchMembers skips every adapter call before then.
     */
    var adapter: QuestMemberSearchAdapter? =null

    companion object {
        /**
         * These values are kept only in fields, not in the arguments Bundle, so an instance the
         * framework rebuilds with the no-argument constructor starts with the defaults: empty ids,
         * empty tags and the no-op listener.
         */
        fun newInstance(questId: String, tagsToInvite: String,listener: MemberSelectListener,memberIds: List<String> = ArrayList()) : MemberSearchFragment {
            val fragment = MemberSearchFragment()
            fragment.questId = questId
            fragment.tagsToInvite = tagsToInvite
            fragment.memberIds.addAll(memberIds)
            fragment.listener = listener
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_quest_members_search, container, false)
        setupRecyclerView(rootView!!)
        return rootView
    }

    private fun setupRecyclerView(view: View) {
        // The adapter starts with an empty list, and searchMembers fills it later through
        // replaceItems.
        var list = ArrayList<SearchItem>()
        adapter = QuestMemberSearchAdapter(list, object : ItemListener<SearchItem> {

            override fun onItemSelected(item: SearchItem) {
                // Rows already marked invited ignore taps; those rows come only from the
                // text-search branch.
                if (!item.isInvited) {
                    listener?.onMemberSelected(item)
                }
            }
        })
        view.findViewById<RecyclerView>(R.id.questMemberSearchRecyclerView).itemAnimator = DefaultItemAnimator()
        view.findViewById<RecyclerView>(R.id.questMemberSearchRecyclerView).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        view.findViewById<RecyclerView>(R.id.questMemberSearchRecyclerView).adapter = adapter
    }

    /**
     * The subscriptions are never disposed, so a reply after the view is gone still runs the
     * callback, where rootView?. quietly does nothing; a failed request is only logged.
     */
    @SuppressLint("CheckResult")
    fun searchMembers(query: String) {
        // The empty-query branch uses only tagsToInvite, and the text is used only by the other
        // branch.
        when {
            // An empty query lists the users suggested for the quest's tags
            query.isEmpty() -> {
                // Clearing at once keeps results from an earlier text search off screen while the
                // suggestions request runs.
                adapter?.clear()
                QuestApiClient.getInstance().getUsersForInvite(tagsToInvite)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<SearchTagsForInvite> {
                            override fun accept(response_: SearchTagsForInvite) {
                                // A null users list throws here, and RxJava's subscriber passes
                                // that to the error Consumer, so it ends up in the log like a
                                // failed request.
                                if (!response_.users!!.isEmpty()) {
                                    rootView?.findViewById<LinearLayout>(R.id.memberNoItems)?.visibility = View.GONE

                                    var list = ArrayList<SearchItem>()
                                    val currUser = UserSession.profile.id
                                    // Drops users with a blank name, users whose id is in
                                    // memberIds and the signed-in user.
                                    response_.users!!.filter {
                                        !TextUtils.isEmpty(it.fullName) && !memberIds.contains(it.userId) && it.userId!= currUser
                                    }.forEach { user ->
                                        AppUtils.instance.logMessage("fullName: ${user.fullName}")
                                        // Here query is always empty, because this branch runs
                                        // only when it is.
                                        val item = SearchItem(
                                                id = user.userId,
                                                spanText = AppUtils.instance.boldMatch(user.fullName.toString(), query),
                                                type = SearchItemType.PERSON,
                                                imgUrl = AppUtils.instance
                                                        .pickStringByDensity(user.profileImageUrl, user.profileImageUrl2x),
                                                isInvited = false
                                        )
                                        // With a count of 1 the text reads "Already in 1 quest."
                                        // with "1 quest" in bold, and with 3 it reads "Already in
                                        // 3 quests." with "3 quests" in bold. A count of 0 leaves
                                        // both fields unset.
                                        if(user.memberInQuestsCount > 0) {
                                            item.inQuests = user.memberInQuestsCount
                                            item.inQuestsText = AppUtils.instance.boldMatch("Already in ${item.inQuests} ${if (item.inQuests == 1)"quest." else "quests."}", "${item.inQuests} ${if (item.inQuests == 1)"quest" else "quests"}")
                                            if(user.otherSelectedTags?.isEmpty() == false) {
                                                // Only the first of the other selected tags is used.
                                                // It is appended to the same builder and then bolded
                                                // in a second pass.
                                                item.inQuestsText!!.append("In this one ${user.otherSelectedTags!![0]}.")
                                                item.inQuestsText = AppUtils.instance.boldMatchInBuilder(item.inQuestsText!!, user.otherSelectedTags!![0])
                                            }
                                        }
                                        list.add(item)
                                    }

                                    // If the filter removes every user, an empty list is set and
                                    // the no-items view stays hidden, because that view appears
                                    // only when the reply itself is empty.
                                    adapter?.replaceItems(list)
                                } else {
                                    // An empty reply clears the list and shows the no-items panel
                                    // with the any_new_person text.
                                    adapter?.clear()
                                    rootView?.findViewById<LinearLayout>(R.id.memberNoItems)?.visibility = View.VISIBLE
                                    rootView?.findViewById<TextView>(R.id.searchMembersTextView)?.setText(R.string.any_new_person)
                                }
                            }
                        }, Consumer<Throwable> { error -> AppUtils.instance.logMessage("getUsersForInvite error: ${error.message}") })
            }
            else -> {
                // Hidden before the request, so a panel from an earlier empty reply disappears
                // while the search runs.
                rootView?.findViewById<LinearLayout>(R.id.memberNoItems)?.visibility = View.GONE
                // The SearchBody carries the invite search type, the raw query and questId.
                QuestApiClient.getInstance().searchQuests(0, 100, SearchBody(SearchType.QUEST_INVITE.type, query, questId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<SearchResponse> {
                            override fun accept(response_: SearchResponse) {


                                // As above, a null results list throws and is routed to the error
                                // Consumer.
                                if(!response_.results!!.isEmpty()) {
                                    rootView?.findViewById<LinearLayout>(R.id.memberNoItems)?.visibility = View.GONE

                                    var list = ArrayList<SearchItem>()
                                    response_.results!!.filter {
                                        // Keeps results that have a user with a name and drops
                                        // anyone flagged as interested or as a team member. A null
                                        // flag throws inside the filter.
                                        !TextUtils.isEmpty(it.user?.fullName) && !it.interestedUser!! && !it.teamMember!!
                                    }.forEach {
                                        val user = it.user!!

                                        AppUtils.instance.logMessage("fullName: ${user.fullName}")
                                        val item = SearchItem(
                                                id = user.userId,
                                                spanText = AppUtils.instance.boldMatch(user.fullName.toString(), query),
                                                type = SearchItemType.PERSON,
                                                imgUrl = AppUtils.instance
                                                        .pickStringByDensity(user.profileImageUrl, user.profileImageUrl2x),
                                                isInvited = it.invited!!
                                        )
                                        if(user.memberInQuestsCount > 0) {
                                            item.inQuests = user.memberInQuestsCount
                                            item.inQuestsText = AppUtils.instance.boldMatch("Already in ${item.inQuests} ${if (item.inQuests == 1)"quest." else "quests."}", "${item.inQuests} ${if (item.inQuests == 1)"quest" else "quests"}")

                                            // Builds the same quest-count text as the suggestions
                                            // branch, appending the first other selected tag when
                                            // there is one.
                                            if(it.user != null && it.user!!.otherSelectedTags != null && !it.user!!.otherSelectedTags!!.isEmpty()) {
                                                item.inQuestsText!!.append("In this one ${it.user!!.otherSelectedTags!![0]}.")
                                                item.inQuestsText = AppUtils.instance.boldMatchInBuilder(item.inQuestsText!!, it.user!!.otherSelectedTags!![0])
                                            }
                                        }
                                        list.add(item)
                                    }
                                    adapter?.replaceItems(list)
                                } else {
                                    adapter?.clear()
                                    rootView?.findViewById<LinearLayout>(R.id.memberNoItems)?.visibility = View.VISIBLE
                                    rootView?.findViewById<TextView>(R.id.searchMembersTextView)?.setText(R.string.any_new_person)
                                }
                            }
                        }, Consumer<Throwable> { error -> AppUtils.instance.logMessage("searchQuests error: ${error.message}") })
            }
        }
    }

    /**
     * Called by this fragment only for rows whose isInvited is false.
     */
    interface MemberSelectListener {
        fun onMemberSelected(item: SearchItem)
    }

    /**
     * The listener getter returns a new instance of this whenever no listener is set.
     */
    private class NoOpMemberSelectListener : MemberSelectListener {

        override fun onMemberSelected(item: SearchItem) {
            //  no op
        }
    }

}
