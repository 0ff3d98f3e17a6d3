/*
 * Holds the bindable confirmation message and the close action for the screen shown after a quest
 * is submitted; showConfirmation fills in the message, and the close listener finishes the
 * activity.
 */
package gl.quest.presenter

import android.databinding.Bindable
import android.view.View
import gl.quest.BR
import gl.quest.view.activity.BaseActivity

class QuestSubmittedPresenter(val activity: BaseActivity, private val listener: QuestListener) : RequestPresenter(activity) {

    @Bindable var message = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.message)
        }

    /**
     * Each call replaces the whole message, inserting name unchanged.
     */
    fun showConfirmation(name: String) {
        message = "$name should get back to you with details about the Quest very soon. You can find this Quest under your profile."
    }

    fun getCloseListener(): View.OnClickListener {
        return View.OnClickListener { activity.finish() }
    }

    interface QuestListener {

    }
}
