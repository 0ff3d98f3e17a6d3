/*
 * Edits the text of an existing comment: the save click sends the listener's current text as an
 * update for comment.id. The RequestPresenter success and failure callbacks clear the loading
 * flag, and a success also calls onSaved. The publish toggle reports its current value to the
 * listener before flipping it.
 */
package gl.quest.presenter

import android.app.Activity
import android.databinding.Bindable
import android.view.View
import android.widget.Toast
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.api.sockets.ErrorResponse
import gl.quest.model.Post
import gl.quest.onboarding.request.CreatePostBody

class EditCommentPresenter(private val activity: Activity, private val comment: Post, val listener: EditCommentListener) : RequestPresenter(activity) {

    // Setters notify data binding with the generated property ids.
    @get:Bindable
    var isPublic: Boolean = true
        set(isPublic) {
            field = isPublic
            notifyPropertyChanged(23)
        }

    @get:Bindable
    var isLoading: Boolean = false
        set(loading) {
            field = loading
            notifyPropertyChanged(67)
        }

    /**
     * Reports the flag first and then inverts it, so the listener gets the value from before the
     * toggle.
     */
    private fun notifyListener(changed: Boolean) {
        listener.onPublishChanged(isPublic, changed)
        isPublic = !isPublic
    }

    private fun resetLoading(loading: Boolean) {
        isLoading = loading
    }

    private fun submitComment() {
        // Each "##" becomes "#", scanning left to right without overlap. For example, "##tag"
        // becomes "#tag" and "###" becomes "##".
        val body = CreatePostBody(listener.getText().replace("##", "#"))
        // Passing null for the third argument sends no file part, so only the text changes.
        val call = QuestApiClient.getInstance().updateComment(comment.id, body.toRequestBody(), null)
        sendRequest(call, ApiEndpoint.UPDATE_COMMENT)
    }

    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        listener.onSaved()
        resetLoading(false)
    }

    override fun onRequestFailed(error: Throwable, requestType: ApiEndpoint) {
        super.onRequestFailed(error, requestType)
        resetLoading(false)
    }

    /**
     * This overload carries a parsed server error, so its message is shown to the user as a toast.
     */
    override fun onRequestFailed(error: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        super.onRequestFailed(error, requestType, response)
        resetLoading(false)
        Toast.makeText(activity, response.message, Toast.LENGTH_SHORT).show()
    }

    fun publishClickListener(): View.OnClickListener {
        // Each click goes through notifyListener, so the reported value alternates.
        return View.OnClickListener { view -> notifyListener(false) }
    }

    fun saveClickListener(): View.OnClickListener {
        return View.OnClickListener { view -> submitComment() }
    }

    fun cancelClickListener(): View.OnClickListener {
        return View.OnClickListener { listener.onCancelled() }
    }

    interface EditCommentListener {
        fun onPublishChanged(isPublic: Boolean, dispatch: Boolean)
        fun getText(): String
        fun onCancelled()
        fun onSaved()
    }
}
