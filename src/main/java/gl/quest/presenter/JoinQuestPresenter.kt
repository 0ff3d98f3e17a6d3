/*
 * Drives a screen where the user joins a quest or accepts an invitation by confirming tags.
 * loadTags sorts the constructor's tags into accepted and declined HashTag lists, hands both lists
 * to the listener and sets the bindable flags; updateSelection recomputes hasSelected after the
 * view toggles chosen flags. The submit listener sends the texts of the chosen tags to one of two
 * endpoints, picked by isLoading, and marks the screen as submitting. RequestPresenter then calls
 * back into onRequestSuccess, which logs an analytics event, opens a follow-up screen and finishes
 * with RESULT_OK, or into onRequestFailed, which clears isSubmitting. loadTags has to run before
 * submit, since both lists start empty.
 */
package gl.quest.presenter

import android.app.Activity
import android.databinding.Bindable
import android.view.View
import android.widget.Toast
import com.google.android.gms.analytics.HitBuilders
import gl.quest.App
import gl.quest.BR
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.api.sockets.ErrorResponse
import gl.quest.data.EmptyEvent
import gl.quest.data.EventBus
import gl.quest.model.HashTag
import gl.quest.model.Tag
import gl.quest.onboarding.request.AcceptInvitationBody
import gl.quest.onboarding.request.JoinQuestBody
import gl.quest.view.activity.BaseActivity
import gl.quest.view.activity.JoinedToQuestActivity
import gl.quest.view.activity.QuestAcceptedActivity
import io.reactivex.Observable
import retrofit2.Response

class JoinQuestPresenter(val activity: BaseActivity, private val listener: JoinListener,
                         val questId: String, private val owner: String, private val tags: List<Tag>) : RequestPresenter(activity) {

    /**
     * Starts false; loadTags sets it true when accepted has entries, and updateSelection sets it
     * true when any tag in either list is chosen.
     */
    @Bindable var hasSelected: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.hasSelected)
        }
    /**
     * True from a submit click until a success or failure callback resets it.
     */
    @Bindable var isSubmitting: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.submitting)
        }
    @Bindable var isAcceptedEmpty: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.acceptedEmpty)
        }

    /**
     * Not bindable; chooses the endpoint on submit: false sends followQuest as JOIN_QUEST, true
     * sends acceptInvitation as ACCEPT_INVITATION.
     */
    var isLoading = false

    /**
     * The same ArrayList objects go to the listener, so chosen flags the view flips on them are
     * what updateSelection and submit read.
     */
    val accepted = ArrayList<HashTag>()
    val declined = ArrayList<HashTag>()

    /**
     * Tags whose matching flag is null go to neither list; each call appends again, so
     * calling twice duplicates entries.
     */
    fun loadTags() {
        for (tag in tags) {
            if (tag.matching != null) {
                // The !! relies on the null check above; chosen copies the flag, so accepted
                // entries start chosen and declined entries start unchosen.
                if (tag.matching!!) {
                    accepted.add(HashTag(tag.name, chosen = tag.matching!!))
                } else {
                    declined.add(HashTag(tag.name, chosen = tag.matching!!))
                }
            }
        }

        // Example: matching flags [true, false, null] give one accepted and one declined entry, so
        // isAcceptedEmpty is false and hasSelected is true; declined entries alone never set
        // hasSelected here, because they start unchosen.
        isAcceptedEmpty = accepted.isEmpty()
        hasSelected = !isAcceptedEmpty

        listener.onAccepted(accepted)
        listener.onDeclined(declined)
    }

    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)

        when (requestType) {
            ApiEndpoint.ACCEPT_INVITATION -> {
                App.instance!!.tracker.send(HitBuilders.EventBuilder()
                        .setCategory("main")
                        .setAction("accept")
                        .build())

                QuestAcceptedActivity.start(context, owner)
            }

            ApiEndpoint.JOIN_QUEST -> {
                // EmptyEvent is posted only for a join, not for an accepted invitation.
                EventBus.post(EmptyEvent())

                App.instance!!.tracker.send(HitBuilders.EventBuilder()
                        .setCategory("main")
                        .setAction("join")
                        .build())

                JoinedToQuestActivity.start(context, owner)
            }
            else -> { }
        }

        // Runs for every endpoint, including those in the else branch, so this activity closes
        // with RESULT_OK after any success.
        isSubmitting = false
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    /**
     * Only this overload, which receives an ErrorResponse, shows a toast; the two-argument one
     * just clears isSubmitting.
     */
    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        super.onRequestFailed(e, requestType, response)

        Toast.makeText(activity, "Something went wrong.", Toast.LENGTH_SHORT).show()

        isSubmitting = false
    }

    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint) {
        super.onRequestFailed(e, requestType)

        isSubmitting = false
    }

    fun getSubmitListener(): View.OnClickListener {
        return View.OnClickListener {
            val tags: MutableList<HashTag> = mutableListOf()

            // Accepted tags come before declined ones, and blank texts are dropped; example:
            // accepted [a chosen, "" chosen], declined [b chosen] gives ["a", "b"].
            tags.addAll(accepted.filter { it.chosen && it.text.isNotEmpty() })
            tags.addAll(declined.filter { it.chosen && it.text.isNotEmpty() })

            val call: Observable<Response<Void>>
            val endpoint: ApiEndpoint

            if (!isLoading) {
                call = QuestApiClient.instance.followQuest(questId, JoinQuestBody(tags.map { it.text }))
                endpoint = ApiEndpoint.JOIN_QUEST

            } else {
                call = QuestApiClient.instance.acceptInvitation(questId, AcceptInvitationBody(tags.map { it.text }))
                endpoint = ApiEndpoint.ACCEPT_INVITATION
            }

            sendRequest(call, endpoint)

            isSubmitting = true
        }
    }

    fun getCloseListener(): View.OnClickListener {
        return View.OnClickListener { activity.finish() }
    }

    /**
     * Meant to be called after the view toggles a tag; any chosen tag in either list is enough to
     * enable submitting.
     */
    fun updateSelection() {
        val hasAccepted = accepted.filter { it.chosen }.isNotEmpty()
        val hasDeclined = declined.filter { it.chosen }.isNotEmpty()

        hasSelected = hasAccepted || hasDeclined
    }

    /**
     * Receives the live lists once for each loadTags call.
     */
    interface JoinListener {
        fun onAccepted(tags: ArrayList<HashTag>)
        fun onDeclined(tags: ArrayList<HashTag>)
    }
}
