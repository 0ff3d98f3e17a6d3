/*
 * Runs the invite flow for a fixed quest and skill list given at construction. The watcher mirrors
 * typed text into inviteText and passes it, with "@" removed, to listener.onInvited as a search
 * term; selectItem stores the chosen result and shows it as "@name". The invite click sends the
 * selected id with all skills, and any successful request reports the name, stripped of "@",
 * through listener.onRemoved.
 */
package gl.quest.presenter

import android.databinding.Bindable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import gl.quest.BR
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.api.sockets.ErrorResponse
import gl.quest.model.SearchItem
import gl.quest.onboarding.request.InviteUserBody
import gl.quest.util.AppUtils
import gl.quest.view.activity.BaseActivity

class UserInvitePresenter(
        private val activity: BaseActivity,
        val questId: String,
        val skills: List<String>,
        val listener: UserInviteListener)
    : RequestPresenter(activity) {

    @Bindable var isBusy = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.busy)
        }

    @Bindable
    var selectedItem: SearchItem? = null
        private set

    @Bindable
    val placeholder: String = ""

    @Bindable
    var inviteText: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.inviteText)
        }

    fun selectItem(item: SearchItem) {
        AppUtils.logMessage("fromSearchUserSelected: ${item.spanText}")

        // Busy until the user types text different from the "@name" set here.
        isBusy = true
        inviteText = "@${item.spanText}"
        selectedItem = item
    }

    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        // Runs for every endpoint and reads inviteText at response time, not at request time.
        listener.onRemoved(inviteText.replace("@", ""))
    }

    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        super.onRequestFailed(e, requestType, response)
    }

    fun getSearchWatcher(): TextWatcher {
        return object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

            override fun afterTextChanged(editable: Editable) {
                val newValue = editable.toString()

                // Example: typing "@bo" stores "@bo" in inviteText and passes "bo" to onInvited;
                // empty text passes "".
                if (newValue != inviteText) {
                    isBusy = false

                    inviteText = newValue

                    val searchValue = when {
                        newValue.contains("@") -> newValue.replace("@", "")
                        else -> newValue
                    }

                    listener.onInvited(searchValue)

                }
            }
        }
    }

    /**
     * Sends the listener the same empty search the watcher sends, without changing inviteText,
     * isBusy or the selection.
     */
    fun clearSearch() {
        listener.onInvited("")
    }

    fun getInviteClickListener(): View.OnClickListener {
        return View.OnClickListener {
            // The !! requires a selection from selectItem; every constructor skill is sent with
            // the invite.
            sendRequest(QuestApiClient.instance.inviteUser(questId, InviteUserBody(selectedItem?.id!!, skills)),
                    ApiEndpoint.INVITE_USER)
        }
    }

    interface UserInviteListener {
        fun onInvited(name: String)
        fun onRemoved(name: String)
    }
}
